/*
 * Binds the activity_lcd_display_stgs layout: five spacer views, a title and editable value for
 * the LCD display time, a progress bar and a save control. inflate builds the tree and passes its
 * root to bind. bind resolves each ID in order and throws, naming the first absent one; otherwise
 * the private constructor stores the nine views and the ConstraintLayout root.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityLcdDisplayStgsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace3;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final TextView lcdDisplayTimeTitle;

  /**
   * An EditText, so its content is whatever the user typed. Nothing here parses it or checks its
   * range.
   */
  @NonNull
  public final EditText lcdDisplayTimeValue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView saveBtn;

  private ActivityLcdDisplayStgsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull TextView lcdDisplayTimeTitle,
      @NonNull EditText lcdDisplayTimeValue, @NonNull ProgressBar progressBar,
      @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.lcdDisplayTimeTitle = lcdDisplayTimeTitle;
    this.lcdDisplayTimeValue = lcdDisplayTimeValue;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLcdDisplayStgsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLcdDisplayStgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies LayoutParams and the layout's own root is
    // returned. Passing attachToParent as true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_lcd_display_stgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLcdDisplayStgsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.free_space0;
      View freeSpace0 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace0 == null) {
        break missingId;
      }

      id = R.id.free_space1;
      View freeSpace1 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace1 == null) {
        break missingId;
      }

      id = R.id.free_space2;
      View freeSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace2 == null) {
        break missingId;
      }

      id = R.id.free_space3;
      View freeSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace3 == null) {
        break missingId;
      }

      id = R.id.free_space4;
      View freeSpace4 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace4 == null) {
        break missingId;
      }

      id = R.id.lcd_display_time_title;
      TextView lcdDisplayTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (lcdDisplayTimeTitle == null) {
        break missingId;
      }

      id = R.id.lcd_display_time_value;
      // The type comes from the variable; a view with this ID that is not an EditText raises
      // ClassCastException instead of the missing-ID error.
      EditText lcdDisplayTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (lcdDisplayTimeValue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // Assumes the layout's root element is a ConstraintLayout; another root type throws
      // ClassCastException.
      return new ActivityLcdDisplayStgsBinding((ConstraintLayout) rootView, freeSpace0, freeSpace1,
          freeSpace2, freeSpace3, freeSpace4, lcdDisplayTimeTitle, lcdDisplayTimeValue, progressBar,
          saveBtn);
    }
    // Reached only via break. getResourceName formats the ID as package:type/entry, for example
    // ending in id/save_btn when the save control is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the thresholds screen layout into typed view references. inflate builds the view tree from
 * the layout resource, and bind looks up every required child by ID and hands them to the private
 * constructor, which keeps them in final fields. Callers use getRoot as the screen content and
 * work with the title, value, button and progress views directly. When a child is absent, bind
 * throws a NullPointerException that names the resource, so no binding ever holds a null view.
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

public final class ActivityThresholdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace3;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final View freeSpace5;

  @NonNull
  public final View freeSpace6;

  @NonNull
  public final View freeSpace7;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView searchWindowTitle;

  @NonNull
  public final EditText searchWindowValue;

  @NonNull
  public final TextView thresholdLevelTitle;

  @NonNull
  public final EditText thresholdLevelValue;

  @NonNull
  public final TextView windowBeginTitle;

  @NonNull
  public final EditText windowBeginValue;

  /**
   * Private so that bind is the only way in; bind has already null-checked every argument before
   * calling it.
   */
  private ActivityThresholdsBinding(@NonNull ConstraintLayout rootView, @NonNull View freeSpace1,
      @NonNull View freeSpace2, @NonNull View freeSpace3, @NonNull View freeSpace4,
      @NonNull View freeSpace5, @NonNull View freeSpace6, @NonNull View freeSpace7,
      @NonNull ProgressBar progressBar, @NonNull TextView saveBtn,
      @NonNull TextView searchWindowTitle, @NonNull EditText searchWindowValue,
      @NonNull TextView thresholdLevelTitle, @NonNull EditText thresholdLevelValue,
      @NonNull TextView windowBeginTitle, @NonNull EditText windowBeginValue) {
    this.rootView = rootView;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.freeSpace7 = freeSpace7;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
    this.searchWindowTitle = searchWindowTitle;
    this.searchWindowValue = searchWindowValue;
    this.thresholdLevelTitle = thresholdLevelTitle;
    this.thresholdLevelValue = thresholdLevelValue;
    this.windowBeginTitle = windowBeginTitle;
    this.windowBeginValue = windowBeginValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThresholdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() into a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThresholdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here: with true, LayoutInflater would return the parent rather than the
    // inflated root, and bind would then search the wrong view. The parent is still used to build
    // the root's layout params.
    View root = inflater.inflate(R.layout.activity_thresholds, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThresholdsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labeled block: every failed lookup breaks out past the return with id still holding that
    // lookup's ID, so the error path below can name it; only when every check passes is the
    // binding returned.
    missingId: {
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

      id = R.id.free_space5;
      View freeSpace5 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace5 == null) {
        break missingId;
      }

      id = R.id.free_space6;
      View freeSpace6 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace6 == null) {
        break missingId;
      }

      id = R.id.free_space7;
      View freeSpace7 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace7 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // findChildViewById is generic, so the typed assignment casts the result; a view that has
      // this ID but a different class throws ClassCastException rather than reaching the
      // missing-view message.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.search_window_title;
      TextView searchWindowTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchWindowTitle == null) {
        break missingId;
      }

      id = R.id.search_window_value;
      EditText searchWindowValue = ViewBindings.findChildViewById(rootView, id);
      if (searchWindowValue == null) {
        break missingId;
      }

      id = R.id.threshold_level_title;
      TextView thresholdLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLevelTitle == null) {
        break missingId;
      }

      id = R.id.threshold_level_value;
      EditText thresholdLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLevelValue == null) {
        break missingId;
      }

      id = R.id.window_begin_title;
      TextView windowBeginTitle = ViewBindings.findChildViewById(rootView, id);
      if (windowBeginTitle == null) {
        break missingId;
      }

      id = R.id.window_begin_value;
      EditText windowBeginValue = ViewBindings.findChildViewById(rootView, id);
      if (windowBeginValue == null) {
        break missingId;
      }

      return new ActivityThresholdsBinding((ConstraintLayout) rootView, freeSpace1, freeSpace2,
          freeSpace3, freeSpace4, freeSpace5, freeSpace6, freeSpace7, progressBar, saveBtn,
          searchWindowTitle, searchWindowValue, thresholdLevelTitle, thresholdLevelValue,
          windowBeginTitle, windowBeginValue);
    }
    // Converts the numeric ID into its full resource name for the message, so the failure names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the views of the activity_logic_out layout as typed, final public fields, so callers can
 * reach them without doing their own id lookups. An instance is made only by bind, either directly
 * on a root that is already inflated or through inflate, which inflates the layout and then calls
 * bind on the result. bind looks up the twelve required ids under the root, casts the root to
 * ConstraintLayout and passes everything to the private constructor. The first id it cannot find
 * ends the call with a NullPointerException that names that id.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityLogicOutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same view bind received, cast to
   * ConstraintLayout.
   */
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
  public final View freeSpace5;

  @NonNull
  public final CheckBox logic0Checkbox;

  @NonNull
  public final TextView logic0Title;

  @NonNull
  public final CheckBox logic1Checkbox;

  @NonNull
  public final TextView logic1Title;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView saveBtn;

  /**
   * Private, so every instance comes from bind, which has already rejected null for each argument;
   * the public fields can be used without null checks.
   */
  private ActivityLogicOutBinding(@NonNull ConstraintLayout rootView, @NonNull View freeSpace0,
      @NonNull View freeSpace1, @NonNull View freeSpace2, @NonNull View freeSpace3,
      @NonNull View freeSpace4, @NonNull View freeSpace5, @NonNull CheckBox logic0Checkbox,
      @NonNull TextView logic0Title, @NonNull CheckBox logic1Checkbox,
      @NonNull TextView logic1Title, @NonNull ProgressBar progressBar, @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.logic0Checkbox = logic0Checkbox;
    this.logic0Title = logic0Title;
    this.logic1Checkbox = logic1Checkbox;
    this.logic1Title = logic1Title;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogicOutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot turn the layout root's layout attributes into
    // LayoutParams, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogicOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent build the root's LayoutParams from the XML, while
    // the view stays out of the parent until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_logic_out, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogicOutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    // Lookups run in alphabetical id order, so when several views are absent, the one reported is
    // the earliest in this order, for example free_space0 ahead of save_btn.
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

      id = R.id.free_space5;
      View freeSpace5 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace5 == null) {
        break missingId;
      }

      id = R.id.logic0_checkbox;
      CheckBox logic0Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (logic0Checkbox == null) {
        break missingId;
      }

      id = R.id.logic0_title;
      TextView logic0Title = ViewBindings.findChildViewById(rootView, id);
      if (logic0Title == null) {
        break missingId;
      }

      id = R.id.logic1_checkbox;
      CheckBox logic1Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (logic1Checkbox == null) {
        break missingId;
      }

      id = R.id.logic1_title;
      TextView logic1Title = ViewBindings.findChildViewById(rootView, id);
      if (logic1Title == null) {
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

      // Throws ClassCastException if the supplied root is not a ConstraintLayout, even when all
      // twelve children were found.
      return new ActivityLogicOutBinding((ConstraintLayout) rootView, freeSpace0, freeSpace1,
          freeSpace2, freeSpace3, freeSpace4, freeSpace5, logic0Checkbox, logic0Title,
          logic1Checkbox, logic1Title, progressBar, saveBtn);
    }
    // Example: if only logic1_title is missing, id still holds R.id.logic1_title after the break,
    // and getResourceName yields a name such as package:id/logic1_title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

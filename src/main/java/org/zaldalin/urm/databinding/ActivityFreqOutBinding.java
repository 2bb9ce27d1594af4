/*
 * Gives typed access to the views of the activity_freq_out layout: text inputs with their title
 * labels, a units Spinner, a save control, a progress bar and a run of spacer views. An instance
 * is built only by bind, which either a caller invokes on an existing tree or the inflate
 * overloads invoke on a freshly inflated root. bind checks each required child in a fixed order
 * and throws on the first missing one, so every public field of a returned binding refers to a
 * real view. getRoot hands back the ConstraintLayout at the top of that tree.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityFreqOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averagingTimeTitle;

  /**
   * An EditText, so what the user types stays as text in the widget; this class does no parsing,
   * range check or unit conversion on averaging time, fmax or max value.
   */
  @NonNull
  public final EditText averagingTimeValue;

  @NonNull
  public final TextView fmaxTitle;

  @NonNull
  public final EditText fmaxValue;

  /**
   * freeSpace0 through freeSpace7 have no behavior here, yet they are still required: removing any
   * of them from the layout makes bind throw.
   */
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
  public final View freeSpace6;

  @NonNull
  public final View freeSpace7;

  @NonNull
  public final TextView maxValueTitle;

  @NonNull
  public final EditText maxValueValue;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A TextView, not a Button; this class sets no click listener, so any save action has to be
   * attached by the caller.
   */
  @NonNull
  public final TextView saveBtn;

  /**
   * No adapter or selection listener is set by this class.
   */
  @NonNull
  public final Spinner unitsSpinner;

  @NonNull
  public final TextView unitsTitle;

  /**
   * Private so that instances exist only after bind has found every view.
   */
  private ActivityFreqOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averagingTimeTitle, @NonNull EditText averagingTimeValue,
      @NonNull TextView fmaxTitle, @NonNull EditText fmaxValue, @NonNull View freeSpace0,
      @NonNull View freeSpace1, @NonNull View freeSpace2, @NonNull View freeSpace3,
      @NonNull View freeSpace4, @NonNull View freeSpace5, @NonNull View freeSpace6,
      @NonNull View freeSpace7, @NonNull TextView maxValueTitle, @NonNull EditText maxValueValue,
      @NonNull ProgressBar progressBar, @NonNull TextView saveBtn, @NonNull Spinner unitsSpinner,
      @NonNull TextView unitsTitle) {
    this.rootView = rootView;
    this.averagingTimeTitle = averagingTimeTitle;
    this.averagingTimeValue = averagingTimeValue;
    this.fmaxTitle = fmaxTitle;
    this.fmaxValue = fmaxValue;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.freeSpace7 = freeSpace7;
    this.maxValueTitle = maxValueTitle;
    this.maxValueValue = maxValueValue;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
    this.unitsSpinner = unitsSpinner;
    this.unitsTitle = unitsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreqOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root unattached and without layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreqOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_ attributes be resolved
    // against parent without adding it yet.
    View root = inflater.inflate(R.layout.activity_freq_out, parent, false);
    // parent must not be null when attachToParent is true; addView on null throws before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a missing view throws even though the root was already added.
    return bind(root);
  }

  @NonNull
  public static ActivityFreqOutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup jumps out of this labeled block to the error path; leaving the block any
    // other way is through its return.
    missingId: {
      // id is updated before every lookup so the value left after a break is the one that failed;
      // with several views missing, the earliest in this order is reported.
      id = R.id.averaging_time_title;
      TextView averagingTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (averagingTimeTitle == null) {
        break missingId;
      }

      id = R.id.averaging_time_value;
      EditText averagingTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (averagingTimeValue == null) {
        break missingId;
      }

      id = R.id.fmax_title;
      TextView fmaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (fmaxTitle == null) {
        break missingId;
      }

      id = R.id.fmax_value;
      EditText fmaxValue = ViewBindings.findChildViewById(rootView, id);
      if (fmaxValue == null) {
        break missingId;
      }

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

      id = R.id.max_value_title;
      TextView maxValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxValueTitle == null) {
        break missingId;
      }

      id = R.id.max_value_value;
      EditText maxValueValue = ViewBindings.findChildViewById(rootView, id);
      if (maxValueValue == null) {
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

      id = R.id.units_spinner;
      Spinner unitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (unitsSpinner == null) {
        break missingId;
      }

      id = R.id.units_title;
      TextView unitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (unitsTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type causes a ClassCastException here
      // even though all children were found.
      return new ActivityFreqOutBinding((ConstraintLayout) rootView, averagingTimeTitle,
          averagingTimeValue, fmaxTitle, fmaxValue, freeSpace0, freeSpace1, freeSpace2, freeSpace3,
          freeSpace4, freeSpace5, freeSpace6, freeSpace7, maxValueTitle, maxValueValue, progressBar,
          saveBtn, unitsSpinner, unitsTitle);
    }
    // Converts the failed numeric ID into a name of the form package:id/entry; a missing save_btn
    // gives a message ending in id/save_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

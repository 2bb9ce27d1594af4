/*
 * Binds the activity_current_loop layout to typed fields: six free-space views, two title
 * TextViews, an EditText, a Spinner, a ProgressBar and a TextView looked up as save_btn. inflate
 * builds the tree and passes its root to bind, which resolves each ID in turn. bind builds the
 * binding only when all IDs are present, and otherwise throws naming the first absent ID. Fields
 * are final and set once, so the binding holds the views found at bind time.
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

public final class ActivityCurrentLoopBinding implements ViewBinding {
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
  public final TextView maxValueTitle;

  /**
   * Typed EditText, so the layout must place an EditText or a subclass at R.id.max_value_value. A
   * plain TextView there fails the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final EditText maxValueValue;

  /**
   * Held as Spinner. This binding sets no adapter or selection, leaving that to the code using it.
   */
  @NonNull
  public final Spinner measurementSpinner;

  @NonNull
  public final TextView measurementTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView saveBtn;

  /**
   * Only bind calls this constructor, after every view is found. Its parameter order must match
   * the call at the end of bind, because several adjacent parameters share the View type.
   */
  private ActivityCurrentLoopBinding(@NonNull ConstraintLayout rootView, @NonNull View freeSpace0,
      @NonNull View freeSpace1, @NonNull View freeSpace2, @NonNull View freeSpace3,
      @NonNull View freeSpace4, @NonNull View freeSpace5, @NonNull TextView maxValueTitle,
      @NonNull EditText maxValueValue, @NonNull Spinner measurementSpinner,
      @NonNull TextView measurementTitle, @NonNull ProgressBar progressBar,
      @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.maxValueTitle = maxValueTitle;
    this.maxValueValue = maxValueValue;
    this.measurementSpinner = measurementSpinner;
    this.measurementTitle = measurementTitle;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurrentLoopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurrentLoopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout root, not parent, is returned for bind; a given
    // parent only supplies layout parameters. If attachToParent is true, parent must be non-null,
    // as addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_current_loop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so a missing ID still throws after the root was added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCurrentLoopBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's ID.
    int id;
    // Any null lookup breaks out of this block. For example, without R.id.measurement_spinner the
    // first eight lookups succeed, and id holds R.id.measurement_spinner when control leaves.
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

      id = R.id.measurement_spinner;
      Spinner measurementSpinner = ViewBindings.findChildViewById(rootView, id);
      if (measurementSpinner == null) {
        break missingId;
      }

      id = R.id.measurement_title;
      TextView measurementTitle = ViewBindings.findChildViewById(rootView, id);
      if (measurementTitle == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // follows even with all children found.
      return new ActivityCurrentLoopBinding((ConstraintLayout) rootView, freeSpace0, freeSpace1,
          freeSpace2, freeSpace3, freeSpace4, freeSpace5, maxValueTitle, maxValueValue,
          measurementSpinner, measurementTitle, progressBar, saveBtn);
    }
    // Converts the ID left in id to a name of the form package:id/entry, so the exception message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

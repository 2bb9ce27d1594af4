/*
 * Binds the activity_testing layout: a ConstraintLayout root holding buttonContainer, four spacer
 * views and progressBar. inflate builds the tree and passes its root to bind, which finds all six
 * children before calling the private constructor, so every field of an instance is non-null. The
 * class holds no state beyond these references.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityTestingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the LinearLayout itself is bound; this class does not track children added to it later.
   */
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace3;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityTestingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent only supplying LayoutParams, then added by hand so that
    // bind gets the layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_testing, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id;
    // Stops at the first id that cannot be found. For example, a missing free_space3 leaves id at
    // R.id.free_space3 even if progressBar is missing too.
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Runs only once all six lookups succeed; the cast fails with ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityTestingBinding((ConstraintLayout) rootView, buttonContainer, freeSpace1,
          freeSpace2, freeSpace3, freeSpace4, progressBar);
    }
    // The resource name, not the raw integer, goes into the message, so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

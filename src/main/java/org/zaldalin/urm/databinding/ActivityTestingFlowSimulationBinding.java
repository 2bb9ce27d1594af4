/*
 * Keeps direct references to the views of the flow-simulation testing layout, so callers skip
 * repeated id lookups. Both inflate methods build the view tree and hand its root to bind. bind
 * finds each required child by id in a fixed order and passes them all to the private constructor.
 * If any lookup fails, bind throws a NullPointerException naming the first missing id, so a built
 * instance has every field non-null.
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

public final class ActivityTestingFlowSimulationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is a ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView flowVelValTitle;

  /**
   * Typed as EditText, unlike the TextView title above it, so callers can read and change its text
   * through this reference.
   */
  @NonNull
  public final EditText flowVelValValue;

  /**
   * The freeSpace fields are plain View references, so bind only needs each id to exist, whatever
   * widget class carries it.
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
  public final ProgressBar progressBar;

  @NonNull
  public final TextView startBtn;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private ActivityTestingFlowSimulationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView flowVelValTitle, @NonNull EditText flowVelValValue,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull ProgressBar progressBar,
      @NonNull TextView startBtn) {
    this.rootView = rootView;
    this.flowVelValTitle = flowVelValTitle;
    this.flowVelValValue = flowVelValValue;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.progressBar = progressBar;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestingFlowSimulationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the inflater has no parent from which to
    // build the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestingFlowSimulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the result is the layout root
    // itself and not the parent. The parent is still passed so that layout parameters can be made
    // for the root.
    View root = inflater.inflate(R.layout.activity_testing_flow_simulation, parent, false);
    if (attachToParent) {
      // Runs before bind, so if bind throws, the root stays added to the parent; a null parent
      // with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestingFlowSimulationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the view that was not found.
    int id;
    // Lookups stop at the first failure. For example, if free_space2 is absent, the title, the
    // value, free_space0 and free_space1 are found first, and id is left holding R.id.free_space2.
    missingId: {
      id = R.id.flow_vel_val_title;
      TextView flowVelValTitle = ViewBindings.findChildViewById(rootView, id);
      if (flowVelValTitle == null) {
        break missingId;
      }

      id = R.id.flow_vel_val_value;
      EditText flowVelValValue = ViewBindings.findChildViewById(rootView, id);
      if (flowVelValValue == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.start_btn;
      TextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, but only after
      // all nine lookups have succeeded.
      return new ActivityTestingFlowSimulationBinding((ConstraintLayout) rootView, flowVelValTitle,
          flowVelValValue, freeSpace0, freeSpace1, freeSpace2, freeSpace3, freeSpace4, progressBar,
          startBtn);
    }
    // Turns the numeric id into its package:type/entry resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

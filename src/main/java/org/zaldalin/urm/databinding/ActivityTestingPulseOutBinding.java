package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityTestingPulseOutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot and cast to ConstraintLayout in bind, so the layout root must be
   * that class.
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
  public final ProgressBar progressBar;

  /**
   * A Spinner, so callers can set an adapter and read the selection without casting.
   */
  @NonNull
  public final Spinner pulseQtySpinner;

  @NonNull
  public final TextView pulseQtyTitle;

  @NonNull
  public final TextView startBtn;

  /**
   * Private, so every instance is produced by bind with all ten references already resolved.
   */
  private ActivityTestingPulseOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull ProgressBar progressBar,
      @NonNull Spinner pulseQtySpinner, @NonNull TextView pulseQtyTitle,
      @NonNull TextView startBtn) {
    this.rootView = rootView;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.progressBar = progressBar;
    this.pulseQtySpinner = pulseQtySpinner;
    this.pulseQtyTitle = pulseQtyTitle;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestingPulseOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestingPulseOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root and not the parent, and
    // the parent is used only for layout parameters.
    View root = inflater.inflate(R.layout.activity_testing_pulse_out, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails at this call. It happens before
      // bind, so the root remains attached if binding later throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestingPulseOutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the view that was not found.
    int id;
    // For example, when pulse_qty_title is absent, the free-space views, the progress bar and the
    // spinner are all found, and the break leaves id holding R.id.pulse_qty_title.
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pulse_qty_spinner;
      Spinner pulseQtySpinner = ViewBindings.findChildViewById(rootView, id);
      if (pulseQtySpinner == null) {
        break missingId;
      }

      id = R.id.pulse_qty_title;
      TextView pulseQtyTitle = ViewBindings.findChildViewById(rootView, id);
      if (pulseQtyTitle == null) {
        break missingId;
      }

      id = R.id.start_btn;
      TextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a root of another class throws ClassCastException
      // only once all nine views are found.
      return new ActivityTestingPulseOutBinding((ConstraintLayout) rootView, freeSpace0, freeSpace1,
          freeSpace2, freeSpace3, freeSpace4, progressBar, pulseQtySpinner, pulseQtyTitle,
          startBtn);
    }
    // Converts the integer id into its package:type/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type marks a layout that lacks a view, not a null argument to this method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

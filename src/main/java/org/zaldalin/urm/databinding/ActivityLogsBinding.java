/*
 * Exposes the views of the activity_logs layout as final public fields: two text views named as
 * log buttons and six free_space views. inflate builds the view tree from the layout and passes
 * its root to bind. bind finds the eight required ids under that root, casts the root to
 * ConstraintLayout and builds the instance through the private constructor. A missing id stops
 * bind with a NullPointerException that carries the id's resource name.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityLogsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventsLogBtn;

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
  public final TextView measurementsLogBtn;

  /**
   * Reachable only from bind, so each stored view has already been checked for null.
   */
  private ActivityLogsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView eventsLogBtn,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull View freeSpace5,
      @NonNull TextView measurementsLogBtn) {
    this.rootView = rootView;
    this.eventsLogBtn = eventsLogBtn;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.measurementsLogBtn = measurementsLogBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are generated for the layout root, and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation by addView, so a true value with a null parent
    // fails there; bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.activity_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    // The order of checks decides which id is reported: if both events_log_btn and
    // measurements_log_btn are absent, events_log_btn is named because it is checked first.
    missingId: {
      id = R.id.events_log_btn;
      TextView eventsLogBtn = ViewBindings.findChildViewById(rootView, id);
      if (eventsLogBtn == null) {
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

      id = R.id.measurements_log_btn;
      TextView measurementsLogBtn = ViewBindings.findChildViewById(rootView, id);
      if (measurementsLogBtn == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view exception.
      return new ActivityLogsBinding((ConstraintLayout) rootView, eventsLogBtn, freeSpace0,
          freeSpace1, freeSpace2, freeSpace3, freeSpace4, freeSpace5, measurementsLogBtn);
    }
    // id holds the last value assigned before the break, which is exactly the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

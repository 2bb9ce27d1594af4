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

public final class ActivityTestingFreqOutBinding implements ViewBinding {
  /**
   * Private, reachable only through getRoot, and typed as ConstraintLayout because bind casts the
   * root to that type.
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

  /**
   * A Spinner, so callers get the selection APIs directly without casting.
   */
  @NonNull
  public final Spinner freqValSpinner;

  @NonNull
  public final TextView freqValTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView startBtn;

  /**
   * Only bind calls this, after each view has been found, so no argument is null.
   */
  private ActivityTestingFreqOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull Spinner freqValSpinner,
      @NonNull TextView freqValTitle, @NonNull ProgressBar progressBar,
      @NonNull TextView startBtn) {
    this.rootView = rootView;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freqValSpinner = freqValSpinner;
    this.freqValTitle = freqValTitle;
    this.progressBar = progressBar;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestingFreqOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout parameters taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestingFreqOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_testing_freq_out, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. Because this runs before bind, a
      // failing bind leaves the root already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestingFreqOutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the view that was not found.
    int id;
    // For example, if freq_val_spinner is absent, the five free-space views are found first, then
    // the lookup for the spinner returns null, and id still holds R.id.freq_val_spinner for the
    // message.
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

      id = R.id.freq_val_spinner;
      Spinner freqValSpinner = ViewBindings.findChildViewById(rootView, id);
      if (freqValSpinner == null) {
        break missingId;
      }

      id = R.id.freq_val_title;
      TextView freqValTitle = ViewBindings.findChildViewById(rootView, id);
      if (freqValTitle == null) {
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

      // If the root is not a ConstraintLayout, this cast throws ClassCastException once all
      // lookups have passed.
      return new ActivityTestingFreqOutBinding((ConstraintLayout) rootView, freeSpace0, freeSpace1,
          freeSpace2, freeSpace3, freeSpace4, freqValSpinner, freqValTitle, progressBar, startBtn);
    }
    // The numeric id is resolved to its resource name so the message names the view rather than
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view, not a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

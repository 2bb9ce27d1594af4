/*
 * Binds the views of the activity_mbus_stgs layout to typed fields: address inputs, a speed
 * Spinner, two text views named as buttons, a progress bar and several plain views. The inflate
 * methods produce the root and pass it to bind, and a caller with its own inflated root can call
 * bind directly. bind checks each id in a fixed order, so the resulting binding is complete or
 * never created. The first missing id stops construction with an exception naming that id.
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

public final class ActivityMbusStgsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held only as plain View; the six freeSpace lookups in bind must all succeed even though
   * nothing here uses them beyond storing them.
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
  public final TextView primaryAddrTitle;

  /**
   * An EditText, so callers read and write its text directly. Nothing here constrains what is
   * typed.
   */
  @NonNull
  public final EditText primaryAddrValue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView secondaryAddrTitle;

  @NonNull
  public final EditText secondaryAddrValue;

  /**
   * Typed as Spinner, so the layout must use that class or a subclass under speed_spinner,
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Spinner speedSpinner;

  @NonNull
  public final TextView speedTitle;

  @NonNull
  public final TextView standardBtn;

  /**
   * Only bind reaches this, after every lookup has returned non-null, so every field is filled
   * when the constructor runs.
   */
  private ActivityMbusStgsBinding(@NonNull ConstraintLayout rootView, @NonNull View freeSpace0,
      @NonNull View freeSpace1, @NonNull View freeSpace2, @NonNull View freeSpace3,
      @NonNull View freeSpace4, @NonNull View freeSpace5, @NonNull TextView primaryAddrTitle,
      @NonNull EditText primaryAddrValue, @NonNull ProgressBar progressBar,
      @NonNull TextView saveBtn, @NonNull TextView secondaryAddrTitle,
      @NonNull EditText secondaryAddrValue, @NonNull Spinner speedSpinner,
      @NonNull TextView speedTitle, @NonNull TextView standardBtn) {
    this.rootView = rootView;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.primaryAddrTitle = primaryAddrTitle;
    this.primaryAddrValue = primaryAddrValue;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
    this.secondaryAddrTitle = secondaryAddrTitle;
    this.secondaryAddrValue = secondaryAddrValue;
    this.speedSpinner = speedSpinner;
    this.speedTitle = speedTitle;
    this.standardBtn = standardBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMbusStgsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMbusStgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off so that the returned view is the layout root and not
    // parent, which bind needs to cast to ConstraintLayout. Attachment, when requested, follows as
    // a separate addView.
    View root = inflater.inflate(R.layout.activity_mbus_stgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMbusStgsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup so a break leaves the failing id in place. With
    // free_space3 and speed_title both missing, free_space3 is reported because it is checked
    // first.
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

      id = R.id.primary_addr_title;
      TextView primaryAddrTitle = ViewBindings.findChildViewById(rootView, id);
      if (primaryAddrTitle == null) {
        break missingId;
      }

      id = R.id.primary_addr_value;
      EditText primaryAddrValue = ViewBindings.findChildViewById(rootView, id);
      if (primaryAddrValue == null) {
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

      id = R.id.secondary_addr_title;
      TextView secondaryAddrTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAddrTitle == null) {
        break missingId;
      }

      id = R.id.secondary_addr_value;
      EditText secondaryAddrValue = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAddrValue == null) {
        break missingId;
      }

      id = R.id.speed_spinner;
      Spinner speedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (speedSpinner == null) {
        break missingId;
      }

      id = R.id.speed_title;
      TextView speedTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedTitle == null) {
        break missingId;
      }

      id = R.id.standard_btn;
      TextView standardBtn = ViewBindings.findChildViewById(rootView, id);
      if (standardBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. bind called on some other view
      // throws ClassCastException here after all the lookups have passed.
      return new ActivityMbusStgsBinding((ConstraintLayout) rootView, freeSpace0, freeSpace1,
          freeSpace2, freeSpace3, freeSpace4, freeSpace5, primaryAddrTitle, primaryAddrValue,
          progressBar, saveBtn, secondaryAddrTitle, secondaryAddrValue, speedSpinner, speedTitle,
          standardBtn);
    }
    // Turns the numeric id into its resource name. For example, a missing save_btn yields a
    // message ending in id/save_btn, which points straight at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the views of the activity_modbus_stgs layout to typed fields, so callers reach each widget
 * without repeated lookups. Either inflate overload builds the layout and hands its root to bind.
 * bind looks up every required id in a fixed order and throws on the first one it cannot find;
 * otherwise it passes all views to the private constructor. The object only holds references:
 * reading or changing the widgets is left to the caller, and getRoot gives the top-level view to
 * install as content.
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

/**
 * Implementing ViewBinding lets shared code accept any of these holders and call getRoot.
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityModbusStgsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceAddressTitle;

  @NonNull
  public final EditText deviceAddressValue;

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
  public final Spinner paritySpinner;

  @NonNull
  public final TextView parityTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final Spinner speedSpinner;

  @NonNull
  public final TextView speedTitle;

  @NonNull
  public final TextView standardBtn;

  private ActivityModbusStgsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceAddressTitle, @NonNull EditText deviceAddressValue,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull View freeSpace5,
      @NonNull View freeSpace6, @NonNull Spinner paritySpinner, @NonNull TextView parityTitle,
      @NonNull ProgressBar progressBar, @NonNull TextView saveBtn, @NonNull Spinner speedSpinner,
      @NonNull TextView speedTitle, @NonNull TextView standardBtn) {
    this.rootView = rootView;
    this.deviceAddressTitle = deviceAddressTitle;
    this.deviceAddressValue = deviceAddressValue;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.paritySpinner = paritySpinner;
    this.parityTitle = parityTitle;
    this.progressBar = progressBar;
    this.saveBtn = saveBtn;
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
  public static ActivityModbusStgsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModbusStgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, with the parent only supplying layout parameters. The addView below then attaches
    // the root by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_modbus_stgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModbusStgsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.device_address_title;
      // Lookups run in the same order as the constructor's parameters. When several views are
      // absent, the error names the first one in this order; for example, device_address_title is
      // reported before parity_spinner, and later ids are never searched.
      TextView deviceAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddressTitle == null) {
        break missingId;
      }

      id = R.id.device_address_value;
      EditText deviceAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddressValue == null) {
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

      id = R.id.parity_spinner;
      Spinner paritySpinner = ViewBindings.findChildViewById(rootView, id);
      if (paritySpinner == null) {
        break missingId;
      }

      id = R.id.parity_title;
      TextView parityTitle = ViewBindings.findChildViewById(rootView, id);
      if (parityTitle == null) {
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

      // Reached only when all sixteen lookups found a view.
      return new ActivityModbusStgsBinding((ConstraintLayout) rootView, deviceAddressTitle,
          deviceAddressValue, freeSpace0, freeSpace1, freeSpace2, freeSpace3, freeSpace4,
          freeSpace5, freeSpace6, paritySpinner, parityTitle, progressBar, saveBtn, speedSpinner,
          speedTitle, standardBtn);
    }
    // getResourceName turns the numeric id left by the break into its package:type/entry name, so
    // the message shows the id as written in the layout rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

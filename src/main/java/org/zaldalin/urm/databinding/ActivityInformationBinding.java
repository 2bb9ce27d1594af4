/*
 * Gives typed access to the views of the activity_information layout, which pairs title and value
 * TextViews and adds a serial-number write control, a progress bar and spacer views. bind is the
 * single place instances are created, reached directly or through the inflate overloads that
 * inflate the layout first. It searches for the children one by one in a fixed order and throws
 * naming the first ID it cannot find, so a returned binding always has every field set. getRoot
 * exposes the top ConstraintLayout for the caller to display.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appSoftVerTitle;

  /**
   * The *Value fields are TextViews, not EditTexts, so they show values rather than take input;
   * this class writes no text into them.
   */
  @NonNull
  public final TextView appSoftVerValue;

  @NonNull
  public final TextView crcTitle;

  @NonNull
  public final TextView crcValue;

  /**
   * The freeSpace field names follow the layout IDs free_space0, free_space6 to free_space9 and
   * free_space11; the numbers are not indexes into anything in this class.
   */
  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace11;

  @NonNull
  public final View freeSpace6;

  @NonNull
  public final View freeSpace7;

  @NonNull
  public final View freeSpace8;

  @NonNull
  public final View freeSpace9;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView serialNumTitle;

  @NonNull
  public final TextView serialNumValue;

  @NonNull
  public final TextView udevSoftVerTitle;

  @NonNull
  public final TextView udevSoftVerValue;

  @NonNull
  public final TextView urmTimeTitle;

  @NonNull
  public final TextView urmTimeValue;

  /**
   * A TextView used as a control; this class attaches no click listener to it.
   */
  @NonNull
  public final TextView writeSerialNumberBtn;

  /**
   * Private, so only bind can create an instance and only after all lookups have succeeded.
   */
  private ActivityInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appSoftVerTitle, @NonNull TextView appSoftVerValue,
      @NonNull TextView crcTitle, @NonNull TextView crcValue, @NonNull View freeSpace0,
      @NonNull View freeSpace11, @NonNull View freeSpace6, @NonNull View freeSpace7,
      @NonNull View freeSpace8, @NonNull View freeSpace9, @NonNull ProgressBar progressBar,
      @NonNull TextView serialNumTitle, @NonNull TextView serialNumValue,
      @NonNull TextView udevSoftVerTitle, @NonNull TextView udevSoftVerValue,
      @NonNull TextView urmTimeTitle, @NonNull TextView urmTimeValue,
      @NonNull TextView writeSerialNumberBtn) {
    this.rootView = rootView;
    this.appSoftVerTitle = appSoftVerTitle;
    this.appSoftVerValue = appSoftVerValue;
    this.crcTitle = crcTitle;
    this.crcValue = crcValue;
    this.freeSpace0 = freeSpace0;
    this.freeSpace11 = freeSpace11;
    this.freeSpace6 = freeSpace6;
    this.freeSpace7 = freeSpace7;
    this.freeSpace8 = freeSpace8;
    this.freeSpace9 = freeSpace9;
    this.progressBar = progressBar;
    this.serialNumTitle = serialNumTitle;
    this.serialNumValue = serialNumValue;
    this.udevSoftVerTitle = udevSoftVerTitle;
    this.udevSoftVerValue = udevSoftVerValue;
    this.urmTimeTitle = urmTimeTitle;
    this.urmTimeValue = urmTimeValue;
    this.writeSerialNumberBtn = writeSerialNumberBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attach, so the caller decides where the detached root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root's layout_ attributes get matching layout parameters;
    // attaching is handled by hand below.
    View root = inflater.inflate(R.layout.activity_information, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException
    // before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws even though the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInformationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path; the block otherwise
    // ends only through its return.
    missingId: {
      // id is set before each lookup so it still names the failing view after a break.
      id = R.id.app_soft_ver_title;
      TextView appSoftVerTitle = ViewBindings.findChildViewById(rootView, id);
      if (appSoftVerTitle == null) {
        break missingId;
      }

      id = R.id.app_soft_ver_value;
      TextView appSoftVerValue = ViewBindings.findChildViewById(rootView, id);
      if (appSoftVerValue == null) {
        break missingId;
      }

      id = R.id.crc_title;
      TextView crcTitle = ViewBindings.findChildViewById(rootView, id);
      if (crcTitle == null) {
        break missingId;
      }

      id = R.id.crc_value;
      TextView crcValue = ViewBindings.findChildViewById(rootView, id);
      if (crcValue == null) {
        break missingId;
      }

      id = R.id.free_space0;
      View freeSpace0 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace0 == null) {
        break missingId;
      }

      // free_space11 is checked before free_space6, so if both are missing the error names
      // free_space11.
      id = R.id.free_space11;
      View freeSpace11 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace11 == null) {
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

      id = R.id.free_space8;
      View freeSpace8 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace8 == null) {
        break missingId;
      }

      id = R.id.free_space9;
      View freeSpace9 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace9 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.serial_num_title;
      TextView serialNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (serialNumTitle == null) {
        break missingId;
      }

      id = R.id.serial_num_value;
      TextView serialNumValue = ViewBindings.findChildViewById(rootView, id);
      if (serialNumValue == null) {
        break missingId;
      }

      id = R.id.udev_soft_ver_title;
      TextView udevSoftVerTitle = ViewBindings.findChildViewById(rootView, id);
      if (udevSoftVerTitle == null) {
        break missingId;
      }

      id = R.id.udev_soft_ver_value;
      TextView udevSoftVerValue = ViewBindings.findChildViewById(rootView, id);
      if (udevSoftVerValue == null) {
        break missingId;
      }

      id = R.id.urm_time_title;
      TextView urmTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (urmTimeTitle == null) {
        break missingId;
      }

      id = R.id.urm_time_value;
      TextView urmTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (urmTimeValue == null) {
        break missingId;
      }

      id = R.id.write_serial_number_btn;
      TextView writeSerialNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (writeSerialNumberBtn == null) {
        break missingId;
      }

      // Requires the root element of the layout to be a ConstraintLayout; any other root type
      // throws a ClassCastException here after all children were found.
      return new ActivityInformationBinding((ConstraintLayout) rootView, appSoftVerTitle,
          appSoftVerValue, crcTitle, crcValue, freeSpace0, freeSpace11, freeSpace6, freeSpace7,
          freeSpace8, freeSpace9, progressBar, serialNumTitle, serialNumValue, udevSoftVerTitle,
          udevSoftVerValue, urmTimeTitle, urmTimeValue, writeSerialNumberBtn);
    }
    // A missing crc_value, for example, yields a message ending in id/crc_value, since
    // getResourceName returns names of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

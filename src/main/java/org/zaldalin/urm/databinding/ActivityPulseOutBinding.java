/*
 * Connects the views of the activity_pulse_out layout to typed fields: five spacers, five titles,
 * five EditText inputs, a spinner, a progress bar and a save control. inflate creates the tree
 * under an optional parent and passes its root to bind. bind resolves the sixteen required ids in
 * order, throws on the first one absent, and otherwise builds the holder through the private
 * constructor. The binding does not handle values entered in the inputs; callers read the widgets
 * directly.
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
 * A ViewBinding, so getRoot is the view a screen installs. The private constructor makes bind the
 * only way to obtain an instance.
 */
public final class ActivityPulseOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace3;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final View freeSpace5;

  @NonNull
  public final TextView pauseLengthTitle;

  @NonNull
  public final EditText pauseLengthValue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView pulseTimeTitle;

  @NonNull
  public final EditText pulseTimeValue;

  @NonNull
  public final Spinner pulseUnitsSpinner;

  @NonNull
  public final TextView pulseWeightTitle;

  @NonNull
  public final EditText pulseWeightValue;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView updateFrequencyTitle;

  @NonNull
  public final EditText updateFrequencyValue;

  private ActivityPulseOutBinding(@NonNull ConstraintLayout rootView, @NonNull View freeSpace0,
      @NonNull View freeSpace1, @NonNull View freeSpace3, @NonNull View freeSpace4,
      @NonNull View freeSpace5, @NonNull TextView pauseLengthTitle,
      @NonNull EditText pauseLengthValue, @NonNull ProgressBar progressBar,
      @NonNull TextView pulseTimeTitle, @NonNull EditText pulseTimeValue,
      @NonNull Spinner pulseUnitsSpinner, @NonNull TextView pulseWeightTitle,
      @NonNull EditText pulseWeightValue, @NonNull TextView saveBtn,
      @NonNull TextView updateFrequencyTitle, @NonNull EditText updateFrequencyValue) {
    this.rootView = rootView;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.pauseLengthTitle = pauseLengthTitle;
    this.pauseLengthValue = pauseLengthValue;
    this.progressBar = progressBar;
    this.pulseTimeTitle = pulseTimeTitle;
    this.pulseTimeValue = pulseTimeValue;
    this.pulseUnitsSpinner = pulseUnitsSpinner;
    this.pulseWeightTitle = pulseWeightTitle;
    this.pulseWeightValue = pulseWeightValue;
    this.saveBtn = saveBtn;
    this.updateFrequencyTitle = updateFrequencyTitle;
    this.updateFrequencyValue = updateFrequencyValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPulseOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no container layout parameters and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPulseOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout parameters while keeping
    // the returned view the layout root. The manual addView then attaches it; calling with
    // attachToParent true and a null parent ends in a NullPointerException at that call.
    View root = inflater.inflate(R.layout.activity_pulse_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPulseOutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // The search order matches the constructor's parameter list. For example, if both
      // pulse_time_value and save_btn are absent, only pulse_time_value is reported, because the
      // break happens before save_btn is searched.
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

      id = R.id.pause_length_title;
      TextView pauseLengthTitle = ViewBindings.findChildViewById(rootView, id);
      if (pauseLengthTitle == null) {
        break missingId;
      }

      id = R.id.pause_length_value;
      EditText pauseLengthValue = ViewBindings.findChildViewById(rootView, id);
      if (pauseLengthValue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pulse_time_title;
      TextView pulseTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (pulseTimeTitle == null) {
        break missingId;
      }

      id = R.id.pulse_time_value;
      EditText pulseTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (pulseTimeValue == null) {
        break missingId;
      }

      id = R.id.pulse_units_spinner;
      Spinner pulseUnitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pulseUnitsSpinner == null) {
        break missingId;
      }

      id = R.id.pulse_weight_title;
      TextView pulseWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (pulseWeightTitle == null) {
        break missingId;
      }

      id = R.id.pulse_weight_value;
      EditText pulseWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (pulseWeightValue == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.update_frequency_title;
      TextView updateFrequencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateFrequencyTitle == null) {
        break missingId;
      }

      id = R.id.update_frequency_value;
      EditText updateFrequencyValue = ViewBindings.findChildViewById(rootView, id);
      if (updateFrequencyValue == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found. The order of the arguments must match the
      // constructor's parameters, since several share the View, TextView or EditText type and a
      // swap would still compile.
      return new ActivityPulseOutBinding((ConstraintLayout) rootView, freeSpace0, freeSpace1,
          freeSpace3, freeSpace4, freeSpace5, pauseLengthTitle, pauseLengthValue, progressBar,
          pulseTimeTitle, pulseTimeValue, pulseUnitsSpinner, pulseWeightTitle, pulseWeightValue,
          saveBtn, updateFrequencyTitle, updateFrequencyValue);
    }
    // Turns the stored numeric id into its package:type/entry name so the thrown message
    // identifies which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

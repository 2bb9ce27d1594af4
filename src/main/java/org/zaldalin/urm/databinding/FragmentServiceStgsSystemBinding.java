/*
 * Holds typed references to the views of the fragment_service_stgs_system layout: text fields with
 * their titles, one Spinner, three spacer views, and the save and standard-settings controls.
 * inflate builds the layout and passes its root to bind. bind resolves each id below that root in
 * a fixed order, then either returns a fully populated instance or throws for the first missing
 * view. Because the private constructor takes every view at once, no instance can exist with some
 * fields unset.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Obtained only through bind or the inflate overloads; getRoot gives back the root view the
 * lookups were made against.
 */
public final class FragmentServiceStgsSystemBinding implements ViewBinding {
  /**
   * Narrowed to ConstraintLayout by the cast in bind, so a root of any other class never reaches
   * this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amplitudeTitle;

  @NonNull
  public final EditText amplitudeValue;

  @NonNull
  public final TextView delayTitle;

  @NonNull
  public final EditText delayValue;

  @NonNull
  public final TextView filterCoefficientTitle;

  @NonNull
  public final EditText filterCoefficientValue;

  /**
   * The only non-text widget bound here; its lookup is typed Spinner, so a view of another class
   * under filter_type_spinner fails in bind with ClassCastException.
   */
  @NonNull
  public final Spinner filterTypeSpinner;

  @NonNull
  public final TextView filterTypeTitle;

  /**
   * The three spacer fields are plain View, so bind requires only that something carries each of
   * these ids, whatever its class.
   */
  @NonNull
  public final View freeSpace5;

  @NonNull
  public final View freeSpace6;

  @NonNull
  public final View freeSpace7;

  @NonNull
  public final TextView gainFactorTitle;

  @NonNull
  public final EditText gainFactorValue;

  @NonNull
  public final TextView measPeriodTitle;

  @NonNull
  public final EditText measPeriodValue;

  @NonNull
  public final TextView qConsumptionCutoffTitle;

  @NonNull
  public final EditText qConsumptionCutoffValue;

  @NonNull
  public final TextView qMaxTitle;

  @NonNull
  public final EditText qMaxValue;

  @NonNull
  public final TextView qMinTitle;

  @NonNull
  public final EditText qMinValue;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView soundSpeedTitle;

  @NonNull
  public final EditText soundSpeedValue;

  @NonNull
  public final TextView standardSettingsBtn;

  @NonNull
  public final EditText timeConstantValue;

  /**
   * Parameter order must mirror the call at the end of bind; most parameters are TextView or
   * EditText, so a reordering would compile and silently bind the wrong view.
   */
  private FragmentServiceStgsSystemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amplitudeTitle, @NonNull EditText amplitudeValue,
      @NonNull TextView delayTitle, @NonNull EditText delayValue,
      @NonNull TextView filterCoefficientTitle, @NonNull EditText filterCoefficientValue,
      @NonNull Spinner filterTypeSpinner, @NonNull TextView filterTypeTitle,
      @NonNull View freeSpace5, @NonNull View freeSpace6, @NonNull View freeSpace7,
      @NonNull TextView gainFactorTitle, @NonNull EditText gainFactorValue,
      @NonNull TextView measPeriodTitle, @NonNull EditText measPeriodValue,
      @NonNull TextView qConsumptionCutoffTitle, @NonNull EditText qConsumptionCutoffValue,
      @NonNull TextView qMaxTitle, @NonNull EditText qMaxValue, @NonNull TextView qMinTitle,
      @NonNull EditText qMinValue, @NonNull TextView saveBtn, @NonNull TextView soundSpeedTitle,
      @NonNull EditText soundSpeedValue, @NonNull TextView standardSettingsBtn,
      @NonNull EditText timeConstantValue) {
    this.rootView = rootView;
    this.amplitudeTitle = amplitudeTitle;
    this.amplitudeValue = amplitudeValue;
    this.delayTitle = delayTitle;
    this.delayValue = delayValue;
    this.filterCoefficientTitle = filterCoefficientTitle;
    this.filterCoefficientValue = filterCoefficientValue;
    this.filterTypeSpinner = filterTypeSpinner;
    this.filterTypeTitle = filterTypeTitle;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.freeSpace7 = freeSpace7;
    this.gainFactorTitle = gainFactorTitle;
    this.gainFactorValue = gainFactorValue;
    this.measPeriodTitle = measPeriodTitle;
    this.measPeriodValue = measPeriodValue;
    this.qConsumptionCutoffTitle = qConsumptionCutoffTitle;
    this.qConsumptionCutoffValue = qConsumptionCutoffValue;
    this.qMaxTitle = qMaxTitle;
    this.qMaxValue = qMaxValue;
    this.qMinTitle = qMinTitle;
    this.qMinValue = qMinValue;
    this.saveBtn = saveBtn;
    this.soundSpeedTitle = soundSpeedTitle;
    this.soundSpeedValue = soundSpeedValue;
    this.standardSettingsBtn = standardSettingsBtn;
    this.timeConstantValue = timeConstantValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceStgsSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no container: the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceStgsSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself; the parent, when
    // given, only supplies layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_service_stgs_system, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    // The root is already in the parent at this point, so a failure in bind leaves it attached.
    return bind(root);
  }

  @NonNull
  public static FragmentServiceStgsSystemBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path after the block can name the exact id that
    // was not found.
    int id;
    // Leaving this block by break is the only way to reach the throw below; the success path
    // returns from inside it.
    missingId: {
      id = R.id.amplitude_title;
      TextView amplitudeTitle = ViewBindings.findChildViewById(rootView, id);
      if (amplitudeTitle == null) {
        break missingId;
      }

      id = R.id.amplitude_value;
      // The lookup result is cast to EditText on assignment, so a view of another class under
      // amplitude_value throws ClassCastException rather than being treated as missing.
      EditText amplitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (amplitudeValue == null) {
        break missingId;
      }

      id = R.id.delay_title;
      TextView delayTitle = ViewBindings.findChildViewById(rootView, id);
      if (delayTitle == null) {
        break missingId;
      }

      id = R.id.delay_value;
      EditText delayValue = ViewBindings.findChildViewById(rootView, id);
      if (delayValue == null) {
        break missingId;
      }

      id = R.id.filter_coefficient_title;
      TextView filterCoefficientTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterCoefficientTitle == null) {
        break missingId;
      }

      id = R.id.filter_coefficient_value;
      EditText filterCoefficientValue = ViewBindings.findChildViewById(rootView, id);
      if (filterCoefficientValue == null) {
        break missingId;
      }

      id = R.id.filter_type_spinner;
      Spinner filterTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeSpinner == null) {
        // The spinner is required like every other view here; if it is absent, the search stops
        // and the ids after it are never checked.
        break missingId;
      }

      id = R.id.filter_type_title;
      TextView filterTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeTitle == null) {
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

      id = R.id.free_space7;
      View freeSpace7 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace7 == null) {
        break missingId;
      }

      id = R.id.gain_factor_title;
      TextView gainFactorTitle = ViewBindings.findChildViewById(rootView, id);
      if (gainFactorTitle == null) {
        break missingId;
      }

      id = R.id.gain_factor_value;
      EditText gainFactorValue = ViewBindings.findChildViewById(rootView, id);
      if (gainFactorValue == null) {
        break missingId;
      }

      id = R.id.meas_period_title;
      TextView measPeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (measPeriodTitle == null) {
        break missingId;
      }

      id = R.id.meas_period_value;
      EditText measPeriodValue = ViewBindings.findChildViewById(rootView, id);
      if (measPeriodValue == null) {
        break missingId;
      }

      id = R.id.q_consumption_cutoff_title;
      TextView qConsumptionCutoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (qConsumptionCutoffTitle == null) {
        break missingId;
      }

      id = R.id.q_consumption_cutoff_value;
      EditText qConsumptionCutoffValue = ViewBindings.findChildViewById(rootView, id);
      if (qConsumptionCutoffValue == null) {
        break missingId;
      }

      id = R.id.q_max_title;
      TextView qMaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (qMaxTitle == null) {
        break missingId;
      }

      id = R.id.q_max_value;
      EditText qMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (qMaxValue == null) {
        break missingId;
      }

      id = R.id.q_min_title;
      TextView qMinTitle = ViewBindings.findChildViewById(rootView, id);
      if (qMinTitle == null) {
        break missingId;
      }

      id = R.id.q_min_value;
      EditText qMinValue = ViewBindings.findChildViewById(rootView, id);
      if (qMinValue == null) {
        break missingId;
      }

      // save_btn and standard_settings_btn are also id names in the channels binding; each lookup
      // searches only below this root, so the shared names resolve to this layout's own views.
      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.sound_speed_title;
      TextView soundSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundSpeedTitle == null) {
        break missingId;
      }

      id = R.id.sound_speed_value;
      EditText soundSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (soundSpeedValue == null) {
        break missingId;
      }

      id = R.id.standard_settings_btn;
      TextView standardSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (standardSettingsBtn == null) {
        break missingId;
      }

      id = R.id.time_constant_value;
      EditText timeConstantValue = ViewBindings.findChildViewById(rootView, id);
      if (timeConstantValue == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; casting to ConstraintLayout throws
      // ClassCastException if the root is of another class.
      return new FragmentServiceStgsSystemBinding((ConstraintLayout) rootView, amplitudeTitle,
          amplitudeValue, delayTitle, delayValue, filterCoefficientTitle, filterCoefficientValue,
          filterTypeSpinner, filterTypeTitle, freeSpace5, freeSpace6, freeSpace7, gainFactorTitle,
          gainFactorValue, measPeriodTitle, measPeriodValue, qConsumptionCutoffTitle,
          qConsumptionCutoffValue, qMaxTitle, qMaxValue, qMinTitle, qMinValue, saveBtn,
          soundSpeedTitle, soundSpeedValue, standardSettingsBtn, timeConstantValue);
    }
    // Example: if the lookups for amplitude_title through filter_coefficient_value succeed but
    // filter_type_spinner is absent, id holds R.id.filter_type_spinner and the message ends with a
    // name of the form package:id/filter_type_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so every field of a returned instance refers
    // to a view found under rootView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_service_stgs_channels layout, so callers
 * read fields instead of repeating id lookups. Either inflate overload builds the layout and hands
 * its root to bind. bind finds each required child by id in a fixed order and creates an instance
 * only once all of them exist. The first absent id ends the search and is reported by resource
 * name in a NullPointerException. Every field is final and set once by the private constructor, so
 * an instance stays tied to the single root its views were found under.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot; bind is the only way
 * to get an instance, either called directly or through inflate.
 */
public final class FragmentServiceStgsChannelsBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, narrowed to ConstraintLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calibrationBtn;

  @NonNull
  public final TextView channel1Title;

  @NonNull
  public final TextView channel2Title;

  @NonNull
  public final TextView channel3Title;

  /**
   * The five freeSpace fields are typed as plain View, so bind accepts a view of any class under
   * those ids.
   */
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
  public final TextView gCoeffTitle;

  @NonNull
  public final EditText gCoeffValue;

  @NonNull
  public final TextView nominalDiamTitle;

  @NonNull
  public final EditText nominalDiamValue;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView standardSettingsBtn;

  @NonNull
  public final TextView streamDirectionBtn;

  /**
   * Each channel number in a field name maps to its own id, for example way_length_channel1_value,
   * and all three must be present for bind to succeed; the weightCoeff and zero groups below
   * follow the same rule.
   */
  @NonNull
  public final EditText wayLengthChannel1Value;

  @NonNull
  public final EditText wayLengthChannel2Value;

  @NonNull
  public final EditText wayLengthChannel3Value;

  @NonNull
  public final TextView wayLengthTitle;

  @NonNull
  public final EditText weightCoeffChannel1Value;

  @NonNull
  public final EditText weightCoeffChannel2Value;

  @NonNull
  public final EditText weightCoeffChannel3Value;

  @NonNull
  public final TextView weightCoeffTitle;

  @NonNull
  public final EditText zeroChannel1Value;

  @NonNull
  public final EditText zeroChannel2Value;

  @NonNull
  public final EditText zeroChannel3Value;

  @NonNull
  public final TextView zeroTitle;

  /**
   * Receives only views that bind has already checked for null. Many parameters share a type, so
   * the argument order in bind must match this list exactly; a swapped pair would still compile
   * but would wire a field to the wrong view.
   */
  private FragmentServiceStgsChannelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calibrationBtn, @NonNull TextView channel1Title,
      @NonNull TextView channel2Title, @NonNull TextView channel3Title, @NonNull View freeSpace1,
      @NonNull View freeSpace2, @NonNull View freeSpace3, @NonNull View freeSpace4,
      @NonNull View freeSpace5, @NonNull TextView gCoeffTitle, @NonNull EditText gCoeffValue,
      @NonNull TextView nominalDiamTitle, @NonNull EditText nominalDiamValue,
      @NonNull TextView saveBtn, @NonNull TextView standardSettingsBtn,
      @NonNull TextView streamDirectionBtn, @NonNull EditText wayLengthChannel1Value,
      @NonNull EditText wayLengthChannel2Value, @NonNull EditText wayLengthChannel3Value,
      @NonNull TextView wayLengthTitle, @NonNull EditText weightCoeffChannel1Value,
      @NonNull EditText weightCoeffChannel2Value, @NonNull EditText weightCoeffChannel3Value,
      @NonNull TextView weightCoeffTitle, @NonNull EditText zeroChannel1Value,
      @NonNull EditText zeroChannel2Value, @NonNull EditText zeroChannel3Value,
      @NonNull TextView zeroTitle) {
    this.rootView = rootView;
    this.calibrationBtn = calibrationBtn;
    this.channel1Title = channel1Title;
    this.channel2Title = channel2Title;
    this.channel3Title = channel3Title;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.gCoeffTitle = gCoeffTitle;
    this.gCoeffValue = gCoeffValue;
    this.nominalDiamTitle = nominalDiamTitle;
    this.nominalDiamValue = nominalDiamValue;
    this.saveBtn = saveBtn;
    this.standardSettingsBtn = standardSettingsBtn;
    this.streamDirectionBtn = streamDirectionBtn;
    this.wayLengthChannel1Value = wayLengthChannel1Value;
    this.wayLengthChannel2Value = wayLengthChannel2Value;
    this.wayLengthChannel3Value = wayLengthChannel3Value;
    this.wayLengthTitle = wayLengthTitle;
    this.weightCoeffChannel1Value = weightCoeffChannel1Value;
    this.weightCoeffChannel2Value = weightCoeffChannel2Value;
    this.weightCoeffChannel3Value = weightCoeffChannel3Value;
    this.weightCoeffTitle = weightCoeffTitle;
    this.zeroChannel1Value = zeroChannel1Value;
    this.zeroChannel2Value = zeroChannel2Value;
    this.zeroChannel3Value = zeroChannel3Value;
    this.zeroTitle = zeroTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceStgsChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller adds it wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceStgsChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is passed
    // only so the root can take layout params from it. Attaching is done explicitly below, so the
    // inflated layout root is what reaches bind, not the parent that inflate would otherwise
    // return.
    View root = inflater.inflate(R.layout.fragment_service_stgs_channels, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because this call dereferences it.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentServiceStgsChannelsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left by break it holds the id of the view that
    // was not found.
    int id;
    // The labeled block is the single failure exit: a full pass returns from inside it, so code
    // after the block runs only when some required view is absent.
    missingId: {
      id = R.id.calibration_btn;
      // findChildViewById takes its return type from this variable, so a view that has this id but
      // is not a TextView throws ClassCastException here instead of yielding null.
      TextView calibrationBtn = ViewBindings.findChildViewById(rootView, id);
      if (calibrationBtn == null) {
        // Stops at the first missing view and checks no later ids, so only one id is reported even
        // when several are absent.
        break missingId;
      }

      id = R.id.channel1_title;
      TextView channel1Title = ViewBindings.findChildViewById(rootView, id);
      if (channel1Title == null) {
        break missingId;
      }

      id = R.id.channel2_title;
      TextView channel2Title = ViewBindings.findChildViewById(rootView, id);
      if (channel2Title == null) {
        break missingId;
      }

      id = R.id.channel3_title;
      TextView channel3Title = ViewBindings.findChildViewById(rootView, id);
      if (channel3Title == null) {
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

      id = R.id.g_coeff_title;
      TextView gCoeffTitle = ViewBindings.findChildViewById(rootView, id);
      if (gCoeffTitle == null) {
        break missingId;
      }

      id = R.id.g_coeff_value;
      EditText gCoeffValue = ViewBindings.findChildViewById(rootView, id);
      if (gCoeffValue == null) {
        break missingId;
      }

      id = R.id.nominal_diam_title;
      TextView nominalDiamTitle = ViewBindings.findChildViewById(rootView, id);
      if (nominalDiamTitle == null) {
        break missingId;
      }

      id = R.id.nominal_diam_value;
      EditText nominalDiamValue = ViewBindings.findChildViewById(rootView, id);
      if (nominalDiamValue == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.standard_settings_btn;
      TextView standardSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (standardSettingsBtn == null) {
        break missingId;
      }

      id = R.id.stream_direction_btn;
      TextView streamDirectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (streamDirectionBtn == null) {
        break missingId;
      }

      id = R.id.way_length_channel1_value;
      EditText wayLengthChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (wayLengthChannel1Value == null) {
        break missingId;
      }

      id = R.id.way_length_channel2_value;
      EditText wayLengthChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (wayLengthChannel2Value == null) {
        break missingId;
      }

      id = R.id.way_length_channel3_value;
      EditText wayLengthChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (wayLengthChannel3Value == null) {
        break missingId;
      }

      id = R.id.way_length_title;
      TextView wayLengthTitle = ViewBindings.findChildViewById(rootView, id);
      if (wayLengthTitle == null) {
        break missingId;
      }

      id = R.id.weight_coeff_channel1_value;
      EditText weightCoeffChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (weightCoeffChannel1Value == null) {
        break missingId;
      }

      id = R.id.weight_coeff_channel2_value;
      EditText weightCoeffChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (weightCoeffChannel2Value == null) {
        break missingId;
      }

      id = R.id.weight_coeff_channel3_value;
      EditText weightCoeffChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (weightCoeffChannel3Value == null) {
        break missingId;
      }

      id = R.id.weight_coeff_title;
      TextView weightCoeffTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightCoeffTitle == null) {
        break missingId;
      }

      id = R.id.zero_channel1_value;
      EditText zeroChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (zeroChannel1Value == null) {
        break missingId;
      }

      id = R.id.zero_channel2_value;
      EditText zeroChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (zeroChannel2Value == null) {
        break missingId;
      }

      id = R.id.zero_channel3_value;
      EditText zeroChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (zeroChannel3Value == null) {
        break missingId;
      }

      id = R.id.zero_title;
      TextView zeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (zeroTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; with every id present, a root of another
      // class throws ClassCastException here.
      return new FragmentServiceStgsChannelsBinding((ConstraintLayout) rootView, calibrationBtn,
          channel1Title, channel2Title, channel3Title, freeSpace1, freeSpace2, freeSpace3,
          freeSpace4, freeSpace5, gCoeffTitle, gCoeffValue, nominalDiamTitle, nominalDiamValue,
          saveBtn, standardSettingsBtn, streamDirectionBtn, wayLengthChannel1Value,
          wayLengthChannel2Value, wayLengthChannel3Value, wayLengthTitle, weightCoeffChannel1Value,
          weightCoeffChannel2Value, weightCoeffChannel3Value, weightCoeffTitle, zeroChannel1Value,
          zeroChannel2Value, zeroChannel3Value, zeroTitle);
    }
    // Example: if calibration_btn and channel1_title are found but channel2_title is not, id
    // equals R.id.channel2_title at the break, and getResourceName turns it into a name of the
    // form package:id/channel2_title. This local shares its name with the label without clashing,
    // since labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException here signals a required view absent from the layout, not a null
    // argument; the resource name in the message identifies which one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

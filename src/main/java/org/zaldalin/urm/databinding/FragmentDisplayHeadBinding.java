/*
 * Collects the views of the fragment_display_head layout, two Spinners and eight TextViews under a
 * ConstraintLayout root, into final fields. inflate builds the layout without attaching it through
 * the inflater, adds it to parent itself when asked, then calls bind. bind resolves each id in a
 * fixed order and stops at the first absent one, throwing NullPointerException with its resource
 * name. Only a full set of successful lookups reaches the private constructor, so no field is ever
 * null.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class FragmentDisplayHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView consumptionLabel;

  @NonNull
  public final TextView consumptionValue;

  @NonNull
  public final Spinner flowUnitsSpinner;

  @NonNull
  public final TextView interfaceType;

  @NonNull
  public final TextView interfacesLabel;

  /**
   * Filled from the layout id temperature_title, so the field name and the id differ in form;
   * searching the layout for temperatureTitle will not find it.
   */
  @NonNull
  public final TextView temperatureTitle;

  @NonNull
  public final TextView temperatureValue;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalValue;

  @NonNull
  public final Spinner volumeUnitsSpinner;

  /**
   * Parameter order must match the argument list at the end of bind. Most parameters are TextView,
   * so a swap would still compile but would put views in the wrong fields.
   */
  private FragmentDisplayHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView consumptionLabel, @NonNull TextView consumptionValue,
      @NonNull Spinner flowUnitsSpinner, @NonNull TextView interfaceType,
      @NonNull TextView interfacesLabel, @NonNull TextView temperatureTitle,
      @NonNull TextView temperatureValue, @NonNull TextView totalLabel,
      @NonNull TextView totalValue, @NonNull Spinner volumeUnitsSpinner) {
    this.rootView = rootView;
    this.consumptionLabel = consumptionLabel;
    this.consumptionValue = consumptionValue;
    this.flowUnitsSpinner = flowUnitsSpinner;
    this.interfaceType = interfaceType;
    this.interfacesLabel = interfacesLabel;
    this.temperatureTitle = temperatureTitle;
    this.temperatureValue = temperatureValue;
    this.totalLabel = totalLabel;
    this.totalValue = totalValue;
    this.volumeUnitsSpinner = volumeUnitsSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_display_head, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayHeadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Example: if consumptionLabel is found but consumptionValue is absent, id is left at
      // R.id.consumptionValue, the message names that id, and the later lookups never run.
      id = R.id.consumptionLabel;
      TextView consumptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (consumptionLabel == null) {
        break missingId;
      }

      id = R.id.consumptionValue;
      TextView consumptionValue = ViewBindings.findChildViewById(rootView, id);
      if (consumptionValue == null) {
        break missingId;
      }

      id = R.id.flowUnitsSpinner;
      Spinner flowUnitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (flowUnitsSpinner == null) {
        break missingId;
      }

      id = R.id.interfaceType;
      TextView interfaceType = ViewBindings.findChildViewById(rootView, id);
      if (interfaceType == null) {
        break missingId;
      }

      id = R.id.interfacesLabel;
      TextView interfacesLabel = ViewBindings.findChildViewById(rootView, id);
      if (interfacesLabel == null) {
        break missingId;
      }

      // These two ids are snake_case, unlike the others in this layout, so the R.id name must
      // match the layout spelling exactly.
      id = R.id.temperature_title;
      TextView temperatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (temperatureTitle == null) {
        break missingId;
      }

      id = R.id.temperature_value;
      TextView temperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (temperatureValue == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.totalValue;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      id = R.id.volumeUnitsSpinner;
      Spinner volumeUnitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (volumeUnitsSpinner == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every lookup has succeeded, so a wrong root
      // type raises ClassCastException instead of the missing-view message.
      return new FragmentDisplayHeadBinding((ConstraintLayout) rootView, consumptionLabel,
          consumptionValue, flowUnitsSpinner, interfaceType, interfacesLabel, temperatureTitle,
          temperatureValue, totalLabel, totalValue, volumeUnitsSpinner);
    }
    // Reached only through a break, with id holding the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

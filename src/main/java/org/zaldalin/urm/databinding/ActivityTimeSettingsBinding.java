/*
 * Binds the time-settings layout, which shows device and smartphone date-time pairs with a
 * synchronize control, to typed final fields. inflate builds the tree and forwards its root to
 * bind. bind finds ten required children by id in order and passes them to the private
 * constructor. If any is absent, bind throws a NullPointerException naming the first missing id
 * instead of returning a partly filled binding. No field changes after construction.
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

public final class ActivityTimeSettingsBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot; it is typed ConstraintLayout because bind casts the
   * inflated root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceDateTimeTitle;

  /**
   * Both date-time value fields are plain TextViews, so they are read and set through TextView
   * methods; neither is an EditText.
   */
  @NonNull
  public final TextView deviceDateTimeValue;

  /**
   * Spacing views start at freeSpace1 in this layout, and bind requires only free_space1 through
   * free_space4.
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
  public final ProgressBar progressBar;

  @NonNull
  public final TextView smartphoneDateTimeTitle;

  @NonNull
  public final TextView smartphoneDateTimeValue;

  /**
   * Declared as a TextView, so it is driven through the general View and TextView APIs, with no
   * Button-specific type.
   */
  @NonNull
  public final TextView synchronizeButton;

  /**
   * Only bind calls this, so each of the ten references is known to be non-null when stored.
   */
  private ActivityTimeSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceDateTimeTitle, @NonNull TextView deviceDateTimeValue,
      @NonNull View freeSpace1, @NonNull View freeSpace2, @NonNull View freeSpace3,
      @NonNull View freeSpace4, @NonNull ProgressBar progressBar,
      @NonNull TextView smartphoneDateTimeTitle, @NonNull TextView smartphoneDateTimeValue,
      @NonNull TextView synchronizeButton) {
    this.rootView = rootView;
    this.deviceDateTimeTitle = deviceDateTimeTitle;
    this.deviceDateTimeValue = deviceDateTimeValue;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.progressBar = progressBar;
    this.smartphoneDateTimeTitle = smartphoneDateTimeTitle;
    this.smartphoneDateTimeValue = smartphoneDateTimeValue;
    this.synchronizeButton = synchronizeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout parameters generated
    // for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the return value is the layout root itself; the
    // parent, when present, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_time_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. Attaching precedes bind, so the root
      // stays in the parent if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the view that was not found.
    int id;
    // For example, if smartphone_date_time_value is missing, the two device views, the four
    // free-space views, the progress bar and the smartphone title are found first, and the break
    // leaves id holding R.id.smartphone_date_time_value.
    missingId: {
      id = R.id.device_date_time_title;
      TextView deviceDateTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceDateTimeTitle == null) {
        break missingId;
      }

      id = R.id.device_date_time_value;
      TextView deviceDateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceDateTimeValue == null) {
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

      id = R.id.smartphone_date_time_title;
      TextView smartphoneDateTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartphoneDateTimeTitle == null) {
        break missingId;
      }

      id = R.id.smartphone_date_time_value;
      TextView smartphoneDateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (smartphoneDateTimeValue == null) {
        break missingId;
      }

      id = R.id.synchronize_button;
      TextView synchronizeButton = ViewBindings.findChildViewById(rootView, id);
      if (synchronizeButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all ten lookups succeed, and a root of
      // another class throws ClassCastException here.
      return new ActivityTimeSettingsBinding((ConstraintLayout) rootView, deviceDateTimeTitle,
          deviceDateTimeValue, freeSpace1, freeSpace2, freeSpace3, freeSpace4, progressBar,
          smartphoneDateTimeTitle, smartphoneDateTimeValue, synchronizeButton);
    }
    // Resolves the integer id to its package:type/entry resource name so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException for a required view that is absent, with the message giving its
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

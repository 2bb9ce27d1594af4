/*
 * Wraps the views of the activity_display_head layout so callers reach each one through a typed
 * final field instead of repeated lookups by ID. Instances come only from bind, either called
 * directly on an existing view tree or reached through the inflate overloads, which inflate the
 * layout and hand its root to bind. bind searches for each required child in a fixed order, stops
 * at the first one it cannot find and throws, so a binding object exists only when every field has
 * a view. getRoot returns the top-level ConstraintLayout that the caller places on screen or adds
 * to a parent.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Holds references only and does not create, copy or change any view, so its fields stay
 * meaningful only while the tree that bind received is the one in use.
 */
public final class ActivityDisplayHeadBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; unlike the public fields it is not looked
   * up by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batteryLowError;

  @NonNull
  public final TextView buttonErrors;

  @NonNull
  public final TextView buttonGraph;

  @NonNull
  public final TextView buttonInfo;

  @NonNull
  public final View buttonLeftSpace;

  @NonNull
  public final View buttonRightSpace;

  /**
   * Typed as FrameLayout rather than TextView, so code using this field gets a container. If the
   * layout declares another element type for button_settings, bind fails at that lookup with a
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final FrameLayout buttonSettings;

  @NonNull
  public final TextView connectedDevName;

  @NonNull
  public final View footerBackground;

  @NonNull
  public final View footerSpace;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final View headerRightSpace;

  @NonNull
  public final View leftPanel;

  /**
   * Fragments are hosted inside this view; the binding only exposes it and never adds or replaces
   * a fragment itself.
   */
  @NonNull
  public final FragmentContainerView mainCenter;

  @NonNull
  public final View mainLeftSpace;

  @NonNull
  public final View mainRightSpace;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationText;

  /**
   * Its layout ID is spelled progressBar, unlike the snake_case IDs of the other views, and the
   * other bindings in this package look up the same R.id.progressBar name.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusDisplay;

  @NonNull
  public final TextView timeDisplay;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final View warningRightSpace;

  @NonNull
  public final View warningSection;

  @NonNull
  public final TextView warningText;

  /**
   * Private, so bind is the only way to build an instance, which is what keeps the non-null
   * annotation on every field true.
   */
  private ActivityDisplayHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batteryLowError, @NonNull TextView buttonErrors,
      @NonNull TextView buttonGraph, @NonNull TextView buttonInfo,
      @NonNull View buttonLeftSpace, @NonNull View buttonRightSpace,
      @NonNull FrameLayout buttonSettings, @NonNull TextView connectedDevName,
      @NonNull View footerBackground, @NonNull View footerSpace,
      @NonNull View headerBackground, @NonNull View headerRightSpace, @NonNull View leftPanel,
      @NonNull FragmentContainerView mainCenter, @NonNull View mainLeftSpace,
      @NonNull View mainRightSpace, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationText, @NonNull ProgressBar progressBar,
      @NonNull TextView statusDisplay, @NonNull TextView timeDisplay,
      @NonNull ImageView warningIcon, @NonNull View warningRightSpace,
      @NonNull View warningSection, @NonNull TextView warningText) {
    // Plain assignments with no checks; the null checks have already happened in bind before this
    // constructor is reached.
    this.rootView = rootView;
    this.batteryLowError = batteryLowError;
    this.buttonErrors = buttonErrors;
    this.buttonGraph = buttonGraph;
    this.buttonInfo = buttonInfo;
    this.buttonLeftSpace = buttonLeftSpace;
    this.buttonRightSpace = buttonRightSpace;
    this.buttonSettings = buttonSettings;
    this.connectedDevName = connectedDevName;
    this.footerBackground = footerBackground;
    this.footerSpace = footerSpace;
    this.headerBackground = headerBackground;
    this.headerRightSpace = headerRightSpace;
    this.leftPanel = leftPanel;
    this.mainCenter = mainCenter;
    this.mainLeftSpace = mainLeftSpace;
    this.mainRightSpace = mainRightSpace;
    this.notificationIcon = notificationIcon;
    this.notificationText = notificationText;
    this.progressBar = progressBar;
    this.statusDisplay = statusDisplay;
    this.timeDisplay = timeDisplay;
    this.warningIcon = warningIcon;
    this.warningRightSpace = warningRightSpace;
    this.warningSection = warningSection;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout on every call; the binding itself is not a View, so this
    // is what a caller passes to setContentView or adds to a container.
    return rootView;
  }

  @NonNull
  public static ActivityDisplayHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root gets no layout parameters from a
    // parent and is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisplayHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become matching layout
    // parameters; attachToRoot is always false here because attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_display_head, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a view is missing the exception is thrown even
    // though the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDisplayHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labeled block straight to the error path below; the block
    // can only end normally through its return, so that path is reached only by a break.
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that failed,
      // which the error message reports. Lookups run in this fixed order, so when several views
      // are missing only the first in this sequence is named.
      id = R.id.battery_low_error;
      TextView batteryLowError = ViewBindings.findChildViewById(rootView, id);
      if (batteryLowError == null) {
        break missingId;
      }

      id = R.id.button_errors;
      TextView buttonErrors = ViewBindings.findChildViewById(rootView, id);
      if (buttonErrors == null) {
        break missingId;
      }

      id = R.id.button_graph;
      TextView buttonGraph = ViewBindings.findChildViewById(rootView, id);
      if (buttonGraph == null) {
        break missingId;
      }

      id = R.id.button_info;
      TextView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.button_left_space;
      View buttonLeftSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeftSpace == null) {
        break missingId;
      }

      id = R.id.button_right_space;
      View buttonRightSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonRightSpace == null) {
        break missingId;
      }

      id = R.id.button_settings;
      FrameLayout buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.connected_dev_name;
      TextView connectedDevName = ViewBindings.findChildViewById(rootView, id);
      if (connectedDevName == null) {
        break missingId;
      }

      id = R.id.footer_background;
      View footerBackground = ViewBindings.findChildViewById(rootView, id);
      if (footerBackground == null) {
        break missingId;
      }

      id = R.id.footer_space;
      View footerSpace = ViewBindings.findChildViewById(rootView, id);
      if (footerSpace == null) {
        break missingId;
      }

      id = R.id.header_background;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.header_right_space;
      View headerRightSpace = ViewBindings.findChildViewById(rootView, id);
      if (headerRightSpace == null) {
        break missingId;
      }

      id = R.id.left_panel;
      View leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.main_center;
      FragmentContainerView mainCenter = ViewBindings.findChildViewById(rootView, id);
      if (mainCenter == null) {
        break missingId;
      }

      id = R.id.main_left_space;
      View mainLeftSpace = ViewBindings.findChildViewById(rootView, id);
      if (mainLeftSpace == null) {
        break missingId;
      }

      id = R.id.main_right_space;
      View mainRightSpace = ViewBindings.findChildViewById(rootView, id);
      if (mainRightSpace == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_display;
      TextView statusDisplay = ViewBindings.findChildViewById(rootView, id);
      if (statusDisplay == null) {
        break missingId;
      }

      id = R.id.time_display;
      TextView timeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (timeDisplay == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warning_right_space;
      View warningRightSpace = ViewBindings.findChildViewById(rootView, id);
      if (warningRightSpace == null) {
        break missingId;
      }

      id = R.id.warning_section;
      View warningSection = ViewBindings.findChildViewById(rootView, id);
      if (warningSection == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; binding a tree with
      // another root type throws a ClassCastException here, after every child lookup has already
      // succeeded.
      return new ActivityDisplayHeadBinding((ConstraintLayout) rootView, batteryLowError,
          buttonErrors, buttonGraph, buttonInfo, buttonLeftSpace, buttonRightSpace, buttonSettings,
          connectedDevName, footerBackground, footerSpace, headerBackground, headerRightSpace,
          leftPanel, mainCenter, mainLeftSpace, mainRightSpace, notificationIcon, notificationText,
          progressBar, statusDisplay, timeDisplay, warningIcon, warningRightSpace, warningSection,
          warningText);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, so if
    // warning_text is the first missing view the message ends in id/warning_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

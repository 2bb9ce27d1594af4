/*
 * Exposes the twenty-seven child views of the activity_logs_events layout as final public fields.
 * These are title and value text views in pairs, two period check boxes with an editable custom
 * period field, three text views named as buttons, a progress bar, a scroll view and five
 * free_space views. inflate creates the view tree and hands its root to bind, or a caller passes
 * an already inflated root to bind directly. bind looks up every id in a fixed alphabetical order,
 * keeping the current id in a local so a failed lookup can be reported by name. Only when all
 * lookups succeed does it cast the root to ConstraintLayout and call the private constructor.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityLogsEventsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, so the fields below are all
   * descendants of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox allPeriodCheckbox;

  @NonNull
  public final TextView allPeriodText;

  @NonNull
  public final TextView argumentsTitle;

  @NonNull
  public final TextView argumentsValue;

  @NonNull
  public final TextView authorizationLevelTitle;

  @NonNull
  public final TextView authorizationLevelValue;

  @NonNull
  public final CheckBox customPeriodCheckbox;

  @NonNull
  public final TextView customPeriodTitle;

  /**
   * The only EditText in this binding; the view with this id must be an EditText, or the typed
   * assignment in bind fails.
   */
  @NonNull
  public final EditText customPeriodValue;

  @NonNull
  public final TextView dateTimeTitle;

  @NonNull
  public final TextView dateTimeValue;

  @NonNull
  public final TextView downloadLogsBtn;

  @NonNull
  public final TextView errorsTitle;

  @NonNull
  public final TextView errorsValue;

  @NonNull
  public final TextView eventsTitle;

  @NonNull
  public final TextView eventsValue;

  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final View freeSpace5;

  @NonNull
  public final TextView jrnlCntTitle;

  @NonNull
  public final TextView jrnlCntValue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resetBtn;

  @NonNull
  public final TextView saveToFileBtn;

  @NonNull
  public final ScrollView textScrollview;

  /**
   * Private, so instances exist only after bind has found every one of the twenty-seven views; no
   * field is ever null.
   */
  private ActivityLogsEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox allPeriodCheckbox, @NonNull TextView allPeriodText,
      @NonNull TextView argumentsTitle, @NonNull TextView argumentsValue,
      @NonNull TextView authorizationLevelTitle, @NonNull TextView authorizationLevelValue,
      @NonNull CheckBox customPeriodCheckbox, @NonNull TextView customPeriodTitle,
      @NonNull EditText customPeriodValue, @NonNull TextView dateTimeTitle,
      @NonNull TextView dateTimeValue, @NonNull TextView downloadLogsBtn,
      @NonNull TextView errorsTitle, @NonNull TextView errorsValue, @NonNull TextView eventsTitle,
      @NonNull TextView eventsValue, @NonNull View freeSpace0, @NonNull View freeSpace1,
      @NonNull View freeSpace2, @NonNull View freeSpace4, @NonNull View freeSpace5,
      @NonNull TextView jrnlCntTitle, @NonNull TextView jrnlCntValue,
      @NonNull ProgressBar progressBar, @NonNull TextView resetBtn,
      @NonNull TextView saveToFileBtn, @NonNull ScrollView textScrollview) {
    this.rootView = rootView;
    this.allPeriodCheckbox = allPeriodCheckbox;
    this.allPeriodText = allPeriodText;
    this.argumentsTitle = argumentsTitle;
    this.argumentsValue = argumentsValue;
    this.authorizationLevelTitle = authorizationLevelTitle;
    this.authorizationLevelValue = authorizationLevelValue;
    this.customPeriodCheckbox = customPeriodCheckbox;
    this.customPeriodTitle = customPeriodTitle;
    this.customPeriodValue = customPeriodValue;
    this.dateTimeTitle = dateTimeTitle;
    this.dateTimeValue = dateTimeValue;
    this.downloadLogsBtn = downloadLogsBtn;
    this.errorsTitle = errorsTitle;
    this.errorsValue = errorsValue;
    this.eventsTitle = eventsTitle;
    this.eventsValue = eventsValue;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.jrnlCntTitle = jrnlCntTitle;
    this.jrnlCntValue = jrnlCntValue;
    this.progressBar = progressBar;
    this.resetBtn = resetBtn;
    this.saveToFileBtn = saveToFileBtn;
    this.textScrollview = textScrollview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogsEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no LayoutParams from its XML attributes and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogsEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; attaching happens separately below,
    // so a false attachToParent leaves the root free to be added elsewhere.
    View root = inflater.inflate(R.layout.activity_logs_events, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogsEventsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    // Ids are checked alphabetically; with several views missing, only the earliest one in this
    // order is reported, for example all_period_checkbox ahead of text_scrollview.
    missingId: {
      id = R.id.all_period_checkbox;
      // findChildViewById returns the type of the variable it is assigned to, so a view with this
      // id but of another class fails with ClassCastException here, not with the missing-view
      // exception.
      CheckBox allPeriodCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (allPeriodCheckbox == null) {
        break missingId;
      }

      id = R.id.all_period_text;
      TextView allPeriodText = ViewBindings.findChildViewById(rootView, id);
      if (allPeriodText == null) {
        break missingId;
      }

      id = R.id.arguments_title;
      TextView argumentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (argumentsTitle == null) {
        break missingId;
      }

      id = R.id.arguments_value;
      TextView argumentsValue = ViewBindings.findChildViewById(rootView, id);
      if (argumentsValue == null) {
        break missingId;
      }

      id = R.id.authorization_level_title;
      TextView authorizationLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorizationLevelTitle == null) {
        break missingId;
      }

      id = R.id.authorization_level_value;
      TextView authorizationLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (authorizationLevelValue == null) {
        break missingId;
      }

      id = R.id.custom_period_checkbox;
      CheckBox customPeriodCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (customPeriodCheckbox == null) {
        break missingId;
      }

      id = R.id.custom_period_title;
      TextView customPeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (customPeriodTitle == null) {
        break missingId;
      }

      id = R.id.custom_period_value;
      EditText customPeriodValue = ViewBindings.findChildViewById(rootView, id);
      if (customPeriodValue == null) {
        break missingId;
      }

      id = R.id.date_time_title;
      TextView dateTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTitle == null) {
        break missingId;
      }

      id = R.id.date_time_value;
      TextView dateTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeValue == null) {
        break missingId;
      }

      id = R.id.download_logs_btn;
      TextView downloadLogsBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadLogsBtn == null) {
        break missingId;
      }

      id = R.id.errors_title;
      TextView errorsTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorsTitle == null) {
        break missingId;
      }

      id = R.id.errors_value;
      TextView errorsValue = ViewBindings.findChildViewById(rootView, id);
      if (errorsValue == null) {
        break missingId;
      }

      id = R.id.events_title;
      TextView eventsTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventsTitle == null) {
        break missingId;
      }

      id = R.id.events_value;
      TextView eventsValue = ViewBindings.findChildViewById(rootView, id);
      if (eventsValue == null) {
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

      id = R.id.jrnl_cnt_title;
      TextView jrnlCntTitle = ViewBindings.findChildViewById(rootView, id);
      if (jrnlCntTitle == null) {
        break missingId;
      }

      id = R.id.jrnl_cnt_value;
      TextView jrnlCntValue = ViewBindings.findChildViewById(rootView, id);
      if (jrnlCntValue == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      TextView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.save_to_file_btn;
      TextView saveToFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToFileBtn == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all twenty-seven lookups returned
      // a view.
      id = R.id.text_scrollview;
      ScrollView textScrollview = ViewBindings.findChildViewById(rootView, id);
      if (textScrollview == null) {
        break missingId;
      }

      // The cast needs the root itself to be a ConstraintLayout, even though the children were
      // found under it.
      return new ActivityLogsEventsBinding((ConstraintLayout) rootView, allPeriodCheckbox,
          allPeriodText, argumentsTitle, argumentsValue, authorizationLevelTitle,
          authorizationLevelValue, customPeriodCheckbox, customPeriodTitle, customPeriodValue,
          dateTimeTitle, dateTimeValue, downloadLogsBtn, errorsTitle, errorsValue, eventsTitle,
          eventsValue, freeSpace0, freeSpace1, freeSpace2, freeSpace4, freeSpace5, jrnlCntTitle,
          jrnlCntValue, progressBar, resetBtn, saveToFileBtn, textScrollview);
    }
    // Example: if the custom_period_value view is missing, the first eight lookups succeed, id
    // becomes R.id.custom_period_value, and the break skips the constructor; the message then
    // reads "Missing required view with ID: " followed by a name such as
    // package:id/custom_period_value.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind declare nothing, and a missing view
    // surfaces at binding time rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

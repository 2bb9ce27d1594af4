/*
 * Binds the views of the activity_logs_measurements layout to typed fields, so callers reach them
 * without doing their own lookups. A caller either inflates the layout through one of the inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which looks up each
 * id in a fixed order and calls the private constructor only after all lookups succeed. A binding
 * therefore holds either every view or none, because the first missing id aborts with an exception
 * that names it. All fields are final and set once, so each binding stays tied to the view tree it
 * was built from.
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

/**
 * Instances are created only by bind, so any instance a caller holds already has all of its view
 * fields filled with views from one inflated tree.
 */
public final class ActivityLogsMeasurementsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the layout root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox allPeriodCheckbox;

  @NonNull
  public final TextView allPeriodText;

  @NonNull
  public final CheckBox customPeriodCheckbox;

  @NonNull
  public final TextView customPeriodTitle;

  @NonNull
  public final EditText customPeriodValue;

  @NonNull
  public final TextView dateTimeTitle;

  @NonNull
  public final TextView dateTimeValue;

  /**
   * Declared as TextView although named like a button, so only TextView methods are available on
   * it. If the layout puts a view of an unrelated class under this id, the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TextView downloadLogsBtn;

  /**
   * The freeSpace fields are typed as plain View, so a caller must cast before using anything
   * beyond View methods. The lookups in bind still require each of them to be present.
   */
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
  public final TextView logsSavePeriodSaveBtn;

  @NonNull
  public final TextView logsSavePeriodTitle;

  @NonNull
  public final EditText logsSavePeriodValue;

  @NonNull
  public final TextView negativeVolumeTitle;

  @NonNull
  public final TextView negativeVolumeValue;

  @NonNull
  public final TextView positiveVolumeTitle;

  @NonNull
  public final TextView positiveVolumeValue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resetBtn;

  @NonNull
  public final TextView saveToFileBtn;

  @NonNull
  public final ScrollView textScrollview;

  @NonNull
  public final TextView totalVolumeTitle;

  @NonNull
  public final TextView totalVolumeValue;

  private ActivityLogsMeasurementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox allPeriodCheckbox, @NonNull TextView allPeriodText,
      @NonNull CheckBox customPeriodCheckbox, @NonNull TextView customPeriodTitle,
      @NonNull EditText customPeriodValue, @NonNull TextView dateTimeTitle,
      @NonNull TextView dateTimeValue, @NonNull TextView downloadLogsBtn,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace4, @NonNull View freeSpace5, @NonNull TextView jrnlCntTitle,
      @NonNull TextView jrnlCntValue, @NonNull TextView logsSavePeriodSaveBtn,
      @NonNull TextView logsSavePeriodTitle, @NonNull EditText logsSavePeriodValue,
      @NonNull TextView negativeVolumeTitle, @NonNull TextView negativeVolumeValue,
      @NonNull TextView positiveVolumeTitle, @NonNull TextView positiveVolumeValue,
      @NonNull ProgressBar progressBar, @NonNull TextView resetBtn,
      @NonNull TextView saveToFileBtn, @NonNull ScrollView textScrollview,
      @NonNull TextView totalVolumeTitle, @NonNull TextView totalVolumeValue) {
    this.rootView = rootView;
    this.allPeriodCheckbox = allPeriodCheckbox;
    this.allPeriodText = allPeriodText;
    this.customPeriodCheckbox = customPeriodCheckbox;
    this.customPeriodTitle = customPeriodTitle;
    this.customPeriodValue = customPeriodValue;
    this.dateTimeTitle = dateTimeTitle;
    this.dateTimeValue = dateTimeValue;
    this.downloadLogsBtn = downloadLogsBtn;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.jrnlCntTitle = jrnlCntTitle;
    this.jrnlCntValue = jrnlCntValue;
    this.logsSavePeriodSaveBtn = logsSavePeriodSaveBtn;
    this.logsSavePeriodTitle = logsSavePeriodTitle;
    this.logsSavePeriodValue = logsSavePeriodValue;
    this.negativeVolumeTitle = negativeVolumeTitle;
    this.negativeVolumeValue = negativeVolumeValue;
    this.positiveVolumeTitle = positiveVolumeTitle;
    this.positiveVolumeValue = positiveVolumeValue;
    this.progressBar = progressBar;
    this.resetBtn = resetBtn;
    this.saveToFileBtn = saveToFileBtn;
    this.textScrollview = textScrollview;
    this.totalVolumeTitle = totalVolumeTitle;
    this.totalVolumeValue = totalVolumeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout instance that bind received, so attaching or removing it
    // affects the tree the fields point into.
    return rootView;
  }

  @NonNull
  public static ActivityLogsMeasurementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the inflated root gets no layout params from a
    // container. A caller that needs parent-based sizing should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogsMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false, so LayoutInflater can take layout params from parent while
    // still returning the layout's own root rather than parent. Attaching afterwards keeps the
    // returned view the root that bind expects.
    View root = inflater.inflate(R.layout.activity_logs_measurements, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws
    // NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogsMeasurementsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Setting id before each lookup means that after a break, id still holds the failing id. The
    // order of the steps decides which id is reported when several views are missing, for example
    // a missing all_period_checkbox is reported ahead of a missing total_volume_value.
    missingId: {
      id = R.id.all_period_checkbox;
      // The lookup is generic, so the result is cast to the declared type on assignment. A view of
      // the wrong class under this id gives ClassCastException here instead of a missing-view
      // error.
      CheckBox allPeriodCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (allPeriodCheckbox == null) {
        break missingId;
      }

      id = R.id.all_period_text;
      TextView allPeriodText = ViewBindings.findChildViewById(rootView, id);
      if (allPeriodText == null) {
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

      id = R.id.logs_save_period_save_btn;
      TextView logsSavePeriodSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (logsSavePeriodSaveBtn == null) {
        break missingId;
      }

      id = R.id.logs_save_period_title;
      TextView logsSavePeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (logsSavePeriodTitle == null) {
        break missingId;
      }

      id = R.id.logs_save_period_value;
      EditText logsSavePeriodValue = ViewBindings.findChildViewById(rootView, id);
      if (logsSavePeriodValue == null) {
        break missingId;
      }

      id = R.id.negative_volume_title;
      TextView negativeVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (negativeVolumeTitle == null) {
        break missingId;
      }

      id = R.id.negative_volume_value;
      TextView negativeVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (negativeVolumeValue == null) {
        break missingId;
      }

      id = R.id.positive_volume_title;
      TextView positiveVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (positiveVolumeTitle == null) {
        break missingId;
      }

      id = R.id.positive_volume_value;
      TextView positiveVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (positiveVolumeValue == null) {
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

      id = R.id.text_scrollview;
      ScrollView textScrollview = ViewBindings.findChildViewById(rootView, id);
      if (textScrollview == null) {
        break missingId;
      }

      id = R.id.total_volume_title;
      TextView totalVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalVolumeTitle == null) {
        break missingId;
      }

      id = R.id.total_volume_value;
      TextView totalVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (totalVolumeValue == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast requires the root passed to bind to be
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityLogsMeasurementsBinding((ConstraintLayout) rootView, allPeriodCheckbox,
          allPeriodText, customPeriodCheckbox, customPeriodTitle, customPeriodValue, dateTimeTitle,
          dateTimeValue, downloadLogsBtn, freeSpace0, freeSpace1, freeSpace2, freeSpace4, freeSpace5,
          jrnlCntTitle, jrnlCntValue, logsSavePeriodSaveBtn, logsSavePeriodTitle,
          logsSavePeriodValue, negativeVolumeTitle, negativeVolumeValue, positiveVolumeTitle,
          positiveVolumeValue, progressBar, resetBtn, saveToFileBtn, textScrollview,
          totalVolumeTitle, totalVolumeValue);
    }
    // Converts the numeric id into its full resource name so the message is readable. For example,
    // if custom_period_checkbox is the first missing view, the message ends in
    // id/custom_period_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

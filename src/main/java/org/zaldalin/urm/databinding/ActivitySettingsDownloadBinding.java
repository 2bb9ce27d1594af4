/*
 * Wraps the views of the activity_settings_download layout in one object, so callers reach them as
 * typed fields rather than through repeated id lookups. The inflate overloads build the view tree
 * from R.layout.activity_settings_download and pass its root to bind, and bind can also be called
 * on a tree inflated elsewhere. bind looks up each of the eighteen required child views and calls
 * the private constructor only once all are found, so every instance holds a non-null reference
 * for each field. No field is reassigned after construction, and the class keeps no other state.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivitySettingsDownloadBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed ConstraintLayout because bind casts the layout's root
   * to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView applyBtn;

  @NonNull
  public final TextView deviceSettingsTitle;

  @NonNull
  public final ScrollView deviceSettingsView;

  @NonNull
  public final TextView deviceSettingsViewText;

  @NonNull
  public final View emptySpace0;

  @NonNull
  public final TextView fileContentTitle;

  @NonNull
  public final TextView fileNamesTitles;

  /**
   * The emptySpace and freeSpace fields are declared as plain View, so bind accepts any widget
   * class carrying those ids.
   */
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
  public final ProgressBar progressBar;

  @NonNull
  public final TextView saveToFileBtn;

  /**
   * This class sets no adapter or layout manager on the list; that set-up is left to whoever holds
   * the binding.
   */
  @NonNull
  public final RecyclerView settingsListRecyclerView;

  @NonNull
  public final ScrollView settingsView;

  @NonNull
  public final TextView settingsViewText;

  /**
   * Private, so bind is the only way to build an instance; it stores the references it is given as
   * they are.
   */
  private ActivitySettingsDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView applyBtn, @NonNull TextView deviceSettingsTitle,
      @NonNull ScrollView deviceSettingsView, @NonNull TextView deviceSettingsViewText,
      @NonNull View emptySpace0, @NonNull TextView fileContentTitle,
      @NonNull TextView fileNamesTitles, @NonNull View freeSpace0, @NonNull View freeSpace1,
      @NonNull View freeSpace2, @NonNull View freeSpace3, @NonNull View freeSpace4,
      @NonNull View freeSpace5, @NonNull ProgressBar progressBar, @NonNull TextView saveToFileBtn,
      @NonNull RecyclerView settingsListRecyclerView, @NonNull ScrollView settingsView,
      @NonNull TextView settingsViewText) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.deviceSettingsTitle = deviceSettingsTitle;
    this.deviceSettingsView = deviceSettingsView;
    this.deviceSettingsViewText = deviceSettingsViewText;
    this.emptySpace0 = emptySpace0;
    this.fileContentTitle = fileContentTitle;
    this.fileNamesTitles = fileNamesTitles;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.progressBar = progressBar;
    this.saveToFileBtn = saveToFileBtn;
    this.settingsListRecyclerView = settingsListRecyclerView;
    this.settingsView = settingsView;
    this.settingsViewText = settingsViewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is left unattached and gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivitySettingsDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build the root's LayoutParams
    // for the parent's type without adding the root yet.
    View root = inflater.inflate(R.layout.activity_settings_download, parent, false);
    // Attaching here instead of inside inflate keeps the returned view as the layout's own root,
    // since inflating with attach set to true would return parent instead. parent must be non-null
    // whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsDownloadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id;
    // Lookups run in the order below and stop at the first miss, so only one id is reported. For
    // example, if apply_btn is found but device_settings_title is not, id still holds
    // R.id.device_settings_title when the block is left.
    missingId: {
      // Ids such as apply_btn and progressBar are also bound by other layouts, but the search
      // covers only rootView's children, so it finds this layout's copy.
      id = R.id.apply_btn;
      // findChildViewById returns whatever type the assignment asks for, so a view of the wrong
      // class under this id fails here with ClassCastException rather than reaching the null
      // check.
      TextView applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.device_settings_title;
      TextView deviceSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsTitle == null) {
        break missingId;
      }

      id = R.id.device_settings_view;
      ScrollView deviceSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsView == null) {
        break missingId;
      }

      id = R.id.device_settings_view_text;
      TextView deviceSettingsViewText = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettingsViewText == null) {
        break missingId;
      }

      id = R.id.empty_space0;
      View emptySpace0 = ViewBindings.findChildViewById(rootView, id);
      if (emptySpace0 == null) {
        break missingId;
      }

      id = R.id.file_content_title;
      TextView fileContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fileContentTitle == null) {
        break missingId;
      }

      id = R.id.file_names_titles;
      TextView fileNamesTitles = ViewBindings.findChildViewById(rootView, id);
      if (fileNamesTitles == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_to_file_btn;
      TextView saveToFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveToFileBtn == null) {
        break missingId;
      }

      id = R.id.settings_list_recyclerView;
      RecyclerView settingsListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.settings_view;
      ScrollView settingsView = ViewBindings.findChildViewById(rootView, id);
      if (settingsView == null) {
        break missingId;
      }

      id = R.id.settings_view_text;
      TextView settingsViewText = ViewBindings.findChildViewById(rootView, id);
      if (settingsViewText == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivitySettingsDownloadBinding((ConstraintLayout) rootView, applyBtn,
          deviceSettingsTitle, deviceSettingsView, deviceSettingsViewText, emptySpace0,
          fileContentTitle, fileNamesTitles, freeSpace0, freeSpace1, freeSpace2, freeSpace3,
          freeSpace4, freeSpace5, progressBar, saveToFileBtn, settingsListRecyclerView, settingsView,
          settingsViewText);
    }
    // getResourceName gives the full package:type/entry form, so in the example above the message
    // ends in id/device_settings_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

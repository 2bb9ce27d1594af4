/*
 * Binds the views of the activity_us_signal_stgs layout to typed fields, so an activity reaches
 * them without repeated lookups. Either inflate overload inflates the layout and passes its root
 * to bind. bind looks up every child by id and stops at the first absent one with a
 * NullPointerException that names it. When all are found, it builds one holder whose fields are
 * final and set once in the constructor. The fields cover text views, edit texts, plain views and
 * a progress bar, all inside the same ConstraintLayout tree.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Instances come only from bind, because the constructor is private, so every field refers to a
 * view under rootView.
 */
public final class ActivityUsSignalStgsBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; it is private, so callers reach it only through
   * the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three channel titles and channelsSum are TextViews found under rootView in bind; setting
   * their text changes the shown layout directly.
   */
  @NonNull
  public final TextView channel1Title;

  @NonNull
  public final TextView channel2Title;

  @NonNull
  public final TextView channel3Title;

  @NonNull
  public final TextView channelsSum;

  /**
   * The spacer fields are typed as plain View, so they offer no text or widget-specific API to
   * callers.
   */
  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final View freeSpace5;

  @NonNull
  public final View freeSpace6;

  /**
   * The impedance and zero readouts are TextViews, so they show text but take no typing, unlike
   * the EditText fields further down.
   */
  @NonNull
  public final TextView impedanceChannel1Value;

  @NonNull
  public final TextView impedanceChannel2Value;

  @NonNull
  public final TextView impedanceChannel3Value;

  @NonNull
  public final TextView impedanceSumValue;

  @NonNull
  public final TextView impedanceTitle;

  /**
   * Found by the id progressBar, the one camelCase id in this layout, so a rename on either side
   * must keep the two matching.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView pulseCntTitle;

  /**
   * pulseCntValue and the other EditText fields hold whatever text the user typed; nothing here
   * parses it or checks its range.
   */
  @NonNull
  public final EditText pulseCntValue;

  /**
   * saveBtn, settingsBtn and signalSearchBtn are typed as TextView, so any click handling goes
   * through the general View listener API.
   */
  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView searchWindowTitle;

  @NonNull
  public final EditText searchWindowValue;

  @NonNull
  public final TextView settingsBtn;

  @NonNull
  public final TextView signalFreqTitle;

  @NonNull
  public final EditText signalFreqValue;

  @NonNull
  public final TextView signalSearchBtn;

  @NonNull
  public final TextView thresholdLevelTitle;

  @NonNull
  public final EditText thresholdLevelValue;

  @NonNull
  public final TextView windowBeginTitle;

  @NonNull
  public final EditText windowBeginValue;

  @NonNull
  public final TextView zeroChannel1Value;

  @NonNull
  public final TextView zeroChannel2Value;

  @NonNull
  public final TextView zeroChannel3Value;

  @NonNull
  public final TextView zeroTitle;

  private ActivityUsSignalStgsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView channel1Title, @NonNull TextView channel2Title,
      @NonNull TextView channel3Title, @NonNull TextView channelsSum, @NonNull View freeSpace1,
      @NonNull View freeSpace2, @NonNull View freeSpace4, @NonNull View freeSpace5,
      @NonNull View freeSpace6, @NonNull TextView impedanceChannel1Value,
      @NonNull TextView impedanceChannel2Value, @NonNull TextView impedanceChannel3Value,
      @NonNull TextView impedanceSumValue, @NonNull TextView impedanceTitle,
      @NonNull ProgressBar progressBar, @NonNull TextView pulseCntTitle,
      @NonNull EditText pulseCntValue, @NonNull TextView saveBtn,
      @NonNull TextView searchWindowTitle, @NonNull EditText searchWindowValue,
      @NonNull TextView settingsBtn, @NonNull TextView signalFreqTitle,
      @NonNull EditText signalFreqValue, @NonNull TextView signalSearchBtn,
      @NonNull TextView thresholdLevelTitle, @NonNull EditText thresholdLevelValue,
      @NonNull TextView windowBeginTitle, @NonNull EditText windowBeginValue,
      @NonNull TextView zeroChannel1Value, @NonNull TextView zeroChannel2Value,
      @NonNull TextView zeroChannel3Value, @NonNull TextView zeroTitle) {
    this.rootView = rootView;
    this.channel1Title = channel1Title;
    this.channel2Title = channel2Title;
    this.channel3Title = channel3Title;
    this.channelsSum = channelsSum;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.impedanceChannel1Value = impedanceChannel1Value;
    this.impedanceChannel2Value = impedanceChannel2Value;
    this.impedanceChannel3Value = impedanceChannel3Value;
    this.impedanceSumValue = impedanceSumValue;
    this.impedanceTitle = impedanceTitle;
    this.progressBar = progressBar;
    this.pulseCntTitle = pulseCntTitle;
    this.pulseCntValue = pulseCntValue;
    this.saveBtn = saveBtn;
    this.searchWindowTitle = searchWindowTitle;
    this.searchWindowValue = searchWindowValue;
    this.settingsBtn = settingsBtn;
    this.signalFreqTitle = signalFreqTitle;
    this.signalFreqValue = signalFreqValue;
    this.signalSearchBtn = signalSearchBtn;
    this.thresholdLevelTitle = thresholdLevelTitle;
    this.thresholdLevelValue = thresholdLevelValue;
    this.windowBeginTitle = windowBeginTitle;
    this.windowBeginValue = windowBeginValue;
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

  /**
   * Inflates with no parent and no attaching, so the root gets no parent layout params and the
   * caller must place it.
   */
  @NonNull
  public static ActivityUsSignalStgsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsSignalStgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent, which is the view bind needs; attaching is then done by hand. A non-null parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_us_signal_stgs, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose subtree holds every id below. The lookups run in alphabetical
   * order of id name and stop at the first one that yields null.
   */
  @NonNull
  public static ActivityUsSignalStgsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    // A break leaves this block and skips the constructor call, so only the lines after the block,
    // which build and throw the exception, run.
    missingId: {
      id = R.id.channel_1_title;
      TextView channel1Title = ViewBindings.findChildViewById(rootView, id);
      if (channel1Title == null) {
        break missingId;
      }

      id = R.id.channel_2_title;
      TextView channel2Title = ViewBindings.findChildViewById(rootView, id);
      if (channel2Title == null) {
        break missingId;
      }

      id = R.id.channel_3_title;
      TextView channel3Title = ViewBindings.findChildViewById(rootView, id);
      if (channel3Title == null) {
        break missingId;
      }

      id = R.id.channels_sum;
      TextView channelsSum = ViewBindings.findChildViewById(rootView, id);
      if (channelsSum == null) {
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

      id = R.id.free_space6;
      View freeSpace6 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace6 == null) {
        break missingId;
      }

      id = R.id.impedance_channel_1_value;
      TextView impedanceChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (impedanceChannel1Value == null) {
        break missingId;
      }

      id = R.id.impedance_channel_2_value;
      TextView impedanceChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (impedanceChannel2Value == null) {
        break missingId;
      }

      id = R.id.impedance_channel_3_value;
      TextView impedanceChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (impedanceChannel3Value == null) {
        break missingId;
      }

      id = R.id.impedance_sum_value;
      TextView impedanceSumValue = ViewBindings.findChildViewById(rootView, id);
      if (impedanceSumValue == null) {
        break missingId;
      }

      id = R.id.impedance_title;
      TextView impedanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (impedanceTitle == null) {
        break missingId;
      }

      // Uses the camelCase id progressBar, unlike the snake_case ids around it.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pulse_cnt_title;
      TextView pulseCntTitle = ViewBindings.findChildViewById(rootView, id);
      if (pulseCntTitle == null) {
        break missingId;
      }

      id = R.id.pulse_cnt_value;
      EditText pulseCntValue = ViewBindings.findChildViewById(rootView, id);
      if (pulseCntValue == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.search_window_title;
      TextView searchWindowTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchWindowTitle == null) {
        break missingId;
      }

      id = R.id.search_window_value;
      EditText searchWindowValue = ViewBindings.findChildViewById(rootView, id);
      if (searchWindowValue == null) {
        break missingId;
      }

      id = R.id.settings_btn;
      TextView settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.signal_freq_title;
      TextView signalFreqTitle = ViewBindings.findChildViewById(rootView, id);
      if (signalFreqTitle == null) {
        break missingId;
      }

      id = R.id.signal_freq_value;
      EditText signalFreqValue = ViewBindings.findChildViewById(rootView, id);
      if (signalFreqValue == null) {
        break missingId;
      }

      id = R.id.signal_search_btn;
      TextView signalSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (signalSearchBtn == null) {
        break missingId;
      }

      id = R.id.threshold_level_title;
      TextView thresholdLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLevelTitle == null) {
        break missingId;
      }

      id = R.id.threshold_level_value;
      EditText thresholdLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (thresholdLevelValue == null) {
        break missingId;
      }

      id = R.id.window_begin_title;
      TextView windowBeginTitle = ViewBindings.findChildViewById(rootView, id);
      if (windowBeginTitle == null) {
        break missingId;
      }

      id = R.id.window_begin_value;
      EditText windowBeginValue = ViewBindings.findChildViewById(rootView, id);
      if (windowBeginValue == null) {
        break missingId;
      }

      id = R.id.zero_channel_1_value;
      TextView zeroChannel1Value = ViewBindings.findChildViewById(rootView, id);
      if (zeroChannel1Value == null) {
        break missingId;
      }

      id = R.id.zero_channel_2_value;
      TextView zeroChannel2Value = ViewBindings.findChildViewById(rootView, id);
      if (zeroChannel2Value == null) {
        break missingId;
      }

      id = R.id.zero_channel_3_value;
      TextView zeroChannel3Value = ViewBindings.findChildViewById(rootView, id);
      if (zeroChannel3Value == null) {
        break missingId;
      }

      id = R.id.zero_title;
      TextView zeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (zeroTitle == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed; a root that is not a ConstraintLayout fails
      // here with ClassCastException, not with the message below.
      return new ActivityUsSignalStgsBinding((ConstraintLayout) rootView, channel1Title,
          channel2Title, channel3Title, channelsSum, freeSpace1, freeSpace2, freeSpace4, freeSpace5,
          freeSpace6, impedanceChannel1Value, impedanceChannel2Value, impedanceChannel3Value,
          impedanceSumValue, impedanceTitle, progressBar, pulseCntTitle, pulseCntValue, saveBtn,
          searchWindowTitle, searchWindowValue, settingsBtn, signalFreqTitle, signalFreqValue,
          signalSearchBtn, thresholdLevelTitle, thresholdLevelValue, windowBeginTitle,
          windowBeginValue, zeroChannel1Value, zeroChannel2Value, zeroChannel3Value, zeroTitle);
    }
    // For example, if impedance_title is the first absent view, the thirteen lookups before it
    // succeed and id holds R.id.impedance_title. getResourceName then turns it into a
    // package:type/entry string such as org.zaldalin.urm:id/impedance_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException whose message ends with the resource name from the line
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

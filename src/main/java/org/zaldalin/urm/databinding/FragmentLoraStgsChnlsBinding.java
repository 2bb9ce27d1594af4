/*
 * Holds typed references to the views of the fragment_lora_stgs_chnls layout so callers can reach
 * them without repeated id lookups. An instance comes either from inflate, which builds the view
 * tree from that layout and then hands its root to bind, or from calling bind directly on a tree
 * that is already inflated. bind looks up every required id in a fixed order, stops at the first
 * one that is absent and throws a NullPointerException naming it, so an instance exists only when
 * every field could be filled. Beyond those final references the object keeps no state, and
 * getRoot returns the top ConstraintLayout for the caller to place on screen.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Each instance is tied to one inflated view tree. Binding the same tree twice yields two objects
 * that point at the same view instances, so changes made through either are visible through both.
 */
public final class FragmentLoraStgsChnlsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which satisfies the ViewBinding contract. Its type
   * is ConstraintLayout because bind casts the root to that class, so the layout's top element
   * must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Channels 1 to 16 each get the same trio of a CheckBox, a TextView title and an EditText value,
   * 48 fields in all. They are declared from channel10 up to channel16 first, then channel1 to
   * channel9, which is the text order of their names; the constructor and bind follow the same
   * order.
   */
  @NonNull
  public final CheckBox channel10Checkbox;

  @NonNull
  public final TextView channel10Title;

  @NonNull
  public final EditText channel10Value;

  @NonNull
  public final CheckBox channel11Checkbox;

  @NonNull
  public final TextView channel11Title;

  @NonNull
  public final EditText channel11Value;

  @NonNull
  public final CheckBox channel12Checkbox;

  @NonNull
  public final TextView channel12Title;

  @NonNull
  public final EditText channel12Value;

  @NonNull
  public final CheckBox channel13Checkbox;

  @NonNull
  public final TextView channel13Title;

  @NonNull
  public final EditText channel13Value;

  @NonNull
  public final CheckBox channel14Checkbox;

  @NonNull
  public final TextView channel14Title;

  @NonNull
  public final EditText channel14Value;

  @NonNull
  public final CheckBox channel15Checkbox;

  @NonNull
  public final TextView channel15Title;

  @NonNull
  public final EditText channel15Value;

  @NonNull
  public final CheckBox channel16Checkbox;

  @NonNull
  public final TextView channel16Title;

  @NonNull
  public final EditText channel16Value;

  /**
   * channel1 follows channel16 here only because of the text ordering of the names. Code that
   * walks the channels by number must name the fields explicitly rather than rely on declaration
   * order.
   */
  @NonNull
  public final CheckBox channel1Checkbox;

  @NonNull
  public final TextView channel1Title;

  @NonNull
  public final EditText channel1Value;

  @NonNull
  public final CheckBox channel2Checkbox;

  @NonNull
  public final TextView channel2Title;

  @NonNull
  public final EditText channel2Value;

  @NonNull
  public final CheckBox channel3Checkbox;

  @NonNull
  public final TextView channel3Title;

  @NonNull
  public final EditText channel3Value;

  @NonNull
  public final CheckBox channel4Checkbox;

  @NonNull
  public final TextView channel4Title;

  @NonNull
  public final EditText channel4Value;

  @NonNull
  public final CheckBox channel5Checkbox;

  @NonNull
  public final TextView channel5Title;

  @NonNull
  public final EditText channel5Value;

  @NonNull
  public final CheckBox channel6Checkbox;

  @NonNull
  public final TextView channel6Title;

  @NonNull
  public final EditText channel6Value;

  @NonNull
  public final CheckBox channel7Checkbox;

  @NonNull
  public final TextView channel7Title;

  @NonNull
  public final EditText channel7Value;

  @NonNull
  public final CheckBox channel8Checkbox;

  @NonNull
  public final TextView channel8Title;

  @NonNull
  public final EditText channel8Value;

  @NonNull
  public final CheckBox channel9Checkbox;

  @NonNull
  public final TextView channel9Title;

  @NonNull
  public final EditText channel9Value;

  /**
   * Unlike the numbered channels, this pair has no CheckBox, only a title and an EditText value.
   */
  @NonNull
  public final TextView channelRxTitle;

  @NonNull
  public final EditText channelRxValue;

  /**
   * Declared as plain View, so whatever widget class the layout uses for these ids is accepted by
   * bind without a cast.
   */
  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace3;

  /**
   * Typed as TextView rather than Button, so click handling is attached through the View listener
   * API that TextView inherits.
   */
  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView standardBtn;

  private FragmentLoraStgsChnlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox channel10Checkbox, @NonNull TextView channel10Title,
      @NonNull EditText channel10Value, @NonNull CheckBox channel11Checkbox,
      @NonNull TextView channel11Title, @NonNull EditText channel11Value,
      @NonNull CheckBox channel12Checkbox, @NonNull TextView channel12Title,
      @NonNull EditText channel12Value, @NonNull CheckBox channel13Checkbox,
      @NonNull TextView channel13Title, @NonNull EditText channel13Value,
      @NonNull CheckBox channel14Checkbox, @NonNull TextView channel14Title,
      @NonNull EditText channel14Value, @NonNull CheckBox channel15Checkbox,
      @NonNull TextView channel15Title, @NonNull EditText channel15Value,
      @NonNull CheckBox channel16Checkbox, @NonNull TextView channel16Title,
      @NonNull EditText channel16Value, @NonNull CheckBox channel1Checkbox,
      @NonNull TextView channel1Title, @NonNull EditText channel1Value,
      @NonNull CheckBox channel2Checkbox, @NonNull TextView channel2Title,
      @NonNull EditText channel2Value, @NonNull CheckBox channel3Checkbox,
      @NonNull TextView channel3Title, @NonNull EditText channel3Value,
      @NonNull CheckBox channel4Checkbox, @NonNull TextView channel4Title,
      @NonNull EditText channel4Value, @NonNull CheckBox channel5Checkbox,
      @NonNull TextView channel5Title, @NonNull EditText channel5Value,
      @NonNull CheckBox channel6Checkbox, @NonNull TextView channel6Title,
      @NonNull EditText channel6Value, @NonNull CheckBox channel7Checkbox,
      @NonNull TextView channel7Title, @NonNull EditText channel7Value,
      @NonNull CheckBox channel8Checkbox, @NonNull TextView channel8Title,
      @NonNull EditText channel8Value, @NonNull CheckBox channel9Checkbox,
      @NonNull TextView channel9Title, @NonNull EditText channel9Value,
      @NonNull TextView channelRxTitle, @NonNull EditText channelRxValue,
      @NonNull View freeSpace1, @NonNull View freeSpace2, @NonNull View freeSpace3,
      @NonNull TextView saveBtn, @NonNull TextView standardBtn) {
    // Plain field assignments with no copying or validation; the binding shares the view objects
    // with the view hierarchy rather than owning copies.
    this.rootView = rootView;
    this.channel10Checkbox = channel10Checkbox;
    this.channel10Title = channel10Title;
    this.channel10Value = channel10Value;
    this.channel11Checkbox = channel11Checkbox;
    this.channel11Title = channel11Title;
    this.channel11Value = channel11Value;
    this.channel12Checkbox = channel12Checkbox;
    this.channel12Title = channel12Title;
    this.channel12Value = channel12Value;
    this.channel13Checkbox = channel13Checkbox;
    this.channel13Title = channel13Title;
    this.channel13Value = channel13Value;
    this.channel14Checkbox = channel14Checkbox;
    this.channel14Title = channel14Title;
    this.channel14Value = channel14Value;
    this.channel15Checkbox = channel15Checkbox;
    this.channel15Title = channel15Title;
    this.channel15Value = channel15Value;
    this.channel16Checkbox = channel16Checkbox;
    this.channel16Title = channel16Title;
    this.channel16Value = channel16Value;
    this.channel1Checkbox = channel1Checkbox;
    this.channel1Title = channel1Title;
    this.channel1Value = channel1Value;
    this.channel2Checkbox = channel2Checkbox;
    this.channel2Title = channel2Title;
    this.channel2Value = channel2Value;
    this.channel3Checkbox = channel3Checkbox;
    this.channel3Title = channel3Title;
    this.channel3Value = channel3Value;
    this.channel4Checkbox = channel4Checkbox;
    this.channel4Title = channel4Title;
    this.channel4Value = channel4Value;
    this.channel5Checkbox = channel5Checkbox;
    this.channel5Title = channel5Title;
    this.channel5Value = channel5Value;
    this.channel6Checkbox = channel6Checkbox;
    this.channel6Title = channel6Title;
    this.channel6Value = channel6Value;
    this.channel7Checkbox = channel7Checkbox;
    this.channel7Title = channel7Title;
    this.channel7Value = channel7Value;
    this.channel8Checkbox = channel8Checkbox;
    this.channel8Title = channel8Title;
    this.channel8Value = channel8Value;
    this.channel9Checkbox = channel9Checkbox;
    this.channel9Title = channel9Title;
    this.channel9Value = channel9Value;
    this.channelRxTitle = channelRxTitle;
    this.channelRxValue = channelRxValue;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.saveBtn = saveBtn;
    this.standardBtn = standardBtn;
  }

  /**
   * Returns the same root object on every call, namely the view that bind received, cast to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a tree with no parent. With parent null the inflated root gets no layout
   * params from a parent, so the caller must set or accept defaults when adding it elsewhere.
   */
  @NonNull
  public static FragmentLoraStgsChnlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly and a null parent throws a NullPointerException there. When it is false, parent may
   * still be passed so the inflated root receives layout params fitted to that parent type.
   */
  @NonNull
  public static FragmentLoraStgsChnlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot even when the caller asked to attach. LayoutInflater
    // returns the parent instead of the new root when attachToRoot is true, and bind would then
    // search and cast the wrong view; attaching manually below keeps root pointing at the inflated
    // layout.
    View root = inflater.inflate(R.layout.fragment_lora_stgs_chnls, parent, false);
    // The attach happens before bind runs, so if bind then throws for a missing view, the
    // half-usable root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required id in the layout surfaces here as the NullPointerException thrown by
    // bind, so both inflate overloads share that failure mode.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or at least an ancestor of every required id, and it
   * must be a ConstraintLayout, otherwise the cast before the constructor throws
   * ClassCastException after all lookups have passed.
   */
  @NonNull
  public static FragmentLoraStgsChnlsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A labeled block rather than a loop, so each lookup keeps its own typed local variable.
    // Falling out of the block by break is the only path to the error code below; the success path
    // returns from inside it.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the id that just
      // failed. Reusing one variable for every step is what lets the shared error code after the
      // block name the right view.
      id = R.id.channel10_checkbox;
      // findChildViewById searches below rootView and returns null when no view has that id. The
      // assignment to a CheckBox variable is an unchecked cast, so a view with this id but a
      // different class would fail with ClassCastException rather than the missing-view message.
      CheckBox channel10Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel10Checkbox == null) {
        break missingId;
      }

      id = R.id.channel10_title;
      TextView channel10Title = ViewBindings.findChildViewById(rootView, id);
      if (channel10Title == null) {
        break missingId;
      }

      id = R.id.channel10_value;
      EditText channel10Value = ViewBindings.findChildViewById(rootView, id);
      if (channel10Value == null) {
        break missingId;
      }

      id = R.id.channel11_checkbox;
      CheckBox channel11Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel11Checkbox == null) {
        break missingId;
      }

      id = R.id.channel11_title;
      TextView channel11Title = ViewBindings.findChildViewById(rootView, id);
      if (channel11Title == null) {
        break missingId;
      }

      id = R.id.channel11_value;
      EditText channel11Value = ViewBindings.findChildViewById(rootView, id);
      if (channel11Value == null) {
        break missingId;
      }

      id = R.id.channel12_checkbox;
      CheckBox channel12Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel12Checkbox == null) {
        break missingId;
      }

      id = R.id.channel12_title;
      TextView channel12Title = ViewBindings.findChildViewById(rootView, id);
      if (channel12Title == null) {
        break missingId;
      }

      id = R.id.channel12_value;
      EditText channel12Value = ViewBindings.findChildViewById(rootView, id);
      if (channel12Value == null) {
        break missingId;
      }

      id = R.id.channel13_checkbox;
      CheckBox channel13Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel13Checkbox == null) {
        break missingId;
      }

      id = R.id.channel13_title;
      TextView channel13Title = ViewBindings.findChildViewById(rootView, id);
      if (channel13Title == null) {
        break missingId;
      }

      id = R.id.channel13_value;
      EditText channel13Value = ViewBindings.findChildViewById(rootView, id);
      if (channel13Value == null) {
        break missingId;
      }

      id = R.id.channel14_checkbox;
      CheckBox channel14Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel14Checkbox == null) {
        break missingId;
      }

      id = R.id.channel14_title;
      TextView channel14Title = ViewBindings.findChildViewById(rootView, id);
      if (channel14Title == null) {
        break missingId;
      }

      id = R.id.channel14_value;
      EditText channel14Value = ViewBindings.findChildViewById(rootView, id);
      if (channel14Value == null) {
        break missingId;
      }

      id = R.id.channel15_checkbox;
      CheckBox channel15Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel15Checkbox == null) {
        break missingId;
      }

      id = R.id.channel15_title;
      TextView channel15Title = ViewBindings.findChildViewById(rootView, id);
      if (channel15Title == null) {
        break missingId;
      }

      id = R.id.channel15_value;
      EditText channel15Value = ViewBindings.findChildViewById(rootView, id);
      if (channel15Value == null) {
        break missingId;
      }

      id = R.id.channel16_checkbox;
      CheckBox channel16Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel16Checkbox == null) {
        break missingId;
      }

      id = R.id.channel16_title;
      TextView channel16Title = ViewBindings.findChildViewById(rootView, id);
      if (channel16Title == null) {
        break missingId;
      }

      id = R.id.channel16_value;
      EditText channel16Value = ViewBindings.findChildViewById(rootView, id);
      if (channel16Value == null) {
        break missingId;
      }

      // The numbered lookups run in the same text order as the fields. If both channel10_checkbox
      // and channel1_checkbox are absent, the break happens at channel10_checkbox first, so the
      // error names that one.
      id = R.id.channel1_checkbox;
      CheckBox channel1Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel1Checkbox == null) {
        break missingId;
      }

      id = R.id.channel1_title;
      TextView channel1Title = ViewBindings.findChildViewById(rootView, id);
      if (channel1Title == null) {
        break missingId;
      }

      id = R.id.channel1_value;
      EditText channel1Value = ViewBindings.findChildViewById(rootView, id);
      if (channel1Value == null) {
        break missingId;
      }

      id = R.id.channel2_checkbox;
      CheckBox channel2Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel2Checkbox == null) {
        break missingId;
      }

      id = R.id.channel2_title;
      TextView channel2Title = ViewBindings.findChildViewById(rootView, id);
      if (channel2Title == null) {
        break missingId;
      }

      id = R.id.channel2_value;
      EditText channel2Value = ViewBindings.findChildViewById(rootView, id);
      if (channel2Value == null) {
        break missingId;
      }

      id = R.id.channel3_checkbox;
      CheckBox channel3Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel3Checkbox == null) {
        break missingId;
      }

      id = R.id.channel3_title;
      TextView channel3Title = ViewBindings.findChildViewById(rootView, id);
      if (channel3Title == null) {
        break missingId;
      }

      id = R.id.channel3_value;
      EditText channel3Value = ViewBindings.findChildViewById(rootView, id);
      if (channel3Value == null) {
        break missingId;
      }

      id = R.id.channel4_checkbox;
      CheckBox channel4Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel4Checkbox == null) {
        break missingId;
      }

      id = R.id.channel4_title;
      TextView channel4Title = ViewBindings.findChildViewById(rootView, id);
      if (channel4Title == null) {
        break missingId;
      }

      id = R.id.channel4_value;
      EditText channel4Value = ViewBindings.findChildViewById(rootView, id);
      if (channel4Value == null) {
        break missingId;
      }

      id = R.id.channel5_checkbox;
      CheckBox channel5Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel5Checkbox == null) {
        break missingId;
      }

      id = R.id.channel5_title;
      TextView channel5Title = ViewBindings.findChildViewById(rootView, id);
      if (channel5Title == null) {
        break missingId;
      }

      id = R.id.channel5_value;
      EditText channel5Value = ViewBindings.findChildViewById(rootView, id);
      if (channel5Value == null) {
        break missingId;
      }

      id = R.id.channel6_checkbox;
      CheckBox channel6Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel6Checkbox == null) {
        break missingId;
      }

      id = R.id.channel6_title;
      TextView channel6Title = ViewBindings.findChildViewById(rootView, id);
      if (channel6Title == null) {
        break missingId;
      }

      id = R.id.channel6_value;
      EditText channel6Value = ViewBindings.findChildViewById(rootView, id);
      if (channel6Value == null) {
        break missingId;
      }

      id = R.id.channel7_checkbox;
      CheckBox channel7Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel7Checkbox == null) {
        break missingId;
      }

      id = R.id.channel7_title;
      TextView channel7Title = ViewBindings.findChildViewById(rootView, id);
      if (channel7Title == null) {
        break missingId;
      }

      id = R.id.channel7_value;
      EditText channel7Value = ViewBindings.findChildViewById(rootView, id);
      if (channel7Value == null) {
        break missingId;
      }

      id = R.id.channel8_checkbox;
      CheckBox channel8Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel8Checkbox == null) {
        break missingId;
      }

      id = R.id.channel8_title;
      TextView channel8Title = ViewBindings.findChildViewById(rootView, id);
      if (channel8Title == null) {
        break missingId;
      }

      id = R.id.channel8_value;
      EditText channel8Value = ViewBindings.findChildViewById(rootView, id);
      if (channel8Value == null) {
        break missingId;
      }

      id = R.id.channel9_checkbox;
      CheckBox channel9Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (channel9Checkbox == null) {
        break missingId;
      }

      id = R.id.channel9_title;
      TextView channel9Title = ViewBindings.findChildViewById(rootView, id);
      if (channel9Title == null) {
        break missingId;
      }

      id = R.id.channel9_value;
      EditText channel9Value = ViewBindings.findChildViewById(rootView, id);
      if (channel9Value == null) {
        break missingId;
      }

      // From here on the ids are not numbered channels. A layout missing only standard_btn passes
      // every earlier check and breaks at the very last lookup.
      id = R.id.channel_rx_title;
      TextView channelRxTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelRxTitle == null) {
        break missingId;
      }

      id = R.id.channel_rx_value;
      EditText channelRxValue = ViewBindings.findChildViewById(rootView, id);
      if (channelRxValue == null) {
        break missingId;
      }

      // These three lookups need no narrower type, so any view class placed under these ids in the
      // layout passes.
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

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.standard_btn;
      TextView standardBtn = ViewBindings.findChildViewById(rootView, id);
      if (standardBtn == null) {
        break missingId;
      }

      // Reached only when all 55 lookups returned non-null. The cast of rootView is the one check
      // in bind that can still fail at this point.
      return new FragmentLoraStgsChnlsBinding((ConstraintLayout) rootView, channel10Checkbox,
          channel10Title, channel10Value, channel11Checkbox, channel11Title, channel11Value,
          channel12Checkbox, channel12Title, channel12Value, channel13Checkbox, channel13Title,
          channel13Value, channel14Checkbox, channel14Title, channel14Value, channel15Checkbox,
          channel15Title, channel15Value, channel16Checkbox, channel16Title, channel16Value,
          channel1Checkbox, channel1Title, channel1Value, channel2Checkbox, channel2Title,
          channel2Value, channel3Checkbox, channel3Title, channel3Value, channel4Checkbox,
          channel4Title, channel4Value, channel5Checkbox, channel5Title, channel5Value,
          channel6Checkbox, channel6Title, channel6Value, channel7Checkbox, channel7Title,
          channel7Value, channel8Checkbox, channel8Title, channel8Value, channel9Checkbox,
          channel9Title, channel9Value, channelRxTitle, channelRxValue, freeSpace1, freeSpace2,
          freeSpace3, saveBtn, standardBtn);
    }
    // Turns the numeric id kept in id into its resource name, in package:type/entry form. If only
    // save_btn were absent, id would hold R.id.save_btn and the name would end in id/save_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer, so the failing view can
    // be found in the layout by its id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

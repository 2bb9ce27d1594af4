/*
 * Holds typed references to the views of the activity_channels layout so callers reach them as
 * fields instead of repeated ID lookups. Either inflate overload builds the view tree from
 * R.layout.activity_channels and hands its root to bind. bind resolves each required ID under that
 * root in a fixed order and stops at the first one absent. Only when all resolve does bind call
 * the private constructor, so a returned instance never holds a null view. getRoot returns the
 * same ConstraintLayout that bind received.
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

import com.jjoe64.graphview.GraphView;

import org.zaldalin.urm.R;

/**
 * Instances exist only through bind. The object keeps no state beyond the view references captured
 * at that moment, all in final fields.
 */
public final class ActivityChannelsBinding implements ViewBinding {
  /**
   * Same object as the View passed to bind, held under its ConstraintLayout type after the cast
   * there. It is private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the constructor from the matching bind lookup, for
   * example amplificationTitle from R.id.amplification_title. Callers can read these fields
   * directly but cannot reassign them.
   */
  @NonNull
  public final TextView amplificationTitle;

  @NonNull
  public final TextView amplificationValue;

  @NonNull
  public final TextView deltaTTitle;

  @NonNull
  public final TextView deltaTValue;

  @NonNull
  public final TextView downStreamBtn;

  @NonNull
  public final TextView frame1Btn;

  @NonNull
  public final TextView frame2Btn;

  @NonNull
  public final TextView frame3Btn;

  /**
   * Looked up under R.id.free_sapce17, so the field keeps that spelling. It comes first among the
   * free-space views in both bind and the constructor argument list.
   */
  @NonNull
  public final View freeSapce17;

  /**
   * The free-space views are held as plain View, so any view class placed at these IDs is
   * accepted. Their sequence is not numeric (freeSpace10 precedes freeSpace2), and bind and the
   * constructor follow that same sequence.
   */
  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace10;

  @NonNull
  public final View freeSpace11;

  @NonNull
  public final View freeSpace12;

  @NonNull
  public final View freeSpace13;

  @NonNull
  public final View freeSpace14;

  @NonNull
  public final View freeSpace15;

  @NonNull
  public final View freeSpace16;

  @NonNull
  public final View freeSpace18;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace3;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final View freeSpace5;

  @NonNull
  public final View freeSpace6;

  @NonNull
  public final View freeSpace7;

  @NonNull
  public final View freeSpace8;

  @NonNull
  public final View freeSpace9;

  /**
   * Typed as GraphView from the com.jjoe64 graph library. If the view at R.id.graph_view is some
   * other class, the typed assignment in bind fails with ClassCastException rather than being
   * reported as missing.
   */
  @NonNull
  public final GraphView graphView;

  /**
   * Its ID, R.id.progressBarChannelsUpdate, is camel-case unlike the other IDs, and the field name
   * matches it unchanged.
   */
  @NonNull
  public final ProgressBar progressBarChannelsUpdate;

  @NonNull
  public final TextView reserveTitle;

  @NonNull
  public final TextView reserveValue;

  @NonNull
  public final TextView snrDownTitle;

  @NonNull
  public final TextView snrDownValue;

  @NonNull
  public final TextView snrUpTitle;

  @NonNull
  public final TextView snrUpValue;

  @NonNull
  public final TextView tDownTitle;

  @NonNull
  public final TextView tDownValue;

  @NonNull
  public final TextView tUpTitle;

  @NonNull
  public final TextView tUpValue;

  @NonNull
  public final TextView trigTitle;

  @NonNull
  public final TextView trigValue;

  @NonNull
  public final TextView upStreamBtn;

  @NonNull
  public final TextView workMode;

  /**
   * Private, so bind is the sole caller and every argument has already been checked non-null. The
   * parameter order must line up with the argument list built at the end of bind. Many
   * neighbouring parameters share a type, so a swap would still compile.
   */
  private ActivityChannelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amplificationTitle, @NonNull TextView amplificationValue,
      @NonNull TextView deltaTTitle, @NonNull TextView deltaTValue, @NonNull TextView downStreamBtn,
      @NonNull TextView frame1Btn, @NonNull TextView frame2Btn, @NonNull TextView frame3Btn,
      @NonNull View freeSapce17, @NonNull View freeSpace0, @NonNull View freeSpace1,
      @NonNull View freeSpace10, @NonNull View freeSpace11, @NonNull View freeSpace12,
      @NonNull View freeSpace13, @NonNull View freeSpace14, @NonNull View freeSpace15,
      @NonNull View freeSpace16, @NonNull View freeSpace18, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull View freeSpace5,
      @NonNull View freeSpace6, @NonNull View freeSpace7, @NonNull View freeSpace8,
      @NonNull View freeSpace9, @NonNull GraphView graphView,
      @NonNull ProgressBar progressBarChannelsUpdate, @NonNull TextView reserveTitle,
      @NonNull TextView reserveValue, @NonNull TextView snrDownTitle,
      @NonNull TextView snrDownValue, @NonNull TextView snrUpTitle, @NonNull TextView snrUpValue,
      @NonNull TextView tDownTitle, @NonNull TextView tDownValue, @NonNull TextView tUpTitle,
      @NonNull TextView tUpValue, @NonNull TextView trigTitle, @NonNull TextView trigValue,
      @NonNull TextView upStreamBtn, @NonNull TextView workMode) {
    // Stores the same objects it was given; no view is copied or looked up again here.
    this.rootView = rootView;
    this.amplificationTitle = amplificationTitle;
    this.amplificationValue = amplificationValue;
    this.deltaTTitle = deltaTTitle;
    this.deltaTValue = deltaTValue;
    this.downStreamBtn = downStreamBtn;
    this.frame1Btn = frame1Btn;
    this.frame2Btn = frame2Btn;
    this.frame3Btn = frame3Btn;
    this.freeSapce17 = freeSapce17;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace10 = freeSpace10;
    this.freeSpace11 = freeSpace11;
    this.freeSpace12 = freeSpace12;
    this.freeSpace13 = freeSpace13;
    this.freeSpace14 = freeSpace14;
    this.freeSpace15 = freeSpace15;
    this.freeSpace16 = freeSpace16;
    this.freeSpace18 = freeSpace18;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.freeSpace7 = freeSpace7;
    this.freeSpace8 = freeSpace8;
    this.freeSpace9 = freeSpace9;
    this.graphView = graphView;
    this.progressBarChannelsUpdate = progressBarChannelsUpdate;
    this.reserveTitle = reserveTitle;
    this.reserveValue = reserveValue;
    this.snrDownTitle = snrDownTitle;
    this.snrDownValue = snrDownValue;
    this.snrUpTitle = snrUpTitle;
    this.snrUpValue = snrUpValue;
    this.tDownTitle = tDownTitle;
    this.tDownValue = tDownValue;
    this.tUpTitle = tUpTitle;
    this.tUpValue = tUpValue;
    this.trigTitle = trigTitle;
    this.trigValue = trigValue;
    this.upStreamBtn = upStreamBtn;
    this.workMode = workMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root without any lookup, so repeated calls give the same instance for the
    // life of this binding.
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching. The caller is left to place getRoot()
   * into a window or container.
   */
  @NonNull
  public static ActivityChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. With a null parent and false, inflation proceeds without a parent.
   */
  @NonNull
  public static ActivityChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so LayoutInflater returns the inflated layout root rather
    // than parent, and bind needs that root. Attaching is then done by hand below when requested.
    // A non-null parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_channels, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, keeping the layout parameters produced during
      // inflation.
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing ID throws from here even though the root may
    // already sit in parent.
    return bind(root);
  }

  /**
   * Accepts any root view, whether inflated above or elsewhere. It must be a ConstraintLayout with
   * a view for every ID below under it, each of the declared type, or the call throws.
   */
  @NonNull
  public static ActivityChannelsBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id set to that view's ID.
    int id;
    // A labeled block replaces a chain of nested ifs: each lookup that returns null breaks out,
    // skipping the constructor call, and control falls to the exception code after the block.
    // Example: if R.id.delta_t_title is absent, amplification_title and amplification_value
    // resolve first. id then holds R.id.delta_t_title when the break fires, and no later IDs are
    // checked.
    missingId: {
      id = R.id.amplification_title;
      // Each lookup is generic and assigns into a typed local, so the view's class is checked
      // here. A null result means no view with this ID exists under rootView.
      TextView amplificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (amplificationTitle == null) {
        break missingId;
      }

      id = R.id.amplification_value;
      TextView amplificationValue = ViewBindings.findChildViewById(rootView, id);
      if (amplificationValue == null) {
        break missingId;
      }

      id = R.id.delta_t_title;
      TextView deltaTTitle = ViewBindings.findChildViewById(rootView, id);
      if (deltaTTitle == null) {
        break missingId;
      }

      id = R.id.delta_t_value;
      TextView deltaTValue = ViewBindings.findChildViewById(rootView, id);
      if (deltaTValue == null) {
        break missingId;
      }

      id = R.id.down_stream_btn;
      TextView downStreamBtn = ViewBindings.findChildViewById(rootView, id);
      if (downStreamBtn == null) {
        break missingId;
      }

      id = R.id.frame1_btn;
      TextView frame1Btn = ViewBindings.findChildViewById(rootView, id);
      if (frame1Btn == null) {
        break missingId;
      }

      id = R.id.frame2_btn;
      TextView frame2Btn = ViewBindings.findChildViewById(rootView, id);
      if (frame2Btn == null) {
        break missingId;
      }

      id = R.id.frame3_btn;
      TextView frame3Btn = ViewBindings.findChildViewById(rootView, id);
      if (frame3Btn == null) {
        break missingId;
      }

      id = R.id.free_sapce17;
      View freeSapce17 = ViewBindings.findChildViewById(rootView, id);
      if (freeSapce17 == null) {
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

      id = R.id.free_space10;
      View freeSpace10 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace10 == null) {
        break missingId;
      }

      id = R.id.free_space11;
      View freeSpace11 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace11 == null) {
        break missingId;
      }

      id = R.id.free_space12;
      View freeSpace12 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace12 == null) {
        break missingId;
      }

      id = R.id.free_space13;
      View freeSpace13 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace13 == null) {
        break missingId;
      }

      id = R.id.free_space14;
      View freeSpace14 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace14 == null) {
        break missingId;
      }

      id = R.id.free_space15;
      View freeSpace15 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace15 == null) {
        break missingId;
      }

      id = R.id.free_space16;
      View freeSpace16 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace16 == null) {
        break missingId;
      }

      id = R.id.free_space18;
      View freeSpace18 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace18 == null) {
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

      id = R.id.free_space8;
      View freeSpace8 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace8 == null) {
        break missingId;
      }

      id = R.id.free_space9;
      View freeSpace9 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace9 == null) {
        break missingId;
      }

      id = R.id.graph_view;
      GraphView graphView = ViewBindings.findChildViewById(rootView, id);
      if (graphView == null) {
        break missingId;
      }

      id = R.id.progressBarChannelsUpdate;
      ProgressBar progressBarChannelsUpdate = ViewBindings.findChildViewById(rootView, id);
      if (progressBarChannelsUpdate == null) {
        break missingId;
      }

      id = R.id.reserve_title;
      TextView reserveTitle = ViewBindings.findChildViewById(rootView, id);
      if (reserveTitle == null) {
        break missingId;
      }

      id = R.id.reserve_value;
      TextView reserveValue = ViewBindings.findChildViewById(rootView, id);
      if (reserveValue == null) {
        break missingId;
      }

      id = R.id.snr_down_title;
      TextView snrDownTitle = ViewBindings.findChildViewById(rootView, id);
      if (snrDownTitle == null) {
        break missingId;
      }

      id = R.id.snr_down_value;
      TextView snrDownValue = ViewBindings.findChildViewById(rootView, id);
      if (snrDownValue == null) {
        break missingId;
      }

      id = R.id.snr_up_title;
      TextView snrUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (snrUpTitle == null) {
        break missingId;
      }

      id = R.id.snr_up_value;
      TextView snrUpValue = ViewBindings.findChildViewById(rootView, id);
      if (snrUpValue == null) {
        break missingId;
      }

      id = R.id.t_down_title;
      TextView tDownTitle = ViewBindings.findChildViewById(rootView, id);
      if (tDownTitle == null) {
        break missingId;
      }

      id = R.id.t_down_value;
      TextView tDownValue = ViewBindings.findChildViewById(rootView, id);
      if (tDownValue == null) {
        break missingId;
      }

      id = R.id.t_up_title;
      TextView tUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tUpTitle == null) {
        break missingId;
      }

      id = R.id.t_up_value;
      TextView tUpValue = ViewBindings.findChildViewById(rootView, id);
      if (tUpValue == null) {
        break missingId;
      }

      id = R.id.trig_title;
      TextView trigTitle = ViewBindings.findChildViewById(rootView, id);
      if (trigTitle == null) {
        break missingId;
      }

      id = R.id.trig_value;
      TextView trigValue = ViewBindings.findChildViewById(rootView, id);
      if (trigValue == null) {
        break missingId;
      }

      id = R.id.up_stream_btn;
      TextView upStreamBtn = ViewBindings.findChildViewById(rootView, id);
      if (upStreamBtn == null) {
        break missingId;
      }

      id = R.id.work_mode;
      TextView workMode = ViewBindings.findChildViewById(rootView, id);
      if (workMode == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a
      // ConstraintLayout; a different root class throws ClassCastException even though every child
      // was found.
      return new ActivityChannelsBinding((ConstraintLayout) rootView, amplificationTitle,
          amplificationValue, deltaTTitle, deltaTValue, downStreamBtn, frame1Btn, frame2Btn,
          frame3Btn, freeSapce17, freeSpace0, freeSpace1, freeSpace10, freeSpace11, freeSpace12,
          freeSpace13, freeSpace14, freeSpace15, freeSpace16, freeSpace18, freeSpace2, freeSpace3,
          freeSpace4, freeSpace5, freeSpace6, freeSpace7, freeSpace8, freeSpace9, graphView,
          progressBarChannelsUpdate, reserveTitle, reserveValue, snrDownTitle, snrDownValue,
          snrUpTitle, snrUpValue, tDownTitle, tDownValue, tUpTitle, tUpValue, trigTitle, trigValue,
          upStreamBtn, workMode);
    }
    // Turns the numeric ID left by the failed lookup into its resource name of the form
    // package:id/entry, for the case above ending in id/delta_t_title. The message then names the
    // view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with that name appended; nothing is returned and no partial binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

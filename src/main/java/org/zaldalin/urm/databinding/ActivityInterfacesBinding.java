/*
 * Holds typed references to the views of the activity_interfaces layout, so callers reach them
 * without repeated lookups. The inflate overloads build the view tree from that layout and pass
 * its root to bind. bind looks up each required ID in a fixed order and either returns a fully
 * populated instance or throws, naming the first ID it could not find. All view fields are final
 * and set once in the private constructor, so an instance can only come from bind; getRoot hands
 * back the ConstraintLayout at the top of the tree.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Besides the root there are forty public view fields. Most of them come in checkbox, image and
 * title sets, one set per option row. The rest are nine spacer views, a progress bar and two
 * TextView controls.
 */
public final class ActivityInterfacesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as ConstraintLayout because bind casts the
   * root view to that class before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from cancle_btn. Like saveBtn it is typed as TextView, so only TextView methods are
   * available without a cast.
   */
  @NonNull
  public final TextView cancleBtn;

  @NonNull
  public final CheckBox currentLoopCheckbox;

  @NonNull
  public final ImageView currentLoopImageview;

  @NonNull
  public final TextView currentLoopTitle;

  @NonNull
  public final CheckBox displayCheckbox;

  @NonNull
  public final ImageView displayImageview;

  @NonNull
  public final TextView displayTitle;

  /**
   * The freeSpace fields are plain Views bound from free_space0, free_space1 and free_space3
   * through free_space9. bind only requires that each ID exists; it does not check for a
   * particular View subclass.
   */
  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace1;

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

  @NonNull
  public final CheckBox freqOutCheckbox;

  @NonNull
  public final ImageView freqOutImageview;

  @NonNull
  public final TextView freqOutTitle;

  /**
   * The hart_interface and service_interface rows have only a checkbox and a title, with no
   * ImageView, unlike the other eight rows.
   */
  @NonNull
  public final CheckBox hartInterfaceCheckbox;

  @NonNull
  public final TextView hartInterfaceTitle;

  @NonNull
  public final CheckBox logicOutCheckbox;

  @NonNull
  public final ImageView logicOutImageview;

  @NonNull
  public final TextView logicOutTitle;

  @NonNull
  public final CheckBox lorawanCheckbox;

  @NonNull
  public final ImageView lorawanImageview;

  @NonNull
  public final TextView lorawanTitle;

  @NonNull
  public final CheckBox mbusCheckbox;

  @NonNull
  public final ImageView mbusImageview;

  @NonNull
  public final TextView mbusTitle;

  @NonNull
  public final CheckBox modbusCheckbox;

  @NonNull
  public final ImageView modbusImageview;

  @NonNull
  public final TextView modbusTitle;

  /**
   * Bound from R.id.progressBar, the one camelCase ID in this layout. Any rename in the layout
   * must keep this exact spelling, or bind will throw.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CheckBox pulseOutCheckbox;

  @NonNull
  public final ImageView pulseOutImageview;

  @NonNull
  public final TextView pulseOutTitle;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final CheckBox serviceInterfaceCheckbox;

  @NonNull
  public final TextView serviceInterfaceTitle;

  /**
   * Private, so bind is the only path to an instance. The arguments follow the field declaration
   * order, and each must be non-null; bind ensures this by checking every lookup before calling.
   */
  private ActivityInterfacesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancleBtn,
      @NonNull CheckBox currentLoopCheckbox, @NonNull ImageView currentLoopImageview,
      @NonNull TextView currentLoopTitle, @NonNull CheckBox displayCheckbox,
      @NonNull ImageView displayImageview, @NonNull TextView displayTitle,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace3,
      @NonNull View freeSpace4, @NonNull View freeSpace5, @NonNull View freeSpace6,
      @NonNull View freeSpace7, @NonNull View freeSpace8, @NonNull View freeSpace9,
      @NonNull CheckBox freqOutCheckbox, @NonNull ImageView freqOutImageview,
      @NonNull TextView freqOutTitle, @NonNull CheckBox hartInterfaceCheckbox,
      @NonNull TextView hartInterfaceTitle, @NonNull CheckBox logicOutCheckbox,
      @NonNull ImageView logicOutImageview, @NonNull TextView logicOutTitle,
      @NonNull CheckBox lorawanCheckbox, @NonNull ImageView lorawanImageview,
      @NonNull TextView lorawanTitle, @NonNull CheckBox mbusCheckbox,
      @NonNull ImageView mbusImageview, @NonNull TextView mbusTitle,
      @NonNull CheckBox modbusCheckbox, @NonNull ImageView modbusImageview,
      @NonNull TextView modbusTitle, @NonNull ProgressBar progressBar,
      @NonNull CheckBox pulseOutCheckbox, @NonNull ImageView pulseOutImageview,
      @NonNull TextView pulseOutTitle, @NonNull TextView saveBtn,
      @NonNull CheckBox serviceInterfaceCheckbox, @NonNull TextView serviceInterfaceTitle) {
    this.rootView = rootView;
    this.cancleBtn = cancleBtn;
    this.currentLoopCheckbox = currentLoopCheckbox;
    this.currentLoopImageview = currentLoopImageview;
    this.currentLoopTitle = currentLoopTitle;
    this.displayCheckbox = displayCheckbox;
    this.displayImageview = displayImageview;
    this.displayTitle = displayTitle;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.freeSpace7 = freeSpace7;
    this.freeSpace8 = freeSpace8;
    this.freeSpace9 = freeSpace9;
    this.freqOutCheckbox = freqOutCheckbox;
    this.freqOutImageview = freqOutImageview;
    this.freqOutTitle = freqOutTitle;
    this.hartInterfaceCheckbox = hartInterfaceCheckbox;
    this.hartInterfaceTitle = hartInterfaceTitle;
    this.logicOutCheckbox = logicOutCheckbox;
    this.logicOutImageview = logicOutImageview;
    this.logicOutTitle = logicOutTitle;
    this.lorawanCheckbox = lorawanCheckbox;
    this.lorawanImageview = lorawanImageview;
    this.lorawanTitle = lorawanTitle;
    this.mbusCheckbox = mbusCheckbox;
    this.mbusImageview = mbusImageview;
    this.mbusTitle = mbusTitle;
    this.modbusCheckbox = modbusCheckbox;
    this.modbusImageview = modbusImageview;
    this.modbusTitle = modbusTitle;
    this.progressBar = progressBar;
    this.pulseOutCheckbox = pulseOutCheckbox;
    this.pulseOutImageview = pulseOutImageview;
    this.pulseOutTitle = pulseOutTitle;
    this.saveBtn = saveBtn;
    this.serviceInterfaceCheckbox = serviceInterfaceCheckbox;
    this.serviceInterfaceTitle = serviceInterfaceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot derive LayoutParams for the root from a container. The
   * root's layout_width and layout_height then take effect only once it is attached somewhere.
   */
  @NonNull
  public static ActivityInterfacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterfacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent is used only to build the root's LayoutParams.
    // This also means the inflater returns the layout's own root rather than parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.activity_interfaces, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching. If a view is missing, the exception is thrown even though
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInterfacesBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each step assigns id before looking it up and breaks out of this block on null. If every
    // view is found, the method returns from inside the block and the code after it never runs.
    missingId: {
      id = R.id.cancle_btn;
      // findChildViewById searches the root's descendants and returns the type inferred from the
      // variable. A view with this ID but an incompatible class causes a ClassCastException here,
      // not the missing-ID exception.
      TextView cancleBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancleBtn == null) {
        break missingId;
      }

      id = R.id.current_loop_checkbox;
      CheckBox currentLoopCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (currentLoopCheckbox == null) {
        break missingId;
      }

      id = R.id.current_loop_imageview;
      ImageView currentLoopImageview = ViewBindings.findChildViewById(rootView, id);
      if (currentLoopImageview == null) {
        break missingId;
      }

      id = R.id.current_loop_title;
      TextView currentLoopTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentLoopTitle == null) {
        break missingId;
      }

      id = R.id.display_checkbox;
      CheckBox displayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (displayCheckbox == null) {
        break missingId;
      }

      id = R.id.display_imageview;
      ImageView displayImageview = ViewBindings.findChildViewById(rootView, id);
      if (displayImageview == null) {
        break missingId;
      }

      id = R.id.display_title;
      TextView displayTitle = ViewBindings.findChildViewById(rootView, id);
      if (displayTitle == null) {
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

      id = R.id.freq_out_checkbox;
      CheckBox freqOutCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (freqOutCheckbox == null) {
        break missingId;
      }

      id = R.id.freq_out_imageview;
      ImageView freqOutImageview = ViewBindings.findChildViewById(rootView, id);
      if (freqOutImageview == null) {
        break missingId;
      }

      id = R.id.freq_out_title;
      TextView freqOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (freqOutTitle == null) {
        break missingId;
      }

      // Lookup order matches the field order. When several views are absent, only the first one in
      // this sequence is reported.
      id = R.id.hart_interface_checkbox;
      CheckBox hartInterfaceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (hartInterfaceCheckbox == null) {
        break missingId;
      }

      id = R.id.hart_interface_title;
      TextView hartInterfaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (hartInterfaceTitle == null) {
        break missingId;
      }

      id = R.id.logic_out_checkbox;
      CheckBox logicOutCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (logicOutCheckbox == null) {
        break missingId;
      }

      id = R.id.logic_out_imageview;
      ImageView logicOutImageview = ViewBindings.findChildViewById(rootView, id);
      if (logicOutImageview == null) {
        break missingId;
      }

      id = R.id.logic_out_title;
      TextView logicOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (logicOutTitle == null) {
        break missingId;
      }

      id = R.id.lorawan_checkbox;
      CheckBox lorawanCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lorawanCheckbox == null) {
        break missingId;
      }

      id = R.id.lorawan_imageview;
      ImageView lorawanImageview = ViewBindings.findChildViewById(rootView, id);
      if (lorawanImageview == null) {
        break missingId;
      }

      id = R.id.lorawan_title;
      TextView lorawanTitle = ViewBindings.findChildViewById(rootView, id);
      if (lorawanTitle == null) {
        break missingId;
      }

      id = R.id.mbus_checkbox;
      CheckBox mbusCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mbusCheckbox == null) {
        break missingId;
      }

      id = R.id.mbus_imageview;
      ImageView mbusImageview = ViewBindings.findChildViewById(rootView, id);
      if (mbusImageview == null) {
        break missingId;
      }

      id = R.id.mbus_title;
      TextView mbusTitle = ViewBindings.findChildViewById(rootView, id);
      if (mbusTitle == null) {
        break missingId;
      }

      id = R.id.modbus_checkbox;
      CheckBox modbusCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (modbusCheckbox == null) {
        break missingId;
      }

      id = R.id.modbus_imageview;
      ImageView modbusImageview = ViewBindings.findChildViewById(rootView, id);
      if (modbusImageview == null) {
        break missingId;
      }

      id = R.id.modbus_title;
      TextView modbusTitle = ViewBindings.findChildViewById(rootView, id);
      if (modbusTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pulse_out_checkbox;
      CheckBox pulseOutCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pulseOutCheckbox == null) {
        break missingId;
      }

      id = R.id.pulse_out_imageview;
      ImageView pulseOutImageview = ViewBindings.findChildViewById(rootView, id);
      if (pulseOutImageview == null) {
        break missingId;
      }

      id = R.id.pulse_out_title;
      TextView pulseOutTitle = ViewBindings.findChildViewById(rootView, id);
      if (pulseOutTitle == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.service_interface_checkbox;
      CheckBox serviceInterfaceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (serviceInterfaceCheckbox == null) {
        break missingId;
      }

      id = R.id.service_interface_title;
      TextView serviceInterfaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceInterfaceTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityInterfacesBinding((ConstraintLayout) rootView, cancleBtn,
          currentLoopCheckbox, currentLoopImageview, currentLoopTitle, displayCheckbox,
          displayImageview, displayTitle, freeSpace0, freeSpace1, freeSpace3, freeSpace4,
          freeSpace5, freeSpace6, freeSpace7, freeSpace8, freeSpace9, freqOutCheckbox,
          freqOutImageview, freqOutTitle, hartInterfaceCheckbox, hartInterfaceTitle,
          logicOutCheckbox, logicOutImageview, logicOutTitle, lorawanCheckbox, lorawanImageview,
          lorawanTitle, mbusCheckbox, mbusImageview, mbusTitle, modbusCheckbox, modbusImageview,
          modbusTitle, progressBar, pulseOutCheckbox, pulseOutImageview, pulseOutTitle, saveBtn,
          serviceInterfaceCheckbox, serviceInterfaceTitle);
    }
    // Reached only through a break. getResourceName turns the integer ID into package:type/entry
    // form. For example, a missing display_title gives a message ending in id/display_title.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals a layout that does not match this binding. The caller gets no
    // partially filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

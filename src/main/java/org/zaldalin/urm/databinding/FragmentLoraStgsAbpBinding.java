/*
 * Wraps one inflated settings layout and exposes its required child views as typed, never-null
 * fields. The two inflate methods create the view tree and pass it to bind. Bind looks up each
 * child by its resource id in a fixed order and only constructs the binding once every lookup has
 * succeeded. Callers then read the text fields and buttons straight from the public fields and use
 * getRoot as the view to show.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

/**
 * Each field is final and set once by the private constructor, so a binding either holds every
 * view or is never created.
 */
public final class FragmentLoraStgsAbpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appsKeyTitle;

  @NonNull
  public final EditText appsKeyValue;

  @NonNull
  public final TextView devAddrTitle;

  @NonNull
  public final EditText devAddrValue;

  /**
   * The seven freeSpace views are kept only as plain View; requiring them means bind fails if any
   * spacer is removed from the layout.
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
  public final View freeSpace6;

  @NonNull
  public final TextView nwksKeyTitle;

  @NonNull
  public final EditText nwksKeyValue;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView standardBtn;

  private FragmentLoraStgsAbpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appsKeyTitle, @NonNull EditText appsKeyValue,
      @NonNull TextView devAddrTitle, @NonNull EditText devAddrValue, @NonNull View freeSpace0,
      @NonNull View freeSpace1, @NonNull View freeSpace2, @NonNull View freeSpace3,
      @NonNull View freeSpace4, @NonNull View freeSpace5, @NonNull View freeSpace6,
      @NonNull TextView nwksKeyTitle, @NonNull EditText nwksKeyValue, @NonNull TextView saveBtn,
      @NonNull TextView standardBtn) {
    this.rootView = rootView;
    this.appsKeyTitle = appsKeyTitle;
    this.appsKeyValue = appsKeyValue;
    this.devAddrTitle = devAddrTitle;
    this.devAddrValue = devAddrValue;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.nwksKeyTitle = nwksKeyTitle;
    this.nwksKeyValue = nwksKeyValue;
    this.saveBtn = saveBtn;
    this.standardBtn = standardBtn;
  }

  /**
   * This is the same view passed to bind, cast to ConstraintLayout, so it is the top of the
   * inflated layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoraStgsAbpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the view is inflated without a parent's layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoraStgsAbpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and the view is added afterwards by hand, so attachToParent
    // set to true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_lora_stgs_abp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoraStgsAbpBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first absent view.
    // For example, if dev_addr_title is absent, apps_key_title and apps_key_value are found, id is
    // R.id.dev_addr_title, and the exception below names that resource.
    missingId: {
      id = R.id.apps_key_title;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // none matches, which triggers the break.
      TextView appsKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (appsKeyTitle == null) {
        break missingId;
      }

      id = R.id.apps_key_value;
      EditText appsKeyValue = ViewBindings.findChildViewById(rootView, id);
      if (appsKeyValue == null) {
        break missingId;
      }

      id = R.id.dev_addr_title;
      TextView devAddrTitle = ViewBindings.findChildViewById(rootView, id);
      if (devAddrTitle == null) {
        break missingId;
      }

      id = R.id.dev_addr_value;
      EditText devAddrValue = ViewBindings.findChildViewById(rootView, id);
      if (devAddrValue == null) {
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

      id = R.id.free_space6;
      View freeSpace6 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace6 == null) {
        break missingId;
      }

      id = R.id.nwks_key_title;
      TextView nwksKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (nwksKeyTitle == null) {
        break missingId;
      }

      id = R.id.nwks_key_value;
      EditText nwksKeyValue = ViewBindings.findChildViewById(rootView, id);
      if (nwksKeyValue == null) {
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

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new FragmentLoraStgsAbpBinding((ConstraintLayout) rootView, appsKeyTitle, appsKeyValue,
          devAddrTitle, devAddrValue, freeSpace0, freeSpace1, freeSpace2, freeSpace3, freeSpace4,
          freeSpace5, freeSpace6, nwksKeyTitle, nwksKeyValue, saveBtn, standardBtn);
    }
    // Execution reaches this line only through a break. getResourceName turns the numeric id into
    // its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups stop at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

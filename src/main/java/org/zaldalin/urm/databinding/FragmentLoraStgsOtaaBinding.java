/*
 * Binds the views of the fragment_lora_stgs_otaa layout to typed final fields, so callers can
 * reach them without looking them up. Callers start from one of the inflate methods, which inflate
 * the layout and hand its root to bind, or they call bind on a root they already hold. bind
 * resolves each required child id in a fixed order. It then either builds the binding or throws a
 * NullPointerException that names the first id it could not find. Apart from these view references
 * the instance holds no state, and getRoot returns the ConstraintLayout that was given to bind.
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

public final class FragmentLoraStgsOtaaBinding implements ViewBinding {
  /**
   * bind casts the view it was given to ConstraintLayout, so a layout whose root element is
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appEuiTitle;

  @NonNull
  public final EditText appEuiValue;

  @NonNull
  public final TextView appKeyTitle;

  @NonNull
  public final EditText appKeyValue;

  @NonNull
  public final TextView devEuiTitle;

  @NonNull
  public final EditText devEuiValue;

  /**
   * Typed as plain View, so any view class that carries free_space0 in the layout is accepted;
   * freeSpace1 through freeSpace6 work the same way.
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

  /**
   * Typed TextView, so any TextView subclass with this id, Button included, binds here;
   * standardBtn works the same way.
   */
  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView standardBtn;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned non-null;
   * that is what backs the NonNull marks on the fields.
   */
  private FragmentLoraStgsOtaaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appEuiTitle, @NonNull EditText appEuiValue, @NonNull TextView appKeyTitle,
      @NonNull EditText appKeyValue, @NonNull TextView devEuiTitle, @NonNull EditText devEuiValue,
      @NonNull View freeSpace0, @NonNull View freeSpace1, @NonNull View freeSpace2,
      @NonNull View freeSpace3, @NonNull View freeSpace4, @NonNull View freeSpace5,
      @NonNull View freeSpace6, @NonNull TextView saveBtn, @NonNull TextView standardBtn) {
    this.rootView = rootView;
    this.appEuiTitle = appEuiTitle;
    this.appEuiValue = appEuiValue;
    this.appKeyTitle = appKeyTitle;
    this.appKeyValue = appKeyValue;
    this.devEuiTitle = devEuiTitle;
    this.devEuiValue = devEuiValue;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace2 = freeSpace2;
    this.freeSpace3 = freeSpace3;
    this.freeSpace4 = freeSpace4;
    this.freeSpace5 = freeSpace5;
    this.freeSpace6 = freeSpace6;
    this.saveBtn = saveBtn;
    this.standardBtn = standardBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent turns the layout attributes of the root element into
   * LayoutParams here.
   */
  @NonNull
  public static FragmentLoraStgsOtaaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoraStgsOtaaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. With true, inflate would return parent instead of the new
    // root, and bind would then search and cast the wrong view. parent is still passed so that it
    // can build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_lora_stgs_otaa, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and parent null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoraStgsOtaaBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that failed.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return and falls through
    // to the throw. Lookups stop at the first missing view, so only that one is reported.
    missingId: {
      id = R.id.app_eui_title;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view of another class under this id raises ClassCastException rather than
      // giving null.
      TextView appEuiTitle = ViewBindings.findChildViewById(rootView, id);
      if (appEuiTitle == null) {
        break missingId;
      }

      id = R.id.app_eui_value;
      EditText appEuiValue = ViewBindings.findChildViewById(rootView, id);
      if (appEuiValue == null) {
        break missingId;
      }

      id = R.id.app_key_title;
      TextView appKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (appKeyTitle == null) {
        break missingId;
      }

      id = R.id.app_key_value;
      EditText appKeyValue = ViewBindings.findChildViewById(rootView, id);
      if (appKeyValue == null) {
        break missingId;
      }

      id = R.id.dev_eui_title;
      TextView devEuiTitle = ViewBindings.findChildViewById(rootView, id);
      if (devEuiTitle == null) {
        break missingId;
      }

      id = R.id.dev_eui_value;
      EditText devEuiValue = ViewBindings.findChildViewById(rootView, id);
      if (devEuiValue == null) {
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

      return new FragmentLoraStgsOtaaBinding((ConstraintLayout) rootView, appEuiTitle, appEuiValue,
          appKeyTitle, appKeyValue, devEuiTitle, devEuiValue, freeSpace0, freeSpace1, freeSpace2,
          freeSpace3, freeSpace4, freeSpace5, freeSpace6, saveBtn, standardBtn);
    }
    // getResourceName turns the int id into a name of the form "package:id/entry". For example, a
    // missing save_btn gives "org.zaldalin.urm:id/save_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_passwords layout to typed fields for eighteen child views, among them three
 * EditText inputs, their titles and buttons, spacer views and a progress bar. Both inflate
 * overloads create the view tree and delegate to bind. bind searches for each required id in turn
 * and either throws on the first absent one or gives them all to the private constructor. Each
 * field is assigned once and never reassigned, and the object stores no text typed into its
 * inputs; it only exposes the widgets.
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
 * Only bind can create an instance, so every instance holds a full set of non-null views from a
 * single layout.
 */
public final class ActivityPasswordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView factoryPwdChangeBtn;

  @NonNull
  public final TextView factoryPwdTitle;

  @NonNull
  public final EditText factoryPwdValue;

  @NonNull
  public final View freeSpace0;

  @NonNull
  public final View freeSpace1;

  @NonNull
  public final View freeSpace11;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace22;

  @NonNull
  public final View freeSpace3;

  @NonNull
  public final View freeSpace33;

  @NonNull
  public final View freeSpace4;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView servicePwdChangeBtn;

  @NonNull
  public final TextView servicePwdTitle;

  @NonNull
  public final EditText servicePwdValue;

  @NonNull
  public final TextView userPwdChangeBtn;

  @NonNull
  public final TextView userPwdTitle;

  @NonNull
  public final EditText userPwdValue;

  private ActivityPasswordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView factoryPwdChangeBtn, @NonNull TextView factoryPwdTitle,
      @NonNull EditText factoryPwdValue, @NonNull View freeSpace0, @NonNull View freeSpace1,
      @NonNull View freeSpace11, @NonNull View freeSpace2, @NonNull View freeSpace22,
      @NonNull View freeSpace3, @NonNull View freeSpace33, @NonNull View freeSpace4,
      @NonNull ProgressBar progressBar, @NonNull TextView servicePwdChangeBtn,
      @NonNull TextView servicePwdTitle, @NonNull EditText servicePwdValue,
      @NonNull TextView userPwdChangeBtn, @NonNull TextView userPwdTitle,
      @NonNull EditText userPwdValue) {
    this.rootView = rootView;
    this.factoryPwdChangeBtn = factoryPwdChangeBtn;
    this.factoryPwdTitle = factoryPwdTitle;
    this.factoryPwdValue = factoryPwdValue;
    this.freeSpace0 = freeSpace0;
    this.freeSpace1 = freeSpace1;
    this.freeSpace11 = freeSpace11;
    this.freeSpace2 = freeSpace2;
    this.freeSpace22 = freeSpace22;
    this.freeSpace3 = freeSpace3;
    this.freeSpace33 = freeSpace33;
    this.freeSpace4 = freeSpace4;
    this.progressBar = progressBar;
    this.servicePwdChangeBtn = servicePwdChangeBtn;
    this.servicePwdTitle = servicePwdTitle;
    this.servicePwdValue = servicePwdValue;
    this.userPwdChangeBtn = userPwdChangeBtn;
    this.userPwdTitle = userPwdTitle;
    this.userPwdValue = userPwdValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, and the parent,
    // if any, only shapes its layout parameters. Attaching is done by the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_passwords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.factory_pwd_change_btn;
      // Each lookup stores its id in id before searching. A null result then breaks out with that
      // id ready for the message, and no later id is searched.
      TextView factoryPwdChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (factoryPwdChangeBtn == null) {
        break missingId;
      }

      id = R.id.factory_pwd_title;
      TextView factoryPwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (factoryPwdTitle == null) {
        break missingId;
      }

      id = R.id.factory_pwd_value;
      EditText factoryPwdValue = ViewBindings.findChildViewById(rootView, id);
      if (factoryPwdValue == null) {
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

      // The order is lexical on the id name, so free_space11 is looked up after free_space1 and
      // before free_space2. That decides which id is reported when several are missing.
      id = R.id.free_space11;
      View freeSpace11 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace11 == null) {
        break missingId;
      }

      id = R.id.free_space2;
      View freeSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace2 == null) {
        break missingId;
      }

      id = R.id.free_space22;
      View freeSpace22 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace22 == null) {
        break missingId;
      }

      id = R.id.free_space3;
      View freeSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace3 == null) {
        break missingId;
      }

      id = R.id.free_space33;
      View freeSpace33 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace33 == null) {
        break missingId;
      }

      id = R.id.free_space4;
      View freeSpace4 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace4 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.service_pwd_change_btn;
      TextView servicePwdChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (servicePwdChangeBtn == null) {
        break missingId;
      }

      id = R.id.service_pwd_title;
      TextView servicePwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (servicePwdTitle == null) {
        break missingId;
      }

      id = R.id.service_pwd_value;
      EditText servicePwdValue = ViewBindings.findChildViewById(rootView, id);
      if (servicePwdValue == null) {
        break missingId;
      }

      id = R.id.user_pwd_change_btn;
      TextView userPwdChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (userPwdChangeBtn == null) {
        break missingId;
      }

      id = R.id.user_pwd_title;
      TextView userPwdTitle = ViewBindings.findChildViewById(rootView, id);
      if (userPwdTitle == null) {
        break missingId;
      }

      id = R.id.user_pwd_value;
      EditText userPwdValue = ViewBindings.findChildViewById(rootView, id);
      if (userPwdValue == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityPasswordsBinding((ConstraintLayout) rootView, factoryPwdChangeBtn,
          factoryPwdTitle, factoryPwdValue, freeSpace0, freeSpace1, freeSpace11, freeSpace2,
          freeSpace22, freeSpace3, freeSpace33, freeSpace4, progressBar, servicePwdChangeBtn,
          servicePwdTitle, servicePwdValue, userPwdChangeBtn, userPwdTitle, userPwdValue);
    }
    // Converts the numeric id into its package:type/entry resource name for the message. A
    // NullPointerException is thrown instead of returning null, so a caller never receives a
    // binding with absent views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the edit_text_with_padding_without_pwd layout, a LinearLayout root holding an EditText and
 * a CheckBox. inflate produces the root, and bind finds both children by id in that order. bind
 * throws a NullPointerException naming the first one that is absent. When both are found, the
 * three views are kept in final fields.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class EditTextWithPaddingWithoutPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The text entry of this layout; its content is read straight from the widget, with no copy kept
   * here.
   */
  @NonNull
  public final EditText dialogEditTextWithoutPwd;

  /**
   * Its checked state lives only in the CheckBox; the binding stores no separate flag, so read it
   * from the widget each time.
   */
  @NonNull
  public final CheckBox dialogRememberPassword;

  private EditTextWithPaddingWithoutPwdBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dialogEditTextWithoutPwd, @NonNull CheckBox dialogRememberPassword) {
    this.rootView = rootView;
    this.dialogEditTextWithoutPwd = dialogEditTextWithoutPwd;
    this.dialogRememberPassword = dialogRememberPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextWithPaddingWithoutPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextWithPaddingWithoutPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the LinearLayout root rather than parent, which bind
    // needs for its lookups and cast.
    View root = inflater.inflate(R.layout.edit_text_with_padding_without_pwd, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextWithPaddingWithoutPwdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    // If both ids are absent, only dialogEditTextWithoutPwd is reported, because it is looked up
    // first and the break skips the second search.
    missingId: {
      id = R.id.dialogEditTextWithoutPwd;
      EditText dialogEditTextWithoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditTextWithoutPwd == null) {
        break missingId;
      }

      id = R.id.dialogRememberPassword;
      CheckBox dialogRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (dialogRememberPassword == null) {
        break missingId;
      }

      // The cast runs after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new EditTextWithPaddingWithoutPwdBinding((LinearLayout) rootView,
          dialogEditTextWithoutPwd, dialogRememberPassword);
    }
    // For example, when only the CheckBox is absent, id holds R.id.dialogRememberPassword, and the
    // message ends in id/dialogRememberPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

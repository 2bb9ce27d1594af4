/*
 * Wraps the edit_text_with_padding_user_pwd layout, whose root is one EditText exposed as
 * dialogEditTextUserPwd. bind does no lookup by id; it checks the root for null and casts it into
 * both fields.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.zaldalin.urm.R;

public final class EditTextWithPaddingUserPwdBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  /**
   * Refers to the same view as rootView; reading or setting its text through either has the same
   * effect.
   */
  @NonNull
  public final EditText dialogEditTextUserPwd;

  private EditTextWithPaddingUserPwdBinding(@NonNull EditText rootView,
      @NonNull EditText dialogEditTextUserPwd) {
    this.rootView = rootView;
    this.dialogEditTextUserPwd = dialogEditTextUserPwd;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextWithPaddingUserPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextWithPaddingUserPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the EditText root, not parent, which is the view bind
    // casts.
    View root = inflater.inflate(R.layout.edit_text_with_padding_user_pwd, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextWithPaddingUserPwdBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; a view of another type fails at the cast
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EditText dialogEditTextUserPwd = (EditText) rootView;

    return new EditTextWithPaddingUserPwdBinding((EditText) rootView, dialogEditTextUserPwd);
  }
}

/*
 * Wraps the edit_text_with_padding_factory_pwd layout, whose root is a single EditText exposed as
 * dialogEditText. There are no child lookups: bind only checks for null and casts the root.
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

public final class EditTextWithPaddingFactoryPwdBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  /**
   * The same object as rootView, so text typed into it reads the same through either reference.
   */
  @NonNull
  public final EditText dialogEditText;

  private EditTextWithPaddingFactoryPwdBinding(@NonNull EditText rootView,
      @NonNull EditText dialogEditText) {
    this.rootView = rootView;
    this.dialogEditText = dialogEditText;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextWithPaddingFactoryPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextWithPaddingFactoryPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the EditText itself rather than parent, so the casts in
    // bind see the right view.
    View root = inflater.inflate(R.layout.edit_text_with_padding_factory_pwd, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextWithPaddingFactoryPwdBinding bind(@NonNull View rootView) {
    // Rejects a null root by name; any non-null view that is not an EditText fails at the cast
    // below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EditText dialogEditText = (EditText) rootView;

    return new EditTextWithPaddingFactoryPwdBinding((EditText) rootView, dialogEditText);
  }
}

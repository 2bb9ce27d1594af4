/*
 * Binds a layout whose root is itself the only EditText. bind casts the given view and stores it
 * both as the root and as dialogEditText, so the two fields hold the same object. inflate follows
 * the usual pattern: inflate without attaching, add to the parent only on request, then bind.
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

public final class EditTextWithPaddingBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText dialogEditText;

  private EditTextWithPaddingBinding(@NonNull EditText rootView,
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
  public static EditTextWithPaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextWithPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_text_with_padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextWithPaddingBinding bind(@NonNull View rootView) {
    // Explicit check, because no child lookup runs that could otherwise report a missing view by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup: the root view is the EditText, so a root of another type fails here with
    // ClassCastException.
    EditText dialogEditText = (EditText) rootView;

    return new EditTextWithPaddingBinding((EditText) rootView, dialogEditText);
  }
}

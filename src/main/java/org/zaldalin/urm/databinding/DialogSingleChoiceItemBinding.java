/*
 * Wraps the dialog_single_choice_item layout, whose root is itself a CheckedTextView, so no child
 * lookup is needed. inflate builds the view and passes it to bind, which casts that same view into
 * both rootView and text1.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.zaldalin.urm.R;

public final class DialogSingleChoiceItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * text1 and rootView are one object, so checking it or setting its text through either reference
   * changes the same view.
   */
  @NonNull
  public final CheckedTextView text1;

  private DialogSingleChoiceItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleChoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the CheckedTextView root rather than
    // parent.
    View root = inflater.inflate(R.layout.dialog_single_choice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleChoiceItemBinding bind(@NonNull View rootView) {
    // A null root fails here with a named NullPointerException; a non-null view of another type
    // fails the casts below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckedTextView text1 = (CheckedTextView) rootView;

    return new DialogSingleChoiceItemBinding((CheckedTextView) rootView, text1);
  }
}

/*
 * Wraps a spinner dropdown item layout whose root is one TextView, exposed both through getRoot
 * and as textViewExpanded. The inflate overloads create the view without attaching it, attach it
 * only on request, and pass it to bind, which checks for null and casts.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.zaldalin.urm.R;

public final class SpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewExpanded;

  private SpinnerDropdownItemBinding(@NonNull TextView rootView,
      @NonNull TextView textViewExpanded) {
    this.rootView = rootView;
    this.textViewExpanded = textViewExpanded;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the inflated view itself is returned; a non-null
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // textViewExpanded is the root view itself rather than a child, so both fields refer to the
    // same object.
    TextView textViewExpanded = (TextView) rootView;

    return new SpinnerDropdownItemBinding((TextView) rootView, textViewExpanded);
  }
}

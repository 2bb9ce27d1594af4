/*
 * Binds the edit_text_activity_information_write_serial_number layout, a LinearLayout root that
 * holds one EditText found by the id serial_number_write_area. inflate hands the root to bind.
 * bind throws a NullPointerException naming that id if the field is absent, and otherwise wraps
 * both views.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class EditTextActivityInformationWriteSerialNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only editable field; its text is whatever the user typed, with no format or length check
   * in this class.
   */
  @NonNull
  public final EditText serialNumberWriteArea;

  private EditTextActivityInformationWriteSerialNumberBinding(@NonNull LinearLayout rootView,
      @NonNull EditText serialNumberWriteArea) {
    this.rootView = rootView;
    this.serialNumberWriteArea = serialNumberWriteArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextActivityInformationWriteSerialNumberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextActivityInformationWriteSerialNumberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the LinearLayout root itself, which bind expects, rather
    // than parent.
    View root = inflater.inflate(R.layout.edit_text_activity_information_write_serial_number, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextActivityInformationWriteSerialNumberBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    // There is only one lookup, so the only id that can reach the throw is
    // serial_number_write_area, giving a message that ends in id/serial_number_write_area.
    missingId: {
      id = R.id.serial_number_write_area;
      EditText serialNumberWriteArea = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberWriteArea == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // the lookup succeeded.
      return new EditTextActivityInformationWriteSerialNumberBinding((LinearLayout) rootView,
          serialNumberWriteArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

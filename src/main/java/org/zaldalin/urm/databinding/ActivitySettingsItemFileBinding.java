/*
 * Binds the activity_settings_item_file layout, whose only required child is textFileName under a
 * LinearLayout root. inflate builds the tree and passes its root to bind, which is the only path
 * to the private constructor.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivitySettingsItemFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textFileName;

  private ActivitySettingsItemFileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textFileName) {
    this.rootView = rootView;
    this.textFileName = textFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsItemFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsItemFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent afterwards, so bind receives the
    // layout's root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings_item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsItemFileBinding bind(@NonNull View rootView) {
    // With a single view, no labelled block is needed; a miss throws straight away with the id's
    // resource name.
    TextView textFileName = ViewBindings.findChildViewById(rootView, R.id.textFileName);
    if (textFileName == null) {
      int id = R.id.textFileName;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new ActivitySettingsItemFileBinding((LinearLayout) rootView, textFileName);
  }
}

/*
 * Binds the fragment_device_scan layout, a FrameLayout root holding one RecyclerView found by the
 * id rcViewSearch. inflate builds the root, and bind either wraps both views or throws a
 * NullPointerException naming the absent id. The RecyclerView is only located here and no adapter
 * is set on it, so it shows no items until a caller attaches one.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class FragmentDeviceScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The list view found under rootView; nothing in this class configures it.
   */
  @NonNull
  public final RecyclerView rcViewSearch;

  private FragmentDeviceScanBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rcViewSearch) {
    this.rootView = rootView;
    this.rcViewSearch = rcViewSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the FrameLayout root rather than parent, so bind searches
    // the right tree.
    View root = inflater.inflate(R.layout.fragment_device_scan, parent, false);
    // Passing true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceScanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    missingId: {
      id = R.id.rcViewSearch;
      RecyclerView rcViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (rcViewSearch == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another type passes the lookup but fails this cast with
      // ClassCastException.
      return new FragmentDeviceScanBinding((FrameLayout) rootView, rcViewSearch);
    }
    // The only id that can reach this line is rcViewSearch, so the message ends in
    // id/rcViewSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

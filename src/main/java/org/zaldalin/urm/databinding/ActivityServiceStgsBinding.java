/*
 * Binds the activity_service_stgs layout, which holds a TabLayout, a progress bar and a
 * FragmentContainerView, to typed fields. inflate builds the view tree and passes its root to
 * bind, which looks up the three required ids in order and throws on the first one absent. The
 * fragment container is only exposed; placing fragments into it is left to the caller.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import org.zaldalin.urm.R;

public final class ActivityServiceStgsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout TabLayoutActSrcStgs;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FragmentContainerView serviceStgsPlaceHolder;

  private ActivityServiceStgsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout TabLayoutActSrcStgs, @NonNull ProgressBar progressBar,
      @NonNull FragmentContainerView serviceStgsPlaceHolder) {
    this.rootView = rootView;
    this.TabLayoutActSrcStgs = TabLayoutActSrcStgs;
    this.progressBar = progressBar;
    this.serviceStgsPlaceHolder = serviceStgsPlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceStgsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceStgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the layout's own view. When attachToParent
    // is true, addView attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_stgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceStgsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.TabLayoutActSrcStgs;
      TabLayout TabLayoutActSrcStgs = ViewBindings.findChildViewById(rootView, id);
      if (TabLayoutActSrcStgs == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.serviceStgsPlaceHolder;
      FragmentContainerView serviceStgsPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (serviceStgsPlaceHolder == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityServiceStgsBinding((ConstraintLayout) rootView, TabLayoutActSrcStgs,
          progressBar, serviceStgsPlaceHolder);
    }
    // Names the first absent id in package:type/entry form so the thrown message points to the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

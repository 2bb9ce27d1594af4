/*
 * Binds the activity_lora_stgs layout's three views, a TabLayout, a FragmentContainerView and a
 * ProgressBar, to typed fields. Both inflate paths hand the inflated root to bind, which checks
 * each id in order and builds the binding only when all three are present; otherwise it throws
 * with the name of the first missing id.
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

public final class ActivityLoraStgsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capitalised field name matches its resource id as written, and bind looks it up as
   * R.id.TabLayoutActLoraStgs.
   */
  @NonNull
  public final TabLayout TabLayoutActLoraStgs;

  @NonNull
  public final FragmentContainerView loraStgsPlaceHolder;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityLoraStgsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout TabLayoutActLoraStgs,
      @NonNull FragmentContainerView loraStgsPlaceHolder, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.TabLayoutActLoraStgs = TabLayoutActLoraStgs;
    this.loraStgsPlaceHolder = loraStgsPlaceHolder;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoraStgsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoraStgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is always the layout root, and attaches
    // it by hand afterwards. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_lora_stgs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoraStgsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.TabLayoutActLoraStgs;
      TabLayout TabLayoutActLoraStgs = ViewBindings.findChildViewById(rootView, id);
      if (TabLayoutActLoraStgs == null) {
        break missingId;
      }

      id = R.id.loraStgsPlaceHolder;
      FragmentContainerView loraStgsPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (loraStgsPlaceHolder == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout. Any other root class fails the cast here even
      // though all three views were found.
      return new ActivityLoraStgsBinding((ConstraintLayout) rootView, TabLayoutActLoraStgs,
          loraStgsPlaceHolder, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

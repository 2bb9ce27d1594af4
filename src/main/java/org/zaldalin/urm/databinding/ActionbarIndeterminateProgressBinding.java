/*
 * Wraps the inflated actionbar_indeterminate_progress layout, whose root must be a FrameLayout, in
 * a binding object. Both inflate overloads end in bind, which only checks for null and casts the
 * root, and the class holds no other state.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.zaldalin.urm.R;

public final class ActionbarIndeterminateProgressBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ActionbarIndeterminateProgressBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActionbarIndeterminateProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActionbarIndeterminateProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here lets the parent supply layout parameters without attaching;
        // attachment happens below only when asked, and a null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.actionbar_indeterminate_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionbarIndeterminateProgressBinding bind(View rootView) {
        if (rootView != null) {
            return new ActionbarIndeterminateProgressBinding((FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}

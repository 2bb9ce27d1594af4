/*
 * Inflates or wraps the activity_calibration layout and exposes its four TextView children and ten
 * plain View children as final fields beside the ConstraintLayout root. Both inflate overloads
 * finish in bind. bind looks up every child by id in a fixed order and builds the binding only
 * when all fourteen are found. Otherwise it throws an exception naming the first id that was not
 * found. Instances cannot change after construction because every field is final.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityCalibrationBinding implements ViewBinding {
    public final TextView calibrationBtn;
    public final TextView flowDirectionBtn;
    public final View freeSpace0;
    public final View freeSpace1;
    public final View freeSpace2;
    public final View freeSpace3;
    public final View freeSpace4;
    public final View freeSpace5;
    public final View freeSpace6;
    public final View freeSpace7;
    public final View freeSpace8;
    public final View freeSpace9;
    private final ConstraintLayout rootView;
    public final TextView wayLengthCalibrationBtn;
    public final TextView zeroCalibrationBtn;

    private ActivityCalibrationBinding(ConstraintLayout rootView, TextView calibrationBtn, TextView flowDirectionBtn, View freeSpace0, View freeSpace1, View freeSpace2, View freeSpace3, View freeSpace4, View freeSpace5, View freeSpace6, View freeSpace7, View freeSpace8, View freeSpace9, TextView wayLengthCalibrationBtn, TextView zeroCalibrationBtn) {
        this.rootView = rootView;
        this.calibrationBtn = calibrationBtn;
        this.flowDirectionBtn = flowDirectionBtn;
        this.freeSpace0 = freeSpace0;
        this.freeSpace1 = freeSpace1;
        this.freeSpace2 = freeSpace2;
        this.freeSpace3 = freeSpace3;
        this.freeSpace4 = freeSpace4;
        this.freeSpace5 = freeSpace5;
        this.freeSpace6 = freeSpace6;
        this.freeSpace7 = freeSpace7;
        this.freeSpace8 = freeSpace8;
        this.freeSpace9 = freeSpace9;
        this.wayLengthCalibrationBtn = wayLengthCalibrationBtn;
        this.zeroCalibrationBtn = zeroCalibrationBtn;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCalibrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCalibrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent still provides layout parameters; with
        // attachToParent true the parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_calibration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCalibrationBinding bind(View rootView) {
        // These locals are declared before the condition because they are assigned inside it; Java
        // treats them as definitely assigned only in the branch where the whole && chain held.
        View freeSpace0;
        View freeSpace1;
        View freeSpace2;
        View freeSpace3;
        View freeSpace4;
        View freeSpace5;
        View freeSpace6;
        View freeSpace7;
        View freeSpace8;
        View freeSpace9;
        // id tracks the view currently being looked up, so the error can name the missing one
        int id = R.id.calibration_btn;
        // Each lookup casts to TextView, so a view with this id but of another type fails with
        // ClassCastException rather than with the missing-view message.
        TextView calibrationBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (calibrationBtn != null) {
            id = R.id.flow_direction_btn;
            TextView flowDirectionBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            // The && chain short-circuits, so id is left at the first lookup that returned null.
            // Example: if free_space3 is absent, free_space0 to free_space2 are found, id becomes
            // R.id.free_space3, its lookup yields null, the later ids are never assigned, and the
            // thrown message names free_space3. The ten free-space views are kept as plain View,
            // so any view type passes.
            if (flowDirectionBtn != null && (freeSpace0 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space0))) != null && (freeSpace1 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space1))) != null && (freeSpace2 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space2))) != null && (freeSpace3 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space3))) != null && (freeSpace4 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space4))) != null && (freeSpace5 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space5))) != null && (freeSpace6 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space6))) != null && (freeSpace7 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space7))) != null && (freeSpace8 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space8))) != null && (freeSpace9 = ViewBindings.findChildViewById(rootView, (id = R.id.free_space9))) != null) {
                id = R.id.way_length_calibration_btn;
                TextView wayLengthCalibrationBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (wayLengthCalibrationBtn != null) {
                    id = R.id.zero_calibration_btn;
                    TextView zeroCalibrationBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (zeroCalibrationBtn != null) {
                        // The root is cast to ConstraintLayout only after every child is found, so
                        // a root of the wrong type surfaces here as ClassCastException.
                        return new ActivityCalibrationBinding((ConstraintLayout) rootView, calibrationBtn, flowDirectionBtn, freeSpace0, freeSpace1, freeSpace2, freeSpace3, freeSpace4, freeSpace5, freeSpace6, freeSpace7, freeSpace8, freeSpace9, wayLengthCalibrationBtn, zeroCalibrationBtn);
                    }
                }
            }
        }
        // Reached from any failed check above; getResourceName turns the remembered id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

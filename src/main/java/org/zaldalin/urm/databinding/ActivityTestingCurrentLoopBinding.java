/*
 * Binds the activity_testing_current_loop layout, a ConstraintLayout root with twenty-seven
 * required children: coefficient and real-value inputs with their titles, a spinner, four
 * TextViews named as buttons, spacers and a progress bar. inflate builds the tree and passes its
 * root to bind, which looks up every child by id and calls the private constructor only when all
 * are present, so each field of an instance is non-null. The class reads or writes no text,
 * selection or listener on these views; it only hands out the references.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class ActivityTestingCurrentLoopBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aCoeffTitle;

  /**
   * The value fields are EditText, while the titles, headers and the fields ending in Btn are
   * TextView; the declared class is what the assignment in bind checks.
   */
  @NonNull
  public final EditText aCoeffValue;

  /**
   * applyBtn, calculateBtn, resetBtn and startBtn are plain TextViews, and this class attaches no
   * click handling to them.
   */
  @NonNull
  public final TextView applyBtn;

  @NonNull
  public final TextView bCoeffTitle;

  @NonNull
  public final EditText bCoeffValue;

  @NonNull
  public final TextView calculateBtn;

  @NonNull
  public final TextView correctionCoeffsHeader;

  /**
   * A Spinner on which this class sets no adapter or selection.
   */
  @NonNull
  public final Spinner currentValSpinner;

  @NonNull
  public final TextView currentValTitle;

  @NonNull
  public final View freeSpace0;

  /**
   * The spacer fields follow the ids that exist in this layout (freeSpace0, 2, 7, 8, 9 and 10), so
   * their numbering has gaps, and each is looked up under this layout's root only.
   */
  @NonNull
  public final View freeSpace10;

  @NonNull
  public final View freeSpace2;

  @NonNull
  public final View freeSpace7;

  @NonNull
  public final View freeSpace8;

  @NonNull
  public final View freeSpace9;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView realCurrentValHeader;

  /**
   * The real-value inputs come in title and value pairs named for 4, 8, 12 and 20 mA; each half of
   * a pair is bound separately, so a layout missing either half fails bind.
   */
  @NonNull
  public final TextView realVal12mATitle;

  @NonNull
  public final EditText realVal12mAValue;

  @NonNull
  public final TextView realVal20mATitle;

  @NonNull
  public final EditText realVal20mAValue;

  @NonNull
  public final TextView realVal4mATitle;

  @NonNull
  public final EditText realVal4mAValue;

  @NonNull
  public final TextView realVal8mATitle;

  @NonNull
  public final EditText realVal8mAValue;

  @NonNull
  public final TextView resetBtn;

  @NonNull
  public final TextView startBtn;

  /**
   * Private, with the arguments in the same order as the fields; bind is the only caller, which is
   * what guarantees that no null reaches it.
   */
  private ActivityTestingCurrentLoopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aCoeffTitle, @NonNull EditText aCoeffValue, @NonNull TextView applyBtn,
      @NonNull TextView bCoeffTitle, @NonNull EditText bCoeffValue, @NonNull TextView calculateBtn,
      @NonNull TextView correctionCoeffsHeader, @NonNull Spinner currentValSpinner,
      @NonNull TextView currentValTitle, @NonNull View freeSpace0, @NonNull View freeSpace10,
      @NonNull View freeSpace2, @NonNull View freeSpace7, @NonNull View freeSpace8,
      @NonNull View freeSpace9, @NonNull ProgressBar progressBar,
      @NonNull TextView realCurrentValHeader, @NonNull TextView realVal12mATitle,
      @NonNull EditText realVal12mAValue, @NonNull TextView realVal20mATitle,
      @NonNull EditText realVal20mAValue, @NonNull TextView realVal4mATitle,
      @NonNull EditText realVal4mAValue, @NonNull TextView realVal8mATitle,
      @NonNull EditText realVal8mAValue, @NonNull TextView resetBtn, @NonNull TextView startBtn) {
    this.rootView = rootView;
    this.aCoeffTitle = aCoeffTitle;
    this.aCoeffValue = aCoeffValue;
    this.applyBtn = applyBtn;
    this.bCoeffTitle = bCoeffTitle;
    this.bCoeffValue = bCoeffValue;
    this.calculateBtn = calculateBtn;
    this.correctionCoeffsHeader = correctionCoeffsHeader;
    this.currentValSpinner = currentValSpinner;
    this.currentValTitle = currentValTitle;
    this.freeSpace0 = freeSpace0;
    this.freeSpace10 = freeSpace10;
    this.freeSpace2 = freeSpace2;
    this.freeSpace7 = freeSpace7;
    this.freeSpace8 = freeSpace8;
    this.freeSpace9 = freeSpace9;
    this.progressBar = progressBar;
    this.realCurrentValHeader = realCurrentValHeader;
    this.realVal12mATitle = realVal12mATitle;
    this.realVal12mAValue = realVal12mAValue;
    this.realVal20mATitle = realVal20mATitle;
    this.realVal20mAValue = realVal20mAValue;
    this.realVal4mATitle = realVal4mATitle;
    this.realVal4mAValue = realVal4mAValue;
    this.realVal8mATitle = realVal8mATitle;
    this.realVal8mAValue = realVal8mAValue;
    this.resetBtn = resetBtn;
    this.startBtn = startBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false), leaving the root unattached and without parent
   * layout params.
   */
  @NonNull
  public static ActivityTestingCurrentLoopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestingCurrentLoopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build LayoutParams; attachment is done below, so this call
    // returns this layout's root, not parent.
    View root = inflater.inflate(R.layout.activity_testing_current_loop, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestingCurrentLoopBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the view that was not found.
    int id;
    // Ids are checked in the lexicographic order of their names, which is why free_space10
    // precedes free_space2 and real_val_12mA precedes real_val_4mA; the first miss in this order
    // is the one reported.
    missingId: {
      // id is updated before each lookup so that, whenever a break leaves the block, it names
      // exactly the view that failed.
      id = R.id.a_coeff_title;
      TextView aCoeffTitle = ViewBindings.findChildViewById(rootView, id);
      if (aCoeffTitle == null) {
        break missingId;
      }

      id = R.id.a_coeff_value;
      // A view found under a_coeff_value that is not an EditText fails here with
      // ClassCastException, because findChildViewById returns the type the assignment asks for;
      // only a null reaches the check below.
      EditText aCoeffValue = ViewBindings.findChildViewById(rootView, id);
      if (aCoeffValue == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      TextView applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.b_coeff_title;
      TextView bCoeffTitle = ViewBindings.findChildViewById(rootView, id);
      if (bCoeffTitle == null) {
        break missingId;
      }

      id = R.id.b_coeff_value;
      EditText bCoeffValue = ViewBindings.findChildViewById(rootView, id);
      if (bCoeffValue == null) {
        break missingId;
      }

      id = R.id.calculate_btn;
      TextView calculateBtn = ViewBindings.findChildViewById(rootView, id);
      if (calculateBtn == null) {
        break missingId;
      }

      id = R.id.correction_coeffs_header;
      TextView correctionCoeffsHeader = ViewBindings.findChildViewById(rootView, id);
      if (correctionCoeffsHeader == null) {
        break missingId;
      }

      id = R.id.current_val_spinner;
      // The Spinner type is required here too, so a different widget under current_val_spinner
      // fails the same way.
      Spinner currentValSpinner = ViewBindings.findChildViewById(rootView, id);
      if (currentValSpinner == null) {
        break missingId;
      }

      id = R.id.current_val_title;
      TextView currentValTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentValTitle == null) {
        break missingId;
      }

      id = R.id.free_space0;
      View freeSpace0 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace0 == null) {
        break missingId;
      }

      // free_space10 is checked right after free_space0. For example, if both free_space10 and
      // free_space7 are missing, the message names free_space10.
      id = R.id.free_space10;
      View freeSpace10 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace10 == null) {
        break missingId;
      }

      id = R.id.free_space2;
      View freeSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace2 == null) {
        break missingId;
      }

      id = R.id.free_space7;
      View freeSpace7 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace7 == null) {
        break missingId;
      }

      id = R.id.free_space8;
      View freeSpace8 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace8 == null) {
        break missingId;
      }

      id = R.id.free_space9;
      View freeSpace9 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace9 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.real_current_val_header;
      TextView realCurrentValHeader = ViewBindings.findChildViewById(rootView, id);
      if (realCurrentValHeader == null) {
        break missingId;
      }

      id = R.id.real_val_12mA_title;
      TextView realVal12mATitle = ViewBindings.findChildViewById(rootView, id);
      if (realVal12mATitle == null) {
        break missingId;
      }

      id = R.id.real_val_12mA_value;
      EditText realVal12mAValue = ViewBindings.findChildViewById(rootView, id);
      if (realVal12mAValue == null) {
        break missingId;
      }

      id = R.id.real_val_20mA_title;
      TextView realVal20mATitle = ViewBindings.findChildViewById(rootView, id);
      if (realVal20mATitle == null) {
        break missingId;
      }

      id = R.id.real_val_20mA_value;
      EditText realVal20mAValue = ViewBindings.findChildViewById(rootView, id);
      if (realVal20mAValue == null) {
        break missingId;
      }

      id = R.id.real_val_4mA_title;
      TextView realVal4mATitle = ViewBindings.findChildViewById(rootView, id);
      if (realVal4mATitle == null) {
        break missingId;
      }

      id = R.id.real_val_4mA_value;
      EditText realVal4mAValue = ViewBindings.findChildViewById(rootView, id);
      if (realVal4mAValue == null) {
        break missingId;
      }

      id = R.id.real_val_8mA_title;
      TextView realVal8mATitle = ViewBindings.findChildViewById(rootView, id);
      if (realVal8mATitle == null) {
        break missingId;
      }

      id = R.id.real_val_8mA_value;
      EditText realVal8mAValue = ViewBindings.findChildViewById(rootView, id);
      if (realVal8mAValue == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      TextView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.start_btn;
      TextView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityTestingCurrentLoopBinding((ConstraintLayout) rootView, aCoeffTitle,
          aCoeffValue, applyBtn, bCoeffTitle, bCoeffValue, calculateBtn, correctionCoeffsHeader,
          currentValSpinner, currentValTitle, freeSpace0, freeSpace10, freeSpace2, freeSpace7,
          freeSpace8, freeSpace9, progressBar, realCurrentValHeader, realVal12mATitle,
          realVal12mAValue, realVal20mATitle, realVal20mAValue, realVal4mATitle, realVal4mAValue,
          realVal8mATitle, realVal8mAValue, resetBtn, startBtn);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying that name, not a null return, so callers
    // never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

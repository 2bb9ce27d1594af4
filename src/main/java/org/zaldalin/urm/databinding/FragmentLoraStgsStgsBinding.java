/*
 * Binds the controls of the fragment_lora_stgs_stgs layout to typed final fields; these are
 * TextViews, CheckBoxes, Spinners and one plain View. inflate builds the view tree and passes its
 * root to bind, and bind can also be called on a root the caller already holds. bind looks up 34
 * required child ids one after another, in the same order as the constructor parameters. It
 * returns a binding only when every id is present; otherwise it throws a NullPointerException
 * naming the first absent id. The view references never change after construction, and getRoot
 * hands back the root that bind received.
 */
package org.zaldalin.urm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zaldalin.urm.R;

public final class FragmentLoraStgsStgsBinding implements ViewBinding {
  /**
   * Set only by bind, which casts the view it was given to ConstraintLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The capital J comes from the id Join_channel3_title, from which the field name is built; the
   * matching checkbox uses the lowercase id join_channel3_checkbox.
   */
  @NonNull
  public final TextView JoinChannel3Title;

  @NonNull
  public final TextView activationBtn;

  @NonNull
  public final TextView activationStateTitle;

  @NonNull
  public final TextView activationStateValue;

  /**
   * One of six CheckBox fields, alongside confirmStateCheckbox, lbtStateCheckbox and the three
   * joinChannel checkboxes. bind rejects a view of another class under these ids with
   * ClassCastException.
   */
  @NonNull
  public final CheckBox adrStateCheckbox;

  @NonNull
  public final TextView adrStateTitle;

  @NonNull
  public final CheckBox confirmStateCheckbox;

  @NonNull
  public final TextView confirmStateTitle;

  /**
   * One of three Spinner fields, with joinModeSpinner and linkTimePeriodSpinner. The binding only
   * stores the reference; nothing here sets an adapter, a selection or a listener.
   */
  @NonNull
  public final Spinner delaySpinner;

  @NonNull
  public final TextView delayTitle;

  /**
   * Plain View, so bind checks only that something carries free_space7, not what class it is.
   */
  @NonNull
  public final View freeSpace7;

  @NonNull
  public final CheckBox joinChannel1Checkbox;

  @NonNull
  public final TextView joinChannel1Title;

  @NonNull
  public final CheckBox joinChannel2Checkbox;

  @NonNull
  public final TextView joinChannel2Title;

  @NonNull
  public final CheckBox joinChannel3Checkbox;

  @NonNull
  public final Spinner joinModeSpinner;

  @NonNull
  public final TextView joinModeTitle;

  @NonNull
  public final CheckBox lbtStateCheckbox;

  @NonNull
  public final TextView lbtStateTitle;

  @NonNull
  public final Spinner linkTimePeriodSpinner;

  @NonNull
  public final TextView linkTimePeriodTitle;

  @NonNull
  public final TextView moduleStatementTitle;

  @NonNull
  public final TextView moduleStatementValue;

  @NonNull
  public final TextView powerGoodTitle;

  @NonNull
  public final TextView powerGoodValue;

  /**
   * save_btn and standard_btn are the same R.id constants that FragmentLoraStgsOtaaBinding uses,
   * because resource ids are app-wide. Each binding resolves them under its own root, so the two
   * bindings hold different views.
   */
  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView sendingBtn;

  /**
   * Typed TextView like the other buttons, so a Button or any other TextView subclass under
   * standard_btn binds here.
   */
  @NonNull
  public final TextView standardBtn;

  @NonNull
  public final TextView taskRunTitle;

  @NonNull
  public final TextView taskRunValue;

  @NonNull
  public final TextView timeSetupBtn;

  @NonNull
  public final TextView uartBlockedTitle;

  @NonNull
  public final TextView uartBlockedValue;

  /**
   * Private, so the only way to get an instance is through bind after all 34 lookups have
   * succeeded; each field is therefore non-null from the start.
   */
  private FragmentLoraStgsStgsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView JoinChannel3Title, @NonNull TextView activationBtn,
      @NonNull TextView activationStateTitle, @NonNull TextView activationStateValue,
      @NonNull CheckBox adrStateCheckbox, @NonNull TextView adrStateTitle,
      @NonNull CheckBox confirmStateCheckbox, @NonNull TextView confirmStateTitle,
      @NonNull Spinner delaySpinner, @NonNull TextView delayTitle, @NonNull View freeSpace7,
      @NonNull CheckBox joinChannel1Checkbox, @NonNull TextView joinChannel1Title,
      @NonNull CheckBox joinChannel2Checkbox, @NonNull TextView joinChannel2Title,
      @NonNull CheckBox joinChannel3Checkbox, @NonNull Spinner joinModeSpinner,
      @NonNull TextView joinModeTitle, @NonNull CheckBox lbtStateCheckbox,
      @NonNull TextView lbtStateTitle, @NonNull Spinner linkTimePeriodSpinner,
      @NonNull TextView linkTimePeriodTitle, @NonNull TextView moduleStatementTitle,
      @NonNull TextView moduleStatementValue, @NonNull TextView powerGoodTitle,
      @NonNull TextView powerGoodValue, @NonNull TextView saveBtn, @NonNull TextView sendingBtn,
      @NonNull TextView standardBtn, @NonNull TextView taskRunTitle,
      @NonNull TextView taskRunValue, @NonNull TextView timeSetupBtn,
      @NonNull TextView uartBlockedTitle, @NonNull TextView uartBlockedValue) {
    this.rootView = rootView;
    this.JoinChannel3Title = JoinChannel3Title;
    this.activationBtn = activationBtn;
    this.activationStateTitle = activationStateTitle;
    this.activationStateValue = activationStateValue;
    this.adrStateCheckbox = adrStateCheckbox;
    this.adrStateTitle = adrStateTitle;
    this.confirmStateCheckbox = confirmStateCheckbox;
    this.confirmStateTitle = confirmStateTitle;
    this.delaySpinner = delaySpinner;
    this.delayTitle = delayTitle;
    this.freeSpace7 = freeSpace7;
    this.joinChannel1Checkbox = joinChannel1Checkbox;
    this.joinChannel1Title = joinChannel1Title;
    this.joinChannel2Checkbox = joinChannel2Checkbox;
    this.joinChannel2Title = joinChannel2Title;
    this.joinChannel3Checkbox = joinChannel3Checkbox;
    this.joinModeSpinner = joinModeSpinner;
    this.joinModeTitle = joinModeTitle;
    this.lbtStateCheckbox = lbtStateCheckbox;
    this.lbtStateTitle = lbtStateTitle;
    this.linkTimePeriodSpinner = linkTimePeriodSpinner;
    this.linkTimePeriodTitle = linkTimePeriodTitle;
    this.moduleStatementTitle = moduleStatementTitle;
    this.moduleStatementValue = moduleStatementValue;
    this.powerGoodTitle = powerGoodTitle;
    this.powerGoodValue = powerGoodValue;
    this.saveBtn = saveBtn;
    this.sendingBtn = sendingBtn;
    this.standardBtn = standardBtn;
    this.taskRunTitle = taskRunTitle;
    this.taskRunValue = taskRunValue;
    this.timeSetupBtn = timeSetupBtn;
    this.uartBlockedTitle = uartBlockedTitle;
    this.uartBlockedValue = uartBlockedValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout attributes on the root element are not turned into
   * LayoutParams here; the two-argument form with a parent is needed for that.
   */
  @NonNull
  public static FragmentLoraStgsStgsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoraStgsStgsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. With true, inflate would return parent rather than the
    // new root, and bind would then search and cast the wrong view. parent is still passed so that
    // it can build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_lora_stgs_stgs, parent, false);
    // Attaching needs a non-null parent; with attachToParent true and parent null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoraStgsStgsBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still holds the id that failed, and the
    // code after the block reports that id.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return below. Lookups stop
    // at the first missing view, so at most one id is ever reported.
    missingId: {
      // Lookups run in ASCII order of the id names, so Join_channel3_title, with its capital J, is
      // checked before activation_btn. When several ids are missing, only the first in this order
      // is reported. For example, with both save_btn and uart_blocked_value absent, the message
      // names save_btn.
      id = R.id.Join_channel3_title;
      TextView JoinChannel3Title = ViewBindings.findChildViewById(rootView, id);
      if (JoinChannel3Title == null) {
        break missingId;
      }

      id = R.id.activation_btn;
      TextView activationBtn = ViewBindings.findChildViewById(rootView, id);
      if (activationBtn == null) {
        break missingId;
      }

      id = R.id.activation_state_title;
      TextView activationStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (activationStateTitle == null) {
        break missingId;
      }

      id = R.id.activation_state_value;
      TextView activationStateValue = ViewBindings.findChildViewById(rootView, id);
      if (activationStateValue == null) {
        break missingId;
      }

      id = R.id.adr_state_checkbox;
      // findChildViewById is generic, so its result is cast to CheckBox at this assignment; a view
      // of another class under this id throws ClassCastException instead of giving null.
      CheckBox adrStateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (adrStateCheckbox == null) {
        break missingId;
      }

      id = R.id.adr_state_title;
      TextView adrStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (adrStateTitle == null) {
        break missingId;
      }

      id = R.id.confirm_state_checkbox;
      CheckBox confirmStateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (confirmStateCheckbox == null) {
        break missingId;
      }

      id = R.id.confirm_state_title;
      TextView confirmStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmStateTitle == null) {
        break missingId;
      }

      id = R.id.delay_spinner;
      // The same generic cast applies here with Spinner; a TextView placed under delay_spinner
      // would fail at this line, not at the null check.
      Spinner delaySpinner = ViewBindings.findChildViewById(rootView, id);
      if (delaySpinner == null) {
        break missingId;
      }

      id = R.id.delay_title;
      TextView delayTitle = ViewBindings.findChildViewById(rootView, id);
      if (delayTitle == null) {
        break missingId;
      }

      id = R.id.free_space7;
      View freeSpace7 = ViewBindings.findChildViewById(rootView, id);
      if (freeSpace7 == null) {
        break missingId;
      }

      id = R.id.join_channel1_checkbox;
      CheckBox joinChannel1Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (joinChannel1Checkbox == null) {
        break missingId;
      }

      id = R.id.join_channel1_title;
      TextView joinChannel1Title = ViewBindings.findChildViewById(rootView, id);
      if (joinChannel1Title == null) {
        break missingId;
      }

      id = R.id.join_channel2_checkbox;
      CheckBox joinChannel2Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (joinChannel2Checkbox == null) {
        break missingId;
      }

      id = R.id.join_channel2_title;
      TextView joinChannel2Title = ViewBindings.findChildViewById(rootView, id);
      if (joinChannel2Title == null) {
        break missingId;
      }

      id = R.id.join_channel3_checkbox;
      CheckBox joinChannel3Checkbox = ViewBindings.findChildViewById(rootView, id);
      if (joinChannel3Checkbox == null) {
        break missingId;
      }

      id = R.id.join_mode_spinner;
      Spinner joinModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (joinModeSpinner == null) {
        break missingId;
      }

      id = R.id.join_mode_title;
      TextView joinModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (joinModeTitle == null) {
        break missingId;
      }

      id = R.id.lbt_state_checkbox;
      CheckBox lbtStateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (lbtStateCheckbox == null) {
        break missingId;
      }

      id = R.id.lbt_state_title;
      TextView lbtStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (lbtStateTitle == null) {
        break missingId;
      }

      id = R.id.link_time_period_spinner;
      Spinner linkTimePeriodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (linkTimePeriodSpinner == null) {
        break missingId;
      }

      id = R.id.link_time_period_title;
      TextView linkTimePeriodTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTimePeriodTitle == null) {
        break missingId;
      }

      id = R.id.module_statement_title;
      TextView moduleStatementTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleStatementTitle == null) {
        break missingId;
      }

      id = R.id.module_statement_value;
      TextView moduleStatementValue = ViewBindings.findChildViewById(rootView, id);
      if (moduleStatementValue == null) {
        break missingId;
      }

      id = R.id.power_good_title;
      TextView powerGoodTitle = ViewBindings.findChildViewById(rootView, id);
      if (powerGoodTitle == null) {
        break missingId;
      }

      id = R.id.power_good_value;
      TextView powerGoodValue = ViewBindings.findChildViewById(rootView, id);
      if (powerGoodValue == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.sending_btn;
      TextView sendingBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendingBtn == null) {
        break missingId;
      }

      id = R.id.standard_btn;
      TextView standardBtn = ViewBindings.findChildViewById(rootView, id);
      if (standardBtn == null) {
        break missingId;
      }

      id = R.id.task_run_title;
      TextView taskRunTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskRunTitle == null) {
        break missingId;
      }

      id = R.id.task_run_value;
      TextView taskRunValue = ViewBindings.findChildViewById(rootView, id);
      if (taskRunValue == null) {
        break missingId;
      }

      id = R.id.time_setup_btn;
      TextView timeSetupBtn = ViewBindings.findChildViewById(rootView, id);
      if (timeSetupBtn == null) {
        break missingId;
      }

      id = R.id.uart_blocked_title;
      TextView uartBlockedTitle = ViewBindings.findChildViewById(rootView, id);
      if (uartBlockedTitle == null) {
        break missingId;
      }

      id = R.id.uart_blocked_value;
      TextView uartBlockedValue = ViewBindings.findChildViewById(rootView, id);
      if (uartBlockedValue == null) {
        break missingId;
      }

      // Reached only when all 34 lookups succeeded. The cast to ConstraintLayout runs after every
      // lookup, so a root of the wrong class is found only at this point.
      return new FragmentLoraStgsStgsBinding((ConstraintLayout) rootView, JoinChannel3Title,
          activationBtn, activationStateTitle, activationStateValue, adrStateCheckbox,
          adrStateTitle, confirmStateCheckbox, confirmStateTitle, delaySpinner, delayTitle,
          freeSpace7, joinChannel1Checkbox, joinChannel1Title, joinChannel2Checkbox,
          joinChannel2Title, joinChannel3Checkbox, joinModeSpinner, joinModeTitle,
          lbtStateCheckbox, lbtStateTitle, linkTimePeriodSpinner, linkTimePeriodTitle,
          moduleStatementTitle, moduleStatementValue, powerGoodTitle, powerGoodValue, saveBtn,
          sendingBtn, standardBtn, taskRunTitle, taskRunValue, timeSetupBtn, uartBlockedTitle,
          uartBlockedValue);
    }
    // Runs only after a break. getResourceName reports the missing id as "package:id/entry", for
    // example "org.zaldalin.urm:id/uart_blocked_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

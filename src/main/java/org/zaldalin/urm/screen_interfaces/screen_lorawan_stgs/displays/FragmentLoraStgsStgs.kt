/*
 * Shows a settings screen whose values live in a view model scoped to the host activity. The
 * screen has spinners for join mode, transmit period and receive delay, checkboxes for flags and
 * join channels, and read-only text fields for the module's state. On view creation, the
 * cyclic-data observer and the spinner entries are set up before `displayUI` copies the stored
 * values into the controls. `saveUI` copies the controls back into the view model. It runs when
 * the view is destroyed, after the standard-settings button's positive choice, and before each of
 * the four action dialogs forwards its positive choice to the view model. Spinner positions and
 * labels must match in three places: `spinnerInitialization`, `displayUI` and `saveUI`.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.displays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentLoraStgsStgsBinding
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraJoinMode
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraRxDelay
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraSelector
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraTxPeriod
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.ViewModelActivityLoraStgs

class FragmentLoraStgsStgs : Fragment() {
    /**
     * Assigned in `onCreateView`, and every other method uses it. Reading it before then throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: FragmentLoraStgsStgsBinding
    /**
     * `activityViewModels` returns the instance owned by the host activity, so values written by
     * `saveUI` outlive this fragment's view and are shared with other fragments of that activity.
     */
    private val viewModelActivityLoraStgs : ViewModelActivityLoraStgs by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // `attachToParent` is `false` because the fragment manager adds the returned root to
        // `container` itself.
        binding = FragmentLoraStgsStgsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to `viewLifecycleOwner`, so it stops delivering once the view is
        // destroyed and never touches a dead binding.
        setupEventObservers()
        // Must precede `displayUI`, because the selection indices set there refer to entries added
        // here.
        spinnerInitialization()
        setupButtonListeners()
        displayUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after `super.onDestroyView`, while `binding` still holds the old views. This way,
        // edits made without pressing any button are kept in the view model.
        saveUI()
    }

    companion object{
        /**
         * Lets Java callers write `FragmentLoraStgsStgs.newInstance()` without naming `Companion`.
         */
        @JvmStatic
        fun newInstance(): FragmentLoraStgsStgs{
            return FragmentLoraStgsStgs()
        }
    }

    /** EVENT OBSERVERS*/
    private fun setupEventObservers() {
        // Each event refreshes only the read-only status fields, so editable controls the user is
        // changing are not reset.
        viewModelActivityLoraStgs.cyclycalDataReadyEvent.observe(viewLifecycleOwner) { displayCyclycalData() }
    }

    private fun setupButtonListeners() {
        binding.activationBtn.setOnClickListener { handleActivationBtnClick() }
        binding.sendingBtn.setOnClickListener { handleSendingBtnClick() }
        binding.timeSetupBtn.setOnClickListener { handleTimeSetupBtnClick() }
        binding.saveBtn.setOnClickListener { handleSaveBtnClick() }
        binding.standardBtn.setOnClickListener { handleStandardBtnClick() }
    }

    /** BUTTON CLICK HANDLERS */
    private fun handleActivationBtnClick() {
        // Shows the pressed look while the dialog is open. Both dialog buttons restore `btn_up`.
        binding.activationBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.fragment_lora_stgs_stgs_device_activation_title))
        builder.setMessage(getString(R.string.fragment_lora_stgs_stgs_activation_request))
        // With cancel disabled, back presses and outside taps do nothing, so the dialog closes
        // only through one of its two buttons. Both restore the up look.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_stgs_accept))
        { _, _ ->
            binding.activationBtn.setBackgroundResource(R.drawable.btn_up)
            // Saving first makes the view model act on the values currently on screen rather than
            // the last stored ones.
            saveUI()
            viewModelActivityLoraStgs.onActivationBtnClicked()
        }
        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_stgs_decline))
        { _, _ ->
            binding.activationBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun handleSendingBtnClick() {
        // Same confirm pattern as activation: pressed look, non-cancelable dialog, save, then the
        // view model call on accept.
        binding.sendingBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.fragment_lora_stgs_stgs_message_sending_title))
        builder.setMessage(getString(R.string.fragment_lora_stgs_stgs_message_sending_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_stgs_accept))
        { _, _ ->
            binding.sendingBtn.setBackgroundResource(R.drawable.btn_up)
            saveUI()
            viewModelActivityLoraStgs.onSendingBtnClicked()
        }
        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_stgs_decline))
        { _, _ ->
            binding.sendingBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }
    
    private fun handleTimeSetupBtnClick() {
        // Same confirm pattern, ending in `onTimeSetupBtnClicked` on accept.
        binding.timeSetupBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.fragment_lora_stgs_stgs_time_correction_title))
        builder.setMessage(getString(R.string.fragment_lora_stgs_stgs_time_correction_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_stgs_accept))
        { _, _ ->
            binding.timeSetupBtn.setBackgroundResource(R.drawable.btn_up)
            saveUI()
            viewModelActivityLoraStgs.onTimeSetupBtnClicked()
        }
        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_stgs_decline))
        { _, _ ->
            binding.timeSetupBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }
    
    private fun handleSaveBtnClick() {
        // Same confirm pattern. `saveUI` stores the screen's values in the view model before
        // `onSaveBtnClicked` is called.
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.fragment_lora_stgs_stgs_settings_saving_title))
        builder.setMessage(getString(R.string.fragment_lora_stgs_stgs_settings_saving_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_stgs_accept))
        { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            saveUI()
            viewModelActivityLoraStgs.onSaveBtnClicked()
        }
        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_stgs_decline))
        { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }
    
    private fun handleStandardBtnClick() {
        // Unlike the other dialogs, accepting here only changes the controls and stored values,
        // and calls no view model action.
        binding.standardBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.fragment_lora_stgs_stgs_standard_settings_title))
        builder.setMessage(getString(R.string.fragment_lora_stgs_stgs_standard_settings_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_stgs_accept))
        { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
            // Index 0 is "OTAA" in the join mode array. Index 3 of the period spinner is the
            // `fragment_lora_stgs_stgs_24h` entry. Index 0 of the delay spinner is the
            // `fragment_lora_stgs_stgs_1s` entry.
            binding.joinModeSpinner.setSelection(0)
            binding.confirmStateCheckbox.isChecked = true
            binding.adrStateCheckbox.isChecked = true
            binding.lbtStateCheckbox.isChecked = true
            binding.joinChannel1Checkbox.isChecked = true
            binding.joinChannel2Checkbox.isChecked = true
            binding.joinChannel3Checkbox.isChecked = false
            binding.linkTimePeriodSpinner.setSelection(3)
            binding.delaySpinner.setSelection(0)
            // Pushes the defaults into the view model right away, so they persist even if the view
            // is destroyed before another save.
            saveUI()
        }
        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_stgs_decline))
        { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /** UI METHODS */
    private fun displayCyclycalData() {
        // Any value other than `LoraSelector.ON`, including `null`, selects the second string.
        // While the fragment is detached, `context?` yields `null` and the field is set to `null`.
        val activationState = if (viewModelActivityLoraStgs.activationState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_sgts_activated)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_not_activated)
        }

        val moduleStatment = if (viewModelActivityLoraStgs.moduleSleepState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_stgs_sleep_mode)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_active)
        }

        val taskRun = if (viewModelActivityLoraStgs.moduleTaskRunState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_stgs_on)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_off)
        }

        val powerGood = if (viewModelActivityLoraStgs.modulePowerGoodState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_stgs_on)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_off)
        }

        val uartBlocked = if (viewModelActivityLoraStgs.moduleUartBlockedState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_stgs_blocked)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_unblocked)
        }

        // Builds each string before setting any field, so all five fields change together.
        binding.activationStateValue.setText(activationState)
        binding.moduleStatementValue.setText(moduleStatment)
        binding.taskRunValue.setText(taskRun)
        binding.powerGoodValue.setText(powerGood)
        binding.uartBlockedValue.setText(uartBlocked)
    }

    private fun displayUI() {
        // Turns the stored join mode into a position in the join mode array. OTAA gives 0 and ABP
        // gives 1. `null` or any other value falls back to 0, which is OTAA.
        val joinMode = when(viewModelActivityLoraStgs.joinMode.value) {
            LoraJoinMode.OTAA -> 0
            LoraJoinMode.ABP -> 1
            else -> 0
        }

        // A `null` value compares unequal to `ON`, so unset flags show as unchecked.
        val confirmState = viewModelActivityLoraStgs.confirmState.value == LoraSelector.ON
        val adrState = viewModelActivityLoraStgs.adrState.value == LoraSelector.ON
        val lbtState = viewModelActivityLoraStgs.lbtState.value == LoraSelector.ON
        val joinChannel1State = viewModelActivityLoraStgs.joinChannel1.value == LoraSelector.ON
        val joinChannel2State = viewModelActivityLoraStgs.joinChannel2.value == LoraSelector.ON
        val joinChannel3State = viewModelActivityLoraStgs.joinChannel3.value == LoraSelector.ON

        // Positions follow the period array order. For example, HOUR12 gives 2, the third entry.
        // Unset values show as 24h, index 3, which is also the standard-settings default.
        val txPeriod = when(viewModelActivityLoraStgs.txPeriod.value) {
            LoraTxPeriod.HOUR1 -> 0
            LoraTxPeriod.HOUR6 -> 1
            LoraTxPeriod.HOUR12 -> 2
            LoraTxPeriod.HOUR24 -> 3
            else -> 3
        }

        // SECONDn maps to position n−1. For example, SECOND5 gives 4, the fifth delay label. Unset
        // values show the first entry.
        val delay = when(viewModelActivityLoraStgs.rxDelay.value) {
            LoraRxDelay.SECOND1 -> 0
            LoraRxDelay.SECOND2 -> 1
            LoraRxDelay.SECOND3 -> 2
            LoraRxDelay.SECOND4 -> 3
            LoraRxDelay.SECOND5 -> 4
            LoraRxDelay.SECOND6 -> 5
            LoraRxDelay.SECOND7 -> 6
            LoraRxDelay.SECOND8 -> 7
            LoraRxDelay.SECOND9 -> 8
            else -> 0
        }

        // Same status text logic as `displayCyclycalData`. A change to the strings or conditions
        // there must be made here too.
        val activationState = if (viewModelActivityLoraStgs.activationState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_sgts_activated)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_not_activated)
        }

        val moduleStatment = if (viewModelActivityLoraStgs.moduleSleepState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_stgs_sleep_mode)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_active)
        }

        val taskRun = if (viewModelActivityLoraStgs.moduleTaskRunState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_stgs_on)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_off)
        }

        val powerGood = if (viewModelActivityLoraStgs.modulePowerGoodState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_stgs_on)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_off)
        }

        val uartBlocked = if (viewModelActivityLoraStgs.moduleUartBlockedState.value == LoraSelector.ON) {
            context?.getString(R.string.fragment_lora_stgs_stgs_blocked)
        } else {
            context?.getString(R.string.fragment_lora_stgs_stgs_unblocked)
        }

        // Applying the values after all are computed keeps the control writes in one place, after
        // the spinner adapters exist.
        binding.joinModeSpinner.setSelection(joinMode)
        binding.confirmStateCheckbox.isChecked = confirmState
        binding.adrStateCheckbox.isChecked = adrState
        binding.lbtStateCheckbox.isChecked = lbtState
        binding.joinChannel1Checkbox.isChecked = joinChannel1State
        binding.joinChannel2Checkbox.isChecked = joinChannel2State
        binding.joinChannel3Checkbox.isChecked = joinChannel3State
        binding.linkTimePeriodSpinner.setSelection(txPeriod)
        binding.delaySpinner.setSelection(delay)
        binding.activationStateValue.setText(activationState)
        binding.moduleStatementValue.setText(moduleStatment)
        binding.taskRunValue.setText(taskRun)
        binding.powerGoodValue.setText(powerGood)
        binding.uartBlockedValue.setText(uartBlocked)
    }

    private fun saveUI() {
        // Matches the literal labels from the join mode array in `spinnerInitialization`. An item
        // with any other text leaves `joinMode` unchanged.
        when(binding.joinModeSpinner.selectedItem.toString()) {
            "ABP" -> {
                viewModelActivityLoraStgs.joinMode.value = LoraJoinMode.ABP
            }
            "OTAA" -> {
                viewModelActivityLoraStgs.joinMode.value = LoraJoinMode.OTAA
            }
        }

        // Every checkbox writes ON or OFF, so after `saveUI` none of these six values is `null`.
        if (binding.confirmStateCheckbox.isChecked) {
            viewModelActivityLoraStgs.confirmState.value = LoraSelector.ON
        } else {
            viewModelActivityLoraStgs.confirmState.value = LoraSelector.OFF
        }

        if (binding.adrStateCheckbox.isChecked) {
            viewModelActivityLoraStgs.adrState.value = LoraSelector.ON
        } else {
            viewModelActivityLoraStgs.adrState.value = LoraSelector.OFF
        }

        if (binding.lbtStateCheckbox.isChecked) {
            viewModelActivityLoraStgs.lbtState.value = LoraSelector.ON
        } else {
            viewModelActivityLoraStgs.lbtState.value = LoraSelector.OFF
        }

        if (binding.joinChannel1Checkbox.isChecked) {
            viewModelActivityLoraStgs.joinChannel1.value = LoraSelector.ON
        } else {
            viewModelActivityLoraStgs.joinChannel1.value = LoraSelector.OFF
        }

        if (binding.joinChannel2Checkbox.isChecked) {
            viewModelActivityLoraStgs.joinChannel2.value = LoraSelector.ON
        } else {
            viewModelActivityLoraStgs.joinChannel2.value = LoraSelector.OFF
        }

        if (binding.joinChannel3Checkbox.isChecked) {
            viewModelActivityLoraStgs.joinChannel3.value = LoraSelector.ON
        } else {
            viewModelActivityLoraStgs.joinChannel3.value = LoraSelector.OFF
        }

        // Labels are compared with the same string resources that fill the spinner, so a matching
        // branch is found in any locale. If two resources held the same text, the first branch
        // would win.
        when(binding.linkTimePeriodSpinner.selectedItem.toString()) {
            getString(R.string.fragment_lora_stgs_stgs_1h) -> {
                viewModelActivityLoraStgs.txPeriod.value = LoraTxPeriod.HOUR1
            }
            getString(R.string.fragment_lora_stgs_stgs_6h) -> {
                viewModelActivityLoraStgs.txPeriod.value = LoraTxPeriod.HOUR6
            }
            getString(R.string.fragment_lora_stgs_stgs_12h) -> {
                viewModelActivityLoraStgs.txPeriod.value = LoraTxPeriod.HOUR12
            }
            getString(R.string.fragment_lora_stgs_stgs_24h) -> {
                viewModelActivityLoraStgs.txPeriod.value = LoraTxPeriod.HOUR24
            }
        }

        // Same lookup for the delay labels. For example, selecting the
        // `fragment_lora_stgs_stgs_3s` entry stores SECOND3. Unmatched text leaves `rxDelay`
        // unchanged.
        when(binding.delaySpinner.selectedItem.toString()) {
            getString(R.string.fragment_lora_stgs_stgs_1s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND1
            }
            getString(R.string.fragment_lora_stgs_stgs_2s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND2
            }
            getString(R.string.fragment_lora_stgs_stgs_3s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND3
            }
            getString(R.string.fragment_lora_stgs_stgs_4s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND4
            }
            getString(R.string.fragment_lora_stgs_stgs_5s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND5
            }
            getString(R.string.fragment_lora_stgs_stgs_6s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND6
            }
            getString(R.string.fragment_lora_stgs_stgs_7s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND7
            }
            getString(R.string.fragment_lora_stgs_stgs_8s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND8
            }
            getString(R.string.fragment_lora_stgs_stgs_9s) -> {
                viewModelActivityLoraStgs.rxDelay.value = LoraRxDelay.SECOND9
            }
        }
    }

    private fun spinnerInitialization() {
        val joinMode = arrayOf("OTAA", "ABP")
        // With view binding, `join_mode_spinner` is the same Spinner as `binding.joinModeSpinner`.
        // `view` is non-null here because this runs from `onViewCreated`.
        val spinnerJoinMode: Spinner? = view?.findViewById(R.id.join_mode_spinner)
        // If the fragment has no activity, the adapter is set to `null` and the spinner shows no
        // entries.
        spinnerJoinMode?.adapter = activity    ?.let {
            ArrayAdapter(it, R.layout.spinner_item, joinMode)
        }
        // The adapter property is typed as `SpinnerAdapter`, so the cast is needed to call the
        // `ArrayAdapter` method that sets the dropdown row layout.
        spinnerJoinMode?.adapter?.let {
            (it as ArrayAdapter<*>).setDropDownViewResource(R.layout.spinner_dropdown_item)
        }
        // Selection is only read back in saveUI()
        spinnerJoinMode?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        
        // Order fixes the positions used by `displayUI` and the standard button, so 0=1h, 1=6h,
        // 2=12h and 3=24h. Reordering breaks both.
        val communicationPeriod = arrayOf(
            getString(R.string.fragment_lora_stgs_stgs_1h),
            getString(R.string.fragment_lora_stgs_stgs_6h),
            getString(R.string.fragment_lora_stgs_stgs_12h),
            getString(R.string.fragment_lora_stgs_stgs_24h),
        )
        // Same as `binding.linkTimePeriodSpinner`, which is set up like the join mode spinner.
        val spinnerCommunicationPeriod: Spinner? = view?.findViewById(R.id.link_time_period_spinner)
        spinnerCommunicationPeriod?.adapter = activity    ?.let {
            ArrayAdapter(it, R.layout.spinner_item, communicationPeriod)
        }
        spinnerCommunicationPeriod?.adapter?.let {
            (it as ArrayAdapter<*>).setDropDownViewResource(R.layout.spinner_dropdown_item)
        }
        // Empty like the join mode listener. The chosen period is only read in `saveUI`.
        spinnerCommunicationPeriod?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Nine labels at positions 0–8, matching SECOND1 to SECOND9 in `displayUI`.
        val delay = arrayOf(
            getString(R.string.fragment_lora_stgs_stgs_1s),
            getString(R.string.fragment_lora_stgs_stgs_2s),
            getString(R.string.fragment_lora_stgs_stgs_3s),
            getString(R.string.fragment_lora_stgs_stgs_4s),
            getString(R.string.fragment_lora_stgs_stgs_5s),
            getString(R.string.fragment_lora_stgs_stgs_6s),
            getString(R.string.fragment_lora_stgs_stgs_7s),
            getString(R.string.fragment_lora_stgs_stgs_8s),
            getString(R.string.fragment_lora_stgs_stgs_9s),
        )
        // Same as `binding.delaySpinner`. With no activity, its adapter stays `null`.
        val  spinnerDelay: Spinner? = view?.findViewById(R.id.delay_spinner)
        spinnerDelay?.adapter = activity    ?.let {
            ArrayAdapter(it, R.layout.spinner_item, delay)
        }
        spinnerDelay?.adapter?.let {
            (it as ArrayAdapter<*>).setDropDownViewResource(R.layout.spinner_dropdown_item)
        }
        // Empty listener. The delay is stored only when `saveUI` reads `selectedItem`.
        spinnerDelay?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}

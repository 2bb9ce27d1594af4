/*
 * Lets the user edit sixteen channel frequencies, their on/off states and one receive frequency,
 * all held in a view model shared with the host activity. When the view is created, the view
 * model's values are copied into checkboxes and text fields, and integer hertz are shown as
 * decimal megahertz text. saveUI does the reverse: it parses the text back into hertz and turns
 * each checkbox into an ON/OFF selector. Edits are pushed back to the view model when the view is
 * destroyed, before a confirmed save reaches the view model's save handler, and after standard
 * values are restored. Both buttons ask for confirmation in a dialog that can only be closed by
 * choosing one of its buttons.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.displays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentLoraStgsChnlsBinding
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraSelector
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.ViewModelActivityLoraStgs

/**
 * A simple [Fragment] subclass.
 * Use the [FragmentLoraStgsChnls.newInstance] factory method to
 * create an instance of this fragment.
 */
class FragmentLoraStgsChnls : Fragment() {
    /* <JOB_FRAGMENT_LORAWAN_SETTINGS_DATA> */
    private val viewModelActivityLoraStgs: ViewModelActivityLoraStgs by activityViewModels()
    /* </JOB_FRAGMENT_LORAWAN_SETTINGS_DATA> */

    /* <JOB_FRAGMENT_LORAWAN_SETTINGS_UI> */
    private lateinit var binding: FragmentLoraStgsChnlsBinding
    /* </JOB_FRAGMENT_LORAWAN_SETTINGS_UI> */

    /* <JOB_FRAGMENT_LORAWAN_SETTINGS_METHODS> */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with attachToParent false because the fragment manager attaches
        // the returned root itself. The binding is assigned only here and is never cleared, so
        // every later method reaches the views through it. Because it is lateinit, touching it
        // before this call throws.
        binding = FragmentLoraStgsChnlsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * This runs every time the view is recreated, for example when coming back from the back
     * stack. Values that onDestroyView pushed into the view model therefore reappear here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtonListeners()
        displayUI() // We display the Ui Elements based on the values in the data class, thus we need data binding before
    }

    /**
     * saveUI runs after super because the binding still points at the old views, so their text and
     * checks can still be read. This keeps unconfirmed edits in the shared view model when the
     * screen is left, but it does not call onSaveBtnClicked.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        saveUI()
    }

    /**
     * Neither button changes anything directly; each one only opens a confirmation dialog, and the
     * work happens in the positive choice.
     */
    private fun setupButtonListeners() {
        binding.saveBtn.setOnClickListener {
            handleSaveBtnClick()
        }
        binding.standardBtn.setOnClickListener {
            handleStandardBtnClick()
        }
    }

    /**
     * The pressed drawable stays on while the dialog is open. setCancelable(false) stops back
     * presses and outside touches from closing the dialog, so one of its two buttons always runs,
     * and both restore btn_up. Without that, the button could keep its pressed look.
     */
    private fun handleSaveBtnClick() {
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.fragment_lora_stgs_chnls_settings_saving))
        builder.setMessage(getString(R.string.fragment_lora_stgs_chnls_settings_saving_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_chnls_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            // saveUI must run before onSaveBtnClicked, so that the view model holds exactly what
            // is on screen, including edits made since displayUI ran, when its save handler reads
            // the values.
            saveUI()
            viewModelActivityLoraStgs.onSaveBtnClicked()
        }
        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_chnls_decline)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * This follows the same pressed-drawable and non-cancelable dialog pattern as the save button.
     * Declining leaves every field as it was.
     */
    private fun handleStandardBtnClick() {
        binding.standardBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.fragment_lora_stgs_chnls_standard_settings_title))
        builder.setMessage(getString(R.string.fragment_lora_stgs_chnls_standard_settings_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.fragment_lora_stgs_chnls_accept)) { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
            // Restoring the standard values:
            binding.channel1Value.setText("869.9")
            // Only channels 1 and 2 and the receive field get a frequency in MHz. The rest are
            // emptied, which parseFreq stores as 0 and formatFreq shows as blank again.
            binding.channel2Value.setText("869.1")
            binding.channel3Value.setText("")
            binding.channel4Value.setText("")
            binding.channel5Value.setText("")
            binding.channel6Value.setText("")
            binding.channel7Value.setText("")
            binding.channel8Value.setText("")
            binding.channel9Value.setText("")
            binding.channel10Value.setText("")
            binding.channel11Value.setText("")
            binding.channel12Value.setText("")
            binding.channel13Value.setText("")
            binding.channel14Value.setText("")
            binding.channel15Value.setText("")
            binding.channel16Value.setText("")
            binding.channelRxValue.setText("869.1")
            // Only the two channels with a standard frequency are switched on; all other
            // checkboxes are cleared.
            binding.channel1Checkbox.isChecked = true
            binding.channel2Checkbox.isChecked = true
            binding.channel3Checkbox.isChecked = false
            binding.channel4Checkbox.isChecked = false
            binding.channel5Checkbox.isChecked = false
            binding.channel6Checkbox.isChecked = false
            binding.channel7Checkbox.isChecked = false
            binding.channel8Checkbox.isChecked = false
            binding.channel9Checkbox.isChecked = false
            binding.channel10Checkbox.isChecked = false
            binding.channel11Checkbox.isChecked = false
            binding.channel12Checkbox.isChecked = false
            binding.channel13Checkbox.isChecked = false
            binding.channel14Checkbox.isChecked = false
            binding.channel15Checkbox.isChecked = false
            binding.channel16Checkbox.isChecked = false
            // The restored values are copied into the view model at once, so they survive leaving
            // the screen. They only reach onSaveBtnClicked if the user later confirms Save.
            saveUI()
        }
        builder.setNegativeButton(getString(R.string.fragment_lora_stgs_chnls_decline)) { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /* <JOB_FRAGMENT_LORAWAN_SETTINGS_UI_ELEM_LISTENERS_CHNLS> */
    private fun formatFreq(freq: Int?): String {
        // null and 0 both become an empty field, mirroring parseFreq, which turns empty text into
        // 0, so unused channels round-trip as blanks. Worked example: 869100000 becomes 869.1,
        // shown as "869.1". 868000000 shows as "868.0", because the pattern always keeps at least
        // one decimal.
        return if(freq == null || freq == 0) {
            ""
        }
        else {
            // parseFreq relies on BigDecimal parsing, which only accepts '.', so the text written
            // here has to be parseable back. A locale that uses ',' as its separator would
            // otherwise turn every saved frequency into 0.
            val symbols = DecimalFormatSymbols()
            symbols.decimalSeparator = '.'  // Force '.' as the decimal separator
            val formatter = DecimalFormat("0.0#####", symbols)
            val formattedValue = freq.toDouble() / 1_000_000  // Converting to MHz
            formatter.format(formattedValue)  // Every decimal down to 1 Hz: 868525000 shows as "868.525"
        }
    }

    /**
     * Checkboxes are filled first and text fields second. A channel is checked only when its state
     * equals ON; OFF and a null value both leave it unchecked.
     */
    private fun displayUI() {
        val chanel1State = viewModelActivityLoraStgs.channel1State.value == LoraSelector.ON
        val chanel2State = viewModelActivityLoraStgs.channel2State.value == LoraSelector.ON
        val chanel3State = viewModelActivityLoraStgs.channel3State.value == LoraSelector.ON
        val chanel4State = viewModelActivityLoraStgs.channel4State.value == LoraSelector.ON
        val chanel5State = viewModelActivityLoraStgs.channel5State.value == LoraSelector.ON
        val chanel6State = viewModelActivityLoraStgs.channel6State.value == LoraSelector.ON
        val chanel7State = viewModelActivityLoraStgs.channel7State.value == LoraSelector.ON
        val chanel8State = viewModelActivityLoraStgs.channel8State.value == LoraSelector.ON
        val chanel9State = viewModelActivityLoraStgs.channel9State.value == LoraSelector.ON
        val chanel10State = viewModelActivityLoraStgs.channel10State.value == LoraSelector.ON
        val chanel11State = viewModelActivityLoraStgs.channel11State.value == LoraSelector.ON
        val chanel12State = viewModelActivityLoraStgs.channel12State.value == LoraSelector.ON
        val chanel13State = viewModelActivityLoraStgs.channel13State.value == LoraSelector.ON
        val chanel14State = viewModelActivityLoraStgs.channel14State.value == LoraSelector.ON
        val chanel15State = viewModelActivityLoraStgs.channel15State.value == LoraSelector.ON
        val chanel16State = viewModelActivityLoraStgs.channel16State.value == LoraSelector.ON

        // Frequencies are read as nullable integers in hertz and become empty text when null or 0.
        val chanel1Freq = formatFreq(viewModelActivityLoraStgs.channel1Freq.value)
        val chanel2Freq = formatFreq(viewModelActivityLoraStgs.channel2Freq.value)
        val chanel3Freq = formatFreq(viewModelActivityLoraStgs.channel3Freq.value)
        val chanel4Freq = formatFreq(viewModelActivityLoraStgs.channel4Freq.value)
        val chanel5Freq = formatFreq(viewModelActivityLoraStgs.channel5Freq.value)
        val chanel6Freq = formatFreq(viewModelActivityLoraStgs.channel6Freq.value)
        val chanel7Freq = formatFreq(viewModelActivityLoraStgs.channel7Freq.value)
        val chanel8Freq = formatFreq(viewModelActivityLoraStgs.channel8Freq.value)
        val chanel9Freq = formatFreq(viewModelActivityLoraStgs.channel9Freq.value)
        val chanel10Freq = formatFreq(viewModelActivityLoraStgs.channel10Freq.value)
        val chanel11Freq = formatFreq(viewModelActivityLoraStgs.channel11Freq.value)
        val chanel12Freq = formatFreq(viewModelActivityLoraStgs.channel12Freq.value)
        val chanel13Freq = formatFreq(viewModelActivityLoraStgs.channel13Freq.value)
        val chanel14Freq = formatFreq(viewModelActivityLoraStgs.channel14Freq.value)
        val chanel15Freq = formatFreq(viewModelActivityLoraStgs.channel15Freq.value)
        val chanel16Freq = formatFreq(viewModelActivityLoraStgs.channel16Freq.value)
        val chanelRxFreq = formatFreq(viewModelActivityLoraStgs.channelRxFreq.value)

        binding.channel1Checkbox.isChecked = chanel1State
        binding.channel2Checkbox.isChecked = chanel2State
        binding.channel3Checkbox.isChecked = chanel3State
        binding.channel4Checkbox.isChecked = chanel4State
        binding.channel5Checkbox.isChecked = chanel5State
        binding.channel6Checkbox.isChecked = chanel6State
        binding.channel7Checkbox.isChecked = chanel7State
        binding.channel8Checkbox.isChecked = chanel8State
        binding.channel9Checkbox.isChecked = chanel9State
        binding.channel10Checkbox.isChecked = chanel10State
        binding.channel11Checkbox.isChecked = chanel11State
        binding.channel12Checkbox.isChecked = chanel12State
        binding.channel13Checkbox.isChecked = chanel13State
        binding.channel14Checkbox.isChecked = chanel14State
        binding.channel15Checkbox.isChecked = chanel15State
        binding.channel16Checkbox.isChecked = chanel16State

        // setText replaces whatever is in each field. This method is called only from
        // onViewCreated, before the user can type, so no unsaved input is lost.
        binding.channel1Value.setText(chanel1Freq)
        binding.channel2Value.setText(chanel2Freq)
        binding.channel3Value.setText(chanel3Freq)
        binding.channel4Value.setText(chanel4Freq)
        binding.channel5Value.setText(chanel5Freq)
        binding.channel6Value.setText(chanel6Freq)
        binding.channel7Value.setText(chanel7Freq)
        binding.channel8Value.setText(chanel8Freq)
        binding.channel9Value.setText(chanel9Freq)
        binding.channel10Value.setText(chanel10Freq)
        binding.channel11Value.setText(chanel11Freq)
        binding.channel12Value.setText(chanel12Freq)
        binding.channel13Value.setText(chanel13Freq)
        binding.channel14Value.setText(chanel14Freq)
        binding.channel15Value.setText(chanel15Freq)
        binding.channel16Value.setText(chanel16Freq)
        binding.channelRxValue.setText(chanelRxFreq)
    }

    /**
     * Whitespace is removed first, so "869.1 " or " 869.1" still parse. The text is read as
     * megahertz and scaled by BigDecimal, which keeps the decimal exact: "869.1" gives 869100000.
     * Empty or non-numeric text, such as "869,1", yields null and therefore 0, the value
     * formatFreq shows as blank. toInt drops digits finer than 1 Hz, so "869.1000009" also gives
     * 869100000.
     */
    private fun parseFreq(text: String): Int {
        val clean = text.replace("\\s+".toRegex(), "") // removing spaces
        return (clean.toBigDecimalOrNull()?.multiply(BigDecimal.valueOf(1_000_000)))?.toInt() ?: 0
    }

    /**
     * Every checkbox and field is read, converted, and written to the view model, the sixteen
     * states first and then the seventeen frequencies. It is called from onDestroyView, from the
     * confirmed save and from the standard-value restore, so all three leave the view model
     * matching the screen.
     */
    private fun saveUI() {
        // A checked box maps to ON and an unchecked one to OFF, so this method never stores a null
        // state.
        val channel1State = if(binding.channel1Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel2State = if(binding.channel2Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel3State = if(binding.channel3Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel4State = if(binding.channel4Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel5State = if(binding.channel5Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel6State = if(binding.channel6Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel7State = if(binding.channel7Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel8State = if(binding.channel8Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel9State = if(binding.channel9Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel10State = if(binding.channel10Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel11State = if(binding.channel11Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel12State = if(binding.channel12Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel13State = if(binding.channel13Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel14State = if(binding.channel14Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel15State = if(binding.channel15Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}
        val channel16State = if(binding.channel16Checkbox.isChecked){LoraSelector.ON} else {LoraSelector.OFF}

        val chanel1Freq = parseFreq(binding.channel1Value.text.toString())
        val chanel2Freq = parseFreq(binding.channel2Value.text.toString())
        val chanel3Freq = parseFreq(binding.channel3Value.text.toString())
        val chanel4Freq = parseFreq(binding.channel4Value.text.toString())
        val chanel5Freq = parseFreq(binding.channel5Value.text.toString())
        val chanel6Freq = parseFreq(binding.channel6Value.text.toString())
        val chanel7Freq = parseFreq(binding.channel7Value.text.toString())
        val chanel8Freq = parseFreq(binding.channel8Value.text.toString())
        val chanel9Freq = parseFreq(binding.channel9Value.text.toString())
        val chanel10Freq = parseFreq(binding.channel10Value.text.toString())
        val chanel11Freq = parseFreq(binding.channel11Value.text.toString())
        val chanel12Freq = parseFreq(binding.channel12Value.text.toString())
        val chanel13Freq = parseFreq(binding.channel13Value.text.toString())
        val chanel14Freq = parseFreq(binding.channel14Value.text.toString())
        val chanel15Freq = parseFreq(binding.channel15Value.text.toString())
        val chanel16Freq = parseFreq(binding.channel16Value.text.toString())
        val chanelRxFreq = parseFreq(binding.channelRxValue.text.toString())

        // The view model's value holders are overwritten directly here, with no comparison against
        // the old values.
        viewModelActivityLoraStgs.channel1State.value = channel1State
        viewModelActivityLoraStgs.channel2State.value = channel2State
        viewModelActivityLoraStgs.channel3State.value = channel3State
        viewModelActivityLoraStgs.channel4State.value = channel4State
        viewModelActivityLoraStgs.channel5State.value = channel5State
        viewModelActivityLoraStgs.channel6State.value = channel6State
        viewModelActivityLoraStgs.channel7State.value = channel7State
        viewModelActivityLoraStgs.channel8State.value = channel8State
        viewModelActivityLoraStgs.channel9State.value = channel9State
        viewModelActivityLoraStgs.channel10State.value = channel10State
        viewModelActivityLoraStgs.channel11State.value = channel11State
        viewModelActivityLoraStgs.channel12State.value = channel12State
        viewModelActivityLoraStgs.channel13State.value = channel13State
        viewModelActivityLoraStgs.channel14State.value = channel14State
        viewModelActivityLoraStgs.channel15State.value = channel15State
        viewModelActivityLoraStgs.channel16State.value = channel16State

        viewModelActivityLoraStgs.channel1Freq.value = chanel1Freq
        viewModelActivityLoraStgs.channel2Freq.value = chanel2Freq
        viewModelActivityLoraStgs.channel3Freq.value = chanel3Freq
        viewModelActivityLoraStgs.channel4Freq.value = chanel4Freq
        viewModelActivityLoraStgs.channel5Freq.value = chanel5Freq
        viewModelActivityLoraStgs.channel6Freq.value = chanel6Freq
        viewModelActivityLoraStgs.channel7Freq.value = chanel7Freq
        viewModelActivityLoraStgs.channel8Freq.value = chanel8Freq
        viewModelActivityLoraStgs.channel9Freq.value = chanel9Freq
        viewModelActivityLoraStgs.channel10Freq.value = chanel10Freq
        viewModelActivityLoraStgs.channel11Freq.value = chanel11Freq
        viewModelActivityLoraStgs.channel12Freq.value = chanel12Freq
        viewModelActivityLoraStgs.channel13Freq.value = chanel13Freq
        viewModelActivityLoraStgs.channel14Freq.value = chanel14Freq
        viewModelActivityLoraStgs.channel15Freq.value = chanel15Freq
        viewModelActivityLoraStgs.channel16Freq.value = chanel16Freq
        viewModelActivityLoraStgs.channelRxFreq.value = chanelRxFreq
    }
    /* </JOB_FRAGMENT_LORAWAN_SETTINGS_UI_ELEM_LISTENERS_CHNLS> */

    /* </JOB_FRAGMENT_LORAWAN_SETTINGS_METHODS> */

    companion object {
        @JvmStatic
        fun newInstance() = FragmentLoraStgsChnls()
    }
}

/*
 * Shows device system settings from an activity-scoped view model as editable text fields plus a
 * filter-type spinner, and writes the edited text back into that view model. Values go out through
 * displayDataOnUI when the view is created and on each dataReadyEvent, and come back through
 * saveUI when the view is destroyed or the save dialog is accepted. Sound speed and the Kalman
 * filter coefficient are stored scaled, so display and save apply inverse conversions that must
 * stay matched. The save button shows a pressed drawable on click until the decline button or a
 * view-model UP signal restores it.
 */
package org.zaldalin.urm.screen_stgs.screen_service_stgs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentServiceStgsSystemBinding

class FragmentServiceStgsSystem : Fragment() {

    /**
     * Assigned in onCreateView and never cleared, so saveUI can still read the fields while
     * onDestroyView runs.
     */
    private lateinit var binding: FragmentServiceStgsSystemBinding

    /**
     * Scoped to the host activity, so the settings outlive this fragment's view and are shared
     * with anything else that uses the same activity view model.
     */
    private val viewModelActivityServiceStgs: ViewModelActivityServiceStgs by activityViewModels()

    companion object {
        // Integer codes written to filterType; displayDataOnUI turns CLASSIC into spinner index 1
        // and anything else into index 0, matching the item order built in
        // spinnerFilterTypeInitialize.
        const val FILTER_TYPE_KALMAN = 0
        const val FILTER_TYPE_CLASSIC = 1

        @JvmStatic
        fun newInstance(): FragmentServiceStgsSystem {
            return FragmentServiceStgsSystem()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentServiceStgsSystemBinding.inflate(inflater, container, false)
        val view = binding.root
        startButtonListeners()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner needs its adapter before displayDataOnUI calls setSelection, otherwise there
        // are no items to select.
        spinnerFilterTypeInitialize()
        displayDataOnUI()
        // Registered after the first fill, so the fields show current values at once and are
        // refilled on each later event.
        setupEventObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Edits are copied into the view model on leaving the screen even without pressing save;
        // text that fails to parse is stored as zero.
        saveUI()
    }

    private fun setupEventObservers() {

        // Refills every field from the view model, replacing any unsaved edits in the fields.
        viewModelActivityServiceStgs.dataReadyEvent.observe(viewLifecycleOwner) {
            displayDataOnUI()
            if (viewModelActivityServiceStgs.downloadStandard) {
                // The flag is cleared before the toast, so the standard-settings message shows
                // once per load and not on later refreshes.
                viewModelActivityServiceStgs.downloadStandard = false
                Toast.makeText(
                    requireContext(),
                    getString(R.string.fragment_service_stgs_channels_standard_settings_loaded),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun spinnerFilterTypeInitialize() {
        val operationMode = arrayOf(
            requireContext().getString(R.string.fragment_service_stgs_system_filter_type_kalman),
            requireContext().getString(R.string.fragment_service_stgs_system_filter_type_classic))

        // Index 0 is Kalman and index 1 is Classic; saveUI matches the selected text, not the
        // index.
        val spinner = binding.filterTypeSpinner
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item, operationMode)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner.adapter = adapter
        // Both callbacks are empty, so a new selection reaches the view model only when saveUI
        // reads the spinner.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun saveUI() {
        viewModelActivityServiceStgs.apply {
            // Strips ASCII whitespace and no-break spaces before parsing, so "1 234.500" with a
            // no-break space becomes 1234.5; empty or unparseable text becomes 0.
            delay.value = binding.delayValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f
            qMin.value = binding.qMinValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f
            qMax.value = binding.qMaxValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f
            gainFactor.value = binding.gainFactorValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f
            // Parsed as unsigned, so a negative or fractional entry such as "-5" or "2.5" falls
            // back to 0u.
            measPeriod.value = binding.measPeriodValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toUIntOrNull() ?: 0u
            qCUT.value = binding.qConsumptionCutoffValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f
            amplitude.value = binding.amplitudeValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f
// СКОРОСТЬ ЗВУКА ХРАНИТСЯ В 1/1000 ОТ ВВЕДЁННОГО ЗНАЧЕНИЯ
            soundSpeed.value = (binding.soundSpeedValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f)/1000
            // Worked example for the sound speed line above: an entry of "1480" is stored as 1.48,
            // and displayDataOnUI multiplies by 1000 to show it again.
            timeConstant.value = binding.timeConstantValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f
            // Matches the displayed text against the same string resources used to fill the
            // spinner; text matching neither, including the "null" string given when nothing is
            // selected, throws NotImplementedError.
            when (binding.filterTypeSpinner.selectedItem.toString()) {
                requireContext().getString(R.string.fragment_service_stgs_system_filter_type_kalman) -> {
                    filterType.value = FILTER_TYPE_KALMAN
                    // Kalman coefficients are stored as fixed point with 16 fraction bits: 0.25
                    // becomes 16384, and toInt truncates toward zero.
                    filterCoefficient.value = ((binding.filterCoefficientValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f) * 65536).toInt()

                }

                requireContext().getString(R.string.fragment_service_stgs_system_filter_type_classic) -> {
                    filterType.value = FILTER_TYPE_CLASSIC
                    // Classic coefficients are stored as whole numbers, so "12.9" is saved as 12.
                    filterCoefficient.value = (binding.filterCoefficientValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f).toInt()

                }

                else -> throw NotImplementedError()
            }
        }
    }

    private fun displayDataOnUI() {
        viewModelActivityServiceStgs.apply {

            // Russian-locale symbols with the decimal separator forced to '.', so the fractional
            // part reads back with toFloatOrNull; a null value shows as 0.000.
            val delayStr =
                DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru"))
                    .apply { decimalSeparator = '.' })
                    .format(delay.value ?: 0.0)

            // No fraction digits are shown, so a fractional amplitude is rounded for display and
            // that rounded text is what saveUI later stores.
            val amplitudeStr =
                DecimalFormat("#,##0", DecimalFormatSymbols(Locale("ru")))
                    .format(amplitude.value ?: 0.0)

            val qMinStr =
                DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru"))
                    .apply { decimalSeparator = '.' })
                    .format(qMin.value ?: 0.0)

            val qMaxStr =
                DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru"))
                    .apply { decimalSeparator = '.' })
                    .format(qMax.value ?: 0.0)

            val gainFactorStr =
                DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru"))
                    .apply { decimalSeparator = '.' })
                    .format(gainFactor.value ?: 0.0)

            // Written without grouping separators, so it parses back with toUIntOrNull unchanged.
            val measPeriodStr = (measPeriod.value ?: 0u).toString()

            val qCUTStr =
                DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru"))
                    .apply { decimalSeparator = '.' })
                    .format(qCUT.value ?: 0.0)

// СКОРОСТЬ ЗВУКА ХРАНИТСЯ В 1/1000 ОТ ОТОБРАЖАЕМОГО ЗНАЧЕНИЯ
            val soundSpeedStr: String =
                DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru"))
                    .apply { decimalSeparator = '.' })
                    .format((soundSpeed.value ?: 0.0).toDouble()*1000)

            // A null or unknown filter type selects index 0, the Kalman entry.
            val spinnerFilterTypeInd =
                if (filterType.value == FILTER_TYPE_CLASSIC) {
                    1
                } else
                    0

            // Kalman values are divided by 65536, and the pattern allows up to 18 fraction digits
            // so 16384 prints as "0.25" and 1 prints in full as 0.0000152587890625; Classic values
            // print as integers and any other type prints "0".
            val filterCoefficientStr: String =
                when (filterType.value) {
                    FILTER_TYPE_KALMAN ->{

                    DecimalFormat("#,##0.00##############", DecimalFormatSymbols(Locale("ru"))
                        .apply { decimalSeparator = '.' })
                        .format((filterCoefficient.value ?: 0).toFloat()/65536)
                    }

                    FILTER_TYPE_CLASSIC ->{

                    DecimalFormat("#,##0", DecimalFormatSymbols(Locale("ru"))
                        .apply { decimalSeparator = '.' })
                        .format((filterCoefficient.value ?: 0).toFloat())
                    }

                    else -> "0"
                }

            val timeConstantStr =
                DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru"))
                    .apply { decimalSeparator = '.' })
                    .format(timeConstant.value ?: 0.0)

            // The text set here is what saveUI parses back, so each format must stay readable by
            // the matching parse step.
            binding.delayValue.setText(delayStr)
            binding.amplitudeValue.setText(amplitudeStr)
            binding.qMinValue.setText(qMinStr)
            binding.qMaxValue.setText(qMaxStr)
            binding.gainFactorValue.setText(gainFactorStr)
            binding.measPeriodValue.setText(measPeriodStr)
            binding.qConsumptionCutoffValue.setText(qCUTStr)
            binding.soundSpeedValue.setText(soundSpeedStr)
            binding.filterTypeSpinner.setSelection(spinnerFilterTypeInd)
            binding.filterCoefficientValue.setText(filterCoefficientStr)
            binding.timeConstantValue.setText(timeConstantStr)
        }
    }

    //START BUTTONS' LISTENER
    private fun startButtonListeners() {

        // The button stays in its pressed drawable until the decline button resets it or the view
        // model posts UP; the dialog is not cancelable, so one of its two buttons must be chosen.
        binding.saveBtn.setOnClickListener {
            binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
//СОЗДАНИЕ ДИАЛОГОВОГО ОКНА ЗАПРОСА НА СОХРАНЕНИЕ В ПРИБОРЕ
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.fragment_service_stgs_system_settings_saving_title))
                .setMessage(getString(R.string.fragment_service_stgs_system_settings_service_request))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.fragment_service_stgs_system_accept)) {_, _ ->
//НОРМИРОВКА ЗНАЧЕНИЯ КОЭФФИЦИЕНТА УСИЛЕНИЯ В ГРАНИЦАХ ОТ 40 ДО 100
                    val gainFactorValue = binding.gainFactorValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull() ?: 0.0f
                    // Clamps the gain factor text into 40 to 100 before saveUI reads it: 120
                    // becomes "100", and empty or unparseable text parses as 0 and becomes "40".
                    when {
                        gainFactorValue < 40.0f -> {
                            binding.gainFactorValue.setText("40")
                            Toast.makeText(requireContext(), getString(R.string.fragment_service_stgs_system_gain_factor_out_of_range_toast_text), Toast.LENGTH_LONG).show()
                        }
                        gainFactorValue > 100.0f -> {
                            binding.gainFactorValue.setText("100")
                            Toast.makeText(requireContext(), getString(R.string.fragment_service_stgs_system_gain_factor_out_of_range_toast_text), Toast.LENGTH_LONG).show()
                        }
                    }
                    // Runs first so the view model holds the edited and clamped values when the
                    // save is triggered.
                    saveUI()
                    viewModelActivityServiceStgs.onSaveButtonClicked()
                }
                    .setNegativeButton(getString(R.string.fragment_service_stgs_system_decline)) {_, _ ->
                        binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
                    }
                .show()
        }

        // Only UP is acted on; any other value leaves the pressed drawable in place.
        viewModelActivityServiceStgs.saveButtonBackground.observe(viewLifecycleOwner) { buttonBackground ->
            if (buttonBackground == buttonStatus.UP)
                requireActivity().runOnUiThread{binding.saveBtn.setBackgroundResource(R.drawable.btn_up)}
        }

        binding.standardSettingsBtn.setOnClickListener {
            handleSettingsBtnClick()
        }
    }

    /**
     * Offers saving the current settings as standard or loading the standard ones, and dispatches
     * on the chosen item's text.
     */
    private fun handleSettingsBtnClick() {
        val settingsMenu =
            arrayOf(
                getString(R.string.fragment_service_stgs_channels_save_settings_as_standard),
                getString(R.string.fragment_service_stgs_channels_load_standard_settings))

        val context = requireContext()
        // Пункты меню отображаются белым текстом
        val adapter = object : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, settingsMenu) {
            // Every row is given white text before it is returned for display.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                (view as? TextView)?.setTextColor(ContextCompat.getColor(context, R.color.white))
                return view
            }
        }

        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.fragment_service_stgs_channels_standard_settings_dialog_title))
            .setAdapter(adapter)
                { _, item ->
                    when (settingsMenu[item]) {
                        // Compared with the same resource strings that built the menu, so the menu
                        // text and these branches stay aligned.
                        getString(R.string.fragment_service_stgs_channels_save_settings_as_standard) -> {
                            viewModelActivityServiceStgs.onSaveSettingsAsStandardMenuClick()

                        }
                        getString(R.string.fragment_service_stgs_channels_load_standard_settings) -> {
                            viewModelActivityServiceStgs.onLoadStandardSettingsMenuClick()

                        }
                    }
                }
            .create()

            // The title view is looked up once the dialog is shown; if it is not found, the title
            // keeps its default style.
            dialog.setOnShowListener {
                val titleTextView = dialog.findViewById<TextView>(android.R.id.title)
                titleTextView?.apply {
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    textSize = 20f
                }
            }

            dialog.show()
    }
}

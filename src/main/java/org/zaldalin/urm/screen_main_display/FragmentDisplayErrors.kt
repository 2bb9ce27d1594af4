/*
 * Shows live measurement readouts and error-flag indicators on one screen, fed by the
 * activity-scoped ViewModelActivityDisplay. Each change of flowVelChannel3 starts a refresh. A
 * task posted to a private HandlerThread reads the current LiveData values, formats amplitudes and
 * velocities as strings, and turns bits of the errors value into text colors. It then hands the
 * results to the main thread, which writes them into the view binding. A spinner chooses whether
 * the velocity rows show flow or sound velocity, and SpinnerViewModel keeps its position across
 * view recreation.
 */
package org.zaldalin.urm.screen_main_display

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentDisplayErrorsBinding

/**
 * Its view-bound state (binding, worker thread, handler) lives from view creation until
 * onDestroyView, and a new worker thread is made each time the view is rebuilt.
 */
class FragmentDisplayErrors : Fragment() {

    /**
     * Activity-scoped, so the same instance and its LiveData values are shared with the host
     * activity and outlive this fragment's view.
     */
    private val viewModelActivityDisplay by activityViewModels<ViewModelActivityDisplay>()
    /**
     * Holds velocityTypeSpinnerPosition, which onDestroyView writes and onViewCreated reads back,
     * so the flow or sound choice returns when the view is recreated while the activity lives.
     */
    private val viewModelSpinnerState by activityViewModels<SpinnerViewModel>()

    /**
     * Set in onCreateView; the spinner listeners and refresh tasks all dereference it, so they
     * must only run after that point.
     */
    private lateinit var binding: org.zaldalin.urm.databinding.FragmentDisplayErrorsBinding
    /**
     * Worker thread for formatting and color work; it is started in onViewCreated and quit in
     * onDestroyView.
     */
    private lateinit var handlerThread: HandlerThread
    /**
     * Bound to handlerThread's looper, so posted refresh tasks run off the main thread, one at a
     * time in post order.
     */
    private lateinit var backgroundHandler: Handler


    /**
     * Inflates with attachToParent false because the fragment manager attaches the returned root
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = org.zaldalin.urm.databinding.FragmentDisplayErrorsBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Order matters here: start the worker, install the spinner, register the observer, then
     * restore the saved selection.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The thread must be started before its looper is read, and backgroundHandler must exist
        // before uiStartUpdate, whose observer posts to it.
        handlerThread = HandlerThread("FragmentDisplayHandlerThread")
        handlerThread.start()
        backgroundHandler = Handler(handlerThread.looper)

        // The listener is installed before the setSelection below, so the restored selection goes
        // through onItemSelected and sets the row titles and values for that velocity type.
        spinnerSoundVelInitialize()
        uiStartUpdate()

        // Position 0 is the flow entry and 1 the sound entry, matching the adapter order built in
        // spinnerSoundVelInitialize.
        binding.VelSpinner.setSelection(viewModelSpinnerState.velocityTypeSpinnerPosition)
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Read while binding still refers to this view; the next onViewCreated passes this
        // position back to setSelection.
        viewModelSpinnerState.velocityTypeSpinnerPosition = binding.VelSpinner.selectedItemPosition

        // Refreshes still queued are dropped, as they would run once the fragment may be detached,
        // then the looper ends.
        backgroundHandler.removeCallbacksAndMessages(null)
        handlerThread.quitSafely()
    }


    /**
     * Builds the amplitude-units spinner with the mV entry at position 0 and the dB entry at
     * position 1. On selection it rewrites the three amplitude values from the matching set of
     * LiveData fields. If the view or activity is absent, the spinner or adapter stays null and
     * those steps are skipped.
     */
    private fun spinnerAmplValueInitialize() {
        var spinner: Spinner?
        var adapter: ArrayAdapter<String>?
        val amplUnits = arrayOf(getString(R.string.fragment_display_errors_mV),
                                getString(R.string.fragment_display_errors_dB))

        // Looks the spinner up through view, which is null before onCreateView returns, so the
        // null checks below guard that case.
        spinner = view?.findViewById(R.id.AmplUnits)
        if (spinner != null) {
            adapter = activity?.let { ArrayAdapter(it, R.layout.spinner_item, amplUnits) }
            spinner.adapter = adapter
            adapter?.setDropDownViewResource(R.layout.spinner_dropdown_item)
        }

        if (spinner != null) {
            spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    // Dashes are written first, so a position other than 0 or 1 leaves
                    // placeholders instead of old numbers.
                    binding.Ampl1Value.text = "---"
                    binding.Ampl2Value.text = "---"
                    binding.Ampl3Value.text = "---"

                    when (pos) {
                        0 -> {
                            // The pattern "#,##0.0" keeps one decimal and groups thousands with
                            // the Russian locale's grouping character, while the decimal separator
                            // is forced to '.'. A null value shows as 0.0. For example, 12345.67
                            // becomes 12, then the grouping character, then 345.7.
                            binding.Ampl1Value.text =
                                DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                                    .apply { decimalSeparator = '.' }
                                ).format(viewModelActivityDisplay.amplChannel1.value ?: 0.0)

                            binding.Ampl2Value.text =
                                DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                                    .apply { decimalSeparator = '.' }
                                ).format(viewModelActivityDisplay.amplChannel2.value ?: 0.0)

                            binding.Ampl3Value.text =
                                DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                                    .apply { decimalSeparator = '.' }
                                ).format(viewModelActivityDisplay.amplChannel3.value ?: 0.0)
                        }
                        // The dB entry uses the same pattern but reads the Db variants of the
                        // three channel fields.
                        1 -> {
                            binding.Ampl1Value.text =
                                DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                                    .apply { decimalSeparator = '.' }
                                ).format(viewModelActivityDisplay.amplChannel1Db.value ?: 0.0)

                            binding.Ampl2Value.text =
                                DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                                    .apply { decimalSeparator = '.' }
                                ).format(viewModelActivityDisplay.amplChannel2Db.value ?: 0.0)

                            binding.Ampl3Value.text =
                                DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                                    .apply { decimalSeparator = '.' }
                                ).format(viewModelActivityDisplay.amplChannel3Db.value ?: 0.0)
                        }
                        else -> {}
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }


    /**
     * Builds the velocity-type spinner with the vf1 string at position 0 (flow) and vs1 at
     * position 1 (sound). uiStartUpdate compares against these exact strings, so changing their
     * text or order changes which values each refresh shows.
     */
    private fun spinnerSoundVelInitialize() {
        var spinner: Spinner?
        var adapter: ArrayAdapter<String>?
        val measuredVelocity = arrayOf(getString(R.string.fragment_display_errors_vf1),
                                       getString(R.string.fragment_display_errors_vs1))

        // Called from onViewCreated, where view is already set, so the spinner is found there.
        spinner = view?.findViewById(R.id.VelSpinner)
        if (spinner != null) {
            // The adapter uses the activity as context; if activity is null, the adapter stays
            // null and the spinner gets no items.
            adapter = activity?.let { ArrayAdapter(it, R.layout.spinner_item, measuredVelocity) }
            spinner.adapter = adapter
            adapter?.setDropDownViewResource(R.layout.spinner_dropdown_item)
        }

        if (spinner != null) {
            spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    // Placeholders come first, so an unexpected position leaves dashes rather than
                    // stale numbers.
                    binding.Vel1Value.text = "---"
                    binding.Vel2Value.text = "---"
                    binding.Vel3Value.text = "---"

                    when (pos) {
                        0 -> {
                            // Only the titles of rows 2 and 3 change with the velocity type; this
                            // listener never touches row 1's title.
                            binding.Vel2Title.text = getString(R.string.fragment_display_errors_vf2)
                            binding.Vel3Title.text = getString(R.string.fragment_display_errors_vf3)

                            // A null LiveData value shows as "0.0"; otherwise
                            // formatNumberToFourDigits picks the number of decimals from the
                            // magnitude.
                            val vel1Value =
                                if (viewModelActivityDisplay.flowVelChannel1.value != null)
                                    viewModelActivityDisplay.flowVelChannel1.value!!
                                        .formatNumberToFourDigits()
                                else "0.0"
                            val vel2Value =
                                if (viewModelActivityDisplay.flowVelChannel2.value != null)
                                    viewModelActivityDisplay.flowVelChannel2.value!!
                                        .formatNumberToFourDigits()
                                else "0.0"
                            val vel3Value =
                                if (viewModelActivityDisplay.flowVelChannel3.value != null)
                                    viewModelActivityDisplay.flowVelChannel3.value!!
                                        .formatNumberToFourDigits()
                                else "0.0"

                            binding.Vel1Value.text = vel1Value
                            binding.Vel2Value.text = vel2Value
                            binding.Vel3Value.text = vel3Value
                        }
                        // The sound entry swaps in the vs2 and vs3 titles and reads
                        // soundVelChannel1..3 the same way.
                        1 -> {
                            binding.Vel2Title.text = getString(R.string.fragment_display_errors_vs2)
                            binding.Vel3Title.text = getString(R.string.fragment_display_errors_vs3)

                            val vel1Value =
                                if (viewModelActivityDisplay.soundVelChannel1.value != null)
                                    viewModelActivityDisplay.soundVelChannel1.value!!
                                        .formatNumberToFourDigits()
                                else "0.0"
                            val vel2Value =
                                if (viewModelActivityDisplay.soundVelChannel2.value != null)
                                    viewModelActivityDisplay.soundVelChannel2.value!!
                                        .formatNumberToFourDigits()
                                else "0.0"
                            val vel3Value =
                                if (viewModelActivityDisplay.soundVelChannel3.value != null)
                                    viewModelActivityDisplay.soundVelChannel3.value!!
                                        .formatNumberToFourDigits()
                                else "0.0"

                            binding.Vel1Value.text = vel1Value
                            binding.Vel2Value.text = vel2Value
                            binding.Vel3Value.text = vel3Value
                        }
                        else -> {}
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }


    /**
     * Observes only flowVelChannel3. The other fields are read as whatever they hold when the
     * posted task runs, so a change to them alone does not refresh the screen. Bound to
     * viewLifecycleOwner, so delivery stops once the view is destroyed.
     */
    private fun uiStartUpdate() {
        viewModelActivityDisplay.flowVelChannel3.observe(viewLifecycleOwner) {
            // Posts one task per emission. The task does all formatting and color choosing on
            // handlerThread, and only the final view setters go to the main thread. Amplitudes
            // here are always read from amplChannel1..3.
            backgroundHandler.post {
                // Values
                val ampl1Value =
                    DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                        .apply { decimalSeparator = '.' }
                    ).format(viewModelActivityDisplay.amplChannel1.value ?: 0.0)

                val ampl2Value =
                    DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                        .apply { decimalSeparator = '.' }
                    ).format(viewModelActivityDisplay.amplChannel2.value ?: 0.0)

                val ampl3Value =
                    DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru"))
                        .apply { decimalSeparator = '.' }
                    ).format(viewModelActivityDisplay.amplChannel3.value ?: 0.0)

                // The velocity type is found by comparing the spinner's selected text with the vf1
                // and vs1 strings rather than by position, and each of the three rows repeats this
                // test.
                val vel1Value: String =
                    if (binding.VelSpinner.selectedItem.toString() == getString(R.string.fragment_display_errors_vf1)) {
                        if (viewModelActivityDisplay.flowVelChannel1.value != null)
                            viewModelActivityDisplay.flowVelChannel1.value!!
                                .formatNumberToFourDigits()
                        else "0.0"
                    }
                    else if (binding.VelSpinner.selectedItem.toString() == getString(R.string.fragment_display_errors_vs1)){
                        if (viewModelActivityDisplay.soundVelChannel1.value != null)
                            viewModelActivityDisplay.soundVelChannel1.value!!
                                .formatNumberToFourDigits()
                        else "0.0"
                    }
                    else TODO()

                val vel2Value: String =
                    if (binding.VelSpinner.selectedItem.toString() == getString(R.string.fragment_display_errors_vf1)){
                        if (viewModelActivityDisplay.flowVelChannel2.value != null)
                            viewModelActivityDisplay.flowVelChannel2.value!!
                                .formatNumberToFourDigits()
                        else "0.0"
                    }
                    else if (binding.VelSpinner.selectedItem.toString() == getString(R.string.fragment_display_errors_vs1)){
                        if (viewModelActivityDisplay.soundVelChannel2.value != null)
                            viewModelActivityDisplay.soundVelChannel2.value!!
                                .formatNumberToFourDigits()
                        else "0.0"
                    }
                    else TODO()

                val vel3Value: String =
                    if (binding.VelSpinner.selectedItem.toString() == getString(R.string.fragment_display_errors_vf1))
                    {
                        if (viewModelActivityDisplay.flowVelChannel3.value != null)
                            viewModelActivityDisplay.flowVelChannel3.value!!
                                .formatNumberToFourDigits()
                        else "0.0"
                    }
                    else if (binding.VelSpinner.selectedItem.toString() == getString(R.string.fragment_display_errors_vs1)){
                        if (viewModelActivityDisplay.soundVelChannel3.value != null)
                            viewModelActivityDisplay.soundVelChannel3.value!!
                                .formatNumberToFourDigits()
                        else "0.0"
                    }
                    else TODO()

                // Error colors
                val ivColorAmplErrChannel1 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_LOW_AMPL1.mask) != 0))
                        // Each flag masks the integer form of errors with one ErrorMask bit. A set
                        // bit gives the theme's error color; a clear bit or a null errors value
                        // gives white. For example, if errors has ERROR_NOISE2's bit set, Noise2
                        // takes the error color.
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivColorAmplErrChannel2 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_LOW_AMPL2.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivColorAmplErrChannel3 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_LOW_AMPL3.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                // The Zero row lights if either ERROR_ZERO or ERROR_ZERO_CLBRT is set; the Boolean
                // infix or evaluates both sides.
                val ivColorDCShiftErr =
                    if ((viewModelActivityDisplay.errors.value != null &&
                                ((viewModelActivityDisplay.errors.value!!.toInt() and
                                        ErrorMask.ERROR_ZERO.mask) != 0)) or
                        (viewModelActivityDisplay.errors.value != null &&
                                ((viewModelActivityDisplay.errors.value!!.toInt() and
                                        ErrorMask.ERROR_ZERO_CLBRT.mask) != 0)))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivNoiseErrChannel1 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_NOISE1.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivNoiseErrChannel2 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_NOISE2.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivNoiseErrChannel3 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_NOISE3.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivQualitySettingErr =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_SET.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivGasVolErrChannel1 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_BUBBLE1.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivGasVolErrChannel2 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_BUBBLE2.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivGasVolErrChannel3 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_BUBBLE3.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivInterfaceErr =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_ILOOP_ERR.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivPTvrationErrChannel1 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_SENS_FAIL1.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivPTvrationErrChannel2 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_SENS_FAIL2.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val ivPTvrationErrChannel3 =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_SENS_FAIL3.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val tvMeasureErrColor =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_MEAS_LIE.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val tvRangeErrColor =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_RANGE.mask) != 0))
                        // The range flag uses this fixed color from a hex literal instead of the
                        // theme error color, which sets it apart from the other flags.
                        Color.parseColor("#FFC000")
                    else Color.WHITE
                val tvMemMessageColor =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_MEM.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE
                val tvMessageColor =
                    if (viewModelActivityDisplay.errors.value != null &&
                        ((viewModelActivityDisplay.errors.value!!.toInt() and
                                ErrorMask.ERROR_CRC.mask) != 0))
                        ContextCompat.getColor(requireContext(), com.google.android.material.R.color.design_default_color_error)
                    else Color.WHITE

                // UI update
                requireActivity().
                runOnUiThread {
                    // Views are changed only here, on the main thread. The values were captured on
                    // the worker thread, so they show the LiveData state at the time the task ran.
                    binding.Ampl1Value.text = ampl1Value

                    binding.Ampl2Value.text = ampl2Value

                    binding.Ampl3Value.text = ampl3Value

                    binding.Vel1Value.text = vel1Value

                    binding.Vel2Value.text = vel2Value

                    binding.Vel3Value.text = vel3Value

                    binding.Ampl1Title.setTextColor(ivColorAmplErrChannel1)

                    binding.Ampl2Title.setTextColor(ivColorAmplErrChannel2)

                    binding.Ampl3Title.setTextColor(ivColorAmplErrChannel3)

                    binding.Zero.setTextColor(ivColorDCShiftErr)

                    binding.Noise1.setTextColor(ivNoiseErrChannel1)

                    binding.Noise2.setTextColor(ivNoiseErrChannel2)

                    binding.Noise3.setTextColor(ivNoiseErrChannel3)

                    binding.Settings.setTextColor(ivQualitySettingErr)

                    binding.Bubble1.setTextColor(ivGasVolErrChannel1)

                    binding.Bubble2.setTextColor(ivGasVolErrChannel2)

                    binding.Bubble3.setTextColor(ivGasVolErrChannel3)

                    binding.Interface.setTextColor(ivInterfaceErr)

                    binding.Sensor1.setTextColor(ivPTvrationErrChannel1)

                    binding.Sensor2.setTextColor(ivPTvrationErrChannel2)

                    binding.Sensor3.setTextColor(ivPTvrationErrChannel3)

                    binding.Measurements.setTextColor(tvMeasureErrColor)

                    binding.Range.setTextColor(tvRangeErrColor)

                    binding.Memory.setTextColor(tvMemMessageColor)

                    binding.CRC.setTextColor(tvMessageColor)
                }
            }
        }
    }


    /**
     * Picks the number of decimals from the magnitude, so larger readings show fewer fraction
     * digits. Every pattern forces '.' as the decimal separator and has no grouping. Traced:
     * 1234.56 gives "1234.6", 123.456 gives "123.5", 12.3456 gives "12.35", 1.23456 gives "1.235",
     * and 0.5 gives "0.500".
     */
    private fun Float.formatNumberToFourDigits(): String {
        return when {
            // Thresholds are checked from the top and the first match wins; values of 1000 and
            // above and values from 100 up to 1000 both keep one decimal.
            this >= 1000f -> {
                DecimalFormat("#0.0",
                    DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }).format(this)
            }
            this >= 100f -> {
                DecimalFormat("#0.0",
                    DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }).format(this)
            }
            // Values from 10 up to 100 keep two decimals; for example, 56.789 becomes "56.79".
            this >= 10f -> {
                DecimalFormat("#0.00",
                    DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }).format(this)
            }
            // Values from 1 up to 10 and everything below 1, including zero and negatives, keep
            // three decimals. For example, -12.345 falls through to the last branch and shows
            // "-12.345".
            this >= 1f -> {
                DecimalFormat("#0.000",
                    DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }).format(this)
            }
            else -> {
                DecimalFormat("#0.000",
                    DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }).format(this)
            }
        }
    }


    /**
     * Holds the factory used to create this fragment.
     */
    companion object {
        private const val SPINNER_AMPL_UNITS_POSITION = "spinnerAmplUnits_position"

        /**
         * Creates the fragment with no arguments, since its data comes from the activity-scoped
         * view models.
         */
        @JvmStatic
        fun newInstance() = FragmentDisplayErrors()
    }

}

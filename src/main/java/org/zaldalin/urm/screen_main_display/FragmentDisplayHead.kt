/*
 * Shows a flow meter's flow rate, accumulated volume, interface and service state and temperature,
 * all read from an activity-scoped ViewModelActivityDisplay, with two spinners choosing the flow
 * and volume units. Picking a unit formats the matching value at once on the main thread through
 * the spinner listeners. Each serviceType emission posts a full refresh to a per-view
 * HandlerThread, which formats every field and hands the strings back with runOnUiThread. Spinner
 * positions are written to SpinnerViewModel in onDestroyView and restored after the listeners are
 * attached, so a recreated view keeps the chosen units.
 */
package org.zaldalin.urm.screen_main_display

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentDisplayHeadBinding
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.InterfaceTypes
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.ServiceTypes

class FragmentDisplayHead : Fragment() {
    /**
     * Set in onCreateView and kept after onDestroyView, so the spinner positions can still be read
     * there.
     */
    private lateinit var binding: FragmentDisplayHeadBinding

    /**
     * Scoped to the activity, so it outlives this fragment's view and carries the two spinner
     * positions between view instances.
     */
    private val viewModelSpinnerState: SpinnerViewModel by activityViewModels()
    /**
     * Source of every displayed number and status; values are read as `.value` snapshots, and a
     * null counts as 0.
     */
    private val viewModelActivityDisplay: ViewModelActivityDisplay by activityViewModels()

    /**
     * Created in each onViewCreated and quit in onDestroyView, so each view instance has its own
     * thread and looper.
     */
    private lateinit var handlerThread: HandlerThread
    private lateinit var backgroundHandler: Handler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDisplayHeadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Create and start the HandlerThread for background processing
        handlerThread = HandlerThread("FragmentDisplayHandlerThread")
        handlerThread.start()
        // Must exist before uiStartUpdate registers the observer, because that observer's callback
        // posts to this handler.
        backgroundHandler = Handler(handlerThread.looper)

        // Logic section
        spinnerFlowInitialize() //flow spinner
        // Both adapters and listeners are set before the saved positions are applied below.
        spinnerVolumeInitialize() //volume spinner
        uiStartUpdate()
        // Runs after the listeners are attached, so selecting the restored position formats its
        // value and label right away.
        binding.flowUnitsSpinner.setSelection(viewModelSpinnerState.flowSpinnerPosition)
        binding.volumeUnitsSpinner.setSelection(viewModelSpinnerState.volumeSpinnerPosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Read after super.onDestroyView; the binding is still assigned because it is never
        // cleared.
        viewModelSpinnerState.flowSpinnerPosition = binding.flowUnitsSpinner.selectedItemPosition
        viewModelSpinnerState.volumeSpinnerPosition = binding.volumeUnitsSpinner.selectedItemPosition
        // Refreshes still queued are dropped, as they would run once the fragment may be detached,
        // then the looper stops. A new thread is created on the next onViewCreated.
        backgroundHandler.removeCallbacksAndMessages(null)
        // quitSafely stops the looper once messages that are already due have been handled, after
        // the queue was emptied above.
        handlerThread.quitSafely()
    }

    /**
     * Spinner flow initialize
     */
    private fun spinnerFlowInitialize(){
        // The array order fixes the positions 0 to 3 that the listener's when uses; uiStartUpdate
        // matches these same strings by text, so both must change with any reordering.
        val flowRate = arrayOf(
            getString(R.string.fragment_display_head_m3h),
            getString(R.string.fragment_display_head_lh),
            getString(R.string.fragment_display_head_ms_flow),
            getString(R.string.fragment_display_head_ms_sound))

        // spinner_big_item draws the closed spinner and spinner_dropdown_item draws the open list.
        val adapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_big_item , flowRate)
        binding.flowUnitsSpinner.adapter = adapter
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        // Listener setup
        binding.flowUnitsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each position picks one view-model value and one label. The format gives two
                // decimals, a '.' decimal point and Russian-locale grouping; for example, 1234.567
                // at position 1 shows as 1234.57 with a group separator after the 1.
                when (position) {
                    0 ->
                    {
                        binding.consumptionValue.text = java.text.DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.flowM3H.value ?: 0.0)
                        binding.consumptionLabel.text = getString(R.string.fragment_display_head_rate)
                    }
                    1 ->
                    {
                        binding.consumptionValue.text = java.text.DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.flowLitersH.value ?: 0.0)
                        binding.consumptionLabel.text = getString(R.string.fragment_display_head_rate)
                    }
                    2 ->
                    {
                        binding.consumptionValue.text = java.text.DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.flowVelocity.value ?: 0.0)
                        binding.consumptionLabel.text = getString(R.string.fragment_display_head_flow)
                    }
                    3 -> {
                        binding.consumptionValue.text = java.text.DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.soundSpeed.value ?: 0.0)
                        binding.consumptionLabel.text = getString(R.string.fragment_display_head_sound_v)
                    }
                }
                // Recomputed on every selection, so moving away from position 3 turns a red
                // sound-speed value back to white.
                binding.consumptionValue.setTextColor(consumptionColor(requireContext(), position == 3, viewModelActivityDisplay.soundSpeed.value ?: 0.0f))
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Spinner volume initialize
     */
    private fun spinnerVolumeInitialize(){
        // Position 0 shows cubic metres with three decimals and position 1 shows litres with one
        // decimal.
        val accumulatedVolume = arrayOf(getString(R.string.fragment_display_head_m3),
            getString(R.string.fragment_display_head_liters))

        val volumeAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_big_item, accumulatedVolume)
        binding.volumeUnitsSpinner.adapter = volumeAdapter
        volumeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        // Listener setup
        binding.volumeUnitsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when(position){
                    0 ->
                    {
                        // For example, 12.3456 formats as 12.346 with the default half-even
                        // rounding.
                        binding.totalValue.text = java.text.DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.volumeTotalM3.value ?: 0.0)
                    }
                    1 ->
                    {
                        binding.totalValue.text = java.text.DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.volumeLiters.value ?: 0.0)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Update UI elements on change
     */
    private fun uiStartUpdate() {
        // Only serviceType is observed, so the whole panel refreshes when that LiveData emits;
        // changes to the other values show up at the next emission or when a spinner selection
        // changes.
        viewModelActivityDisplay.serviceType.observe(viewLifecycleOwner) {
            // The formatting runs on the handler thread, and the spinners' selected items are read
            // there too.
            backgroundHandler.post {
                // Display relevant items according to the spinner selection
                //flow
                val selectedFlowUnit = binding.flowUnitsSpinner.selectedItem.toString()
                // The choice depends on the displayed text, not the position, which works because
                // the adapter was filled from the same string resources.
                val consumptionValue = when (binding.flowUnitsSpinner.selectedItem.toString()) {
                    getString(R.string.fragment_display_head_m3h) -> {
                        java.text.DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.flowM3H.value ?: 0.0)
                    }
                    getString(R.string.fragment_display_head_lh) -> {
                        java.text.DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.flowLitersH.value ?: 0.0)
                    }
                    getString(R.string.fragment_display_head_ms_flow) -> {
                        java.text.DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.flowVelocity.value  ?: 0.0)
                    }
                    getString(R.string.fragment_display_head_ms_sound) -> {
                        java.text.DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                            .format(viewModelActivityDisplay.soundSpeed.value ?: 0.0)
                    }
                    else -> TODO()
                }

                //volume

                val totalValue =
                    when (binding.volumeUnitsSpinner.selectedItem.toString()) {
                        // The same m3 and liters strings as the volume adapter, so the two spinner
                        // mappings agree.
                        getString(R.string.fragment_display_head_m3) -> {
                            java.text.DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                                .format(viewModelActivityDisplay.volumeTotalM3.value ?: 0.0)
                        }

                        getString(R.string.fragment_display_head_liters) -> {
                            java.text.DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru")).apply {decimalSeparator = '.'})
                                .format(viewModelActivityDisplay.volumeLiters.value ?: 0.0)
                        }
                        else -> TODO()
                    }


                //Interface and service
                val interfaceConnected =
                when (viewModelActivityDisplay.interfaceType.value)
                {
                    // Each interface state maps to one string resource.
                    InterfaceTypes.OFF -> getString(R.string.fragment_display_head_interface_not_connected)
                    InterfaceTypes.FREQ -> getString(R.string.fragment_display_head_frequency_out)
                    InterfaceTypes.PULSE -> getString(R.string.fragment_display_head_pulse_out)
                    InterfaceTypes.LOGIC -> getString(R.string.fragment_display_head_logic_out)
                    InterfaceTypes.UNKNOWN -> getString(R.string.fragment_display_head_interface_unknown)
                    else -> TODO()
                }

                val serviceConnected =
                when (viewModelActivityDisplay.serviceType.value)
                {
                    // Each service type maps to one string resource.
                    ServiceTypes.OFF -> getString(R.string.fragment_display_head_service_not_connected)
                    ServiceTypes.MBUS -> getString(R.string.fragment_display_head_mbus)
                    ServiceTypes.LORA -> getString(R.string.fragment_display_head_lorawan)
                    ServiceTypes.ILOOP -> getString(R.string.fragment_display_head_current_loop)
                    ServiceTypes.MODBUS -> getString(R.string.fragment_display_head_modbus)
                    ServiceTypes.SERVICE_INTERFACE -> getString(R.string.fragment_display_head_service_interface)
                    ServiceTypes.UNKNOWN -> getString(R.string.fragment_display_head_service_unknown)
                    else -> TODO()
                }

                // The two strings are joined with nothing between them, so any spacing or line
                // break has to come from the resources themselves.
                val interfaceServiceConnected = interfaceConnected + serviceConnected

                //temperature
                val temperature = String.format("%,.1f", (viewModelActivityDisplay.temperature.value ?: 0.0)).replace(',', '.')

                //sound speed
                val soundSpeedValue = (viewModelActivityDisplay.soundSpeed.value ?: 0.0f)

                // When the fragment is detached, activity is null and the computed strings are
                // dropped.
                activity?.runOnUiThread {
                    // Every view write happens here on the main thread, because the handler thread
                    // must not touch views.
                    binding.consumptionValue.text = consumptionValue
                    binding.totalValue.text = totalValue
                    binding.interfaceType.text = interfaceServiceConnected
                    binding.temperatureValue.text = temperature
                    // Context is null after detaching. isAdded is checked as well, so the red
                    // warning only applies while the fragment is attached and showing sound speed.
                    context?.let { ctx ->
                        val soundSpeedShown = isAdded && selectedFlowUnit == ctx.getString(R.string.fragment_display_head_ms_sound)
                        // Uses the unit that was captured when the refresh was posted, so the
                        // colour matches the value formatted in the same pass.
                        binding.consumptionValue.setTextColor(consumptionColor(ctx, soundSpeedShown, soundSpeedValue))
                    }
                }
            }
        }

    }

    /**
     * The colour of the flow value: while the sound speed is shown, a speed outside 600 to 2000 is red, e.g.
     * 1480 stays white and 450 turns red; a null value counts as 0 and is red. Every other unit is white.
     */
    private fun consumptionColor(ctx: Context, soundSpeedShown: Boolean, soundSpeedValue: Float): Int =
        ContextCompat.getColor(ctx, if (soundSpeedShown && (soundSpeedValue < 600f || soundSpeedValue > 2000f))
            android.R.color.holo_red_dark else android.R.color.white)
    

    /**
     * newInstance builds the fragment without arguments, and all of its state comes from the two
     * activity-scoped view models.
     */
    companion object {
        private const val SPINNER_FLOW_POSITION = "spinnerFlow_position"
        private const val SPINNER_VOLUME_POSITION = "spinnerVolume_position"
        @JvmStatic
        fun newInstance() = FragmentDisplayHead()
    }
}

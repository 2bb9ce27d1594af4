package org.zaldalin.urm.screen_interfaces.screen_pulse_out_stgs

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.round
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityPulseOutBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Class ActivityPulseOut extends BaseActivity and manages the pulse output settings of the device:
 * pulse duration (PULSE_TPULSE, 0x21), pause duration (PULSE_TPAUSE, 0x22), update frequency (PULSE_TCONST, 0x23),
 * pulse weight (PULSE_PPV, 0x24, sent as hundredths) and its units (PULSE_VAL, 0x25: 1 l, 2 m³).
 * Each parameter is read with #0x02#0x06#id# and written with #0x02#0x05#id#4p#, one after another.
 */
class ActivityPulseOut : BaseActivity() {

    /**
     * Logging tag of the current class;
     */
    companion object {
        private val TAG: String = ActivityPulseOut::class.java.simpleName
    }

    /**
     * A variable representing a binding class for an activity that works with ViewBinding;
     */
    lateinit var binding: ActivityPulseOutBinding

    /**
     * A flag that indicates whether the user is interacting with the interface;
     */
    var isUserInteraction: Boolean = false

    /**
     * The BluetoothLeService instance that writes to and reads from the device;
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    /**
     * A flag that indicates whether the parameter sending process is in progress;
     */
    private var statusOfTheProcessOfSendingSettings = false

    /**
     * ViewModel to store the settings of the current activity;
     */
    private val viewModelActivityPulseOut: ViewModelActivityPulseOut by viewModels()

    /**
     * Handles the connection to BluetoothLeService and starts reading the parameters once it is bound.
     */
    private val mServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Receives the broadcasts of BluetoothLeService about the connection state and the received data.
     */
    private val mGattUpdateReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
            }
        }
    }

    /**
     * Successful connection to the GATT server. It currently does nothing.
     */
    private fun handleGattConnected() {
    }

    /**
     * Disconnection from the GATT server: the user is told that the connection has been lost.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    /**
     * Discovery of the services on the GATT server. It currently does nothing.
     */
    private fun handleGattServicesDiscovered() {
    }

    /**
     * Passes the received byte array to bluetoothExchange.
     * @param intent The intent containing the data to process.
     */
    private fun handleDataAvailable(intent: Intent) {
        val data = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        data?.let { bluetoothExchange(it) }
    }

    /**
     * After a completed write, the device's answer is read.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Starts reading the parameters with the pulse duration request.
     */
    private fun startBluetoothExchange() {
        val data = byteArrayOf(0x02, 0x06, 0x21)
        mBluetoothLeService?.writeCustomCharacteristic(data)
    }

    /**
     * Processes the answers of the device: each read parameter requests the next one, the last one shows
     * the settings; each write acknowledgement sends the next parameter, the last one saves them.
     * @param data The received byte array containing response values.
     */
    private fun bluetoothExchange(data: ByteArray) {
        if (data.size < 2) return
        // response #0x02#0x06#0x21#4p#: pulse duration
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x21.toByte())) {
            viewModelActivityPulseOut.pulseTime.value = parseInt(data)
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x22))
        }
        // response #0x02#0x06#0x22#4p#: pause duration
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x22.toByte())) {
            viewModelActivityPulseOut.pauseLength.value = parseInt(data)
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x23))
        }
        // response #0x02#0x06#0x23#4p#: update frequency
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x23.toByte())) {
            viewModelActivityPulseOut.updateFrequency.value = parseInt(data)
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x24))
        }
        // response #0x02#0x06#0x24#4p#: pulse weight in hundredths
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x24.toByte())) {
            viewModelActivityPulseOut.pulseWeight.value = parseInt(data) / 100f
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x25))
        }
        // response #0x02#0x06#0x25#4p#: pulse weight units, the last parameter
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x25.toByte())) {
            when (parseInt(data)) {
                0x01 -> viewModelActivityPulseOut.pulseUnits.value = PulseUnits.L
                0x02 -> viewModelActivityPulseOut.pulseUnits.value = PulseUnits.M3
            }
            viewModelActivityPulseOut.onDataDownloaded()
            if (statusOfTheProcessOfSendingSettings) { restartDialog() }
        }
        // response #0x02#0x05#0x21
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x21.toByte())) {
            sendParameter(0x22, viewModelActivityPulseOut.pauseLength.value ?: 0)
        }
        // response #0x02#0x05#0x22
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x22.toByte())) {
            sendParameter(0x23, viewModelActivityPulseOut.updateFrequency.value ?: 0)
        }
        // response #0x02#0x05#0x23
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x23.toByte())) {
            sendParameter(0x24, round((viewModelActivityPulseOut.pulseWeight.value ?: 0f) * 100).toInt())
        }
        // response #0x02#0x05#0x24
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x24.toByte())) {
            val pulseUnits = when (viewModelActivityPulseOut.pulseUnits.value) { PulseUnits.L -> 1; PulseUnits.M3 -> 2; else -> 1 }
            sendParameter(0x25, pulseUnits)
        }
        // response #0x02#0x05#0x25
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x25.toByte())) {
            saveParameters()
        }
        // response #0x02#0x07: reading the parameters again
        if ((data[0] == 0x02.toByte()) && (data[1] == 0x07.toByte())) {
            startBluetoothExchange()
        }
        // response #0x02#0x01: disconnecting and returning to the device scan screen
        if ((data[0] == 0x02.toByte()) && (data[1] == 0x01.toByte())) {
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Reads the little-endian 4-byte value of a #0x02#0x06#st#id#4p# response.
     */
    private fun parseInt(data: ByteArray): Int =
        ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).int

    /**
     * Writes one parameter as #0x02#0x05#id#4p#.
     */
    private fun sendParameter(id: Byte, value: Int) {
        val valueByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
        val message = byteArrayOf(0x02, 0x05, id) + valueByteArray
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Saves the configuration parameters of the device.
     */
    private fun saveParameters() {
        val message = byteArrayOf(0x02, 0x07)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPulseOutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUserInterfaceVisibility(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_pulse_out_title)
        showTitleWithTime()
        spinnerInitialization()
        setupButtonListeners()
        setupEventObservers()
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        displayUI()
    }

    override fun onPause() {
        super.onPause()
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
        saveUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Creates the IntentFilter with the actions sent by BluetoothLeService.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        return intentFilter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Sets up listeners for the buttons in the UI.
     */
    private fun setupButtonListeners() {
        binding.saveBtn.setOnClickListener { handleSaveBtnClick() }
    }

    /**
     * Sets up observers for events from the ViewModel.
     */
    private fun setupEventObservers() {
        viewModelActivityPulseOut.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }

    /**
     * The format of the pulse weight: two decimals, space grouping.
     */
    private fun weightFormatter(): DecimalFormat {
        val symbols = DecimalFormatSymbols(Locale("ru")).apply {
            groupingSeparator = ' '
            decimalSeparator = '.'
        }
        return DecimalFormat("#,##0.00", symbols)
    }

    /**
     * Displays settings of the current activity on the UI;
     */
    private fun displayUI() {
        binding.pulseTimeValue.setText((viewModelActivityPulseOut.pulseTime.value ?: 0).toString())
        binding.pauseLengthValue.setText((viewModelActivityPulseOut.pauseLength.value ?: 0).toString())
        binding.updateFrequencyValue.setText((viewModelActivityPulseOut.updateFrequency.value ?: 0).toString())
        binding.pulseWeightValue.setText(weightFormatter().format(viewModelActivityPulseOut.pulseWeight.value ?: 0f))
        when (viewModelActivityPulseOut.pulseUnits.value) {
            PulseUnits.L -> binding.pulseUnitsSpinner.setSelection(0)
            PulseUnits.M3 -> binding.pulseUnitsSpinner.setSelection(1)
            else -> binding.pulseUnitsSpinner.setSelection(0)
        }
    }

    /**
     * Saves the current UI state to the ViewModelActivityPulseOut.
     */
    private fun saveUI() {
        viewModelActivityPulseOut.pulseTime.value = binding.pulseTimeValue.text.toString().toIntOrNull()
        viewModelActivityPulseOut.pauseLength.value = binding.pauseLengthValue.text.toString().toIntOrNull()
        viewModelActivityPulseOut.updateFrequency.value = binding.updateFrequencyValue.text.toString().toIntOrNull()
        viewModelActivityPulseOut.pulseWeight.value = binding.pulseWeightValue.text.toString().replace("\\s+".toRegex(), "").toFloatOrNull()
        when (binding.pulseUnitsSpinner.selectedItem.toString()) {
            getString(R.string.activity_pulse_out_l) -> viewModelActivityPulseOut.pulseUnits.value = PulseUnits.L
            getString(R.string.activity_pulse_out_m3) -> viewModelActivityPulseOut.pulseUnits.value = PulseUnits.M3
        }
    }

    /**
     * Handles the click event for the save button.
     */
    private fun handleSaveBtnClick() {
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_pulse_out_settings_saving_title))
        builder.setMessage(getString(R.string.activity_pulse_out_settings_saveing_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_pulse_out_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            statusOfTheProcessOfSendingSettings = true
            setUserInterfaceVisibility(false)
            saveUI()
            sendParameter(0x21, viewModelActivityPulseOut.pulseTime.value ?: 0)
        }
        builder.setNegativeButton(getString(R.string.activity_pulse_out_decline)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * Shows the settings and hides the loading indicator, or the reverse.
     * @param visibility If true, the settings are shown; if false, the loading indicator is.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        val state = if (visibility) View.VISIBLE else View.INVISIBLE
        binding.pulseTimeTitle.visibility = state
        binding.pulseTimeValue.visibility = state
        binding.pauseLengthTitle.visibility = state
        binding.pauseLengthValue.visibility = state
        binding.updateFrequencyTitle.visibility = state
        binding.updateFrequencyValue.visibility = state
        binding.pulseWeightTitle.visibility = state
        binding.pulseWeightValue.visibility = state
        binding.pulseUnitsSpinner.visibility = state
        binding.saveBtn.visibility = state
        binding.progressBar.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    /**
     * Fills the units spinner; a change of units made by the user converts the pulse weight (1 m³ = 1000 l).
     */
    private fun spinnerInitialization() {
        val units = arrayOf(
            getString(R.string.activity_pulse_out_l),
            getString(R.string.activity_pulse_out_m3)
        )
        val spinner = binding.pulseUnitsSpinner
        val adapter = ArrayAdapter(this, R.layout.spinner_item, units)
        spinner.adapter = adapter
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        spinner.setOnTouchListener { _, _ ->
            isUserInteraction = true
            false
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isUserInteraction) return
                val weight = binding.pulseWeightValue.text.toString().replace("\\s+".toRegex(), "").toFloatOrNull()
                val converted = when (units[position]) {
                    getString(R.string.activity_pulse_out_l) -> weight?.times(1000)
                    else -> weight?.div(1000)
                }
                binding.pulseWeightValue.setText(weightFormatter().format(converted ?: 0f))
                isUserInteraction = false
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Displays a dialog about the connection failure and allows the user to go to the device selection screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_pulse_out_message))
        builder.setMessage(getString(R.string.activity_pulse_out_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_pulse_out_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    /**
     * Displays a dialog asking the user if they want to reboot the device.
     */
    private fun restartDialog() {
        runOnUiThread {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_pulse_out_reboot_request_title))
            builder.setMessage(getString(R.string.activity_pulse_out_reboot_notification))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_pulse_out_reboot_confirmation)) { _, _ ->
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x01))
            }
            builder.setNegativeButton(getString(R.string.activity_pulse_out_decline)) { _, _ ->
            }
            builder.show()
        }
    }
}

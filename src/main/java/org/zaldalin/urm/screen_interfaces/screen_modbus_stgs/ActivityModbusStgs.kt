package org.zaldalin.urm.screen_interfaces.screen_modbus_stgs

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
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityModbusStgsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Class ActivityModbusStgs extends BaseActivity and manages the Modbus settings of the device: the device address
 * (0..255), the baud rate and the parity. The parameters are read with #0x02#0x06#id# and written with
 * #0x02#0x05#id#4p#, as the other interface screens do, under the ids 0x32 (address), 0x33 (baud rate, the
 * ordinal of BaudrateModBuss) and 0x34 (parity, the ordinal of FrameFormatModBuss), which follow the M-Bus ids.
 * As on the display screen, saved settings are read again and need no restart.
 */
class ActivityModbusStgs : BaseActivity() {

    /**
     * Logging tag of the current class;
     */
    companion object {
        private val TAG: String = ActivityModbusStgs::class.java.simpleName
        private const val ID_ADDRESS: Byte = 0x32
        private const val ID_BAUDRATE: Byte = 0x33
        private const val ID_PARITY: Byte = 0x34

        /**
         * The standard settings of a Modbus serial line: address 1, 19200 bit/s, even parity;
         */
        private val STANDARD_ADDRESS: UByte = 1u
        private val STANDARD_BAUDRATE = BaudrateModBuss.MODBUS_BAUDRATE_19200
        private val STANDARD_PARITY = FrameFormatModBuss.MODBUS_PAR_EVEN
    }

    /**
     * A variable representing a binding class for an activity that works with ViewBinding;
     */
    lateinit var binding: ActivityModbusStgsBinding

    /**
     * The BluetoothLeService instance that writes to and reads from the device;
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    /**
     * ViewModel to store the settings of the current activity;
     */
    private val viewModelActivityModbusStgs: ViewModelActivityModbusStgs by viewModels()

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
     * Starts reading the parameters with the address request.
     */
    private fun startBluetoothExchange() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, ID_ADDRESS))
    }

    /**
     * Processes the answers of the device: each read parameter requests the next one, the last one shows
     * the settings; each write acknowledgement sends the next parameter, the last one saves them.
     * @param data The received byte array containing response values.
     */
    private fun bluetoothExchange(data: ByteArray) {
        if (data.size < 2) return
        // response #0x02#0x06#0x32#4p#: address
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == ID_ADDRESS)) {
            viewModelActivityModbusStgs.addressModbus.value = parseInt(data).toUByte()
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, ID_BAUDRATE))
        }
        // response #0x02#0x06#0x33#4p#: baud rate
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == ID_BAUDRATE)) {
            viewModelActivityModbusStgs.boudrateModbus.value = BaudrateModBuss.values().getOrNull(parseInt(data))
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, ID_PARITY))
        }
        // response #0x02#0x06#0x34#4p#: parity, the last parameter
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == ID_PARITY)) {
            viewModelActivityModbusStgs.frameFormatModbus.value = FrameFormatModBuss.values().getOrNull(parseInt(data))
            viewModelActivityModbusStgs.onDataDownloaded()
        }
        // response #0x02#0x05#0x32
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == ID_ADDRESS)) {
            sendParameter(ID_BAUDRATE, (viewModelActivityModbusStgs.boudrateModbus.value ?: STANDARD_BAUDRATE).ordinal)
        }
        // response #0x02#0x05#0x33
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == ID_BAUDRATE)) {
            sendParameter(ID_PARITY, (viewModelActivityModbusStgs.frameFormatModbus.value ?: STANDARD_PARITY).ordinal)
        }
        // response #0x02#0x05#0x34
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == ID_PARITY)) {
            saveParameters()
        }
        // response #0x02#0x07: reading the parameters again
        if ((data[0] == 0x02.toByte()) && (data[1] == 0x07.toByte())) {
            startBluetoothExchange()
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
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x07))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModbusStgsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUserInterfaceVisibility(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_interfaces_modbus_title)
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
        binding.standardBtn.setOnClickListener { handleStandardBtnClick() }
    }

    /**
     * Sets up observers for events from the ViewModel.
     */
    private fun setupEventObservers() {
        viewModelActivityModbusStgs.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }

    /**
     * Displays settings of the current activity on the UI; the spinner positions are the enums' ordinals.
     */
    private fun displayUI() {
        binding.deviceAddressValue.setText((viewModelActivityModbusStgs.addressModbus.value?.toInt() ?: 0).toString())
        binding.speedSpinner.setSelection(viewModelActivityModbusStgs.boudrateModbus.value?.ordinal ?: 0)
        binding.paritySpinner.setSelection(viewModelActivityModbusStgs.frameFormatModbus.value?.ordinal ?: 0)
    }

    /**
     * Saves the current UI state to the ViewModelActivityModbusStgs.
     */
    private fun saveUI() {
        viewModelActivityModbusStgs.addressModbus.value = binding.deviceAddressValue.text.toString().trim().toUByteOrNull()
        viewModelActivityModbusStgs.boudrateModbus.value = BaudrateModBuss.values().getOrNull(binding.speedSpinner.selectedItemPosition)
        viewModelActivityModbusStgs.frameFormatModbus.value = FrameFormatModBuss.values().getOrNull(binding.paritySpinner.selectedItemPosition)
    }

    /**
     * Handles the click event for the save button.
     */
    private fun handleSaveBtnClick() {
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_modbus_stgs_saving_settings_title))
        builder.setMessage(getString(R.string.activity_modbus_stgs_saving_settings_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_modbus_stgs_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            if (binding.deviceAddressValue.text.toString().trim().toUByteOrNull() == null) {
                binding.deviceAddressValue.requestFocus()
                return@setPositiveButton
            }
            setUserInterfaceVisibility(false)
            saveUI()
            sendParameter(ID_ADDRESS, viewModelActivityModbusStgs.addressModbus.value?.toInt() ?: 0)
        }
        builder.setNegativeButton(getString(R.string.activity_modbus_stgs_decline)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * Handles the click event for the standard button: fills in the standard settings. Nothing is sent until
     * saving.
     */
    private fun handleStandardBtnClick() {
        binding.standardBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_modbus_stgs_standard_settings_title))
        builder.setMessage(getString(R.string.activity_modbus_stgs_standard_settings_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_modbus_stgs_accept)) { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
            binding.deviceAddressValue.setText(STANDARD_ADDRESS.toString())
            binding.speedSpinner.setSelection(STANDARD_BAUDRATE.ordinal)
            binding.paritySpinner.setSelection(STANDARD_PARITY.ordinal)
            saveUI()
        }
        builder.setNegativeButton(getString(R.string.activity_modbus_stgs_decline)) { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * Shows the settings and hides the loading indicator, or the reverse.
     * @param visibility If true, the settings are shown; if false, the loading indicator is.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        val state = if (visibility) View.VISIBLE else View.INVISIBLE
        binding.deviceAddressTitle.visibility = state
        binding.deviceAddressValue.visibility = state
        binding.speedTitle.visibility = state
        binding.speedSpinner.visibility = state
        binding.parityTitle.visibility = state
        binding.paritySpinner.visibility = state
        binding.saveBtn.visibility = state
        binding.standardBtn.visibility = state
        binding.progressBar.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    /**
     * Fills the baud rate and parity spinners, one entry per enum constant in ordinal order.
     */
    private fun spinnerInitialization() {
        val baudrates = BaudrateModBuss.values().map { it.name.removePrefix("MODBUS_BAUDRATE_") }
        val speedAdapter = ArrayAdapter(this, R.layout.spinner_item, baudrates)
        speedAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.speedSpinner.adapter = speedAdapter

        val parities = FrameFormatModBuss.values().map { it.name.removePrefix("MODBUS_PAR_") }
        val parityAdapter = ArrayAdapter(this, R.layout.spinner_item, parities)
        parityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.paritySpinner.adapter = parityAdapter
    }

    /**
     * Displays a dialog about the connection failure and allows the user to go to the device selection screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_modbus_stgs_message))
        builder.setMessage(getString(R.string.activity_modbus_stgs_connection_fail))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_modbus_stgs_ok)) { _, _ ->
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
}

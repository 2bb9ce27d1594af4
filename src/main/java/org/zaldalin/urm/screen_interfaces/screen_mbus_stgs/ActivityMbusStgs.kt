package org.zaldalin.urm.screen_interfaces.screen_mbus_stgs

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
import org.zaldalin.urm.databinding.ActivityMbusStgsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Class ActivityMbusStgs extends BaseActivity and manages the M-Bus settings of the device: the primary address
 * (0..255), the secondary address and the baud rate. The parameters are read with #0x02#0x06#id# and written with
 * #0x02#0x05#id#4p#, as the other interface screens do, under the ids 0x2F (primary address), 0x30 (secondary
 * address) and 0x31 (baud rate in bit/s), which follow the last id of the device settings (0x2E).
 */
class ActivityMbusStgs : BaseActivity() {

    /**
     * Logging tag of the current class;
     */
    companion object {
        private val TAG: String = ActivityMbusStgs::class.java.simpleName
        private const val ID_PRIMARY_ADDRESS: Byte = 0x2F
        private const val ID_SECONDARY_ADDRESS: Byte = 0x30
        private const val ID_BAUDRATE: Byte = 0x31

        /**
         * The baud rates of M-Bus (EN 13757-2), in bit/s;
         */
        private val BAUDRATES = listOf(300, 600, 1200, 2400, 4800, 9600, 19200, 38400)

        /**
         * The standard settings: primary address 0, 2400 bit/s;
         */
        private const val STANDARD_PRIMARY_ADDRESS = 0
        private const val STANDARD_BAUDRATE = 2400
    }

    /**
     * A variable representing a binding class for an activity that works with ViewBinding;
     */
    lateinit var binding: ActivityMbusStgsBinding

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
    private val viewModelActivityMbusStgs: ViewModelActivityMbusStgs by viewModels()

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
     * Starts reading the parameters with the primary address request.
     */
    private fun startBluetoothExchange() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, ID_PRIMARY_ADDRESS))
    }

    /**
     * Processes the answers of the device: each read parameter requests the next one, the last one shows
     * the settings; each write acknowledgement sends the next parameter, the last one saves them.
     * @param data The received byte array containing response values.
     */
    private fun bluetoothExchange(data: ByteArray) {
        if (data.size < 2) return
        // response #0x02#0x06#0x2F#4p#: primary address
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == ID_PRIMARY_ADDRESS)) {
            viewModelActivityMbusStgs.firstAddr.value = parseInt(data).toByte()
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, ID_SECONDARY_ADDRESS))
        }
        // response #0x02#0x06#0x30#4p#: secondary address
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == ID_SECONDARY_ADDRESS)) {
            viewModelActivityMbusStgs.secondAddr.value = parseInt(data)
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, ID_BAUDRATE))
        }
        // response #0x02#0x06#0x31#4p#: baud rate, the last parameter
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == ID_BAUDRATE)) {
            viewModelActivityMbusStgs.baudrate.value = parseInt(data)
            viewModelActivityMbusStgs.onDataDownloaded()
            if (statusOfTheProcessOfSendingSettings) { restartDialog() }
        }
        // response #0x02#0x05#0x2F
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == ID_PRIMARY_ADDRESS)) {
            sendParameter(ID_SECONDARY_ADDRESS, viewModelActivityMbusStgs.secondAddr.value ?: 0)
        }
        // response #0x02#0x05#0x30
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == ID_SECONDARY_ADDRESS)) {
            sendParameter(ID_BAUDRATE, viewModelActivityMbusStgs.baudrate.value ?: STANDARD_BAUDRATE)
        }
        // response #0x02#0x05#0x31
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == ID_BAUDRATE)) {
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
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x07))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMbusStgsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUserInterfaceVisibility(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_mbus_stgs_title)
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
        viewModelActivityMbusStgs.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }

    /**
     * Displays settings of the current activity on the UI; the primary address is shown unsigned.
     */
    private fun displayUI() {
        binding.primaryAddrValue.setText(((viewModelActivityMbusStgs.firstAddr.value ?: 0).toInt() and 0xFF).toString())
        binding.secondaryAddrValue.setText((viewModelActivityMbusStgs.secondAddr.value ?: 0).toString())
        binding.speedSpinner.setSelection(BAUDRATES.indexOf(viewModelActivityMbusStgs.baudrate.value).coerceAtLeast(0))
    }

    /**
     * Saves the current UI state to the ViewModelActivityMbusStgs.
     */
    private fun saveUI() {
        viewModelActivityMbusStgs.firstAddr.value = binding.primaryAddrValue.text.toString().trim().toUByteOrNull()?.toByte()
        viewModelActivityMbusStgs.secondAddr.value = binding.secondaryAddrValue.text.toString().trim().toIntOrNull()
        viewModelActivityMbusStgs.baudrate.value = BAUDRATES[binding.speedSpinner.selectedItemPosition.coerceAtLeast(0)]
    }

    /**
     * Handles the click event for the save button.
     */
    private fun handleSaveBtnClick() {
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_mbus_stgs_settings_saving_title))
        builder.setMessage(getString(R.string.activity_mbus_stgs_settings_saving_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_mbus_stgs_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            if (binding.primaryAddrValue.text.toString().trim().toUByteOrNull() == null) {
                binding.primaryAddrValue.requestFocus()
                return@setPositiveButton
            }
            if (binding.secondaryAddrValue.text.toString().trim().toIntOrNull() == null) {
                binding.secondaryAddrValue.requestFocus()
                return@setPositiveButton
            }
            statusOfTheProcessOfSendingSettings = true
            setUserInterfaceVisibility(false)
            saveUI()
            sendParameter(ID_PRIMARY_ADDRESS, (viewModelActivityMbusStgs.firstAddr.value ?: 0).toInt() and 0xFF)
        }
        builder.setNegativeButton(getString(R.string.activity_mbus_stgs_decline)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * Handles the click event for the standard button: fills in the standard primary address and baud rate;
     * the secondary address, which identifies the meter, is kept. Nothing is sent until saving.
     */
    private fun handleStandardBtnClick() {
        binding.standardBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_mbus_stgs_stadard_settings_title))
        builder.setMessage(getString(R.string.activity_mbus_stgs_standard_settings_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_mbus_stgs_accept)) { _, _ ->
            binding.standardBtn.setBackgroundResource(R.drawable.btn_up)
            binding.primaryAddrValue.setText(STANDARD_PRIMARY_ADDRESS.toString())
            binding.speedSpinner.setSelection(BAUDRATES.indexOf(STANDARD_BAUDRATE))
            saveUI()
        }
        builder.setNegativeButton(getString(R.string.activity_mbus_stgs_decline)) { _, _ ->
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
        binding.primaryAddrTitle.visibility = state
        binding.primaryAddrValue.visibility = state
        binding.secondaryAddrTitle.visibility = state
        binding.secondaryAddrValue.visibility = state
        binding.speedTitle.visibility = state
        binding.speedSpinner.visibility = state
        binding.saveBtn.visibility = state
        binding.standardBtn.visibility = state
        binding.progressBar.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    /**
     * Fills the baud rate spinner.
     */
    private fun spinnerInitialization() {
        val adapter = ArrayAdapter(this, R.layout.spinner_item, BAUDRATES.map { it.toString() })
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.speedSpinner.adapter = adapter
    }

    /**
     * Displays a dialog about the connection failure and allows the user to go to the device selection screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_mbus_stgs_message))
        builder.setMessage(getString(R.string.activity_mbus_stgs_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_mbus_settings_ok)) { _, _ ->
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
            builder.setTitle(getString(R.string.activity_mbus_settings_reboot_needed_title))
            builder.setMessage(getString(R.string.activity_mbus_stgs_reboot_request))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_mbus_settings_reboot)) { _, _ ->
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x01))
            }
            builder.setNegativeButton(getString(R.string.activity_mbus_stgs_decline)) { _, _ ->
            }
            builder.show()
        }
    }
}

package org.zaldalin.urm.screen_interfaces.screen_freq_out_stgs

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
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityFreqOutBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Class ActivityFreqOut extends BaseActivity and manages the frequency output settings of the device.
 * It provides the user with an interface for viewing and adjusting the maximum frequency, averaging time,
 * maximum value and units of measurement. In addition, ActivityFreqOut manages interaction with a Bluetooth
 * device, including sending parameters and receiving data through the BluetoothLeService service.
 */
class ActivityFreqOut : BaseActivity() {

    /**
     * Logging tag of the current class;
     */
    companion object {
        private val TAG: String = ActivityFreqOut::class.java.simpleName
    }

    /**
     * A variable representing a binding class for an activity that works with ViewBinding;
     */
    lateinit var binding: ActivityFreqOutBinding

    /**
     * A flag that indicates whether the user is interacting with the interface;
     */
    var isUserInteraction: Boolean = false

    /**
     * A variable representing an instance of the BluetoothLeService class that manages the Bluetooth Low Energy
     * (BLE) connection. It is used to perform operations related to Bluetooth, such as connecting,
     * disconnecting, writing and reading data from device characteristics;
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    /**
     * A flag that indicates whether the parameter sending process is in progress. Used to track the status of
     * sending settings to the Bluetooth device;
     */
    private var statusOfTheProcessOfSendingSettings = false

    /**
     * ViewModel to store the settings of the current activity;
     */
    private val viewModelActivityFreqOut: ViewModelActivityFreqOut by viewModels()

    /**
     * The ServiceConnection variable is used to handle the connection and disconnection of a service;
     * this object defines how the connection to the specified service interacts with the calling component,
     * allowing you to handle events such as connection to and disconnection from the service.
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
     * The mGattUpdateReceiver variable is used to handle broadcast messages sent by the BluetoothLeService and
     * to process various events related to the state of the Bluetooth connection and data reception.
     * This broadcast receiver listens for various actions related to the BLE connection, including the
     * establishment and disconnection of the connection, the detection of services and the availability of
     * data. Depending on the received message, the corresponding methods for processing the event are called.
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
     * The handleGattConnected method handles the event associated with successfully connecting to the GATT server.
     * It currently does nothing.
     */
    private fun handleGattConnected() {
    }

    /**
     * The handleGattDisconnected method handles the event associated with disconnecting from the GATT server.
     * When this event occurs, it calls connFailDialog() to notify the user that the connection has been lost.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    /**
     * The handleGattServicesDiscovered method handles the event associated with the successful discovery of
     * services on the GATT server. It currently does nothing.
     */
    private fun handleGattServicesDiscovered() {
    }

    /**
     * The handleDataAvailable method handles data received from the GATT server. It extracts a byte array
     * from the intent and calls the bluetoothExchange method to process the received data.
     * @param intent The intent containing the data to process.
     */
    private fun handleDataAvailable(intent: Intent) {
        val data = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        data?.let { bluetoothExchange(it) }
    }

    /**
     * The handleCharacteristicWrite method handles an event related to the successful recording of the
     * characteristics on the GATT server. After the characteristics are successfully recorded, it initiates
     * reading the user characteristics from the server.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * The startBluetoothExchange method is responsible for initiating an exchange of data with a Bluetooth
     * device via a custom characteristic. When it is called, it sends a byte array to the device, which starts
     * the communication process.
     */
    private fun startBluetoothExchange() {
        val data = byteArrayOf(0x02, 0x06, 0x1B)
        mBluetoothLeService?.writeCustomCharacteristic(data)
    }

    /**
     * The bluetoothExchange method manages data exchange between the application and the Bluetooth device.
     * It processes incoming byte arrays to extract and update parameters like fmax, freqTConst, maxValue,
     * and valueType, which are sent to and received from the device.
     * @param data The received byte array containing response values.
     */
    private fun bluetoothExchange(data: ByteArray) {
        // response #0x02#0x06#0x1B#4p#:
        if (data.size < 2) return
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x1B.toByte())) {
            // Parsing fmax
            val fmax = byteArrayOf(data[4], data[5], data[6], data[7]).let {
                ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).int
            }
            viewModelActivityFreqOut.fmax.value = fmax
            // Sending the freqTConst request
            mBluetoothLeService?.writeCustomCharacteristic(
                byteArrayOf(0x02, 0x06, 0x1E)
            )
        }
        // response #0x02#0x06#0x1E#4p#:
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x1E.toByte())) {
            // Parsing freqTConst
            val freqTConst = byteArrayOf(data[4], data[5], data[6], data[7]).let {
                ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).int
            }
            viewModelActivityFreqOut.freqTConst.value = freqTConst
            // Sending the valMax request
            mBluetoothLeService?.writeCustomCharacteristic(
                byteArrayOf(0x02, 0x06, 0x20)
            )
        }
        // response #0x02#0x06#0x20#4p#:
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x20.toByte())) {
            // Parsing valMax
            val valMax = byteArrayOf(data[4], data[5], data[6], data[7]).let {
                ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).float
            }
            viewModelActivityFreqOut.valMax.value = valMax
            // Sending the valueType request
            mBluetoothLeService?.writeCustomCharacteristic(
                byteArrayOf(0x02, 0x06, 0x1F)
            )
        }
        // response #0x02#0x06#0x1F#4p#:
        if (data.size >= 8 && (data[0] == 0x02.toByte()) && (data[1] == 0x06.toByte()) && (data[3] == 0x1F.toByte())) {
            // Parsing valueType
            val valueType = byteArrayOf(data[4], data[5], data[6], data[7]).let {
                ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).int
            }
            when (valueType) {
                0x01 -> viewModelActivityFreqOut.valueType.value = FreqOutValueType.LH
                0x02 -> viewModelActivityFreqOut.valueType.value = FreqOutValueType.M3H
            }
            viewModelActivityFreqOut.onDataDownloaded()
            if (statusOfTheProcessOfSendingSettings) { restartDialog() }
        }
        // response #0x02#0x05#0x1B
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x1B.toByte())) {
            // Sending freqTConst
            sendParameterFreqTConst()
        }
        // response #0x02#0x05#0x1E
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x1E.toByte())) {
            // Sending valMax
            sendParameterMaxVal()
        }
        // response #0x02#0x05#0x20
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x20.toByte())) {
            // Sending valueType
            sendParameterValueType()
        }
        // response #0x02#0x05#0x1F
        if (data.size >= 4 && (data[0] == 0x02.toByte()) && (data[1] == 0x05.toByte()) && (data[3] == 0x1F.toByte())) {
            // Saving parameters
            saveParameters()
        }
        // response #0x02#0x07
        if ((data[0] == 0x02.toByte()) && (data[1] == 0x07.toByte())) {
            // Reading the parameters again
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
     * onCreate is called when the application is first created. It initializes the layout, sets up UI components,
     * and binds to the BluetoothLeService. The UI is set up to include a title and spinner, while button
     * listeners and event observers are configured.
     * @param savedInstanceState The previously saved state of the application, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFreqOutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUserInterfaceVisibility(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_freq_out_title)
        showTitleWithTime()
        spinnerInitialization()
        setupButtonListeners()
        setupEventObservers()
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    /**
     * onResume is called when the activity becomes visible again. It registers the receiver to listen for
     * Bluetooth events and displays the current state of the user interface.
     */
    override fun onResume() {
        super.onResume()
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        displayUI()
    }

    /**
     * onPause is called when the activity is about to go into the background. It unregisters the Bluetooth
     * receiver and saves the current UI state.
     */
    override fun onPause() {
        super.onPause()
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
        saveUI()
    }

    /**
     * onDestroy is called when the activity is being destroyed. It unbinds the service and
     * sets the Bluetooth service reference to null, cleaning up resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    /**
     * Handles the back button press, calling the superclass method and then finishing the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Creates and returns an IntentFilter containing actions related to GATT events. This filter is used to
     * register the mGattUpdateReceiver to receive updates about the Bluetooth connection state and data.
     * @return An IntentFilter configured with the relevant actions.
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

    /**
     * Handles the selection of items in the options menu. If the home button is selected, it finishes
     * the current activity.
     * @param item The selected menu item.
     * @return True to indicate that the item selection has been handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Sends the parameters fmax to the Bluetooth device.
     */
    private fun sendParameterFmax() {
        val fmaxByteArray = ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(viewModelActivityFreqOut.fmax.value ?: 0)
            .array()
        val message = byteArrayOf(0x02, 0x05, 0x1B) + fmaxByteArray
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Sends the parameters freqTConst to the Bluetooth device.
     */
    private fun sendParameterFreqTConst() {
        val freqTConstByteArray = ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(viewModelActivityFreqOut.freqTConst.value ?: 0)
            .array()
        val message = byteArrayOf(0x02, 0x05, 0x1E) + freqTConstByteArray
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Sends the parameters valMax to the Bluetooth device.
     */
    private fun sendParameterMaxVal() {
        val valMaxByteArray = ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putFloat(viewModelActivityFreqOut.valMax.value ?: 0f)
            .array()
        val message = byteArrayOf(0x02, 0x05, 0x20) + valMaxByteArray
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Sends the parameters valueType to the Bluetooth device.
     */
    private fun sendParameterValueType() {
        val valueType = when (viewModelActivityFreqOut.valueType.value) { FreqOutValueType.LH -> 1; FreqOutValueType.M3H -> 2; else -> 1 }
        val valueTypeByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(valueType).array()
        val message = byteArrayOf(0x02, 0x05, 0x1F) + valueTypeByteArray
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Saves the configuration parameters of the device.
     */
    private fun saveParameters() {
        val message = byteArrayOf(0x02, 0x07)
        mBluetoothLeService?.writeCustomCharacteristic(message)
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
        viewModelActivityFreqOut.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }

    /**
     * Displays settings of the current activity on the UI;
     */
    private fun displayUI() {
        val fmax = (viewModelActivityFreqOut.fmax.value ?: 0).toString()
        val freqTConst = (viewModelActivityFreqOut.freqTConst.value ?: 0).toString()
        val symbols = DecimalFormatSymbols(Locale("ru")).apply {
            groupingSeparator = ' '
            decimalSeparator = '.'
        }
        val formatter = DecimalFormat("#,##0.0", symbols) // Specify the decimal format
        val maxValue = formatter.format(viewModelActivityFreqOut.valMax.value ?: 0.0)
        binding.fmaxValue.setText(fmax)
        binding.averagingTimeValue.setText(freqTConst)
        binding.maxValueValue.setText(maxValue)
        when (viewModelActivityFreqOut.valueType.value) {
            FreqOutValueType.LH -> binding.unitsSpinner.setSelection(0)
            FreqOutValueType.M3H -> binding.unitsSpinner.setSelection(1)
            else -> binding.unitsSpinner.setSelection(0)
        }
    }

    /**
     * Handles the click event for the save button.
     */
    private fun handleSaveBtnClick() {
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_freq_out_settings_saving_title))
        builder.setMessage(getString(R.string.activity_freq_out_settings_saving_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_freq_out_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            statusOfTheProcessOfSendingSettings = true
            setUserInterfaceVisibility(false)
            saveUI()
            sendParameterFmax()
        }
        builder.setNegativeButton(getString(R.string.activity_freq_out_decline)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * Saves the current UI state to the ViewModelActivityFreqOut.
     */
    private fun saveUI() {
        viewModelActivityFreqOut.fmax.value = binding.fmaxValue.text.toString().toIntOrNull()
        viewModelActivityFreqOut.freqTConst.value = binding.averagingTimeValue.text.toString().toIntOrNull()
        viewModelActivityFreqOut.valMax.value = binding.maxValueValue.text.toString().replace("\\s+".toRegex(), "").toFloatOrNull()
        val maxUnits = binding.unitsSpinner.selectedItem.toString()
        if (maxUnits == getString(R.string.activity_freq_out_lh)) {
            viewModelActivityFreqOut.valueType.value = FreqOutValueType.LH
        } else if (maxUnits == getString(R.string.activity_freq_out_m3h)) {
            viewModelActivityFreqOut.valueType.value = FreqOutValueType.M3H
        }
    }

    /**
     * Sets the visibility of UI elements based on the boolean received as an argument.
     * @param visibility Determines whether to show or hide the UI elements. If true, the elements are shown;
     * if false, they are hidden and the loading indicator is displayed.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        if (visibility) {
            binding.fmaxTitle.visibility = View.VISIBLE
            binding.fmaxValue.visibility = View.VISIBLE
            binding.averagingTimeTitle.visibility = View.VISIBLE
            binding.averagingTimeValue.visibility = View.VISIBLE
            binding.maxValueTitle.visibility = View.VISIBLE
            binding.maxValueValue.visibility = View.VISIBLE
            binding.unitsTitle.visibility = View.VISIBLE
            binding.unitsSpinner.visibility = View.VISIBLE
            binding.saveBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } else if (!visibility) {
            binding.fmaxTitle.visibility = View.INVISIBLE
            binding.fmaxValue.visibility = View.INVISIBLE
            binding.averagingTimeTitle.visibility = View.INVISIBLE
            binding.averagingTimeValue.visibility = View.INVISIBLE
            binding.maxValueTitle.visibility = View.INVISIBLE
            binding.maxValueValue.visibility = View.INVISIBLE
            binding.unitsTitle.visibility = View.INVISIBLE
            binding.unitsSpinner.visibility = View.INVISIBLE
            binding.saveBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Initializes the operation of the widget, defining the interfaces and behavior of the elements.
     */
    private fun spinnerInitialization() {
        val units = arrayOf(
            getString(R.string.activity_freq_out_lh),
            getString(R.string.activity_freq_out_m3h)
        )
        val spinner = binding.unitsSpinner
        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_item,
            units
        )
        spinner.adapter = adapter
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        spinner.setOnTouchListener { _, _ ->
            isUserInteraction = true
            false
        }
        spinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                when (units[position]) {
                    getString(R.string.activity_freq_out_lh) -> {
                        binding.maxValueTitle.text = getString(R.string.activity_freq_out_max_value_l)
                        if (isUserInteraction) {
                            val maxValue = binding.maxValueValue.text.toString().replace("\\s+".toRegex(), "").toFloatOrNull()?.times(1000)
                            val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                                groupingSeparator = ' '
                                decimalSeparator = '.'
                            }
                            val formatter = DecimalFormat("#,##0.0", symbols)
                            binding.maxValueValue.setText(formatter.format(maxValue ?: 0.0))
                            isUserInteraction = false
                        }
                    }
                    getString(R.string.activity_freq_out_m3h) -> {
                        binding.maxValueTitle.text = getString(R.string.activity_freq_out_max_value_m3)
                        if (isUserInteraction) {
                            val maxValue = binding.maxValueValue.text.toString().replace("\\s+".toRegex(), "").toFloatOrNull()?.div(1000)
                            val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                                groupingSeparator = ' '
                                decimalSeparator = '.'
                            }
                            val formatter = DecimalFormat("#,##0.0", symbols)
                            binding.maxValueValue.setText(formatter.format(maxValue ?: 0.0))
                            isUserInteraction = false
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Displays a dialog about the connection failure and allows the user to go to the device selection screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_freq_out_message))
        builder.setMessage(getString(R.string.activity_freq_out_message_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_freq_out_ok)) { _, _ ->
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
            builder.setTitle(getString(R.string.activity_freq_out_reboot_message))
            builder.setMessage(getString(R.string.activity_freq_out_reboot_notification))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_freq_out_reboot)) { _, _ ->
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x01))
            }
            builder.setNegativeButton(getString(R.string.activity_freq_out_decline)) { _, _ ->
            }
            builder.show()
        }
    }
}

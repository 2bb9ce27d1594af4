package org.zaldalin.urm.screen_interfaces.screen_lcd_display_stgs

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityLcdDisplayStgsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Activity for LCD display settings configuration.
 *
 * Manages BLE communication with device for reading and writing LCD display parameters
 * including journal writing period and display operating time.
 *
 * Key features:
 * - Real-time BLE communication for parameter read/write operations
 * - Input validation and formatting
 * - UI state management with loading, data display, and save states
 * - Connection status monitoring
 *
 * BLE Communication Protocol:
 * - Read operation: 2,6,7
 * - Write operation: 2,5,7
 * - Save operation: 2,7
 */
class ActivityLCDDisplayStgs : BaseActivity() {

    companion object {
        private val TAG: String = ActivityLCDDisplayStgs::class.java.simpleName
    }

    // View binding for layout elements
    private lateinit var binding: ActivityLcdDisplayStgsBinding

    // ViewModel for persistent data storage across configuration changes
    private val viewModelActivityLCDDisplayStgs: ViewModelActivityLCDDisplayStgs by viewModels()

    // Bluetooth Low Energy service instance for device communication
    private var mBluetoothLeService: BluetoothLeService? = null

    /**
     * Service connection for BLE device communication.
     *
     * Handles service binding lifecycle:
     * - Gets service instance from binding
     * - Validates service availability
     * - Initiates read process
     * - Handles unexpected service disconnection
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // Extract service instance from binding
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service

            // Validate service connection success
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish() // Close activity if service unavailable
            }

            // Initiate parameter read operation once service is connected
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Clear service reference on unexpected disconnection
            mBluetoothLeService = null
        }
    }

    /**
     * Broadcast receiver for BLE service events and data communication.
     *
     * Handles various BLE events:
     * - Connection state changes (connect/disconnect)
     * - Service discovery completion
     * - Data availability from device
     * - Characteristic write confirmation
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> {
                    // Device connected - currently no specific action needed
                }

                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> {
                    // Device disconnected - show connection lost dialog
                    connFailDialog()
                }

                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> {
                    // Services discovered - ready for characteristic operations
                }

                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> {
                    // Data received from device - extract and process
                    val extraData = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
                    extraData?.let { bluetoothExchange(it) }
                }

                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> {
                    // Write successful - initiate read
                    mBluetoothLeService?.readCustomCharacteristic()
                }
            }
        }
    }

    /**
     * Initiates BLE parameter read operation.
     * Sends read command (2,6,7) to device for LCD display parameters.
     */
    private fun startBluetoothExchange() {

        mBluetoothLeService?.writeCustomCharacteristic(
            byteArrayOf(2, 6, 7)
        )
    }

    /**
     * Processes BLE data received from device.
     *
     * Handles three response types:
     * - 2,6: LCD display data package (parses parameter values)
     * - 2,5: Write confirmation
     * - 2,7: Save confirmation
     */
    private fun bluetoothExchange(data: ByteArray) {

        // Process LCD display parameter data response
        if (data.size >= 8 &&
            data[0] == 2.toByte() &&
            data[1] == 6.toByte() &&
            data[3] == 7.toByte()
        ) {
            // Parse 16-bit values from byte array (little-endian)
            val journalWritingPeriod = ByteBuffer.wrap(
                byteArrayOf(data[4], data[5])
            ).order(ByteOrder.LITTLE_ENDIAN).short.toUShort()
            val displayOperatingTime = ByteBuffer.wrap(
                byteArrayOf(data[6], data[7])
            ).order(ByteOrder.LITTLE_ENDIAN).short.toUShort()

            // Update ViewModel with received parameters
            viewModelActivityLCDDisplayStgs.journalWritingPeriod.value = journalWritingPeriod
            viewModelActivityLCDDisplayStgs.displayOperatingTime.value = displayOperatingTime

            // Trigger UI update
            viewModelActivityLCDDisplayStgs.onDataDownloaded()
        }

        // Process write confirmation response
        if (data.size >= 4 &&
            data[0] == 2.toByte() &&
            data[1] == 5.toByte() &&
            data[3] == 7.toByte()
        ) {
            // Write acknowledged - send save command
            saveParameters()
        }

        // Save acknowledged - read parameters again
        if (data.size >= 2 &&
            data[0] == 2.toByte() &&
            data[1] == 7.toByte()
        ) {
            startBluetoothExchange()
        }
    }

    /**
     * Sends save command (2,7) to device.
     * The device's reply triggers the next read cycle.
     */
    private fun saveParameters() {

        mBluetoothLeService?.writeCustomCharacteristic(
            byteArrayOf(2, 7)
        )
    }

    /**
     * Activity initialization and setup.
     *
     * Performs the following setup:
     * - View binding inflation
     * - Action bar configuration
     * - Input validation setup
     * - Button click listeners
     * - Event observers
     * - BLE service binding
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityLcdDisplayStgsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setUserInterfaceVisibility(false)

        // Configure action bar with back navigation
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_lcd_display_stgs_activity_title)
        showTitleWithTime()

        // Setup input validation for LCD display time parameter
        setupIntegerInput(binding.lcdDisplayTimeValue)

        // Initialize button click listeners
        setupButtonListeners()

        // Setup event observers for data binding
        setupEventObservers()

        // Bind to Bluetooth service for device communication
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    /**
     * Reregisters BroadcastReceiver when activity resumes.
     * Ensures app receives service broadcast notifications.
     */
    override fun onResume() {
        super.onResume()
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Unregisters BroadcastReceiver when activity pauses.
     * Prevents memory leaks and handles unregister exceptions safely.
     */
    override fun onPause() {
        super.onPause()
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    /**
     * Cleanup when activity is destroyed.
     * Unbinds from Bluetooth service and clears references.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    /**
     * Handles back button press.
     * Navigates back to previous activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Creates IntentFilter for Bluetooth service broadcast events.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
            addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
            addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
            addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
            addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        }
    }

    /**
     * Handles action bar menu item selections.
     *
     * Supports:
     * - Home/Back navigation
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Handle back navigation
            android.R.id.home -> finish()
        }
        return true
    }

    /**
     * Sets up input validation for integer parameters with range constraints.
     */
    private fun setupIntegerInput(editText: EditText, min: Int = 0, max: Int = 65535) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) return

                val input = s.toString().toIntOrNull() ?: min
                val coercedInput = input.coerceIn(min, max)

                // Update field if user input was out of bounds
                if (coercedInput.toString() != s.toString()) {
                    editText.setText(coercedInput.toString())
                    editText.setSelection(editText.text.length)
                }
            }
        })
    }

    /**
     * Configures button click listeners.
     * Handles save button click with validation and transmission.
     */
    private fun setupButtonListeners() {

        binding.saveBtn.setOnClickListener {
            // Extract and validate user input
            saveUI()
            setUserInterfaceVisibility(false)

            val journalWritingPeriod = viewModelActivityLCDDisplayStgs.journalWritingPeriod.value ?: 0.toUShort()
            val displayOperatingTime = viewModelActivityLCDDisplayStgs.displayOperatingTime.value ?: 0.toUShort()

            // Prepare parameters for transmission (little-endian byte order)
            val paramData = byteArrayOf(
                (journalWritingPeriod.toInt() and 0xFF).toByte(),
                (journalWritingPeriod.toInt() shr 8 and 0xFF).toByte(),
                (displayOperatingTime.toInt() and 0xFF).toByte(),
                (displayOperatingTime.toInt() shr 8 and 0xFF).toByte(),
            )

            // Send write command to device
            mBluetoothLeService?.writeCustomCharacteristic(
                byteArrayOf(2, 5, 7) + paramData
            )
        }
    }

    /**
     * Sets up observers for ViewModel data changes.
     * Triggers UI updates when new data is available.
     */
    private fun setupEventObservers() {

        viewModelActivityLCDDisplayStgs.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }

    /**
     * Controls visibility of UI elements based on loading state.
     *
     * @param visibility true to show content, false to show loading state
     *
     * When true (content ready):
     * - Shows all input fields and save button
     * - Hides loading progress bar
     *
     * When false (loading/saving):
     * - Hides input fields and save button
     * - Shows loading progress bar
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {

        // Show input fields and hide progress bar
        if (visibility) {
            binding.lcdDisplayTimeTitle.visibility = View.VISIBLE
            binding.lcdDisplayTimeValue.visibility = View.VISIBLE
            binding.saveBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }

        // Hide input fields and show progress bar
        else if (!visibility) {
            binding.lcdDisplayTimeTitle.visibility = View.INVISIBLE
            binding.lcdDisplayTimeValue.visibility = View.INVISIBLE
            binding.saveBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Updates UI display with current parameter values from ViewModel.
     * Called when new data is received from the device.
     */
    private fun displayUI() {

        val displayOperatingTime = viewModelActivityLCDDisplayStgs.displayOperatingTime.value?.toString()
            ?: 0.toUShort().toString()

        // Update UI fields with ViewModel values
        binding.lcdDisplayTimeValue.setText(displayOperatingTime)
    }

    /**
     * Extracts values from UI fields and updates ViewModel.
     * Includes validation and default value handling.
     */
    private fun saveUI() {
        // Extract values from UI fields with null safety
        val displayOperatingTime = binding.lcdDisplayTimeValue.text.toString()
            .toUShortOrNull() ?: 0.toUShort()

        // Update ViewModel with parsed values
        viewModelActivityLCDDisplayStgs.displayOperatingTime.value = displayOperatingTime
    }

    /**
     * Displays connection error dialog and handles cleanup.
     */
    private fun connFailDialog() {

        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.activity_lcd_display_stgs_message))
        alertDialogBuilder.setMessage(getString(R.string.activity_lcd_display_stgs_connection_lost_message))
        alertDialogBuilder.setCancelable(false)

        // Accept button - performs full cleanup and returns to scan screen
        alertDialogBuilder.setPositiveButton(getString(R.string.activity_lcd_display_stgs_accept)) { _: DialogInterface, _: Int ->

            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()

            // Navigate back to device scan activity
            val intent = Intent(this, ActivityDeviceScan::class.java).apply {
                // Clear activities above the scan screen from the stack
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish() // Ensure current activity is closed
        }

        alertDialogBuilder.show()
    }
}

package org.zaldalin.urm.screen_testing.freq_out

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
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityTestingFreqOutBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ActivityTestingFreqOut : BaseActivity() {
    private lateinit var binding: ActivityTestingFreqOutBinding

    private var mBluetoothLeService: BluetoothLeService? = null
    private var testingStatus = false
    private val viewModelActivityTestingFreqOut: ViewModelActivityTestingFreqOut by viewModels()

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            // If the binder yields no service, the screen cannot send commands and closes.
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // These action strings must match makeGattUpdateIntentFilter exactly; the connected
            // action uses a different prefix from the others.
            when (action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
            }
        }
    }

    /**
     * Called when the Gatt connected
     */
    private fun handleGattConnected() {
        // blank
    }

    /**
     * Called when the Gatt disconnected
     */
    private fun handleGattDisconnected() {
        // A disconnect always ends on the scan screen: the dialog cannot be cancelled and OK is
        // its only button.
        connFailDialog()
    }

    /**
     * Handles the event of Gatt services being discovered.
     */
    private fun handleGattServicesDiscovered() {
        // blank
    }

    /**
     * Handles the event when data is available
     *
     * @param intent The intent containing the data
     */
    private fun handleDataAvailable(intent: Intent) {
        val receivedData = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (receivedData != null) {
            bluetoothExchange(receivedData)
        }
    }

    /**
     * Handles the event when a characteristic is written on the server side.
     */
    private fun handleCharacteristicWrite() {
        // Every completed write is followed by a read of the custom characteristic; replies reach
        // bluetoothExchange only through ACTION_DATA_AVAILABLE.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Handles data received at client side from bluetooth
     */
    private fun bluetoothExchange(data: ByteArray) {
        // Replies share the command prefix 03 05 01; byte 3 is the status (0 success, 1 failure),
        // and any other status or a shorter frame is ignored.
        if (data.size >= 4 && data[0] == 0x03.toByte() && data[1] == 0x05.toByte() && data[2] == 0x01.toByte()) {
            // Testing signal
            when (data[3].toInt()) {
                // A reply carries no record of which command it answers, so testingStatus decides:
                // while not testing it answers a start, while testing it answers a stop.
                0 -> {
                    if (!testingStatus)
                        viewModelActivityTestingFreqOut.onTestingSuccessfullStarted()
                    else
                        viewModelActivityTestingFreqOut.onTestingSuccessfullStopped()
                }
                1 -> {
                    if (!testingStatus)
                        viewModelActivityTestingFreqOut.onTestingUnSuccessfullStarted()
                    else
                        viewModelActivityTestingFreqOut.onTestingUnSuccessfullStopped()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestingFreqOutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Controls start visible with the progress bar hidden, before any command has been sent.
        setUserInterfaceVisibility(true)

        // Configure the action bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_testing_freq_out_title)

        // Show title with time
        this.showTitleWithTime()

        // Initialize the spinner
        spinnerInitialization()

        // Set click listeners for the start button
        setupButtonListeners()

        // Observe viewModel lifecycle
        setupEventObservers()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected fills
        // mBluetoothLeService later, so sends made before that are dropped by the safe calls.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context, so it must be unregistered on the same context in
        // onPause; registering on one and unregistering on the other throws.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)

        restoreUI()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws IllegalArgumentException; this is
        // logged instead of crashing onPause.
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }

        // Saves state into the ViewModel, which outlives configuration changes; restoreUI in
        // onResume reads it back.
        saveUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop is sent on every destroy except a configuration change, whether or not testing is
        // running. It must precede unbindService, because the service reference is cleared right after.
        if (!isChangingConfigurations) sendStopCmd()
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Creates an intent filter for Gatt (Generic Attribute Protocol) updates.
     * @return The intent filter for Gatt updates.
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

    // Home/Up button: ask for confirmation while testing is running
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up asks for confirmation only while testing; when idle it closes immediately.
            if (testingStatus)
                onHomePressedDialog()
            else this.finish()
        }
        // Returns true for every menu item, so the event is always consumed here.
        return true
    }

    /**
     * Sets up the click listeners for the action buttons.
     */
    private fun setupButtonListeners() {
        binding.startBtn.setOnClickListener {
            // These are two separate checks rather than if/else. Only one fires because the
            // handlers just open a dialog, and testingStatus changes later, in the event handlers.
            // If a handler changed it synchronously, both would run on one click.
            if (!testingStatus) handleStartBtnClick()
            if (testingStatus) handleStopBtnClick()
        }
    }

    // START button click
    private fun handleStartBtnClick() {
        // Handle btn click for Start testing
        startTestingDialog()
    }

    // STOP button click
    private fun handleStopBtnClick() {
        // Handle btn click for Stop testing
        stopTestingDialog()
    }

    /**
     * Send the "Start" signal to the remote host.
     */
    private fun sendStartCmd() {
        // The start frame is 8 bytes: the 4-byte prefix with command 0x01, then the frequency as a
        // little-endian IEEE 754 float. For example, 1000f is 0x447A0000, sent as 00 00 7A 44.
        val buffer = ByteBuffer.allocate(Float.SIZE_BYTES)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Falls back to 1000f only when freqVal was never set; saveUI stores 10f when the spinner
        // has no usable value.
        val freqValData = buffer.putFloat(viewModelActivityTestingFreqOut.freqVal.value ?: 1000f).array()
        val start = byteArrayOf(0x03.toByte(), 0x05.toByte(), 0x01.toByte(), 0x01.toByte()) + freqValData
        mBluetoothLeService?.writeCustomCharacteristic(start)
    }

    /**
     * Send the "Stop" signal to the remote host.
     */
    private fun sendStopCmd() {
        // The stop frame is the 4-byte prefix with command 0x00 and carries no frequency.
        val stop = byteArrayOf(0x03.toByte(), 0x05.toByte(), 0x01.toByte(), 0x00.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(stop)
    }

    /**
     * Using viewModel to know when 'Testing' status are changed to running or stopped
     * Each time status changed, will call the dialog.
     */
    private fun setupEventObservers() {
        viewModelActivityTestingFreqOut.testingSuccessfullStartedEvent.observe(this) {
            handleTestingSuccessfullStartedEvent()
        }
        viewModelActivityTestingFreqOut.testingUnSuccessfullStartedEvent.observe(this) {
            handleTestingUnSuccessfullStartedEvent()
        }
        viewModelActivityTestingFreqOut.testingSuccessfullStoppedEvent.observe(this) {
            handleTestingSuccessfullStoppedEvent()
        }
        viewModelActivityTestingFreqOut.testingUnSuccessfullStoppedEvent.observe(this) {
            handleTestingUnSuccessfullStoppedEvent()
        }
    }

    /**
     * Handle a successful testing start event.
     * Update UI, change the testing status to true, update the button text, and show a dialog to indicate successful start.
     */
    private fun handleTestingSuccessfullStartedEvent() {
        // Only successful replies flip testingStatus, so after a failed start or stop the next
        // reply is still read as answering the same command.
        testingStatus = true
        setUserInterfaceVisibility(true)
        binding.startBtn.text = getString(R.string.activity_testing_freq_out_stop)
        testingSuccessfullStartedDialog()
    }

    /**
     * Handle an unsuccessful testing start event.
     * Update UI and show a dialog to indicate unsuccessful start.
     */
    private fun handleTestingUnSuccessfullStartedEvent() {
        // A failed start re-shows the controls so the user can retry; the button label and
        // testingStatus stay as they were.
        setUserInterfaceVisibility(true)
        testingUnSuccessfullStartedDialog()
    }

    /**
     * Handle a successful testing stop event.
     * Update UI, change the testing status to false, update the button text, and show a dialog to indicate successful stop.
     */
    private fun handleTestingSuccessfullStoppedEvent() {
        testingStatus = false
        setUserInterfaceVisibility(true)
        binding.startBtn.text = getString(R.string.activity_testing_freq_out_start)
        testingSuccessfullStoppedDialog()
    }

    /**
     * Handle an unsuccessful testing stop event.
     * Update UI and show a dialog to indicate unsuccessful stop.
     */
    private fun handleTestingUnSuccessfullStoppedEvent() {
        setUserInterfaceVisibility(true)
        testingUnSuccessfullStoppedDialog()
    }

    // Configure the spinner options
    private fun spinnerInitialization() {
        // The order must match the indices used in restoreUI (10→0, 100→1, 1000→2, 4000→3).
        val items = arrayOf("10", "100", "1000", "4000")
        val spinner = binding.freqValSpinner

        val adapter = ArrayAdapter(this, R.layout.spinner_item, items)
        spinner.adapter = adapter

        // Set the dropdown layout
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        // Set the listener for item selection
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Android also calls this for the initial selection and after setSelection, so the
            // ViewModel is written without any user action.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Save selected option
                saveUI()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // No action needed
            }
        }
    }

    /**
     * Save UI state changes to the corresponding attributes
     */
    private fun saveUI() {
        // Parses the selected label, e.g. "4000" to 4000f; with no selection or an unparseable
        // label it stores 10f.
        viewModelActivityTestingFreqOut.freqVal.value = binding.freqValSpinner.selectedItem?.toString()?.toFloatOrNull() ?: 10f
        viewModelActivityTestingFreqOut.testingStatus.value = testingStatus
        viewModelActivityTestingFreqOut.buttonText.value = binding.startBtn.text.toString()
    }

    /**
     * Restore UI state using the saved attributes
     */
    private fun restoreUI() {
        val value = viewModelActivityTestingFreqOut.freqVal.value
        // Exact float comparison works because the values come from parsing these same labels. Any
        // other value, or null, leaves the spinner selection unchanged.
        when (value) {
            10.0f -> binding.freqValSpinner.setSelection(0)
            100.0f -> binding.freqValSpinner.setSelection(1)
            1000.0f -> binding.freqValSpinner.setSelection(2)
            4000.0f -> binding.freqValSpinner.setSelection(3)
        }

        // With no saved state, as on first launch, the screen starts as not testing with the Start
        // label.
        testingStatus = viewModelActivityTestingFreqOut.testingStatus.value ?: false
        binding.startBtn.text = viewModelActivityTestingFreqOut.buttonText.value ?: getString(R.string.activity_testing_freq_out_start)
    }

    /**
     * Set visibility of user interface elements to reflect the testing status.
     *
     * @param visibility A boolean flag indicating whether testing is active:
     *   - `true`: The user interface elements should be set to visible.
     *   - `false`: The user interface elements should be set to invisible.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        if (visibility) {
            binding.freqValTitle.visibility = View.VISIBLE
            binding.freqValSpinner.visibility = View.VISIBLE
            binding.startBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } else {
            binding.freqValTitle.visibility = View.INVISIBLE
            binding.freqValSpinner.visibility = View.INVISIBLE
            binding.startBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * This dialog appears after disconnecting from the device. After pressing OK the device scan
     * screen will be launched.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_freq_out_message))
        builder.setMessage(getString(R.string.activity_testing_freq_out_connection_fail))
        builder.setCancelable(false)
        // Releases the GATT connection before leaving, since this activity finishes right after
        // starting the scan screen.
        builder.setPositiveButton(getString(R.string.activity_testing_freq_out_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val startIntent = Intent(this, ActivityDeviceScan::class.java)

            // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP will clear out any activities
            // on top of the existing instance in the task and bring the scan screen to front.
            startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(startIntent)
            this.finish()
        }
        builder.show()
    }

    /**
     * This dialog appears after pressing the START button in order to start the testing.
     */
    private fun startTestingDialog() {
        // The button shows its pressed look while a dialog is open; both dialog buttons restore
        // it.
        binding.startBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_freq_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_freq_out_testing_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_freq_out_accept)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
            // Controls stay hidden and the progress bar shown until a reply event calls
            // setUserInterfaceVisibility(true); without a reply they remain hidden.
            setUserInterfaceVisibility(false)
            this.sendStartCmd()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_freq_out_decline)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * This dialog appears after pressing the STOP button in order to stop the testing.
     */
    private fun stopTestingDialog() {
        binding.startBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_freq_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_freq_out_stop_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_freq_out_accept)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
            // Same as on start: the UI waits hidden for the device's reply before testingStatus
            // can change.
            setUserInterfaceVisibility(false)
            sendStopCmd()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_freq_out_decline)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * This dialog appears when the testing has been successfully started
     */
    private fun testingSuccessfullStartedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_freq_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_freq_out_successfull_start))
        builder.setCancelable(false)
        // A null listener makes OK simply dismiss the dialog.
        builder.setPositiveButton(getString(R.string.activity_testing_freq_out_ok), null)
        builder.show()
    }

    /**
     * This dialog appears when the testing could not be started
     */
    private fun testingUnSuccessfullStartedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_freq_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_freq_out_unsuccessfull_start))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_freq_out_ok), null)
        builder.show()
    }

    /**
     * This dialog appears when the testing has been successfully stopped
     */
    private fun testingSuccessfullStoppedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_freq_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_freq_out_successfull_stop))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_freq_out_ok), null)
        builder.show()
    }

    /**
     * This dialog appears when the testing has not been successfully stopped
     */
    private fun testingUnSuccessfullStoppedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_freq_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_freq_out_unsuccessfull_stop))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_freq_out_ok), null)
        builder.show()
    }

    /**
     * This dialog will appear if the user presses the Up button while testing
     * is running. After accepting, the activity will be closed.
     */
    private fun onHomePressedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_freq_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_freq_out_notification))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_freq_out_accept)) { _, _ ->
            finish()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_freq_out_decline), null)
        builder.show()
    }

    companion object {
        private val TAG: String = ActivityTestingFreqOut::class.java.simpleName
    }
}

/*
 * Runs a pulse-output test on a connected BLE device: the user picks a pulse count, confirms start
 * or stop, and the activity writes a command frame through the bound BluetoothLeService. Once the
 * write completes it asks the service to read the characteristic, and the reply comes back as a
 * broadcast that bluetoothExchange parses. The parsed result goes to the view model, whose events
 * feed the handlers that flip testingStatus, bring the controls back and show a result dialog.
 * Spinner value, testingStatus and button text are copied into the view model in onPause and read
 * back in onResume, so they outlive the activity instance.
 */
package org.zaldalin.urm.screen_testing.pulse_out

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
import org.zaldalin.urm.databinding.ActivityTestingPulseOutBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ActivityTestingPulseOut : BaseActivity() {
    //region VARIABLES

    private val viewModelActivityTestingPulseOut: ViewModelActivityTestingPulseOut by viewModels()
    /**
     * Set only by the service connection callback; it is null before binding completes and after
     * unbinding, and every use goes through ?. so commands issued while it is null are skipped.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * True while the device has confirmed a running test; it decides whether a reply is read as a
     * start or a stop result and which dialog the button opens.
     */
    private var testingStatus: Boolean = false // default status is false
    private lateinit var binding: ActivityTestingPulseOutBinding

    //endregion


    //region COMPANION OBJECT

    companion object {
        private val TAG = ActivityTestingPulseOut::class.java.simpleName
    }

    //endregion


    //region LIFE CYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // View binding
        binding = ActivityTestingPulseOutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Visible activity
        setUserInterfaceVisibility(true)

        // Action Bar setup
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_testing_pulse_out_title)
        showTitleWithTime()

        // Spinner setup
        spinnerInitialization()

        // Button listeners setup
        setupButtonListeners()

        // Event observers setup
        setupEventObservers()

        // Service create
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later in
        // onServiceConnected, so mBluetoothLeService is still null when onCreate returns.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    /**
     * The receiver is registered here and unregistered in onPause, so GATT broadcasts are handled
     * only while the activity is in the foreground; restoreUI then reapplies the state saved by
     * saveUI.
     */
    override fun onResume() {
        super.onResume()

        // Broadcast Receiver register
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Restore UI
        restoreUI()
    }

    override fun onPause() {
        super.onPause()

        // Broadcast Receiver unregister
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; catching it keeps onPause from crashing in that case.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        }catch(e: IllegalArgumentException){
            Log.e(TAG, "Receiver not registered", e)
        }

        // Save UI
        saveUI()
    }

    override fun onDestroy() {
        // A stop command is sent only when the activity is really finishing, not when it is
        // recreated for a configuration change; this runs before unbinding, while the service
        // reference is still held.
        super.onDestroy()

        // Stop
        if (!isChangingConfigurations) sendStopCmd()

        // Service unbind
        unbindService(mServiceConnection)
        // Cleared so any later ?. calls on the service do nothing.
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        // The system back action finishes the activity without the confirmation that the home
        // button shows during a test; onDestroy still sends stop.
        super.onBackPressed()
        finish()
    }

    //endregion


    //region SERVICE CALLBACKS

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The binder is the service's LocalBinder, which exposes the service instance.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            // Without a service no command can be written, so the screen closes.
            if(mBluetoothLeService == null){
                Log.e(TAG,"Unable to connect to BluetoothLeService")
                finish()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    //endregion


    //region BROADCAST RECEIVER

    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each action must also be added in makeGattUpdateIntentFilter to be delivered;
            // actions not matched here are ignored.
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> {
                    handleGattConnected()
                }

                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> {
                    handleGattDisconnected()
                }

                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> {
                    handleGattServicesDiscovered()
                }

                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> {
                    handleDataAvailable(intent)
                }

                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> {
                    handleCharacteristicWrite()
                }
            }
        }
    }

    private fun handleGattConnected() {
        /* Do nothing */
    }

    /**
     * Losing the GATT connection always ends in a non-cancelable dialog that sends the user back
     * to the scan screen.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
        /* Do nothing */
    }

    private fun handleDataAvailable(intent: Intent) {
        // Broadcasts without the byte-array extra are ignored.
        val extraDataByteArray = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if(extraDataByteArray!= null){
            bluetoothExchange(extraDataByteArray)
        }
    }

    private fun handleCharacteristicWrite(){
        // Called once a write finishes; reading the characteristic back delivers the device's
        // reply as ACTION_DATA_AVAILABLE, which reaches bluetoothExchange.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    //endregion


    //region BLUETOOTH LE

    private fun bluetoothExchange(data: ByteArray) {
        // A reply needs three header bytes plus one status byte; shorter payloads are dropped.
        if (data.size < 4) {
            return
        }
        // Only replies whose header matches the command frame built in sendStartCmd and
        // sendStopCmd are handled.
        if (data[0] == 0x03.toByte() &&
            data[1] == 0x05.toByte() &&
            data[2] == 0x02.toByte()) {

            // Status values other than 0x00 and 0x01 are ignored, and the controls stay hidden.
            when (data[3]) {
                0x00.toByte() -> { // SUCCESS
                    // While testingStatus is false the pending command was a start; for example,
                    // reply 03 05 02 00 with testingStatus false calls
                    // onTestingSuccessfullStarted, whose handler sets testingStatus to true.
                    if (testingStatus == false) {
                        viewModelActivityTestingPulseOut.onTestingSuccessfullStarted()
                    } else if (testingStatus == true) {
                        viewModelActivityTestingPulseOut.onTestingSuccessfullStopped()
                    }
                }

                0x01.toByte() -> { // UNSUCCESS
                    if (testingStatus == false) {
                        viewModelActivityTestingPulseOut.onTestingUnSuccessfullStarted()
                    } else if (testingStatus == true) {
                        viewModelActivityTestingPulseOut.onTestingUnSuccessfullStopped()
                    }
                }
            }
        }
    }

    /**
     * Lists the same action strings that the receiver's when block compares against.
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

    //endregion


    //region MENU ON ITEM SELECTED

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so the menu event counts as handled even for ids other than
        // home.
        when (item.itemId) {
            android.R.id.home -> {
                // While a test is running, leaving via the up button asks for confirmation first.
                if (testingStatus) {
                    onHomePressedDialog()
                } else {
                    finish()
                }
            }
        }
        return true
    }

    //endregion


    //region BUTTONS

    private fun setupButtonListeners() {
        // Both checks run in sequence, but only one branch fires per click because the dialog only
        // opens and testingStatus changes only when the device replies.
        binding.startBtn.setOnClickListener {
            if (testingStatus == false) {
                handleStartBtnClick()
            }
            if (testingStatus == true) {
                handleStopBtnClick()
            }
        }
    }

    private fun handleStartBtnClick() {
        startTestingDialog()
    }

    private fun handleStopBtnClick() {
        stopTestingDialog()
    }

    //endregion


    //region COMMAND TX

    private fun sendStartCmd() {
        // The pulse count is encoded as a 4-byte little-endian int; for example, 5000 (0x1388)
        // becomes 88 13 00 00. A null view-model value falls back to 1000.
        val pulsesQty = ByteBuffer.allocate(Integer.BYTES).order( ByteOrder.LITTLE_ENDIAN)
            .putInt(viewModelActivityTestingPulseOut.pulsesQty.value ?: 1000)
            .array()

        // The start frame is 8 bytes: the four command bytes joined by + with the four count
        // bytes.
        val byteArray = byteArrayOf(
            0x03, // CTRL
            0x05, // PULSE OUT
            0x02, // TEST
            0x01 // START
        ) + pulsesQty

        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }

    private fun sendStopCmd() {
        // The stop frame has only the 4 command bytes and no pulse count.
        val byteArray = byteArrayOf(
            0x03, // CTRL
            0x05, // PULSE OUT
            0x02, // TEST
            0x00 // STOP
        )

        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }

    //endregion


    //region COMMAND RX

    private fun setupEventObservers(){
        // Observing with the activity as lifecycle owner delivers events only while it is at least
        // started and removes the observers on destroy.
        viewModelActivityTestingPulseOut.testingSuccessfullStartedEvent.observe(this) {
            handleTestingSuccessfullStartedEvent()
        }

        viewModelActivityTestingPulseOut.testingUnSuccessfullStartedEvent.observe(this){
            handleTestingUnSuccessfullStartedEvent()
        }

        viewModelActivityTestingPulseOut.testingSuccessfullStoppedEvent.observe(this){
            handleTestingSuccessfullStoppedEvent()
        }

        viewModelActivityTestingPulseOut.testingUnSuccessfullStoppedEvent.observe(this){
            handleTestingUnSuccessfullStoppedEvent()
        }
    }

    private fun handleTestingSuccessfullStartedEvent(){
        // The status flips before the dialog, so the next click offers stop.
        testingStatus = true
        setUserInterfaceVisibility(true)
        binding.startBtn.text = getString(R.string.activity_testing_pulse_out_stop)
        testingSuccessfullStartedDialog()
    }

    /**
     * testingStatus is left unchanged after a failed start, so the button still offers start.
     */
    private fun handleTestingUnSuccessfullStartedEvent(){
        setUserInterfaceVisibility(true)
        testingUnSuccessfullStartedDialog()
    }

    private fun handleTestingSuccessfullStoppedEvent(){
        // Going back to false makes the next click open the start dialog.
        testingStatus = false
        setUserInterfaceVisibility(true)
        binding.startBtn.text = getString(R.string.activity_testing_pulse_out_start)
        testingSuccessfullStoppedDialog()
    }

    private fun handleTestingUnSuccessfullStoppedEvent(){
        setUserInterfaceVisibility(true)
        testingUnSuccessfullStoppedDialog()
    }

    //endregion


    //region SPINNER

    private fun spinnerInitialization() {
        // These strings are parsed back to Int in saveUI and mapped to spinner indexes in
        // restoreUI; the three lists must stay in step.
        val units = arrayOf("1000", "5000", "10000")
        val adapter = ArrayAdapter(this, R.layout.spinner_item, units)
        binding.pulseQtySpinner.adapter = adapter
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.pulseQtySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each selection is copied into the view model right away, so sendStartCmd reads
                // the current count.
                saveUI()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
    }

    //endregion


    //region UI PERSISTENCE

    private fun saveUI() {
        // A null selection or non-numeric text is stored as 1000.
        viewModelActivityTestingPulseOut.pulsesQty.value = binding.pulseQtySpinner.selectedItem?.toString()?.toIntOrNull() ?: 1000
        viewModelActivityTestingPulseOut.testingStatus.value = testingStatus
        viewModelActivityTestingPulseOut.buttonText.value = binding.startBtn.text.toString()
    }

    private fun restoreUI() {
        // A null value or any count outside the three listed leaves the spinner selection as it
        // is.
        when(viewModelActivityTestingPulseOut.pulsesQty.value){
            1000 -> {
                binding.pulseQtySpinner.setSelection(0)
            }

            5000 -> {
                binding.pulseQtySpinner.setSelection(1)
            }

            10000 -> {
                binding.pulseQtySpinner.setSelection(2)
            }
        }
        // With nothing saved yet, the screen starts in the not-testing state with the start label.
        testingStatus = viewModelActivityTestingPulseOut.testingStatus.value ?: false
        binding.startBtn.text = viewModelActivityTestingPulseOut.buttonText.value ?: getString(R.string.activity_testing_pulse_out_start)
    }

    //endregion


    //region UI

    private fun setUserInterfaceVisibility(visibility : Boolean){
        // true shows the controls and hides the progress bar; false does the reverse while a reply
        // is awaited.
        if(visibility == true){
            binding.pulseQtyTitle.visibility = View.VISIBLE
            binding.pulseQtySpinner.visibility = View.VISIBLE
            binding.startBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } else if(visibility == false){
            binding.pulseQtyTitle.visibility = View.INVISIBLE
            binding.pulseQtySpinner.visibility = View.INVISIBLE
            binding.startBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    //endregion


    //region DIALOGS

    private fun connFailDialog() {
        // Non-cancelable, so OK is the only way out: it disconnects and closes the service, opens
        // the scan screen with CLEAR_TOP and NEW_TASK, and finishes this activity.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_pulse_out_message))
        builder.setMessage(getString(R.string.activity_testing_pulse_out_connection_fail))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_pulse_out_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intentActivityDeviceScan = Intent(this, ActivityDeviceScan::class.java)
            intentActivityDeviceScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or  Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intentActivityDeviceScan)
            finish()
        }
        builder.show()
    }

    private fun startTestingDialog() {
        // The button shows its pressed drawable while the dialog is open; both dialog buttons set
        // it back to btn_up.
        binding.startBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_pulse_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_pulse_out_testing_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_pulse_out_accept)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
            // Controls are hidden and the progress bar shown before the command goes out; a result
            // handler shows them again.
            setUserInterfaceVisibility(false)
            sendStartCmd()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_pulse_out_decline)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun stopTestingDialog() {
        binding.startBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_pulse_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_pulse_out_stop_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_pulse_out_accept)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
            // As with start, the progress bar stays until the device's reply triggers a handler.
            setUserInterfaceVisibility(false)
            sendStopCmd()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_pulse_out_decline)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * This and the next three dialogs are informational only: their OK button just dismisses them.
     */
    private fun testingSuccessfullStartedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_pulse_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_pulse_out_successfull_start))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_pulse_out_ok)) { _, _ -> }
        builder.show()
    }

    private fun testingUnSuccessfullStartedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_pulse_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_pulse_out_unsuccessfull_start))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_pulse_out_ok)) { _, _ -> }
        builder.show()
    }

    private fun testingSuccessfullStoppedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_pulse_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_successfull_stop))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_pulse_out_ok)) { _, _ -> }
        builder.show()
    }

    private fun testingUnSuccessfullStoppedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_pulse_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_pulse_out_unsuccessfull_stop))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_pulse_out_ok)) { _, _ -> }
        builder.show()
    }

    /**
     * Accepting only finishes the activity; the stop command is sent from onDestroy because the
     * activity is finishing, not changing configuration.
     */
    private fun onHomePressedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_pulse_out_testing_title))
        builder.setMessage(getString(R.string.activity_testing_pulse_out_notification))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_pulse_out_accept)) { _, _ ->
            finish()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_pulse_out_decline)) { _, _ ->
            /* Do nothing */
        }
        builder.show()
    }

    //endregion

}

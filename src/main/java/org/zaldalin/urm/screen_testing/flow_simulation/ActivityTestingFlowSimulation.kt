/*
 * Drives a flow simulation test on the connected device. The user types a velocity and confirms in
 * a dialog, and the screen then writes a start or stop frame through BluetoothLeService, hiding
 * its controls behind a progress bar until the device replies through the broadcast receiver. Each
 * finished write triggers a read, and its data reaches bluetoothExchange. A success goes through
 * the view model's events to the observers, which flip testingStatus and the button label; a
 * failure brings the controls back with an error dialog. The typed velocity, the status and the
 * label are copied into the view model on pause and back on resume, so they survive recreation.
 */
package org.zaldalin.urm.screen_testing.flow_simulation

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
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityTestingFlowSimulationBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Screen that starts and stops a flow simulation on the connected device over BLE: the device
 * simulates the flow velocity typed by the user until the simulation is stopped.
 *
 * Frames follow the output tests of the sibling screens (03 05 01 frequency, 03 05 02 pulses,
 * 03 05 03 current loop) with test 0x04: start 03 05 04 01 + f32 LE velocity, stop 03 05 04 00,
 * reply 03 05 04 status (0 success, 1 failure).
 */
class ActivityTestingFlowSimulation : BaseActivity() {
    private lateinit var binding: ActivityTestingFlowSimulationBinding

    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Set by the success observers and restored from the view model on resume; it decides whether
     * the button asks to start or stop, and whether a reply answers a start or a stop.
     */
    private var testingStatus = false
    /**
     * Obtained through viewModels(), so a recreated activity gets the same instance back; saveUI
     * and restoreUI keep the screen's state in it.
     */
    private val viewModelActivityTestingFlowSimulation: ViewModelActivityTestingFlowSimulation by viewModels()

    /**
     * The binding made in onCreate hands over the service; a null service ends the screen. Until
     * the connection arrives, every call made through mBluetoothLeService?. is skipped.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so device broadcasts reach this screen
     * only while it is in the foreground; actions outside the five listed fall through the when.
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

    private fun handleGattConnected() {
    }

    private fun handleGattDisconnected() {
        // A lost connection ends the test: the dialog sends the user back to the scan screen.
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // The reply bytes travel in the EXTRA_DATA extra; an intent without it is ignored.
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { bluetoothExchange(it) }
    }

    private fun handleCharacteristicWrite() {
        // Each finished write is followed by a read of the characteristic, which fetches the
        // device's reply to the frame just sent.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Reply 03 05 04 status. As in the sibling tests, testingStatus tells whether the reply
     * answers a start or a stop.
     */
    private fun bluetoothExchange(data: ByteArray) {
        // Only frames of at least four bytes that begin with 03 05 04 are taken. For example, 03
        // 05 04 00 with testingStatus false fires the started event, and 03 05 04 01 with
        // testingStatus true shows the stop-failure dialog. Status bytes other than 0 and 1 change
        // nothing and leave the progress bar shown.
        if (data.size >= 4 && data[0] == 0x03.toByte() && data[1] == 0x05.toByte() && data[2] == 0x04.toByte()) {
            when (data[3].toInt()) {
                // On success the controls come back in the observer, after it has updated
                // testingStatus, so the field's enabled state matches the new status.
                0 -> {
                    if (!testingStatus)
                        viewModelActivityTestingFlowSimulation.onTestingSuccessfullStarted()
                    else
                        viewModelActivityTestingFlowSimulation.onTestingSuccessfullStopped()
                }
                1 -> {
                    // A failure leaves testingStatus unchanged, so the button keeps offering the
                    // same action for a retry.
                    setUserInterfaceVisibility(true)
                    if (!testingStatus)
                        resultDialog(R.string.activity_testing_flow_simulation_unsuccessfull_start)
                    else
                        resultDialog(R.string.activity_testing_flow_simulation_unsuccessfull_stop)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestingFlowSimulationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The screen starts with its controls shown and the progress bar gone.
        setUserInterfaceVisibility(true)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_testing_flow_simulation_title)
        showTitleWithTime()

        // One button serves both actions, chosen by testingStatus; each action opens its own
        // confirmation dialog first.
        binding.startBtn.setOnClickListener {
            if (testingStatus) stopTestingDialog() else startTestingDialog()
        }
        setupEventObservers()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running yet; the binding is released
        // in onDestroy.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered; restoreUI then reloads the saved state.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        restoreUI()
    }

    override fun onPause() {
        super.onPause()
        // The catch covers a pause without a matching registration, which unregisterReceiver
        // reports with IllegalArgumentException.
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
        saveUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A stop frame goes out only when the screen is finishing, not when it is recreated for a
        // configuration change, so a rotation leaves a running simulation alone.
        if (!isChangingConfigurations) sendStopCmd()
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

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
            // While a simulation runs, Up asks for confirmation first; returning true marks every
            // item as handled.
            if (testingStatus) onHomePressedDialog() else finish()
        }
        return true
    }

    private fun sendStartCmd() {
        // Reads the velocity that saveUI stored just before. A null value, from empty or
        // unparsable text, is reported as a failed start and nothing is written.
        val flowVelVal = viewModelActivityTestingFlowSimulation.flowVelVal.value
        if (flowVelVal == null) {
            setUserInterfaceVisibility(true)
            resultDialog(R.string.activity_testing_flow_simulation_unsuccessfull_start)
            return
        }
        // The velocity goes out as a 4-byte little-endian float: 1.5 becomes 00 00 C0 3F, so the
        // whole frame reads 03 05 04 01 00 00 C0 3F.
        val flowVelData = ByteBuffer.allocate(Float.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putFloat(flowVelVal).array()
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x05, 0x04, 0x01) + flowVelData)
    }

    private fun sendStopCmd() {
        // The stop frame carries no value; it is sent from the stop dialog and from onDestroy.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x05, 0x04, 0x00))
    }

    private fun setupEventObservers() {
        // Both observers record the new status, bring back the controls, relabel the button and
        // confirm with a dialog; they run only while this activity's lifecycle is active.
        viewModelActivityTestingFlowSimulation.testingSuccessfullStartedEvent.observe(this) {
            testingStatus = true
            setUserInterfaceVisibility(true)
            binding.startBtn.text = getString(R.string.activity_testing_flow_simulation_stop)
            resultDialog(R.string.activity_testing_flow_simulation_successfull_start)
        }
        viewModelActivityTestingFlowSimulation.testingSuccessfullStoppedEvent.observe(this) {
            testingStatus = false
            setUserInterfaceVisibility(true)
            binding.startBtn.text = getString(R.string.activity_testing_flow_simulation_start)
            resultDialog(R.string.activity_testing_flow_simulation_successfull_stop)
        }
    }

    /**
     * Saves the typed velocity (a comma is read as the decimal point; null when it is no number),
     * the testing status and the button label.
     */
    private fun saveUI() {
        // For example, " 2,5 " becomes 2.5f, while empty text or "abc" becomes null.
        viewModelActivityTestingFlowSimulation.flowVelVal.value =
            binding.flowVelValValue.text.toString().trim().replace(',', '.').toFloatOrNull()
        viewModelActivityTestingFlowSimulation.testingStatus.value = testingStatus
        viewModelActivityTestingFlowSimulation.buttonText.value = binding.startBtn.text.toString()
    }

    private fun restoreUI() {
        // Only a stored velocity is written back into the field; 2.5f is shown as "2.5".
        viewModelActivityTestingFlowSimulation.flowVelVal.value?.let { binding.flowVelValValue.setText(it.toString()) }
        testingStatus = viewModelActivityTestingFlowSimulation.testingStatus.value ?: false
        // Without a saved label, the start label is used, which matches testingStatus defaulting
        // to false.
        binding.startBtn.text = viewModelActivityTestingFlowSimulation.buttonText.value
            ?: getString(R.string.activity_testing_flow_simulation_start)
        // While a simulation runs its velocity cannot be changed.
        binding.flowVelValValue.isEnabled = !testingStatus
    }

    private fun setUserInterfaceVisibility(visibility: Boolean) {
        // false hides the controls with INVISIBLE, so they keep their space, and shows the
        // progress bar while a reply is awaited. The velocity field is editable only while no
        // simulation runs.
        val state = if (visibility) View.VISIBLE else View.INVISIBLE
        binding.flowVelValTitle.visibility = state
        binding.flowVelValValue.visibility = state
        binding.startBtn.visibility = state
        binding.progressBar.visibility = if (visibility) View.GONE else View.VISIBLE
        binding.flowVelValValue.isEnabled = !testingStatus
    }

    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_flow_simulation_message))
        builder.setMessage(getString(R.string.activity_testing_flow_simulation_connection_failed))
        builder.setCancelable(false)
        // OK disconnects and closes the service's connection, then opens the scan screen.
        // CLEAR_TOP closes the activities above it if it is still in the task.
        builder.setPositiveButton(getString(R.string.activity_testing_flow_simulation_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    private fun startTestingDialog() {
        // The button is drawn pressed while the dialog is open and released on either answer.
        binding.startBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_flow_simulation_dialog_title))
        builder.setMessage(getString(R.string.activity_testing_flow_simulation_start_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_flow_simulation_accept)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
            // saveUI runs before sendStartCmd because the start frame takes its velocity from the
            // view model, not from the field.
            saveUI()
            setUserInterfaceVisibility(false)
            sendStartCmd()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_flow_simulation_decline)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun stopTestingDialog() {
        binding.startBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_flow_simulation_dialog_title))
        builder.setMessage(getString(R.string.activity_testing_flow_simulation_stop_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_flow_simulation_accept)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
            // Controls hide before the write, and they come back only with the device's reply.
            setUserInterfaceVisibility(false)
            sendStopCmd()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_flow_simulation_decline)) { _, _ ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun resultDialog(messageId: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_flow_simulation_dialog_title))
        builder.setMessage(getString(messageId))
        builder.setCancelable(false)
        // A null listener lets OK just dismiss the dialog.
        builder.setPositiveButton(getString(R.string.activity_testing_flow_simulation_ok), null)
        builder.show()
    }

    private fun onHomePressedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_flow_simulation_dialog_title))
        builder.setMessage(getString(R.string.activity_testing_flow_simulation_notification))
        builder.setCancelable(false)
        // Confirming finishes the screen, and onDestroy then sends the stop frame.
        builder.setPositiveButton(getString(R.string.activity_testing_flow_simulation_accept)) { _, _ ->
            finish()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_flow_simulation_decline), null)
        builder.show()
    }

    companion object {
        private val TAG: String = ActivityTestingFlowSimulation::class.java.simpleName
    }
}

/*
 * Runs a verification session against a measuring device over Bluetooth LE: it reads the device's
 * identity and settings, drives a flow simulation or single outputs, judges the results and writes
 * the form as a PDF report. Every device exchange goes through one request-reply loop: a frame is
 * written to the bound BluetoothLeService, each completed write triggers a read, and the reply
 * arrives as a broadcast that bluetoothExchange decodes and answers with the next frame. The
 * identification chain (serial, two versions, QMAX, service type) and the reading chain of a run
 * both advance this way, one reply at a time. Start and stop replies go through view model events,
 * and the flags simulationRunning, outputTestRunning and waitingForTestReply decide which observer
 * acts and which menu or row taps are accepted. Once a run stops, evaluate fills the verdict
 * views, and the report is built from the text of whichever of those views are visible.
 */
package org.zaldalin.urm.screen_simulation_test

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivitySimulationTestBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Simulation / verification: the user records the ambient conditions and the instruments used,
 * runs a flow simulation on the device, checks its outputs against external instruments and saves
 * the verdict as a PDF report.
 *
 * Frames (the shapes the sibling screens use):
 * - on connect: serial number 03 03 00, software versions 03 03 03 and 03 03 04 (replies carry the
 *   text from byte 3), QMAX 02 06 11 (f32), service type 02 06 06 (4 = current loop)
 * - Run: simulation of the flow QMAX, 03 05 05 01 + f32 LE QMAX -> 03 05 05 status; while it runs the
 *   readings 01 05 (sound velocity, km/s), 01 02 (flow), 01 14 / 01 15 (time of flight up / down),
 *   01 16 (gain), 01 17 / 01 18 (SNR up / down), three channels each, are read one after another and
 *   the simulation is stopped with 03 05 05 00
 * - a tap on a frequency or current row title drives that output as the test screens do:
 *   03 05 01 01 + f32 Hz / 03 05 01 00 and 03 05 03 01 + u16 (mA * 65536 / 24) / 03 05 03 00
 *
 * Verdicts: flow, measured sound velocity, output readings within [TOLERANCE] of QMAX, the
 * entered sound velocity and the nominal output; time of flight up / down within [TOLERANCE] of 1;
 * gain not above [GAIN_LIMIT_DB]; SNR not below [SNR_LIMIT_DB].
 */
class ActivitySimulationTest : BaseActivity() {

    /**
     * Created on first access from the three producers. It holds every device value and event this
     * screen uses, and its testValueControl field records which output row is active.
     */
    private val viewModelActivitySimulationTest: ViewModelActivitySimulationTest by ViewModelLazy(
        ViewModelActivitySimulationTest::class,
        ActivitySimulationTestStoreProducer(this),
        ActivitySimulationTestFactoryProducer(this),
        ActivitySimulationTestExtrasProducer(null, this)
    )

    /**
     * Assigned in onCreate before anything reads it. An access before that throws.
     */
    private lateinit var binding: ActivitySimulationTestBinding

    /**
     * Set when the service binds and cleared on disconnect or in onDestroy. Every write goes
     * through ?., so a frame sent while this is null is silently dropped.
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    /** True between the successful start and the successful stop of the simulation. */
    private var simulationRunning = false

    /** True between the successful start and the successful stop of an output test. */
    private var outputTestRunning = false

    /** A start or stop was written and its 03 05 reply is awaited. */
    private var waitingForTestReply = false

    /**
     * An output under test: its row's title (tapped to start and stop it), the value the user
     * reads on the external instrument, its status and the nominal value (Hz or mA).
     */
    private class OutputRow(val title: TextView, val value: EditText, val status: TextView, val nominal: Float, val currentLoop: Boolean)

    /**
     * Built in onCreate before the observers are attached, because the observers call
     * runningOutputRow, which searches this list.
     */
    private lateinit var outputRows: List<OutputRow>

    /** The channel readings of a run by their request, 01 14 to 01 18, channels 1 to 3 each. */
    private val channelReadings by lazy {
        /**
         * The keys are the command bytes of the replies, so bluetoothExchange can look up the
         * target list by the reply's command. Each list is in channel order 1 to 3, which matches
         * the float slots at bytes 3, 7 and 11.
         */
        val vm = viewModelActivitySimulationTest
        mapOf(
            0x14 to listOf(vm.frame_1_tof_up, vm.frame_2_tof_up, vm.frame_3_tof_up),
            0x15 to listOf(vm.frame_1_tof_dwn, vm.frame_2_tof_dwn, vm.frame_3_tof_dwn),
            0x16 to listOf(vm.frame_1_gain, vm.frame_2_gain, vm.frame_3_gain),
            0x17 to listOf(vm.frame_1_snr_up, vm.frame_2_snr_up, vm.frame_3_snr_up),
            0x18 to listOf(vm.frame_1_snr_down, vm.frame_2_snr_down, vm.frame_3_snr_down)
        )
    }

    /**
     * The exchange cannot start until this callback supplies the service, so the first frame is
     * written from here rather than from onCreate.
     */
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // Writes the first frame of the identification chain. Each later frame of that chain
            // is written from the handler of the previous reply.
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Receives broadcasts only between onResume and onPause, so a reply that arrives while the
     * screen is paused is never handled.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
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

    /**
     * Any loss of connection shows a blocking dialog, which leads back to the scan screen.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // An intent without the byte array extra is ignored.
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { bluetoothExchange(it) }
    }

    private fun handleCharacteristicWrite() {
        // Each completed write is followed by a read of the same characteristic. That read is the
        // path by which the answer to the written frame comes back.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    private fun startBluetoothExchange() {
        // Serial number request. The chain continues to software version, TDC version, QMAX and
        // service type.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x03, 0x00))
    }

    private fun bluetoothExchange(data: ByteArray) {
        // A frame shorter than two bytes is dropped. Each block below is an independent if with
        // its own minimum length, so a frame is handled only by the block whose group and command
        // it carries.
        if (data.size < 2) return
        val group = data[0].toInt()
        val command = data[1].toInt()

        // Identification
        if (group == 3 && command == 3 && data.size >= 3) {
            // The text runs from byte 3 to the end, with trailing NUL padding and whitespace
            // removed. A frame of exactly 3 bytes yields an empty string.
            val text = data.copyOfRange(3, data.size).decodeToString().trimEnd('\u0000').trim()
            // Byte 2 echoes the requested item. Any other value is ignored, which ends the chain
            // without a data ready event.
            when (data[2].toInt()) {
                0 -> {
                    viewModelActivitySimulationTest.serialNumber.value = text
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x03, 0x03))
                }
                3 -> {
                    viewModelActivitySimulationTest.versionSWER.value = text
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x03, 0x04))
                }
                4 -> {
                    viewModelActivitySimulationTest.versionTDCVER.value = text
                    // After the second version, the chain moves on to the QMAX parameter.
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x11))
                }
            }
        }

        // QMAX
        if (group == 2 && command == 6 && data.size >= 8 && data[3] == 0x11.toByte()) {
            // The float occupies bytes 4 to 7, which is why the frame must have at least 8 bytes.
            viewModelActivitySimulationTest.qMax.value = floatAt(data, 4)
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x06))
        }

        // Service type: the current loop section is shown only when the current loop is on
        if (group == 2 && command == 6 && data.size >= 5 && data[3] == 0x06.toByte()) {
            // The byte is masked to unsigned before comparing. For example, 0x04 gives true and
            // any other value gives false.
            viewModelActivitySimulationTest.currentLoopOn.value = (data[4].toInt() and 0xFF) == 0x04
            // This is the last step of the identification chain. No further request is written
            // after it.
            viewModelActivitySimulationTest.onDataDownloaded()
        }

        // Start / stop replies of the simulation (05) and of the output tests (01 frequency, 03 current loop)
        if (group == 3 && command == 5 && data.size >= 4 && waitingForTestReply) {
            // Replies are handled only while one is awaited, so a late or repeated reply cannot
            // change the running flags.
            val test = data[2].toInt()
            if (test == 0x05 || test == 0x01 || test == 0x03) {
                // The same status byte means start or stop depending on the matching flag. For
                // example, status 0 with simulationRunning false reports a successful start, and
                // status 0 with it true reports a successful stop.
                val running = if (test == 0x05) simulationRunning else outputTestRunning
                when (data[3].toInt()) {
                    // Status 0 is success and 1 is failure. Any other value triggers no event, so
                    // waitingForTestReply stays set and the progress bar stays up.
                    0 -> if (!running) viewModelActivitySimulationTest.onTestingSuccessfullStarted()
                         else viewModelActivitySimulationTest.onTestingSuccessfullStopped()
                    1 -> if (!running) viewModelActivitySimulationTest.onTestingUnSuccessfullStarted()
                         else viewModelActivitySimulationTest.onTestingUnSuccessfullStopped()
                }
            }
        }

        // Readings taken while the simulation runs
        if (group == 1 && simulationRunning) {
            // The reading chain is 01 05, then 01 02, then 01 14 through 01 18, each requested
            // from the previous reply. Replies are ignored unless the simulation is running.
            when {
                command == 0x05 && data.size >= 7 -> {
                    // Converts km/s to m/s, so 1.48 becomes 1480. The entered sound velocity is
                    // compared against this value.
                    viewModelActivitySimulationTest.measuredSndVel.value = floatAt(data, 3) * 1000
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01, 0x02))
                }
                command == 0x02 && data.size >= 7 -> {
                    viewModelActivitySimulationTest.flow.value = floatAt(data, 3)
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01, 0x14))
                }
                command in 0x14..0x18 && data.size >= 15 -> {
                    // Channel i is read from byte 3 + 4 * i, which gives bytes 3, 7 and 11. The
                    // last float ends at byte 14, hence the 15-byte minimum.
                    channelReadings.getValue(command).forEachIndexed { i, frame -> frame.value = floatAt(data, 3 + 4 * i) }
                    // Commands 0x14 to 0x17 request the next reading. The 0x18 reply instead sends
                    // the stop through sendTestCommand, so the stop reply is awaited and its event
                    // triggers the evaluation.
                    if (command < 0x18) {
                        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01, (command + 1).toByte()))
                    } else {
                        sendTestCommand(SIMULATION_STOP)
                    }
                }
            }
        }
    }

    /**
     * Wrapping with an offset sets the buffer position to index, so the float is read from bytes
     * index to index+3 in little-endian order. For example, 00 00 80 3F gives 1.0. Wrap throws if
     * fewer than 4 bytes remain, and the callers check the length first.
     */
    private fun floatAt(data: ByteArray, index: Int): Float =
        ByteBuffer.wrap(data, index, 4).order(ByteOrder.LITTLE_ENDIAN).float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySimulationTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The form stays hidden and the progress bar shown until the identification chain
        // completes and handleDataReadyEvent reveals them.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_simulation_test_title)
        showTitleWithTime()

        // The nominal values are the expected readings in Hz for the four frequency rows and in mA
        // for the four current loop rows. The evaluation and the start frames both use them.
        outputRows = listOf(
            OutputRow(binding.freq10HzTitle, binding.freq10HzValue, binding.freq10HzStatus, 10f, false),
            OutputRow(binding.freq100HzTitle, binding.freq100HzValue, binding.freq100HzStatus, 100f, false),
            OutputRow(binding.freq1000HzTitle, binding.freq1000HzValue, binding.freq1000HzStatus, 1000f, false),
            OutputRow(binding.freq4000HzTitle, binding.freq4000HzValue, binding.freq4000HzStatus, 4000f, false),
            OutputRow(binding.current4mATitle, binding.current4mAValue, binding.current4mAStatus, 4f, true),
            OutputRow(binding.current8mATitle, binding.current8mAValue, binding.current8mAStatus, 8f, true),
            OutputRow(binding.current16mATitle, binding.current16mAValue, binding.current16mAStatus, 16f, true),
            OutputRow(binding.current20mATitle, binding.current20mAValue, binding.current20mAStatus, 20f, true)
        )
        // btn_up marks an idle output and btn_dwn a running one. The observers switch between the
        // two.
        outputRows.forEach { row ->
            row.title.setBackgroundResource(R.drawable.btn_up)
            row.title.setOnClickListener { handleOutputRowClick(row) }
        }

        // Must come after outputRows is assigned, since the observers look rows up through
        // runningOutputRow.
        setupEventObservers()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running. The exchange begins
        // in onServiceConnected, not here.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.simulation_verification_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            // Run is ignored while a start or stop reply is still awaited.
            R.id.menu_start_up -> if (!waitingForTestReply) handleRunClick()
            // Save is ignored while a reply is awaited or the simulation is running, since the
            // readings are incomplete until it stops.
            R.id.menu_save -> if (!waitingForTestReply && !simulationRunning) handleSaveClick()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered on the application context and is not exported, so only
        // broadcasts from this app reach it.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That exception is caught and logged here.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    /**
     * Leaving the screen stops whatever the device is still simulating or outputting.
     */
    override fun onDestroy() {
        super.onDestroy()
        // These stops are written directly, not through sendTestCommand, so no reply is awaited
        // for them.
        if (simulationRunning) mBluetoothLeService?.writeCustomCharacteristic(SIMULATION_STOP)
        else if (outputTestRunning) runningOutputRow()?.let { mBluetoothLeService?.writeCustomCharacteristic(outputStopFrame(it)) }
        // Clearing the selected row makes runningOutputRow return null from here on.
        viewModelActivitySimulationTest.testValueControl.value = null
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        // These action strings must stay identical to the ones matched in mGattUpdateReceiver.
        // Otherwise the broadcasts are filtered out before they reach it.
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        return intentFilter
    }

    // ---------------------------------------------------------------------------------------------
    // Events

    /**
     * The start / stop events are acted on only while their reply is awaited, so that the value a
     * re-attached observer receives again is not taken for a new reply.
     */
    private fun setupEventObservers() {
        val vm = viewModelActivitySimulationTest
        // Fires once the identification chain has filled the view model.
        vm.dataReadyEvent.observe(this) { handleDataReadyEvent() }
        vm.testingSuccessfullStartedEvent.observe(this) {
            if (!waitingForTestReply) return@observe
            waitingForTestReply = false
            Toast.makeText(this, getString(R.string.activity_simulation_test_simulation_started), Toast.LENGTH_SHORT).show()
            // testValueControl is set only by handleOutputRowClick, just before its start frame. A
            // selected row therefore means an output started, and null means the simulation
            // started.
            val row = runningOutputRow()
            if (row != null) {
                outputTestRunning = true
                row.title.setBackgroundResource(R.drawable.btn_dwn)
                // The form is shown again so the user can read the external instrument and tap a
                // row title to stop the output.
                setUserInterfaceVisibility(true)
            } else {
                simulationRunning = true
                // The progress bar stays up for the whole run. This write starts the reading
                // chain, which ends by stopping the simulation itself.
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01, 0x05))
            }
        }
        vm.testingSuccessfullStoppedEvent.observe(this) {
            if (!waitingForTestReply) return@observe
            waitingForTestReply = false
            Toast.makeText(this, getString(R.string.activity_simulation_test_simulation_stopped), Toast.LENGTH_SHORT).show()
            setUserInterfaceVisibility(true)
            // The running flags, not the reply, decide which test has stopped.
            if (outputTestRunning) {
                outputTestRunning = false
                runningOutputRow()?.title?.setBackgroundResource(R.drawable.btn_up)
                vm.testValueControl.value = null
            } else {
                simulationRunning = false
                // Stamps the time of this verification, replacing the time set when the data was
                // first loaded.
                binding.dateTimeValue.text = currentDateTime()
                val valid = evaluate()
                messageDialog(
                    getString(R.string.activity_simulation_test_verification_completed) + "\n" +
                        getString(R.string.activity_simulation_test_conclusion) + ": " +
                        getString(if (valid) R.string.activity_simulation_test_valid else R.string.activity_simulation_test_invalid)
                )
            }
        }
        vm.testingUnSuccessfullStartedEvent.observe(this) {
            if (!waitingForTestReply) return@observe
            waitingForTestReply = false
            // Clearing the row selection makes the next Run count as a simulation rather than an
            // output test.
            vm.testValueControl.value = null
            setUserInterfaceVisibility(true)
            messageDialog(getString(R.string.activity_simulation_test_simulation_cant_be_started))
        }
        vm.testingUnSuccessfullStoppedEvent.observe(this) {
            if (!waitingForTestReply) return@observe
            waitingForTestReply = false
            setUserInterfaceVisibility(true)
            // The running flags stay set, so the next Run or row tap sends the stop again.
            messageDialog(getString(R.string.activity_simulation_test_simulation_cant_be_stopped))
        }
    }

    private fun handleDataReadyEvent() {
        val vm = viewModelActivitySimulationTest
        // A missing serial number is shown as empty text.
        binding.serialNumValue.text = vm.serialNumber.value ?: ""
        // A missing version is left out. If only one version is known, it is shown without the
        // separator.
        binding.udevSoftVerValue.text = listOfNotNull(vm.versionSWER.value, vm.versionTDCVER.value).joinToString(" / ")
        binding.dateTimeValue.text = currentDateTime()

        val currentLoopVisibility = if (vm.currentLoopOn.value == true) View.VISIBLE else View.GONE
        binding.currentLoopTitle.visibility = currentLoopVisibility
        // Hides each current loop row's parent, so the whole row goes. collectReportLines skips
        // views that are not visible, so these rows also stay out of the report.
        outputRows.filter { it.currentLoop }.forEach { (it.title.parent as View).visibility = currentLoopVisibility }
        (binding.currentLoopMeasInstTitle.parent as View).visibility = currentLoopVisibility

        setUserInterfaceVisibility(true)
    }

    // ---------------------------------------------------------------------------------------------
    // Run, output tests, save

    /**
     * Run starts the simulation once the ambient conditions, their instruments and the expected
     * sound velocity are entered; while it still runs (its stop failed) Run stops it; while an
     * output is under test Run stops that output first.
     */
    private fun handleRunClick() {
        // The order of the branches matters: a running output or a simulation whose stop failed is
        // stopped first, and the fields are checked only when nothing runs.
        when {
            outputTestRunning -> runningOutputRow()?.let { sendTestCommand(outputStopFrame(it)) }
            simulationRunning -> sendTestCommand(SIMULATION_STOP)
            !checkFields(runFields()) -> messageDialog(getString(R.string.activity_simulation_test_fill_all_fields))
            else -> {
                val vm = viewModelActivitySimulationTest
                // Clearing the last run's readings keeps handleSaveClick from accepting a report
                // until this run's chain completes.
                vm.measuredSndVel.value = null
                vm.flow.value = null
                channelReadings.values.flatten().forEach { it.value = null }
                // A missing QMAX is sent as 0. For example, 1000 is encoded as the bytes 00 00 7A
                // 44.
                val qMax = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(vm.qMax.value ?: 0f).array()
                sendTestCommand(byteArrayOf(0x03, 0x05, 0x05, 0x01) + qMax)
            }
        }
    }

    /**
     * A tap on an output row starts that output; a tap on any row while an output runs stops it.
     */
    private fun handleOutputRowClick(row: OutputRow) {
        // Row taps are ignored while a reply is awaited or the simulation runs.
        if (waitingForTestReply || simulationRunning) return
        val running = runningOutputRow()
        // A tap on any row stops the running output, even if the tapped row is a different one.
        if (outputTestRunning && running != null) {
            sendTestCommand(outputStopFrame(running))
        } else {
            // The row is stored before the frame is sent, so that the started observer can tell an
            // output start from a simulation start.
            viewModelActivitySimulationTest.testValueControl.value = row.title
            val frame = if (row.currentLoop) {
                // The current is scaled to a 16-bit code, sent low byte first. For example, 4 mA
                // gives 10922 (0x2AAA), sent as AA 2A, and 20 mA gives 54613 (0xD555), sent as 55
                // D5.
                val code = (row.nominal * 65536 / 24).toInt()
                byteArrayOf(0x03, 0x05, 0x03, 0x01, code.toByte(), (code shr 8).toByte())
            } else {
                // Frequencies are sent as a little-endian float. For example, 10 Hz becomes 00 00
                // 20 41.
                byteArrayOf(0x03, 0x05, 0x01, 0x01) +
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(row.nominal).array()
            }
            sendTestCommand(frame)
        }
    }

    /**
     * Finds the row whose title view is the stored one. Returns null when nothing is stored or the
     * stored view is not a row title.
     */
    private fun runningOutputRow(): OutputRow? =
        viewModelActivitySimulationTest.testValueControl.value?.let { title -> outputRows.firstOrNull { it.title == title } }

    /**
     * The selector byte matches the start frame: 03 for the current loop and 01 for frequency,
     * with action byte 00 meaning stop.
     */
    private fun outputStopFrame(row: OutputRow): ByteArray =
        byteArrayOf(0x03, 0x05, if (row.currentLoop) 0x03 else 0x01, 0x00)

    private fun sendTestCommand(frame: ByteArray) {
        // The flag is set before the write, and the progress bar hides the form until one of the
        // observers clears it on the reply.
        waitingForTestReply = true
        setUserInterfaceVisibility(false)
        mBluetoothLeService?.writeCustomCharacteristic(frame)
    }

    private fun handleSaveClick() {
        val vm = viewModelActivitySimulationTest
        // frame_3_snr_down is the last value the reading chain stores, and handleRunClick clears
        // them all, so this holds only after a run whose chain completed.
        val simulationDone = vm.measuredSndVel.value != null && vm.flow.value != null && vm.frame_3_snr_down.value != null
        if (!checkFields(saveFields()) || !simulationDone) {
            messageDialog(getString(R.string.activity_simulation_test_fill_all_fields))
            return
        }
        // Refreshes the verdict views, because the report reads its text from them. The return
        // value is not needed here.
        evaluate()
        // From Android Q on, the report goes through MediaStore without a permission. Older
        // versions need WRITE_EXTERNAL_STORAGE, requested with code 1, which
        // onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveReportScopedStorage()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        } else {
            saveReportLegacy()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // An empty result (for example, a cancelled request) is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveReportLegacy()
            } else {
                Toast.makeText(this, getString(R.string.activity_simulation_test_permission_not_granted), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Fields and verdicts

    /** Entries needed to run: value field, its status (null if it has none), and whether it is a number. */
    private fun runFields(): List<Triple<EditText, TextView?, Boolean>> = listOf(
        Triple(binding.ambientTempValue, binding.ambientTempStatus, true),
        Triple(binding.ambientTempMeasInstNumValue, binding.ambientTempMeasInstNumStatus, false),
        Triple(binding.enviromentTempValue, binding.enviromentTempStatus, true),
        Triple(binding.enviromentTempMeasInstNumValue, binding.enviromentTempMeasInstNumStatus, false),
        Triple(binding.barometerValue, binding.barometerStatus, true),
        Triple(binding.barometerMeasInstNumValue, binding.barometerMeasInstNumStatus, false),
        Triple(binding.psychometerValue, binding.psychometerStatus, true),
        Triple(binding.psychometerMeasInstNumValue, binding.psychometerMeasInstNumStatus, false),
        Triple(binding.velocityOsH2oValue, null, true)
    )

    /** Entries needed for the report: those of the run plus the output readings and their instruments. */
    private fun saveFields(): List<Triple<EditText, TextView?, Boolean>> {
        // The current loop rows and their instrument are required only when the service type
        // showed the current loop.
        val currentLoopOn = viewModelActivitySimulationTest.currentLoopOn.value == true
        val outputs = outputRows.filter { currentLoopOn || !it.currentLoop }.map { Triple(it.value, it.status, true) }
        val instruments = listOfNotNull(
            Triple(binding.freqOutMeasInstValue, binding.freqOutMeasInstStatus, false),
            if (currentLoopOn) Triple(binding.currentLoopMeasInstValue, binding.currentLoopMeasInstStatus, false) else null
        )
        // The report needs the run fields, then the output readings, then the instrument names.
        return runFields() + outputs + instruments
    }

    /**
     * Marks each empty entry (or one that should be a number and is not) with the error status and
     * clears the status of the others; true when all are filled.
     */
    private fun checkFields(fields: List<Triple<EditText, TextView?, Boolean>>): Boolean {
        // Every field is checked even after the first failure, so all errors are marked at once.
        var allFilled = true
        for ((value, status, numeric) in fields) {
            val text = value.text.toString().trim()
            // Numeric fields must parse. For example, "12,5" passes and "abc" fails. Text fields
            // only need to be non-blank.
            val filled = if (numeric) parseNumber(text) != null else text.isNotEmpty()
            if (!filled) allFilled = false
            // A field without a status view (the expected sound velocity) only affects the result.
            status?.let { if (filled) it.text = "" else showStatus(it, getString(R.string.activity_simulation_test_error), false) }
        }
        return allFilled
    }

    /**
     * A comma is accepted as the decimal separator, so "0,998" gives 0.998. Text with spaces
     * inside, such as "1 000", gives null.
     */
    private fun parseNumber(text: String): Float? = text.trim().replace(',', '.').toFloatOrNull()

    /**
     * Shows the readings of the last run with their verdicts, the verdicts of the entered output
     * readings and the conclusion; returns the conclusion.
     */
    private fun evaluate(): Boolean {
        val vm = viewModelActivitySimulationTest
        var valid = true
        // The local function captures valid, so any failing verdict makes the conclusion invalid.
        // Every view is still updated either way.
        fun verdict(status: TextView, passed: Boolean) {
            if (!passed) valid = false
            showStatus(status, getString(if (passed) R.string.activity_simulation_test_valid else R.string.activity_simulation_test_invalid), passed)
        }

        // An entered value that cannot be parsed becomes null, which makes its verdict invalid.
        val estimatedSndVel = parseNumber(binding.velocityOsH2oValue.text.toString())
        val measuredSndVel = vm.measuredSndVel.value
        binding.velocityOsMeasValue.text = format(measuredSndVel, 2)
        verdict(binding.velocityOsMeasStatus, withinTolerance(measuredSndVel, estimatedSndVel))

        binding.flowValue.text = format(vm.flow.value, 3)
        verdict(binding.flowStatus, withinTolerance(vm.flow.value, vm.qMax.value))

        val tofUp = channelReadings.getValue(0x14).map { it.value }
        val tofDwn = channelReadings.getValue(0x15).map { it.value }
        val ratioViews = listOf(
            binding.transitTimeRatioChannel1Value to binding.transitTimeRatioChannel1Status,
            binding.transitTimeRatioChannel2Value to binding.transitTimeRatioChannel2Status,
            binding.transitTimeRatioChannel3Value to binding.transitTimeRatioChannel3Status
        )
        ratioViews.forEachIndexed { i, (value, status) ->
            val up = tofUp[i]
            val dwn = tofDwn[i]
            // A missing reading or a zero down time gives no ratio, which is judged invalid. For
            // example, up 10.05 and down 10 give a ratio of 1.005, which passes.
            val ratio = if (up != null && dwn != null && dwn != 0f) up / dwn else null
            value.text = format(ratio, 5)
            verdict(status, withinTolerance(ratio, 1f))
        }

        val gains = channelReadings.getValue(0x16)
        val gainViews = listOf(
            binding.gainChannel1Value to binding.gainChannel1Status,
            binding.gainChannel2Value to binding.gainChannel2Status,
            binding.gainChannel3Value to binding.gainChannel3Status
        )
        gainViews.forEachIndexed { i, (value, status) ->
            val gain = gains[i].value
            value.text = format(gain, 1)
            // A missing gain fails. For example, 65 passes and 65.1 fails.
            verdict(status, gain != null && gain <= GAIN_LIMIT_DB)
        }

        // The up list comes before the down list, so indices 0 to 2 are the up channels and 3 to 5
        // are the down channels, in the same order as snrViews.
        val snrs = channelReadings.getValue(0x17) + channelReadings.getValue(0x18)
        val snrViews = listOf(
            binding.snrUpChannel1Value to binding.snrUpChannel1Status,
            binding.snrUpChannel2Value to binding.snrUpChannel2Status,
            binding.snrUpChannel3Value to binding.snrUpChannel3Status,
            binding.snrDwnChannel1Value to binding.snrDwnChannel1Status,
            binding.snrDwnChannel2Value to binding.snrDwnChannel2Status,
            binding.snrDwnChannel3Value to binding.snrDwnChannel3Status
        )
        snrViews.forEachIndexed { i, (value, status) ->
            val snr = snrs[i].value
            value.text = format(snr, 1)
            verdict(status, snr != null && snr >= SNR_LIMIT_DB)
        }

        val currentLoopOn = vm.currentLoopOn.value == true
        // Hidden current loop rows are not judged, so they cannot make the conclusion invalid.
        outputRows.filter { currentLoopOn || !it.currentLoop }.forEach { row ->
            verdict(row.status, withinTolerance(parseNumber(row.value.text.toString()), row.nominal))
        }

        binding.verificationStatusValue.text =
            getString(if (valid) R.string.activity_simulation_test_valid else R.string.activity_simulation_test_invalid)
        // The colours match the ones showStatus uses for single verdicts.
        binding.verificationStatusValue.setTextColor(ContextCompat.getColor(this, if (valid) R.color.green_custom else R.color.red))
        return valid
    }

    /**
     * The tolerance is relative to the reference. For example, a reference of 1480 allows 1465.2
     * to 1494.8. A null value or reference, or a zero reference, always fails.
     */
    private fun withinTolerance(value: Float?, reference: Float?): Boolean =
        value != null && reference != null && reference != 0f && abs(value - reference) <= abs(reference) * TOLERANCE

    /**
     * Locale.ROOT gives a dot as the decimal point whatever the device language. For example,
     * 1.23456 with 2 decimals gives "1.23". Null gives empty text.
     */
    private fun format(value: Float?, decimals: Int): String =
        value?.let { String.format(Locale.ROOT, "%.${decimals}f", it) } ?: ""

    private fun showStatus(status: TextView, text: String, passed: Boolean) {
        status.text = text
        status.setTextColor(ContextCompat.getColor(this, if (passed) R.color.green_custom else R.color.red))
    }

    /**
     * Uses the device's default locale.
     */
    private fun currentDateTime(): String = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(Date())

    // ---------------------------------------------------------------------------------------------
    // PDF report

    private fun reportFileName(): String =
        getString(R.string.activity_simulation_test_pdf_name) + "_" +
            SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date()) + ".pdf"

    private fun saveReportScopedStorage() {
        // The file name carries the time to the second, so reports saved in different seconds get
        // different names in Downloads.
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, reportFileName())
            put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        try {
            val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            // A failed insert or stream becomes an IOException, which the catch below turns into
            // the error toast.
            val outputStream = uri?.let { contentResolver.openOutputStream(it) } ?: throw IOException("No output stream")
            // use closes the stream even if writing the report throws.
            outputStream.use { writeReport(it) }
            Toast.makeText(this, getString(R.string.activity_simulation_test_file_saved), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.e(TAG, "Could not save the report", e)
            Toast.makeText(this, getString(R.string.activity_simulation_test_error), Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveReportLegacy() {
        // Writes straight into the public Downloads directory, which these older Android versions
        // allow once the permission is granted.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), reportFileName())
        try {
            FileOutputStream(file).use { writeReport(it) }
            // The scan request makes the new file visible to other apps without a rescan of the
            // whole storage.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            sendBroadcast(intent)
            Toast.makeText(this, getString(R.string.activity_simulation_test_file_saved), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Log.e(TAG, "Could not save the report", e)
            Toast.makeText(this, getString(R.string.activity_simulation_test_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The report is the screen as text: the title, then one line per visible row of the form
     * (title, value, status, tolerance), on as many A4 pages as needed.
     */
    private fun writeReport(outputStream: OutputStream) {
        // The title comes first, followed by an empty line, and then the form's rows.
        val lines = mutableListOf(getString(R.string.activity_simulation_test_title), "")
        collectReportLines(binding.scrollView, lines)

        val document = PdfDocument()
        val paint = Paint().apply { textSize = 10f }
        // (842 - 80) / 14 = 54.4, truncated to 54, plus 1 gives 55 lines per page. The last
        // baseline is then at 40 + 54 * 14 = 796, inside the bottom margin.
        val linesPerPage = ((PAGE_HEIGHT - 2 * MARGIN) / LINE_HEIGHT).toInt() + 1
        lines.chunked(linesPerPage).forEachIndexed { index, pageLines ->
            val page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, index + 1).create())
            // drawText places the baseline at y, so the first line sits on the top margin.
            pageLines.forEachIndexed { i, line -> page.canvas.drawText(line, MARGIN, MARGIN + i * LINE_HEIGHT, paint) }
            document.finishPage(page)
        }
        try {
            // The document is closed in finally, so its resources are released even when writing
            // fails.
            document.writeTo(outputStream)
        } finally {
            document.close()
        }
    }

    private fun collectReportLines(view: View, lines: MutableList<String>) {
        // A view that is gone or invisible is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // EditText is a TextView, so the values the user entered are included.
        if (view is TextView) {
            view.text.toString().takeIf { it.isNotBlank() }?.let { lines.add(it) }
        } else if (view is ViewGroup) {
            val children = (0 until view.childCount).map { view.getChildAt(it) }
            // A group whose children are all TextViews becomes one line, its visible texts joined
            // by four spaces. Any other group is walked recursively.
            if (children.isNotEmpty() && children.all { it is TextView }) {
                lines.add(children.filter { it.visibility == View.VISIBLE }
                    .joinToString("    ") { (it as TextView).text.toString().trim() }.trim())
            } else {
                children.forEach { collectReportLines(it, lines) }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // UI

    private fun setUserInterfaceVisibility(visibility: Boolean) {
        // INVISIBLE keeps the form's layout in place while the progress bar shows.
        binding.scrollView.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        binding.progressBar.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    private fun messageDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_simulation_test_message))
        builder.setMessage(message)
        // The dialog can be closed only with its button.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_simulation_test_ok), null)
        builder.show()
    }

    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_simulation_test_message))
        builder.setMessage(getString(R.string.activity_simulation_test_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_simulation_test_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    companion object {
        private val TAG = ActivitySimulationTest::class.java.simpleName

        /** Relative tolerance of flow, sound velocity, transit time ratio and output readings (±1 %). */
        private const val TOLERANCE = 0.01f

        /** Stops the simulation. */
        private val SIMULATION_STOP = byteArrayOf(0x03, 0x05, 0x05, 0x00)

        /** Limits named by the tolerance labels. */
        private const val GAIN_LIMIT_DB = 65f
        private const val SNR_LIMIT_DB = 30f

        /**
         * The page size is A4 in PostScript points, the unit PdfDocument pages use.
         */
        private const val PAGE_WIDTH = 595
        private const val PAGE_HEIGHT = 842
        /**
         * The margin is applied on the left, at the top, and in the bottom room reserved by the
         * lines-per-page count.
         */
        private const val MARGIN = 40f
        /**
         * The line spacing is in points. Together with the page height and margin, it sets the 55
         * lines per page.
         */
        private const val LINE_HEIGHT = 14f
    }
}

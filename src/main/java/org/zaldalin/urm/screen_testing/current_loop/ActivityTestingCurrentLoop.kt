/*
 * Runs a screen that talks to a device through the bound BluetoothLeService: it reads the device's
 * two calibration coefficients, lets the user start and stop a test at a chosen value, and fits
 * new coefficients from four measured readings against the reference points 4, 8, 12 and 20. Every
 * command is written to the custom characteristic, each write is followed by a read, and the reply
 * arrives as an ACTION_DATA_AVAILABLE broadcast that bluetoothExchange parses. Parsed replies
 * become view model events, and their handlers show the controls and open result dialogs. The view
 * model also holds the field values, which saveUI writes and restoreUI reads back across
 * recreation. Writing coefficients runs a fixed chain of frames: write, acknowledge, save, re-read
 * and reboot prompt.
 */
package org.zaldalin.urm.screen_testing.current_loop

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
import android.text.TextWatcher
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
import kotlin.math.pow
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityTestingCurrentLoopBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

class  ActivityTestingCurrentLoop: BaseActivity() {

    companion object {
        private val TAG = ActivityTestingCurrentLoop::class.java.simpleName
    }

    private lateinit var binding: ActivityTestingCurrentLoopBinding
    /**
     * Set when the service connects and cleared on disconnect or destroy; every send uses a safe
     * call, so writes made while it is null are dropped.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Set true only by the reset and apply handlers and set false only when sendClrbtCoeffsCmd
     * finds a missing coefficient; while it is true, each coefficient frame that arrives opens the
     * reboot dialog.
     */
    private var statusOfTheProcessOfSendingSettings = false
    /**
     * True after the device confirms a start and false after it confirms a stop; it decides
     * whether a testing reply is read as a start or a stop result, gates the buttons, and is
     * copied to and from the view model by saveUI and restoreUI.
     */
    private var testingStatus: Boolean = false

    /**
     * Keeps the screen's values across recreation and carries device replies as events that
     * setupEventObservers routes to handlers.
     */
    private val viewModelActivityTestingCurrentLoop: ViewModelActivityTestingCurrentLoop by viewModels()

    private val mServiceConnection = object : ServiceConnection {
        // Takes the service from the local binder and at once asks the device for its stored
        // coefficients. If the service is null, finish() is called but execution goes on; the
        // request then does nothing because the write is a safe call.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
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
     * Registered in onResume and unregistered in onPause, so replies that arrive while the screen
     * is paused are not handled here.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each action goes to one handler and any other action is ignored; the strings must
            // match those added in makeGattUpdateIntentFilter exactly, including the different
            // prefix of the connected action.
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" ->  handleGattConnected()

                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()

                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)

                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()

                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
            }
        }
    }

    private fun handleGattConnected() { }

    /**
     * A lost link shows a blocking dialog whose only button returns to the device scan screen.
     */
    private fun handleGattDisconnected() {
       connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    /**
     * Only a byte-array extra under this key is handled; an intent without it is ignored.
     */
    private fun handleDataAvailable(intent: Intent) {
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let {
            bluetoothExchange(it)
        }
    }

    /**
     * A read of the same characteristic follows each completed write, which is how the device's
     * reply to every command reaches handleDataAvailable.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Parses one reply frame by its leading bytes. The checks are separate ifs rather than a when,
     * so a frame is tested against every pattern, and frames shorter than two bytes are dropped
     * before any byte is read.
     */
    private fun bluetoothExchange(data: ByteArray) {
        if (data.size < 2) return

        // Testing answer
        if (data.size >= 4 && data[0] == 0x03.toByte() && data[1] == 0x05.toByte() && data[2] == 0x03.toByte()) {
            // Reached for frames 03 05 03 xx. Byte 3 is the result: 00 takes the success path and
            // 01 the failure path, and testingStatus at arrival decides whether it answers a start
            // or a stop; any other value does nothing.
            when(data[3]) {
                0x00.toByte() -> {
                    if (!testingStatus) viewModelActivityTestingCurrentLoop.onTestingSuccessfullStarted() else viewModelActivityTestingCurrentLoop.onTestingSuccessfullStopped()
                }
                0x01.toByte() -> {
                    if (!testingStatus) viewModelActivityTestingCurrentLoop.onTestingUnSuccessfullStarted() else viewModelActivityTestingCurrentLoop.onTestingUnSuccessfullStopped()
                }
            }
        }

        // Coefficients answer
        if (data.size >= 8 && data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x2A.toByte()) {
            // For frames 02 06 ?? 2A of at least eight bytes (byte 2 is not checked): bytes 4-5
            // are a, little-endian and unsigned, and bytes 6-7 are b, little-endian and signed.
            // For example 00 80 gives a = 32768, which restoreUI shows as 1.0000, and 00 9C gives
            // b = -25600, shown as -100.000.
            val acoeff = ByteBuffer.wrap(byteArrayOf(data[4], data[5])).order(ByteOrder.LITTLE_ENDIAN).short.toUShort()
            val bcoeff = ByteBuffer.wrap(byteArrayOf(data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).short
            viewModelActivityTestingCurrentLoop.aCoeff.value = acoeff
            viewModelActivityTestingCurrentLoop.bCoeff.value = bcoeff
            // The event makes its observer show the controls and rerun restoreUI, so the
            // downloaded values appear in the fields.
            viewModelActivityTestingCurrentLoop.onCoeffsDownloadedEvent()
            // During a reset or apply this frame answers the re-request that follows the save
            // step, so the reboot prompt comes last in that chain.
            if(statusOfTheProcessOfSendingSettings) restartDialog()
        }

        // Frame 02 05 ?? 2A acknowledges a coefficient write from reset or apply and is answered
        // with the save frame 02 07.
        if (data.size >= 4 && data[0] == 0x02.toByte() && data[1] == 0x05.toByte() && data[3] == 0x2A.toByte()) saveParameters()

        // Frame 02 07 acknowledges the save; the coefficients are then requested again so the
        // screen shows what the device now holds.
        if (data[0] == 0x02.toByte() && data[1] == 0x07.toByte()) startBluetoothExchange()

        // Disconnect and return to the device scan screen
        if (data[0] == 0x02.toByte() && data[1] == 0x01.toByte()) {
            // Frame 02 01 is the reply to the reboot command sent from restartDialog: the
            // connection is closed, the scan screen is opened with NEW_TASK and CLEAR_TOP, and
            // this screen is finished.
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
    }

    /**
     * Every exchange starts with the coefficient request; it runs when the service connects and
     * after the device confirms a save.
     */
    private fun startBluetoothExchange() = sendRequestILOOPclrbtCmd()

    /**
     * The controls start hidden behind the progress bar and appear only once a coefficient frame
     * or a testing reply arrives. The text watchers are attached here, before onResume, so the
     * setText calls in restoreUI already trigger saveUI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestingCurrentLoopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUserInterfaceVisibility(false) // hidden elements
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.activity_testing_current_loop_title))

        showTitleWithTime()
        spinnerInitialization()
        setupButtonListeners()
        setupEventObservers()
        setupTextWatcher()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; startup continues in onServiceConnected.
        bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context and not exported to other apps; restoreUI then
        // puts the view model's values back into the fields, which matters after a configuration
        // change rebuilt the views.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        restoreUI()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is only logged here.
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
        // Values are copied to the view model on every pause so they survive recreation.
        saveUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A stop frame is sent whenever the activity really ends, whether or not a test is
        // running, but not during a configuration change, so a rotation does not end a running
        // test.
        if (!isChangingConfigurations) sendStopCmd()
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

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
     * Every item is reported as handled. Home during a test asks for confirmation first; otherwise
     * the screen closes at once, and onDestroy then sends the stop frame.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            if (testingStatus) {
                onHomePressedDialog()
            }
            else {
                finish()
            }
        }
        return true
    }

    private fun setupButtonListeners() {
        // The two ifs are not exclusive in form, but the dialogs change testingStatus only later,
        // after a device reply, so exactly one branch runs per click.
        binding.startBtn.setOnClickListener {
            if (!testingStatus) handleStartBtnClick()
            if (testingStatus) handleStopBtnClick()
        }
        // Reset, calculate and apply are refused with a warning while a test runs.
        binding.resetBtn.setOnClickListener {
            if (!testingStatus) handleResetBtnClick()
            if (testingStatus) denielDialog()
        }
        binding.calculateBtn.setOnClickListener {
            if (!testingStatus) handleCalculateBtnClick()
            if (testingStatus) denielDialog()
        }
        binding.applyBtn.setOnClickListener {
            if (!testingStatus) handleApllyBtnClick()
            if (testingStatus) denielDialog()
        }
    }

    // Обработчики кликов
    private fun handleStartBtnClick() = startTestingDialog()

    private fun handleStopBtnClick() = stopTestingDialog()

    private fun handleResetBtnClick() = onResetBtnDialog()

    private fun handleCalculateBtnClick() = onCalculateBtnDialog()

    private fun handleApllyBtnClick() = onApplyButtonDialog()

    /**
     * Hides the controls and sends the default coefficients; the flag makes the later coefficient
     * frame end the chain with the reboot prompt.
     */
    private fun handleResetBtnCoefficients() {
        statusOfTheProcessOfSendingSettings = true
        setUserInterfaceVisibility(false)
        sendStandardClrbtCoeffCmd()
    }

    /**
     * Reads the measured values from the view model, falling back to the nominal ones, so
     * untouched fields give a slope of 1 and an offset of 0. The measured values go in as the
     * first argument and 4, 8, 12, 20 as the second, so the fit maps measured onto nominal.
     */
    private fun handleСalculateBtnCoefficients() {
        val y1: Double = viewModelActivityTestingCurrentLoop.realValFor4mA.value ?: 4.0
        val y2: Double = viewModelActivityTestingCurrentLoop.realValFor8mA.value ?: 8.0
        val y3: Double = viewModelActivityTestingCurrentLoop.realValFor12mA.value ?: 12.0
        val y4: Double = viewModelActivityTestingCurrentLoop.realValFor20mA.value ?: 20.0

        val y: DoubleArray = doubleArrayOf(y1,y2,y3,y4)
        val x: DoubleArray = doubleArrayOf(4.0,8.0,12.0,20.0)
        val (a, b) = calculateLinearRegression(y, x)
        // Only the fields change here; their text watchers then store the coefficients in the view
        // model as fixed-point values, and nothing is sent until apply.
        displayNewCoeffs(a,b)
    }

    /**
     * saveUI runs before the send so the coefficients shown in the fields are converted to their
     * fixed-point form first.
     */
    private fun handleApplyBtnCoefficients() {
        statusOfTheProcessOfSendingSettings = true
        setUserInterfaceVisibility(false)
        saveUI()
        sendClrbtCoeffsCmd()
    }

    /**
     * Ordinary least squares: a is the slope and b the intercept times 1000, with the division
     * done before the multiplication. Example with measured 4.1, 8.1, 12.1, 20.1 against 4, 8, 12,
     * 20: sumX = 44.4, sumY = 44, a = 1 and b = (44 - 44.4) / 4 * 1000 = -100. If all measured
     * values are equal the denominator is zero and a is not finite.
     */
    private fun calculateLinearRegression(x: DoubleArray, y: DoubleArray): Pair<Double, Double> {
        if (x.size != y.size) {
            throw IllegalArgumentException(getString(R.string.activity_testing_current_loop_arrays_notification))
        }

        val n = x.size
        val sumX = x.sum()
        val sumY = y.sum()
        var sumXY = 0.0
        var sumX2 = 0.0

        for (i in x.indices) {
            sumXY += x[i] * y[i]
        }

        for (i in x.indices) {
            sumX2 += (x[i] * x[i])
        }

        val a = (n * sumXY - sumX * sumY) / (n * sumX2 - sumX * sumX)
        val b = (sumY - a * sumX) / n * 1000

        return Pair(a, b)
    }

    /**
     * Both formats use the root locale with '.' as separator, so the text does not depend on the
     * device language; a gets four decimals and b three.
     */
    private fun displayNewCoeffs(a: Double, b: Double) {


        val symbolsA = DecimalFormatSymbols(Locale(""))
        symbolsA.decimalSeparator = '.'
        val aCoeffValueToDisplay = DecimalFormat("0.0000", symbolsA).format(a)

        val symbolsB = DecimalFormatSymbols(Locale(""))
        symbolsB.decimalSeparator = '.'
        val bCoeffValueToDisplay = DecimalFormat("0.000", symbolsB).format(b)

        binding.aCoeffValue.setText(aCoeffValueToDisplay)
        binding.bCoeffValue.setText(bCoeffValueToDisplay)
    }

    /**
     * Request frame 02 06 2A; the device answers with the coefficient frame parsed in
     * bluetoothExchange.
     */
    private fun sendRequestILOOPclrbtCmd() {
        val message = byteArrayOf(0x02, 0x06, 0x2A)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendStandardClrbtCoeffCmd() {
        // After 02 05 2A come a and b, each low byte first: a = 0x8000 = 32768, shown as 1.0000,
        // and b = 0.
        val message = byteArrayOf(0x02, 0x05, 0x2A, 0x00, 0x80.toByte(), 0x00, 0x00)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Frame 03 05 03 01 followed by the two bytes from convertToByteArray for the stored spinner
     * value, 4.0 when none is stored.
     */
    private fun sendStartCmd() {
        val currentVal = viewModelActivityTestingCurrentLoop.currentVal.value ?: 4.0f
        val currentValByteArray = convertToByteArray(currentVal)
        val message = byteArrayOf(0x03, 0x05, 0x03, 0x01) + currentValByteArray
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendStopCmd() {
        // Frame 03 05 03 00; while testingStatus is true, the device's testing reply is read as
        // the stop result.
        val message = byteArrayOf(0x03, 0x05, 0x03, 0x00)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Uses the fixed-point values stored by saveUI, each sent low byte first: a = 32768 gives 00
     * 80 and b = -25600 gives 00 9C.
     */
    private fun sendClrbtCoeffsCmd() {
        val aNewCoeff = viewModelActivityTestingCurrentLoop.aCoeff.value
        val bNewCoeff = viewModelActivityTestingCurrentLoop.bCoeff.value

        if (aNewCoeff != null && bNewCoeff != null) {
            val message = byteArrayOf(0x02, 0x05, 0x2A)

            val aCoeffBytes = byteArrayOf(aNewCoeff.toByte(), (aNewCoeff.toInt() shr 8).toByte())
            val bCoeffBytes = byteArrayOf(bNewCoeff.toByte(), (bNewCoeff.toInt() shr 8).toByte())
            val completeMessage = message + aCoeffBytes + bCoeffBytes

            mBluetoothLeService?.writeCustomCharacteristic(completeMessage)
        } else {
            // Without both values the chain is abandoned: the flag is cleared, the controls return
            // and a dialog reports wrong coefficients.
            statusOfTheProcessOfSendingSettings = false
            setUserInterfaceVisibility(true)
            wrongCoeffsDialog()
        }
    }

    /**
     * Save frame 02 07, sent when the device acknowledges a coefficient write.
     */
    private fun saveParameters() {
        val message = byteArrayOf() +
                0x02.toByte() +
                0x07.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Each view model event goes to exactly one handler below.
     */
    private fun setupEventObservers() {
        viewModelActivityTestingCurrentLoop.testingSuccessfullStartedEvent.observe(this) {
            handleTestingSuccessfullStartedEvent()
        }
        viewModelActivityTestingCurrentLoop.testingUnSuccessfullStartedEvent.observe(this) {
            handleTestingUnSuccessfullStartedEvent()
        }
        viewModelActivityTestingCurrentLoop.testingSuccessfullStoppedEvent.observe(this) {
            handleTestingSuccessfullStoppedEvent()
        }
        viewModelActivityTestingCurrentLoop.testingUnSuccessfullStoppedEvent.observe(this) {
            handleTestingUnSuccessfullStoppedEvent()
        }
        viewModelActivityTestingCurrentLoop.coeffsDownloadedEvent.observe(this) {
            handleCoeffsDownloadedEvent()
        }
    }

    // Обработчики событий команды START STOP
    private fun handleTestingSuccessfullStartedEvent() {
        // Only a confirmed start sets testingStatus, and the start button becomes the stop button.
        testingStatus = true
        setUserInterfaceVisibility(true)
        binding.startBtn.text = getString(R.string.activity_testing_current_loop_stop)
        testingSuccessfullStartedDialog()
    }

    /**
     * A failed start leaves testingStatus false and only brings the controls back.
     */
    private fun handleTestingUnSuccessfullStartedEvent() {
        setUserInterfaceVisibility(true)
        testingUnSuccessfullStartedDialog()
    }

    private fun handleTestingSuccessfullStoppedEvent() {
        // Only a confirmed stop clears testingStatus and puts back the start label.
        testingStatus = false
        setUserInterfaceVisibility(true)
        binding.startBtn.text = getString(R.string.activity_testing_current_loop_start)
        testingSuccessfullStoppedDialog()
    }

    private fun handleTestingUnSuccessfullStoppedEvent() {
        setUserInterfaceVisibility(true)
        testingUnSuccessfullStoppedDialog()
    }

    // Обработчик события загрузки коеффициентов
    private fun handleCoeffsDownloadedEvent() {
        // restoreUI reformats the stored fixed-point coefficients, so the downloaded ones replace
        // whatever the fields showed.
        setUserInterfaceVisibility(true)
        restoreUI()
    }

    // Inner functions
    private fun spinnerInitialization() {
        // The strings double as the values: saveUI parses the selected item as a float and
        // restoreUI maps 4, 8, 12 and 20 back to these positions, so both must change together.
        val currentValueList = arrayOf("4.0","8.0","12.0","20.0")
        val spinner = binding.currentValSpinner
        val arrayAdapter = ArrayAdapter(this, R.layout.spinner_item, currentValueList)
        spinner.adapter = arrayAdapter
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each selection is stored at once, so sendStartCmd reads the current choice.
                saveUI()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing here
            }
        }
    }

    /**
     * Copies every field into the view model on each keystroke, spinner change and pause. Measured
     * values that do not parse fall back to their nominal value. Coefficients accept ',' or '.'
     * and are stored in fixed point: a times 32768 through Short to UShort, so 1.0000 gives 32768,
     * and b times 256, so -100.000 gives -25600. Unparsable coefficient text stores raw 1. Only a
     * below 2.0 and b from -128 up to below 128 pass the Short step unchanged.
     */
    private fun saveUI() {
        viewModelActivityTestingCurrentLoop.currentVal.value = binding.currentValSpinner.selectedItem?.toString()?.toFloatOrNull() ?: 4.0f
        viewModelActivityTestingCurrentLoop.realValFor4mA.value = "".toRegex().replace(binding.realVal4mAValue.text.toString(),"").toDoubleOrNull() ?: 4.0
        viewModelActivityTestingCurrentLoop.realValFor8mA.value = "".toRegex().replace(binding.realVal8mAValue.text.toString(), "").toDoubleOrNull() ?: 8.0
        viewModelActivityTestingCurrentLoop.realValFor12mA.value = "".toRegex().replace(binding.realVal12mAValue.text.toString(), "").toDoubleOrNull() ?: 12.0
        viewModelActivityTestingCurrentLoop.realValFor20mA.value = "".toRegex().replace(binding.realVal20mAValue.text.toString(), "").toDoubleOrNull() ?: 20.0
        viewModelActivityTestingCurrentLoop.testingStatus.value = testingStatus
        viewModelActivityTestingCurrentLoop.buttonText.value = binding.startBtn.text.toString()
        val aCoeffValue = "".toRegex().replace(binding.aCoeffValue.text.toString(),"").replace(',', '.').toDoubleOrNull()
        viewModelActivityTestingCurrentLoop.aCoeff.value = aCoeffValue?.times(32768)?.toInt()?.toShort()?.toUShort() ?: 1.toUShort()
        val bCoeffValue = "".toRegex().replace(binding.bCoeffValue.text.toString(), "").replace(',', '.').toDoubleOrNull()
        viewModelActivityTestingCurrentLoop.bCoeff.value = bCoeffValue?.times(256)?.toInt()?.toShort() ?: 1

    }

    /**
     * Every display string is built before the first setText, because each setText fires the text
     * watchers and saveUI then overwrites the view model from the fields on screen; testingStatus
     * is restored before those calls so saveUI writes it back unchanged.
     */
    private fun restoreUI() {

        val symbols4mA = DecimalFormatSymbols(Locale(""))
        symbols4mA.decimalSeparator = '.'
        val valueTo4mADisplay = DecimalFormat("0.000", symbols4mA).format(viewModelActivityTestingCurrentLoop.realValFor4mA.value ?: 4.0)

        val symbols8mA = DecimalFormatSymbols(Locale(""))
        symbols8mA.decimalSeparator = '.'
        val valueTo8mADisplay = DecimalFormat("0.000", symbols8mA).format(viewModelActivityTestingCurrentLoop.realValFor8mA.value ?: 8.0)

        val symbols12mA = DecimalFormatSymbols(Locale(""))
        symbols12mA.decimalSeparator = '.'
        val valueTo12mADisplay = DecimalFormat("0.000", symbols12mA).format(viewModelActivityTestingCurrentLoop.realValFor12mA.value ?: 12.0)

        val symbols20mA = DecimalFormatSymbols(Locale(""))
        symbols20mA.decimalSeparator = '.'
        val valueTo20mADisplay = DecimalFormat("0.000", symbols20mA).format(viewModelActivityTestingCurrentLoop.realValFor20mA.value ?: 20.0)


        val symbolsA = DecimalFormatSymbols(Locale(""))
        symbolsA.decimalSeparator = '.'
        // a is divided by 32768, so 32768 shows as 1.0000 and 49152 as 1.5000.
        val aCoeffValueToDisplay =  DecimalFormat("0.0000",symbolsA).format((viewModelActivityTestingCurrentLoop.aCoeff.value?.toInt()?.toDouble() ?: 1.0) / 32768)

        val symbolsB = DecimalFormatSymbols(Locale(""))
        symbolsB.decimalSeparator = '.'
        // b is signed and divided by 256, so -25600 shows as -100.000 and 128 as 0.500.
        val bCoeffValueToDisplay =  DecimalFormat("0.000", symbolsB).format((viewModelActivityTestingCurrentLoop.bCoeff.value?.toDouble() ?: 0.0) / 256)

        // A stored value other than the four spinner entries leaves the selection as it is.
        when(viewModelActivityTestingCurrentLoop.currentVal.value) {
            4.0f -> binding.currentValSpinner.setSelection(0)
            8.0f -> binding.currentValSpinner.setSelection(1)
            12.0f -> binding.currentValSpinner.setSelection(2)
            20.0f -> binding.currentValSpinner.setSelection(3)
            else -> {}
        }

        testingStatus = viewModelActivityTestingCurrentLoop.testingStatus.value ?: false

        binding.realVal4mAValue.setText(valueTo4mADisplay)
        binding.realVal8mAValue.setText(valueTo8mADisplay)
        binding.realVal12mAValue.setText(valueTo12mADisplay)
        binding.realVal20mAValue.setText(valueTo20mADisplay)

        binding.startBtn.text = viewModelActivityTestingCurrentLoop.buttonText.value ?: getString(R.string.activity_testing_current_loop_start)
        binding.aCoeffValue.setText(aCoeffValueToDisplay)
        binding.bCoeffValue.setText(bCoeffValueToDisplay)
    }

    /**
     * false is the busy state while a device reply is awaited: inputs and buttons become
     * INVISIBLE, keeping their layout space, and the progress bar shows; true reverses it.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        if (visibility) {
            binding.currentValTitle.visibility = View.VISIBLE
            binding.currentValSpinner.visibility = View.VISIBLE
            binding.realCurrentValHeader.visibility = View.VISIBLE
            binding.realVal4mATitle.visibility = View.VISIBLE
            binding.realVal4mAValue.visibility = View.VISIBLE
            binding.realVal8mATitle.visibility = View.VISIBLE
            binding.realVal8mAValue.visibility = View.VISIBLE
            binding.realVal12mATitle.visibility = View.VISIBLE
            binding.realVal12mAValue.visibility = View.VISIBLE
            binding.realVal20mATitle.visibility = View.VISIBLE
            binding.realVal20mAValue.visibility = View.VISIBLE
            binding.correctionCoeffsHeader.visibility = View.VISIBLE
            binding.aCoeffTitle.visibility = View.VISIBLE
            binding.aCoeffValue.visibility = View.VISIBLE
            binding.bCoeffTitle.visibility = View.VISIBLE
            binding.bCoeffValue.visibility = View.VISIBLE
            binding.resetBtn.visibility = View.VISIBLE
            binding.calculateBtn.visibility = View.VISIBLE
            binding.applyBtn.visibility = View.VISIBLE
            binding.startBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
        else {
            binding.currentValTitle.visibility = View.INVISIBLE
            binding.currentValSpinner.visibility = View.INVISIBLE
            binding.realCurrentValHeader.visibility = View.INVISIBLE
            binding.realVal4mATitle.visibility = View.INVISIBLE
            binding.realVal4mAValue.visibility = View.INVISIBLE
            binding.realVal8mATitle.visibility = View.INVISIBLE
            binding.realVal8mAValue.visibility = View.INVISIBLE
            binding.realVal12mATitle.visibility = View.INVISIBLE
            binding.realVal12mAValue.visibility = View.INVISIBLE
            binding.realVal20mATitle.visibility = View.INVISIBLE
            binding.realVal20mAValue.visibility = View.INVISIBLE
            binding.correctionCoeffsHeader.visibility = View.INVISIBLE
            binding.aCoeffTitle.visibility = View.INVISIBLE
            binding.aCoeffValue.visibility = View.INVISIBLE
            binding.bCoeffTitle.visibility = View.INVISIBLE
            binding.bCoeffValue.visibility = View.INVISIBLE
            binding.resetBtn.visibility = View.INVISIBLE
            binding.calculateBtn.visibility = View.INVISIBLE
            binding.applyBtn.visibility = View.INVISIBLE
            binding.startBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Scales the value by 65536 / 24, truncates it and returns two bytes, low byte first. For 4.0:
     * 65536 * 4 / 24 = 10922.67, truncated to 10922 = 0x2AAA and sent as AA 2A; for 20.0: 54613 =
     * 0xD555, sent as 55 D5. Padding to four hex digits lets small results split into two bytes;
     * all spinner values stay within four digits.
     */
    fun convertToByteArray(input: Float): ByteArray {
        var intermediateValue: Double = 2.0.pow(16.0)
        intermediateValue *= input
        intermediateValue /= 24
        val hexValue = Integer.toString(intermediateValue.toInt(),16).uppercase(Locale.ROOT).padStart(4, '0')
        return byteArrayOf(hexValue.substring(2, 4).toInt(16).toByte(), hexValue.substring(0, 2).toInt(16).toByte())
    }

    // Dialogs
    private fun connFailDialog() {
        // Not cancelable, so the user must confirm; the button closes the connection and returns
        // to the scan screen the same way a 02 01 frame does.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_trsting_current_loop_message))
        builder.setMessage(getString(R.string.activity_testing_current_loop_connection_fail))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_ok)) { dialog: DialogInterface, which: Int ->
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
        // Accepting hides the controls and sends the start frame; the result arrives later as a
        // testing frame.
        binding.startBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_testing_title))
        builder.setMessage(getString(R.string.activity_testing_current_loop_testing_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_accept)) { dialog: DialogInterface, which: Int ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
            setUserInterfaceVisibility(false)
            sendStartCmd()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_current_loop_decline)) { dialog: DialogInterface, which: Int ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun stopTestingDialog() {
        // Same pattern as startTestingDialog, but accepting sends the stop frame.
        binding.startBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_testing_title))
        builder.setMessage(getString(R.string.activity_testing_current_loop_stop_testing))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_accept)) { dialog: DialogInterface, which: Int ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
            setUserInterfaceVisibility(false)
            sendStopCmd()
        }
        builder.setNegativeButton(getString(R.string.activity_testing_current_loop_decline)) { dialog: DialogInterface, which: Int ->
            binding.startBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun testingSuccessfullStartedDialog() {
        // The four result dialogs only inform; the event handler has already changed the state
        // before each one opens.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_testing_title))
        builder.setMessage(getString(R.string.activity_testing_current_loop_successfull_start))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_ok)) { _, _ ->
        }
        builder.show()
    }

    private fun testingUnSuccessfullStartedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_testing_title))
        builder.setMessage(getString(R.string.activity_testing_current_loop_unsuccessfull_start))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_ok)) { dialog: DialogInterface, which: Int ->
        }
        builder.show()
    }

    private fun testingSuccessfullStoppedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_testing_title))
        builder.setMessage(getString(R.string.activity_testing_current_loop_successfull_stop_testing))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_ok)) { dialog: DialogInterface, which: Int ->
        }
        builder.show()
    }

    private fun testingUnSuccessfullStoppedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_testing_title))
        builder.setMessage(getString(R.string.activity_testing_current_loop_unsuccessfull_stop))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_ok)) { dialog: DialogInterface, which: Int ->
        }
        builder.show()
    }

    private fun onHomePressedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_testing_title))
        builder.setMessage(getString(R.string.activity_current_loop_testing_notification))
        builder.setCancelable(false)
        // Leaving during a test goes through finish(), so onDestroy sends the stop frame.
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_accept))  { _, _ -> finish() }
        builder.setNegativeButton(getString(R.string.activity_testing_current_loop_decline)) { _, _ -> }
        builder.show()
    }

    private fun onResetBtnDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_calibration_coeffs))
        builder.setMessage(getString(R.string.activity_testing_current_loop_request_default_coeffs))
        builder.setCancelable(false)
        // Only accept starts the reset chain; decline does nothing.
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_accept)) {_, _ -> handleResetBtnCoefficients() }
        builder.setNegativeButton(getString(R.string.activity_testing_current_loop_decline)) {_, _ ->}
        builder.show()
    }

    private fun onCalculateBtnDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_calibration_coeffs))
        builder.setMessage(getString(R.string.activity_testing_current_loop_calc_new_coeffs))
        builder.setCancelable(false)
        // Calculation only fills the coefficient fields; nothing is sent.
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_accept)) { _, _ -> handleСalculateBtnCoefficients() }
        builder.setNegativeButton(getString(R.string.activity_testing_current_loop_decline)) {_, _ ->}
        builder.show()
    }

    private fun onApplyButtonDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_calibration_coeffs))
        builder.setMessage(getString(R.string.activity_current_loop_testing_apply_new_coeffs))
        builder.setCancelable(false)
        // Accept starts the chain of write, acknowledge, save, re-read and reboot prompt.
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_accept)) { _, _ -> handleApplyBtnCoefficients() }
        builder.setNegativeButton(getString(R.string.activity_testing_current_loop_decline)) {_, _ ->}
        builder.show()
    }

    private fun wrongCoeffsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_calibration_coeffs))
        builder.setMessage(getString(R.string.activity_current_loop_wrong_coeffs))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_ok)) { _, _ ->}
        builder.show()
    }

    private fun restartDialog() {
        // Opened from bluetoothExchange when a coefficient frame arrives while the send flag is
        // set. Accepting sends 02 01, whose reply makes bluetoothExchange disconnect and return to
        // the scan screen; declining leaves the flag set, so the next coefficient frame opens this
        // dialog again.
        runOnUiThread {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_current_loop_reboot_request))
            builder.setMessage(getString(R.string.activity_current_loop_reboot_message))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_testing_current_loop_reboot)) { dialog: DialogInterface, which: Int ->
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x01))
            }
            builder.setNegativeButton(getString(R.string.activity_testing_current_loop_decline)) { dialog: DialogInterface, which: Int ->
            }
            builder.show()
        }
    }

    /**
     * Shown when reset, calculate or apply is pressed during a test.
     */
    private fun denielDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_current_loop_warning))
        builder.setMessage(getString(R.string.activity_testing_current_loop_stop_testing_notif))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_testing_current_loop_ok)) { _, _ ->}
        builder.show()
    }

    /**
     * Each editable field calls saveUI on every change, so the view model follows the screen,
     * including text set by displayNewCoeffs and restoreUI.
     */
    private fun setupTextWatcher() {

        binding.realVal4mAValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                saveUI()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.realVal8mAValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                saveUI()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.realVal12mAValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                saveUI()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.realVal20mAValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                saveUI()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Edits to the coefficient fields change what apply will send, once saveUI has converted
        // them to fixed point.
        binding.aCoeffValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                saveUI()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.bCoeffValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                saveUI()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}

package org.zaldalin.urm.screen_logs

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityLogsMeasurementsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Activity responsible for managing the download, display, export and reset
 * of measurement logs stored on the device.
 *
 * @see BluetoothLeService
 */
class ActivityMeasurementsLogs : BaseActivity() {
    /**
     * The view model responsible for this activity.
     */
    private val viewModelActivityMeasurementsLogs: ViewModelActivityMeasurementsLogs by viewModels()

    /**
     * The binding object for this activity.
     */
    private lateinit var binding: ActivityLogsMeasurementsBinding

    /**
     * A service that manages Bluetooth Low Energy (BLE) interactions.
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    /**
     * A ServiceConnection connection to manage the BluetoothLeService.
     *
     * This ServiceConnection object is used to establish a connection to the BluetoothLeService,
     * which handles Bluetooth Low Energy (BLE) interactions. It provides methods to handle the
     * connection lifecycle, including establishing the connection and reacting to disconnection.
     */
    private val mServiceConnection = object : ServiceConnection {

        /**
         * Called when the BluetoothLeService is connected.
         *
         * This method is triggered once the service is successfully bound to the activity.
         * It is used to initialize the [mBluetoothLeService] instance and handle any
         * service-specific operations.
         *
         * @param componentName The name of the service that has been connected.
         * @param service The Binder object for communicating with the service.
         */
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            startBluetoothExchange()
        }

        /**
         * Called when the BluetoothLeService is disconnected.
         *
         * This method is triggered when the service is unexpectedly disconnected.
         * It is used to clean up or reset the state of [mBluetoothLeService].
         *
         * @param componentName The name of the service that has been disconnected.
         */
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * A `BroadcastReceiver` object to handle various GATT (Generic Attribute Profile) events.
     *
     * This receiver listens for Bluetooth Low Energy (BLE) events such as connection changes,
     * data availability, and service discoveries. It processes the events based on the action
     * contained in the received intent and triggers the corresponding handler functions.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        /**
         * Called when a broadcast is received.
         *
         * This method processes the incoming intent and performs actions based on
         * the intent's action. It handles different events related to Bluetooth LE connections,
         * services, and data updates.
         *
         * @param context The context in which the receiver is running.
         * @param intent The intent being received.
         */
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            when (action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
            }
        }

    }

    /**
     * Handles the event when GATT (Generic Attribute Profile) server is connected.
     *
     * Currently no action is taken.
     */
    private fun handleGattConnected() {
    }

    /**
     * Handles the event when GATT server is disconnected.
     *
     * The `connFailDialog()` method is invoked to notify the user of the disconnection.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { data ->
            bluetoothExchange(data)
        }
    }

    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    private fun startBluetoothExchange() {
        downloadSerialNumber()
    }

    private fun bluetoothExchange(data: ByteArray) {
        if (data.size >= 19 && data[0] == 3.toByte() && data[1] == 3.toByte() && data[2] == 0.toByte()) {
            viewModelActivityMeasurementsLogs.serialNumber.value = byteArrayOf(
                data[3],
                data[4],
                data[5],
                data[6],
                data[7],
                data[8],
                data[9],
                data[10],
                data[11],
                data[12],
                data[13],
                data[14],
                data[15],
                data[16],
                data[17],
                data[18],
            ).decodeToString()
            askLogsSavePeriod()
        }

        if (data.size >= 8 && data[0] == 2.toByte() && data[1] == 6.toByte() && data[3] == 7.toByte()) {
            viewModelActivityMeasurementsLogs.journalWritingPeriod.value =
                ByteBuffer.wrap(byteArrayOf(data[4], data[5])).order(ByteOrder.LITTLE_ENDIAN)
                    .short.toUShort()

            viewModelActivityMeasurementsLogs.displayOperatingTime.value =
                ByteBuffer.wrap(byteArrayOf(data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN)
                    .short.toUShort()

            downloadLogsCounter()
        }

        if (data.size >= 11 && data[0] == 1.toByte() && data[1] == 15.toByte()) {
            viewModelActivityMeasurementsLogs.countJrnl.value =
                ByteBuffer.wrap(
                    byteArrayOf(
                        data[3],
                        data[4],
                        data[5],
                        data[6],
                        data[7],
                        data[8],
                        data[9],
                        data[10],
                    )
                )
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .long
            viewModelActivityMeasurementsLogs.onCountJrnlDataDownloaded()
        }

        if (data.size >= 16 && data[0] == 2.toByte() && data[1] == 12.toByte() && data[2] == 1.toByte()) {
            val intData = ((data[7].toInt() and 0xFF) shl 24) or
                    ((data[6].toInt() and 0xFF) shl 16) or
                    ((data[5].toInt() and 0xFF) shl 8) or
                    (data[4].toInt() and 0xFF)
            val journalRecordTimeRecord: Instant = Instant.ofEpochSecond(intData.toLong())

            val journalRecordPositiveVolume = ByteBuffer.wrap(
                byteArrayOf(
                    data[8],
                    data[9],
                    data[10],
                    data[11],
                )
            )
                .order(ByteOrder.LITTLE_ENDIAN)
                .int.toUInt()

            val journalRecordNegativeVolume = ByteBuffer.wrap(
                byteArrayOf(
                    data[12],
                    data[13],
                    data[14],
                    data[15],
                )
            )
                .order(ByteOrder.LITTLE_ENDIAN)
                .int.toUInt()

            val journalRecordTotalVolume: Int =
                journalRecordPositiveVolume.toInt() - journalRecordNegativeVolume.toInt()

            viewModelActivityMeasurementsLogs.journalRecordTimeRecord.value =
                journalRecordTimeRecord
            viewModelActivityMeasurementsLogs.journalRecordPositiveVolume.value =
                journalRecordPositiveVolume
            viewModelActivityMeasurementsLogs.journalRecordNegativeVolume.value =
                journalRecordNegativeVolume
            viewModelActivityMeasurementsLogs.journalRecordTotalVolume.value =
                journalRecordTotalVolume

            viewModelActivityMeasurementsLogs.onJournalRecordDownloaded()
        }

        if (data.size >= 4 && data[0] == 3.toByte() && data[1] == 9.toByte() && data[3] == 2.toByte()) {
            when (data[2].toInt()) {
                0 -> viewModelActivityMeasurementsLogs.onJournalReseted()
                1 -> viewModelActivityMeasurementsLogs.onJournalResetedError()
                2 -> viewModelActivityMeasurementsLogs.onJournalResetPermissionError()
                else -> viewModelActivityMeasurementsLogs.onJournalResetedError()
            }
        }

        if (data.size >= 4 && data[0] == 2.toByte() && data[1] == 5.toByte() && data[3] == 7.toByte()) {
            saveParameters()
        }

        if (data.size >= 2 && data[0] == 2.toByte() && data[1] == 7.toByte()) {
            startBluetoothExchange()
        }
    }

    private fun askLogsSavePeriod() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x07))
    }

    private fun saveParameters() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x07))
    }

    /**
     * Called when the activity is first created.
     * This function initializes the activity, including layouts,
     * UI components, button listeners, observers and the binding to the Bluetooth service.
     *
     * @param savedInstanceState If the activity is being re-initialized after a previous
     *                           shutdown, contains data it most recently supplied in
     *                           [onSaveInstanceState]. Otherwise, it is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLogsMeasurementsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_measurements_logs_title)
        showTitleWithTime()

        setupCheckBoxListeners()
        setupButtonListeners()

        setupEventObservers()

        setupTextWatcher()
        setZeroToOneWatcher(binding.logsSavePeriodValue)

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    /**
     * Handles the ```CountJrnl``` Data Downloaded event.
     *
     */
    private fun handleCountJrnlDataReadyEvent() {
        setUserInterfaceVisibility(true)
        restoreUI()
    }

    /**
     * Handling the event “Journal record has been downloaded.”
     */
    private fun handleJournalRecordDownloadedEvent() {
        val journalRecordTimeRecord = viewModelActivityMeasurementsLogs.journalRecordTimeRecord.value

        val journalRecordPositiveVolume =
            viewModelActivityMeasurementsLogs.journalRecordPositiveVolume.value

        val journalRecordNegativeVolume =
            viewModelActivityMeasurementsLogs.journalRecordNegativeVolume.value

        val journalRecordTotalVolume =
            viewModelActivityMeasurementsLogs.journalRecordTotalVolume.value

        val journalRecordNumber =
            viewModelActivityMeasurementsLogs.logPositionToRead.value

        val formatter =
            DateTimeFormatter.ofPattern("dd.MM.yyyy  HH:mm:ss").withZone(ZoneId.systemDefault())
        val dateTimeStringTimeRecord = formatter.format(journalRecordTimeRecord)

        val dateTimeStringNumber = String.format("%d", journalRecordNumber ?: 0)
        val numberOfDigitsToTheRightOfTheComma = 3

        val positiveVolumeDecimalFormatSymbols =
            DecimalFormatSymbols(Locale("")).apply { this.decimalSeparator = '.' }
        val positiveVolumeDecimalFormat =
            DecimalFormat("0.${"0".repeat(numberOfDigitsToTheRightOfTheComma)}", positiveVolumeDecimalFormatSymbols)
        val positiveVolume =
            positiveVolumeDecimalFormat.format(journalRecordPositiveVolume?.toDouble()?.div(1000.0) ?: 0.0)

        val negativeVolumeDecimalFormatSymbols =
            DecimalFormatSymbols(Locale("")).apply { this.decimalSeparator = '.' }
        val negativeVolumeDecimalFormat =
            DecimalFormat("0.${"0".repeat(numberOfDigitsToTheRightOfTheComma)}", negativeVolumeDecimalFormatSymbols)
        val negativeVolume =
            negativeVolumeDecimalFormat.format(journalRecordNegativeVolume?.toDouble()?.div(1000.0) ?: 0.0)

        val totalVolumeDecimalFormatSymbols =
            DecimalFormatSymbols(Locale("")).apply { this.decimalSeparator = '.' }
        val totalVolumeDecimalFormat =
            DecimalFormat("0.${"0".repeat(numberOfDigitsToTheRightOfTheComma)}", totalVolumeDecimalFormatSymbols)
        val totalVolume =
            totalVolumeDecimalFormat.format((journalRecordTotalVolume ?: 0) / 1000.0)

        binding.jrnlCntValue.append("$dateTimeStringNumber\n")
        binding.dateTimeValue.append("$dateTimeStringTimeRecord\n")
        binding.positiveVolumeValue.append("$positiveVolume\n")
        binding.negativeVolumeValue.append("$negativeVolume\n")
        binding.totalVolumeValue.append("$totalVolume\n")

        calcPositionToRead(
            viewModelActivityMeasurementsLogs.countJrnl.value ?: 0L,
            viewModelActivityMeasurementsLogs.numOfCustomLogsPeriods.value ?: 0,
            viewModelActivityMeasurementsLogs.iterationStep.value ?: 0
        )

    }

    /**
     * Handling the event "```fun onJournalReseted()```".
     */
    private fun handleJournalReseted() {
        downloadLogsCounter()
        Toast.makeText(
            this,
            getString(R.string.activity_measurements_logs_journal_success_reset_toast_text),
            Toast.LENGTH_LONG
        )
            .show()
    }

    /**
     * Handling the event "```fun onJournalResetedError()```".
     */
    private fun handleJournalResetedError() {
        downloadLogsCounter()
        Toast.makeText(
            this,
            getString(R.string.activity_measurements_logs_journal_error_reset_toast_text),
            Toast.LENGTH_LONG
        )
            .show()
    }

    /**
     * Handling the event "```fun onJournalResetPermissionError()```".
     */
    private fun handleJournalResetPermissionError() {
        downloadLogsCounter()
        Toast.makeText(
            this,
            getString(R.string.activity_measurements_logs_journal_rest_access_denied_toast_text),
            Toast.LENGTH_LONG
        )
            .show()
    }

    /**
     * Called when the activity is about to become visible.
     *
     * - Registers the `mGattUpdateReceiver` broadcast receiver to handle GATT events.
     * - Restores the UI configuration.
     *
     * This ensures that the receiver is only active while the app is in the foreground,
     * conforming to Android's lifecycle guidelines and avoiding unnecessary background processing.
     */
    override fun onResume() {
        super.onResume()
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        restoreUI()
    }

    /**
     * Called when the activity is about to go into the background.
     *
     * - Unregisters a broadcast receiver that listens for Bluetooth GATT update intents.
     * - Unregisters the `mGattUpdateReceiver` broadcast receiver to avoid memory leaks.
     * - Saves the UI configuration.
     *
     * This method ensures that the broadcast receiver is properly unregistered when the activity
     * is no longer in the foreground or visible to the user.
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
     * Called when the activity is about to be destroyed.
     *
     * This method ensures the following actions are performed before the activity is destroyed:
     * - Calls the superclass implementation of `onDestroy()` to perform any necessary cleanup.
     * - unbindService is unbound from the Bluetooth service to release resources.
     * - Sets a reference to the Bluetooth service to null, indicating that it is no longer available.
     *
     * This ensures the activity cleans up any resources it holds onto while it is being destroyed,
     * preventing memory leaks and freeing up system resources.
     */
    override fun onDestroy() {
        super.onDestroy()

        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    /**
     * Called when the activity detects the user pressed the back key.
     *
     * This method is used to override the default behavior when the back button is pressed.
     * In this implementation, it calls the superclass's `onBackPressed()` method and then finishes the activity.
     *
     * @see Activity.onBackPressed
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    /**
     * Creates an `IntentFilter` for handling GATT update events.
     *
     * This method constructs an `IntentFilter` that listens for various GATT-related actions, such as when the GATT client is
     * connected or disconnected, when GATT services are discovered, when data is available on the GATT server,
     * and when a characteristic write is received. It allows the application to respond to different Bluetooth LE
     * (Low Energy) events throughout its lifecycle.
     *
     * @return An `IntentFilter` object containing the actions to be listened for, which can be used for registering
     *         a `BroadcastReceiver`. The returned filter includes actions related to connection changes,
     *         service discovery, data availability, and characteristic writes.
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
     * Called when an item in the options menu is selected.
     *
     * For the "Home" menu item, the activity is finished.
     *
     * @param item The selected `MenuItem` from the options menu.
     * @return Always `true`.
     *
     * @see MenuItem
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Sets up listeners for various buttons.
     *
     * This method attaches click listeners to the download logs button, the save to file button,
     * the reset button and the logs save period save button. When clicked, the
     * buttons trigger their corresponding event handler.
     */
    private fun setupButtonListeners() {
        binding.downloadLogsBtn.setOnClickListener(View.OnClickListener { handleDownloadLogsBtnClick() })
        binding.saveToFileBtn.setOnClickListener(View.OnClickListener { handleSaveToFileBtnClick() })
        binding.resetBtn.setOnClickListener(View.OnClickListener { handleResetBtnClick() })
        binding.logsSavePeriodSaveBtn.setOnClickListener(View.OnClickListener { handleLogsSavePeriodSaveBtn() })
    }

    /**
     * Handles the click event for the download logs button.
     *
     * This method is triggered when the download logs button is clicked.
     * It calls the [downloadLogsBtnClickDialog] function to display the information dialog.
     */
    private fun handleDownloadLogsBtnClick() {
        downloadLogsBtnClickDialog()
    }

    /**
     * Handles the click event for the "Save to File" button.
     *
     * This method is triggered when the save to file button is clicked.
     * It calls the [saveToFileBtnClickDialog] function to display the confirmation dialog.
     */
    private fun handleSaveToFileBtnClick() {
        saveToFileBtnClickDialog()
    }

    /**
     * Displays a confirmation dialog for downloading logs.
     *
     * This function shows a dialog with a title, a message, and two buttons
     * ("Accept" and "Decline"). If the user accepts, it triggers the [startDownloadLogsBtnClickDialogInnerFunction]
     * function to handle the log download process. The background of the download button is also updated
     * based on the user's interaction.
     */
    private fun downloadLogsBtnClickDialog() {
        binding.downloadLogsBtn.setBackgroundResource(R.drawable.btn_dwn)

        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.activity_measurements_logs_log_download_title))
        builder.setMessage(getString(R.string.activity_measurements_logs_log_download_request))
        builder.setCancelable(false)

        builder.setPositiveButton(getString(R.string.activity_masurements_logs_accept)) { dialog, which ->
            startDownloadLogsBtnClickDialogInnerFunction()
            binding.downloadLogsBtn.setBackgroundResource(R.drawable.btn_up)
        }

        builder.setNegativeButton(getString(R.string.activity_measurements_logs_decline)) { dialog, which ->
            binding.downloadLogsBtn.setBackgroundResource(R.drawable.btn_up)
        }

        builder.show()
    }

    /**
     * Calculates the position of the record in the log table to read based on the total number of records (or a subset)
     * and the current iteration step. This method determines whether to read all records or a specific number of records
     * depending on the user's selection and the available data.
     *
     * @param countJrnl The total number of records in the journal.
     * @param numOfCustomLogsPeriods The number of custom logs periods specified by the user.
     * @param iterationStep The current iteration step in the process.
     */
    private fun calcPositionToRead(countJrnl: Long, numOfCustomLogsPeriods: Int, iterationStep: Int) {
        var partialLogsCount: Int = 0

        if (binding.allPeriodCheckbox.isChecked) {
            partialLogsCount = (countJrnl - iterationStep).toInt()
        }

        if (binding.customPeriodCheckbox.isChecked) {
            if (numOfCustomLogsPeriods > countJrnl) {
                numOfCustomLogsPeriodsFailDialog()
                return
            } else {
                partialLogsCount = (numOfCustomLogsPeriods - iterationStep).toInt()
            }
        }

        viewModelActivityMeasurementsLogs.iterationStep.value = iterationStep + 1

        val logPositionToRead = (countJrnl - partialLogsCount).toInt()
        viewModelActivityMeasurementsLogs.logPositionToRead.value = logPositionToRead

        if (partialLogsCount <= 0) {
            viewModelActivityMeasurementsLogs.iterationStep.value = 0
        } else {
            downloadLog(logPositionToRead)
        }
    }

    /**
     * Handles the inner logic for the log download dialog.
     *
     * This function is called when the user accepts the download confirmation. It first saves the UI settings,
     * then clears all the text fields related to the log data ([binding.jrnlCntValue], [binding.dateTimeValue],
     * [binding.positiveVolumeValue], [binding.negativeVolumeValue], and [binding.totalVolumeValue]).
     * Finally, it calls [calcPositionToRead] to determine the record position to read and start the log download process.
     */
    private fun startDownloadLogsBtnClickDialogInnerFunction() {
        saveUI()

        binding.jrnlCntValue.setText("")
        binding.dateTimeValue.setText("")
        binding.positiveVolumeValue.setText("")
        binding.negativeVolumeValue.setText("")
        binding.totalVolumeValue.setText("")

        calcPositionToRead(
            viewModelActivityMeasurementsLogs.countJrnl.value ?: 0,
            viewModelActivityMeasurementsLogs.numOfCustomLogsPeriods.value ?: 0,
            0,
        )
    }

    /**
     * Displays a confirmation dialog for saving logs to a file.
     *
     * This function shows a dialog with a title, a message, and two buttons ("Accept" and "Decline").
     * If the user accepts, the [startSaveToFileBtnClickDialogInnerFunction] function is called to handle the saving process.
     * Additionally, the background of the save button is updated based on the user's interaction.
     */
    @SuppressLint("RestrictedApi")
    private fun saveToFileBtnClickDialog() {
        binding.saveToFileBtn.setBackgroundResource(R.drawable.btn_dwn)

        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.activity_measurements_logs_save_log_title))
        builder.setMessage(getString(R.string.activity_measurements_logs_saving_the_log_request))
        builder.setCancelable(false)

        builder.setPositiveButton(getString(R.string.activity_masurements_logs_accept)) { dialog, which ->
            startSaveToFileBtnClickDialogInnerFunction()
            binding.saveToFileBtn.setBackgroundResource(R.drawable.btn_up)
        }

        builder.setNegativeButton(getString(R.string.activity_measurements_logs_decline)) { dialog, which ->
            binding.saveToFileBtn.setBackgroundResource(R.drawable.btn_up)
        }

        builder.show()
    }

    /**
     * Handles the inner logic for saving logs to a file.
     *
     * This function is called when the user accepts the save confirmation. It generates a file name based on the current date and time,
     * and then checks the Android version to choose the appropriate method for saving the file.
     * - For Android 10 (API 29) and above, it uses scoped storage via [saveToDownloadsScopedStorage].
     * - For Android versions below 10, it uses legacy storage methods via [saveToDownloadsLegacy].
     * If permissions are not granted for legacy storage, it requests the necessary permission.
     */
    private fun startSaveToFileBtnClickDialogInnerFunction() {
        val fileName = generateFileName()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToDownloadsScopedStorage(fileName)
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
            } else {
                saveToDownloadsLegacy(fileName)
            }
        }
    }

    /**
     * Generates a unique file name for saving logs based on the current date and time.
     *
     * The name includes a prefix ("urm_journal"), the current date and time in "yyyy_MM_dd_HH_mm_ss" format,
     * and the file extension ".csv".
     */
    @SuppressLint("SimpleDateFormat")
    private fun generateFileName(): String {
        val dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
        val currentDateTime = dateFormat.format(Date())
        return "urm_journal_$currentDateTime.csv"
    }

    /**
     * Saves the data to the Downloads directory in compliance with scoped storage requirements introduced in Android 10 (API 29).
     *
     * This method uses the `ContentResolver` API to create a new file in the Downloads folder and write the specified CSV data.
     * If the file is successfully created, a success message is displayed to the user.
     * In case of failure, an error message is shown.
     *
     * @param fileName The name of the file to be created in the Downloads directory.
     */
    private fun saveToDownloadsScopedStorage(fileName: String) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "text/csv")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val resolver = contentResolver
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

        uri?.let {
            resolver.openOutputStream(it)?.use { outputStream ->
                val writer = BufferedWriter(OutputStreamWriter(outputStream))
                writeCsvData(writer)
                writer.flush()
            }

            Toast.makeText(
                this,
                getString(R.string.activity_measurements_logs_file_saved),
                Toast.LENGTH_SHORT
            )
                .show()
        } ?: run {
            Toast.makeText(
                this,
                getString(R.string.activity_measurements_logs_saving_error),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Saves the data to the Downloads directory for Android versions prior to 10 (API 29) using legacy storage methods.
     *
     * This method first obtains the public Downloads directory using `Environment.getExternalStoragePublicDirectory()`. It then writes the CSV data to a file
     * in this directory. If the file is successfully created, the media scanner is refreshed to make the file visible in file browsing apps,
     * and a success message is displayed. In case of failure, an error message is shown.
     *
     * @param fileName The name of the file to be created in the Downloads directory.
     */
    private fun saveToDownloadsLegacy(fileName: String) {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadsDir, fileName)

        try {
            BufferedWriter(FileWriter(file)).use { writer ->
                writeCsvData(writer)
            }

            refreshMediaScanner(file)
            Toast.makeText(
                this,
                getString(R.string.activity_measurements_logs_file_saved),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(
                this,
                getString(R.string.activity_measurements_logs_saving_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Writes the CSV data to the specified `BufferedWriter`.
     *
     * This method collects data from various `TextView` elements and formats them into a CSV structure. It ensures that all lines
     * have the same number of columns by padding with empty strings where necessary. It appends headers from resources and then iterates
     * through the data lines, writing them to the `BufferedWriter` with semicolon delimiters.
     *
     * @param writer The `BufferedWriter` to which the CSV data will be written.
     */
    private fun writeCsvData(writer: BufferedWriter) {
        val jrnlCntLines = findViewById<TextView>(R.id.jrnl_cnt_value).text.split("\n")
        val dateTimeLines = findViewById<TextView>(R.id.date_time_value).text.split("\n")
        val positiveVolumeLines = findViewById<TextView>(R.id.positive_volume_value).text.split("\n")
        val negativeVolumeLines = findViewById<TextView>(R.id.negative_volume_value).text.split("\n")
        val totalVolumeLines = findViewById<TextView>(R.id.total_volume_value).text.split("\n")

        val maxLines = listOf(jrnlCntLines.size, dateTimeLines.size, positiveVolumeLines.size, negativeVolumeLines.size, totalVolumeLines.size).maxOrNull() ?: 0
        val headers = getString(R.string.activity_measurements_logs_headers)
        writer.append(headers)

        for (i in 0 until maxLines - 1) {
            val line = arrayOf(
                jrnlCntLines.getOrElse(i) { "" },
                dateTimeLines.getOrElse(i) { "" },
                positiveVolumeLines.getOrElse(i) { "" },
                negativeVolumeLines.getOrElse(i) { "" },
                totalVolumeLines.getOrElse(i) { "" }
            ).joinToString(";")

            writer.append(line).append("\n")
        }

        writer.flush()
    }

    /**
     * Refreshes the media scanner to register the saved file, making it visible in file browsing applications.
     *
     * This method creates an intent to perform a media scan on the newly saved file. It uses the `ACTION_MEDIA_SCANNER_SCAN_FILE`
     * broadcast to update the media database so that the file is recognized by other applications.
     *
     * @param file The file that needs to be registered with the media scanner.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun refreshMediaScanner(file: File) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(file)
        intent.data = contentUri
        sendBroadcast(intent)
    }

    /**
     * Handles the click event for the reset button.
     *
     * This method is triggered when the reset button is clicked.
     * It calls the [resetBtnClickDialog] function to display the information dialog.
     */
    private fun handleResetBtnClick() {
        resetBtnClickDialog()
    }

    /**
     * Displays a confirmation dialog for resetting the log.
     *
     * This function shows a dialog with a title, a message, and two buttons ("Accept" and "Decline").
     * If the user accepts, the [resetBtnClickDialogInnerFunction] function is called to handle the reset process.
     * Additionally, the background of the reset button is updated based on the user's interaction.
     */
    private fun resetBtnClickDialog() {
        binding.resetBtn.setBackgroundResource(R.drawable.btn_dwn)

        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.activity_logs_measurements_reset_btn_user_dialog_title))
        builder.setMessage(getString(R.string.activity_logs_measurements_reset_btn_user_dialog_question))
        builder.setCancelable(false)

        builder.setPositiveButton(getString(R.string.activity_logs_measurements_reset_btn_user_dialog_accept)) { dialog, which ->
            setUserInterfaceVisibility(false)
            resetBtnClickDialogInnerFunction()
            binding.resetBtn.setBackgroundResource(R.drawable.btn_up)
        }

        builder.setNegativeButton(getString(R.string.activity_logs_measurements_reset_btn_user_dialog_decline)) { dialog, which ->
            binding.resetBtn.setBackgroundResource(R.drawable.btn_up)
        }

        builder.show()
    }

    /**
     * Handles the click event for the save settings button.
     *
     * This method is triggered when the save log save period button is clicked.
     * It saves the UI state, hides the user interface and sends the journal writing period
     * and the display operating time to the device.
     */
    private fun handleLogsSavePeriodSaveBtn() {
        saveUI()
        setUserInterfaceVisibility(false)

        val logsSavePeriod = viewModelActivityMeasurementsLogs.journalWritingPeriod.value?.toShort() ?: 0
        val displayOperatingTime = viewModelActivityMeasurementsLogs.displayOperatingTime.value?.toShort() ?: 0

        val logsSavePeriodArray = byteArrayOf(
            (logsSavePeriod.toInt() and 0xFFFF and 0xFF).toByte(),
            ((logsSavePeriod.toInt() and 0xFFFF shr 8) and 0xFF).toByte(),
            (displayOperatingTime.toInt() and 0xFFFF and 0xFF).toByte(),
            ((displayOperatingTime.toInt() and 0xFFFF shr 8) and 0xFF).toByte(),
        )

        var byteArray = byteArrayOf(0x02, 0x05, 0x07)

        byteArray += logsSavePeriodArray

        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }

    /**
     * Handles the inner logic for the log reset dialog.
     *
     * This function is called when the user confirms the reset action after a confirmation dialog.
     * It sends the reset command to the device using the [BluetoothLeService].
     */
    private fun resetBtnClickDialogInnerFunction() {
        var byteArray = byteArrayOf(0x03, 0x09, 0x02)

        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }

    /**
     * Downloads a log entry from the device for a specified log position.
     *
     * This function is called to download a single log entry from the device, based on the provided log position.
     * It prepares a byte array with the log position in little-endian order, and then sends this data
     * to the device using the [BluetoothLeService].
     *
     * @param logPositionToRead The position of the log entry to be downloaded.
     */
    private fun downloadLog(logPositionToRead: Int) {
        val logPositionByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(logPositionToRead).array()

        var byteArray = byteArrayOf(0x02, 0x0C, 0x01)

        byteArray += logPositionByteArray

        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }

    /**
     * Downloads the serial number from the device.
     *
     * This function sends a specific command to the device to download the serial number.
     * It sends the request `[03 03 00]` and then delegates the actual
     * response handling to the [bluetoothExchange] function.
     */
    private fun downloadSerialNumber() {
        val byteArray = byteArrayOf(0x03, 0x03, 0x00)

        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }

    /**
     * Downloads the logs counter from the device.
     *
     * This function sends a specific command to the device to initiate the logs counter download.
     * The actual response handling is managed by the [bluetoothExchange] function.
     */
    private fun downloadLogsCounter() {
        val byteArray = byteArrayOf(0x01.toByte(), 0x0F.toByte())

        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }

    /**
     * Sets up observers for the view model events and updates the UI accordingly.
     *
     * This function observes the following events:
     * - `countJrnlDataReadyEvent`: Triggered when the logs counter data is ready.
     * - `journalRecordDownloadedEvent`: Triggered when a journal record has been downloaded.
     * - `journalResetedEvent`: Triggered when the journal has been reset successfully.
     * - `journalResetedErrorEvent`: Triggered when there is an error resetting the journal.
     * - `journalResetPermissionErrorEvent`: Triggered when there is an access permission error while resetting the journal.
     *
     * After each reset event the logs counter is downloaded again and a toast is shown to the user.
     */
    private fun setupEventObservers() {
        viewModelActivityMeasurementsLogs.countJrnlDataReadyEvent.observe(this) { handleCountJrnlDataReadyEvent() }
        viewModelActivityMeasurementsLogs.journalRecordDownloadedEvent.observe(this) { handleJournalRecordDownloadedEvent() }
        viewModelActivityMeasurementsLogs.journalResetedEvent.observe(this) { handleJournalReseted() }
        viewModelActivityMeasurementsLogs.journalResetedErrorEvent.observe(this) { handleJournalResetedError() }
        viewModelActivityMeasurementsLogs.journalResetPermissionErrorEvent.observe(this) { handleJournalResetPermissionError() }
    }

    /**
     * Sets the visibility of various UI components based on whether the data download
     * from the connected device to the user interface has been completed or not.
     *
     * If the data downloading has been completed ([dataDownloadingIsOver] is true),
     * this function sets the visibility of the following components to [View.VISIBLE]:
     * - All log measurement checkboxes and buttons (`allPeriodCheckbox`, `customPeriodCheckbox`, etc.)
     * - Log counters and headers related to data representation (`jrnlCntTitle`, `dateTimeTitle`, etc.)
     * - ScrollView containing log details
     * - Progress bar (`progressBar`) set to [View.GONE]
     *
     * Conversely, if the data downloading is not complete ([dataDownloadingIsOver] is false),
     * the same components are set to [View.INVISIBLE], and the progress bar is shown.
     *
     * @param dataDownloadingIsOver Boolean flag indicating whether the data download process
     * from the connected device to the user interface has finished.
     */
    private fun setUserInterfaceVisibility(dataDownloadingIsOver: Boolean) {
        if (dataDownloadingIsOver) {
            binding.allPeriodCheckbox.visibility = View.VISIBLE
            binding.allPeriodText.visibility = View.VISIBLE

            binding.customPeriodCheckbox.visibility = View.VISIBLE
            binding.customPeriodTitle.visibility = View.VISIBLE
            binding.customPeriodValue.visibility = View.VISIBLE

            binding.downloadLogsBtn.visibility = View.VISIBLE
            binding.saveToFileBtn.visibility = View.VISIBLE
            binding.resetBtn.visibility = View.VISIBLE

            binding.jrnlCntTitle.visibility = View.VISIBLE
            binding.dateTimeTitle.visibility = View.VISIBLE
            binding.positiveVolumeTitle.visibility = View.VISIBLE
            binding.negativeVolumeTitle.visibility = View.VISIBLE
            binding.totalVolumeTitle.visibility = View.VISIBLE

            binding.logsSavePeriodTitle.visibility = View.VISIBLE
            binding.logsSavePeriodValue.visibility = View.VISIBLE
            binding.logsSavePeriodSaveBtn.visibility = View.VISIBLE

            binding.textScrollview.visibility = View.VISIBLE

            binding.progressBar.visibility = View.GONE
        } else {
            binding.allPeriodCheckbox.visibility = View.INVISIBLE
            binding.allPeriodText.visibility = View.INVISIBLE

            binding.customPeriodCheckbox.visibility = View.INVISIBLE
            binding.customPeriodTitle.visibility = View.INVISIBLE
            binding.customPeriodValue.visibility = View.INVISIBLE

            binding.downloadLogsBtn.visibility = View.INVISIBLE
            binding.saveToFileBtn.visibility = View.INVISIBLE
            binding.resetBtn.visibility = View.INVISIBLE

            binding.jrnlCntTitle.visibility = View.INVISIBLE
            binding.dateTimeTitle.visibility = View.INVISIBLE
            binding.positiveVolumeTitle.visibility = View.INVISIBLE
            binding.negativeVolumeTitle.visibility = View.INVISIBLE
            binding.totalVolumeTitle.visibility = View.INVISIBLE

            binding.logsSavePeriodTitle.visibility = View.INVISIBLE
            binding.logsSavePeriodValue.visibility = View.INVISIBLE
            binding.logsSavePeriodSaveBtn.visibility = View.INVISIBLE

            binding.textScrollview.visibility = View.INVISIBLE

            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Sets up a text watcher for the custom period input field.
     */
    private fun setupTextWatcher() {
        binding.customPeriodValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Sets up listeners for the `allPeriodCheckbox` and `customPeriodCheckbox` to ensure one of them is always checked.
     *
     * - If both checkboxes are initially unchecked, `customPeriodCheckbox` will be checked by default.
     * - When the `allPeriodCheckbox` is checked, `customPeriodCheckbox` will be unchecked.
     * - When `allPeriodCheckbox` is unchecked, `customPeriodCheckbox` will automatically be checked if it's not already.
     * - When `customPeriodCheckbox` is checked, `allPeriodCheckbox` will be unchecked.
     * - When `customPeriodCheckbox` is unchecked, `allPeriodCheckbox` will automatically be checked if it's not already.
     */
    private fun setupCheckBoxListeners() {
        if (!binding.allPeriodCheckbox.isChecked) {
            if (!binding.customPeriodCheckbox.isChecked) {
                binding.customPeriodCheckbox.isChecked = true
            }
        }

        binding.allPeriodCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.customPeriodCheckbox.isChecked = false
            } else {
                if (!binding.customPeriodCheckbox.isChecked) {
                    binding.customPeriodCheckbox.isChecked = true
                }
            }
        }

        binding.customPeriodCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.allPeriodCheckbox.isChecked = false
            } else {
                if (!binding.allPeriodCheckbox.isChecked) {
                    binding.allPeriodCheckbox.isChecked = true
                }
            }
        }
    }

    /**
     * Saves the state of the UI components into the `ViewModel`.
     *
     * This function checks the state of the `allPeriodCheckbox` and `customPeriodCheckbox` to determine
     * the log type selected. It updates the `viewModelActivityMeasurementsLogs.logType` accordingly.
     * Additionally, it extracts the value from the `customPeriodValue` input field and
     * updates the `numOfCustomLogsPeriods` in the `ViewModel`.
     *
     * @see MeasurementsLogsTypes For the different log types available.
     */
    private fun saveUI() {
        if (binding.allPeriodCheckbox.isChecked) {
            viewModelActivityMeasurementsLogs.logType.value = MeasurementsLogsTypes.ALLPERIOD
        } else {
            if (binding.customPeriodCheckbox.isChecked) {
                viewModelActivityMeasurementsLogs.logType.value = MeasurementsLogsTypes.CUSTOMPERIOD
            } else {
                viewModelActivityMeasurementsLogs.logType.value = MeasurementsLogsTypes.UNDEFINED
            }
        }

        val customPeriod = binding.customPeriodValue.text.toString().toIntOrNull() ?: 0
        viewModelActivityMeasurementsLogs.numOfCustomLogsPeriods.value = customPeriod

        val logsSavePeriod = binding.logsSavePeriodValue.text.toString().toUShortOrNull()
        viewModelActivityMeasurementsLogs.journalWritingPeriod.value = logsSavePeriod ?: 0u
    }

    /**
     * Restores the state of the UI components from the `ViewModel`.
     *
     * This function checks the `logType` value from the `viewModelActivityMeasurementsLogs` and sets
     * the corresponding checkbox (`allPeriodCheckbox` or `customPeriodCheckbox`) to be checked
     * based on the stored log type. It also restores the value in the `customPeriodValue` input field
     * from the `numOfCustomLogsPeriods` value, ensuring the field displays the correct data.
     *
     * @see MeasurementsLogsTypes For the different log types available.
     */
    private fun restoreUI() {
        when (viewModelActivityMeasurementsLogs.logType.value) {
            MeasurementsLogsTypes.ALLPERIOD -> binding.allPeriodCheckbox.isChecked = true
            MeasurementsLogsTypes.CUSTOMPERIOD -> binding.customPeriodCheckbox.isChecked = true
            MeasurementsLogsTypes.UNDEFINED -> binding.allPeriodCheckbox.isChecked = true
            else -> binding.customPeriodCheckbox.isChecked = true
        }

        binding.customPeriodValue.setText(
            viewModelActivityMeasurementsLogs.numOfCustomLogsPeriods.value?.toString() ?: "1"
        )

        binding.logsSavePeriodValue.setText(
            viewModelActivityMeasurementsLogs.journalWritingPeriod.value?.toString() ?: "0"
        )
    }

    /**
     * Handles the result of a permission request.
     *
     * This function is called when the user responds to a permission request. It checks if the request
     * was granted or denied. If granted, the file saving operation proceeds. If denied, a toast message
     * indicates that the permission was not granted.
     *
     * @param requestCode The request code passed in the permission request.
     * @param permissions The requested permissions.
     * @param grantResults The results for the requested permissions. Each result can be:
     *   - PERMISSION_GRANTED
     *   - PERMISSION_DENIED
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val fileName = generateFileName()
                saveToDownloadsLegacy(fileName)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.activity_measurements_logs_permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Sets a text watcher on the given `EditText` that converts 0 to 1.
     *
     * The attached watcher ensures that if the text consists only of zeros, it is automatically
     * replaced with "1", and an empty text is replaced with "0".
     *
     * @param editText The `EditText` component to which the watcher will be added.
     */
    private fun setZeroToOneWatcher(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()

                if (text.isEmpty()) {
                    editText.removeTextChangedListener(this)
                    editText.setText("0")
                    editText.setSelection(editText.text.length)
                    editText.addTextChangedListener(this)
                } else if (text.matches(Regex("^0+$"))) {
                    editText.removeTextChangedListener(this)
                    editText.setText("1")
                    editText.setSelection(editText.text.length)
                    editText.addTextChangedListener(this)
                }
            }
        })
    }

    /**
     * Displays a connection failure dialog to the user with a message and an "OK" button.
     * When the "OK" button is clicked:
     * 1. Disconnects the Bluetooth service.
     * 2. Closes resources related to the Bluetooth service.
     * 3. Navigates the user to the [ActivityDeviceScan] screen.
     * 4. Finishes the current activity to prevent returning to it.
     *
     * The dialog is non-cancelable.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.activity_measurements_logs_message))
        builder.setMessage(getString(R.string.activity_measurements_logs_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_measurements_logs_ok)) { dialog, which ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    /**
     * Displays an alert dialog when the number of custom log periods exceeds the number of records in the journal.
     *
     * The dialog also shows the current count of records (`countJrnl`). The user is prompted
     * to press the "OK" button to dismiss the dialog.
     */
    private fun numOfCustomLogsPeriodsFailDialog() {
        val countJrnl = String.format("%s", viewModelActivityMeasurementsLogs.countJrnl.value ?: 0.0)

        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.activity_measurements_logs_message))
        builder.setMessage(getString(R.string.activity_measurements_logs_excessive_number_of_items) + countJrnl)
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_measurements_logs_ok)) { dialog, which -> }
        builder.show()
    }

    /**
     * Companion object for the [ActivityMeasurementsLogs].
     *
     * - `TAG`: A tag used for logging purposes to identify the class during debugging.
     */
    companion object {
        // Tag for logging in this activity
        private val TAG = ActivityMeasurementsLogs::class.java.simpleName
    }

}

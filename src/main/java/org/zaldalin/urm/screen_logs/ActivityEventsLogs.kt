/*
 * Downloads the device's event journal through the Bluetooth LE service, shows it in six text
 * columns, exports those columns to a CSV file and resets the journal. After the service binds,
 * the serial number is requested, its reply requests the record count, and the count reply leads
 * to the controls being shown. A download clears the columns and asks for one record position at a
 * time. Each record reply is stored field by field in the view model and appended to the columns,
 * and calcPositionToRead picks the next position from the record count, the range chosen by the
 * check boxes and the step counter kept in the view model. The range choice and the record number
 * N are copied to the view model on pause and restored on resume, and the CSV export reads the
 * text back from the columns rather than from stored records.
 */
package org.zaldalin.urm.screen_logs

import android.Manifest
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
import android.util.Log
import android.view.MenuItem
import android.view.View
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityLogsEventsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Downloads, shows, exports and resets the event journal of the device; the sibling of
 * [ActivityMeasurementsLogs] without the journal write period.
 *
 * Frames (the measurement journal's shapes, with the event journal's own ids):
 * - serial number: 03 03 00 -> 03 03 00 + 16 ASCII bytes
 * - record count: 01 10 -> 01 10 x + i64 LE
 * - record: 02 0C 02 + i32 LE position (0 = oldest) -> 02 0C 02 x + u32 LE epoch seconds, u8 role,
 *   u8 event, u32 LE errors, u8 argument 1, u8 argument 2
 * - reset: 03 09 01 -> 03 09 status 01 (0 done, 1 error, 2 access denied)
 *
 * @see BluetoothLeService
 */
class ActivityEventsLogs : BaseActivity() {
    /**
     * Holds the serial number, the record count, the fields of the last record, the step counter,
     * the range settings and the events the observers react to; it outlives the activity across
     * configuration changes.
     */
    private val viewModelActivityEventLogs: ViewModelActivityEventLogs by viewModels()

    private lateinit var binding: ActivityLogsEventsBinding

    /**
     * Null before binding and after disconnect or onDestroy; commands sent while it is null are
     * dropped by the ?. calls.
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The binder is cast to the service's LocalBinder, so the binding must be to the
            // in-process service.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // Opens the chain: serial number, then record count, then visible controls.
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only actions also listed in makeGattUpdateIntentFilter ever arrive here.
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
        // A dropped connection leaves the screen through connFailDialog.
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // Broadcasts without the EXTRA_DATA byte array are ignored.
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { data ->
            bluetoothExchange(data)
        }
    }

    private fun handleCharacteristicWrite() {
        // Each confirmed write is followed by a read request, and the replies to commands are
        // parsed from the data that arrives afterwards.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    private fun startBluetoothExchange() {
        // The serial number is always requested first; its reply leads on to the record count.
        downloadSerialNumber()
    }

    /**
     * Matches the reply against each known frame in separate if blocks and stores the fields in
     * the view model; frames that match none are ignored, and the status bytes of the count and
     * record replies are not checked.
     */
    private fun bluetoothExchange(data: ByteArray) {
        if (data.size >= 19 && data[0] == 3.toByte() && data[1] == 3.toByte() && data[2] == 0.toByte()) {
            // Bytes 3 to 18 are decoded as UTF-8 into the serial number, and then the record count
            // is requested.
            viewModelActivityEventLogs.serialNumber.value = data.copyOfRange(3, 19).decodeToString()
            downloadLogsCounter()
        }

        if (data.size >= 11 && data[0] == 1.toByte() && data[1] == 0x10.toByte()) {
            // The eight bytes from offset 3 form a little-endian signed 64-bit count, which is
            // stored before the view model is notified.
            viewModelActivityEventLogs.countJrnl.value =
                ByteBuffer.wrap(data, 3, 8).order(ByteOrder.LITTLE_ENDIAN).long
            viewModelActivityEventLogs.onCountJrnlDataDownloaded()
        }

        if (data.size >= 16 && data[0] == 2.toByte() && data[1] == 0x0C.toByte() && data[2] == 2.toByte()) {
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            viewModelActivityEventLogs.journalRecordTimeRecord.value =
                Instant.ofEpochSecond(buffer.getInt(4).toUInt().toLong())
            // toUByte keeps role, event and arguments in the range 0 to 255 rather than showing
            // them as signed values.
            viewModelActivityEventLogs.journalRecordRole.value = data[8].toUByte()
            viewModelActivityEventLogs.journalRecordEvent.value = data[9].toUByte()
            viewModelActivityEventLogs.journalRecordErrors.value = buffer.getInt(10).toUInt()
            viewModelActivityEventLogs.journalRecordArg1.value = data[14].toUByte()
            viewModelActivityEventLogs.journalRecordArg2.value = data[15].toUByte()
            // Fields are stored before the view model is notified, since the record handler reads
            // them back from the view model.
            viewModelActivityEventLogs.onJournalRecordDownloaded()
        }

        if (data.size >= 4 && data[0] == 3.toByte() && data[1] == 9.toByte() && data[3] == 1.toByte()) {
            // Status 0 is success, 2 is access denied, and 1 or any other value is a general
            // error.
            when (data[2].toInt()) {
                0 -> viewModelActivityEventLogs.onJournalReseted()
                2 -> viewModelActivityEventLogs.onJournalResetPermissionError()
                else -> viewModelActivityEventLogs.onJournalResetedError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLogsEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Controls stay hidden behind the progress bar until the record count arrives.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_events_logs_title)
        showTitleWithTime()

        // Check box listeners are attached before onResume's restoreUI checks a box, so the
        // listener unchecks the other one.
        setupCheckBoxListeners()
        setupButtonListeners()
        setupEventObservers()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // The exchange begins in onServiceConnected, once a service reference exists.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context and not exported; device replies are handled only
        // between onResume and onPause.
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Reapplies the range choice and N from the view model, for example after the activity is
        // recreated.
        restoreUI()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregistering an unregistered receiver throws IllegalArgumentException; it is logged
            // so onPause still completes and saveUI runs.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
        // Copies the range choice and N into the view model, so restoreUI can bring them back.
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
        // Only the up arrow acts, but every item is reported as handled.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    private fun setupEventObservers() {
        // The count reply ends the initial loading and each reset: the controls reappear and the
        // saved range settings are reapplied.
        viewModelActivityEventLogs.countJrnlDataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            restoreUI()
        }
        // Each record reply appends a row and requests the next.
        viewModelActivityEventLogs.journalRecordDownloadedEvent.observe(this) { handleJournalRecordDownloadedEvent() }
        viewModelActivityEventLogs.journalResetedEvent.observe(this) {
            journalResetResult(R.string.activity_events_logs_journal_success_reset_toast_text)
        }
        viewModelActivityEventLogs.journalResetedErrorEvent.observe(this) {
            journalResetResult(R.string.activity_events_logs_journal_error_reset_toast_text)
        }
        viewModelActivityEventLogs.journalResetPermissionErrorEvent.observe(this) {
            journalResetResult(R.string.activity_events_logs_journal_rest_access_denied_toast_text)
        }
    }

    /**
     * After any reset reply the record count is read again, which shows the screen again.
     */
    private fun journalResetResult(messageId: Int) {
        // The columns are not cleared, so rows downloaded before the reset stay on screen until
        // the next download.
        downloadLogsCounter()
        Toast.makeText(this, getString(messageId), Toast.LENGTH_LONG).show()
    }

    /**
     * Appends the downloaded record to the six columns and requests the next one.
     */
    private fun handleJournalRecordDownloadedEvent() {
        // Times are shown in the phone's current time zone, with two spaces between date and time.
        val formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy  HH:mm:ss").withZone(ZoneId.systemDefault())
        val timeRecord = viewModelActivityEventLogs.journalRecordTimeRecord.value
        val errors = viewModelActivityEventLogs.journalRecordErrors.value ?: 0u

        // logPositionToRead still holds the position requested for this record, because
        // calcPositionToRead sets it just before sending the request and is called again only
        // below; so the first column shows each record's journal position.
        binding.jrnlCntValue.append("${viewModelActivityEventLogs.logPositionToRead.value ?: 0}\n")
        binding.dateTimeValue.append("${timeRecord?.let { formatter.format(it) } ?: ""}\n")
        binding.eventsValue.append("${viewModelActivityEventLogs.journalRecordEvent.value ?: 0u}\n")
        binding.authorizationLevelValue.append("${roleName(viewModelActivityEventLogs.journalRecordRole.value)}\n")
        // Error flags are shown as eight hex digits, so 42u becomes 0x0000002A; toLong keeps
        // values above 0x7FFFFFFF positive.
        binding.errorsValue.append(String.format(Locale.ROOT, "0x%08X", errors.toLong()) + "\n")
        // Both arguments share one cell, separated by a comma, which stays inside one field
        // because the CSV uses ';'.
        binding.argumentsValue.append(
            "${viewModelActivityEventLogs.journalRecordArg1.value ?: 0u}, ${viewModelActivityEventLogs.journalRecordArg2.value ?: 0u}\n"
        )

        // The current iterationStep continues the sequence started by startDownloadLogs; N comes
        // from the view model as saved at the start of the download or at the last pause.
        calcPositionToRead(
            viewModelActivityEventLogs.countJrnl.value ?: 0L,
            viewModelActivityEventLogs.numOfCustomLogsPeriods.value ?: 0,
            viewModelActivityEventLogs.iterationStep.value ?: 0
        )
    }

    /**
     * The role is the access level the record was made under, coded as the device reports the
     * level at login: 0 none, 0x1F user, 0x2F service, 0x3F factory.
     */
    private fun roleName(role: UByte?): String = getString(
        when (role?.toInt()) {
            // A null role, when no record has been stored, falls through to the unknown text like
            // any unlisted code.
            0x00 -> R.string.activity_events_logs_unauthorized
            0x1F -> R.string.activity_events_logs_user
            0x2F -> R.string.activity_events_logs_service
            0x3F -> R.string.activity_events_logs_manufacturing
            else -> R.string.activity_events_logs_unknown
        }
    )

    private fun setupButtonListeners() {
        binding.downloadLogsBtn.setOnClickListener { downloadLogsBtnClickDialog() }
        binding.saveToFileBtn.setOnClickListener { saveToFileBtnClickDialog() }
        binding.resetBtn.setOnClickListener { resetBtnClickDialog() }
    }

    private fun downloadLogsBtnClickDialog() {
        // The button drawable shows pressed while the dialog is open and released on either
        // answer; the save and reset dialogs do the same.
        binding.downloadLogsBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_events_logs_log_download_title))
        builder.setMessage(getString(R.string.activity_events_logs_log_download_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_events_logs_accept)) { _, _ ->
            startDownloadLogs()
            binding.downloadLogsBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.setNegativeButton(getString(R.string.activity_events_logs_decline)) { _, _ ->
            binding.downloadLogsBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun startDownloadLogs() {
        // N is read from the view model throughout the download, so the field's current value is
        // saved first.
        saveUI()

        // All six columns are cleared together, since the CSV rows are built by line index across
        // them.
        binding.jrnlCntValue.text = ""
        binding.dateTimeValue.text = ""
        binding.eventsValue.text = ""
        binding.authorizationLevelValue.text = ""
        binding.errorsValue.text = ""
        binding.argumentsValue.text = ""

        // Step 0 requests the first record of the chosen range, using the count from the last
        // count reply rather than a fresh one; later records are requested from
        // handleJournalRecordDownloadedEvent.
        calcPositionToRead(
            viewModelActivityEventLogs.countJrnl.value ?: 0L,
            viewModelActivityEventLogs.numOfCustomLogsPeriods.value ?: 0,
            0
        )
    }

    /**
     * Works out the next record to read, as the measurement journal does: the whole journal reads
     * positions 0 to count-1, the last N records positions count-N to count-1, one per request.
     */
    private fun calcPositionToRead(countJrnl: Long, numOfCustomLogsPeriods: Int, iterationStep: Int) {
        // partialLogsCount is how many records of the range are still unread; with neither box
        // checked it stays 0 and nothing is requested.
        var partialLogsCount = 0

        if (binding.allPeriodCheckbox.isChecked) {
            // Whole journal: with a count of 100, steps 0 to 99 read positions 0 to 99 and step
            // 100 stops.
            partialLogsCount = (countJrnl - iterationStep).toInt()
        }

        if (binding.customPeriodCheckbox.isChecked) {
            // Asking for more records than the journal holds only shows a dialog; iterationStep is
            // left unchanged.
            if (numOfCustomLogsPeriods > countJrnl) {
                numOfCustomLogsPeriodsFailDialog()
                return
            } else {
                // Last N: with a count of 100 and N of 10, steps 0 to 9 read positions 90 to 99
                // and step 10 stops; an N of 0 or less requests nothing.
                partialLogsCount = numOfCustomLogsPeriods - iterationStep
            }
        }

        // The step is advanced before the request, so the call made after the reply continues with
        // the next one.
        viewModelActivityEventLogs.iterationStep.value = iterationStep + 1

        // Position is the count minus the records still unread; when the range is done it equals
        // the count and is stored but not requested.
        val logPositionToRead = (countJrnl - partialLogsCount).toInt()
        viewModelActivityEventLogs.logPositionToRead.value = logPositionToRead

        if (partialLogsCount <= 0) {
            // End of the range: the step counter is reset for the next download.
            viewModelActivityEventLogs.iterationStep.value = 0
        } else {
            downloadLog(logPositionToRead)
        }
    }

    private fun saveToFileBtnClickDialog() {
        binding.saveToFileBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_events_logs_log_saving_title))
        builder.setMessage(getString(R.string.activity_events_logs_log_saving_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_events_logs_accept)) { _, _ ->
            startSaveToFile()
            binding.saveToFileBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.setNegativeButton(getString(R.string.activity_events_logs_decline)) { _, _ ->
            binding.saveToFileBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    /**
     * Android 10 and later write through MediaStore; older versions write the public Downloads
     * folder, which needs the storage permission.
     */
    private fun startSaveToFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToDownloadsScopedStorage(generateFileName())
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 1 is matched in onRequestPermissionsResult, which saves the file once
            // the permission is granted.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        } else {
            saveToDownloadsLegacy(generateFileName())
        }
    }

    private fun generateFileName(): String {
        // The name is the local date and time to the second, so saves within the same second share
        // a name.
        val currentDateTime = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date())
        return "urm_events_journal_$currentDateTime.csv"
    }

    private fun saveToDownloadsScopedStorage(fileName: String) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "text/csv")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        // insert or openOutputStream may return null; either case shows the error toast and writes
        // nothing.
        val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        val outputStream = uri?.let { contentResolver.openOutputStream(it) }
        if (outputStream == null) {
            Toast.makeText(this, getString(R.string.activity_events_logs_file_saving_error), Toast.LENGTH_SHORT).show()
            return
        }
        // use closes the stream; the writer is flushed first so its buffer reaches the stream
        // before it closes.
        outputStream.use {
            val writer = BufferedWriter(OutputStreamWriter(it))
            writeCsvData(writer)
            writer.flush()
        }
        Toast.makeText(this, getString(R.string.activity_events_logs_file_saved), Toast.LENGTH_SHORT).show()
    }

    private fun saveToDownloadsLegacy(fileName: String) {
        // The public Downloads folder; FileWriter replaces a file of the same name.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        try {
            BufferedWriter(FileWriter(file)).use { writer -> writeCsvData(writer) }
            // Asks the media scanner to index the new file so it shows up in Downloads for other
            // apps.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            sendBroadcast(intent)
            Toast.makeText(this, getString(R.string.activity_events_logs_file_saved), Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            // Write failures are logged and reported, and in that case the scan broadcast is not
            // sent.
            Log.e(TAG, "Could not write $fileName", e)
            Toast.makeText(this, getString(R.string.activity_events_logs_file_saving_error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes the header line and one ';'-separated row per downloaded record, read back from the
     * six columns on the screen.
     */
    private fun writeCsvData(writer: BufferedWriter) {
        // Each column's text is split into lines after its trailing newline is dropped, so
        // '90\n91\n' gives two entries rather than a third empty one.
        val columns = listOf(
            binding.jrnlCntValue,
            binding.dateTimeValue,
            binding.eventsValue,
            binding.authorizationLevelValue,
            binding.errorsValue,
            binding.argumentsValue
        ).map { it.text.toString().removeSuffix("\n").split("\n") }
        // An empty first column means nothing was downloaded; this check is needed because
        // splitting empty text still yields one empty entry. Shorter columns are padded with empty
        // fields.
        val rows = if (binding.jrnlCntValue.text.isEmpty()) 0 else columns.maxOf { it.size }

        writer.append(getString(R.string.activity_events_logs_headers))
        for (i in 0 until rows) {
            // Line i of each column forms CSV row i, joined with ';'.
            writer.append(columns.joinToString(";") { it.getOrElse(i) { "" } }).append("\n")
        }
        writer.flush()
    }

    private fun resetBtnClickDialog() {
        binding.resetBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_events_logs_reset_btn_dialog_title_text))
        builder.setMessage(getString(R.string.activity_events_logs_reset_btn_dialog_question_text))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_events_logs_reset_btn_dialog_accept)) { _, _ ->
            setUserInterfaceVisibility(false)
            // Reset command; its reply is parsed by the 03 09 branch of bluetoothExchange.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x09, 0x01))
            binding.resetBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.setNegativeButton(getString(R.string.activity_events_logs_reset_btn_decline)) { _, _ ->
            binding.resetBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun downloadLog(logPositionToRead: Int) {
        // The position goes out as four little-endian bytes, so position 90 gives the frame 02 0C
        // 02 5A 00 00 00.
        val position = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(logPositionToRead).array()
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x0C, 0x02) + position)
    }

    private fun downloadSerialNumber() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x03, 0x00))
    }

    private fun downloadLogsCounter() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01, 0x10))
    }

    /**
     * false hides the range controls, buttons, column titles and record list and shows the
     * progress bar, true does the reverse; INVISIBLE keeps their layout space.
     */
    private fun setUserInterfaceVisibility(dataDownloadingIsOver: Boolean) {
        val state = if (dataDownloadingIsOver) View.VISIBLE else View.INVISIBLE
        listOf(
            binding.allPeriodCheckbox, binding.allPeriodText,
            binding.customPeriodCheckbox, binding.customPeriodTitle, binding.customPeriodValue,
            binding.downloadLogsBtn, binding.saveToFileBtn, binding.resetBtn,
            binding.jrnlCntTitle, binding.dateTimeTitle, binding.eventsTitle,
            binding.authorizationLevelTitle, binding.errorsTitle, binding.argumentsTitle,
            binding.textScrollview
        ).forEach { it.visibility = state }
        binding.progressBar.visibility = if (dataDownloadingIsOver) View.GONE else View.VISIBLE
    }

    /**
     * Keeps exactly one of the two range check boxes checked; the last N records is the default.
     */
    private fun setupCheckBoxListeners() {
        // Before any listener exists, a start with neither box checked is set to the last-N range.
        if (!binding.allPeriodCheckbox.isChecked && !binding.customPeriodCheckbox.isChecked) {
            binding.customPeriodCheckbox.isChecked = true
        }
        // Setting the other box inside a listener fires that box's listener too: checking this box
        // unchecks the other, whose listener then finds this one checked and stops; unchecking
        // this box while the other is unchecked checks the other again.
        binding.allPeriodCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.customPeriodCheckbox.isChecked = false
            else if (!binding.customPeriodCheckbox.isChecked) binding.customPeriodCheckbox.isChecked = true
        }
        binding.customPeriodCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.allPeriodCheckbox.isChecked = false
            else if (!binding.allPeriodCheckbox.isChecked) binding.allPeriodCheckbox.isChecked = true
        }
    }

    private fun saveUI() {
        // UNDEFINED results only if neither box is checked, which the listeners prevent after
        // start-up.
        viewModelActivityEventLogs.logType.value = when {
            binding.allPeriodCheckbox.isChecked -> MeasurementsLogsTypes.ALLPERIOD
            binding.customPeriodCheckbox.isChecked -> MeasurementsLogsTypes.CUSTOMPERIOD
            else -> MeasurementsLogsTypes.UNDEFINED
        }
        // Text that is not an integer is stored as 0, which requests no records.
        viewModelActivityEventLogs.numOfCustomLogsPeriods.value =
            binding.customPeriodValue.text.toString().toIntOrNull() ?: 0
    }

    private fun restoreUI() {
        when (viewModelActivityEventLogs.logType.value) {
            // UNDEFINED also maps to the whole journal; a null value, before the first saveUI,
            // falls to else and checks the last-N box.
            MeasurementsLogsTypes.ALLPERIOD, MeasurementsLogsTypes.UNDEFINED -> binding.allPeriodCheckbox.isChecked = true
            else -> binding.customPeriodCheckbox.isChecked = true
        }
        // Before anything has been saved, N defaults to 1.
        binding.customPeriodValue.setText(viewModelActivityEventLogs.numOfCustomLogsPeriods.value?.toString() ?: "1")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the request from startSaveToFile; a grant writes the file, a denial only shows
        // a toast.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToDownloadsLegacy(generateFileName())
            } else {
                Toast.makeText(this, getString(R.string.activity_events_logs_permission_not), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Cannot be dismissed; confirming disconnects and closes the service, goes back to
     * ActivityDeviceScan with CLEAR_TOP and closes this screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_events_logs_message))
        builder.setMessage(getString(R.string.activity_events_logs_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_events_logs_ok)) { _, _ ->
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
     * Tells the user how many records the journal holds when N exceeds that count.
     */
    private fun numOfCustomLogsPeriodsFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_events_logs_message))
        builder.setMessage(
            getString(R.string.activity_events_logs_unavailable_num_of_records) + ": " +
                (viewModelActivityEventLogs.countJrnl.value ?: 0L)
        )
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_events_logs_ok), null)
        builder.show()
    }

    companion object {
        /**
         * Log tag for the service connection and receiver error paths.
         */
        private val TAG = ActivityEventsLogs::class.java.simpleName
    }
}

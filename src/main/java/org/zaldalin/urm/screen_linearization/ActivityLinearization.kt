/*
 * Shows the twenty-row linearization table and keeps it in step with the meter through the
 * Bluetooth LE service. After the service binds, rows are requested one at a time. Each row reply
 * is stored in the view model's floatTable and triggers the request for the next row, and the
 * reply for row 19 notifies the view model, after which the data-ready observer shows the table.
 * Sending runs the same way in reverse: the edited fields are parsed into floatTable and row 0 is
 * written. Every write acknowledgement sends the following row, the last one sends the save
 * command, and the save reply starts a fresh read. Device replies are handled only while the
 * activity is resumed, since the receiver is registered in onResume and removed in onPause.
 */
package org.zaldalin.urm.screen_linearization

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
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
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
import org.zaldalin.urm.databinding.ActivityLinearizationBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * The linearization table: twenty rows of velocity and deviation, read from the meter row by row,
 * edited and written back. An empty cell is NaN.
 *
 * Frames (the shape of the ultrasonic signal screen's [03 04 …] parameters, one row each):
 * read row n [03 06 00 n] → [03 06 st 00 n v d], write row n [03 06 01 n v d] → [03 06 st 01 n],
 * v and d float32 little-endian; after the last row [02 07] saves. Standard settings of this
 * screen are block 2: [02 08 02] / [02 03 02] → [02 08 st 02] / [02 03 st 02].
 */
class ActivityLinearization : BaseActivity() {

    /**
     * ROWS must match the twenty field pairs in velocityFields and deviationFields, since the
     * loops index both arrays with 0 until ROWS and row numbers go out as a single byte.
     */
    companion object {
        private val TAG = ActivityLinearization::class.java.simpleName
        private const val ROWS = 20
        /**
         * Block number sent as the third byte of the save-as-standard and load-standard commands
         * and checked as the fourth byte of their replies; replies naming another block are
         * ignored here.
         */
        private const val STANDARD_SETTINGS_BLOCK: Byte = 2
    }

    /**
     * Set in onCreate; the lazy field arrays and every UI method read it, so none of them may run
     * before onCreate.
     */
    private lateinit var binding: ActivityLinearizationBinding
    /**
     * Null until onServiceConnected and again after disconnect or onDestroy; every send uses ?. so
     * commands issued while it is null are dropped without error.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Set only when the load-standard menu item is chosen, so that the next completed table read
     * shows the load-success toast; the observer clears it again.
     */
    private var downloadStandard = false

    /**
     * Owns floatTable, the [row][0] velocity and [row][1] deviation values shared by the read
     * path, the UI and the write path, and the events the observers react to.
     */
    private val viewModelActivityLinearization: ViewModelActivityLinearization by viewModels()

    /**
     * Row-ordered views: index n is the velocity field of table row n; built on first use, which
     * must come after binding is set.
     */
    private val velocityFields: Array<EditText> by lazy {
        arrayOf(
            binding.line0V, binding.line1V, binding.line2V, binding.line3V, binding.line4V,
            binding.line5V, binding.line6V, binding.line7V, binding.line8V, binding.line9V,
            binding.line10V, binding.line11V, binding.line12V, binding.line13V, binding.line14V,
            binding.line15V, binding.line16V, binding.line17V, binding.line18V, binding.line19V
        )
    }

    /**
     * Deviation field of each row, in the same index order as velocityFields.
     */
    private val deviationFields: Array<EditText> by lazy {
        arrayOf(
            binding.line0D, binding.line1D, binding.line2D, binding.line3D, binding.line4D,
            binding.line5D, binding.line6D, binding.line7D, binding.line8D, binding.line9D,
            binding.line10D, binding.line11D, binding.line12D, binding.line13D, binding.line14D,
            binding.line15D, binding.line16D, binding.line17D, binding.line18D, binding.line19D
        )
    }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The binder is cast to the service's LocalBinder, so the binding must be to the
            // in-process service, as done in onCreate.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // Starting here means the first row request is sent only once a service reference
            // exists.
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Dispatches on the action string; an action handled here must also be added in
            // makeGattUpdateIntentFilter or it is never delivered.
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
     * A lost connection ends the screen through connFailDialog.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // Intents without the EXTRA_DATA byte array are ignored.
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { bluetoothExchange(it) }
    }

    private fun handleCharacteristicWrite() {
        // Each confirmed write is followed by a read request of the characteristic; replies to
        // commands are parsed from the data that arrives afterwards.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Parses one reply frame and advances whichever exchange it belongs to; the checks are
     * separate ifs, not a chain, and the status byte data[2] of row replies and write
     * acknowledgements is not looked at. Example: [03 06 00 00 05 + 8 value bytes] stores row 5
     * and requests row 6.
     */
    private fun bluetoothExchange(data: ByteArray) {
        // A table row: [03 06 st 00 n v0..v3 d0..d3]
        if (data.size >= 13 && data[0] == 0x03.toByte() && data[1] == 0x06.toByte() && data[3] == 0x00.toByte()) {
            // Bytes are signed, so a row byte of 0x80 or above becomes negative and fails the
            // range check, as does any row from 20 up; such frames are ignored.
            val row = data[4].toInt()
            if (row in 0 until ROWS) {
                // Wraps the 8 value bytes at offset 5; the two relative float reads take velocity
                // and then deviation, so bytes 00 00 80 3F give 1.0.
                val buffer = ByteBuffer.wrap(data, 5, 8).order(ByteOrder.LITTLE_ENDIAN)
                viewModelActivityLinearization.floatTable[row][0] = buffer.float
                viewModelActivityLinearization.floatTable[row][1] = buffer.float
                // Rows 0 to 18 chain to the next request; the reply for row 19 completes the read.
                if (row < ROWS - 1) {
                    tableRowRequest(row + 1)
                } else {
                    viewModelActivityLinearization.onDataDownloaded()
                }
            }
        }

        // A row written: [03 06 st 01 n]
        if (data.size >= 5 && data[0] == 0x03.toByte() && data[1] == 0x06.toByte() && data[3] == 0x01.toByte()) {
            // Acknowledgement of a written row: acks for rows 0 to 18 send the next row (ack 3
            // sends row 4), the ack for row 19 sends the save command, and anything else is
            // ignored.
            val row = data[4].toInt()
            if (row in 0 until ROWS - 1) {
                sendTableRow(row + 1)
            } else if (row == ROWS - 1) {
                saveParameters()
            }
        }

        // Saved: the table is read again
        if (data.size >= 2 && data[0] == 0x02.toByte() && data[1] == 0x07.toByte()) {
            // Rereading after the save refills floatTable and the fields with what the device now
            // holds, and the end of that read makes the controls visible again after sending hid
            // them.
            startBluetoothExchange()
        }

        // Save-as-standard reply for block 2: status byte 0 means success and any other value
        // failure; both outcomes reach the UI through view model events, which bring the controls
        // back.
        if (data.size >= 4 && data[0] == 0x02.toByte() && data[1] == 0x08.toByte() && data[3] == STANDARD_SETTINGS_BLOCK) {
            if (data[2] == 0x00.toByte()) {
                viewModelActivityLinearization.onSettingsSaveAsStandardFinished()
            } else {
                viewModelActivityLinearization.onSettingsSaveAsStandardUnsuccess()
            }
        }

        // Load-standard reply: on success the table is reread so the loaded values appear, and
        // because of downloadStandard the success toast waits for that read; on failure no read
        // follows.
        if (data.size >= 4 && data[0] == 0x02.toByte() && data[1] == 0x03.toByte() && data[3] == STANDARD_SETTINGS_BLOCK) {
            if (data[2] == 0x00.toByte()) {
                startBluetoothExchange()
            } else {
                viewModelActivityLinearization.onSettingsLoadStandardUnsuccess()
            }
        }
    }

    private fun startBluetoothExchange() {
        // Every read, whether after binding, saving or loading, starts again at row 0.
        tableRowRequest(0)
    }

    private fun tableRowRequest(row: Int) {
        // Four-byte request; row is below 20, so toByte keeps its value.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x06, 0x00, row.toByte()))
    }

    private fun sendTableRow(row: Int) {
        // Packs velocity then deviation as little-endian float32; an empty cell goes out as NaN.
        val values = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .putFloat(viewModelActivityLinearization.floatTable[row][0])
            .putFloat(viewModelActivityLinearization.floatTable[row][1])
            .array()
        // Twelve-byte frame: the command header, the row, then the eight value bytes.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x06, 0x01, row.toByte()) + values)
    }

    private fun saveParameters() {
        // Sent only after the ack for the last row, so all twenty rows are written before the
        // save.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x07))
    }

    private fun sendCommandSaveSettingsAsStandard() {
        // Answered through the [02 08 st 02] branch of bluetoothExchange.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x08, STANDARD_SETTINGS_BLOCK))
    }

    private fun sendCommandLoadStandardSettings() {
        // Answered through the [02 03 st 02] branch, which rereads the table on success.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x03, STANDARD_SETTINGS_BLOCK))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLinearizationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Controls stay hidden, with the progress bar shown, until the first full table read
        // completes.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.activity_linearization_title))
        showTitleWithTime()

        // Observers are set up before binding, so they exist before any reply can arrive.
        setupEventObservers()
        setupButtonListeners()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // Reading begins only in onServiceConnected, not here.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context and not exported, so only broadcasts from this app
        // reach it, and only between onResume and onPause.
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged so the pause still completes.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After unbinding, the reference is cleared so later sends are skipped.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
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
        // The action-bar up arrow just closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupEventObservers() {
        // Runs when the full table has been read: shows the controls and fills the fields from
        // floatTable.
        viewModelActivityLinearization.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
            // Only the read that follows a successful load-standard command shows the load-success
            // toast; clearing the flag keeps later rereads from showing it.
            if (downloadStandard) {
                downloadStandard = false
                Toast.makeText(this, getString(R.string.activity_linearization_standard_stgs_load_success), Toast.LENGTH_LONG).show()
            }
        }
        // Each outcome of the standard-settings commands restores the controls that the menu
        // action hid.
        viewModelActivityLinearization.settingsSaveAsStandardFinishedEvent.observe(this) {
            setUserInterfaceVisibility(true)
            Toast.makeText(this, getString(R.string.activity_linearization_save_as_standard_finished_toast_text), Toast.LENGTH_LONG).show()
        }
        viewModelActivityLinearization.settingsSaveAsStandardUnsuccessEvent.observe(this) {
            setUserInterfaceVisibility(true)
            Toast.makeText(this, getString(R.string.activity_linearization_save_as_standard_unsuccess_toast_text), Toast.LENGTH_LONG).show()
        }
        viewModelActivityLinearization.settingsLoadStandardUnsuccessEvent.observe(this) {
            setUserInterfaceVisibility(true)
            Toast.makeText(this, getString(R.string.activity_linearization_load_standard_stgs_unsuccess_toast_text), Toast.LENGTH_LONG).show()
        }
    }

    private fun setupButtonListeners() {
        // The button drawable shows pressed while the confirmation dialog is open and released on
        // either answer.
        binding.sendBtn.setOnClickListener {
            binding.sendBtn.setBackgroundResource(R.drawable.btn_dwn)

            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_linearization_message_title))
            builder.setMessage(getString(R.string.activity_linearization_message_text))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_linearization_accept)) { _, _ ->
                binding.sendBtn.setBackgroundResource(R.drawable.btn_up)
                // saveUI must run first, because sendTableRow reads floatTable, not the fields.
                saveUI()
                setUserInterfaceVisibility(false)
                // Starts the write chain; bluetoothExchange sends rows 1 to 19 on each
                // acknowledgement, then the save, then rereads the table, which shows the controls
                // again.
                sendTableRow(0)
            }
            builder.setNegativeButton(getString(R.string.activity_linearization_decline)) { _, _ ->
                binding.sendBtn.setBackgroundResource(R.drawable.btn_up)
            }
            builder.show()
        }

        binding.settingsBtn.setOnClickListener {
            val settingsMenu = arrayOf(
                getString(R.string.activity_linearization_stgs_btn_save_stgs),
                getString(R.string.activity_linearization_stgs_btn_load_stgs)
            )

            val builder = AlertDialog.Builder(this)
                .setTitle(getString(R.string.activity_linearization_stgs_btn_menu_title))

            // The adapter only recolors each item's text to white; its positions match
            // settingsMenu.
            val adapter = object : ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, settingsMenu) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent)
                    (view as TextView).setTextColor(ContextCompat.getColor(context, R.color.white))
                    return view
                }
            }

            builder.setAdapter(adapter) { _, which ->
                when (which) {
                    // Position 0 saves the current settings as standard, position 1 loads the
                    // standard settings.
                    0 -> {
                        setUserInterfaceVisibility(false)
                        sendCommandSaveSettingsAsStandard()
                    }
                    1 -> {
                        // The flag is set before the command so the toast appears after the reread
                        // that a successful load causes.
                        downloadStandard = true
                        setUserInterfaceVisibility(false)
                        sendCommandLoadStandardSettings()
                    }
                }
            }

            val dialog = builder.create()
            // The title view can only be found once the dialog is showing, so its color and size
            // are set in the show listener.
            dialog.setOnShowListener {
                val titleView = dialog.findViewById<TextView>(android.R.id.title)
                titleView?.apply {
                    setTextColor(ContextCompat.getColor(this@ActivityLinearization, R.color.white))
                    textSize = 20f
                }
            }

            dialog.show()
        }
    }

    private fun displayUI() {
        // Locale.ROOT fixes the decimal point as '.' whatever the phone's locale; with pattern
        // 0.000, 1.5 shows as 1.500 and 0.04567 as 0.046.
        val symbols = DecimalFormatSymbols(Locale.ROOT)
        val format = DecimalFormat("0.000", symbols)
        for (row in 0 until ROWS) {
            val velocity = viewModelActivityLinearization.floatTable[row][0]
            val deviation = viewModelActivityLinearization.floatTable[row][1]
            // NaN cells show as empty fields, matching how saveUI reads empty fields back.
            velocityFields[row].setText(if (velocity.isNaN()) "" else format.format(velocity))
            deviationFields[row].setText(if (deviation.isNaN()) "" else format.format(deviation))
        }
    }

    private fun saveUI() {
        // An empty or unreadable cell is stored as NaN, the empty cell of the table
        for (row in 0 until ROWS) {
            // Strips all whitespace, even inside the number, and accepts a comma as decimal
            // separator: ' 1,25 ' becomes 1.25 and '1 000' becomes 1000.0.
            viewModelActivityLinearization.floatTable[row][0] =
                velocityFields[row].text.toString().replace("\\s+".toRegex(), "").replace(',', '.').toFloatOrNull() ?: Float.NaN
            viewModelActivityLinearization.floatTable[row][1] =
                deviationFields[row].text.toString().replace("\\s+".toRegex(), "").replace(',', '.').toFloatOrNull() ?: Float.NaN
        }
    }

    /**
     * false hides the controls and shows the progress bar, true does the reverse; INVISIBLE keeps
     * the hidden views' layout space so nothing shifts.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        val state = if (visibility) View.VISIBLE else View.INVISIBLE
        binding.velocityTitle.visibility = state
        binding.velocityValue.visibility = state
        binding.space1.visibility = state
        binding.space2.visibility = state
        binding.sendBtn.visibility = state
        binding.settingsBtn.visibility = state
        binding.progressBar.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    /**
     * Cannot be dismissed; confirming disconnects and closes the service connection, returns to
     * ActivityDeviceScan and closes this screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_linearization_message))
        builder.setMessage(getString(R.string.activity_linearization_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_linearization_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()

            val intent = Intent(this, ActivityDeviceScan::class.java)
            // CLEAR_TOP brings an existing ActivityDeviceScan forward and removes the activities
            // above it in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        builder.show()
    }
}

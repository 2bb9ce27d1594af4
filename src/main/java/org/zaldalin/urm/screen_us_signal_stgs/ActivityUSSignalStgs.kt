/*
 * Reads a set of signal parameters, per-channel zeros and impedances from a Bluetooth LE device,
 * shows them in an editable form and writes edited parameters back. Once the bound
 * BluetoothLeService connects, frontendUpdate starts a read chain: each reply that reaches
 * bluetoothExchange through the broadcast receiver stores one value in the ViewModel and sends the
 * next request, until the pulse count reply ends it. Saving runs a similar write chain, threshold
 * level first, and ends by starting the read chain again. The saveDone and downloadStandard flags
 * carry state from a button press to the reply that completes it. The form stays hidden behind a
 * progress bar while a chain runs, and a GATT disconnect sends the user back to the device scan
 * screen.
 */
package org.zaldalin.urm.screen_us_signal_stgs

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
import org.zaldalin.urm.databinding.ActivityUsSignalStgsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Owns the whole exchange for this screen: protocol state lives in the two flags and in the
 * ViewModel, while the service binding and the receiver follow the activity lifecycle.
 */
class ActivityUSSignalStgs : BaseActivity() {

    private lateinit var binding: ActivityUsSignalStgsBinding
    /**
     * Null until onServiceConnected and again after disconnect or onDestroy; every request uses a
     * safe call, so a message sent while it is null is dropped and the chain it belongs to stops
     * there.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Set when the user picks loading the standard settings, and cleared by the dataReadyEvent
     * observer once it has shown the downloaded toast.
     */
    private var downloadStandard = false
    /**
     * Set when a save is confirmed; the pulse count reply that ends a read chain checks it to tell
     * the read-back after a save from an ordinary read.
     */
    private var saveDone = false

    /**
     * Holds every parsed value and the UI events; obtained with viewModels(), so its values
     * outlive configuration changes of this activity.
     */
    private val viewModelActivityUSSignalStgs: ViewModelActivityUSSignalStgs by viewModels()

    /**
     * Casts the binder to the service's LocalBinder to reach the service instance, then starts the
     * first read chain.
     */
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // The form has been hidden since onCreate, and it stays hidden until the chain started
            // here completes.
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // The system calls this when the service connection is lost; every later request
            // becomes a no-op.
            mBluetoothLeService = null
        }
    }

    /**
     * Routes the service's broadcasts by action string; each string must match one added in
     * makeGattUpdateIntentFilter, or that action never reaches this receiver.
     */
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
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
     * Nothing is done here: the exchange starts from onServiceConnected, not from the connection
     * broadcast.
     */
    private fun handleGattConnected() {
    }

    /**
     * A dropped link ends the screen: connFailDialog offers only a button that returns to device
     * scanning.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    /**
     * Service discovery needs no action on this screen; reads and writes go straight through the
     * service.
     */
    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // A broadcast without this extra is ignored, which leaves the current chain waiting.
        val data = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        // Responses are read up to index 8; shorter payloads are zero-padded to that length
        data?.let { bluetoothExchange(if (it.size < 9) it.copyOf(9) else it) }
    }

    private fun handleCharacteristicWrite() {
        // Each completed write is followed by a read of the same characteristic; bluetoothExchange
        // only moves on when data arrives, so both chains advance one step per write-and-read
        // round trip.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Dispatches one reply by its header bytes: indices 0 and 1 select the command group, index 3
     * (and in group 3,4 also index 4) selects the item, and in the save and load replies index 2
     * is a result code where 0 means success. The header values differ between branches, so at
     * most one branch runs per payload, and a payload matching none is ignored. Most branches
     * store a value and send the next request, which is how the read and write sequences chain.
     */
    private fun bluetoothExchange(data: ByteArray) {
        // Reply to frontendUpdate; begins the read chain with the impedance request.
        if (data[0].toInt() == 3 && data[1].toInt() == 7) {
            impedancesRequest()
        }
        // Impedance reply; the read chain continues with the zero of channel 1.
        if (data[0].toInt() == 2 && data[1].toInt() == 6 && data[3].toInt() == 41) {
            // Upper nibbles hold the channel impedances, the lower nibble of byte 5 the total
            val impedanceChannel1 = data[5].toInt() ushr 4 and 0xF
            // The mask removes the sign extension from toInt: data[6] = 0xA3 is -93 as a byte, and
            // (-93 ushr 4) and 0xF gives 0xA, so channel 2 reads 10.
            val impedanceChannel2 = data[6].toInt() ushr 4 and 0xF
            val impedanceChannel3 = data[7].toInt() ushr 4 and 0xF
            // Same byte as channel 1: for data[5] = 0x3A, channel 1 reads 3 and the total reads
            // 10.
            val impedanceTotal = data[5].toInt() and 0xF

            // Stored in the ViewModel only; the form shows these values later in displayUI, after
            // the whole chain has finished.
            viewModelActivityUSSignalStgs.impedanceChannel1.value = impedanceChannel1
            viewModelActivityUSSignalStgs.impedanceChannel2.value = impedanceChannel2
            viewModelActivityUSSignalStgs.impedanceChannel3.value = impedanceChannel3
            viewModelActivityUSSignalStgs.impedanceTotal.value = impedanceTotal

            zero1Request()
        }
        if (data[0].toInt() == 2 && data[1].toInt() == 6 && data[3].toInt() == 19) {
            // Bytes 4 to 7 hold a little-endian IEEE float; the three zero replies differ only in
            // index 3 (19, 20, 21), and each one requests the next.
            val zeroChannel1 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityUSSignalStgs.zeroChannel1.value = zeroChannel1
            zero2Request()
        }
        if (data[0].toInt() == 2 && data[1].toInt() == 6 && data[3].toInt() == 20) {
            val zeroChannel2 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityUSSignalStgs.zeroChannel2.value = zeroChannel2
            zero3Request()
        }
        if (data[0].toInt() == 2 && data[1].toInt() == 6 && data[3].toInt() == 21) {
            val zeroChannel3 = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityUSSignalStgs.zeroChannel3.value = zeroChannel3
            // The last zero reply hands over to the parameter reads, which use group 3,4 with 0 at
            // index 3.
            thresholdLevelRequest()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 0 && data[4].toInt() == 2) {
            // Parameter replies carry a little-endian Int in bytes 5 to 8; a shorter payload
            // relies on the nine-byte padding in handleDataAvailable, so its missing bytes read as
            // zero.
            val thresholdLevel = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8])).order(ByteOrder.LITTLE_ENDIAN).int
            viewModelActivityUSSignalStgs.thresholdLevel.value = thresholdLevel
            // Read order is threshold level, search window, window begin, signal frequency, pulse
            // count; each reply requests the next item.
            searchWindowsRequest()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 0 && data[4].toInt() == 1) {
            val searchWindow = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8])).order(ByteOrder.LITTLE_ENDIAN).int
            viewModelActivityUSSignalStgs.searchWindow.value = searchWindow
            windowBeginRequest()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 0 && data[4].toInt() == 3) {
            val windowBegin = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8])).order(ByteOrder.LITTLE_ENDIAN).int
            viewModelActivityUSSignalStgs.windowBegin.value = windowBegin
            signalFreqRequest()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 0 && data[4].toInt() == 4) {
            val signalFreq = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8])).order(ByteOrder.LITTLE_ENDIAN).int
            // Integer division by 1000, so a device value of 40500 is stored as 40;
            // sendParameterSignalFreq multiplies it back and sends 40000, so the part below 1000
            // does not survive an edit-and-save round trip.
            viewModelActivityUSSignalStgs.signalFreq.value = signalFreq / 1000
            pulseCntRequest()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 0 && data[4].toInt() == 5) {
            val pulseCnt = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8])).order(ByteOrder.LITTLE_ENDIAN).int
            viewModelActivityUSSignalStgs.pulseCnt.value = pulseCnt

            // After a save, the write chain ends with frontendUpdate, so this reply closes the
            // read-back. Clearing saveDone and calling frontendUpdate again runs a second full
            // read, and only that pass reaches onDataDownloaded.
            if (saveDone) {
                saveDone = false
                frontendUpdate()
            }
            else {
                // Ends an ordinary read chain; the form is shown again by the dataReadyEvent
                // observer.
                viewModelActivityUSSignalStgs.onDataDownloaded()
            }
        }
        // Write acknowledgements (index 3 = 1) drive the save chain: the threshold level ack sends
        // the search window, then window begin, signal frequency and pulse count follow, each ack
        // sending the next parameter.
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 1 && data[4].toInt() == 2) {
            sendParameterSearchWindow()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 1 && data[4].toInt() == 1) {
            sendParameterWindowBegin()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 1 && data[4].toInt() == 3) {
            sendParameterSignalFreq()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 1 && data[4].toInt() == 4) {
            sendParameterPulseCnt()
        }
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 1 && data[4].toInt() == 5) {
            // Ack for pulse count, the last parameter: everything is read back from the device so
            // the form reflects what it stored.
            frontendUpdate()
        }
        // Any reply to the signal search command, whatever index 4 holds, only shows a toast; no
        // chain follows.
        if (data[0].toInt() == 3 && data[1].toInt() == 4 && data[3].toInt() == 2) {
            handleSearchSignalCmdCompleted()
        }
        if (data[0].toInt() == 2 && data[1].toInt() == 8 && data[3].toInt() == 3) {
            // Index 2 is the result code, and any nonzero value counts as failure.
            if (data[2] == 0.toByte()) {
                viewModelActivityUSSignalStgs.onSettingsSaveAsStandardFinished()
            }
            else {
                viewModelActivityUSSignalStgs.onSettingsSaveAsStandardUnsuccess()
            }
        }
        if (data[0].toInt() == 2 && data[1].toInt() == 3 && data[3].toInt() == 3) {
            if (data[2] == 0.toByte()) {
                // A successful load is followed by a full read chain so the form shows the loaded
                // values; downloadStandard, set before the load, makes the dataReadyEvent observer
                // add its toast.
                startBluetoothExchange()
            }
            else {
                viewModelActivityUSSignalStgs.onSettingsLoadStandardUnsuccess()
            }
        }
    }

    /**
     * Single entry point for a fresh read, used on service connection and after a successful
     * standard load.
     */
    private fun startBluetoothExchange() {
        frontendUpdate()
    }

    private fun frontendUpdate() {
        // Its reply, matched on 3 and 7 at indices 0 and 1, triggers impedancesRequest.
        val message = byteArrayOf(3, 7, 0)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Read requests in group 3,4 are four bytes with 0 at index 2; bluetoothExchange expects the
     * reply to carry index 2 and the item byte at indices 3 and 4.
     */
    private fun thresholdLevelRequest() {
        val message = byteArrayOf(3, 4, 0, 2)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun searchWindowsRequest() {
        val message = byteArrayOf(3, 4, 0, 1)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun windowBeginRequest() {
        val message = byteArrayOf(3, 4, 0, 3)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun signalFreqRequest() {
        val message = byteArrayOf(3, 4, 0, 4)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun pulseCntRequest() {
        val message = byteArrayOf(3, 4, 0, 5)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Requests in group 2,6 are three bytes; bluetoothExchange expects the third byte back at
     * index 3 of the reply.
     */
    private fun impedancesRequest() {
        val message = byteArrayOf(2, 6, 41)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun zero1Request() {
        val message = byteArrayOf(2, 6, 19)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun zero2Request() {
        val message = byteArrayOf(2, 6, 20)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun zero3Request() {
        val message = byteArrayOf(2, 6, 21)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Starts the save chain. The message is four header bytes followed by the value as a 4-byte
     * little-endian Int, nine bytes in all; for example 300 is sent as 2C 01 00 00, and a null
     * ViewModel value is sent as 0.
     */
    private fun sendParameterThresholdLevel() {
        val message = byteArrayOf(3, 4, 1, 2)
        val thresholdLevel = viewModelActivityUSSignalStgs.thresholdLevel.value
        val thresholdLevelByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(thresholdLevel ?: 0).array()
        mBluetoothLeService?.writeCustomCharacteristic(message + thresholdLevelByteArray)
    }

    private fun sendParameterSearchWindow() {
        val message = byteArrayOf(3, 4, 1, 1)
        val searchWindow = viewModelActivityUSSignalStgs.searchWindow.value
        val searchWindowByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(searchWindow ?: 0).array()
        mBluetoothLeService?.writeCustomCharacteristic(message + searchWindowByteArray)
    }

    private fun sendParameterWindowBegin() {
        val message = byteArrayOf(3, 4, 1, 3)
        val windowBegin = viewModelActivityUSSignalStgs.windowBegin.value
        val windowBeginByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(windowBegin ?: 0).array()
        mBluetoothLeService?.writeCustomCharacteristic(message + windowBeginByteArray)
    }

    private fun sendParameterSignalFreq() {
        val message = byteArrayOf(3, 4, 1, 4)
        // Scales the shown value back up by 1000 before sending; Int multiplication wraps for
        // values above 2,147,483.
        val signalFreq = viewModelActivityUSSignalStgs.signalFreq.value?.times(1000)
        val signalFreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(signalFreq ?: 0).array()
        mBluetoothLeService?.writeCustomCharacteristic(message + signalFreqByteArray)
    }

    private fun sendParameterPulseCnt() {
        val message = byteArrayOf(3, 4, 1, 5)
        val pulseCnt = viewModelActivityUSSignalStgs.pulseCnt.value
        val pulseCntByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(pulseCnt ?: 0).array()
        mBluetoothLeService?.writeCustomCharacteristic(message + pulseCntByteArray)
    }

    /**
     * Three bytes only; its reply is matched by index 3 alone.
     */
    private fun sendCommandSignalSearch() {
        val message = byteArrayOf(3, 4, 2)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendCommandSaveSettingsAsStandard() {
        // The reply is matched on 2,8 with 3 at index 3, and index 2 is read as the result code.
        val message = byteArrayOf(2, 8, 3)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendCommandLoadStandardSettings() {
        val message = byteArrayOf(2, 3, 3) // command_load_standard_settings
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Hides the form first so nothing shows until a read chain completes; the service is bound
     * last, so the exchange can only begin once the views, observers and listeners exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUsSignalStgsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.activity_us_signal_stgs_title))
        showTitleWithTime()

        setupEventObservers()
        setupButtonListeners()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then begins the
        // exchange.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context only while resumed, so replies arriving while
        // paused are not delivered here; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out.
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
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            // receiver hasn't been registered or already unregistered
            Log.e(TAG, "Receiver not registered", e)
        }
        // Copies the edited fields into the ViewModel so edits survive the pause and a recreation
        // of the activity.
        saveUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindService in onCreate; clearing the field turns any later request into a
        // no-op.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Must list exactly the action strings that mGattUpdateReceiver matches, including the one
     * with a different prefix from the others.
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen instead of navigating to a parent activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each observer shows the form again after a chain or command ends; dataReadyEvent also
     * refills every field from the ViewModel.
     */
    private fun setupEventObservers() {
        viewModelActivityUSSignalStgs.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
            // Only the first read after loading the standard settings shows this toast.
            if (downloadStandard) {
                downloadStandard = false
                Toast.makeText(this, getString(R.string.activity_us_signal_stgs_standard_stgs_downloaded), Toast.LENGTH_LONG).show()
            }
        }
        viewModelActivityUSSignalStgs.settingsSaveAsStandardFinishedEvent.observe(this) {
            setUserInterfaceVisibility(true)
            Toast.makeText(this, getString(R.string.activity_us_signal_stgs_saved_as_standard_toast_text), Toast.LENGTH_LONG).show()
        }
        viewModelActivityUSSignalStgs.settingsSaveAsStandardUnsuccessEvent.observe(this) {
            setUserInterfaceVisibility(true)
            Toast.makeText(this, getString(R.string.activity_us_signal_stgs_save_as_standard_unsuccess), Toast.LENGTH_LONG).show()
        }
        viewModelActivityUSSignalStgs.settingsLoadStandardUnsuccessEvent.observe(this) {
            setUserInterfaceVisibility(true)
            Toast.makeText(this, getString(R.string.activity_us_signal_stgs_load_standard_unsuccess), Toast.LENGTH_LONG).show()
        }
    }

    private fun setupButtonListeners() {
        // The button shows its pressed drawable while the non-cancelable dialog is open, and
        // either choice restores it.
        binding.saveBtn.setOnClickListener {
            binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)

            // Create AlertDialog for save confirmation
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_us_signal_stgs_settings_saving_title))
            builder.setMessage(getString(R.string.activity_us_signal_stgs_settings_saving_request))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_us_signal_stgs_accept)) { _, _ ->
                // Accept button clicked
                binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
                // Order matters: saveDone must be set before the chain starts, and saveUI must
                // copy the edited text into the ViewModel before sendParameterThresholdLevel reads
                // it.
                saveDone = true
                saveUI()
                setUserInterfaceVisibility(false)
                sendParameterThresholdLevel()
            }
            builder.setNegativeButton(getString(R.string.activity_us_signal_stgs_decline)) { _, _ ->
                // Decline button clicked
                binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            }
            builder.show()
        }

        // Sends the search command; bluetoothExchange shows a toast when the reply arrives.
        binding.signalSearchBtn.setOnClickListener {
            binding.signalSearchBtn.setBackgroundResource(R.drawable.btn_dwn)
            sendCommandSignalSearch()
        }

        binding.settingsBtn.setOnClickListener {
            // The tapped item is identified by comparing its text with the same string resources,
            // so this array and the when branches must use identical strings.
            val settingsMenu = arrayOf(
                getString(R.string.activity_us_signal_stgs_stgs_btn_save_stgs),
                getString(R.string.activity_us_signal_stgs_stgs_btn_load_stgs)
            )

            val builder = AlertDialog.Builder(this)
                .setTitle(getString(R.string.activity_us_signal_stgs_stgs_btn_menu_title))

            // The adapter exists only to force white item text; the cast relies on
            // simple_list_item_1 having a TextView as its root view.
            val adapter = object : ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, settingsMenu) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent)
                    (view as TextView).setTextColor(ContextCompat.getColor(context, R.color.white))
                    return view
                }
            }

            builder.setAdapter(adapter) { _, which ->
                when (settingsMenu[which]) {
                    getString(R.string.activity_us_signal_stgs_stgs_btn_save_stgs) -> {
                        setUserInterfaceVisibility(false)
                        sendCommandSaveSettingsAsStandard()
                    }
                    getString(R.string.activity_us_signal_stgs_stgs_btn_load_stgs) -> {
                        // Set before the command so the read that follows a successful load can
                        // announce it.
                        downloadStandard = true
                        setUserInterfaceVisibility(false)
                        sendCommandLoadStandardSettings()
                    }
                }
            }

            val dialog = builder.create()
            // The title view exists only once the dialog is shown, hence the show listener; it may
            // be absent, so the style is applied only if it is found.
            dialog.setOnShowListener {
                val titleView = dialog.findViewById<TextView>(android.R.id.title)
                titleView?.apply {
                    setTextColor(ContextCompat.getColor(this@ActivityUSSignalStgs, R.color.white))
                    textSize = 20f
                }
            }

            dialog.show()
        }
    }

    private fun handleSearchSignalCmdCompleted() {
        // Called for the signal search reply; it only notifies and leaves the form and the chains
        // untouched.
        Toast.makeText(this, getString(R.string.activity_us_signal_stgs_signal_search_started), Toast.LENGTH_LONG).show()
    }

    /**
     * Fills every field from the ViewModel, showing 0 for any value not yet read.
     */
    private fun displayUI() {
        binding.thresholdLevelValue.setText((viewModelActivityUSSignalStgs.thresholdLevel.value ?: 0).toString())
        binding.searchWindowValue.setText((viewModelActivityUSSignalStgs.searchWindow.value ?: 0).toString())
        binding.windowBeginValue.setText((viewModelActivityUSSignalStgs.windowBegin.value ?: 0).toString())
        binding.signalFreqValue.setText((viewModelActivityUSSignalStgs.signalFreq.value ?: 0).toString())
        binding.pulseCntValue.setText((viewModelActivityUSSignalStgs.pulseCnt.value ?: 0).toString())

        // Root-locale symbols with a '.' separator keep the output the same on every device
        // locale. The zero is shown multiplied by 1000 with one decimal, so 0.0123456 becomes
        // "12.3" and 1.5 becomes "1,500.0".
        val symbols1 = DecimalFormatSymbols(Locale(""))
        symbols1.decimalSeparator = '.'
        val formattedZeroChannel1 = DecimalFormat("#,##0.0", symbols1).format((viewModelActivityUSSignalStgs.zeroChannel1.value?.toDouble() ?: 0.0) * 1000)
        binding.zeroChannel1Value.setText(formattedZeroChannel1)

        val symbols2 = DecimalFormatSymbols(Locale(""))
        symbols2.decimalSeparator = '.'
        val formattedZeroChannel2 = DecimalFormat("#,##0.0", symbols2).format((viewModelActivityUSSignalStgs.zeroChannel2.value?.toDouble() ?: 0.0) * 1000)
        binding.zeroChannel2Value.setText(formattedZeroChannel2)

        val symbols3 = DecimalFormatSymbols(Locale(""))
        symbols3.decimalSeparator = '.'
        val formattedZeroChannel3 = DecimalFormat("#,##0.0", symbols3).format((viewModelActivityUSSignalStgs.zeroChannel3.value?.toDouble() ?: 0.0) * 1000)
        binding.zeroChannel3Value.setText(formattedZeroChannel3)

        binding.impedanceChannel1Value.setText((viewModelActivityUSSignalStgs.impedanceChannel1.value ?: 0).toString())
        binding.impedanceChannel2Value.setText((viewModelActivityUSSignalStgs.impedanceChannel2.value ?: 0).toString())
        binding.impedanceChannel3Value.setText((viewModelActivityUSSignalStgs.impedanceChannel3.value ?: 0).toString())
        binding.impedanceSumValue.setText((viewModelActivityUSSignalStgs.impedanceTotal.value ?: 0).toString())
    }

    /**
     * Writes back only the five editable parameters; text that is empty or not a valid Int is
     * stored as 0, and zeros and impedances keep the values read from the device.
     */
    private fun saveUI() {
        viewModelActivityUSSignalStgs.thresholdLevel.value = binding.thresholdLevelValue.text.toString().toIntOrNull() ?: 0
        viewModelActivityUSSignalStgs.searchWindow.value = binding.searchWindowValue.text.toString().toIntOrNull() ?: 0
        viewModelActivityUSSignalStgs.windowBegin.value = binding.windowBeginValue.text.toString().toIntOrNull() ?: 0
        viewModelActivityUSSignalStgs.signalFreq.value = binding.signalFreqValue.text.toString().toIntOrNull() ?: 0
        viewModelActivityUSSignalStgs.pulseCnt.value = binding.pulseCntValue.text.toString().toIntOrNull() ?: 0
    }

    /**
     * true shows the form and the settings button and hides the progress bar, while false does the
     * reverse; INVISIBLE rather than GONE keeps the layout from shifting while a chain runs.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        if (visibility) {
            binding.thresholdLevelTitle.visibility = View.VISIBLE
            binding.thresholdLevelValue.visibility = View.VISIBLE
            binding.searchWindowTitle.visibility = View.VISIBLE
            binding.searchWindowValue.visibility = View.VISIBLE
            binding.windowBeginTitle.visibility = View.VISIBLE
            binding.windowBeginValue.visibility = View.VISIBLE
            binding.signalFreqTitle.visibility = View.VISIBLE
            binding.signalFreqValue.visibility = View.VISIBLE
            binding.pulseCntTitle.visibility = View.VISIBLE
            binding.pulseCntValue.visibility = View.VISIBLE
            binding.saveBtn.visibility = View.VISIBLE
            binding.signalSearchBtn.visibility = View.VISIBLE

            binding.impedanceTitle.visibility = View.VISIBLE
            binding.zeroTitle.visibility = View.VISIBLE
            binding.channel1Title.visibility = View.VISIBLE
            binding.impedanceChannel1Value.visibility = View.VISIBLE
            binding.zeroChannel1Value.visibility = View.VISIBLE
            binding.channel2Title.visibility = View.VISIBLE
            binding.impedanceChannel2Value.visibility = View.VISIBLE
            binding.zeroChannel2Value.visibility = View.VISIBLE
            binding.channel3Title.visibility = View.VISIBLE
            binding.impedanceChannel3Value.visibility = View.VISIBLE
            binding.zeroChannel3Value.visibility = View.VISIBLE
            binding.channelsSum.visibility = View.VISIBLE
            binding.impedanceSumValue.visibility = View.VISIBLE

            binding.settingsBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
        else if (!visibility) {
            binding.thresholdLevelTitle.visibility = View.INVISIBLE
            binding.thresholdLevelValue.visibility = View.INVISIBLE
            binding.searchWindowTitle.visibility = View.INVISIBLE
            binding.searchWindowValue.visibility = View.INVISIBLE
            binding.windowBeginTitle.visibility = View.INVISIBLE
            binding.windowBeginValue.visibility = View.INVISIBLE
            binding.signalFreqTitle.visibility = View.INVISIBLE
            binding.signalFreqValue.visibility = View.INVISIBLE
            binding.pulseCntTitle.visibility = View.INVISIBLE
            binding.pulseCntValue.visibility = View.INVISIBLE
            binding.saveBtn.visibility = View.INVISIBLE
            binding.signalSearchBtn.visibility = View.INVISIBLE

            binding.impedanceTitle.visibility = View.INVISIBLE
            binding.zeroTitle.visibility = View.INVISIBLE
            binding.channel1Title.visibility = View.INVISIBLE
            binding.impedanceChannel1Value.visibility = View.INVISIBLE
            binding.zeroChannel1Value.visibility = View.INVISIBLE
            binding.channel2Title.visibility = View.INVISIBLE
            binding.impedanceChannel2Value.visibility = View.INVISIBLE
            binding.zeroChannel2Value.visibility = View.INVISIBLE
            binding.channel3Title.visibility = View.INVISIBLE
            binding.impedanceChannel3Value.visibility = View.INVISIBLE
            binding.zeroChannel3Value.visibility = View.INVISIBLE
            binding.channelsSum.visibility = View.INVISIBLE
            binding.impedanceSumValue.visibility = View.INVISIBLE

            binding.settingsBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Shown on GATT disconnect and non-cancelable, so the only way out is OK, which closes the
     * link and returns to the scan screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_us_signal_stgs_message))
        builder.setMessage(getString(R.string.activity_us_signal_stgs_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_us_signal_stgs_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()

            val intent = Intent(this, ActivityDeviceScan::class.java)
            // CLEAR_TOP reuses an existing scan activity in the task and finishes the activities
            // above it; finish() also ends this one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    companion object {
        /**
         * Log tag taken from the class name.
         */
        private val TAG = ActivityUSSignalStgs::class.java.simpleName
    }
}

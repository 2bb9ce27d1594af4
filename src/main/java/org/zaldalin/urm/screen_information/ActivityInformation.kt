/*
 * Shows a device's information screen by running a request/response chain over a custom BLE
 * characteristic. The activity binds to BluetoothLeService, receives its broadcasts while resumed,
 * and hands each received packet to a background HandlerThread. There, the packet's header bytes
 * select a parser and the next request to write: serial number, software version, two more version
 * strings, CRC, then device time. Parsed values go into ViewModelActivityInformation as LiveData,
 * and each new device time triggers a refresh that formats the values and sets the views on the UI
 * thread. While flagBluetoothExchange is true the time request repeats; the serial-number dialog
 * clears it so the next time reply writes the new serial instead, and the device's acknowledgement
 * restarts the chain.
 */
package org.zaldalin.urm.screen_information

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.text.InputFilter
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
import org.zaldalin.urm.databinding.ActivityInformationBinding
import org.zaldalin.urm.screen_main_display.AuthenticationLevel
import org.zaldalin.urm.screen_main_display.ViewModelConnectionState
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class ActivityInformation: BaseActivity() {
    /**
     * Runs every packet parse and display refresh posted through backgroundHandler; started in
     * onCreate before anything can post, stopped in onDestroy.
     */
    private lateinit var handlerThread: HandlerThread
    private lateinit var backgroundHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handlerThread = HandlerThread("MyHandlerThread")
        handlerThread.start()
        // The looper getter waits until the started thread has prepared its looper, so the handler
        // built from it is ready for posts.
        val looper = handlerThread.looper
        backgroundHandler = Handler(looper)

        binding = ActivityInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = intent

        // A missing extra falls back to ABSENT; a string that names no AuthenticationLevel
        // constant makes valueOf throw IllegalArgumentException.
        val authenticationLevelString = intent.getStringExtra("auth_level") ?: AuthenticationLevel.ABSENT.name
        // Stored level is read later by setUserInterfaceVisibility to decide whether the
        // write-serial button appears.
        AuthenticationLevel.valueOf(authenticationLevelString).apply { viewModelConnectionState.setAuthenticationLevel(this) }

        // Fields stay hidden behind the progress bar until the first time reply arrives.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.activity_information_title))

        showTitleWithTime()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then sends the first
        // request of the chain.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)

        // The urmTime observer is registered before any packet can arrive, so the first time reply
        // already refreshes the display.
        uiStartUpdate()
        setupButtonListeners()

        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        // Fresh creation marks the first run so the following onResume does not start a second
        // exchange alongside the one from onServiceConnected; recreation from saved state keeps
        // the false value that onResume wrote.
        if (savedInstanceState == null) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("firstRun", true)
            editor.apply()
        }

        // True selects polling mode: each time reply requests the time again instead of writing a
        // serial number.
        viewModelActivityInformation.flagBluetoothExchange.value = true
    }

    /**
     * Set from the binder in onServiceConnected and null before and after; every call goes through
     * a safe call, so calls made while it is null do nothing.
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    // Handles various events fired by the Service
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        // The action strings here must match those in makeGattUpdateIntentFilter, or the broadcast
        // never reaches this receiver.
        override fun onReceive(context: Context, intent: Intent) {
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
    }

    /**
     * Losing the connection always ends this screen through the blocking dialog in connFailDialog.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // Packets without the data extra are ignored.
        val receivedData = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        receivedData?.let {
            bluetoothExchange(it)
        }
    }

    private fun handleCharacteristicWrite() {
        // After each write, the characteristic is read back so the device's reply arrives as
        // ACTION_DATA_AVAILABLE and feeds bluetoothExchange.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    private fun bluetoothExchange(receivedData: ByteArray) {
        // Runs off the main thread, which is why results use postValue and the visibility change
        // goes through runOnUiThread.
        backgroundHandler.post {
            // The checks are separate ifs, but their header patterns differ, so one packet matches
            // at most one branch. Reply 03 03 00 carries the serial number in bytes 3 to 18,
            // sixteen bytes decoded as UTF-8; the next request is 03 03 03.
            if ((receivedData[0].toInt() == 3) && (receivedData[1].toInt() == 3) && (receivedData[2].toInt() == 0)) {
                val serialNumber = receivedData.slice(3..18).toByteArray().decodeToString()
                viewModelActivityInformation.serialNumber.postValue(serialNumber)
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x03, 0x03))
            }

            if ((receivedData[0].toInt() == 3) && (receivedData[1].toInt() == 3) && (receivedData[2].toInt() == 3)) {
                // Takes the first dotted number from the payload; for example, "v1.2.3 build"
                // yields "1.2.3", and a payload with no dot-separated digits yields "".
                val regex = Regex("\\d+(\\.\\d+)+")
                val result = regex.find(receivedData.slice(3..<receivedData.size).toByteArray().decodeToString())
                val versionSWER = result?.value ?: ""
                viewModelActivityInformation.versionSWER.postValue(versionSWER)
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x03, 0x02))
            }

            if ((receivedData[0].toInt() == 3) && (receivedData[1].toInt() == 3) && (receivedData[2].toInt() == 2)) {
                // Keeps text up to and including the first ")"; for example, "2.1 (rc) tail"
                // becomes "2.1 (rc)". Without a ")" the whole payload is kept and ")" is appended.
                val versionFWREV = receivedData.slice(3..<receivedData.size).toByteArray().decodeToString()
                    .substringBefore(")") + ")"
                viewModelActivityInformation.versionFWREV.postValue(versionFWREV)
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x03, 0x04))
            }

            if ((receivedData[0].toInt() == 3) && (receivedData[1].toInt() == 3) && (receivedData[2].toInt() == 4)) {
                // Same cut as the previous branch; the next request, 03 11, asks for the CRC.
                val versionTDCVER = receivedData.slice(3..<receivedData.size).toByteArray().decodeToString()
                    .substringBefore(")") + ")"
                viewModelActivityInformation.versionTDCVER.postValue(versionTDCVER)
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x11))
            }

            if ((receivedData[0].toInt() == 3) && (receivedData[1].toInt() == 17)) {
                // The two CRC bytes arrive low byte first and are swapped for display; for
                // example, byte 2 = 0x34 and byte 3 = 0x12 give "12 34".
                val shortByteArray = byteArrayOf(receivedData[3], receivedData[2])
                val crcValue = shortByteArray.joinToString(" ") { String.format("%02X", it) }
                viewModelActivityInformation.crcValue.postValue(crcValue)
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x0F, 0x00))
            }

            if ((receivedData[0].toInt() == 3) && (receivedData[1].toInt() == 15) && (receivedData[2].toInt() == 0)) {
                // Masking with 0xFF turns signed Kotlin bytes into 0 to 255 before shifting, so a
                // byte such as 0x80 does not spread sign bits into the result.
                val unsignedFirstByte = receivedData[3].toInt() and 0xFF
                val unsignedSecondByte = receivedData[4].toInt() and 0xFF
                val unsignedThirdByte = receivedData[5].toInt() and 0xFF
                val unsignedFourthByte = receivedData[6].toInt() and 0xFF

// Вычисляем число seconds (little-endian) с учетом неотрицательности байтов
                val seconds: Int = (unsignedFourthByte shl 24) or
                        (unsignedThirdByte shl 16) or
                        (unsignedSecondByte shl 8) or
                        unsignedFirstByte
                // Example: bytes 3 to 6 = 80 51 01 00 hex give 0x00015180 = 86400 seconds, one day
                // after the Unix epoch.
                val instant = Instant.ofEpochSecond(seconds.toLong())
                viewModelActivityInformation.urmTime.postValue(instant)
                // In polling mode the time is requested again, and the screen is revealed once a
                // full round has completed. Otherwise, the time reply is the point at which a
                // pending serial-number write is sent.
                if ( viewModelActivityInformation.flagBluetoothExchange.value == true) {
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x0F, 0x00))
                    runOnUiThread {
                        setUserInterfaceVisibility(true)
                    }
                } else {
                    // If no bytes are stored, nothing is written and the time request is not
                    // repeated, so the chain stops until onResume restarts it.
                    viewModelActivityInformation.newSerialNumberBytes.value?.let { writeSerialNum(it) }
                }
            }

            // Reply 03 02 acknowledges the serial-number write: polling mode is restored and the
            // whole chain reruns from the serial number, so the display shows the new value.
            if ((receivedData[0].toInt() == 3) && (receivedData[1].toInt() == 2)) {
                viewModelActivityInformation.flagBluetoothExchange.postValue(true)
                startBluetoothExchange()
            }
        }
    }

    private fun startBluetoothExchange() {
        // First request of the chain; its reply is handled by the 03 03 00 branch of
        // bluetoothExchange.
        val byteArray = byteArrayOf(0x03, 0x03, 0x00)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }

    private fun writeSerialNum(utf8Bytes: ByteArray) {
        val serialNumberHeader = byteArrayOf(0x03, 0x02)

        // Packet is the two-byte header followed by the raw serial bytes; for example, "AB12" is
        // sent as 03 02 41 42 31 32.
        val dataToSend = serialNumberHeader + utf8Bytes

        mBluetoothLeService?.writeCustomCharacteristic(dataToSend)
    }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            componentName: ComponentName,
            service: IBinder
        ) {
            // The cast assumes the binder comes from BluetoothLeService's LocalBinder; any other
            // binder throws ClassCastException here.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service

            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // Each new binding starts the exchange from the serial-number request.
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Clearing the reference turns later service calls into no-ops until the service
            // reconnects.
            mBluetoothLeService = null
        }
    }

    override fun onResume() {
        super.onResume()

        // Registered on the application context only between onResume and onPause; NOT_EXPORTED
        // means only broadcasts from this app are delivered.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)

        // Later resumes restart the exchange, because packets arriving while paused were dropped
        // with the receiver unregistered.
        val isFirstRun = sharedPreferences.getBoolean("firstRun", true)
        if (!isFirstRun) {
            startBluetoothExchange()
        }
        sharedPreferences.edit().putBoolean("firstRun", false).apply()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the error is logged instead of crashing.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
        mBluetoothLeService = null

        // quitSafely lets already-posted parses finish, and join waits for the thread to end
        // before destruction completes.
        handlerThread.quitSafely()
        try {
            handlerThread.join()
        } catch (e: InterruptedException) {
            Log.e(TAG, "HandlerThread join interrupted", e)
        }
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
     * Activity-scoped ViewModels, so their LiveData outlives recreation of the activity.
     */
    private val viewModelConnectionState: ViewModelConnectionState by viewModels()
    private val viewModelActivityInformation: ViewModelActivityInformation by viewModels()

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var binding: ActivityInformationBinding

    companion object {
        private val TAG = ActivityInformation::class.java.simpleName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> finish() // Просто завершаем текущую Activity
        }
        // Every menu item is reported as handled, including ones that match no branch.
        return true
    }

    private fun setupButtonListeners() {
        binding.writeSerialNumberBtn.setOnClickListener {
            val dialogView = layoutInflater.inflate(R.layout.edit_text_activity_information_write_serial_number, null)
            val editText = dialogView.findViewById<EditText>(R.id.serial_number_write_area)

            // Each typed or pasted chunk is uppercased and stripped to digits and A to Z; for
            // example, "ab-1" becomes "AB1".
            val inputFilter = InputFilter { source, _, _, _, _, _ ->
                val filteredSource = source.toString()
                    .uppercase()
                    .filter {
                        ( it.isDigit() || it in 'A'..'Z' )
                    }
                filteredSource
            }
            // Sixteen characters matches the sixteen-byte serial field parsed from reply 03 03 00.
            val lengthFilter = InputFilter.LengthFilter(16)
            editText.filters = arrayOf(inputFilter, lengthFilter)

            val writeSerialNumberDialog = AlertDialog.Builder(this).apply {
                setTitle(getString(R.string.activity_information_write_serial_num_user_dialog_title_text))
                setView(dialogView)
                setPositiveButton(getString(R.string.activity_information_write_serial_num_user_dialog_entry)) { _, _ ->
                    val charInput : String = editText.text.toString()
                    // The filter admits only ASCII characters, so the byte count equals the
                    // character count.
                    val utf8Bytes = charInput.toByteArray(Charsets.UTF_8)
                    viewModelActivityInformation.newSerialNumberBytes.value = utf8Bytes

                    // Leaving polling mode makes the next time reply send these bytes; the fields
                    // hide until the acknowledgement reruns the chain.
                    viewModelActivityInformation.flagBluetoothExchange.postValue(false)
                    setUserInterfaceVisibility(false)
                }
                setNegativeButton(getString(R.string.activity_information_write_serial_num_user_dialog_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
            }.create()
            writeSerialNumberDialog.show()
        }
    }

    private fun uiStartUpdate() {
        // Fires on each posted time, which in polling mode is every round trip; the work is moved
        // to the background thread.
        viewModelActivityInformation.urmTime.observe(this@ActivityInformation) {
            backgroundHandler.post {
                val serialNumber = viewModelActivityInformation.serialNumber.value

                val versionUrmDevice = String.format(
                    "%s",
                    viewModelActivityInformation.versionSWER.value
                )

                val appSoftVer: String = try {
                    // If the package cannot be found, an empty version is shown.
                    this.packageManager.getPackageInfo(this.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e(TAG, "Package manager unavailable", e)
                    ""
                }

                val sharedPrefs = getSharedPreferences("settings", MODE_PRIVATE)
                // Language comes from the "settings" preferences and falls back to the device
                // language.
                val storedLang = sharedPrefs.getString("lang", Locale.getDefault().language) ?: ""

                var formattedDate: String
                val locale = Locale(storedLang)
                // Month abbreviations follow the stored language, and the instant is shown in the
                // device's time zone.
                val dateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy HH:mm:ss", locale)
                    .withZone(ZoneId.systemDefault())
                formattedDate = dateTimeFormatter.format(viewModelActivityInformation.urmTime.value)

                val crcTitle = viewModelActivityInformation.crcValue.value

                // View updates must run on the main thread, so only the prepared strings cross
                // back.
                runOnUiThread {
                    binding.serialNumValue.text = serialNumber
                    binding.udevSoftVerValue.text = versionUrmDevice
                    binding.appSoftVerValue.text = appSoftVer
                    binding.urmTimeValue.text = formattedDate
                    binding.crcValue.text = crcTitle
                }
            }
        }
    }

    private fun connFailDialog() {
        val dialog = AlertDialog.Builder(this@ActivityInformation).apply {
            setTitle(getString(R.string.activity_information_message))
            setMessage(getString(R.string.activity_information_connection_failed))
            // Not cancelable, so OK is the only way out: it closes the BLE link and returns to the
            // scan screen.
            setCancelable(false)
            setPositiveButton(getString(R.string.activity_information_ok)) { _, _ ->
                mBluetoothLeService?.disconnect()
                mBluetoothLeService?.close()

                val intent = Intent(this@ActivityInformation, ActivityDeviceScan::class.java).apply {
                    // CLEAR_TOP removes activities above an existing scan screen, so back
                    // navigation does not return to this disconnected screen.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(intent)
                finish()
            }
        }
        dialog.show()
    }

    private fun setUserInterfaceVisibility(onOff: Boolean) {
        when (onOff) {
            true -> {
                binding.serialNumTitle.visibility = View.VISIBLE
                binding.serialNumValue.visibility = View.VISIBLE
                binding.udevSoftVerTitle.visibility = View.VISIBLE
                binding.udevSoftVerValue.visibility = View.VISIBLE
                binding.appSoftVerTitle.visibility = View.VISIBLE
                binding.appSoftVerValue.visibility = View.VISIBLE
                binding.urmTimeTitle.visibility = View.VISIBLE
                binding.urmTimeValue.visibility = View.VISIBLE
                binding.crcTitle.visibility = View.VISIBLE
                binding.crcValue.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE

                // The write button appears only for FACTORY authentication; other levels leave it
                // as it was.
                if (viewModelConnectionState.authenticationLevel.value == AuthenticationLevel.FACTORY) {
                    binding.writeSerialNumberBtn.visibility = View.VISIBLE
                }
            }

            false -> {
                binding.serialNumTitle.visibility = View.INVISIBLE
                binding.serialNumValue.visibility = View.INVISIBLE
                binding.udevSoftVerTitle.visibility = View.INVISIBLE
                binding.udevSoftVerValue.visibility = View.INVISIBLE
                binding.appSoftVerTitle.visibility = View.INVISIBLE
                binding.appSoftVerValue.visibility = View.INVISIBLE
                binding.urmTimeTitle.visibility = View.INVISIBLE
                binding.urmTimeValue.visibility = View.INVISIBLE
                binding.crcTitle.visibility = View.INVISIBLE
                binding.crcValue.visibility = View.INVISIBLE
                // Hiding always hides the write button too, so it reappears only through the
                // FACTORY check above.
                binding.progressBar.visibility = View.VISIBLE
                binding.writeSerialNumberBtn.visibility = View.INVISIBLE
            }
        }
    }
}

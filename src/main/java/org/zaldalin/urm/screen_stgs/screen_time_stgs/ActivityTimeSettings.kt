/*
 * Shows the time reported by a Bluetooth LE device beside the phone's own time, and sets the
 * device clock to the phone clock on request. The activity binds to BluetoothLeService, and each
 * write broadcast is followed by a read whose data arrives through a receiver and is parsed on a
 * background HandlerThread. The device time goes into the view model's urmTime LiveData, whose
 * observer formats both clocks for display. The view model's flagBluetoothExchange flag decides
 * whether a parsed reply leads to another read request (true, repeated polling) or to one time-set
 * write (false, after the synchronize button). The receiver is registered only between onResume
 * and onPause, and the service stays bound until onDestroy.
 */
package org.zaldalin.urm.screen_stgs.screen_time_stgs

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityTimeSettingsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Activity for displaying the time settings and synchronizing time with a connected device.
 */
class ActivityTimeSettings : BaseActivity() {

    private lateinit var binding: ActivityTimeSettingsBinding
    /**
     * Started in onCreate and stopped in onDestroy; backgroundHandler posts all parsing and
     * formatting work to its looper so it stays off the main thread.
     */
    private lateinit var handlerThread: HandlerThread
    private lateinit var backgroundHandler: Handler
    /**
     * Obtained with viewModels(), so urmTime and flagBluetoothExchange outlast configuration
     * changes of this activity.
     */
    private val viewModelActivityTimeSettings: ViewModelActivityTimeSettings by viewModels()
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Null until the service binds and again after disconnect or destroy; every call on it uses a
     * safe call, so a write or read issued while it is null does nothing.
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    companion object {
        private val TAG = ActivityTimeSettings::class.java.simpleName
    }

    /**
     * ServiceConnection for managing the connection to the BluetoothLeService.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        // Casts the binder to BluetoothLeService.LocalBinder to get the service, then sends the
        // first read request so the screen fills without user action.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // Автоматически запускаем обмен данными сразу после подключения
            startBluetoothExchange()
        }

        // Only clears the reference; later safe calls on it do nothing until the service binds
        // again.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * BroadcastReceiver for receiving GATT updates.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Dispatches on the action string; actions not listed in the when block are ignored, and
        // only those added in makeGattUpdateIntentFilter reach this receiver.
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

    private fun handleGattConnected() {
    }

    /**
     * Any disconnect broadcast while the receiver is registered opens a dialog that cannot be
     * cancelled and leads back to the scan screen.
     */
    private fun handleGattDisconnected() {
        // Handle GATT disconnected action
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    /**
     * A broadcast without the byte-array extra is dropped without a reply, so the polling cycle
     * stops until another write or resume restarts it.
     */
    private fun handleDataAvailable(intent: Intent) {
        val originalCharacteristic = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (originalCharacteristic != null) {
            bluetoothExchange(originalCharacteristic)
        }
    }

    /**
     * Each completed write is followed by a read, which closes the loop: write request, write
     * broadcast, read, data broadcast, bluetoothExchange.
     */
    private fun handleCharacteristicWrite() {
        // Read the updated characteristic after writing
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Handles Bluetooth data exchange.
     *
     * @param originalCharacteristic The original characteristic data.
     */
    private fun bluetoothExchange(originalCharacteristic: ByteArray) {
        // Runs on the background thread; UI changes inside go through runOnUiThread, and LiveData
        // is updated with postValue because this is not the main thread.
        backgroundHandler.post {
            // A time reply needs at least 7 bytes: the three header bytes 3, 15, 0 followed by
            // four time bytes.
            if (originalCharacteristic.size >= 7 && originalCharacteristic[0] == 3.toByte() && originalCharacteristic[1] == 15.toByte() && originalCharacteristic[2] == 0.toByte()) {
                // Reads bytes 3 to 6 as a signed little-endian Int of epoch seconds; for example
                // bytes 00 00 00 65 give 0x65000000, which is 1694498816 seconds.
                val timestamp = ByteBuffer.wrap(originalCharacteristic, 3, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .int.toLong()
                val instant = Instant.ofEpochSecond(timestamp)
                viewModelActivityTimeSettings.urmTime.postValue(instant)
                runOnUiThread {
                    setUserInterfaceVisibility(true)
                }
                // While the flag is true each reply sends the same request again, so the device
                // time keeps refreshing for as long as replies arrive.
                if (viewModelActivityTimeSettings.flagBluetoothExchange.value == true) {
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x0F, 0x00))
                } else {
                    // Reached only after the synchronize button set the flag to false; the flag is
                    // set back to true so later replies resume polling, and the button is enabled
                    // again.
                    sendDateToDevice()
                    viewModelActivityTimeSettings.flagBluetoothExchange.postValue(true)
                    runOnUiThread {
                        binding.synchronizeButton.setBackgroundResource(R.drawable.btn_up)
                        binding.synchronizeButton.isClickable = true
                    }
                }
            }
            // Checked independently of the first test; since the third byte is 0 there and 1 here,
            // one frame matches at most one branch, and this one answers a frame starting 3, 15, 1
            // with a new read request.
            if (originalCharacteristic.size >= 3 && originalCharacteristic[0] == 3.toByte() && originalCharacteristic[1] == 15.toByte() && originalCharacteristic[2] == 1.toByte()) {
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x0F, 0x00))
            }
        }
    }

    /**
     * Initiates the Bluetooth data exchange by writing an empty characteristic.
     */
    private fun startBluetoothExchange() {
        // The three-byte frame 3, 15, 0 is the read request that the time-reply parser in
        // bluetoothExchange expects to be answered.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x0F, 0x00))
    }

    /**
     * Sends the current date and time to the connected device.
     */
    private fun sendDateToDevice() {
        // Epoch seconds are narrowed to Int and written little-endian after header 3, 15, 1,
        // mirroring the layout parsed in bluetoothExchange.
        val epochSeconds = Instant.now().epochSecond
        val bytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(epochSeconds.toInt()).array()
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x0F, 0x01, bytes[0], bytes[1], bytes[2], bytes[3]))
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down, this Bundle contains the data it most recently supplied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The thread must be started before its looper is passed to the Handler constructor.
        handlerThread = HandlerThread("MyHandlerThread")
        handlerThread.start()
        backgroundHandler = Handler(handlerThread.looper)
        binding = ActivityTimeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The time views stay hidden and the progress bar shows until the first valid device reply
        // arrives.
        setUserInterfaceVisibility(false)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(getString(R.string.activity_time_settings_title))
        }
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the first exchange starts
        // from onServiceConnected, not from here.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
        uiStartUpdate()
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE)
        // A fresh launch marks firstRun so the first onResume does not also start an exchange that
        // onServiceConnected will start.
        if (savedInstanceState == null) {
            sharedPreferences.edit().putBoolean("firstRun", true).apply()
        }
        // Starting in polling mode means the first reply only displays the device time and never
        // writes the phone time.
        viewModelActivityTimeSettings.flagBluetoothExchange.value = true
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    override fun onResume() {
        super.onResume()
        // Registered on the application context as not exported, so only broadcasts sent from
        // within this app reach the receiver.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        val firstRun = sharedPreferences.getBoolean("firstRun", true)
        // On later resumes, such as returning from the background, the service is already bound,
        // so the exchange has to be restarted here.
        if (!firstRun) {
            startBluetoothExchange()
        }
        sharedPreferences.edit().putBoolean("firstRun", false).apply()
    }

    /**
     * Called when the activity goes into the background.
     */
    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and logged here.
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    /**
     * Called when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
        mBluetoothLeService = null
        // quitSafely lets messages already due finish before the looper stops, and join then
        // blocks the main thread until the background thread ends.
        handlerThread.quitSafely()
        try {
            handlerThread.join()
        } catch (e: InterruptedException) {
            Log.e(TAG, "HandlerThread join interrupted", e)
        }
    }

    /**
     * Called when the back button is pressed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Creates an IntentFilter for GATT updates.
     *
     * @return An IntentFilter with actions for GATT updates.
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
     * @param item The selected menu item.
     * @return Always true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item acts, closing the activity; every item is reported as handled.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    /**
     * Observes the device time and sets up the synchronize button's click listener.
     */
    private fun uiStartUpdate() {
        // The observer runs on the main thread and only hands work to the background thread, which
        // formats both clocks and posts the texts back to the UI.
        viewModelActivityTimeSettings.urmTime.observe(this) { instant ->
            backgroundHandler.post {
                val sharedPref: SharedPreferences = getSharedPreferences("settings", MODE_PRIVATE)
                // The language comes from the settings preference and falls back to the system
                // language; the time zone is always the system default.
                val localeCode = sharedPref.getString("lang", Locale.getDefault().language)
                val locale = Locale(localeCode ?: "")
                val formatter = DateTimeFormatter.ofPattern("d MMM yyyy HH:mm:ss", locale).withZone(ZoneId.systemDefault())
                var formattedDate = formatter.format(viewModelActivityTimeSettings.urmTime.value)
                val formattedDateCurrent = SimpleDateFormat("d MMM yyyy HH:mm:ss", locale).format(Date())
                // Show the phone's time when the device time is 0 to 2 seconds behind it
                if (viewModelActivityTimeSettings.urmTime.value != null && Date().time / 1000 - viewModelActivityTimeSettings.urmTime.value!!.epochSecond in 0..2) {
                    formattedDate = formattedDateCurrent
                }

                runOnUiThread {
                    binding.deviceDateTimeValue.text = formattedDate
                    binding.smartphoneDateTimeValue.text = formattedDateCurrent
                }
            }
        }
        // Pressing the button switches to sync mode; the next parsed reply then writes the phone
        // time, and the button stays disabled and hidden until that happens.
        binding.synchronizeButton.setOnClickListener {
            backgroundHandler.post {
                viewModelActivityTimeSettings.flagBluetoothExchange.postValue(false)
                runOnUiThread {
                    setUserInterfaceVisibility(false)
                    binding.synchronizeButton.isClickable = false
                    binding.synchronizeButton.setBackgroundResource(R.drawable.btn_dwn)
                    binding.deviceDateTimeValue.text = ""
                    binding.smartphoneDateTimeValue.text = ""
                }
            }
        }
    }

    private fun connFailDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.activity_time_settings_message))
        alertDialogBuilder.setMessage(getString(R.string.activity_time_settings_connection_failed))
        alertDialogBuilder.setCancelable(false)
        // Disconnects and closes the service connection, then opens the scan screen;
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing scan screen in the task.
        alertDialogBuilder.setPositiveButton(getString(R.string.activity_time_settings_ok)) { dialog, which ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        alertDialogBuilder.show()
    }

    /**
     * Shows the time views and hides the progress bar, or the reverse.
     *
     * @param visibility True if UI elements should be visible, false otherwise.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        // Hidden views use INVISIBLE so they keep their layout space, while the progress bar uses
        // GONE when the data is shown.
        if (visibility) {
            binding.deviceDateTimeTitle.visibility = View.VISIBLE
            binding.deviceDateTimeValue.visibility = View.VISIBLE
            binding.smartphoneDateTimeTitle.visibility = View.VISIBLE
            binding.smartphoneDateTimeValue.visibility = View.VISIBLE
            binding.synchronizeButton.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } else if (!visibility) {
            binding.deviceDateTimeTitle.visibility = View.INVISIBLE
            binding.deviceDateTimeValue.visibility = View.INVISIBLE
            binding.smartphoneDateTimeTitle.visibility = View.INVISIBLE
            binding.smartphoneDateTimeValue.visibility = View.INVISIBLE
            binding.synchronizeButton.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }
}

/*
 * Runs the main screen for one BLE device. It binds BluetoothLeService, connects with retries and
 * timeouts, asks for a password and writes a 20-byte payload derived from it, then keeps a
 * request/response loop running and posts decoded readings to ViewModelActivityDisplay. Service
 * broadcasts arrive in mGattUpdateReceiver and go to the handle* methods by action; these move
 * bleStage from IDLE through CONNECTING, GATT_CONNECTED, SERVICES_DISCOVERED and AUTHORIZING to
 * READY. Once the device is authorized and an authentication level is known, each frame is decoded
 * on a background HandlerThread and answered with an empty write, and the completed write triggers
 * the next read. Observers set up in uiStartUpdate drive the header views, the warning icons and
 * the authorization outcome, while the settings menu offers screens by authentication level.
 */
package org.zaldalin.urm.screen_main_display

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat

import com.jakewharton.threetenabp.AndroidThreeTen

import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

import kotlin.experimental.xor
import kotlin.math.log10
import kotlin.math.pow

import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityDisplayHeadBinding
import org.zaldalin.urm.screen_calibration.ActivityCalibration
import org.zaldalin.urm.screen_channels_signal_shape.ActivityChannels
import org.zaldalin.urm.screen_information.ActivityInformation
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.ActivityInterfaces
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.InterfaceTypes
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.ServiceTypes
import org.zaldalin.urm.screen_linearization.ActivityLinearization
import org.zaldalin.urm.screen_logs.ActivityLogs
import org.zaldalin.urm.screen_passwords.ActivityPasswords
import org.zaldalin.urm.screen_simulation_test.ActivitySimulationTest
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.screen_stgs.screen_service_stgs.ActivityServiceStgs
import org.zaldalin.urm.screen_stgs.screen_time_stgs.ActivityTimeSettings
import org.zaldalin.urm.screen_stgs_dwnld.ActivitySettingsDownload
import org.zaldalin.urm.screen_testing.menu_testing.ActivityTesting
import org.zaldalin.urm.screen_us_signal_stgs.ActivityUSSignalStgs

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Lifecycle: onCreate binds the service and installs the observers, onResume and onPause register
 * and unregister the broadcast receiver, and onDestroy unbinds the service and stops the
 * background thread.
 */
class ActivityDisplay : BaseActivity() {

    companion object {
        private val TAG = ActivityDisplay::class.java.simpleName
        /**
         * processPassword sets this to one colon-separated segment of the device address at a
         * time, just before calling Translation.main() and reading Translation.command back, so it
         * is overwritten on each pass of that loop.
         */
        lateinit var address: String
        /**
         * Intent extra keys that onCreate reads to get the device name and address.
         */
        const val EXTRAS_DEVICE_NAME = "EXTRAS_DEVICE_NAME"
        const val EXTRAS_DEVICE_ADDRESS = "EXTRAS_DEVICE_ADDRESS"
    }

    private lateinit var binding: ActivityDisplayHeadBinding
    private val viewModelConnectionState: ViewModelConnectionState by viewModels()
    private val viewModelActivityDisplay: ViewModelActivityDisplay by viewModels()
    private lateinit var countDownTimer: CountDownTimer
    private var mDeviceName: String? = null
    private var mDeviceAddress: String? = null
    /**
     * Set to true after a language change and carried through onSaveInstanceState, so the
     * recreated activity starts the exchange without showing the password dialog again.
     */
    private var languageJustChanged = false
    /**
     * Set when the settings button opens the menu, so onResume reopens the menu when the user
     * comes back from a screen chosen in it.
     */
    private var shouldShowMenuOnResume = false
    /**
     * Only one dialog is tracked at a time: each builder dismisses the previous dialog first, and
     * each dismiss listener clears this field.
     */
    private var currentDialog: AlertDialog? = null
    /**
     * Counts connect attempts since the last reset and is compared against maxConnectRetries
     * before each attempt. It is reset when the service binds, when GATT connects and when a frame
     * arrives in the READY state.
     */
    @Volatile private var connectRetryCount = 0
    /**
     * A single background thread, created in onCreate and stopped in onDestroy, on which
     * bluetoothExchange decodes frames one after another in arrival order.
     */
    private lateinit var handlerThread: HandlerThread
    private lateinit var backgroundHandler: Handler
    /**
     * Elapsed-realtime of the last data activity. It is refreshed for every frame handled once
     * authorized, and again by the temperature frame, and the exchange watchdog compares it
     * against EXCHANGE_TIMEOUT_MS.
     */
    @Volatile private var lastExchangeActivityTs = 0L
    /**
     * Last positive volume, written on the background thread. The negative-volume frame subtracts
     * from it, so the total stays null until a positive-volume frame has been decoded.
     */
    private var volumePositiveM3: Float? = null
    private val exchangeWatchdogHandler = Handler(Looper.getMainLooper())
    private val EXCHANGE_TIMEOUT_MS = 5_000L
    // Restarts the request chain when no full data cycle arrived within the timeout
    private val exchangeWatchdogRunnable = object : Runnable {
        override fun run() {
            // Returning without reposting ends the loop once the link leaves READY;
            // handleDataAvailable and onResume start it again.
            if (bleStage != BleStage.READY) return
            val now = SystemClock.elapsedRealtime()
            // Example: last activity at 10 000 ms and now at 15 200 ms give a 5 200 ms gap, which
            // is above 5 000, so an empty write is sent to restart the chain.
            if (now - lastExchangeActivityTs > EXCHANGE_TIMEOUT_MS) {
                Log.w(TAG, "Exchange stalled, restarting chain")
                startBluetoothExchange()
            }
            // The check repeats every 500 ms, so a stall is noticed at most about half a second
            // after the timeout has passed.
            exchangeWatchdogHandler.postDelayed(this, 500L)
        }
    }
    private val connectWatchdogHandler = Handler(Looper.getMainLooper())
    private val WATCHDOG_DELAY_MS = 10_000L
    /**
     * Current position in the connect and authorize sequence. It is written by the handle*
     * methods, the connect watchdog and startBleConnectWithRetry, and the retry logic, both
     * watchdogs and the disconnect handling all branch on it.
     */
    @Volatile private var bleStage: BleStage = BleStage.IDLE
    private enum class BleStage { IDLE, CONNECTING, GATT_CONNECTED, SERVICES_DISCOVERED, AUTHORIZING, READY }
    private var connectWatchdogRunnable: Runnable? = null
    /**
     * Arms a single 10 s timeout for the current connect attempt, cancelling any earlier one
     * first. If GATT has still not connected when it fires (stage still CONNECTING), the stage
     * drops back to IDLE and a new attempt is scheduled, which counts against maxConnectRetries.
     */
    private fun startConnectWatchdog() {
        stopConnectWatchdog()
        connectWatchdogRunnable = Runnable {
            if (bleStage == BleStage.CONNECTING) {
                Log.w(TAG, "Watchdog: connecting timeout, retrying...")
                bleStage = BleStage.IDLE
                startBleConnectWithRetry()
            }
        }
        connectWatchdogHandler.postDelayed(connectWatchdogRunnable!!, WATCHDOG_DELAY_MS)
    }
    /**
     * Cancels the pending connect timeout, if any, and forgets it so the next start begins clean.
     */
    private fun stopConnectWatchdog() {
        connectWatchdogRunnable?.let { connectWatchdogHandler.removeCallbacks(it) }
        connectWatchdogRunnable = null
    }
    private var mBluetoothLeService: BluetoothLeService? = null
    private val maxConnectRetries = 3
    private val retryHandler = Handler(Looper.getMainLooper())
    /**
     * Schedules one connect attempt on the main looper after delayMs. When it runs, it shows the
     * failure dialog once connectRetryCount has reached maxConnectRetries. It does nothing if the
     * service is unbound or the stage is past CONNECTING. Otherwise it marks CONNECTING, arms the
     * watchdog and counts the attempt. Example: after attempts 1, 2 and 3 time out, the fourth
     * call sees a count of 3 and shows connectionFailedDialog.
     */
    private fun startBleConnectWithRetry(delayMs: Long = 0L) {
        retryHandler.postDelayed({
            if (connectRetryCount >= maxConnectRetries) {
                Log.e(TAG, "Max BLE connect retries reached")
                connectionFailedDialog()
                return@postDelayed
            }
            val service = mBluetoothLeService ?: return@postDelayed
            // Prevents a late, already-posted retry from starting a second connection once GATT is
            // connected or further along.
            if (bleStage != BleStage.IDLE && bleStage != BleStage.CONNECTING) return@postDelayed
            bleStage = BleStage.CONNECTING
            startConnectWatchdog()
            connectRetryCount++
            val ok = service.connect(mDeviceAddress)
            Log.d(TAG, "BLE connect attempt $connectRetryCount started=$ok")
            // When the service refuses to start the connection, another attempt follows 1 s later,
            // and that attempt re-arms the watchdog.
            if (!ok) startBleConnectWithRetry(delayMs = 1000L)
        }, delayMs)
    }

    /**
     * Wraps the base context in a configuration whose locale comes from "lang" in the "settings"
     * preferences, falling back to the system language, so resources load in the chosen language
     * from the first inflation.
     */
    override fun attachBaseContext(newBase: Context) {
        val prefs = newBase.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val lang = prefs.getString("lang", Locale.getDefault().language)
        val locale = Locale(lang ?: "")
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        val context = newBase.createConfigurationContext(config)
        super.attachBaseContext(context)
    }

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The binder is cast to the service's LocalBinder. If initialize() reports failure,
            // the failure dialog is shown and no connection is attempted.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null || mBluetoothLeService?.initialize() == false) {
                Log.e(TAG, "BLE initialize failed")
                connectionFailedDialog()
                return
            }
            // A new binding starts with a full retry budget.
            connectRetryCount = 0
            startBleConnectWithRetry(delayMs = 0L)
        }
        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only the reference is dropped; bleStage and the watchdogs are left as they are, and
            // any retry that runs while this is null returns early.
            mBluetoothLeService = null
        }
    }
    /**
     * Registered only between onResume and onPause, so events that arrive while another screen
     * covers this one are not handled here. The action strings match those added in
     * makeGattUpdateIntentFilter.
     */
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" ->
                    handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" ->
                    handleGattDisconnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" ->
                    handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" ->
                    handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" ->
                    handleCharacteristicWrite()
            }
        }
    }
    /**
     * Cancels the connect timeout, resets the retry budget and hides the progress bar; the next
     * stage change comes with the services-discovered broadcast.
     */
    private fun handleGattConnected() {
        stopConnectWatchdog()
        bleStage = BleStage.GATT_CONNECTED
        connectRetryCount = 0
        viewModelConnectionState.setConnected(true, ConnectionStatus.CONNECTED)
        stopProgressBar()
        Log.d(TAG, "GATT connected")
    }
    /**
     * Stops both watchdogs and reports the disconnected state before deciding, from the stage
     * reached, whether to retry or to give up.
     */
    private fun handleGattDisconnected() {
        stopConnectWatchdog()
        Log.w(TAG, "GATT disconnected at stage $bleStage")
        viewModelConnectionState.setConnected(false, ConnectionStatus.DISCONNECTED)
        exchangeWatchdogHandler.removeCallbacks(exchangeWatchdogRunnable)
        // A drop after READY counts as a lost link and offers a return to the scan screen. A drop
        // during setup resets the stage to IDLE and retries. A drop from IDLE only keeps IDLE.
        when (bleStage) {
            BleStage.READY -> forcedDisconnectDialog()
            BleStage.CONNECTING,
            BleStage.GATT_CONNECTED,
            BleStage.SERVICES_DISCOVERED,
            BleStage.AUTHORIZING -> {
                bleStage = BleStage.IDLE
                // The outer 1 s delay plus the default 0 delay inside startBleConnectWithRetry
                // gives one new attempt about a second later.
                retryHandler.postDelayed({ startBleConnectWithRetry() }, 1_000L)
            }
            else -> bleStage = BleStage.IDLE
        }
    }
    /**
     * Begins authorization. Normally it shows a non-cancelable password dialog, prefilled from
     * "password_prefs" when "remember_password" is set (default true). After a language change it
     * skips the dialog and only sends the empty write that starts the exchange.
     */
    private fun handleGattServicesDiscovered() {
        bleStage = BleStage.SERVICES_DISCOVERED
        Log.d(TAG, "GATT services discovered")
        val prefs = getSharedPreferences("password_prefs", MODE_PRIVATE)
        val savedPassword = prefs.getString("saved_password", "")
        val isRemembered = prefs.getBoolean("remember_password", true)
        if (!languageJustChanged) {
            bleStage = BleStage.AUTHORIZING
            val layoutInflater = layoutInflater
            val customLayout = layoutInflater.inflate(R.layout.edit_text_with_padding_without_pwd, null)
            val input = customLayout?.findViewById<EditText>(R.id.dialogEditTextWithoutPwd)
            val rememberCheckBox = customLayout.findViewById<CheckBox>(R.id.dialogRememberPassword)
            if (input != null) {
                input.setText(if (isRemembered) savedPassword else "")
            }
            rememberCheckBox.isChecked = isRemembered
            val titleOfDialog = TextView(this).apply {
                text = context.getString(R.string.activity_display_enter_the_password)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28F)
                setTextColor(Color.WHITE)
            }
            currentDialog?.dismiss()
            currentDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setCustomTitle(titleOfDialog)
                .setMessage(getString(R.string.activity_display_log_warning_message))
                .setView(customLayout)
                .setPositiveButton(getString(R.string.activity_display_accept_password)) { dialog, _ ->
                    val password = input?.text.toString().trim()
                    // Empty or non-digit input closes this dialog and opens a new one through a
                    // recursive call. The new dialog re-reads the saved password, so the rejected
                    // text is not carried over.
                    if (password.isEmpty()) {
                        Toast.makeText(this, getString(R.string.activity_display_error_field_required), Toast.LENGTH_SHORT).show()
                        input?.requestFocus()
                        dialog.dismiss()
                        handleGattServicesDiscovered()
                        return@setPositiveButton
                    }
                    if (!password.all { it.isDigit() }) {
                        Toast.makeText(this, getString(R.string.activity_display_error_digits_only), Toast.LENGTH_SHORT).show()
                        input?.requestFocus()
                        dialog.dismiss()
                        handleGattServicesDiscovered()
                        return@setPositiveButton
                    }
                    // The remember choice is saved before the password is processed, so it is kept
                    // even when processing fails.
                    val editor = prefs.edit()
                    if (rememberCheckBox.isChecked) {
                        editor.putString("saved_password", password)
                        editor.putBoolean("remember_password", true)
                    } else {
                        editor.remove("saved_password")
                        editor.putBoolean("remember_password", false)
                    }
                    editor.apply()
                    // processPassword throws when the number exceeds the unsigned 32-bit range or
                    // the address is null. The error is only logged and nothing is written, so no
                    // authorization reply follows.
                    try {
                        mBluetoothLeService?.writeCustomCharacteristic(processPassword(password))
                    } catch (e: Exception) {
                        Log.e("ERROR", getString(R.string.activity_display_error_password_processing), e)
                    }

                }
                .setNegativeButton(getString(R.string.activity_display_cancel)) { _, _ ->
                    mBluetoothLeService?.disconnect()
                    mBluetoothLeService?.close()
                    finish()
                    currentDialog?.cancel()
                }
                .setOnDismissListener {
                    currentDialog = null
                }
                .show()
        } else startBluetoothExchange()
    }
    /**
     * Applies three checks to the same frame, in order. While authorization is UNDEFINED, the
     * frame is read as ASCII and "Authorized" or "Not authorized" is recorded; any other text
     * changes nothing. Once authorized without a level, it looks for the level frame. Once both
     * are known, it marks READY, refreshes the activity time, restarts the exchange watchdog and
     * hands the frame to bluetoothExchange.
     */
    private fun handleDataAvailable(intent: Intent) {
        val data = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (data != null) {
            if (viewModelConnectionState.authorizationStatus.value == AuthorizationStatus.UNDEFINED) {
                val message = String(data, Charsets.US_ASCII)
                if (message == "Authorized") {
                    viewModelConnectionState.setAuthorized(true, AuthorizationStatus.AUTHORIZED)
                } else if (message == "Not authorized") {
                    viewModelConnectionState.setAuthorized(false, AuthorizationStatus.NOT_AUTHORIZED)
                }
            }
            if (viewModelConnectionState.authorizationStatus.value == AuthorizationStatus.AUTHORIZED && viewModelConnectionState.authenticationLevel.value == AuthenticationLevel.ABSENT) {
                // The level frame starts with bytes 2, 4, 0 and carries the level in byte 4.
                // Values 0, 31, 47 and 63 map to ZERO, USER, SERVICE and FACTORY; any other value
                // leaves the level ABSENT. Example: 02 04 00 xx 2F sets SERVICE. Either way an
                // empty write asks for the next frame.
                val i = data[0].toInt() == 2 && data[1].toInt() == 4 && data[2].toInt() == 0
                if (i) {
                    when (data[4].toInt()) {
                        0 -> viewModelConnectionState.setAuthenticationLevel(AuthenticationLevel.ZERO)
                        31 -> viewModelConnectionState.setAuthenticationLevel(AuthenticationLevel.USER)
                        47 -> viewModelConnectionState.setAuthenticationLevel(AuthenticationLevel.SERVICE)
                        63 -> viewModelConnectionState.setAuthenticationLevel(AuthenticationLevel.FACTORY)
                    }
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
                } else if (!i){
                    mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
                }
            }
            // From here on every frame passes through this branch, so the READY mark, the retry
            // reset and the watchdog restart happen once per frame. Removing the callback before
            // posting it keeps exactly one watchdog loop running.
            if (viewModelConnectionState.authorizationStatus.value == AuthorizationStatus.AUTHORIZED && viewModelConnectionState.authenticationLevel.value != AuthenticationLevel.ABSENT) {
                binding.connectedDevName.text = mDeviceName ?: "-"
                bleStage = BleStage.READY
                connectRetryCount = 0
                lastExchangeActivityTs = SystemClock.elapsedRealtime()
                exchangeWatchdogHandler.removeCallbacks(exchangeWatchdogRunnable)
                exchangeWatchdogHandler.post(exchangeWatchdogRunnable)
                bluetoothExchange(data)
            }
        } else {
            Log.e(TAG, "Received null data")
        }
    }
    // Decodes a device frame by its header bytes and requests the next one
    private fun bluetoothExchange(data: ByteArray)
    {
        // Runs on the background thread, so results are sent with postValue and applied later on
        // the main thread. Each if checks one header independently, reads its fields little-endian
        // from byte 3 on, and sends the empty write that requests the next frame. A header that
        // matches no branch sends nothing, leaving the exchange watchdog to restart the chain.
        // Each branch expects the frame to hold every byte it reads.
        backgroundHandler.post {
            // Header 03 0F 00: bytes 3 to 6 form a little-endian count of seconds since the epoch,
            // with each byte masked to 0..255 before shifting. Example: bytes 00 00 00 01 give
            // 0x01000000, which is 16 777 216 seconds.
            if (data[0].toInt() == 0x03 && data[1].toInt() == 0x0f && data[2].toInt() == 0x00)
        {
            val utcTime = (data[6].toInt() and 0xFF shl 24) or
                    (data[5].toInt() and 0xFF shl 16) or
                    (data[4].toInt() and 0xFF shl 8) or
                    (data[3].toInt() and 0xFF)
            val instant = Instant.ofEpochSecond(utcTime.toLong())
            viewModelActivityDisplay.urmTime.postValue(instant)
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
        }
        // Header 01 00: one float, blended with the previous flow velocity by smoothValue before
        // posting.
        if(data[0].toInt() == 0x01 && data[1].toInt() == 0x00)
    {
        val floatValue = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .float
        val prev = viewModelActivityDisplay.flowVelocity.value
        val smoothed = smoothValue(floatValue, prev)
        viewModelActivityDisplay.flowVelocity.postValue(smoothed)
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 01 13: three floats at bytes 3, 7 and 11, one per channel, each multiplied by 1000;
    // the frame needs at least 15 bytes.
    if (data[0].toInt() == 0x01 &&  data[1].toInt() == 0x13){
        val f1 = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN).float

        val f2 = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
            .order(ByteOrder.LITTLE_ENDIAN).float

        val f3 = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
            .order(ByteOrder.LITTLE_ENDIAN).float
        viewModelActivityDisplay.soundVelChannel1.postValue(f1 * 1000)
        viewModelActivityDisplay.soundVelChannel2.postValue(f2 * 1000)
        viewModelActivityDisplay.soundVelChannel3.postValue(f3 * 1000)
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 01 01: one float, smoothed against the previous liters-per-hour value.
    if (data[0].toInt() == 0x01 && data[1].toInt() == 0x01)
    {
        val floatValue = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .float
        val prev = viewModelActivityDisplay.flowLitersH.value
        val smoothed = smoothValue(floatValue, prev)
        viewModelActivityDisplay.flowLitersH.postValue(smoothed)
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 01 02: one float, smoothed against the previous cubic-meters-per-hour value.
    if (data[0].toInt() == 0x01 && data[1].toInt() == 0x02)
    {
        val floatValue = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .float
        val prev = viewModelActivityDisplay.flowM3H.value
        val smoothed = smoothValue(floatValue, prev)
        viewModelActivityDisplay.flowM3H.postValue(smoothed)
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 01 0D: an 8-byte little-endian signed integer scaled by 2^-32, which is fixed point
    // with 32 fractional bits. Example: raw 0x0000000180000000 is 6 442 450 944, and times 2^-32
    // that gives 1.5.
    if (data[0].toInt() == 0x01 && data[1].toInt() == 0x0d)
    {
        val floatValue = (ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .long.toDouble()) * 2.0.pow(-32)
        volumePositiveM3 = floatValue.toFloat()
        viewModelActivityDisplay.volumePositiveM3.postValue(floatValue.toFloat())
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 01 0E: negative volume in the same fixed-point form. The total is the last positive
    // volume minus this value, and liters are the total times 1000. Example: positive 1.5 and
    // negative 0.25 give a total of 1.25 and 1250 liters. Before any positive frame, both total
    // and liters are posted as null.
    if (data[0].toInt() == 0x01 && data[1].toInt() == 0x0E)
    {
        val floatValue = (ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .long.toDouble()) * 2.0.pow(-32)
        viewModelActivityDisplay.volumeNegativeM3.postValue(floatValue.toFloat())
        val volumeTotalM3 = volumePositiveM3?.minus(floatValue.toFloat())
        viewModelActivityDisplay.volumeTotalM3.postValue(volumeTotalM3)
        viewModelActivityDisplay.volumeLiters.postValue(volumeTotalM3?.times(1000))
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 02 06 with byte 3 equal to 5: a 32-bit little-endian code at bytes 4 to 7, mapped to
    // an interface type. Codes 0, 1, 2 and 4 are known; anything else, 3 included, becomes
    // UNKNOWN.
    if (data[0].toInt() == 0x02 && data[1].toInt() == 0x06 && data[3].toInt() == 0x05)
    {
        val intValue = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7]))
            .order(ByteOrder.LITTLE_ENDIAN).int
        viewModelActivityDisplay.interfaceType.postValue(when (intValue) {
            0 -> InterfaceTypes.OFF
            1 -> InterfaceTypes.FREQ
            2 -> InterfaceTypes.PULSE
            4 -> InterfaceTypes.LOGIC
            else -> InterfaceTypes.UNKNOWN
        })
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Same header with byte 3 equal to 6: only byte 4 is used, read unsigned so 0x80 to 0xFF stay
    // positive. The known codes are 0 and the single bits 1 to 16, so a combination such as 3 maps
    // to UNKNOWN.
    if (data[0].toInt() == 0x02 && data[1].toInt() == 0x06 && data[3].toInt() == 0x06)
    {
        val intValue = data[4].toUByte().toInt()
        viewModelActivityDisplay.serviceType.postValue(when (intValue) {
            0 -> ServiceTypes.OFF
            1 -> ServiceTypes.MBUS
            2 -> ServiceTypes.LORA
            4 -> ServiceTypes.ILOOP
            8 -> ServiceTypes.MODBUS
            16 -> ServiceTypes.SERVICE_INTERFACE
            else -> ServiceTypes.UNKNOWN
        })
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 02 00: a 32-bit little-endian bit mask that the errors observer in uiStartUpdate
    // tests bit group by bit group.
    if (data[0].toInt() == 0x02 && data[1].toInt() == 0x00)
    {
        val intValue = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN).int
        viewModelActivityDisplay.errors.postValue(intValue)
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Headers 01 09, 01 0A and 01 0B each carry one channel's amplitude. The linear value is
    // posted halved, while the dB value is computed from the unhalved float against the default
    // reference.
    if (data[0].toInt() == 0x01 &&  data[1].toInt() == 0x09)
    {
        val floatValue = (ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .float)
        viewModelActivityDisplay.amplChannel1.postValue(floatValue / 2)
        viewModelActivityDisplay.amplChannel1Db.postValue(convertToDb(floatValue))
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
        }
    if (data[0].toInt() == 0x01 &&  data[1].toInt() == 0x0A)
    {
        val floatValue = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN).float
        viewModelActivityDisplay.amplChannel2.postValue(floatValue / 2)
        viewModelActivityDisplay.amplChannel2Db.postValue(convertToDb(floatValue))
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    if (data[0].toInt() == 0x01 &&  data[1].toInt() == 0x0B)
    {
        val floatValue = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN).float
        viewModelActivityDisplay.amplChannel3.postValue(floatValue / 2)
        viewModelActivityDisplay.amplChannel3Db.postValue(convertToDb(floatValue))
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    if (data[0].toInt() == 0x01 &&  data[1].toInt() == 0x11)
    {
        val f1 = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN).float

        val f2 = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
            .order(ByteOrder.LITTLE_ENDIAN).float

        val f3 = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
            .order(ByteOrder.LITTLE_ENDIAN).float

        viewModelActivityDisplay.flowVelChannel1.postValue(f1)
        viewModelActivityDisplay.flowVelChannel2.postValue(f2)
        viewModelActivityDisplay.flowVelChannel3.postValue(f3)
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 01 05: the value is scaled by 1000 before smoothing, so the previous value it is
    // blended with is on the same scale.
    if (data[0].toInt() == 0x01 &&  data[1].toInt() == 0x05)
    {
        val floatValue = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .float
        val prev = viewModelActivityDisplay.soundSpeed.value
        val smoothed = smoothValue(floatValue * 1000, prev)
        viewModelActivityDisplay.soundSpeed.postValue(smoothed)
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    // Header 01 0C: this frame refreshes the activity timestamp on top of the per-frame refresh in
    // handleDataAvailable.
    if (data[0].toInt() == 0x01 &&  data[1].toInt() == 0x0C)
    {
        val floatValue = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .float
        viewModelActivityDisplay.temperature.postValue(floatValue)
        lastExchangeActivityTs = SystemClock.elapsedRealtime()
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
        }}
    /**
     * An empty write is the request that starts or restarts the loop; its completion broadcast
     * leads to a read in handleCharacteristicWrite.
     */
    private fun startBluetoothExchange() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf())
    }
    /**
     * Each completed write is followed by a read whose result comes back as ACTION_DATA_AVAILABLE.
     * Together with the empty write sent after each frame, this forms the request/response loop.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }
    // Builds the 20-byte authorization payload from the password and the device MAC address
    private fun processPassword(enteredPassword: String): ByteArray {
        // The digits are parsed as an unsigned 32-bit number, so 0 to 4294967295 are accepted and
        // larger values throw. Going through a Long keeps values above the Int range positive in
        // the BigInteger.
        val pass = BigInteger.valueOf(enteredPassword.toUInt().toLong())
        // BigInteger.toByteArray is big-endian and adds a leading zero byte when the top bit is
        // set. Dropping the zeros leaves 0 to 4 magnitude bytes. Example: 1000 gives 03 E8, and 0
        // gives an empty array.
        val passwordByte = pass.toByteArray().dropWhile { it == 0.toByte() }.toByteArray()
        val macCommunications = ByteArray(6)
        // The address is split at colons, and each segment goes to Translation through the
        // companion address field. More than six segments would overrun the 6-byte array, and with
        // fewer segments the remaining bytes stay zero.
        val ioList = mDeviceAddress!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in ioList.indices) {
            address = ioList[i]
            Translation.main()
            macCommunications[i] = Translation.command
        }
        // Reverses the magnitude bytes into little-endian order and pads them to four bytes.
        // Example: 03 E8 becomes E8 03 00 00, and an empty array becomes four zeros.
        val ready: ByteArray = when (passwordByte.size) {
            0 -> byteArrayOf(0, 0, 0, 0)
            1 -> byteArrayOf(passwordByte[0], 0, 0, 0)
            2 -> byteArrayOf(passwordByte[1], passwordByte[0], 0, 0)
            3 -> byteArrayOf(passwordByte[2], passwordByte[1], passwordByte[0], 0)
            4 -> byteArrayOf(passwordByte[3], passwordByte[2], passwordByte[1], passwordByte[0])
            else -> throw IllegalArgumentException("passwordByte size must be between 0 and 4")
        }
        // Each stream is 22 bytes long, but only the first 20 bytes of the result are returned.
        val key = ByteArray(22)
        val mackey = ByteArray(22)
        val message = ByteArray(22)
        // Password stream: the four bytes above seed it, and each later byte is the byte four
        // positions back XOR the previous byte. Example with seed E8 03 00 00: byte 4 is E8 xor 00
        // = E8, and byte 5 is 03 xor E8 = EB.
        for (i in 0..21) {
            key[i] = if (i < 4) {
                ready[i]
            } else (key[i - 4] xor key[i - 1])
        }
        // Address stream: the six address bytes seed it, and each later byte XORs the bytes six,
        // one and three positions back.
        for (i in 0..21) {
            mackey[i] = if (i < 6) {
                macCommunications[i]
            } else (mackey[i - 6] xor mackey[i - 1] xor mackey[i - 3])
        }
        // The payload combines the two streams byte by byte with XOR.
        for (i in 0..21) {
            message[i] = mackey[i] xor key[i]
        }
        return byteArrayOf(
            message[0], message[1], message[2], message[3], message[4],
            message[5], message[6], message[7], message[8], message[9],
            message[10], message[11], message[12], message[13], message[14],
            message[15], message[16], message[17], message[18], message[19]
        )
    }
    /**
     * Example: 10 mV against the default 1 mV reference gives 20 dB, and 1 mV gives 0 dB; an input
     * of zero yields negative infinity, and a negative input yields NaN.
     */
    private fun convertToDb(amplitudeMv: Float, referenceMv: Float = 1.0f): Float {
        return 20 * log10(amplitudeMv / referenceMv)
    }
    /**
     * The background handler has to exist before any frame is decoded, and AndroidThreeTen has to
     * be initialized before the time observer formats a date. Binding the service is what starts
     * the connect sequence, through mServiceConnection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handlerThread = HandlerThread("MyHandlerThread").apply { start() }
        backgroundHandler = Handler(handlerThread.looper)
        AndroidThreeTen.init(this)
        binding = ActivityDisplayHeadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // Header controls stay hidden until the isAuthorized observer reports success.
        setUserInterfaceVisibility(false)
        // On a fresh start there is no saved state, so the password dialog is shown.
        languageJustChanged = savedInstanceState?.getBoolean("LANG_CHANGED", false) ?: false
        val intent = intent
        mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME)
        mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS)
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        this.bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
        uiStartUpdate()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("LANG_CHANGED", languageJustChanged)
    }
    /**
     * Registers the receiver on the application context with RECEIVER_NOT_EXPORTED, so only
     * broadcasts sent inside the app reach it.
     */
    override fun onResume() {
        super.onResume()
        try {
            ContextCompat.registerReceiver(
                applicationContext,
                mGattUpdateReceiver,
                makeGattUpdateIntentFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver already registered", e)
        }
        // Reopens the settings menu when returning from a screen chosen in it.
        if (shouldShowMenuOnResume) {
            shouldShowMenuOnResume = false
            createSettingsMenu()
        }
        // Restarts the exchange watchdog that onPause stopped, but only when the link was already
        // READY.
        if (bleStage == BleStage.READY) {
            exchangeWatchdogHandler.removeCallbacks(exchangeWatchdogRunnable)
            exchangeWatchdogHandler.post(exchangeWatchdogRunnable)
        }
    }
    /**
     * Stops the exchange watchdog while another screen is on top, so it does not restart the chain
     * in the meantime; the receiver is also removed, so no frames are handled until onResume.
     */
    override fun onPause() {
        super.onPause()
        exchangeWatchdogHandler.removeCallbacks(exchangeWatchdogRunnable)
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }
    /**
     * Cancels pending connect timeouts and retries before unbinding. quitSafely lets decode tasks
     * already queued finish, and join waits for that on the main thread.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopConnectWatchdog()
        retryHandler.removeCallbacksAndMessages(null)
        unbindService(mServiceConnection)
        mBluetoothLeService = null
        handlerThread.quitSafely()
        try {
            handlerThread.join()
        } catch (e: InterruptedException) {
            Log.e(TAG, "HandlerThread join interrupted", e)
        }
    }
    /**
     * Leaving the screen disconnects from the device and closes the service's connection before
     * finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mBluetoothLeService?.disconnect()
        mBluetoothLeService?.close()
        finish()
    }
    /**
     * Lists the same five actions that mGattUpdateReceiver dispatches on.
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
    private fun uiStartUpdate() {
        viewModelConnectionState.isAuthorized.observe(this) { status ->
            when (status) {
                // Success shows the head fragment, wires the tab buttons and reveals the header;
                // failure shows the wrong-password dialog, which returns to the scan screen.
                true -> {
                    startUserScreen()
                    setUserInterfaceVisibility(true)
                }
                false -> pwdAlert()
                null -> Log.e("Authorization", "Unknown authorization status: $status")
            }
        }
        viewModelConnectionState.isConnected.observe(this) { status ->
            when (status) {
                true -> runOnUiThread { binding.statusDisplay.text =  getString(R.string.activity_display_conection_state_connected) }
                false -> runOnUiThread { binding.statusDisplay.text =  getString(R.string.activity_display_connection_state_disconnected) }
                null -> Log.e("Connection", "Unknown connection status: $status")
            }
        }
        // The saved language is re-read on each update, so month names follow the chosen language,
        // and the time is shown in the phone's zone using the pattern "d MMM HH:mm".
        viewModelActivityDisplay.urmTime.observe(this) { utcTime ->
            val timeTextView = findViewById<TextView>(R.id.time_display)
            val sharedPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE)
            val savedLang = sharedPrefs.getString("lang", Locale.getDefault().language) ?: ""
            val locale = Locale(savedLang)
            val formatter = DateTimeFormatter.ofPattern("d MMM HH:mm", locale).withZone(ZoneId.systemDefault())
            val formattedDate = formatter.format(utcTime)
            runOnUiThread {
                timeTextView.text = formattedDate
            }
        }
        // The mask is tested against three bit sets: one group for the warning icon and text, bit
        // 0x800000 for the notification icon and text, and ErrorMask.ERROR_LOW_BAT for the battery
        // warning. Each indicator is shown when any of its bits is set and hidden otherwise.
        viewModelActivityDisplay.errors.observe(this){ errorMask ->
            if ((errorMask and 0x150F8FFF) != 0) {
                runOnUiThread {
                    binding.warningIcon.visibility = View.VISIBLE
                    binding.warningText.visibility = View.VISIBLE
                }
            } else {
                runOnUiThread {
                    binding.warningIcon.visibility = View.INVISIBLE
                    binding.warningText.visibility = View.INVISIBLE
                }
            }
            if ((errorMask and 0x800000) != 0) {
                runOnUiThread {
                    binding.notificationIcon.visibility = View.VISIBLE
                    binding.notificationText.visibility = View.VISIBLE
                }
            } else {
                runOnUiThread {
                    binding.notificationIcon.visibility = View.INVISIBLE
                    binding.notificationText.visibility = View.INVISIBLE
                }
            }
            if ((errorMask and (ErrorMask.ERROR_LOW_BAT.mask)) != 0) {
                runOnUiThread {
                    binding.batteryLowError.visibility = View.VISIBLE
                }
            } else {
                runOnUiThread {
                    binding.batteryLowError.visibility = View.INVISIBLE
                }
            } }
    }
    @Suppress("unused")
    private fun startTimer() {
        countDownTimer.start()
    }
    @Suppress("unused")
    private fun stopTimer() {
        countDownTimer.cancel()
    }
    @Suppress("unused")
    private fun performAction() {
        currentDialog?.dismiss()
        currentDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.activity_display_connection_error))
            .setMessage(getString(R.string.activity_display_error_connection_failed_retry))
            .setPositiveButton(getString(R.string.activity_display_positive_button)) { _, _ ->
                mBluetoothLeService?.disconnect()
                mBluetoothLeService?.close()
                finish()
            }
            .setOnDismissListener {
                currentDialog = null
            }
            .show()
    }
    /**
     * Shows the head fragment first and wires the three tab buttons to swap the center fragment.
     * The settings button also sets shouldShowMenuOnResume, so the menu reopens after a chosen
     * screen closes.
     */
    private fun startUserScreen() {
        supportFragmentManager.beginTransaction().replace(R.id.main_center, FragmentDisplayHead.newInstance()).commit()
        binding.buttonInfo.setOnClickListener {
            showFragment(FragmentDisplayHead.newInstance(), binding.buttonInfo, binding.buttonGraph, binding.buttonErrors)
        }
        binding.buttonGraph.setOnClickListener {
            showFragment(FragmentDisplayGraph.newInstance(), binding.buttonGraph, binding.buttonInfo, binding.buttonErrors)
        }
        binding.buttonErrors.setOnClickListener {
            showFragment(FragmentDisplayErrors.newInstance(), binding.buttonErrors, binding.buttonInfo, binding.buttonGraph)
        }
        binding.buttonSettings.setOnClickListener {
            shouldShowMenuOnResume = true
            createSettingsMenu()
        }
        supportActionBar?.hide()
    }
    /**
     * Hiding also hides the warning, notification and battery indicators, while showing leaves
     * those to the errors observer.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        if (visibility) {
            binding.statusDisplay.visibility = View.VISIBLE
            binding.timeDisplay.visibility = View.VISIBLE
            binding.buttonInfo.visibility = View.VISIBLE
            binding.buttonGraph.visibility = View.VISIBLE
            binding.buttonErrors.visibility = View.VISIBLE
            binding.buttonGraph.visibility = View.VISIBLE
            binding.buttonSettings.visibility = View.VISIBLE
            binding.connectedDevName.visibility = View.VISIBLE
        } else {
            binding.statusDisplay.visibility = View.INVISIBLE
            binding.timeDisplay.visibility = View.INVISIBLE
            binding.warningIcon.visibility = View.INVISIBLE
            binding.warningText.visibility = View.INVISIBLE
            binding.notificationIcon.visibility = View.INVISIBLE
            binding.notificationText.visibility = View.INVISIBLE
            binding.buttonInfo.visibility = View.INVISIBLE
            binding.buttonGraph.visibility = View.INVISIBLE
            binding.buttonErrors.visibility = View.INVISIBLE
            binding.buttonGraph.visibility = View.INVISIBLE
            binding.buttonSettings.visibility = View.INVISIBLE
            binding.batteryLowError.visibility = View.INVISIBLE
            binding.connectedDevName.visibility = View.INVISIBLE
        }
    }
    /**
     * Shown when authorization fails. Its only button opens the scan screen and finishes this one.
     */
    private fun pwdAlert() {
        currentDialog?.dismiss()
        currentDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.activity_display_wrong_password_title))
            .setMessage(getString(R.string.activity_display_wrong_password_message))
            .setPositiveButton(getString(R.string.activity_display_positive_button)) { _, _ ->
                val intent = Intent(this, ActivityDeviceScan::class.java)
                startActivity(intent)
                finish()
            }
            .setOnDismissListener { currentDialog = null }
            .show()
    }
    /**
     * Replaces the center fragment, gives the pressed tab the down background and gives the other
     * tabs the up background.
     */
    private fun showFragment(fragment: androidx.fragment.app.Fragment, activeButton: TextView, vararg otherButtons: TextView) {
        supportFragmentManager.beginTransaction().replace(R.id.main_center, fragment).commit()
        activeButton.setBackgroundResource(R.drawable.btn_dwn)
        for (button in otherButtons) {
            button.setBackgroundResource(R.drawable.btn_up)
        }
    }
    /**
     * Each authentication level has its own item list; ZERO, ABSENT or an unset level gives an
     * empty menu. The click handler matches the chosen label text against each string resource, so
     * one handler serves every level's order of items.
     */
    private fun createSettingsMenu() {
        val arrayInterfaces: Array<String> = when (viewModelConnectionState.authenticationLevel.value) {
            AuthenticationLevel.USER -> arrayOf(
                getString(R.string.activity_display_menu_item_information),
                getString(R.string.activity_display_menu_item_interfaces),
                getString(R.string.activity_display_menu_item_time),
                getString(R.string.activity_display_menu_item_journals),
                getString(R.string.activity_display_menu_item_simulation_verification),
                getString(R.string.activity_display_menu_item_language_set),
                getString(R.string.activity_display_menu_item_passwords) )
            AuthenticationLevel.SERVICE -> arrayOf(
                getString(R.string.activity_display_menu_item_interfaces),
                getString(R.string.activity_display_menu_item_calibration),
                getString(R.string.activity_display_menu_item_information),
                getString(R.string.activity_display_menu_item_waveform),
                getString(R.string.activity_display_menu_item_testing),
                getString(R.string.activity_display_menu_item_language_set),
                getString(R.string.activity_display_menu_item_passwords))
            AuthenticationLevel.FACTORY -> arrayOf(
                getString(R.string.activity_display_menu_item_interfaces),
                getString(R.string.activity_display_menu_item_waveform),
                getString(R.string.activity_display_menu_item_service),
                getString(R.string.activity_display_menu_item_testing),
                getString(R.string.activity_display_menu_item_time),
                getString(R.string.activity_display_menu_item_information),
                getString(R.string.activity_display_menu_item_simulation_verification),
                getString(R.string.activity_display_menu_item_journals),
                getString(R.string.activity_display_menu_item_ultrasonic_signal_settings),
                getString(R.string.activity_display_menu_item_linearization),
                getString(R.string.activity_display_menu_item_language_set),
                getString(R.string.activity_display_menu_item_passwords),
                getString(R.string.activity_display_menu_item_settings_download) )
            else -> arrayOf() }
        val builder = AlertDialog.Builder(this)
            .setTitle(getString(R.string.activity_display_settings_menu_title))
            .setIcon(R.drawable.ic_round_settings_24)
        // Only the text color of the platform list row is changed, to white.
        val adapter1 = object : ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayInterfaces) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                view.findViewById<TextView>(android.R.id.text1)?.setTextColor(ContextCompat.getColor(context, R.color.white))
                return view
            }
        }
        builder.setAdapter(adapter1) { _, which ->
            val selected = arrayInterfaces[which]
            when (selected) {
                getString(R.string.activity_display_menu_item_information) -> {
                    val intent = Intent(this, ActivityInformation::class.java)
                    // Passes the level name as "auth_level", or null when the level is unset.
                    startActivity(intent.putExtra("auth_level", viewModelConnectionState.authenticationLevel.value?.name))
                }
                getString(R.string.activity_display_menu_item_service) -> {
                    startActivity(Intent(this, ActivityServiceStgs::class.java))
                }
                getString(R.string.activity_display_menu_item_time) -> {
                    startActivity(Intent(this, ActivityTimeSettings::class.java))
                }
                getString(R.string.activity_display_menu_item_testing) -> {
                    startActivity(Intent(this, ActivityTesting::class.java))
                }
                getString(R.string.activity_display_menu_item_interfaces) -> {
                    startActivity(Intent(this, ActivityInterfaces::class.java))
                }
                getString(R.string.activity_display_menu_item_journals) -> {
                    startActivity(Intent(this, ActivityLogs::class.java))
                }
                getString(R.string.activity_display_menu_item_calibration) -> {
                    startActivity(Intent(this, ActivityCalibration::class.java))
                }
                getString(R.string.activity_display_menu_item_waveform) -> {
                    startActivity(Intent(this, ActivityChannels::class.java))
                }
                getString(R.string.activity_display_menu_item_simulation_verification) -> {
                    startActivity(Intent(this, ActivitySimulationTest::class.java))
                }
                getString(R.string.activity_display_menu_item_ultrasonic_signal_settings) -> {
                    startActivity(Intent(this, ActivityUSSignalStgs::class.java))
                }
                getString(R.string.activity_display_menu_item_settings_download) -> {
                    startActivity(Intent(this, ActivitySettingsDownload::class.java).putExtra("device_name", mDeviceName))
                }
                getString(R.string.activity_display_menu_item_linearization) -> {
                    startActivity(Intent(this, ActivityLinearization::class.java))
                }
                getString(R.string.activity_display_menu_item_language_set) -> {
                    showLanguageDialog()
                }
                getString(R.string.activity_display_menu_item_passwords) -> {
                    val intent = Intent(this, ActivityPasswords::class.java)
                    startActivity(intent.putExtra("auth_level", viewModelConnectionState.authenticationLevel.value?.name))
                }}
        }
        val dialog = builder.create()
        // The title view exists only once the dialog is shown, so its color and size are set in
        // the show listener.
        dialog.setOnShowListener {
            val titleView = dialog.findViewById<TextView>(android.R.id.title)
            titleView?.setTextColor(ContextCompat.getColor(this, R.color.white))
            titleView?.setTextSize(20f)
        }
        dialog.show()
    }
    /**
     * Preselects the saved language's index; a code that is not in language_codes gives -1, and
     * then nothing is preselected.
     */
    private fun showLanguageDialog() {
        val languages = resources.getStringArray(R.array.language_names)
        val languageCodes = resources.getStringArray(R.array.language_codes)
        val currentLanguageCode = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("lang", Locale.getDefault().language)
        val currentIndex = languageCodes.indexOf(currentLanguageCode)
        val adapter = ArrayAdapter(this, R.layout.dialog_single_choice_item, languages)
        AlertDialog.Builder(ContextThemeWrapper(this, R.style.CustomAlertDialogTheme))
            .setTitle(getString(R.string.activity_display_menu_item_language_set))
            .setSingleChoiceItems(adapter, currentIndex) { dialog, which ->
                val selectedLangCode = languageCodes[which]
                val prefs = getSharedPreferences("settings", Context.MODE_PRIVATE)
                // Saves the code, sets the "language_changed" flag and applies the locale.
                // languageJustChanged is set before recreate so that onSaveInstanceState hands it
                // to the new instance, which then skips the password dialog in
                // handleGattServicesDiscovered.
                saveLanguage(selectedLangCode)
                prefs.edit().putBoolean("language_changed", true).apply()
                changeAppLocale(this, selectedLangCode)
                languageJustChanged = true
                recreate()
                dialog.dismiss() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun saveLanguage(langCode: String) {
        getSharedPreferences("settings", MODE_PRIVATE)
            .edit()
            .putString("lang", langCode)
            .apply()
    }

    /**
     * On API 33 and above the per-app locale is set through AppCompatDelegate; below that, the
     * context's resources are updated directly. In both cases recreate and attachBaseContext later
     * apply the saved language.
     */
    private fun changeAppLocale(context: Context, langCode: String) {
        val locale = Locale(langCode)
        Locale.setDefault(locale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val localeList = LocaleListCompat.forLanguageTags(langCode)
            AppCompatDelegate.setApplicationLocales(localeList)
        }else {
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        }
    }

    /**
     * Shown when the link drops after READY. Its button disconnects, closes the connection and
     * opens the scan screen, where CLEAR_TOP removes activities above an existing scan screen.
     */
    private fun forcedDisconnectDialog() {
        currentDialog?.dismiss()
        currentDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.activity_display_connection_error))
            .setMessage(getString(R.string.activity_display_error_device_connection_lost))
            .setPositiveButton(getString(R.string.activity_display_positive_button)) { _, _ ->
                mBluetoothLeService?.disconnect()
                mBluetoothLeService?.close()
                val intent = Intent(this, ActivityDeviceScan::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
                finish()
            }
            .setOnDismissListener { currentDialog = null }
            .show()
    }

    /**
     * Shown when BLE initialization fails or the retry budget runs out; it leaves through the same
     * path as forcedDisconnectDialog.
     */
    private fun connectionFailedDialog() {
        currentDialog?.dismiss()
        currentDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(getString(R.string.activity_display_connection_error))
            .setMessage(getString(R.string.activity_display_error_connection_failed))
            .setPositiveButton(getString(R.string.activity_display_positive_button)) { _, _ ->
                mBluetoothLeService?.disconnect()
                mBluetoothLeService?.close()
                val intent = Intent(this, ActivityDeviceScan::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
                finish()
            }
            .setOnDismissListener { currentDialog = null }
            .show()
    }

    /**
     * Called on GATT connect, once the connection attempt has succeeded.
     */
    private fun stopProgressBar() {
        binding.progressBar.visibility = View.GONE
    }

    // Exponential smoothing of consecutive readings
    private fun smoothValue(newValue: Float, oldValue: Float?, alpha: Float = 0.2f): Float {
        // alpha weights the new reading, and a first reading with no previous value passes through
        // unchanged. Example: previous 10 and new 20 give 0.2·20 + 0.8·10 = 12.
        return if (oldValue == null) newValue else alpha * newValue + (1 - alpha) * oldValue
    }
}

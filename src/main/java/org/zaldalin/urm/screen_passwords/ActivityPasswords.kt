/*
 * Shows and changes up to three numeric passwords (user, service and factory) kept on a device
 * reached through BluetoothLeService. How many are shown depends on the authentication level
 * passed in the launching intent. Once the service is bound, it requests each password the level
 * allows in turn, with one write-then-read round trip per password; bluetoothExchange parses each
 * reply and then calls onDataDownloaded on the view model, and the fields appear when its
 * dataReadyEvent fires. A change is sent only after the user confirms it. A zero status reply
 * triggers a save command, and the save reply restarts the whole read sequence. Typed values
 * survive pause and resume through the view model, and a GATT disconnect sends the user back to
 * device scanning.
 */
package org.zaldalin.urm.screen_passwords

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
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityPasswordsBinding
import org.zaldalin.urm.screen_main_display.AuthenticationLevel
import org.zaldalin.urm.screen_main_display.ViewModelConnectionState
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

class ActivityPasswords : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPasswordsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The level arrives as an enum name string, and a missing extra falls back to ABSENT.
        // Under ABSENT neither displayUI nor the visible branch of setUserInterfaceVisibility does
        // anything, so only the progress bar shows. A string that is not an enum name makes
        // valueOf throw.
        val authLevel = intent.getStringExtra("auth_level") ?: AuthenticationLevel.ABSENT.name
        viewModelConnectionState.setAuthenticationLevel(AuthenticationLevel.valueOf(authLevel))

        // Fields stay hidden behind the progress bar until the first download finishes; the
        // observer set up below reveals them.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_passwords_activity_title)

        showTitleWithTime()

        setupEventObservers()
        setupButtonListeners()

        // BIND_AUTO_CREATE starts the service if needed. The read sequence begins in
        // onServiceConnected, not here, because mBluetoothLeService is still null at this point.
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()

        // Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app arrive. It is added on every resume and removed on every pause, so replies
        // that arrive while paused are not seen.
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Restores the text saved by saveUI in onPause, so typed but unsent values survive pause
        // and resume.
        displayUI()
    }

    override fun onPause() {
        super.onPause()

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the exception is logged and ignored so that saveUI still runs.
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }

        saveUI()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with bindService in onCreate; clearing the reference makes later sends do nothing.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    /**
     * Maps each GATT broadcast action to a handler. Only actions listed in
     * makeGattUpdateIntentFilter reach it, and an intent with no action is ignored.
     */
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let { action ->
                when (action) {
                    "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                    "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
                    "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                    "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                    "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
                }
            }
        }
    }

    private fun handleGattConnected() {
    }

    /**
     * The screen cannot recover a lost link itself; the dialog leads back to device scanning.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    /**
     * Payloads without the EXTRA_DATA byte array are dropped.
     */
    private fun handleDataAvailable(intent: Intent) {
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { data ->
            bluetoothExchange(data)
        }
    }

    /**
     * Every request is a write followed by a read. Once a write to the custom characteristic
     * completes, the device's reply is fetched by reading it back, and the result returns as
     * ACTION_DATA_AVAILABLE.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Must list the same action strings that onReceive matches; an action left out here is never
     * delivered.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
            addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
            addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
            addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
            addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        }
    }

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The cast assumes the binder is the service's LocalBinder.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }

            // Starts the read chain: the user password first, then the service and factory
            // passwords depending on the level.
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Up navigation finishes the activity, and every item is reported as handled by returning
     * true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    private fun setupEventObservers() {
        // Runs after a download completes. It shows the fields the level permits and fills them
        // from the view model.
        viewModelActivityPasswords.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }

    /**
     * The three buttons behave alike and differ only in their field, button and send method.
     * toUIntOrNull accepts only plain digits from 0 to 4294967295, so empty text, a minus sign or
     * a larger number takes the toast branch.
     */
    private fun setupButtonListeners() {
        binding.userPwdChangeBtn.setOnClickListener {
            val newPwd = binding.userPwdValue.text.toString().toUIntOrNull()
            if (newPwd != null) {
                // The pressed drawable stays on while the dialog is open. The dialog cannot be
                // cancelled, so one of its two buttons always restores btn_up.
                binding.userPwdChangeBtn.setBackgroundResource(R.drawable.btn_dwn)

                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.activity_passwords_pwd_change_dialog_title))
                builder.setMessage(getString(R.string.activity_passwords_pwd_change_dialog_apply_request_question_text))
                builder.setCancelable(false)

                builder.setPositiveButton(getString(R.string.activity_passwords_pwd_change_dialog_accept)) { _, _ ->
                    sendNewUserPwd(newPwd)
                    binding.userPwdChangeBtn.setBackgroundResource(R.drawable.btn_up)

                    // Fields hide and the progress bar shows until the device replies.
                    // bluetoothExchange then either shows the fields again on a non-zero status,
                    // or re-reads every password after the save reply.
                    setUserInterfaceVisibility(false)
                }

                builder.setNegativeButton(getString(R.string.activity_passwords_pwd_change_dialog_decline)) { _, _ ->
                    binding.userPwdChangeBtn.setBackgroundResource(R.drawable.btn_up)
                }

                builder.show()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.activity_passwords_pwd_change_dialog_pwd_range_toast_text),
                    Toast.LENGTH_LONG
                ).show()

                // Shows the pressed drawable for 500 ms as a reject cue, then restores btn_up
                // unless lifecycleScope has been cancelled by then.
                lifecycleScope.launch {
                    binding.userPwdChangeBtn.setBackgroundResource(R.drawable.btn_dwn)
                    delay(500)
                    if (isActive) {
                        binding.userPwdChangeBtn.setBackgroundResource(R.drawable.btn_up)
                    }
                }
            }
        }

        binding.servicePwdChangeBtn.setOnClickListener {
            val newPwd = binding.servicePwdValue.text.toString().toUIntOrNull()
            if (newPwd != null) {
                binding.servicePwdChangeBtn.setBackgroundResource(R.drawable.btn_dwn)

                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.activity_passwords_pwd_change_dialog_title))
                builder.setMessage(getString(R.string.activity_passwords_pwd_change_dialog_apply_request_question_text))
                builder.setCancelable(false)

                builder.setPositiveButton(getString(R.string.activity_passwords_pwd_change_dialog_accept)) { _, _ ->
                    sendNewServicePwd(newPwd)
                    binding.servicePwdChangeBtn.setBackgroundResource(R.drawable.btn_up)

                    setUserInterfaceVisibility(false)
                }

                builder.setNegativeButton(getString(R.string.activity_passwords_pwd_change_dialog_decline)) { _, _ ->
                    binding.servicePwdChangeBtn.setBackgroundResource(R.drawable.btn_up)
                }

                builder.show()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.activity_passwords_pwd_change_dialog_pwd_range_toast_text),
                    Toast.LENGTH_LONG
                ).show()

                lifecycleScope.launch {
                    binding.servicePwdChangeBtn.setBackgroundResource(R.drawable.btn_dwn)
                    delay(500)
                    if (isActive) {
                        binding.servicePwdChangeBtn.setBackgroundResource(R.drawable.btn_up)
                    }
                }
            }
        }

        binding.factoryPwdChangeBtn.setOnClickListener {
            val newPwd = binding.factoryPwdValue.text.toString().toUIntOrNull()
            if (newPwd != null) {
                binding.factoryPwdChangeBtn.setBackgroundResource(R.drawable.btn_dwn)

                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.activity_passwords_pwd_change_dialog_title))
                builder.setMessage(getString(R.string.activity_passwords_pwd_change_dialog_apply_request_question_text))
                builder.setCancelable(false)

                builder.setPositiveButton(getString(R.string.activity_passwords_pwd_change_dialog_accept)) { _, _ ->
                    sendNewFactoryPwd(newPwd)
                    binding.factoryPwdChangeBtn.setBackgroundResource(R.drawable.btn_up)

                    setUserInterfaceVisibility(false)
                }

                builder.setNegativeButton(getString(R.string.activity_passwords_pwd_change_dialog_decline)) { _, _ ->
                    binding.factoryPwdChangeBtn.setBackgroundResource(R.drawable.btn_up)
                }

                builder.show()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.activity_passwords_pwd_change_dialog_pwd_range_toast_text),
                    Toast.LENGTH_LONG
                ).show()

                lifecycleScope.launch {
                    binding.factoryPwdChangeBtn.setBackgroundResource(R.drawable.btn_dwn)
                    delay(500)
                    if (isActive) {
                        binding.factoryPwdChangeBtn.setBackgroundResource(R.drawable.btn_up)
                    }
                }
            }
        }
    }

    /**
     * Copies field text into the view model. Text that is not a valid UInt, including empty text,
     * is stored as null and shown again as empty text by displayUI.
     */
    private fun saveUI() {
        viewModelActivityPasswords.userPwd.value = binding.userPwdValue.text.toString().toUIntOrNull()
        viewModelActivityPasswords.servicePwd.value = binding.servicePwdValue.text.toString().toUIntOrNull()
        viewModelActivityPasswords.factoryPwd.value = binding.factoryPwdValue.text.toString().toUIntOrNull()
    }

    /**
     * Fills fields cumulatively by level: USER fills one, SERVICE two and FACTORY all three.
     * ABSENT or a null level leaves every field untouched.
     */
    private fun displayUI() {
        when (viewModelConnectionState.authenticationLevel.value) {
            AuthenticationLevel.USER -> {
                binding.userPwdValue.setText(viewModelActivityPasswords.userPwd.value?.toString() ?: "")
            }
            AuthenticationLevel.SERVICE -> {
                binding.userPwdValue.setText(viewModelActivityPasswords.userPwd.value?.toString() ?: "")
                binding.servicePwdValue.setText(viewModelActivityPasswords.servicePwd.value?.toString() ?: "")
            }
            AuthenticationLevel.FACTORY -> {
                binding.userPwdValue.setText(viewModelActivityPasswords.userPwd.value?.toString() ?: "")
                binding.servicePwdValue.setText(viewModelActivityPasswords.servicePwd.value?.toString() ?: "")
                binding.factoryPwdValue.setText(viewModelActivityPasswords.factoryPwd.value?.toString() ?: "")
            }
            else -> {}
        }
    }

    /**
     * With true, shows the views of the current level and hides the progress bar; views above the
     * level become INVISIBLE rather than GONE, so the layout keeps their space. With false, hides
     * all nine views and shows the progress bar. A true call under ABSENT or a null level changes
     * nothing, so the progress bar stays.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        if (visibility) {
            when (viewModelConnectionState.authenticationLevel.value) {
                AuthenticationLevel.USER -> {
                    binding.userPwdTitle.visibility = View.VISIBLE
                    binding.userPwdValue.visibility = View.VISIBLE
                    binding.userPwdChangeBtn.visibility = View.VISIBLE
                    binding.servicePwdTitle.visibility = View.INVISIBLE
                    binding.servicePwdValue.visibility = View.INVISIBLE
                    binding.servicePwdChangeBtn.visibility = View.INVISIBLE
                    binding.factoryPwdTitle.visibility = View.INVISIBLE
                    binding.factoryPwdValue.visibility = View.INVISIBLE
                    binding.factoryPwdChangeBtn.visibility = View.INVISIBLE

                    binding.progressBar.visibility = View.GONE
                }
                AuthenticationLevel.SERVICE -> {
                    binding.userPwdTitle.visibility = View.VISIBLE
                    binding.userPwdValue.visibility = View.VISIBLE
                    binding.userPwdChangeBtn.visibility = View.VISIBLE
                    binding.servicePwdTitle.visibility = View.VISIBLE
                    binding.servicePwdValue.visibility = View.VISIBLE
                    binding.servicePwdChangeBtn.visibility = View.VISIBLE
                    binding.factoryPwdTitle.visibility = View.INVISIBLE
                    binding.factoryPwdValue.visibility = View.INVISIBLE
                    binding.factoryPwdChangeBtn.visibility = View.INVISIBLE

                    binding.progressBar.visibility = View.GONE
                }
                AuthenticationLevel.FACTORY -> {
                    binding.userPwdTitle.visibility = View.VISIBLE
                    binding.userPwdValue.visibility = View.VISIBLE
                    binding.userPwdChangeBtn.visibility = View.VISIBLE
                    binding.servicePwdTitle.visibility = View.VISIBLE
                    binding.servicePwdValue.visibility = View.VISIBLE
                    binding.servicePwdChangeBtn.visibility = View.VISIBLE
                    binding.factoryPwdTitle.visibility = View.VISIBLE
                    binding.factoryPwdValue.visibility = View.VISIBLE
                    binding.factoryPwdChangeBtn.visibility = View.VISIBLE

                    binding.progressBar.visibility = View.GONE
                }
                else -> {}
            }
        } else if (!visibility) {
            binding.userPwdTitle.visibility = View.INVISIBLE
            binding.userPwdValue.visibility = View.INVISIBLE
            binding.userPwdChangeBtn.visibility = View.INVISIBLE
            binding.servicePwdTitle.visibility = View.INVISIBLE
            binding.servicePwdValue.visibility = View.INVISIBLE
            binding.servicePwdChangeBtn.visibility = View.INVISIBLE
            binding.factoryPwdTitle.visibility = View.INVISIBLE
            binding.factoryPwdValue.visibility = View.INVISIBLE
            binding.factoryPwdChangeBtn.visibility = View.INVISIBLE

            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Every download starts with the user password, and each reply in bluetoothExchange decides
     * the next request.
     */
    private fun startBluetoothExchange() {
        userPwdRequest()
    }

    // Password replies carry the value as a little-endian 32-bit integer in bytes 4..7.
    private fun bluetoothExchange(data: ByteArray) {
        // A reply that starts with 02 06 and has 0x2C in byte 3 is the user password; byte 2 is
        // not checked. Example: bytes 4..7 of D2 04 00 00 give 0x000004D2 = 1234. toUInt keeps the
        // bit pattern, so FF FF FF FF gives 4294967295 rather than -1.
        if (data.size >= 8 && data[0] == 0x2.toByte() && data[1] == 0x6.toByte() && data[3] == 0x2C.toByte()) {
            viewModelActivityPasswords.userPwd.value = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .int
                .toUInt()
            // The chain continues only while the level allows more: SERVICE and FACTORY go on to
            // the service password, while USER ends here.
            if (viewModelConnectionState.authenticationLevel.value in listOf(
                    AuthenticationLevel.SERVICE,
                    AuthenticationLevel.FACTORY)) {
                servicePwdRequest()
            } else {
                viewModelActivityPasswords.onDataDownloaded()
            }
        }

        if (data.size >= 8 && data[0] == 0x2.toByte() && data[1] == 0x6.toByte() && data[3] == 0x2D.toByte()) {
            viewModelActivityPasswords.servicePwd.value = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .int
                .toUInt()
            // Only FACTORY goes on to the factory password; SERVICE ends here.
            if (viewModelConnectionState.authenticationLevel.value in listOf(
                    AuthenticationLevel.FACTORY)) {
                factoryPwdRequest()
            } else {
                viewModelActivityPasswords.onDataDownloaded()
            }
        }

        // The factory password is always the last link of the chain.
        if (data.size >= 8 && data[0] == 0x2.toByte() && data[1] == 0x6.toByte() && data[3] == 0x2B.toByte()) {
            viewModelActivityPasswords.factoryPwd.value = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .int
                .toUInt()
            viewModelActivityPasswords.onDataDownloaded()
        }

        // This is the reply to a password write (02 04 03), where byte 3 is a status. 0 prompts
        // the save command. Any other value shows the not-applied toast and re-shows the fields
        // that were hidden when the dialog was accepted.
        if (data.size >= 4 && data[0] == 0x2.toByte() && data[1] == 0x4.toByte() && data[2] == 0x3.toByte()) {
            if (data[3] == 0x0.toByte()) {
                saveParameters()
            } else {
                Toast.makeText(
                    this,
                    this.getString(R.string.activity_passwords_new_pwd_not_applied_toast_text),
                    Toast.LENGTH_LONG
                ).show()
                setUserInterfaceVisibility(true)
            }
        }

        // This is the reply to the save command (02 07). After the success toast the full read
        // chain runs again, so the fields end up holding the values read back from the device.
        if (data.size >= 2 && data[0] == 0x2.toByte() && data[1] == 0x7.toByte()) {
            Toast.makeText(
                this,
                this.getString(R.string.activity_passwords_new_pwd_successfully_applied_toast_text),
                Toast.LENGTH_LONG
            ).show()

            startBluetoothExchange()
        }
    }

    /**
     * A three-byte read request whose last byte selects the password, matching byte 3 of the reply
     * tested in bluetoothExchange.
     */
    private fun userPwdRequest() {
        val message = byteArrayOf(0x02, 0x06, 0x2C)

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun servicePwdRequest() {
        val message = byteArrayOf(0x02, 0x06, 0x2D)

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun factoryPwdRequest() {
        val message = byteArrayOf(0x02, 0x06, 0x2B)

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Builds 02 04 03, then the same selector byte used for reading, then the value as 4
     * little-endian bytes, 8 bytes in all. Example: 1234u becomes 02 04 03 2C D2 04 00 00. toInt
     * keeps the bit pattern, so values above Int.MAX_VALUE still go out as their unsigned bytes.
     */
    private fun sendNewUserPwd(userPwd: UInt) {
        val bytes = ByteBuffer.allocate(Int.SIZE_BYTES)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(userPwd.toInt())
            .array()

        val message = byteArrayOf(0x02, 0x04, 0x03, 0x2C) + bytes

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendNewServicePwd(servicePwd: UInt) {
        val bytes = ByteBuffer.allocate(Int.SIZE_BYTES)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(servicePwd.toInt())
            .array()

        val message = byteArrayOf(0x02, 0x04, 0x03, 0x2D) + bytes

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun sendNewFactoryPwd(factoryPwd: UInt) {
        val bytes = ByteBuffer.allocate(Int.SIZE_BYTES)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(factoryPwd.toInt())
            .array()

        val message = byteArrayOf(0x02, 0x04, 0x03, 0x2B) + bytes

        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Sent only after the device accepts a new password with status 0; its 02 07 reply triggers
     * the re-read.
     */
    private fun saveParameters() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x2, 0x7))
    }

    /**
     * Cannot be cancelled, so the user must acknowledge it. Accepting disconnects and closes the
     * GATT link, opens device scanning with CLEAR_TOP and finishes this screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_passwords_connection_fail_message_title))
        builder.setMessage(getString(R.string.activity_passwords_connection_fail_message_text))
        builder.setCancelable(false)

        builder.setPositiveButton(getString(R.string.activity_passwords_connection_fail_message_accept)) { _, _ ->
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
     * Set in onCreate before any listener or observer can touch it.
     */
    private lateinit var binding: ActivityPasswordsBinding

    /**
     * Both view models are scoped to this activity. The connection-state one gets its level from
     * the intent in onCreate, and the passwords one keeps the three values across configuration
     * changes.
     */
    private val viewModelConnectionState: ViewModelConnectionState by viewModels()
    private val viewModelActivityPasswords: ViewModelActivityPasswords by viewModels()

    /**
     * Null before binding completes and after a disconnect or destroy. Every send and read uses a
     * safe call, so requests made while it is null are silently skipped.
     */
    private var mBluetoothLeService: BluetoothLeService? = null

    companion object {
        private val TAG = ActivityPasswords::class.java.simpleName
    }
}

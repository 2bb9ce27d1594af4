/*
 * Shows and edits which output interface and which service interface a device has enabled,
 * exchanging the settings with it through a bound BluetoothLeService. On creation the controls are
 * hidden, the service is bound, and once it connects a read request is written. Each acknowledged
 * write is followed by a characteristic read, and the replies delivered by broadcast are parsed in
 * bluetoothExchange into the view model, whose dataReadyEvent observer reveals and fills the
 * checkboxes. Saving copies the checkboxes into the view model and runs a chain of writes, each
 * started by the device's reply to the previous one: interface type, service type, save, a fresh
 * read, and finally a reboot offer. Checkbox listeners keep the output group and the service group
 * each to one choice, and tie the HART option to the current loop.
 */
package org.zaldalin.urm.screen_interfaces.screen_menu_interfaces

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
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityInterfacesBinding
import org.zaldalin.urm.screen_interfaces.screen_current_loop_stgs.ActivityCurrentLoop
import org.zaldalin.urm.screen_interfaces.screen_freq_out_stgs.ActivityFreqOut
import org.zaldalin.urm.screen_interfaces.screen_lcd_display_stgs.ActivityLCDDisplayStgs
import org.zaldalin.urm.screen_interfaces.screen_logic_out_stgs.ActivityLogicOut
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.activity.ActivityLoraStgs
import org.zaldalin.urm.screen_interfaces.screen_mbus_stgs.ActivityMbusStgs
import org.zaldalin.urm.screen_interfaces.screen_modbus_stgs.ActivityModbusStgs
import org.zaldalin.urm.screen_interfaces.screen_pulse_out_stgs.ActivityPulseOut
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Screen class that holds the view binding, the bound service and the save-in-progress flag; all
 * settings pass through the shared view model rather than living in the views.
 */
class ActivityInterfaces : BaseActivity() {
    private lateinit var binding: ActivityInterfacesBinding
    /**
     * Set in onServiceConnected and cleared on disconnect or destroy; every use goes through ?.,
     * so BLE writes attempted before binding completes or after teardown are silently dropped.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Set only when the user confirms Save; while true, each parsed service-type reply from the
     * device opens the restart dialog, which is how the save sequence ends in a reboot offer.
     */
    private var statusOfTheProcessOfSendingSettings = false
    /**
     * Holds interfaceType, serviceType, displayState and hartState; saveUI and bluetoothExchange
     * write them, while displayUI and the two send methods read them.
     */
    private val viewModelActivityInterfaces: ViewModelActivityInterfaces by viewModels()

    companion object {
        private val TAG = ActivityInterfaces::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterfacesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The controls stay hidden and the progress bar stays shown until the first complete
        // device read fills the view model and dataReadyEvent fires.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_interfaces_title)
        showTitleWithTime()
        setupButtonListeners()
        setupCheckBoxListeners()
        // The listeners and observer are installed before binding, so they exist by the time
        // onServiceConnected starts the first exchange.
        setupEventObservers()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if needed; the connection callback then starts the
        // read exchange. The binding lasts until onDestroy.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The receiver is live only while this screen is resumed, so replies arriving while a
        // child settings screen is on top are not handled here; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // logged so the pause still completes.
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in onCreate; the field is cleared so late callbacks write
        // nothing.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    /**
     * Each action string here must match, character for character, a branch in the receiver's
     * when; an action added here without a branch there is received and ignored.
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
        // Every menu item is reported as handled; only the Up button does anything.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return true
    }

    /**
     * Encodes the selected output as a 32-bit little-endian code after a 3-byte header. Example:
     * PULSE maps to 2, giving the frame 02 05 05 02 00 00 00. OFF, UNKNOWN and a null value all
     * send 0. This is the first write of the save chain; the device reply with byte 1 = 0x05 and
     * byte 3 = 0x05 makes bluetoothExchange continue with sendParameterServiceType.
     */
    private fun sendParameterInterfaceType() {
        val interfaceType = when (viewModelActivityInterfaces.interfaceType.value) {
            InterfaceTypes.FREQ -> 1
            InterfaceTypes.PULSE -> 2
            InterfaceTypes.LOGIC -> 4
            else -> 0
        }
        val interfaceTypeByteArray = ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(interfaceType)
            .array()
        val message = byteArrayOf(0x02, 0x05, 0x05) + interfaceTypeByteArray
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Packs the service code into the low byte and the display and HART flags into the next byte,
     * then sends the result as a little-endian int. Example: MODBUS with display and HART on gives
     * firstByte 8 and secondByte 1 or 2 = 3, so the value is 0x0308 and the frame is 02 05 06 08
     * 03 00 00. The device reply with byte 3 = 0x06 triggers saveParameters.
     */
    private fun sendParameterServiceType() {
        val firstByte = when (viewModelActivityInterfaces.serviceType.value) {
            ServiceTypes.MBUS -> 1
            ServiceTypes.LORA -> 2
            ServiceTypes.ILOOP -> 4
            ServiceTypes.MODBUS -> 8
            ServiceTypes.SERVICE_INTERFACE -> 16
            else -> 0
        }
        // Bit 0 of the flag byte is the display; a null display state counts as off.
        var secondByte = if (viewModelActivityInterfaces.displayState.value == true) 1 else 0
        secondByte = if (viewModelActivityInterfaces.hartState.value == true) {
            secondByte or 2
        } else {
            // Clears bit 1 only, so the display bit set above is kept.
            secondByte and 0b11111101
        }
        // The device returns the same layout: bluetoothExchange reads the service code from byte 4
        // and these flags from byte 5.
        val serviceType = (secondByte shl 8) or firstByte
        val serviceTypeByteArray = ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(serviceType)
            .array()
        val message = byteArrayOf(0x02, 0x05, 0x06) + serviceTypeByteArray
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    /**
     * Two-byte frame sent after the service type is acknowledged; the device's 02 07 reply makes
     * bluetoothExchange start a fresh read, so the screen then shows what the device now holds.
     */
    private fun saveParameters() {
        val message = byteArrayOf(0x02, 0x07)
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    //********************************************************************************
    //** Methods which is responsible for CLICK listener events
    private fun setupButtonListeners() {
        // Each settings screen opens only when its checkbox is ticked on screen at that moment,
        // whether or not that choice has been saved; otherwise the same notice dialog is shown.
        binding.freqOutImageview.setOnClickListener {
            if (binding.freqOutCheckbox.isChecked) {
                val intent = Intent(this, ActivityFreqOut::class.java)
                startActivity(intent)
            } else {
                wrongInterfaceDialog()
            }
        }
        binding.pulseOutImageview.setOnClickListener {
            if (binding.pulseOutCheckbox.isChecked) {
                val intent = Intent(this, ActivityPulseOut::class.java)
                startActivity(intent)
            } else {
                wrongInterfaceDialog()
            }
        }

        binding.logicOutImageview.setOnClickListener {
            if (binding.logicOutCheckbox.isChecked) {
                val i = Intent(this, ActivityLogicOut::class.java)
                startActivity(i)
            } else {
                wrongInterfaceDialog()
            }
        }
        binding.currentLoopImageview.setOnClickListener {
            if (binding.currentLoopCheckbox.isChecked) {
                startActivity(Intent(this, ActivityCurrentLoop::class.java))
            } else {
                wrongInterfaceDialog()
            }
        }

        binding.lorawanImageview.setOnClickListener {
            if (binding.lorawanCheckbox.isChecked) {
                startActivity(Intent(this, ActivityLoraStgs::class.java))
            } else {
                wrongInterfaceDialog()
            }
        }
        binding.mbusImageview.setOnClickListener {
            if (binding.mbusCheckbox.isChecked) {
                startActivity(Intent(this, ActivityMbusStgs::class.java))
            } else {
                wrongInterfaceDialog()
            }
        }
        binding.modbusImageview.setOnClickListener {
            if (binding.modbusCheckbox.isChecked) {
                startActivity(Intent(this, ActivityModbusStgs::class.java))
            } else {
                wrongInterfaceDialog()
            }
        }

        binding.displayImageview.setOnClickListener {
            if (binding.displayCheckbox.isChecked) {
                startActivity(Intent(this, ActivityLCDDisplayStgs::class.java))
            } else {
                wrongInterfaceDialog()
            }
        }
        binding.saveBtn.setOnClickListener {
            handleSaveBtnClick()
        }
        binding.cancleBtn.setOnClickListener {
            handleCancleBtnClick()
        }
    }

    //********************************************************************************
    //** Dialog when click the ** SAVE ** button
    private fun handleSaveBtnClick() {
        // The button is drawn pressed while the dialog is up; both dialog buttons restore it.
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_interfaces_settings_saving_title))
        builder.setMessage(getString(R.string.activity_interfaces_settings_saving_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_interfaces_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            // Order matters here: the flag must be set before any reply arrives, the controls stay
            // hidden while the chain runs, and saveUI must fill the view model before
            // sendParameterInterfaceType reads it. The rest of the chain is driven by device
            // replies in bluetoothExchange.
            statusOfTheProcessOfSendingSettings = true
            setUserInterfaceVisibility(false)
            saveUI()
            sendParameterInterfaceType()
        }
        builder.setNegativeButton(getString(R.string.activity_interfaces_cancel)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    //********************************************************************************
    //** Dialog when click the ** CANCEL ** button
    private fun handleCancleBtnClick() {
        // Rolls the checkboxes back to the values currently in the view model, which come from the
        // last device read or confirmed save; nothing is sent to the device.
        binding.cancleBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_interfaces_settings_saving_title))
        builder.setMessage(getString(R.string.activity_interfaces_interfaces_rollback))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_interfaces_accept)) { _, _ ->
            displayUI()
            binding.cancleBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.setNegativeButton(getString(R.string.activity_interfaces_cancel)) { _, _ ->
            binding.cancleBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    //********************************************************************************
    //** Methods which is responsible for CONTROL events INSIDE CheckBox
    private fun setupCheckBoxListeners() {
        // Output group: ticking frequency, pulse or logic unticks the other two, so at most one is
        // ticked. Unticking leaves the others alone, so none ticked is allowed and saves as OFF.
        // These listeners also fire when code sets isChecked, which displayUI relies on.
        binding.freqOutCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.pulseOutCheckbox.isChecked = false
                binding.logicOutCheckbox.isChecked = false
            }
        }

        binding.pulseOutCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.freqOutCheckbox.isChecked = false
                binding.logicOutCheckbox.isChecked = false
            }
        }

        binding.logicOutCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.pulseOutCheckbox.isChecked = false
                binding.freqOutCheckbox.isChecked = false
            }
        }

        // Service group: the current loop excludes the other service boxes; unticking it also
        // unticks HART, since HART is only allowed together with the current loop.
        binding.currentLoopCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.lorawanCheckbox.isChecked = false
                binding.mbusCheckbox.isChecked = false
                binding.modbusCheckbox.isChecked = false
                binding.serviceInterfaceCheckbox.isChecked = false
            } else {
                binding.hartInterfaceCheckbox.isChecked = false
            }
        }

        // Ticking HART forces the current loop on (whose listener clears the other services) and
        // then clears them again here; unticking HART leaves the current loop ticked.
        binding.hartInterfaceCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.currentLoopCheckbox.isChecked = true
                binding.lorawanCheckbox.isChecked = false
                binding.mbusCheckbox.isChecked = false
                binding.modbusCheckbox.isChecked = false
                binding.serviceInterfaceCheckbox.isChecked = false
            }
        }

        // Choosing lorawan, mbus, modbus or the service interface clears the current loop and HART
        // along with the other service boxes.
        binding.lorawanCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.currentLoopCheckbox.isChecked = false
                binding.hartInterfaceCheckbox.isChecked = false
                binding.mbusCheckbox.isChecked = false
                binding.modbusCheckbox.isChecked = false
                binding.serviceInterfaceCheckbox.isChecked = false
            }
        }

        binding.mbusCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.currentLoopCheckbox.isChecked = false
                binding.hartInterfaceCheckbox.isChecked = false
                binding.lorawanCheckbox.isChecked = false
                binding.modbusCheckbox.isChecked = false
                binding.serviceInterfaceCheckbox.isChecked = false
            }
        }

        binding.modbusCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.currentLoopCheckbox.isChecked = false
                binding.hartInterfaceCheckbox.isChecked = false
                binding.lorawanCheckbox.isChecked = false
                binding.mbusCheckbox.isChecked = false
                binding.serviceInterfaceCheckbox.isChecked = false
            }
        }

        binding.serviceInterfaceCheckbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.currentLoopCheckbox.isChecked = false
                binding.hartInterfaceCheckbox.isChecked = false
                binding.lorawanCheckbox.isChecked = false
                binding.mbusCheckbox.isChecked = false
                binding.modbusCheckbox.isChecked = false
            }
        }
    }

    /**
     * Runs after each read completes: reveals the controls and copies the view model into the
     * checkboxes.
     */
    private fun setupEventObservers() {
        viewModelActivityInterfaces.dataReadyEvent.observe(this as LifecycleOwner) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }

    //********************************************************************************
    //** Methods which is responsible for SAVE settings from screen
    private fun saveUI() {
        // In each when the first ticked box wins; the listeners normally leave at most one ticked
        // per group, and none ticked maps to OFF.
        when {
            binding.freqOutCheckbox.isChecked -> {
                viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.FREQ
            }

            binding.pulseOutCheckbox.isChecked -> {
                viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.PULSE
            }

            binding.logicOutCheckbox.isChecked -> {
                viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.LOGIC
            }

            else -> {
                viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.OFF
            }
        }

        when {
            // The current loop is tested first; when HART is ticked the listeners keep the current
            // loop ticked too, so this gives ILOOP with hartState true.
            binding.currentLoopCheckbox.isChecked -> {
                viewModelActivityInterfaces.serviceType.value = ServiceTypes.ILOOP
            }

            binding.lorawanCheckbox.isChecked -> {
                viewModelActivityInterfaces.serviceType.value = ServiceTypes.LORA
            }

            binding.mbusCheckbox.isChecked -> {
                viewModelActivityInterfaces.serviceType.value = ServiceTypes.MBUS
            }

            binding.modbusCheckbox.isChecked -> {
                viewModelActivityInterfaces.serviceType.value = ServiceTypes.MODBUS
            }

            binding.serviceInterfaceCheckbox.isChecked -> {
                viewModelActivityInterfaces.serviceType.value = ServiceTypes.SERVICE_INTERFACE
            }

            else -> {
                viewModelActivityInterfaces.serviceType.value = ServiceTypes.OFF
            }
        }

        when {
            binding.displayCheckbox.isChecked -> {
                viewModelActivityInterfaces.displayState.value = true
            }

            else -> {
                viewModelActivityInterfaces.displayState.value = false
            }
        }

        when {
            // HART is stored apart from the service type and is sent as bit 1 of the flag byte.
            binding.hartInterfaceCheckbox.isChecked -> {
                viewModelActivityInterfaces.hartState.value = true
            }

            else -> {
                viewModelActivityInterfaces.hartState.value = false
            }
        }
    }

    //********************************************************************************
    //** Methods which is responsible for DISPLAY settings on screen
    private fun displayUI() {
        // Ticks the box for the stored output, and its listener unticks the other two; OFF,
        // UNKNOWN or null untick all three.
        val interfaceType = viewModelActivityInterfaces.interfaceType.value

        when (interfaceType) {
            InterfaceTypes.FREQ -> {
                binding.freqOutCheckbox.isChecked = true
            }

            InterfaceTypes.PULSE -> {
                binding.pulseOutCheckbox.isChecked = true
            }

            InterfaceTypes.LOGIC -> {
                binding.logicOutCheckbox.isChecked = true
            }

            else -> {
                binding.freqOutCheckbox.isChecked = false
                binding.pulseOutCheckbox.isChecked = false
                binding.logicOutCheckbox.isChecked = false
            }
        }

        // Same pattern for the service group; OFF, UNKNOWN or null untick all five service boxes.
        val serviceType = viewModelActivityInterfaces.serviceType.value
        when (serviceType) {
            ServiceTypes.MBUS -> {
                binding.mbusCheckbox.isChecked = true
            }

            ServiceTypes.LORA -> {
                binding.lorawanCheckbox.isChecked = true
            }

            ServiceTypes.ILOOP -> {
                binding.currentLoopCheckbox.isChecked = true
            }

            ServiceTypes.MODBUS -> {
                binding.modbusCheckbox.isChecked = true
            }

            ServiceTypes.SERVICE_INTERFACE -> {
                binding.serviceInterfaceCheckbox.isChecked = true
            }

            else -> {
                binding.mbusCheckbox.isChecked = false
                binding.lorawanCheckbox.isChecked = false
                binding.currentLoopCheckbox.isChecked = false
                binding.modbusCheckbox.isChecked = false
                binding.serviceInterfaceCheckbox.isChecked = false
            }
        }

        val displayState = viewModelActivityInterfaces.displayState.value
        when (displayState) {
            true -> {
                binding.displayCheckbox.isChecked = true
            }

            false -> {
                binding.displayCheckbox.isChecked = false
            }

            else -> {
                binding.displayCheckbox.isChecked = false
            }
        }

        // Applied after the service type, so a true HART state ticks the current loop and clears
        // the other services through the listeners. Example: serviceType MBUS with hartState true
        // ends with the current loop and HART ticked and mbus cleared.
        val hartState = viewModelActivityInterfaces.hartState.value
        when (hartState) {
            true -> {
                binding.hartInterfaceCheckbox.isChecked = true
            }

            false -> {
                binding.hartInterfaceCheckbox.isChecked = false
            }

            else -> {
                binding.hartInterfaceCheckbox.isChecked = false
            }
        }
    }

    //********************************************************************************
    //** Methods which is responsible for IU visibility when data downloaded from device
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        // INVISIBLE keeps each view's layout space, so the layout does not shift when the controls
        // reappear; the progress bar is shown exactly while the controls are hidden.
        if (visibility) {
            binding.freqOutCheckbox.visibility = View.VISIBLE
            binding.freqOutTitle.visibility = View.VISIBLE
            binding.freqOutImageview.visibility = View.VISIBLE
            binding.pulseOutCheckbox.visibility = View.VISIBLE
            binding.pulseOutTitle.visibility = View.VISIBLE
            binding.pulseOutImageview.visibility = View.VISIBLE
            binding.logicOutCheckbox.visibility = View.VISIBLE
            binding.logicOutTitle.visibility = View.VISIBLE
            binding.logicOutImageview.visibility = View.VISIBLE
            binding.currentLoopCheckbox.visibility = View.VISIBLE
            binding.currentLoopTitle.visibility = View.VISIBLE
            binding.currentLoopImageview.visibility = View.VISIBLE
            binding.hartInterfaceCheckbox.visibility = View.VISIBLE
            binding.hartInterfaceTitle.visibility = View.VISIBLE
            binding.serviceInterfaceCheckbox.visibility = View.VISIBLE
            binding.serviceInterfaceTitle.visibility = View.VISIBLE
            binding.displayCheckbox.visibility = View.VISIBLE
            binding.displayTitle.visibility = View.VISIBLE
            binding.displayImageview.visibility = View.VISIBLE
            binding.lorawanCheckbox.visibility = View.VISIBLE
            binding.lorawanTitle.visibility = View.VISIBLE
            binding.lorawanImageview.visibility = View.VISIBLE
            binding.mbusCheckbox.visibility = View.VISIBLE
            binding.mbusTitle.visibility = View.VISIBLE
            binding.mbusImageview.visibility = View.VISIBLE
            binding.modbusCheckbox.visibility = View.VISIBLE
            binding.modbusTitle.visibility = View.VISIBLE
            binding.modbusImageview.visibility = View.VISIBLE
            binding.saveBtn.visibility = View.VISIBLE
            binding.cancleBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } else if (!visibility) {
            binding.freqOutCheckbox.visibility = View.INVISIBLE
            binding.freqOutTitle.visibility = View.INVISIBLE
            binding.freqOutImageview.visibility = View.INVISIBLE
            binding.pulseOutCheckbox.visibility = View.INVISIBLE
            binding.pulseOutTitle.visibility = View.INVISIBLE
            binding.pulseOutImageview.visibility = View.INVISIBLE
            binding.logicOutCheckbox.visibility = View.INVISIBLE
            binding.logicOutTitle.visibility = View.INVISIBLE
            binding.logicOutImageview.visibility = View.INVISIBLE
            binding.currentLoopCheckbox.visibility = View.INVISIBLE
            binding.currentLoopTitle.visibility = View.INVISIBLE
            binding.currentLoopImageview.visibility = View.INVISIBLE
            binding.hartInterfaceCheckbox.visibility = View.INVISIBLE
            binding.hartInterfaceTitle.visibility = View.INVISIBLE
            binding.serviceInterfaceCheckbox.visibility = View.INVISIBLE
            binding.serviceInterfaceTitle.visibility = View.INVISIBLE
            binding.displayCheckbox.visibility = View.INVISIBLE
            binding.displayTitle.visibility = View.INVISIBLE
            binding.displayImageview.visibility = View.INVISIBLE
            binding.lorawanCheckbox.visibility = View.INVISIBLE
            binding.lorawanTitle.visibility = View.INVISIBLE
            binding.lorawanImageview.visibility = View.INVISIBLE
            binding.mbusCheckbox.visibility = View.INVISIBLE
            binding.mbusTitle.visibility = View.INVISIBLE
            binding.mbusImageview.visibility = View.INVISIBLE
            binding.modbusCheckbox.visibility = View.INVISIBLE
            binding.modbusTitle.visibility = View.INVISIBLE
            binding.modbusImageview.visibility = View.INVISIBLE
            binding.saveBtn.visibility = View.INVISIBLE
            binding.cancleBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    //********************************************************************************
    //** Dialog caused by BLE connection
    private fun connFailDialog() {
        // Raised by a GATT disconnect broadcast. It is not cancelable, so OK is the only way out:
        // it disconnects and closes the BLE service and returns to the scan screen, and CLEAR_TOP
        // removes any activities above an existing scan screen in the task.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_interfaces_message))
        builder.setMessage(getString(R.string.activity_interfaces_connection_lost))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_interfaces_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    //********************************************************************************
    //** Dialog caused selection of interface which is unavailable
    private fun wrongInterfaceDialog() {
        // Shown when a settings icon is tapped while its checkbox is unticked; OK only dismisses
        // the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_interfaces_message))
        builder.setMessage(getString(R.string.activity_interfaces_notify1))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_interfaces_ok)) { _, _ -> }
        builder.show()
    }

    /**
     * runOnUiThread runs the block at once on the main thread and posts it otherwise. The only
     * button sends the 02 01 frame, and the device's 02 01 reply makes bluetoothExchange
     * disconnect and return to the scan screen.
     */
    private fun restartDialog() {
        runOnUiThread {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_interfaces_restart_request_title))
            builder.setMessage(getString(R.string.activity_interfaces_notify2))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_interfaces_reboot)) { _, _ ->
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x01))
            }
            builder.show()
        }
    }

    //********************************************************************************
    //** Methods which is responsible for BLUETOOTH connection events
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        // The cast expects the service's LocalBinder. getService's result is checked for null, but
        // finish() does not end this method, so startBluetoothExchange still runs and, through ?.,
        // writes nothing in that case.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            startBluetoothExchange()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // After this the field is null, so every later write or read from this screen is
            // dropped.
            mBluetoothLeService = null
        }
    }

    /**
     * Dispatches on the action only; actions mapped to empty handlers are received and ignored.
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

    private fun handleGattConnected() {}

    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {}

    /**
     * The payload is read from the EXTRA_DATA extra; a broadcast without it is ignored.
     */
    private fun handleDataAvailable(intent: Intent) {
        val data: ByteArray? =
            intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        data?.let { bluetoothExchange(it) }
    }

    /**
     * Every acknowledged write is followed by a read, so the device's response to each command
     * arrives as a later data broadcast.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Starts a settings read with 02 06 05; the reply with byte 3 = 0x05 carries the interface
     * type. It is also reused after a save to re-read the device.
     */
    private fun startBluetoothExchange() {
        val sotBuffer = byteArrayOf(0x02, 0x06, 0x05)
        mBluetoothLeService?.writeCustomCharacteristic(sotBuffer)
    }

    /**
     * Dispatches on bytes 0, 1 and 3 of the reply; byte 2 is not inspected. Because the tested
     * byte combinations differ, at most one branch matches a given packet, and each branch either
     * sends the next request of the read or save chain or ends it.
     */
    private fun bluetoothExchange(dataReceive: ByteArray) {
        // This guard covers the last two branches, which index only bytes 0 and 1; the other
        // branches check their own minimum size before indexing up to byte 7, 5 or 3.
        if (dataReceive.size < 2) {
            return
        }
        // Interface-type reply: bytes 4 to 7 form a little-endian int. Example: 04 00 00 00 is 4,
        // stored as LOGIC; a code outside 0, 1, 2 and 4 is stored as UNKNOWN, which displayUI
        // shows as nothing ticked.
        if (dataReceive.size >= 8 && dataReceive[0] == (0x02).toByte() && dataReceive[1] == (0x06).toByte() && dataReceive[3] == (0x05).toByte()) {
            val interfaceType = ByteBuffer.wrap(
                byteArrayOf(dataReceive[4], dataReceive[5], dataReceive[6], dataReceive[7])
            ).order(ByteOrder.LITTLE_ENDIAN).int

            when (interfaceType) {
                0 -> {
                    viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.OFF
                }

                1 -> {
                    viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.FREQ
                }

                2 -> {
                    viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.PULSE
                }

                4 -> {
                    viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.LOGIC
                }

                else -> {
                    viewModelActivityInterfaces.interfaceType.value = InterfaceTypes.UNKNOWN
                }
            }
            // Next read step: request the record whose reply has byte 3 = 0x06.
            val message = byteArrayOf(0x02, 0x06, 0x06)
            mBluetoothLeService?.writeCustomCharacteristic(message)
        }
        // Service-type reply: byte 4 is the service code and byte 5 the flags, both read unsigned.
        // Example: byte 4 = 0x10 is 16, SERVICE_INTERFACE, and byte 5 = 0x03 sets both display and
        // HART. This is the last step of a read.
        if (dataReceive.size >= 6 && dataReceive[0] == (0x02).toByte() && dataReceive[1] == (0x06).toByte() && dataReceive[3] == (0x06).toByte()) {
            val serviceType = dataReceive[4].toUByte().toInt()
            val displayHartState = dataReceive[5].toUByte().toInt()

            when (serviceType) {
                0 -> {
                    viewModelActivityInterfaces.serviceType.value = ServiceTypes.OFF
                }

                1 -> {
                    viewModelActivityInterfaces.serviceType.value = ServiceTypes.MBUS
                }

                2 -> {
                    viewModelActivityInterfaces.serviceType.value = ServiceTypes.LORA
                }

                4 -> {
                    viewModelActivityInterfaces.serviceType.value = ServiceTypes.ILOOP
                }

                8 -> {
                    viewModelActivityInterfaces.serviceType.value = ServiceTypes.MODBUS
                }

                16 -> {
                    viewModelActivityInterfaces.serviceType.value = ServiceTypes.SERVICE_INTERFACE
                }

                else -> {
                    viewModelActivityInterfaces.serviceType.value = ServiceTypes.UNKNOWN
                }
            }

            // Bit 0 is the display and bit 1 is HART, the same bits sendParameterServiceType
            // writes.
            viewModelActivityInterfaces.displayState.value = (displayHartState and 0x01) != 0
            viewModelActivityInterfaces.hartState.value = (displayHartState and 0x02) != 0
            // Called only after all four view model values have been set from this read.
            viewModelActivityInterfaces.onDataDownloaded()

            // After a confirmed save, the re-read started by the 02 07 reply ends here, so the
            // reboot offer appears only once the device has returned its new settings.
            if (statusOfTheProcessOfSendingSettings) {
                restartDialog()
            }
        }
        // Acknowledgment of the interface-type write; the save continues with the service type.
        if (dataReceive.size >= 4 && dataReceive[0] == (0x02).toByte() && dataReceive[1] == (0x05).toByte() && dataReceive[3] == (0x05).toByte()) {
            sendParameterServiceType()
        }
        // Acknowledgment of the service-type write; the save continues with the save command.
        if (dataReceive.size >= 4 && dataReceive[0] == (0x02).toByte() && dataReceive[1] == (0x05).toByte() && dataReceive[3] == (0x06).toByte()) {
            saveParameters()
        }
        // Reply to the save command; starts a fresh read so that both the screen and the restart
        // check see the device's stored values.
        if (dataReceive[0] == (0x02).toByte() && dataReceive[1] == (0x07).toByte()) {
            startBluetoothExchange()
        }
        // Reply to the reboot command: the connection is dropped and the scan screen opened, the
        // same exit that connFailDialog uses.
        if (dataReceive[0] == (0x02).toByte() && dataReceive[1] == (0x01).toByte()) {
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish()
        }
    }
}

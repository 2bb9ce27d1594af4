package org.zaldalin.urm.screen_calibration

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
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityCalibrationBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.screen_stgs.screen_service_stgs.calibrationTypes
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Calibration for the SERVICE level: starts the full, path length or zero calibration and
 * switches the flow direction, as the FACTORY level does inside the service settings.
 */
class ActivityCalibration : BaseActivity() {

    companion object {
        private val TAG = ActivityCalibration::class.java.simpleName
    }

    private lateinit var binding: ActivityCalibrationBinding

    private var mBluetoothLeService: BluetoothLeService? = null

    private val viewModelActivityCalibration: ViewModelActivityCalibration by viewModels()

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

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

    private fun handleGattConnected() {
    }

    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { bluetoothExchange(it) }
    }

    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    private fun bluetoothExchange(data: ByteArray) {
        // Calibration start: [03 01 00] started, [03 01 01] already running
        if (data.size >= 3 && data[0] == 0x03.toByte() && data[1] == 0x01.toByte()) {
            when (data[2]) {
                0x00.toByte() -> calibrationDialog(getString(R.string.activity_service_stgs_calibration_successfully_started))
                0x01.toByte() -> calibrationDialog(getString(R.string.activity_service_stgs_calibration_already_started))
            }
        }

        // FLOW_DIR (id 29): byte 5 impedance, byte 7 direction
        if (data.size >= 8 && data[0] == 0x02.toByte() && data[1] == 0x06.toByte() && data[3] == 0x29.toByte()) {
            viewModelActivityCalibration.flowDirection.value = data[7].toInt()
            viewModelActivityCalibration.impedance.value = data[5].toInt()
            viewModelActivityCalibration.onDataFlowDirDownloaded()
        }

        // The new direction is written: save it
        if (data.size >= 4 && data[0] == 0x02.toByte() && data[1] == 0x05.toByte() && data[3] == 0x29.toByte()) {
            saveParameters()
        }
    }

    private fun sendCommandCalibration(type: calibrationTypes) {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03, 0x01, type.ordinal.toByte()))
    }

    private fun flowDirectionRequest() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x29))
    }

    private fun sendFlowDirection(impedance: Int, flowDirection: Int) {
        val message = byteArrayOf(0x02, 0x05, 0x29) + byteArrayOf(0, impedance.toByte(), 0, flowDirection.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun saveParameters() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x07))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalibrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.activity_display_menu_item_calibration))
        showTitleWithTime()

        setupEventObservers()
        setupButtonListeners()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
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
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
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
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupEventObservers() {
        viewModelActivityCalibration.dataFlowDirReadyEvent.observe(this) {
            val currentDirection = viewModelActivityCalibration.flowDirection.value ?: 0
            val impedance = viewModelActivityCalibration.impedance.value ?: 0
            val flowDirection = if (currentDirection == 0) {
                getString(R.string.activity_service_stgs_flow_direction_direct)
            } else {
                getString(R.string.activity_service_stgs_flow_direction_reverse)
            }

            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_service_stgs_flow_direction_message_title))
            builder.setMessage(getString(R.string.activity_service_stgs_flow_direction_message_content, flowDirection))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_service_stgs_accept)) { _, _ ->
                binding.flowDirectionBtn.setBackgroundResource(R.drawable.btn_up)
                sendFlowDirection(impedance, if (currentDirection == 0) 1 else 0)
            }
            builder.setNegativeButton(getString(R.string.activity_service_stgs_decline)) { _, _ ->
                binding.flowDirectionBtn.setBackgroundResource(R.drawable.btn_up)
            }
            builder.show()
        }
    }

    private fun setupButtonListeners() {
        binding.calibrationBtn.setOnClickListener {
            confirmCalibration(
                binding.calibrationBtn,
                getString(R.string.fragment_service_stgs_channels_calibration),
                getString(R.string.fragment_service_stgs_channels_request_for_zero_and_way)
                        + getString(R.string.fragment_service_stgs_channels_warning_before_calibration),
                calibrationTypes.All
            )
        }

        binding.wayLengthCalibrationBtn.setOnClickListener {
            confirmCalibration(
                binding.wayLengthCalibrationBtn,
                getString(R.string.fragment_service_stgs_channels_way_calibration),
                getString(R.string.fragment_service_stgs_channels_request_for_way_calibration)
                        + getString(R.string.fragment_service_stgs_channels_warning_before_calibration),
                calibrationTypes.Way
            )
        }

        binding.zeroCalibrationBtn.setOnClickListener {
            confirmCalibration(
                binding.zeroCalibrationBtn,
                getString(R.string.fragment_service_stgs_channels_zero_calibration),
                getString(R.string.fragment_service_stgs_channels_request_for_zero_calibration),
                calibrationTypes.Zero
            )
        }

        binding.flowDirectionBtn.setOnClickListener {
            binding.flowDirectionBtn.setBackgroundResource(R.drawable.btn_dwn)
            flowDirectionRequest()
        }
    }

    private fun confirmCalibration(button: TextView, title: String, message: String, type: calibrationTypes) {
        button.setBackgroundResource(R.drawable.btn_dwn)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.fragment_service_stgs_channels_accept)) { _, _ ->
            button.setBackgroundResource(R.drawable.btn_up)
            sendCommandCalibration(type)
        }
        builder.setNegativeButton(getString(R.string.fragment_service_stgs_channels_decline)) { _, _ ->
            button.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun calibrationDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_service_stgs_calibration_message_title))
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_service_stgs_ok)) { _, _ -> }
        builder.show()
    }

    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_service_stgs_message_title))
        builder.setMessage(getString(R.string.activity_service_stgs_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_service_stgs_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        builder.show()
    }
}

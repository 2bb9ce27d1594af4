/*
 * Reads two device settings, a threshold level and a search window, from a Bluetooth LE device
 * through BluetoothLeService, shows them for editing and writes them back. After the service
 * binds, each command is a characteristic write, each write confirmation triggers a characteristic
 * read, and each reply arrives as a broadcast that picks the next command. Replies chain in order:
 * the 3,7 reply leads to a threshold request, the threshold reply to a search window request, and
 * the search window reply ends the download in the ViewModel. The ViewModel's dataReadyEvent then
 * swaps the progress bar for the fields. A lost connection shows a dialog that returns to
 * ActivityDeviceScan.
 */
package org.zaldalin.urm.screen_thresholds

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
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.zaldalin.urm.R
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityThresholdsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan

class ActivityThresholds : AppCompatActivity() {

    private lateinit var binding: ActivityThresholdsBinding
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Holds both values between protocol steps and across the screen's text fields; saveUI and
     * displayUI move data between it and the views.
     */
    private val viewModelActivityThresholds: ViewModelActivityThresholds by viewModels()

    // Код для управления службой жизненного цикла BluetoothLeService.
    private val mServiceConnection: ServiceConnection = object: ServiceConnection {
        // Starts the exchange as soon as the binder arrives, because every command needs
        // mBluetoothLeService and commands sent while it is null are silently dropped by the safe
        // calls.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            startBluetoothExchange()
        }
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }
    // Обрабатывает различные события, запускаемые службой
    private val mGattUpdateReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        // Routes service broadcasts; a data broadcast without the EXTRA_DATA byte array is
        // ignored.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")?.let { handleDataAvailable(it) }
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
            }
        }
    }

    private fun handleGattConnected() {
        connFailDialog()
    }
    /**
     * Any disconnect leaves the screen through the dialog, so no state is kept for reconnecting
     * here.
     */
    private fun handleGattDisconnected() {
        connFailDialog()
    }
    private fun handleGattServicesDiscovered() {
    }
    private fun handleDataAvailable(data: ByteArray) {
        bluetoothExchange(data)
    }
    /**
     * A write confirmation is followed by a read, which is how every reply reaches
     * bluetoothExchange as a data broadcast.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * The checks are separate ifs, not else-if, so one reply could match more than one branch; the
     * size guards keep each branch from indexing past the end.
     */
    private fun bluetoothExchange(data: ByteArray) {
        if (data.size < 2) return
        if ((data[0] == 0x03.toByte()) && (data[1] == 0x07.toByte())) {
            thresholdLevelRequest()
        }
        // Threshold reply: byte 3 is 0 and byte 4 is 2, and bytes 5 to 8 carry the value, so at
        // least 9 bytes are needed.
        if ((data.size >= 9) && (data[0] == 0x03.toByte()) && (data[1] == 0x04.toByte()) && (data[3] == 0x00.toByte()) && (data[4] == 0x02.toByte())) {
            val byteBuffer = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8]))
            // Little-endian, so bytes 10 27 00 00 (hex) give 0x00002710 = 10000.
            val thresholdLevel = byteBuffer.order(ByteOrder.LITTLE_ENDIAN).int
            viewModelActivityThresholds.thresholdLevel.value = thresholdLevel
            searchWindowsRequest()
        }
        // Search window reply, same layout as the threshold reply but with byte 4 equal to 1; it
        // is the last step of the read chain.
        if ((data.size >= 9) && (data[0] == 0x03.toByte()) && (data[1] == 0x04.toByte()) && (data[3] == 0x00.toByte()) && (data[4] == 0x01.toByte())) {
            val byteBuffer = ByteBuffer.wrap(byteArrayOf(data[5], data[6], data[7], data[8]))
            val searchWindow = byteBuffer.order(ByteOrder.LITTLE_ENDIAN).int
            viewModelActivityThresholds.searchWindow.value = searchWindow
            viewModelActivityThresholds.onDataDownloaded()
        }
        // A reply with byte 3 equal to 1 answers a write from sendParameters, and it restarts the
        // whole read chain so the screen shows what the device now holds.
        if ((data.size >= 4) && (data[0] == 0x03.toByte()) && (data[1] == 0x04.toByte()) && (data[3] == 0x01.toByte())) {
            frontendUpdate()
        }
    }
    private fun startBluetoothExchange() {
        frontendUpdate()
    }
    private fun frontendUpdate() {
        // First command of the read chain; its 3,7 reply triggers thresholdLevelRequest.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(3, 7, 0))
    }
    private fun thresholdLevelRequest() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(3, 4, 0, 2))
    }
    private fun searchWindowsRequest() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(3, 4, 0, 1))
    }
    /**
     * Sends both settings in one 16-byte write: a 4-byte header and 4 value bytes for the search
     * window, then the same for the threshold.
     */
    private fun sendParameters() {

        // A null ViewModel value is sent as 0; 300 becomes 2C 01 00 00 (hex) in little-endian
        // order.
        val searchWindowByteArray = ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(viewModelActivityThresholds.searchWindow.value ?: 0).array()
        val thresholdLevelByteArray = ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(viewModelActivityThresholds.thresholdLevel.value ?: 0).array()
        val command = byteArrayOf(3, 4, 1, 1) + searchWindowByteArray +
                byteArrayOf(3, 4, 1, 2) + thresholdLevelByteArray
        mBluetoothLeService?.writeCustomCharacteristic(command)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityThresholdsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fields stay hidden behind the progress bar until dataReadyEvent fires, so stale or empty
        // values are never shown as device data.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)			            // Включение кнопки шеврон в ActionBar
        supportActionBar?.setTitle("")

        setupEventObservers()
        setupButtonListeners()

        // Старт службы, ее привязка к текущей Activity
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected then
        // starts the exchange.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }
    public override fun onResume() {
        super.onResume()
        // The receiver lives only between onResume and onPause, so replies arriving while the
        // screen is paused are missed.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }
    public override fun onPause() {
        super.onPause()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is logged instead of crashing onPause.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
        // Copies the edited text back into the ViewModel so typed values are kept while the screen
        // is paused.
        saveUI()
    }
    public override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindService in onCreate.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // Фильтр интентов для BroadcastReceiver
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        return intentFilter
    }

    // Обработчик нажатий всех элементов ActionBar
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupEventObservers() {
        // Убираем ProgressBar после получения данных параметров
        viewModelActivityThresholds.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }
    private fun setupButtonListeners() {
        binding.saveBtn.setOnClickListener {
            handleSaveBtnClick()
        }
    }

    private fun handleSaveBtnClick() {
        // Shows the pressed look while the dialog is open; both buttons restore btn_up, and the
        // dialog cannot be cancelled, so one of them always runs.
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("Сохранение настроек")
        dialogBuilder.setMessage("Сохранить новые настройки?")
        dialogBuilder.setCancelable(false)
        dialogBuilder.setPositiveButton(getString(R.string.activity_us_signal_stgs_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            setUserInterfaceVisibility(false)
            // saveUI must run before sendParameters, because sendParameters reads the values from
            // the ViewModel, not from the fields.
            saveUI()
            sendParameters()
        }
        dialogBuilder.setNegativeButton(getString(R.string.activity_us_signal_stgs_decline)) {_, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        dialogBuilder.show()
    }

    // Отображение данных в интерфейсе
    private fun displayUI() {
        binding.thresholdLevelValue.setText((viewModelActivityThresholds.thresholdLevel.value ?: 0).toString())
        binding.searchWindowValue.setText((viewModelActivityThresholds.searchWindow.value ?: 0).toString())
    }
    private fun saveUI() {
        // Empty or non-numeric text such as "12a" is stored as 0.
        viewModelActivityThresholds.thresholdLevel.value = binding.thresholdLevelValue.text.toString().toIntOrNull() ?: 0
        viewModelActivityThresholds.searchWindow.value = binding.searchWindowValue.text.toString().toIntOrNull() ?: 0
    }
    // Делает ProgressBar видимым или невидимым
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        // isInvisible hides the fields but keeps their layout space, while isVisible = false
        // removes the progress bar from the layout.
        if (visibility){
            binding.thresholdLevelTitle.isVisible = true
            binding.thresholdLevelValue.isVisible = true
            binding.searchWindowTitle.isVisible = true
            binding.searchWindowValue.isVisible = true
            binding.saveBtn.isVisible = true
            binding.progressBar.isVisible = false
        } else {
            binding.thresholdLevelTitle.isInvisible = true
            binding.thresholdLevelValue.isInvisible = true
            binding.searchWindowTitle.isInvisible = true
            binding.searchWindowValue.isInvisible = true
            binding.saveBtn.isInvisible = true
            binding.progressBar.isVisible = true
        }
    }

    // Вызов диалогового окна и закрываем текущую Activity
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("")
        builder.setMessage("Подключение к прибору потеряно. Попробуйте подключиться снова.")
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_us_signal_stgs_ok)) { dialog, which ->
            // Запускаем ActivityDeviceScan
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            // Флаги убирают из стека все Activity поверх ActivityDeviceScan
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    companion object {
        private val TAG = ActivityThresholds::class.java.simpleName
    }
}

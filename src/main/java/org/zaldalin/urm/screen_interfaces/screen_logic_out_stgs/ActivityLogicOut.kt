package org.zaldalin.urm.screen_interfaces.screen_logic_out_stgs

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
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.activity.viewModels
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityLogicOutBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

class ActivityLogicOut : BaseActivity() {

    private lateinit var binding: ActivityLogicOutBinding
    /**
     * This is null until onServiceConnected and again after a disconnect or onDestroy, so every
     * call on it is null-safe.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    private val viewModelActivityLogicOut: ViewModelActivityLogicOut by viewModels()

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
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

    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // These action strings must match the ones added in makeGattUpdateIntentFilter
            // exactly, or the broadcast is never delivered here.
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
            }
        }
    }

    private fun handleGattConnected() {
        // Добавить обработку успешного подключения по Bluetooth.
    }

    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // A frame with no payload extra is ignored.
        val data = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (data != null) {
            bluetoothExchange(data)
        }
    }

    /**
     * Each completed write is followed by a read, so the device's answer comes back as
     * ACTION_DATA_AVAILABLE and goes through bluetoothExchange.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    private fun startBluetoothExchange() {
        // The query frame [3, 16, 2] asks for the current output state; the answer is parsed in
        // bluetoothExchange.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(3, 16, 2))
    }

    private fun bluetoothExchange(data: ByteArray) {
        // Every check below reads data[0..2], so shorter frames are dropped here to keep indexing
        // in range.
        if (data.size < 3) {
            return
        }

        // This is the reply to the initial query [3, 16, 2]. It needs a fourth byte holding the
        // output state: 0 or 1 map to LOGIC_0 or LOGIC_1, and any other value maps to UNDEFINED.
        if (data.size >= 4 && data[0] == 3.toByte() && data[1] == 16.toByte() && data[2] == 2.toByte()) {
            val logicOutState = data[3]
            when (logicOutState.toInt()) {
                0 -> viewModelActivityLogicOut.logicOutState.value = LogicOutState.LOGIC_0
                1 -> viewModelActivityLogicOut.logicOutState.value = LogicOutState.LOGIC_1
                else -> viewModelActivityLogicOut.logicOutState.value = LogicOutState.UNDEFINED
            }
            viewModelActivityLogicOut.onDataDownloaded()
        }

        // A frame [3, 16, 0] answers a set-to-0 request. The state is stored before the
        // notification, so observers calling displayUI see the new value.
        if (data[0] == 3.toByte() && data[1] == 16.toByte() && data[2] == 0.toByte()) {
            viewModelActivityLogicOut.logicOutState.value = LogicOutState.LOGIC_0
            viewModelActivityLogicOut.onLogic0Setted()
        }

        // A frame [3, 16, 1] answers a set-to-1 request, as sent by sendParameterLogicOutState for
        // LOGIC_1.
        if (data[0] == 3.toByte() && data[1] == 16.toByte() && data[2] == 1.toByte()) {
            viewModelActivityLogicOut.logicOutState.value = LogicOutState.LOGIC_1
            viewModelActivityLogicOut.onLogic1Setted()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogicOutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The controls stay hidden behind the progress bar until the first state reply arrives.
        setUserInterfaceVisibility(visibility = false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_logic_out_title)

        showTitleWithTime()
        setupButtonListeners()
        setupCheckBoxListeners()
        setupEventObservers()

        // Привязка к службе Bluetooth
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running. The binding lasts until
        // onDestroy unbinds it.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // The receiver is active only between onResume and onPause, so broadcasts sent while the
        // screen is paused are not handled.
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
        // Unbind service
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Обрабатывает нажатие на пункты меню. Метод вызывается при выборе любого элемента в меню действий.
     *
     * @param item Выбранный пользователем элемент меню.
     * @return Всегда `true`.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    private fun sendParameterLogicOutState() {
        val logicOutState: Byte = if (viewModelActivityLogicOut.logicOutState.value == LogicOutState.LOGIC_1) 1 else 0
        // This gives [3, 16, 0] or [3, 16, 1]. Only LOGIC_1 sends 1, so UNDEFINED is sent as 0.
        val byteArray = byteArrayOf(3, 16) + logicOutState
        mBluetoothLeService?.writeCustomCharacteristic(byteArray)
    }


    private fun saveParameters() {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(2, 7))
    }

    /**
     * Метод `setUserInterfaceVisibility` отвечает за переключение видимости элементов
     * пользовательского интерфейса между состояниями ожидания загрузки данных и их отображения.
     *
     * Особенности:
     * - Если параметр `visibility` равен `true`, элементы пользовательского интерфейса,
     *   такие как чекбоксы, заголовки и кнопка сохранения, становятся видимыми.
     *   Индикатор выполнения (ProgressBar) скрывается.
     * - Если параметр `visibility` равен `false`, элементы пользовательского интерфейса
     *   скрываются, а индикатор выполнения (ProgressBar) становится видимым.
     *
     * @param visibility Флаг, указывающий, нужно ли сделать элементы пользовательского интерфейса видимыми (`true`)
     *                   или скрыть их и показать индикатор выполнения (`false`).
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        if (visibility) {
            binding.logic0Checkbox.visibility = View.VISIBLE
            binding.logic0Title.visibility = View.VISIBLE
            binding.logic1Checkbox.visibility = View.VISIBLE
            binding.logic1Title.visibility = View.VISIBLE
            binding.saveBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } else {
            binding.logic0Checkbox.visibility = View.INVISIBLE
            binding.logic0Title.visibility = View.INVISIBLE
            binding.logic1Checkbox.visibility = View.INVISIBLE
            binding.logic1Title.visibility = View.INVISIBLE
            binding.saveBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Метод `setupEventObservers` настраивает наблюдателей для событий,
     * объявленных во `ViewModel`, чтобы динамически изменять интерфейс пользователя
     * в зависимости от загрузки данных или результатов установки логического выхода.
     *
     * Используемые наблюдатели:
     * - `dataReadyEvent`: Обрабатывает событие готовности данных. Когда данные доступны,
     *   пользовательский интерфейс делается видимым и обновляется с помощью `displayUI`.
     * - `logic_0_setted_Event` и `logic_1_setted_Event`: Обрабатывают установку выхода в 0 или 1.
     *   Пользовательский интерфейс делается видимым, обновляется, и отображается соответствующее диалоговое окно.
     */
    private fun setupEventObservers() {
        // Наблюдение за событием готовности данных
        viewModelActivityLogicOut.dataReadyEvent.observe(this) { dataReady ->
            setUserInterfaceVisibility(visibility = true)
            // displayUI reads the current logicOutState, so the value has to be stored before this
            // event is raised.
            displayUI()
        }

        viewModelActivityLogicOut.logic_0_setted_Event.observe(this) { isLogic_0_settingApplied ->
            setUserInterfaceVisibility(visibility = true)
            displayUI()
            logic0SettedDialog()
        }

        viewModelActivityLogicOut.logic_1_setted_Event.observe(this) { logic_1_settingApplied ->
            setUserInterfaceVisibility(visibility = true)
            displayUI()
            logic1SettedDialog()
        }
    }

    /**
     * Метод `displayUI` отвечает за обновление чекбоксов
     * по текущему значению `logicOutState`, хранящемуся в `viewModelActivityLogicOut`.
     *
     * Особенности:
     * - Если `logicOutState` равен `LOGIC_0`, выбирается `logic0Checkbox`.
     * - Если `logicOutState` равен `LOGIC_1`, выбирается `logic1Checkbox`.
     * - Если `logicOutState` равен `UNDEFINED` или не был задан,
     *   оба чекбокса сбрасываются (не выбраны).
     */
    private fun displayUI() {
        // The else branch covers a null value, when no state has been stored yet; both boxes are
        // cleared, the same as UNDEFINED.
        when (viewModelActivityLogicOut.logicOutState.value) {
            LogicOutState.LOGIC_0 -> {
                binding.logic0Checkbox.isChecked = true
                binding.logic1Checkbox.isChecked = false
            }

            LogicOutState.LOGIC_1 -> {
                binding.logic0Checkbox.isChecked = false
                binding.logic1Checkbox.isChecked = true
            }

            LogicOutState.UNDEFINED -> {
                binding.logic0Checkbox.setOnCheckedChangeListener(null)
                binding.logic1Checkbox.setOnCheckedChangeListener(null)
                binding.logic0Checkbox.isChecked = false
                binding.logic1Checkbox.isChecked = false
                setupCheckBoxListeners()
            }

            else -> {
                binding.logic0Checkbox.isChecked = false
                binding.logic1Checkbox.isChecked = false
            }
        }
    }

    /**
     * Метод `saveUI` отвечает за сохранение текущего выбора пользовательского интерфейса
     * в `viewModelActivityLogicOut.logicOutState`.
     *
     * Особенности:
     * - Если чекбокс `logic0Checkbox` выбран, `logicOutState` устанавливается в `LOGIC_0`.
     * - Если чекбокс `logic1Checkbox` выбран, `logicOutState` устанавливается в `LOGIC_1`.
     * - Если ни один из чекбоксов не выбран, `logicOutState` устанавливается в `UNDEFINED`.
     */
    private fun saveUI() {
        // logic0Checkbox wins if both boxes are somehow checked.
        if (binding.logic0Checkbox.isChecked) {
            viewModelActivityLogicOut.logicOutState.value = LogicOutState.LOGIC_0
        } else if (binding.logic1Checkbox.isChecked) {
            viewModelActivityLogicOut.logicOutState.value = LogicOutState.LOGIC_1
        } else {
            viewModelActivityLogicOut.logicOutState.value = LogicOutState.UNDEFINED
        }
    }


    /**
     * Метод `setupCheckBoxListeners` устанавливает слушатели событий для чекбоксов `logic0Checkbox` и `logic1Checkbox`.
     *
     * Особенности:
     * - Если `logic0Checkbox` выбран, `logic1Checkbox` снимается (для взаимной
     *   исключаемости).
     * - Если `logic1Checkbox` выбран, `logic0Checkbox` снимается.
     *
     * Этот метод гарантирует, что оба чекбокса взаимно исключают друг друга
     * (в одно время может быть выбран только один из них).
     */
    private fun setupCheckBoxListeners() {
        // Unchecking either box checks the other one, so after any user change exactly one box
        // stays checked. The chained listener calls end because a CompoundButton fires only when
        // its state actually changes.
        binding.logic0Checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.logic1Checkbox.isChecked = false
            }
            if (!isChecked) {
                binding.logic1Checkbox.isChecked = true
            }
        }

        binding.logic1Checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.logic0Checkbox.isChecked = false
            }
            if (!isChecked) {
                binding.logic0Checkbox.isChecked = true
            }
        }
    }

    private fun setupButtonListeners() {
        binding.saveBtn.setOnClickListener { handleSaveBtnClick() }
    }

    private fun handleSaveBtnClick() {
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_logic_out_settings_saving_title))
        builder.setMessage(getString(R.string.activity_logic_out_settings_saving_request))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_logic_out_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            // The controls stay hidden until a set-confirmation frame arrives and its observer
            // shows them again.
            setUserInterfaceVisibility(visibility = false)
            // saveUI must run before the send, because sendParameterLogicOutState reads
            // logicOutState from the view model, not from the checkboxes.
            saveUI()
            sendParameterLogicOutState()
        }
        builder.setNegativeButton(getString(R.string.activity_logic_out_decline)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        builder.show()
    }

    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_logic_out_message))
        builder.setMessage(getString(R.string.activity_logic_out_connection_failed))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_logic_out_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            // CLEAR_TOP together with NEW_TASK returns to the scan screen and removes the
            // activities stacked above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    private fun logic0SettedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_logic_out_logic_out_title))
        builder.setMessage(getString(R.string.logic_out_set_to_0))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_logic_out_ok)) { _, _ ->
        }
        builder.show()
    }

    private fun logic1SettedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_logic_out_logic_out_title))
        builder.setMessage(getString(R.string.activity_logic_out_set_to_1))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_logic_out_ok)) { _, _ ->
        }
        builder.show()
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


    companion object {
        private val TAG = ActivityLogicOut::class.java.simpleName
    }
}

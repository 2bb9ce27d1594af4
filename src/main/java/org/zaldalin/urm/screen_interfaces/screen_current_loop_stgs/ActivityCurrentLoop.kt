/*
 * Lets the user read and change two current-loop settings of a connected device over Bluetooth LE,
 * the unit (litres or cubic metres per hour) and a maximum value, and then offers a device reboot.
 * The activity binds to BluetoothLeService, listens for its broadcasts and drives a
 * request/response chain. Each completed characteristic write is followed by a read, and
 * bluetoothExchange matches each reply by its leading bytes to choose the next write. Values live
 * in ViewModelActivityCurrentLoop, which keeps the maximum as an integer in hundredths; displayUI
 * copies them into the views and saveUI copies the views back. The
 * statusOfTheProcessOfSendingSettings flag tells the first read apart from the re-read that
 * follows a confirmed save.
 */
package org.zaldalin.urm.screen_interfaces.screen_current_loop_stgs

import android.annotation.SuppressLint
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.round
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityCurrentLoopBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

class ActivityCurrentLoop : BaseActivity() {

    /**
     * Inflated in onCreate; every view helper below relies on it, so none of them may run before
     * setContentView.
     */
    private lateinit var binding: ActivityCurrentLoopBinding

    // Переменная для отслеживания взаимодействия пользователя
    private var isUserInteraction = false

    // Устройство Bluetooth для взаимодействия
    private var mBluetoothLeService: BluetoothLeService? = null

    // Переменная для отслеживания статуса процесса отправки настроек
    private var statusOfTheProcessOfSendingSettings = false

    /**
     * Holds valueType and valMax across configuration changes and across pause/resume, because
     * onPause writes the edited fields here and onResume reads them back.
     */
    private val viewModelActivityCurrentLoop: ViewModelActivityCurrentLoop by viewModels()

    companion object {
        private val TAG: String = ActivityCurrentLoop::class.java.simpleName
    }

    /**
     * As soon as the binder arrives, the first read request is sent, so loading starts without
     * user action; while the service reference is null, every write is skipped through the safe
     * calls.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        // Вызывается, когда сервис подключается
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // Получаем сервис
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // Запуск обмена данными через Bluetooth
            startBluetoothExchange()
        }

        // Вызывается, когда сервис отключается
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Receives the service's broadcasts only between onResume and onPause. Each action string in
     * the when must equal one added in makeGattUpdateIntentFilter, or that branch is never
     * reached; other actions are ignored.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            action?.let {
                when (it) {
                    "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                    "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
                    "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                    "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                    "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
                }
            }
        }
    }

    //Обработчик события успешного подключения к устройству
    private fun handleGattConnected() {}

    //Обработчик события отключения от устройства
    private fun handleGattDisconnected() {
        // A disconnect at any point, during loading or saving, shows a blocking dialog whose only
        // exit is the scan screen.
        connFailDialog()
    }

    //Обработчик события обнаружения сервисов на устройстве
    private fun handleGattServicesDiscovered() {}

    //Обработчик события получения данных от устройства
    private fun handleDataAvailable(intent: Intent) {
        val data = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        // Broadcasts without the byte-array extra are dropped.
        data?.let { bluetoothExchange(it) }
    }

    //Обработчик завершения записи характеристики
    private fun handleCharacteristicWrite() {
        // Every completed write triggers a read, so the device's reply to each command arrives as
        // an ACTION_DATA_AVAILABLE broadcast and is passed to bluetoothExchange.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    // Функция для запуска обмена данными по Bluetooth
    private fun startBluetoothExchange() {
        // Command 2,6 with parameter 39 asks for the value type and starts the read chain: type
        // first, then max value. It is also reused after a save to re-read what the device stored.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(2, 6, 39))
    }

    // Функция обмена данными по Bluetooth
    private fun bluetoothExchange(data: ByteArray) {
        // Проверяем, чтение типа измерения
        if (data.size >= 8 && data[0].toInt() == 2 && data[1].toInt() == 6 && data[3].toInt() == 39){
            // Преобразование массива байтов в целочисленные значения
            val valueType = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7]))
                .order(ByteOrder.LITTLE_ENDIAN).int
            // Replies are recognised by bytes 0, 1 and 3 only; byte 2 is not examined. The four
            // bytes from index 4 form a little-endian int, so 02 00 00 00 gives 2 and selects M3H.
            // A code other than 1 or 2 leaves valueType unchanged, but the max-value request is
            // still sent.
            when (valueType) {
                1 -> viewModelActivityCurrentLoop.valueType.value = CurrentLoopValueType.LH
                2 -> viewModelActivityCurrentLoop.valueType.value = CurrentLoopValueType.M3H
            }
            // Отправляем запрос на чтение макс значения
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(2, 6, 40))
        }
        // Чтение макс значения
        if (data.size >= 8 && data[0].toInt() == 2 && data[1].toInt() == 6 && data[3].toInt() == 40){
            // Преобразование массива байтов в целочисленные значения
            val valMax = ByteBuffer.wrap(byteArrayOf(data[4], data[5], data[6], data[7]))
                .order(ByteOrder.LITTLE_ENDIAN).int
            // Stored raw, in hundredths: a reply carrying F0 49 02 00 gives 150000, which
            // displayUI shows as 1 500.00.
            viewModelActivityCurrentLoop.valMax.value = valMax
            viewModelActivityCurrentLoop.onDataDownloaded()
            // The flag is set only after the user confirms a save, so the first load just shows
            // the form, while the re-read after a save asks for the reboot. Nothing here clears
            // the flag, so every later max-value reply also opens the dialog.
            if (statusOfTheProcessOfSendingSettings) {
                restartDialog()
            }
        }
        // Тип измерения записан - отправляем макс значение
        if (data.size >= 4 && data[0].toInt() == 2 && data[1].toInt() == 5 && data[3].toInt() == 39){
            // Second step of a save: the device acknowledged the type write, so the max value
            // follows as 2,5,40 plus valMax in little-endian order. For example, 150000 becomes F0
            // 49 02 00, and a null valMax is sent as 0.
            sendParameterValMax()
        }
        // Макс значение записано - сохраняем параметры
        if (data.size >= 4 && data[0].toInt() == 2 && data[1].toInt() == 5 && data[3].toInt() == 40){
            // Third step: once both values are accepted, command 2,7 asks the device to store
            // them.
            saveParameters()
        }
        // Параметры сохранены - перечитываем их
        if (data.size >= 2 && data[0].toInt() == 2 && data[1].toInt() == 7){
            // Fourth step: a reply starting with 2,7 restarts the read chain, so the form shows
            // what the device actually holds before the reboot prompt appears.
            startBluetoothExchange()
        }
        // Устройство подтвердило перезагрузку
        if (data.size >= 2 && data[0].toInt() == 2 && data[1].toInt() == 1){
            // Закрываем подключение к Bluetooth
            mBluetoothLeService?.disconnect()
            // Reply 2,1 confirms the reboot request sent from restartDialog, so the link is
            // dropped before leaving this screen.
            mBluetoothLeService?.close()

            // Переходим на активность сканирования устройств
            val intent_back = Intent(this, ActivityDeviceScan::class.java)
            // CLEAR_TOP returns to an existing scan screen in the task instead of stacking a new
            // one above this activity.
            intent_back.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

            // Запускаем новую активность
            startActivity(intent_back)
            // Завершаем текущую активность
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding
        binding = ActivityCurrentLoopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The form stays hidden and the progress bar visible until the device data has been read.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_current_loop_title)
        showTitleWithTime()

        spinnerInitialization()
        setupButtonListeners()
        setupEventObservers()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the matching unbind is in
        // onDestroy.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from this app arrive; onPause must unregister on the same context.
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Refreshes the form from the ViewModel. Before the first read finishes, valMax is null
        // and the field shows 0.00.
        displayUI()
    }

    override fun onPause() {
        super.onPause()
        try {
            // The catch covers a pause that has no matching successful registration.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
        // Edits in the form are kept in the ViewModel so that onResume can show them again.
        saveUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding here matches the bindService call in onCreate.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    // Обработка кнопки 'Назад'
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // Создание интент-фильтра для действий GATT
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        return intentFilter
    }

    // Обработка нажатия на элементы меню
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, so no menu event is passed on; only the Up arrow has an
        // effect.
        return true
    }

    //Отправка значений текущей петли на устройство URM
    private fun sendParameterValueType () {

        // Maps the type to the device code, 1 for LH and 2 for M3H, with 1 when unset. Code 2
        // becomes 02 00 00 00, giving the message 2,5,39,2,0,0,0, the first write of the save
        // chain that bluetoothExchange continues.
        val value: Int = when (viewModelActivityCurrentLoop.valueType.value) {
            CurrentLoopValueType.LH -> 1
            CurrentLoopValueType.M3H -> 2
            else -> 1
        }

        // Преобразуем целочисленное значение в массив байтов
        val valueTypeByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
        // Формируем полное сообщение для отправки
        val message = byteArrayOf(2, 5, 39) + valueTypeByteArray
        // Отправляем сообщение через Bluetooth
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    //Отправка макс значения на устройство URM
    private fun sendParameterValMax () {
        // Преобразуем целочисленное значение в массив байтов
        val valMaxByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(viewModelActivityCurrentLoop.valMax.value ?: 0).array()
        // Формируем полное сообщение для отправки
        val message = byteArrayOf(2, 5, 40) + valMaxByteArray
        // Отправляем сообщение через Bluetooth
        mBluetoothLeService?.writeCustomCharacteristic(message)
    }

    private fun saveParameters(){
        // Asks the device to store the values just written; its 2,7 reply triggers the re-read.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(2, 7))
    }

    // Функция для отображения пользовательского интерфейса
    @SuppressLint("SetTextI18n")
    private fun displayUI() {
        // setSelection fires onItemSelected, which only swaps the title here, because
        // isUserInteraction is false unless the spinner was touched.
        when (viewModelActivityCurrentLoop.valueType.value) {
            CurrentLoopValueType.LH ->  binding.measurementSpinner.setSelection(0)
            CurrentLoopValueType.M3H -> binding.measurementSpinner.setSelection(1)
            else -> binding.measurementSpinner.setSelection(0)
        }

        // Преобразование и форматирование максимального значения
        val maxValue: Float = (viewModelActivityCurrentLoop.valMax.value?.toFloat() ?: 0f) / 100
        // Groups digits with a space and uses a dot as the decimal separator, so 150000 hundredths
        // shows as 1 500.00; saveUI strips the spaces again before parsing.
        val symbols = DecimalFormatSymbols(Locale("ru")).apply {
            groupingSeparator = ' '
            decimalSeparator = '.'
        }
        val decimalFormat = DecimalFormat("#,##0.00", symbols)
        val maxValueFormatted = decimalFormat.format(maxValue)

        binding.maxValueValue.setText(maxValueFormatted)
    }

    // Функция для сохранения данных пользовательского интерфейса
    private fun saveUI(){
        // The selected text is compared with the same string resources that fill the spinner; if
        // nothing matches, valueType stays as it was.
        val selectedType = binding.measurementSpinner.selectedItem.toString()
        when (selectedType) {
            getString(R.string.activity_current_loop_lh) ->  viewModelActivityCurrentLoop.valueType.value = CurrentLoopValueType.LH
            getString(R.string.activity_current_loop_m3h) -> viewModelActivityCurrentLoop.valueType.value = CurrentLoopValueType.M3H
        }

        // Whitespace is removed so grouped text parses, then the number is scaled to hundredths
        // and rounded: 1 500.00 gives 150000 and 12.34 gives 1234. Text that does not parse as a
        // float is stored as 0.
        viewModelActivityCurrentLoop.valMax.value = round(
                (binding.maxValueValue.text.toString().replace("\\s+".toRegex(), "").toFloatOrNull() ?: 0f) * 100
                ).toInt()
    }

    //Настройка наблюдателей для событий ViewModel
    private fun setupEventObservers() {
        // Runs when the ViewModel signals that loading is done, including the re-read after a
        // save, and reveals the form with the current values.
        viewModelActivityCurrentLoop.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            displayUI()
        }
    }

    //Настройка слушателей для кнопок
    private fun setupButtonListeners() {
        binding.saveBtn.setOnClickListener { handleSaveBtnClick() }
    }

    //Установка видимости элементов пользовательского интерфейса
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        // Hidden fields use INVISIBLE rather than GONE, so they keep their place in the layout
        // while the progress bar shows.
        if (visibility) {
            binding.measurementTitle.visibility = View.VISIBLE
            binding.measurementSpinner.visibility = View.VISIBLE
            binding.maxValueTitle.visibility = View.VISIBLE
            binding.maxValueValue.visibility = View.VISIBLE
            binding.saveBtn.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE

        } else {
            binding.measurementTitle.visibility = View.INVISIBLE
            binding.measurementSpinner.visibility = View.INVISIBLE
            binding.maxValueTitle.visibility = View.INVISIBLE
            binding.maxValueValue.visibility = View.INVISIBLE
            binding.saveBtn.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    // Инициализация спиннера с единицами измерения
    @SuppressLint("SetTextI18n")
    private fun spinnerInitialization() {
        // Order matters: position 0 is LH and position 1 is M3H, matching the setSelection calls
        // in displayUI.
        val units = arrayOf(
            getString(R.string.activity_current_loop_lh),
            getString(R.string.activity_current_loop_m3h)
        )
        val spinner = binding.measurementSpinner
        val adapter = ArrayAdapter(this, R.layout.spinner_item, units)
        spinner.adapter = adapter
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        // Установка обработчика для отслеживания взаимодействия пользователя с спиннером
        spinner.setOnTouchListener { _, _ ->
            isUserInteraction = true
            // Returning false leaves the touch for the spinner to handle as usual; the flag only
            // marks that the next selection comes from the user.
            false
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedItem = units[position]
                if (selectedItem == getString(R.string.activity_current_loop_lh)) {
                    binding.maxValueTitle.text = getString(R.string.activity_current_loop_max_value_lh)
                    // Only a user selection converts the field. Switching to litres per hour
                    // multiplies by 1000, so 1.50 becomes 1 500.00; selections made from displayUI
                    // only change the title.
                    if (isUserInteraction) {
                        // Преобразование значения из м³/час в л/час
                        val valueMetersPerHour = binding.maxValueValue.text.toString().replace("\\s+".toRegex(), "").toFloatOrNull()?.times(1000)
                        val symbols = DecimalFormatSymbols().apply {
                            groupingSeparator = ' '
                            decimalSeparator = '.'
                        }
                        val decimalFormat = DecimalFormat("#,##0.00", symbols)
                        // Text that does not parse falls back to 0.0, shown as 0.00.
                        binding.maxValueValue.setText(decimalFormat.format(valueMetersPerHour ?: 0.0))
                        isUserInteraction = false
                    }
                } else if (selectedItem == getString(R.string.activity_current_loop_m3h)) {
                    binding.maxValueTitle.text = getString(R.string.activity_current_loop_max_value_m3h)
                    // Switching to cubic metres per hour divides by 1000, so 1 500.00 becomes
                    // 1.50. Small values such as 4 round to 0.00 at two decimals.
                    if (isUserInteraction) {
                        // Преобразование значения из л/час в м³/час
                        val valueLitersPerHour = binding.maxValueValue.text.toString().replace("\\s+".toRegex(), "").toFloatOrNull()?.div(1000)
                        val symbols = DecimalFormatSymbols().apply {
                            groupingSeparator = ' '
                            decimalSeparator = '.'
                        }
                        val decimalFormat = DecimalFormat("#,##0.00", symbols)
                        binding.maxValueValue.setText(decimalFormat.format(valueLitersPerHour ?: 0.0))
                        // Reset so that later selections are treated as programmatic until the
                        // spinner is touched again.
                        isUserInteraction = false
                    }
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    // Функция для сохранения параметров
    private fun handleSaveBtnClick() {
        // Gives the button a pressed look; both dialog buttons restore btn_up.
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_current_loop_settings_saving))
        builder.setMessage(getString(R.string.activity_current_loop_settings_saving_request))
        builder.setCancelable(false)

        builder.setPositiveButton(getString(R.string.activity_current_loop_accept)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            // Marks a save in progress, so the max-value reply that follows the re-read opens the
            // reboot dialog.
            statusOfTheProcessOfSendingSettings = true
            setUserInterfaceVisibility(false)
            // saveUI must run before sending, because sendParameterValueType and later
            // sendParameterValMax take their values from the ViewModel.
            saveUI()
            sendParameterValueType()

        }

        builder.setNegativeButton(getString(R.string.activity_current_loop_decline)) { _, _ ->
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
            // Действия при отмене никаких действий не предусмотрено

        }
        builder.show()
    }


    // Функция для отображения диалогового окна при неудачной попытке подключения
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_current_loop_message))
        builder.setMessage(getString(R.string.activity_current_loop_connection_failed))
        builder.setCancelable(false)
        // setCancelable(false) makes this the only way to dismiss the dialog.
        builder.setPositiveButton(getString(R.string.activity_current_loop_ok)) { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()

            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
        builder.show()
    }


    // Функция для отображения диалогового окна с запросом на перезагрузку
    private fun restartDialog() {
        // Переключаемся на главный поток, так как взаимодействие с UI должно происходить именно там
        runOnUiThread {
            // The dialog is built on the UI thread. Choosing reboot sends 2,1, whose reply closes
            // the link and returns to the scan screen, while declining leaves the user on the
            // refreshed form.
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_current_loop_reboot_title))
            builder.setMessage(getString(R.string.activity_current_loop_reboot_notification))
            builder.setCancelable(false)

            // Устанавливаем действие для кнопки "Перезагрузка"
            builder.setPositiveButton(getString(R.string.activity_current_loop_reboot)) { _, _ ->
                mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(2, 1))
            }

            // Устанавливаем действие для кнопки "Отклонить"
            builder.setNegativeButton(getString(R.string.activity_current_loop_decline)) { _, _ ->
            }

            // Показываем диалоговое окно
            builder.show()
        }
    }

}

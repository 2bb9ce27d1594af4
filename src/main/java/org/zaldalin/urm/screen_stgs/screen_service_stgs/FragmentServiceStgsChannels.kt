package org.zaldalin.urm.screen_stgs.screen_service_stgs

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import org.zaldalin.urm.R
import org.zaldalin.urm.databinding.FragmentServiceStgsChannelsBinding

/**
 * This screen edits channel weights, path lengths, zero offsets, nominal diameter and gK. It keeps
 * them in the activity's shared ViewModel and shows some values scaled for entry.
 */
class FragmentServiceStgsChannels : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = FragmentServiceStgsChannels()
    }
    // View-binding
    lateinit var binding: FragmentServiceStgsChannelsBinding
    // ViewModel активности
    private val viewModelActivityServiceStgs: ViewModelActivityServiceStgs by activityViewModels()
    // Последние корректные значения весов каналов
    var prevValidWeight1 = "0.0"
    /**
     * The last accepted text of each weight field starts as "0.0". These fields are public, and
     * WeightTextWatcher receives this fragment.
     */
    var prevValidWeight2 = "0.0"
    var prevValidWeight3 = "0.0"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // View-binding для XML-файла макета фрагмента
        binding = FragmentServiceStgsChannelsBinding.inflate(inflater, container, false)
        val view = binding.root
        // Установка обработчиков нажатия кнопок
        setupButtonListeners()
        // Возвращение представления фрагмента для отображения в пользовательском интерфейсе
        return view
    }

    /**
     * restoreUI runs before the weight watchers are attached, so this first fill of the fields
     * does not pass through them. Later restoreUI calls from dataReadyEvent do pass through them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Восстановление пользовательского интерфейса фрагмента
        restoreUI()
        // Настройка валидации коэффициентов весов каналов
        setupWeightCoeffValidation()
        // Подписка на события изменения данных в ViewModel
        setupEventObservers()
    }

    /**
     * Field values go into the ViewModel whenever the view is destroyed, even if saving was never
     * confirmed. onSaveButtonClicked is still called only from the save dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Сохранение состояния пользовательского интерфейса фрагмента
        saveUI()
    }

    // Настройка валидации коэффициентов весов каналов
    private fun setupWeightCoeffValidation() {
        binding.weightCoeffChannel1Value.addTextChangedListener(createWeightWatcher(binding.weightCoeffChannel1Value, 1))
        binding.weightCoeffChannel2Value.addTextChangedListener(createWeightWatcher(binding.weightCoeffChannel2Value, 2))
        binding.weightCoeffChannel3Value.addTextChangedListener(createWeightWatcher(binding.weightCoeffChannel3Value, 3))
    }
    // Создание наблюдателя за текстом для поля ввода весового коэффициента
    private fun createWeightWatcher(field: EditText, index: Int): TextWatcher {
        // Each watcher gets the field, this fragment and a channel index from 1 to 3.
        return WeightTextWatcher(field, this, index)
    }
    // Сохранение введенных пользователем данных в ViewModel
    private fun saveUI() {
        // Whitespace is removed before parsing because restoreUI fills these fields with grouped
        // numbers. Empty text, or text that still fails to parse, is saved as 0 rather than left
        // unchanged.
        viewModelActivityServiceStgs.weightCoeffChannel1.value = binding.weightCoeffChannel1Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f
        viewModelActivityServiceStgs.weightCoeffChannel2.value = binding.weightCoeffChannel2Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f
        viewModelActivityServiceStgs.weightCoeffChannel3.value = binding.weightCoeffChannel3Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f

        viewModelActivityServiceStgs.pathChannel1.value = binding.wayLengthChannel1Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f
        viewModelActivityServiceStgs.pathChannel2.value = binding.wayLengthChannel2Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f
        viewModelActivityServiceStgs.pathChannel3.value = binding.wayLengthChannel3Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f

        // The zero field shows the value multiplied by 1000, so the input is divided by 1000 here.
        // For example, typing 2.5 stores 0.0025, and restoreUI shows it again as "2.5".
        viewModelActivityServiceStgs.zeroChannel1.value = (binding.zeroChannel1Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?:0f) / 1000f
        viewModelActivityServiceStgs.zeroChannel2.value = (binding.zeroChannel2Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f) / 1000f
        viewModelActivityServiceStgs.zeroChannel3.value = (binding.zeroChannel3Value.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f) / 1000f

        // The diameter field shows the value multiplied by 100, so the input is divided by 100.
        // For example, typing 50 stores 0.5.
        viewModelActivityServiceStgs.nominalDiameter.value = (binding.nominalDiamValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f) / 100f

        viewModelActivityServiceStgs.gK.value = binding.gCoeffValue.text.toString().replace("[\\s\\u00A0]+".toRegex(), "").toFloatOrNull()?: 0f
    }
    // Восстановление данных пользовательского интерфейса на основе ViewModel
    private fun restoreUI() {
        // Russian symbols supply the grouping separator, but the decimal separator is forced to
        // '.'. The Russian ',' would make toFloatOrNull fail in saveUI and handleSaveBtnClick. For
        // example, 0.25 becomes "0.250".
        val weightCoeffChannel1 = DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format(viewModelActivityServiceStgs.weightCoeffChannel1.value?: 0.0)

        val weightCoeffChannel2 = DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format(viewModelActivityServiceStgs.weightCoeffChannel2.value?: 0.0)

        val weightCoeffChannel3 = DecimalFormat("#,##0.000", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format(viewModelActivityServiceStgs.weightCoeffChannel3.value?: 0.0)

        val pathChannel1 = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format(viewModelActivityServiceStgs.pathChannel1.value?: 0.0)

        val pathChannel2 = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format(viewModelActivityServiceStgs.pathChannel2.value?: 0.0)

        val pathChannel3 = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format(viewModelActivityServiceStgs.pathChannel3.value?: 0.0)

        // Zero values are scaled by 1000 for display, so 0.0025 is shown as "2.5". saveUI reverses
        // this scaling.
        val zeroChannel1 = DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format((viewModelActivityServiceStgs.zeroChannel1.value?: 0.0).toDouble() * 1000)

        val zeroChannel2 = DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format((viewModelActivityServiceStgs.zeroChannel2.value?: 0.0).toDouble() * 1000)

        val zeroChannel3 = DecimalFormat("#,##0.0", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format((viewModelActivityServiceStgs.zeroChannel3.value?: 0.0).toDouble() * 1000)

        // With pattern "#,##0.######" the diameter keeps its fractional digits after the ×100
        // scaling. A stored 0.123 appears as "12.3" and is saved back as 0.123 if not edited.
        val nominalDiam = DecimalFormat("#,##0.######", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format((viewModelActivityServiceStgs.nominalDiameter.value?: 0.0).toDouble() * 100)

        val gCoeff = DecimalFormat("#,##0.00000", DecimalFormatSymbols(Locale("ru")).apply {
            decimalSeparator = '.'
        }).format(viewModelActivityServiceStgs.gK.value?: 0.0)

        binding.weightCoeffChannel1Value.setText(weightCoeffChannel1)
        binding.weightCoeffChannel2Value.setText(weightCoeffChannel2)
        binding.weightCoeffChannel3Value.setText(weightCoeffChannel3)
        binding.wayLengthChannel1Value.setText(pathChannel1)
        binding.wayLengthChannel2Value.setText(pathChannel2)
        binding.wayLengthChannel3Value.setText(pathChannel3)
        binding.zeroChannel1Value.setText(zeroChannel1)
        binding.zeroChannel2Value.setText(zeroChannel2)
        binding.zeroChannel3Value.setText(zeroChannel3)
        binding.nominalDiamValue.setText(nominalDiam)
        binding.gCoeffValue.setText(gCoeff)
    }

    // Подписка на события изменения данных в ViewModel
    private fun setupEventObservers() {
        // Обработчик события готовности данных
        viewModelActivityServiceStgs.dataReadyEvent.observe(viewLifecycleOwner) {
            // Восстановление пользовательского интерфейса
            restoreUI()
            // Если загрузка стандартных параметров, выводим соответствующее сообщение
            if (viewModelActivityServiceStgs.downloadStandard) {
                // The flag is cleared before the toast is shown, so the "standard settings loaded"
                // message appears once per load and not on later data-ready events.
                viewModelActivityServiceStgs.downloadStandard = false
                // вывод сообщения
                Toast.makeText(requireContext(), getString(R.string.fragment_service_stgs_channels_standard_settings_loaded), Toast.LENGTH_LONG).show()
            }
        }
    }
    // Установка обработчиков нажатия кнопок
    private fun setupButtonListeners() {
        // Обработчик для кнопки изменения направления потока
        binding.streamDirectionBtn.setOnClickListener {
            handleStreamDirectionBtnClick()
        }
        // Обработчик для кнопки сохранения настроек
        binding.saveBtn.setOnClickListener {
            handleSaveBtnClick()
        }
        // Обработчик для кнопки калибровки
        binding.calibrationBtn.setOnClickListener {
            handleCalibrationBtnClick()
        }
        // Обработчик для кнопки стандартных настроек
        binding.standardSettingsBtn.setOnClickListener {
            handleSettingsBtnClick()
        }
    }

    // Обработчик нажатия на кнопку изменения направления потока
    private fun handleStreamDirectionBtnClick() {
        // Вызов метода в ViewModel для изменения направления потока
        viewModelActivityServiceStgs.onStreamDirectionButtonClicked()
    }
    // Обработчик нажатия на кнопку сохранения настроек
    private fun handleSaveBtnClick() {
        // Получение значений весов каналов
        val weightCoeff1 = binding.weightCoeffChannel1Value.text.toString().toFloatOrNull() ?: 0f
        // Unlike saveUI, these values are parsed without stripping whitespace. A weight whose text
        // contains spaces counts as 0 in the sum check.
        val weightCoeff2 = binding.weightCoeffChannel2Value.text.toString().toFloatOrNull() ?: 0f
        val weightCoeff3 = binding.weightCoeffChannel3Value.text.toString().toFloatOrNull() ?: 0f
        // Проверка на соответствие суммы весов 1
        if (abs(weightCoeff1 + weightCoeff2 + weightCoeff3 - 1) > 0.0001f) {
            // Вывод сообщения
            val toast = Toast.makeText(requireContext(), getString(R.string.fragment_service_stgs_channels_warning_sum_coeff_should_be_1), Toast.LENGTH_LONG)
            toast.show()
            // Выход из метода, если сумма коэффициентов веса не равна единице
            return
        }
        // Изменение фона кнопки сохранения
        binding.saveBtn.setBackgroundResource(R.drawable.btn_dwn)
        // Создание диалогового окна для подтверждения сохранения настроек
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(getString(R.string.fragment_service_stgs_channels_settings_saving_title))
        dialogBuilder.setMessage(getString(R.string.fragment_service_stgs_channels_request_for_settings_saving))
        dialogBuilder.setCancelable(false)
        // Обработчик нажатия на кнопку "Да" (сохранить настройки)
        dialogBuilder.setPositiveButton(getString(R.string.fragment_service_stgs_channels_accept)) { _, _ ->
            // Сохранение введенных данных в ViewModel
            saveUI()
            // Вызов метода сохранения в ViewModel
            viewModelActivityServiceStgs.onSaveButtonClicked()
            // Изменение фона кнопки
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        // Обработчик нажатия на кнопку "Нет" (отмена сохранения настроек)
        dialogBuilder.setNegativeButton(getString(R.string.fragment_service_stgs_channels_decline)) { _, _ ->
            // Изменение обратно фона кнопки
            binding.saveBtn.setBackgroundResource(R.drawable.btn_up)
        }
        // Отображение диалогового окна
        dialogBuilder.show()
    }
    // Обработчик нажатия на кнопку калибровки
    private fun handleCalibrationBtnClick() {
        // Создание меню калибровки
        createCalibrationMenu()
    }
    // Создание меню калибровки
    private fun createCalibrationMenu() {
        // Массив элементов меню калибровки
        val arrayCalibrationOptions = arrayOf(
            getString(R.string.fragment_service_stgs_channels_calibration),
            getString(R.string.fragment_service_stgs_channels_way_calibration),
            getString(R.string.fragment_service_stgs_channels_zero_calibration)
        )
        // Создание диалогового окна для отображения меню калибровки
        val dialogBuilder = AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.fragment_service_stgs_channels_calibration))

        // Установка адаптера для отображения элементов меню калибровки
        dialogBuilder.setAdapter(CalibrationMenuAdapter(arrayCalibrationOptions, this, requireContext())) { _, pos ->
            // Обработка выбранного элемента меню калибровки
            when (arrayCalibrationOptions[pos]) {
                // Items are matched by their text, not by position. The first item's text is also
                // the dialog title, and if two strings were equal, the first matching branch would
                // win.
                getString(R.string.fragment_service_stgs_channels_calibration) -> handleCalibrationItemClick()
                getString(R.string.fragment_service_stgs_channels_way_calibration) -> handleWaysCalibrationItemClick()
                getString(R.string.fragment_service_stgs_channels_zero_calibration) -> handleZeroCalibrationItemClick()
            }
        }
        // Создание диалогового окна и его настройка
        val dialog = dialogBuilder.create()
        // Метод, отвечающий за изменение внешнего вида заголовка диалогового окна
        dialog.setOnShowListener { _ ->
            val title: TextView? = dialog.findViewById(android.R.id.title)
            title?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            title?.textSize = 20f
        }
        // Отображение диалогового окна
        dialog.show()
    }
    // Обработчик нажатия на элемент меню калибровки (Калибровка)
    private fun handleCalibrationItemClick() {
        // Создание диалогового окна подтверждения калибровки
        val calibrationDialogBuilder = AlertDialog.Builder(requireContext())
        // Установка заголовка и сообщения диалога
        calibrationDialogBuilder.setTitle(getString(R.string.fragment_service_stgs_channels_calibration))
        calibrationDialogBuilder.setMessage(getString(R.string.fragment_service_stgs_channels_request_for_zero_and_way)
                + getString(R.string.fragment_service_stgs_channels_warning_before_calibration))
        // The dialog can only be closed with Yes or No. The No button just dismisses it without
        // telling the ViewModel.
        calibrationDialogBuilder.setCancelable(false)

        // Обработчик нажатия на кнопку "Да" (подтверждение калибровки)
        calibrationDialogBuilder.setPositiveButton(getString(R.string.fragment_service_stgs_channels_accept)) { _, _ ->
            // Вызов метода вызова фргамента калибровки в ViewModel
            viewModelActivityServiceStgs.onFragmentCalibrationItemClicked()
        }

        // Обработчик нажатия на кнопку "Нет" (отмена калибровки)
        calibrationDialogBuilder.setNegativeButton(getString(R.string.fragment_service_stgs_channels_decline)) { _, _ -> }

        // Отображение диалогового окна
        calibrationDialogBuilder.show()
    }
    // Обработчик нажатия на элемент меню калибровки (Калибровка пути)
    private fun handleWaysCalibrationItemClick()
    {
        // Создание диалогового окна подтверждения калибровки пути
        val calibrationDialogBuilder = AlertDialog.Builder(requireContext())
        // Установка заголовка и сообщения диалога
        calibrationDialogBuilder.setTitle(getString(R.string.fragment_service_stgs_channels_way_calibration))
        calibrationDialogBuilder.setMessage(getString(R.string.fragment_service_stgs_channels_request_for_way_calibration)
                + getString(R.string.fragment_service_stgs_channels_warning_before_calibration))
        // As with full calibration, only Yes starts way-length calibration through the ViewModel,
        // and No only closes the dialog.
        calibrationDialogBuilder.setCancelable(false)
        // Обработчик нажатия на кнопку "Да" (подтверждение калибровки пути)
        calibrationDialogBuilder.setPositiveButton(getString(R.string.fragment_service_stgs_channels_accept)) { _, _ ->
            // Вызов метода вызова фргамента калибровки пути в ViewModel
            viewModelActivityServiceStgs.onFragmentWayLengthCalibrationItemClicked()
        }
        // Обработчик нажатия на кнопку "Нет" (отмена калибровки пути)
        calibrationDialogBuilder.setNegativeButton(getString(R.string.fragment_service_stgs_channels_decline)) { _, _ -> }
        // Отображение диалогового окна
        calibrationDialogBuilder.show()
    }
    // Обработчик нажатия на элемент меню калибровки (Калибровка нуля)
    private fun handleZeroCalibrationItemClick()
    {
        // Создание диалогового окна подтверждения калибровки нуля
        val calibrationDialogBuilder = AlertDialog.Builder(requireContext())
        // Установка заголовка и сообщения диалога
        calibrationDialogBuilder.setTitle(getString(R.string.fragment_service_stgs_channels_zero_calibration))
        calibrationDialogBuilder.setMessage(getString(R.string.fragment_service_stgs_channels_request_for_zero_calibration))
        // The zero calibration message has no warning appended, unlike the other two calibration
        // dialogs.
        calibrationDialogBuilder.setCancelable(false)
        // Обработчик нажатия на кнопку "Да" (подтверждение калибровки нуля)
        calibrationDialogBuilder.setPositiveButton(getString(R.string.fragment_service_stgs_channels_accept)) { _, _ ->
            // Вызов метода вызова фргамента калибровки нуля в ViewModel
            viewModelActivityServiceStgs.onFragmentZeroCalibrationItemClicked()
        }
        // Обработчик нажатия на кнопку "Нет" (отмена калибровки нуля)
        calibrationDialogBuilder.setNegativeButton(getString(R.string.fragment_service_stgs_channels_decline)) { _, _ -> }
        // Отображение диалогового окна
        calibrationDialogBuilder.show()
    }
    // Обработчик нажатия на кнопку стандартных настроек
    private fun handleSettingsBtnClick() {
        // Меню стандартных настроек
        val settingsMenu =
            arrayOf(
                getString(R.string.fragment_service_stgs_channels_save_settings_as_standard),
                getString(R.string.fragment_service_stgs_channels_load_standard_settings)
            )

        // Создание диалогового окна меню
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.fragment_service_stgs_channels_standard_settings_dialog_title))
        // Установка адаптера для элементов меню
        dialogBuilder.setAdapter(SettingsMenuAdapter(settingsMenu, this, requireContext())) { _, pos ->
            // Обработка выбора пользователем элемента из диалогового окна
            when (settingsMenu[pos]) {
                // При выборе пункта "Сохранить настройки как стандартные" вызывается метод
                // взаимодействия с ViewModel
                getString(R.string.fragment_service_stgs_channels_save_settings_as_standard) -> {
                    // Which item was chosen is decided by comparing its text with the string
                    // resources, so both labels must stay distinct.
                    viewModelActivityServiceStgs.onSaveSettingsAsStandardMenuClick()
                }
                // А при выборе пункта "Загрузить стандартные настройки" вызывается другой метод
                // из ViewModel
                getString(R.string.fragment_service_stgs_channels_load_standard_settings) -> {
                    viewModelActivityServiceStgs.onLoadStandardSettingsMenuClick()
                }
            }
        }
        // Создание диалогового окна и его настройка
        val dialog = dialogBuilder.create()
        // Метод, отвечающий за изменение внешнего вида заголовка диалогового окна
        dialog.setOnShowListener {
            // The title is styled after the dialog is shown, because the view does not exist
            // before then. A missing title view is ignored.
            val title: TextView? = dialog.findViewById(android.R.id.title)
            title?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            title?.textSize = 20f
        }
        // Отображение диалогового окна
        dialog.show()
    }

}

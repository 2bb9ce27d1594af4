package org.zaldalin.urm.screen_information

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.threeten.bp.Instant
import kotlin.lazy

/**
 * Полученные данные из урм-04 для отображения на экране информации
 * */
class ViewModelActivityInformation: ViewModel() {
    // Заводской номер
    val serialNumber: MutableLiveData<String> by lazy{ MutableLiveData() }
    // версия ПО УСПД
    val versionSWER: MutableLiveData<String> by lazy { MutableLiveData() }
    // версия ПО ТДЦ-НК
    val versionFWREV: MutableLiveData<String> by lazy { MutableLiveData() }
    // версия ПО ТДЦ-ТК
    val versionTDCVER: MutableLiveData<String> by lazy { MutableLiveData() }
    // дата и время
    val urmTime: MutableLiveData<Instant> by lazy { MutableLiveData() }
    // значение контрольной суммы
    val crcValue: MutableLiveData<String> by lazy { MutableLiveData() }

    /**
     * флаг обмена по Bluetooth
     *
     * когда с УРМ-04 получены нужные данные после подключения
     * */
    val flagBluetoothExchange: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    // новый заводской номер в виде байтов
    val newSerialNumberBytes: MutableLiveData<ByteArray> by lazy { MutableLiveData() }


}

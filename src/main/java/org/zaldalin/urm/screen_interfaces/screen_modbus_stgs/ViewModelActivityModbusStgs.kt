package org.zaldalin.urm.screen_interfaces.screen_modbus_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel для экрана настроек Modbus-интерфейса устройства.
 *
 * Хранит:
 *  - [addressModbus] — адрес Modbus-устройства
 *  - [boudrateModbus] — скорость обмена данными
 *  - [frameFormatModbus] — формат кадра Modbus (NONE, EVEN, ODD и т.д.)
 *
 * Все поля — LiveData.
 */
class ViewModelActivityModbusStgs: ViewModel() {

    /**
     * UByte limits the address to 0..255. Reads before loading return null.
     */
    val addressModbus: MutableLiveData<UByte> by lazy{
        MutableLiveData<UByte>()
    }
    val boudrateModbus: MutableLiveData<BaudrateModBuss> by lazy{
        MutableLiveData<BaudrateModBuss>()
    }
    val frameFormatModbus: MutableLiveData<FrameFormatModBuss> by lazy{
        MutableLiveData<FrameFormatModBuss>()
    }
    /**
     * Сигнал о завершении загрузки данных.
     */
    val dataReadyEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun onDataDownloaded() {
        // Must run on the main thread. The Unit is kept, so observers registered afterwards also
        // receive it.
        dataReadyEvent.value = Unit
    }
}

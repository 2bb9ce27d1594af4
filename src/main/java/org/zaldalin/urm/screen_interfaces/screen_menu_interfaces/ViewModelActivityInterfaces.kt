package org.zaldalin.urm.screen_interfaces.screen_menu_interfaces

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel для экрана настроек интерфейсов устройства.
 *
 * Содержит настройки:
 * - interfaceType — физический тип интерфейса
 * - serviceType — служебный (коммуникационный) тип интерфейса
 * - displayState — наличие дисплея
 * - hartState — включение протокола HART
 */
class ViewModelActivityInterfaces: ViewModel() {

    /**
     * Each LiveData starts with no value, so reads return null before data arrives.
     */
    val interfaceType: MutableLiveData<InterfaceTypes> by lazy{
        MutableLiveData<InterfaceTypes>()
    }
    val serviceType: MutableLiveData<ServiceTypes> by lazy{
        MutableLiveData<ServiceTypes>()
    }
    val displayState: MutableLiveData<Boolean> by lazy{
        MutableLiveData<Boolean>()
    }
    val hartState: MutableLiveData<Boolean> by lazy{
        MutableLiveData<Boolean>()
    }
    /**
     * Событие завершения загрузки данных.
     */
    val dataReadyEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * Сигнализировать о завершении загрузки данных.
     */
    fun onDataDownloaded() {
        // Setting value must happen on the main thread. LiveData keeps this Unit, so observers
        // added later also receive it.
        dataReadyEvent.value = Unit
    }
}

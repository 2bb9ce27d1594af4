/*
 * Holds current-loop settings as LiveData for screens to observe: the value type (LH or M3H), a
 * limit value, and a Unit event raised by onDataDownloaded.
 */
package org.zaldalin.urm.screen_interfaces.screen_current_loop_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.lazy

/**
 * Each LiveData is created lazily on first access; onDataDownloaded sets dataReadyEvent through
 * value, so it must be called on the main thread.
 */
class ViewModelActivityCurrentLoop: ViewModel() {


    // тип значения
    val valueType: MutableLiveData<CurrentLoopValueType> by lazy{ MutableLiveData() }

    // предельное значение
    val valMax: MutableLiveData<Int> by lazy { MutableLiveData() }

    /** данные загружены */
    val dataReadyEvent: MutableLiveData<Unit> by lazy { MutableLiveData() }
    /**
     * данные загружены
     */
    fun onDataDownloaded() { dataReadyEvent.value = Unit }



}

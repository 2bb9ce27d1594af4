/*
 * Exposes the address and baudrate LiveData fields; onDataDownloaded sets a Unit event, which
 * LiveData allows only from the main thread, to notify observers.
 */
package org.zaldalin.urm.screen_interfaces.screen_mbus_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityMbusStgs: ViewModel()
{
    val firstAddr by lazy { MutableLiveData<Byte>() }
    val secondAddr by lazy { MutableLiveData<Int>() }
    val baudrate by lazy { MutableLiveData<Int>() }

    val dataReadyEvent by lazy { MutableLiveData<Unit>() }

    fun onDataDownloaded()
    { dataReadyEvent.value = Unit }
}

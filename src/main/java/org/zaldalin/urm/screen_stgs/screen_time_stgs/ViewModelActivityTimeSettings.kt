/*
 * Holds an Instant and a Boolean in lazily created LiveData; both start unset until a value is
 * posted.
 */
package org.zaldalin.urm.screen_stgs.screen_time_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import org.threeten.bp.Instant

class ViewModelActivityTimeSettings : ViewModel() {
    val urmTime: MutableLiveData<Instant> by lazy { MutableLiveData<Instant>() }
    val flagBluetoothExchange: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
}

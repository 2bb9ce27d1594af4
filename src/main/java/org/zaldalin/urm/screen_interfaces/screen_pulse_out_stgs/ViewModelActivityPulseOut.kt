/*
 * Holds pulse output settings as lazily created LiveData fields that have no value until first
 * set, plus an event that signals downloaded data is ready.
 */
package org.zaldalin.urm.screen_interfaces.screen_pulse_out_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityPulseOut : ViewModel() {

    val pulseUnits          by lazy { MutableLiveData<PulseUnits>() }
    val pulseWeight         by lazy { MutableLiveData<Float>() }
    val updateFrequency     by lazy { MutableLiveData<Int>() }
    val pulseTime           by lazy { MutableLiveData<Int>() }
    val pauseLength         by lazy { MutableLiveData<Int>() }

    /**
     * Carries no data, so observers react only to each assignment of Unit, which onDataDownloaded
     * makes from the main thread.
     */
    val dataReadyEvent by lazy { MutableLiveData<Unit>() }

    fun onDataDownloaded() { 
        dataReadyEvent.value = Unit
    }
}

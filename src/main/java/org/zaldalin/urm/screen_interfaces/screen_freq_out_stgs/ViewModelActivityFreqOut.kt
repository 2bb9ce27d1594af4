/*
 * Keeps values in lazily created LiveData on a ViewModel, so they outlive configuration changes,
 * and onDataDownloaded tells dataReadyEvent observers that loading finished.
 */
package org.zaldalin.urm.screen_interfaces.screen_freq_out_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityFreqOut : ViewModel() {
    val fmax: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    val freqTConst: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val valMax: MutableLiveData<Float> by lazy {
        MutableLiveData<Float>()
    }

    val valueType: MutableLiveData<FreqOutValueType> by lazy {
        MutableLiveData<FreqOutValueType>()
    }

    val dataReadyEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun onDataDownloaded() {
        // setValue must run on the main thread, and observers use only the emission, not the Unit
        // value.
        dataReadyEvent.value = Unit
    }
}

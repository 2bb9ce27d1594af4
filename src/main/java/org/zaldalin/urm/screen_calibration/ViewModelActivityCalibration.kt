/*
 * Keeps calibration values as lazily created LiveData and raises an event once flow-direction data
 * has been downloaded.
 */
package org.zaldalin.urm.screen_calibration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityCalibration : ViewModel() {

    val flowDirection: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val impedance: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val dataFlowDirReadyEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun onDataFlowDirDownloaded() {
        // Must run on the main thread; observers are notified on every call, even though the value
        // stays Unit.
        dataFlowDirReadyEvent.value = Unit
    }

}

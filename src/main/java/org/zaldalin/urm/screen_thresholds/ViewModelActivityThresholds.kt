/*
 * Holds a threshold level and a search window as LiveData created on first use, and signals
 * finished downloads by setting Unit on dataReadyEvent through onDataDownloaded.
 */
package org.zaldalin.urm.screen_thresholds

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Outlives activity recreation, so these values survive configuration changes.
 */
class ViewModelActivityThresholds : ViewModel() {
    val thresholdLevel by lazy { MutableLiveData<Int>() }
    val searchWindow by lazy { MutableLiveData<Int>() }

    val dataReadyEvent by lazy { MutableLiveData<Unit>() }
    fun onDataDownloaded() {
        dataReadyEvent.value = Unit
    }
}

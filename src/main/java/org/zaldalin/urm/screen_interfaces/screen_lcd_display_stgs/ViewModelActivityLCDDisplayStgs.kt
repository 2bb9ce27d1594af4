/*
 * Holds two UShort setting values and a Unit signal in a ViewModel, and onDataDownloaded fires
 * that signal so observers know the values are ready.
 */
package org.zaldalin.urm.screen_interfaces.screen_lcd_display_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityLCDDisplayStgs : ViewModel() {

    val displayOperatingTime: MutableLiveData<UShort> by lazy {
        MutableLiveData<UShort>()
    }

    val journalWritingPeriod: MutableLiveData<UShort> by lazy {
        MutableLiveData<UShort>()
    }

    val dataReadyEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * This uses setValue, so it must be called on the main thread.
     */
    fun onDataDownloaded() {
        dataReadyEvent.value = Unit
    }

}

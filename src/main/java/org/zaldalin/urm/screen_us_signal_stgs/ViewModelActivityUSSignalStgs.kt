/*
 * Holds the screen's settings as observable integer and float LiveData, and reports one-off
 * outcomes through Unit LiveData events. Each on... method sets its event, so it must run on the
 * main thread.
 */
package org.zaldalin.urm.screen_us_signal_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityUSSignalStgs : ViewModel() {
    /**
     * Each holder is created on first access and holds no value until something sets it.
     */
    val thresholdLevel by lazy { MutableLiveData<Int>() }
    val searchWindow by lazy { MutableLiveData<Int>() }
    val windowBegin by lazy { MutableLiveData<Int>() }
    val signalFreq by lazy { MutableLiveData<Int>() }
    val pulseCnt by lazy { MutableLiveData<Int>() }
    val impedanceChannel1 by lazy { MutableLiveData<Int>() }
    val impedanceChannel2 by lazy { MutableLiveData<Int>() }
    val impedanceChannel3 by lazy { MutableLiveData<Int>() }
    val impedanceTotal by lazy { MutableLiveData<Int>() }

    val zeroChannel1 by lazy { MutableLiveData<Float>() }
    val zeroChannel2 by lazy { MutableLiveData<Float>() }
    val zeroChannel3 by lazy { MutableLiveData<Float>() }

    /**
     * LiveData keeps the last Unit, so an observer attached later, as after the activity is
     * recreated, receives the event again.
     */
    val dataReadyEvent by lazy { MutableLiveData<Unit>() }
    fun onDataDownloaded() {
        dataReadyEvent.value = Unit
    }

    val settingsSaveAsStandardFinishedEvent by lazy { MutableLiveData<Unit>() }
    fun onSettingsSaveAsStandardFinished() {
        settingsSaveAsStandardFinishedEvent.value = Unit
    }

    val settingsSaveAsStandardUnsuccessEvent by lazy { MutableLiveData<Unit>() }
    fun onSettingsSaveAsStandardUnsuccess() {
        settingsSaveAsStandardUnsuccessEvent.value = Unit
    }

    val settingsLoadStandardUnsuccessEvent by lazy { MutableLiveData<Unit>() }
    fun onSettingsLoadStandardUnsuccess() {
        settingsLoadStandardUnsuccessEvent.value = Unit
    }
}

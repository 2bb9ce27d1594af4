/*
 * Keeps a linearization table and four Unit events for data download and standard-settings save
 * and load outcomes; each on* method fires its matching event.
 */
package org.zaldalin.urm.screen_linearization

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityLinearization : ViewModel() {

    /**
     * Holds 20 rows of two floats, each starting as NaN, so an unwritten cell reads NaN and must
     * be tested with isNaN(), since NaN == NaN is false.
     */
    val floatTable by lazy { Array(20) { FloatArray(2) { Float.NaN } } }

    val dataReadyEvent by lazy { MutableLiveData<Unit>() }
    val settingsSaveAsStandardFinishedEvent by lazy { MutableLiveData<Unit>() }
    val settingsSaveAsStandardUnsuccessEvent by lazy { MutableLiveData<Unit>() }
    val settingsLoadStandardUnsuccessEvent by lazy { MutableLiveData<Unit>() }

    fun onDataDownloaded() {
        dataReadyEvent.value = Unit
    }

    fun onSettingsSaveAsStandardFinished() {
        settingsSaveAsStandardFinishedEvent.value = Unit
    }

    fun onSettingsSaveAsStandardUnsuccess() {
        settingsSaveAsStandardUnsuccessEvent.value = Unit
    }

    fun onSettingsLoadStandardUnsuccess() {
        settingsLoadStandardUnsuccessEvent.value = Unit
    }
}

/*
 * Keeps the state of a service-settings screen in a ViewModel, so it outlives configuration
 * changes of the UI that owns it. Each click or status method sets Unit on one MutableLiveData,
 * turning a call into a notification for whoever observes that field. The other fields carry
 * device parameters as Float, Int or UInt values plus a save-button state, and no method here
 * reads or writes them.
 */
package org.zaldalin.urm.screen_stgs.screen_service_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityServiceStgs : ViewModel()
{

    /**
     * A plain field rather than LiveData, so changing it notifies no observer; it starts false.
     */
    var downloadStandard = false

    /**
     * Event fields are built on first access by lazy, whose default mode is synchronized, so
     * concurrent first reads share one instance. Only the Unit payload is sent, and an observer
     * attached after the set still receives that last Unit once it becomes active.
     */
    val fragmentCalibrationItemClickEvent by lazy {MutableLiveData<Unit>()}
    val fragmentWayLengthCalibrationItemClickEvent by lazy {MutableLiveData<Unit>()}
    val fragmentZeroCalibrationItemClickEvent by lazy {MutableLiveData<Unit>()}
    val streamDirectionButtonClickEvent by lazy {MutableLiveData<Unit>()}
    val saveButtonClickEvent by lazy {MutableLiveData<Unit>()}

    val saveButtonBackground by lazy {MutableLiveData<buttonStatus>()}

    val dataReadyEvent by lazy {MutableLiveData<Unit>()}
    val dataSaveFinishedEvent by lazy {MutableLiveData<Unit>()}
    val saveSettingsAsStandardMenuClickEvent by lazy {MutableLiveData<Unit>()}
    val loadStandardSettingsMenuClickEvent by lazy {MutableLiveData<Unit>()}

    val settingsSaveAsStandardFinishedEvent by lazy {MutableLiveData<Unit>()}
    val settingsSaveAsStandardUnsuccessEvent by lazy {MutableLiveData<Unit>()}
    val settingsLoadStandardUnsuccessEvent by lazy {MutableLiveData<Unit>()}

    val errorsFoundCallibrationNotPossibleEvent by lazy {MutableLiveData<Unit>()}
    val callibrationPossibleEvent by lazy {MutableLiveData<Unit>()}

    /**
     * Per-channel values come in groups of three, numbered 1 to 3, and each stays null until
     * someone sets it.
     */
    val weightCoeffChannel1 by lazy {MutableLiveData<Float>()}
    val weightCoeffChannel2 by lazy {MutableLiveData<Float>()}
    val weightCoeffChannel3 by lazy {MutableLiveData<Float>()}

    val pathChannel1 by lazy {MutableLiveData<Float>()}
    val pathChannel2 by lazy {MutableLiveData<Float>()}
    val pathChannel3 by lazy {MutableLiveData<Float>()}

    val zeroChannel1 by lazy {MutableLiveData<Float>()}
    val zeroChannel2 by lazy {MutableLiveData<Float>()}
    val zeroChannel3 by lazy {MutableLiveData<Float>()}

    val nominalDiameter by lazy {MutableLiveData<Float>()}
    val gK by lazy {MutableLiveData<Float>()}
    val delay by lazy {MutableLiveData<Float>()}

    val amplitude by lazy {MutableLiveData<Float>()}

    val qMin by lazy {MutableLiveData<Float>()}
    val qMax by lazy {MutableLiveData<Float>()}

    val gainFactor by lazy {MutableLiveData<Float>()}

    val qCUT by lazy {MutableLiveData<Float>()}
    val soundSpeed by lazy {MutableLiveData<Float>()}


    val filterType by lazy {MutableLiveData<Int>()}
    val filterCoefficient by lazy {MutableLiveData<Int>()}
    val flowDirection by lazy {MutableLiveData<Int>()}
    val impedance by lazy {MutableLiveData<Int>()}

    val calibrTypes by lazy {MutableLiveData<calibrationTypes>()}

    /**
     * UInt makes a negative period impossible by type.
     */
    val measPeriod by lazy {MutableLiveData<UInt>()}

    val timeConstant by lazy {MutableLiveData<Float>()}

    /**
     * Uses value, not postValue, so each on... method must run on the main thread or LiveData
     * throws IllegalStateException.
     */
    fun onFragmentCalibrationItemClicked()
    {
        fragmentCalibrationItemClickEvent.value = Unit
    }

    fun onFragmentWayLengthCalibrationItemClicked()
    {
        fragmentWayLengthCalibrationItemClickEvent.value = Unit
    }

    fun onFragmentZeroCalibrationItemClicked()
    {
        fragmentZeroCalibrationItemClickEvent.value = Unit
    }

    fun onStreamDirectionButtonClicked()
    {
        streamDirectionButtonClickEvent.value = Unit
    }

    fun onSaveButtonClicked()
    {
        saveButtonClickEvent.value = Unit
    }

    /**
     * Carries no data, so observers reacting to it can read only what the parameter fields already
     * hold at that moment.
     */
    fun onDataDownloaded()
    {
        dataReadyEvent.value = Unit
    }

    fun onDataSaved()
    {
        dataSaveFinishedEvent.value = Unit
    }

    fun onSaveSettingsAsStandardMenuClick()
    {
        saveSettingsAsStandardMenuClickEvent.value = Unit
    }

    fun onLoadStandardSettingsMenuClick()
    {
        loadStandardSettingsMenuClickEvent.value = Unit
    }

    /**
     * Success and failure of saving as standard go to separate LiveData, so a screen must observe
     * both to learn the outcome.
     */
    fun onSettingsSaveAsStandardFinished()
    {
        settingsSaveAsStandardFinishedEvent.value = Unit
    }

    fun onSettingsSaveAsStandardUnsuccess()
    {
        settingsSaveAsStandardUnsuccessEvent.value = Unit
    }

    fun onSettingsLoadStandardUnsuccess()
    {
        settingsLoadStandardUnsuccessEvent.value = Unit
    }

    /**
     * Calibration outcome is split the same way, one field for possible and one for errors found.
     */
    fun onErrorsFoundCallibrationNotPossible()
    {
        errorsFoundCallibrationNotPossibleEvent.value = Unit
    }

    fun onCallibrationPossible()
    {
        callibrationPossibleEvent.value = Unit
    }
}

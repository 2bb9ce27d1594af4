/*
 * Holds the current-loop testing screen's state as LiveData that observers watch: a float reading,
 * real values recorded at 4, 8, 12 and 20 mA, a running flag, button text and two coefficients.
 * Each field is created lazily on first access. The start, stop and coefficient outcomes are Unit
 * events, so only their arrival matters; the on… methods raise them with setValue, which LiveData
 * requires on the main thread.
 */
package org.zaldalin.urm.screen_testing.current_loop

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.UShort

class ViewModelActivityTestingCurrentLoop : ViewModel() {

    val currentVal: MutableLiveData<Float> by lazy {
        MutableLiveData<Float>()
    }
    val realValFor4mA: MutableLiveData<Double> by lazy { MutableLiveData<Double>() }
    val realValFor8mA: MutableLiveData<Double> by lazy { MutableLiveData<Double>() }
    val realValFor12mA: MutableLiveData<Double> by lazy { MutableLiveData<Double>() }
    val realValFor20mA: MutableLiveData<Double> by lazy { MutableLiveData<Double>() }
    val testingStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val buttonText: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * aCoeff is unsigned while bCoeff is signed, so their ranges differ: 0 to 65535 against -32768
     * to 32767.
     */
    val aCoeff: MutableLiveData<UShort> by lazy { MutableLiveData<UShort>() }
    val bCoeff: MutableLiveData<Short> by lazy { MutableLiveData<Short>() }

    /**
     * These events start with no value, so observers fire only after an on… call; an observer that
     * attaches later still receives the last Unit again.
     */
    val testingSuccessfullStartedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val testingUnSuccessfullStartedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val testingSuccessfullStoppedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val testingUnSuccessfullStoppedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val coeffsDownloadedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    fun onTestingSuccessfullStarted() {
        testingSuccessfullStartedEvent.value = Unit
    }

    fun onTestingUnSuccessfullStarted() {
        testingUnSuccessfullStartedEvent.value = Unit
    }

    fun onTestingSuccessfullStopped() {
        testingSuccessfullStoppedEvent.value = Unit
    }

    fun onTestingUnSuccessfullStopped() {
        testingUnSuccessfullStoppedEvent.value = Unit
    }

    fun onCoeffsDownloadedEvent() {
        coeffsDownloadedEvent.value = Unit
    }

}

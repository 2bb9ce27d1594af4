/*
 * Holds observable state for pulse-output testing: a pulse count, a running flag, a button label,
 * and four Unit events for start and stop outcomes. Each on… method fires its matching event for
 * observers.
 */
package org.zaldalin.urm.screen_testing.pulse_out

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityTestingPulseOut : ViewModel() {
    val pulsesQty: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    val testingStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val buttonText: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * An observer attached after this event fired still receives the stored Unit once, because
     * LiveData replays its latest value to new observers.
     */
    val testingSuccessfullStartedEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }
    fun onTestingSuccessfullStarted() {
        testingSuccessfullStartedEvent.value = Unit
    }

    val testingUnSuccessfullStartedEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }
    fun onTestingUnSuccessfullStarted() {
        testingUnSuccessfullStartedEvent.value = Unit
    }

    val testingSuccessfullStoppedEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }
    fun onTestingSuccessfullStopped() {
        testingSuccessfullStoppedEvent.value = Unit
    }

    val testingUnSuccessfullStoppedEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * Must be called on the main thread, since setValue requires it.
     */
    fun onTestingUnSuccessfullStopped() {
        testingUnSuccessfullStoppedEvent.value = Unit
    }
}

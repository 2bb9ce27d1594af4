/*
 * Holds lazily created LiveData for a testing screen: a Float reading, a Boolean status and button
 * text, plus four Unit events. There is one event for each success or failure of starting and
 * stopping, and each is fired by its own method.
 */
package org.zaldalin.urm.screen_testing.freq_out

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityTestingFreqOut : ViewModel() {

    val freqVal by lazy { MutableLiveData<Float>() }

    val testingStatus by lazy { MutableLiveData<Boolean>() }

    val buttonText by lazy { MutableLiveData<String>() }

    /**
     * LiveData keeps its latest value, so a new observer of any of these events receives the last
     * Unit that was set.
     */
    val testingSuccessfullStartedEvent by lazy { MutableLiveData<Unit>() }
    val testingUnSuccessfullStartedEvent by lazy { MutableLiveData<Unit>() }

    val testingSuccessfullStoppedEvent by lazy { MutableLiveData<Unit>() }
    val testingUnSuccessfullStoppedEvent by lazy { MutableLiveData<Unit>() }


    fun onTestingSuccessfullStarted(){
        testingSuccessfullStartedEvent.value = Unit
    }

    fun onTestingUnSuccessfullStarted(){
        testingUnSuccessfullStartedEvent.value = Unit
    }

    fun onTestingSuccessfullStopped(){
        testingSuccessfullStoppedEvent.value = Unit
    }

    fun onTestingUnSuccessfullStopped(){
        testingUnSuccessfullStoppedEvent.value = Unit
    }
}

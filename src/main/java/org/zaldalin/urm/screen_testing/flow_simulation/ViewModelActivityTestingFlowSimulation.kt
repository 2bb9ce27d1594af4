/*
 * Holds lazily created LiveData: a Float reading, a Boolean status and button text, plus a started
 * and a stopped event that the two methods fire.
 */
package org.zaldalin.urm.screen_testing.flow_simulation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityTestingFlowSimulation : ViewModel() {

    val flowVelVal by lazy { MutableLiveData<Float>() }

    val testingStatus by lazy { MutableLiveData<Boolean>() }

    val buttonText by lazy { MutableLiveData<String>() }

    val testingSuccessfullStartedEvent by lazy { MutableLiveData<Unit>() }
    val testingSuccessfullStoppedEvent by lazy { MutableLiveData<Unit>() }


    fun onTestingSuccessfullStarted(){
        // This must run on the main thread, and observers are notified on every call even though
        // the value set is always Unit.
        testingSuccessfullStartedEvent.value = Unit
    }

    fun onTestingSuccessfullStopped(){
        testingSuccessfullStoppedEvent.value = Unit
    }

}

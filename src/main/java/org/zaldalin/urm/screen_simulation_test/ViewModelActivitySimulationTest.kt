/*
 * Holds the observable state for a simulation test screen: device identity strings, measured
 * values, three frames of up/down readings and gains, and one-shot events. Callers write values or
 * call the on… methods, and observers of each LiveData react to every assignment. Every field is
 * created lazily on first access, so the setter and all observers share one instance.
 */
package org.zaldalin.urm.screen_simulation_test

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivitySimulationTest : ViewModel()
{
    val serialNumber: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val versionSWER: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val versionTDCVER: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * These have no value set, so a new observer receives nothing until the first assignment.
     */
    val measuredSndVel: MutableLiveData<Float> by lazy { MutableLiveData<Float>() }
    val flow: MutableLiveData<Float> by lazy { MutableLiveData<Float>() }
    val qMax: MutableLiveData<Float> by lazy { MutableLiveData<Float>() }

    val currentLoopOn: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    /**
     * Assigning null at creation gives the LiveData a value, so observers attached afterward
     * receive null at once. Setting value outside the main thread throws, so first access must
     * happen on the main thread.
     */
    val frame_1_tof_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_2_tof_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_3_tof_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }

    val frame_1_tof_dwn: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_2_tof_dwn: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_3_tof_dwn: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }

    val frame_1_snr_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_2_snr_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_3_snr_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }

    val frame_1_snr_down: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_2_snr_down: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_3_snr_down: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }

    val frame_1_gain: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_2_gain: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }
    val frame_3_gain: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = null } }


    /**
     * Unit carries no data, so each assignment acts as one signal. LiveData keeps the last value,
     * so an observer attached later still receives the most recent signal.
     */
    val dataReadyEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    fun onDataDownloaded()
    {
        // This must run on the main thread, because setting value from another thread throws.
        dataReadyEvent.value = Unit
    }


    /**
     * Start and stop each have separate success and failure LiveData, so an observer subscribes
     * only to the outcome it handles.
     */
    val testingSuccessfullStartedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val testingUnSuccessfullStartedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val testingSuccessfullStoppedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val testingUnSuccessfullStoppedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    fun onTestingSuccessfullStarted()
    {
        testingSuccessfullStartedEvent.value = Unit
    }

    fun onTestingUnSuccessfullStarted()
    {
        testingUnSuccessfullStartedEvent.value = Unit
    }

    fun onTestingSuccessfullStopped()
    {
        testingSuccessfullStoppedEvent.value = Unit
    }

    fun onTestingUnSuccessfullStopped()
    {
        testingUnSuccessfullStoppedEvent.value = Unit
    }

    /**
     * Holds a view object rather than a plain value, and starts empty.
     */
    val testValueControl: MutableLiveData<TextView> by lazy { MutableLiveData<TextView>() }


}

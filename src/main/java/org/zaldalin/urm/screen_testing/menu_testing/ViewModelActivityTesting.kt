/*
 * Holds observable testing-screen state: the chosen interface and service types, a simulated flow
 * value, and a signal fired once downloaded data is ready.
 */
package org.zaldalin.urm.screen_testing.menu_testing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.InterfaceTypes
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.ServiceTypes

class ViewModelActivityTesting : ViewModel() {
    val interfaceType: MutableLiveData<InterfaceTypes> by lazy {
        MutableLiveData<InterfaceTypes>()
    }

    val serviceType: MutableLiveData<ServiceTypes> by lazy {
        MutableLiveData<ServiceTypes>()
    }

    val flowSimulationValue: MutableLiveData<Float> by lazy {
        MutableLiveData<Float>()
    }

    val dataReadyEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * setValue needs the main thread; each call notifies observers, though the value is always
     * Unit.
     */
    fun onDataDownloaded() {
        dataReadyEvent.value = Unit
    }
}

/*
 * Keeps a logic output's state in LiveData alongside three Unit signals, each fired by its own on…
 * method, so observers can react when data loads or a level is set.
 */
package org.zaldalin.urm.screen_interfaces.screen_logic_out_stgs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityLogicOut : ViewModel() {
    val logicOutState: MutableLiveData<LogicOutState> by lazy {
        MutableLiveData<LogicOutState>()
    }
    val dataReadyEvent: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    val logic_0_setted_Event: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    val logic_1_setted_Event: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun onDataDownloaded() {
        dataReadyEvent.value = Unit
    }

    /**
     * Each call sets the value again, so observers are notified on every call even though the
     * value is always Unit.
     */
    fun onLogic0Setted() {
        logic_0_setted_Event.value = Unit
    }

    fun onLogic1Setted() {
        logic_1_setted_Event.value = Unit
    }

}

/*
 * Returns the activity's ViewModelStore, so ViewModels created through it are scoped to that
 * activity.
 */
package org.zaldalin.urm.screen_simulation_test

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivitySimulationTestStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }
}

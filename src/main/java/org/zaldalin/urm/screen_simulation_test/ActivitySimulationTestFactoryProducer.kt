/*
 * Hands out the activity's default ViewModelProvider.Factory, reading it on each invoke rather
 * than at construction.
 */
package org.zaldalin.urm.screen_simulation_test

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivitySimulationTestFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return this.activity.defaultViewModelProviderFactory
    }
}

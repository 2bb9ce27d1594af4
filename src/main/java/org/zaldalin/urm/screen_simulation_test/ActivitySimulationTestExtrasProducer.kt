/*
 * Supplies CreationExtras for ViewModel creation. It uses the optional producer's result, and
 * falls back to the activity's default extras when no producer was passed or it returns null.
 */
package org.zaldalin.urm.screen_simulation_test

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivitySimulationTestExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val extras = this.extrasProducer?.invoke()
        var result: CreationExtras
        if (extras != null) {
            result = extras
        } else {
            result = this.activity.defaultViewModelCreationExtras
        }

        return result
    }
}

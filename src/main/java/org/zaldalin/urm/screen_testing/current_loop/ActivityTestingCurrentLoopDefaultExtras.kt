/*
 * Supplies the CreationExtras for creating a ViewModel, preferring the caller's producer and
 * falling back to the activity's defaults.
 */
package org.zaldalin.urm.screen_testing.current_loop

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityTestingCurrentLoopDefaultExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // A null producer, or one that returns null, both fall through to the activity's
        // defaultViewModelCreationExtras.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

}

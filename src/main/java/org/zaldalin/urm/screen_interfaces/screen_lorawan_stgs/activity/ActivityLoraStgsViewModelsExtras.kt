/*
 * Supplies CreationExtras for ViewModel creation, using the result from the given producer when
 * there is one.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityLoraStgsViewModelsExtras(
    private val extrasProducer: (()-> CreationExtras)?,
    private val activity: ComponentActivity
): ()-> CreationExtras {
    override fun invoke(): CreationExtras {
        // If extrasProducer is null, this falls back to the activity's default extras.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}

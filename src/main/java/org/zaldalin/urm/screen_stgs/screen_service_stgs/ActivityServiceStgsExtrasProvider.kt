/*
 * Returns ViewModel creation extras from the given producer when one is supplied and it yields a
 * value, otherwise the activity's default extras.
 */
package org.zaldalin.urm.screen_stgs.screen_service_stgs

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityServiceStgsExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}

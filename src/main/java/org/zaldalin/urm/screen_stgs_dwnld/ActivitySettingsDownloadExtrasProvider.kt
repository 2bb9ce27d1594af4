/*
 * Returns the producer's creation extras when a producer is supplied and it yields a value,
 * otherwise the activity's default ViewModel creation extras.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivitySettingsDownloadExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}

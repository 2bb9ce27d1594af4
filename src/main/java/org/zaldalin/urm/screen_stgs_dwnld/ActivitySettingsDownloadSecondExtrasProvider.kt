/*
 * Returns creation extras from the supplied producer when present and non-null, otherwise falls
 * back to the activity's default ViewModel creation extras.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivitySettingsDownloadSecondExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}

/*
 * Returns the activity's default ViewModel factory, read from the activity each time it is invoked
 * rather than stored at construction.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivitySettingsDownloadSecondFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

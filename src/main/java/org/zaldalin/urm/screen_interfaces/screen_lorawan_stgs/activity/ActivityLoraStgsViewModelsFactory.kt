/*
 * Returns the activity's default ViewModelProvider.Factory, read fresh each time this function
 * object is invoked.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityLoraStgsViewModelsFactory(
    private val activity: ComponentActivity
): ()-> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

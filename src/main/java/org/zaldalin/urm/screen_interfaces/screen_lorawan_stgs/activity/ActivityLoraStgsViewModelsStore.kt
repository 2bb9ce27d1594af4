/*
 * Exposes the activity's ViewModelStore through a no-argument function and looks it up on every
 * invocation.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityLoraStgsViewModelsStore(
    private val activity: ComponentActivity
): ()->ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

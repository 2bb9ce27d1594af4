/*
 * Returns the activity's ViewModelStore on each call, so ViewModels obtained through it live in
 * the activity's scope.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivitySettingsDownloadStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

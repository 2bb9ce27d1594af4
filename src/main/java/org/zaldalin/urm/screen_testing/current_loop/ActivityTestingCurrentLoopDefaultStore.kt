/*
 * Returns the activity's ViewModelStore at each call, as a no-argument function for code expecting
 * a store provider.
 */
package org.zaldalin.urm.screen_testing.current_loop

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityTestingCurrentLoopDefaultStore(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}

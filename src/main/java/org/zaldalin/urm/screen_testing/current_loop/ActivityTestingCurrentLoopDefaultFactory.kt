/*
 * Returns the activity's default ViewModelProvider.Factory as a no-argument function, reading it
 * from the activity at each call rather than at construction.
 */
package org.zaldalin.urm.screen_testing.current_loop

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityTestingCurrentLoopDefaultFactory(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

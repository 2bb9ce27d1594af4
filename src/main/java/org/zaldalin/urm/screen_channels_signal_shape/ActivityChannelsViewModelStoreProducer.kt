/*
 * Returns the activity's ViewModelStore through a zero-argument function, so view models obtained
 * with it are scoped to that activity.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ActivityChannelsViewModelStoreProducer(private val ref: ComponentActivity) :
	Lambda<ViewModelStore>(0), () -> ViewModelStore {
	override fun invoke(): ViewModelStore = ref.viewModelStore
}

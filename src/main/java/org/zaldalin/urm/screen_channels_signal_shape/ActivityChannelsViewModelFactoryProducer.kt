/*
 * Returns the activity's default ViewModelProvider.Factory through a zero-argument function, for
 * places that take a factory producer.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ActivityChannelsViewModelFactoryProducer(
	private val ref: ComponentActivity
) :
	Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {

	/**
	 * The factory is read from the activity on each call, not cached.
	 */
	override fun invoke(): ViewModelProvider.Factory = ref.defaultViewModelProviderFactory
}

/*
 * Supplies CreationExtras for a view model lookup, using the given producer when present and
 * otherwise the activity's defaults.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ActivityChannelsCreationExtrasProducer(
	private val producer: (() -> CreationExtras)?,
	private val ref: ComponentActivity
) :
	Lambda<CreationExtras>(0), () -> CreationExtras {
	/**
	 * The fallback applies only when producer is null, because the producer's result type is
	 * non-null.
	 */
	override fun invoke(): CreationExtras = producer?.invoke() ?: ref.defaultViewModelCreationExtras
}

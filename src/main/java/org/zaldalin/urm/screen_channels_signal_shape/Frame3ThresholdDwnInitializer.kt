/*
 * Each call returns a new Float LiveData already holding 0f; setValue needs the main thread.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

private object Frame3ThresholdDwnInitializer: () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData<Float>().also { it.value = 0f }
}

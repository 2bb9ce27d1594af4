/*
 * Each call yields a separate Float LiveData starting at 0f, not a shared one.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

private object Frame3ThresholdInitializer: () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData<Float>().also { it.value = 0f }
}

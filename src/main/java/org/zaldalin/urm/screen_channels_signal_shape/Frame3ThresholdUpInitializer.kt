/*
 * Each call creates a new Float LiveData preset to 0f via setValue.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

private object Frame3ThresholdUpInitializer: () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData<Float>().also { it.value = 0f }
}

/*
 * Each call builds an independent MutableLiveData<Float> preset to 0F, so holders never share
 * updates.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2ThresholdUpInitializer : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = 0F }
    }
}

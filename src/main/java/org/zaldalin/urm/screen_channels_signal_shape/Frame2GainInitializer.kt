/*
 * Each call yields a new MutableLiveData<Float> whose value is set to null, so observers first
 * receive null.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2GainInitializer : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = null }
    }
}

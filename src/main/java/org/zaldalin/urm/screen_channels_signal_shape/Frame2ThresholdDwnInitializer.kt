/*
 * Returns a new MutableLiveData<Float> starting at 0F; each invocation creates a separate holder
 * with its own value.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2ThresholdDwnInitializer : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = 0F }
    }
}

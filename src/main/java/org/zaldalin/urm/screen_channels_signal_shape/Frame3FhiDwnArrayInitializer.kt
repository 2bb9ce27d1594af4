/*
 * Creates a new MutableLiveData holding its own two-element FloatArray of zeros each time it is
 * invoked.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame3FhiDwnArrayInitializer : () -> MutableLiveData<FloatArray> {
    override fun invoke(): MutableLiveData<FloatArray> {
        return MutableLiveData<FloatArray>().apply { value = floatArrayOf(0F, 0F) }
    }
}

/*
 * Each call returns a new MutableLiveData holding a new two-element FloatArray of zeros, not a
 * shared array.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2FhiUpArrayInitializer : () -> MutableLiveData<FloatArray> {
    override fun invoke(): MutableLiveData<FloatArray> {
        return MutableLiveData<FloatArray>().apply { value = floatArrayOf(0F, 0F) }
    }
}

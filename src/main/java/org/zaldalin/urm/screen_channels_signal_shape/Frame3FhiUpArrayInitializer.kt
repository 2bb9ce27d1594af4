/*
 * Returns a fresh MutableLiveData wrapping a new FloatArray of two zeros, so writes to one array
 * stay local.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame3FhiUpArrayInitializer : () -> MutableLiveData<FloatArray> {
    override fun invoke(): MutableLiveData<FloatArray> {
        return MutableLiveData<FloatArray>().apply { value = floatArrayOf(0F, 0F) }
    }
}

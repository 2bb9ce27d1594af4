/*
 * Returns a new MutableLiveData<Float> explicitly set to null, so observers get null until a value
 * arrives.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame3DiftofInitializer : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = null }
    }
}

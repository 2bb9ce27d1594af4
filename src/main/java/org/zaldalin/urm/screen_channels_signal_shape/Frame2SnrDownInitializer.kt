/*
 * Produces a new MutableLiveData<Float> explicitly set to null, so an observer sees null before
 * any real value.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2SnrDownInitializer : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = null }
    }
}

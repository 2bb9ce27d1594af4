/*
 * Produces a fresh MutableLiveData<Float> whose value is explicitly null, which observers receive
 * as a first emission.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2TofDownInitializer : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = null }
    }
}

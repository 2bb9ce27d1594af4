/*
 * Each call returns a new Float LiveData set to null; setValue must run on the main thread.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

private object Frame3TofUpInitializer: () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData<Float>().also {
        it.value = null
    }
}

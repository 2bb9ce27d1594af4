/*
 * Each call builds a Float LiveData set to null, so observers get null before real data.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

private object Frame3TofDownInitializer: () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData<Float>().also {
        it.value = null
    }
}

/*
 * Each call builds a new Float LiveData set to null, so observers receive null at once.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

private object ReserveToNextChannel1Initializer: () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData<Float>().also {
        it.value = null
    }
}

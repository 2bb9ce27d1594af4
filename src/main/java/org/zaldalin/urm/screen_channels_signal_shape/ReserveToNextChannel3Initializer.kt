/*
 * Each call creates a separate Float LiveData holding null; setValue must run on the main thread.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

private object ReserveToNextChannel3Initializer: () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData<Float>().also {
        it.value = null
    }
}

/*
 * Each invocation yields a separate MutableLiveData<Float> preset to 0F; setting the value needs
 * the main thread.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame3FhiDwnIndexInitializer : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = 0F }
    }
}

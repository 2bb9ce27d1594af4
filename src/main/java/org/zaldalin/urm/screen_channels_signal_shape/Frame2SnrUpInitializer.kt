/*
 * Each invocation creates a MutableLiveData<Float> set to null; observers get null until a real
 * value is posted.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2SnrUpInitializer : () -> MutableLiveData<Float>{
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = null }
    }
}

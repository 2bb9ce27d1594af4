/*
 * Creates a new MutableLiveData<Float> starting at 0F per call, so separate callers never share
 * one holder.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame3FhiUpIndexInitializer : () -> MutableLiveData<Float>{
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = 0F }
    }
}

/*
 * Builds a fresh MutableLiveData<Float> starting at 0F on each invocation, so callers never share
 * one holder.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2FhiDwnIndexInitializer : () -> MutableLiveData<Float> {
    override fun invoke(): MutableLiveData<Float> {
        return MutableLiveData<Float>().apply { value = 0F }
    }
}

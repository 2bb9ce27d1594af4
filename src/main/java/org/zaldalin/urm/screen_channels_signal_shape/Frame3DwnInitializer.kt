/*
 * Builds a MutableLiveData per call holding a new zero-filled ShortArray of length 320, never one
 * shared buffer.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame3DwnInitializer : () -> MutableLiveData<ShortArray> {
    override fun invoke(): MutableLiveData<ShortArray> {
        return MutableLiveData<ShortArray>().apply { value = ShortArray(320) }
    }
}

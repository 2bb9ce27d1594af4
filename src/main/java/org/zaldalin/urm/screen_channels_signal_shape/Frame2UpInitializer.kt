/*
 * Each call returns a new MutableLiveData holding a fresh ShortArray of 320 zeros, so no buffer is
 * shared.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2UpInitializer : () -> MutableLiveData<ShortArray> {
    override fun invoke(): MutableLiveData<ShortArray> {
        return MutableLiveData<ShortArray>().apply { value = ShortArray(320) }
    }
}

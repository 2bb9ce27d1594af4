/*
 * Each call returns a new LiveData holding its own zero-filled ShortArray of 320 elements.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * The array is not shared, so writes to one instance never reach another.
 */
private object Frame3UpInitializer: () -> MutableLiveData<ShortArray> {
    override fun invoke(): MutableLiveData<ShortArray> = MutableLiveData<ShortArray>().also {
        it.value = ShortArray(320)
    }
}

/*
 * Callable factory; each invoke returns a new nullable-float holder.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением 0.0 по умолчанию
 */
    object Frame1FhiDwnIndexLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                // Starts at 0.0f rather than null, so an observer's first value is non-null.
                value = 0.0f
            }
        }
    }

/*
 * Callable factory giving each caller its own MutableLiveData seeded with a two-element float
 * array.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<FloatArray> значением [0.0f, 0.0f] по умолчанию
 */
    object Frame1FhiDwnArrayLiveData : () -> MutableLiveData<FloatArray> {
        override fun invoke(): MutableLiveData<FloatArray> {
            return MutableLiveData<FloatArray>().apply {
                // Observers hear only of a new value assignment, not of in-place edits to this
                // array.
                value = floatArrayOf(0.0f, 0.0f)
            }
        }
    }

/*
 * Callable factory; every call returns a separate LiveData with its own FloatArray.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<FloatArray> значением [0.0f, 0.0f] по умолчанию
 */
    object Frame2FhiDwnArrayLiveData : () -> MutableLiveData<FloatArray> {
        override fun invoke(): MutableLiveData<FloatArray> {
            return MutableLiveData<FloatArray>().apply {
                // Two entries, indices 0 and 1, both 0.0f; setValue requires the main thread.
                value = floatArrayOf(0.0f, 0.0f)
            }
        }
    }

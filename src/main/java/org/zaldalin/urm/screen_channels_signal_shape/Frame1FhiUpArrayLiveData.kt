/*
 * Callable factory; every call creates a distinct MutableLiveData holding its own FloatArray of
 * two zeros.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<FloatArray> значением [0.0f, 0.0f] по умолчанию
 */
    object Frame1FhiUpArrayLiveData : () -> MutableLiveData<FloatArray> {
        override fun invoke(): MutableLiveData<FloatArray> {
            return MutableLiveData<FloatArray>().apply {
                // Set inside invoke, so invoke must run on the main thread.
                value = floatArrayOf(0.0f, 0.0f)
            }
        }
    }

/*
 * Callable factory producing an independent LiveData of a list of float arrays on every call.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<ArrayList<FloatArray>> с пустым ArrayList по умолчанию
 */
    object Frame1HatchUpLiveData : () -> MutableLiveData<ArrayList<FloatArray>> {
        override fun invoke(): MutableLiveData<ArrayList<FloatArray>> {
            return MutableLiveData<ArrayList<FloatArray>>().apply {
                // Empty list, not null, so observers can iterate without a null check; setValue
                // needs the main thread.
                value = arrayListOf()
            }
        }
    }

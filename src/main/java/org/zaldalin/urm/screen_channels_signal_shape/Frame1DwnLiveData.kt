/*
 * Callable factory: each invoke builds a fresh MutableLiveData<ShortArray>, so holders obtained by
 * separate calls are independent.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<ShortArray> размером 320, заполненную нулями по умолчанию
 */
    object Frame1DwnLiveData : () -> MutableLiveData<ShortArray> {
        override fun invoke(): MutableLiveData<ShortArray> {
            return MutableLiveData<ShortArray>().apply {
                // Indices 0..319; setValue here requires invoke to run on the main thread.
                value = ShortArray(320) { 0 }
            }
        }
    }

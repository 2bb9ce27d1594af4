/*
 * Callable factory matching Frame1DwnLiveData: each call yields a new ShortArray LiveData.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<ShortArray> размером 320, заполненную нулями по умолчанию
 */
    object Frame2DwnLiveData : () -> MutableLiveData<ShortArray> {
        override fun invoke(): MutableLiveData<ShortArray> {
            return MutableLiveData<ShortArray>().apply {
                // Indices 0..319, all 0; in-place writes do not reach observers.
                value = ShortArray(320) { 0 }
            }
        }
    }

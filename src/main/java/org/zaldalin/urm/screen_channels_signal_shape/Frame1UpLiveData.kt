/*
 * Callable factory; each invoke builds a fresh LiveData around its own 320-element ShortArray.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<ShortArray> размером 320, заполненную нулями по умолчанию
 */
    object Frame1UpLiveData : () -> MutableLiveData<ShortArray> {
        override fun invoke(): MutableLiveData<ShortArray> {
            return MutableLiveData<ShortArray>().apply {
                // All 320 entries are 0; writes into the array bypass observers until value is
                // reassigned.
                value = ShortArray(320) { 0 }
            }
        }
    }

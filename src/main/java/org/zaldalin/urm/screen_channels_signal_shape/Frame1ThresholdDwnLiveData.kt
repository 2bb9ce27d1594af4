/*
 * Callable factory; each call returns a new nullable-float LiveData.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением 0 по умолчанию
 */
    object Frame1ThresholdDwnLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                // Seeded with 0.0f, so the first observed value is zero rather than null.
                value = 0.0f
            }
        }
    }

/*
 * Callable factory returning a new nullable-float LiveData per call.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением 0.0 по умолчанию
 */
    object Frame1FhiUpIndexLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                // Non-null start: observers receive 0.0f, unlike null-seeded holders such as
                // Frame1GainLiveData.
                value = 0.0f
            }
        }
    }

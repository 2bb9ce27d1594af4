/*
 * Callable factory; every invoke builds a new nullable-float holder.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением 0 по умолчанию
 */
    object Frame1ThresholdUpLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                // Zero start means observers see 0.0f as soon as they become active.
                value = 0.0f
            }
        }
    }

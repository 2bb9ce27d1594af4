/*
 * Callable factory returning a separate nullable-float LiveData per invoke.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением 0 по умолчанию
 */
    object Frame1ThresholdLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                // Same 0.0f seed as the Up and Dwn threshold holders; setValue here requires
                // invoke on the main thread.
                value = 0.0f
            }
        }
    }

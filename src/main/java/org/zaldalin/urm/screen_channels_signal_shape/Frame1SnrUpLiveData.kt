package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением null по умолчанию
 */
    object Frame1SnrUpLiveData : () -> MutableLiveData<Float?> {
        /**
         * Because invoke calls setValue, calling it off the main thread throws.
         */
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                value = null
            }
        }
    }

package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением null по умолчанию
 */
    object DcoChannel3DwnLiveData : () -> MutableLiveData<Float?> {
        /**
         * setValue runs here, so invoke must be called on the main thread.
         */
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                value = null
            }
        }
    }

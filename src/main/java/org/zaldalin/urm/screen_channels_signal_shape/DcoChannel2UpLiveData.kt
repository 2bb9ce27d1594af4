package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением null по умолчанию
 */
    object DcoChannel2UpLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                // Setting null, unlike leaving it unset, makes new observers receive a first
                // callback.
                value = null
            }
        }
    }

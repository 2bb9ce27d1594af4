package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением null по умолчанию
 */
    object DcoChannel3UpLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            // Each call builds a separate LiveData; holders of one never see another's updates.
            return MutableLiveData<Float?>().apply {
                value = null
            }
        }
    }

package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением null по умолчанию
 */
    object Frame1TofUpLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                // Must be called on the main thread, since setValue is used inside apply.
                value = null
            }
        }
    }

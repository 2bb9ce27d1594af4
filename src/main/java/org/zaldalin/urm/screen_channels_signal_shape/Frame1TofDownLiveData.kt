package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<Float?> со значением null по умолчанию
 */
    object Frame1TofDownLiveData : () -> MutableLiveData<Float?> {
        override fun invoke(): MutableLiveData<Float?> {
            return MutableLiveData<Float?>().apply {
                // Setting null counts as a set value, so the first observer is called with null.
                value = null
            }
        }
    }

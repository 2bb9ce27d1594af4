/*
 * Callable factory; each invoke yields its own MutableLiveData over a fresh ArrayList<FloatArray>.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

/**
 * Возвращает новую LiveData<ArrayList<FloatArray>> с пустым ArrayList по умолчанию
 */
    object Frame1HatchDwnLiveData : () -> MutableLiveData<ArrayList<FloatArray>> {
        override fun invoke(): MutableLiveData<ArrayList<FloatArray>> {
            return MutableLiveData<ArrayList<FloatArray>>().apply {
                // The list is mutable; adding to it in place does not notify observers, only
                // assigning value does.
                value = arrayListOf()
            }
        }
    }

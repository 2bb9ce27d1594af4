/*
 * Returns a fresh MutableLiveData wrapping a new empty ArrayList of FloatArray each call, so
 * holders never share one list.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame3HatchUpInitializer : () -> MutableLiveData<ArrayList<FloatArray>> {
    override fun invoke(): MutableLiveData<ArrayList<FloatArray>> {
        return MutableLiveData<ArrayList<FloatArray>>().apply { value = ArrayList() }
    }
}

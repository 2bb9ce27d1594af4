/*
 * Returns a new MutableLiveData wrapping a fresh empty ArrayList<FloatArray> per call, so no two
 * holders share one list.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2HatchUpInitializer : () -> MutableLiveData<ArrayList<FloatArray>>{
    override fun invoke(): MutableLiveData<ArrayList<FloatArray>> {
        return MutableLiveData<ArrayList<FloatArray>>().apply { value = ArrayList() }
    }
}

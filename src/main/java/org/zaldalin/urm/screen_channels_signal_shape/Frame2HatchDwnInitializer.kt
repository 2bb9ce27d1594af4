/*
 * Each call yields a new MutableLiveData holding its own empty ArrayList of FloatArray, so list
 * mutations never leak between holders.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame2HatchDwnInitializer : () -> MutableLiveData<ArrayList<FloatArray>>{
    override fun invoke(): MutableLiveData<ArrayList<FloatArray>> {
        return MutableLiveData<ArrayList<FloatArray>>().apply { value = ArrayList() }
    }
}

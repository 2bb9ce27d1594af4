/*
 * Each call returns a new MutableLiveData holding its own empty ArrayList<FloatArray>, keeping
 * list contents separate between holders.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData

object Frame3HatchDwnInitializer : () -> MutableLiveData<ArrayList<FloatArray>>{
    override fun invoke(): MutableLiveData<ArrayList<FloatArray>> {
        return MutableLiveData<ArrayList<FloatArray>>().apply { value = ArrayList() }
    }
}

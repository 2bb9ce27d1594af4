/*
 * A ViewModel that holds observable state for three frames, most of it split into up and down
 * variants: 320-sample short arrays, float thresholds, nullable per-frame readings, index values
 * and two-element float arrays. Each property is a MutableLiveData that is created lazily and
 * seeded with a starting value. Because of that seed, an observer that attaches before anything is
 * written gets zeros or null at once, not silence. Nothing here ties one property to another, so
 * keeping a frame's array, threshold and readings consistent is up to whoever writes them.
 */
package org.zaldalin.urm.screen_channels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Within each group the properties run frame 1, 2, 3, so adding a frame means adding one member to
 * every group.
 */
class ViewModelActivityChannels: ViewModel() {

    /**
     * The lazy block sets value through setValue, which LiveData only allows on the main thread,
     * so the first access to any property must happen there. Later writes from other threads need
     * postValue. The seed array is the stored value itself, so changing its elements in place
     * alters what observers read without notifying them.
     */
    val frame_1_up: MutableLiveData<ShortArray> by lazy {  val init = ShortArray(320) ; MutableLiveData<ShortArray>().apply { value = init } }
    val frame_1_dwn: MutableLiveData<ShortArray> by lazy {  val init = ShortArray(320) ;  MutableLiveData<ShortArray>().apply { value = init } }
    val frame_2_up: MutableLiveData<ShortArray> by lazy {  val init = ShortArray(320) ; MutableLiveData<ShortArray>().apply { value = init } }
    val frame_2_dwn: MutableLiveData<ShortArray> by lazy {  val init = ShortArray(320) ;  MutableLiveData<ShortArray>().apply { value = init } }
    val frame_3_up: MutableLiveData<ShortArray> by lazy {  val init = ShortArray(320) ; MutableLiveData<ShortArray>().apply { value = init } }
    val frame_3_dwn: MutableLiveData<ShortArray> by lazy {  val init = ShortArray(320) ;  MutableLiveData<ShortArray>().apply { value = init } }

    /**
     * Thresholds are non-null and start at 0.0f, so an observer cannot tell an unset threshold
     * from one that was set to zero.
     */
    val frame_1_threshold: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_2_threshold: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_3_threshold: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }

    val frame_1_threshold_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_2_threshold_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_3_threshold_up: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }

    val frame_1_threshold_dwn: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_2_threshold_dwn: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_3_threshold_dwn: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = 0.0f } }

    /**
     * The readings start as null rather than 0.0f, so observers must treat null as "no reading
     * yet". A writer can also set a reading back to null to clear it.
     */
    val frame_1_snr_up: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_2_snr_up: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_3_snr_up: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }

    val frame_1_tof_up: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_2_tof_up: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_3_tof_up: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }

    val frame_1_diftof: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_2_diftof: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_3_diftof: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }

    /**
     * Gain has no up or down variant; each frame has a single nullable value.
     */
    val frame_1_gain: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_2_gain: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_3_gain: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }

    val frame_1_snr_down: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_2_snr_down: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_3_snr_down: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }

    val frame_1_tof_down: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_2_tof_down: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }
    val frame_3_tof_down: MutableLiveData<Float?> by lazy { MutableLiveData<Float?>().apply { value = null } }

    /**
     * Index values start at 0.0f and are non-null, unlike the nullable readings above.
     */
    val frame_1_fhi_up_index: MutableLiveData<Float> by lazy {  MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_2_fhi_up_index: MutableLiveData<Float> by lazy {  MutableLiveData<Float>().apply { value = 0.0f }  }
    val frame_3_fhi_up_index: MutableLiveData<Float> by lazy {  MutableLiveData<Float>().apply { value = 0.0f }  }

    val frame_1_fhi_dwn_index: MutableLiveData<Float> by lazy {  MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_2_fhi_dwn_index: MutableLiveData<Float> by lazy {  MutableLiveData<Float>().apply { value = 0.0f } }
    val frame_3_fhi_dwn_index: MutableLiveData<Float> by lazy {  MutableLiveData<Float>().apply { value = 0.0f } }

    /**
     * Each lazy block builds its own two-element array, so no two frames share a starting
     * instance. Observers still see only the length of whatever array was last written, which is
     * not guaranteed to be two.
     */
    val frame_1_fhi_up_array: MutableLiveData<FloatArray> by lazy {  MutableLiveData<FloatArray>().apply { value = floatArrayOf(0.0f,0.0f) }  }
    val frame_2_fhi_up_array: MutableLiveData<FloatArray> by lazy {  MutableLiveData<FloatArray>().apply { value = floatArrayOf(0.0f,0.0f)}  }
    val frame_3_fhi_up_array: MutableLiveData<FloatArray> by lazy {  MutableLiveData<FloatArray>().apply { value = floatArrayOf(0.0f,0.0f)}  }

    val frame_1_fhi_dwn_array: MutableLiveData<FloatArray> by lazy {  MutableLiveData<FloatArray>().apply { value = floatArrayOf(0.0f,0.0f) } }
    val frame_2_fhi_dwn_array: MutableLiveData<FloatArray> by lazy {  MutableLiveData<FloatArray>().apply { value = floatArrayOf(0.0f,0.0f) } }
    val frame_3_fhi_dwn_array: MutableLiveData<FloatArray> by lazy {  MutableLiveData<FloatArray>().apply { value = floatArrayOf(0.0f,0.0f) } }
}

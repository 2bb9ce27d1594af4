/*
 * Holds the display state for one screen as a flat set of observable slots, one MutableLiveData
 * per value, with no logic of its own. Values come in sets numbered 1 to 3, most split into up and
 * dwn (or down) halves: raw ShortArray samples, lists of FloatArray hatch data, single Float
 * readings and FloatArray fhi arrays. Other code writes into these slots and UI code observes
 * them. Because the class extends ViewModel, the slots outlive the activity being recreated on a
 * configuration change. Every slot is built lazily on first access and starts out holding null.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Has no constructor parameters and overrides nothing, so it needs no custom ViewModel factory and
 * there is nothing for onCleared to release.
 */
class ViewModelActivityChannels: ViewModel() {

    // frame_1 АНТЕННА UP
    val frame_1_up: MutableLiveData<ShortArray> by lazy {
        // The lazy delegate runs in its default synchronized mode, so this initializer runs once
        // even if two threads reach the property together, and every later read returns the same
        // MutableLiveData instance.
        val mutableLiveData = MutableLiveData<ShortArray>()
        // Assigning value calls setValue, which LiveData allows only on the main thread. The first
        // access to this property, and to each property below built the same way, must therefore
        // happen on the main thread or it throws IllegalStateException. Later writes from
        // background threads need postValue.
        mutableLiveData.value = null
        // Setting null, rather than leaving the holder unset, gives it a value, so an observer
        // registered afterwards is called at once with null. Observers must null-check even though
        // the Kotlin type argument is non-null, for example before reading the ShortArray's size.
        return@lazy mutableLiveData
    }
    /**
     * The dwn counterpart of frame_1_up, with the same ShortArray type and the same null start.
     */
    val frame_1_dwn: MutableLiveData<ShortArray> by lazy {
        val mutableLiveData = MutableLiveData<ShortArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    /**
     * Frames 2 and 3 repeat the frame 1 pair. Code that picks a slot by frame number must map 1, 2
     * and 3 onto these separate properties itself, because there is no array or map of them here.
     */
    val frame_2_up: MutableLiveData<ShortArray> by lazy {
        val mutableLiveData = MutableLiveData<ShortArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_dwn: MutableLiveData<ShortArray> by lazy {
        val mutableLiveData = MutableLiveData<ShortArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_up: MutableLiveData<ShortArray> by lazy {
        val mutableLiveData = MutableLiveData<ShortArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_dwn: MutableLiveData<ShortArray> by lazy {
        val mutableLiveData = MutableLiveData<ShortArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    /**
     * Holds a whole ArrayList of FloatArray. LiveData keeps the reference it is given, so adding
     * to or editing this list or its arrays in place after posting does not notify observers; only
     * a new setValue or postValue does.
     */
    val frame_1_hatch_up: MutableLiveData<ArrayList<FloatArray>> by lazy {
        val mutableLiveData = MutableLiveData<ArrayList<FloatArray>>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_1_hatch_dwn: MutableLiveData<ArrayList<FloatArray>> by lazy {
        val mutableLiveData = MutableLiveData<ArrayList<FloatArray>>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_hatch_up: MutableLiveData<ArrayList<FloatArray>> by lazy {
        val mutableLiveData = MutableLiveData<ArrayList<FloatArray>>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_hatch_dwn: MutableLiveData<ArrayList<FloatArray>> by lazy {
        val mutableLiveData = MutableLiveData<ArrayList<FloatArray>>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_hatch_up: MutableLiveData<ArrayList<FloatArray>> by lazy {
        val mutableLiveData = MutableLiveData<ArrayList<FloatArray>>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_hatch_dwn: MutableLiveData<ArrayList<FloatArray>> by lazy {
        val mutableLiveData = MutableLiveData<ArrayList<FloatArray>>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    /**
     * A single Float per frame, separate from the per-half frame_1_threshold_up and
     * frame_1_threshold_dwn further down. Null means nothing has been posted yet for this frame.
     */
    val frame_1_threshold: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_threshold: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_threshold: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_1_threshold_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_threshold_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_threshold_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_1_threshold_dwn: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_threshold_dwn: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_threshold_dwn: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_1_snr_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_snr_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_snr_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_1_tof_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_tof_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_tof_up: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    /**
     * Like threshold and gain, diftof has one Float per frame with no up or dwn split.
     */
    val frame_1_diftof: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_diftof: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_diftof: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_1_gain: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_gain: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_gain: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    /**
     * The down halves of snr and tof are spelled _down, while thresholds, frames, hatch, fhi and
     * DCO use _dwn. Code that binds to these properties by name must use each exact spelling.
     */
    val frame_1_snr_down:  MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_snr_down:  MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_snr_down:  MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }


    /**
     * Nothing here ties this slot to frame_1_tof_up. A reader that combines the two can see one
     * new value next to an old or still-null one.
     */
    val frame_1_tof_down: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_tof_down: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_tof_down: MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }

    /**
     * Stored as a Float even though it is named an index. Code that uses it to index
     * frame_1_fhi_up_array must convert it to Int and check it against that array's size, and
     * either slot may still be null.
     */
    val frame_1_fhi_up_index : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_fhi_up_index : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_fhi_up_index : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }

    val frame_1_fhi_dwn_index : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_fhi_dwn_index : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_fhi_dwn_index : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }

    /**
     * The index slots above and these array slots update independently, so an observer of one
     * cannot assume the other already holds the matching value.
     */
    val frame_1_fhi_up_array: MutableLiveData<FloatArray> by lazy {
        val mutableLiveData = MutableLiveData<FloatArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_fhi_up_array: MutableLiveData<FloatArray> by lazy {
        val mutableLiveData = MutableLiveData<FloatArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_fhi_up_array: MutableLiveData<FloatArray> by lazy {
        val mutableLiveData = MutableLiveData<FloatArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_1_fhi_dwn_array: MutableLiveData<FloatArray> by lazy {
        val mutableLiveData = MutableLiveData<FloatArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_2_fhi_dwn_array: MutableLiveData<FloatArray> by lazy {
        val mutableLiveData = MutableLiveData<FloatArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val frame_3_fhi_dwn_array: MutableLiveData<FloatArray> by lazy {
        val mutableLiveData = MutableLiveData<FloatArray>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }

    /**
     * Numbered 1 to 3 per channel, like the frame slots, but this ViewModel does not link channel
     * slots to frame slots in any way.
     */
    val DCO_channel1_up : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val DCO_channel2_up : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val DCO_channel3_up : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val DCO_channel1_dwn : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val DCO_channel2_dwn : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val DCO_channel3_dwn : MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }


    // резерв в другой канал
    val reserve_to_next_channel1:  MutableLiveData<Float> by lazy {
        // These six Float slots come in next and previous sets for channels 1 to 3. Like every
        // slot here they carry no default beyond null, so each reader decides what a missing value
        // means.
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val reserve_to_next_channel2:  MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val reserve_to_next_channel3:  MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val reserve_to_previous_channel1:  MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    val reserve_to_previous_channel2:  MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
    /**
     * The last slot follows the same pattern: lazily created on the main thread and starting at
     * null.
     */
    val reserve_to_previous_channel3:  MutableLiveData<Float> by lazy {
        val mutableLiveData = MutableLiveData<Float>()
        mutableLiveData.value = null
        return@lazy mutableLiveData
    }
}

package org.zaldalin.urm.screen_channels_signal_shape

import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.databinding.ActivityChannelsBinding

class ActivityChannels : BaseActivity() {

    // view-binding
    private lateinit var binding: ActivityChannelsBinding

    // graph_update: redraws the graph of every frame whose toggle button is in the "down" state
    private fun graphUpdateNewFun() {

        // Frame 1 graph plot
        if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
            // A frame is drawn only while its button's tag equals R.drawable.btn_dwn, so a button
            // whose tag was never set is skipped. Hatch values go to the plot as the view model
            // holds them, not unwrapped like the fields below.
            val frame_1_hatch_up = getViewModelActivityChannels().frame_1_hatch_up
            val frame_1_hatch_dwn = getViewModelActivityChannels().frame_1_hatch_dwn
            // A threshold with no value yet plots at 0.0 rather than skipping the frame.
            val frame_1_threshold_up = getViewModelActivityChannels().frame_1_threshold_up.value?.toDouble() ?: 0.0
            val frame_1_threshold_dwn = getViewModelActivityChannels().frame_1_threshold_dwn.value?.toDouble() ?: 0.0
            // An unset array falls back to two zeros, so makeGraphNewFun never receives null.
            val frame_1_fhi_up_array = getViewModelActivityChannels().frame_1_fhi_up_array.value ?: floatArrayOf(0F, 0F)
            val frame_1_fhi_dwn_array = getViewModelActivityChannels().frame_1_fhi_dwn_array.value ?: floatArrayOf(0F, 0F)

            // Call for graph plot
            makeGraphNewFun(
                    frame_1_hatch_up,
                    frame_1_hatch_dwn,
                    frame_1_threshold_up,
                    frame_1_threshold_dwn,
                    frame_1_fhi_up_array,
                    frame_1_fhi_dwn_array
            )
        }

        // Frame 2 graph plot
        if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
            // Same defaults as frame 1. The frames are checked in order 1, 2, 3, and each down
            // frame gets its own makeGraphNewFun call, so several can redraw in one pass.
            val frame_2_hatch_up = getViewModelActivityChannels().frame_2_hatch_up
            val frame_2_hatch_dwn = getViewModelActivityChannels().frame_2_hatch_dwn
            val frame_2_threshold_up = getViewModelActivityChannels().frame_2_threshold_up.value?.toDouble() ?: 0.0
            val frame_2_threshold_dwn = getViewModelActivityChannels().frame_2_threshold_dwn.value?.toDouble() ?: 0.0
            val frame_2_fhi_up_array = getViewModelActivityChannels().frame_2_fhi_up_array.value ?: floatArrayOf(0F, 0F)
            val frame_2_fhi_dwn_array = getViewModelActivityChannels().frame_2_fhi_dwn_array.value ?: floatArrayOf(0F, 0F)

            // Call for graph plot
            makeGraphNewFun(
                    frame_2_hatch_up,
                    frame_2_hatch_dwn,
                    frame_2_threshold_up,
                    frame_2_threshold_dwn,
                    frame_2_fhi_up_array,
                    frame_2_fhi_dwn_array
            )
        }

        // Frame 3 graph plot
        if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
            // Same defaults and check as frames 1 and 2.
            val frame_3_hatch_up = getViewModelActivityChannels().frame_3_hatch_up
            val frame_3_hatch_dwn = getViewModelActivityChannels().frame_3_hatch_dwn
            val frame_3_threshold_up = getViewModelActivityChannels().frame_3_threshold_up.value?.toDouble() ?: 0.0
            val frame_3_threshold_dwn = getViewModelActivityChannels().frame_3_threshold_dwn.value?.toDouble() ?: 0.0
            val frame_3_fhi_up_array = getViewModelActivityChannels().frame_3_fhi_up_array.value ?: floatArrayOf(0F, 0F)
            val frame_3_fhi_dwn_array = getViewModelActivityChannels().frame_3_fhi_dwn_array.value ?: floatArrayOf(0F, 0F)

            // Call for graph plot
            makeGraphNewFun(
                    frame_3_hatch_up,
                    frame_3_hatch_dwn,
                    frame_3_threshold_up,
                    frame_3_threshold_dwn,
                    frame_3_fhi_up_array,
                    frame_3_fhi_dwn_array
            )
        }
    }

}

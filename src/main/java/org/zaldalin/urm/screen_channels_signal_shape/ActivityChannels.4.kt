package org.zaldalin.urm.screen_channels_signal_shape

import kotlin.math.abs
import kotlin.math.round
import kotlin.math.roundToInt
import org.zaldalin.urm.base_activity.BaseActivity

class ActivityChannels : BaseActivity() {

    /**
     * The exact calculation of the thresholds is as follows:
     * t1 = (f1_max - f1_dco) * threshold + f1_dco
     * t2 = (f2_max - f2_dco) * threshold + f2_dco
     * t3 = (f3_max - f3_dco) * threshold + f3_dco
     */
    private fun calcThresholds() {

        val frame_1_up = viewModelActivityChannels.frame_1_hatch_up.value
        val frame_1_dwn = viewModelActivityChannels.frame_1_hatch_dwn.value
        // With no threshold set, the result equals the max level. With no DCO set, the result is a
        // plain fraction of the max.
        val frame_1_threshold = viewModelActivityChannels.frame_1_threshold.value ?: 1.0f
        val DCOChannel1Up = viewModelActivityChannels.DCO_channel1_up.value ?: 0.0f
        val DCOChannel1Dwn = viewModelActivityChannels.DCO_channel1_dwn.value ?: 0.0f
        // A null or empty hatch list falls back to a max level of 1.0. Only the second column of
        // each point is read, so every point needs at least two elements.
        val frame_1_max_level_up = frame_1_up?.maxOfOrNull { it[1] } ?: 1.0f
        val frame_1_max_level_dwn = frame_1_dwn?.maxOfOrNull { it[1] } ?: 1.0f

        // The threshold sits at a fraction of the way from the DCO level up to the peak. For
        // example, max 2.0, DCO 0.5 and threshold 0.4 give (2.0 - 0.5) * 0.4 + 0.5 = 1.1. A
        // threshold of 1.0 lands on the peak and 0.0 lands on the DCO level.
        val frame_1_threshold_up = (frame_1_max_level_up - DCOChannel1Up) * frame_1_threshold + DCOChannel1Up
        val frame_1_threshold_dwn = (frame_1_max_level_dwn - DCOChannel1Dwn) * frame_1_threshold + DCOChannel1Dwn

        // The up and down thresholds are written separately. Each is computed from its own hatch
        // list and its own DCO value.
        viewModelActivityChannels.frame_1_threshold_up.value = frame_1_threshold_up
        viewModelActivityChannels.frame_1_threshold_dwn.value = frame_1_threshold_dwn

        val frame_2_up = viewModelActivityChannels.frame_2_hatch_up.value
        val frame_2_dwn = viewModelActivityChannels.frame_2_hatch_dwn.value
        val frame_2_threshold = viewModelActivityChannels.frame_2_threshold.value ?: 1.0f
        val DCOChannel2Up = viewModelActivityChannels.DCO_channel2_up.value ?: 0.0f
        val DCOChannel2Dwn = viewModelActivityChannels.DCO_channel2_dwn.value ?: 0.0f
        val frame_2_max_level_up = frame_2_up?.maxOfOrNull { it[1] } ?: 1.0f
        val frame_2_max_level_dwn = frame_2_dwn?.maxOfOrNull { it[1] } ?: 1.0f

        val frame_2_threshold_up = (frame_2_max_level_up - DCOChannel2Up) * frame_2_threshold + DCOChannel2Up
        val frame_2_threshold_dwn = (frame_2_max_level_dwn - DCOChannel2Dwn) * frame_2_threshold + DCOChannel2Dwn

        viewModelActivityChannels.frame_2_threshold_up.value = frame_2_threshold_up
        viewModelActivityChannels.frame_2_threshold_dwn.value = frame_2_threshold_dwn

        val frame_3_up = viewModelActivityChannels.frame_3_hatch_up.value
        val frame_3_dwn = viewModelActivityChannels.frame_3_hatch_dwn.value
        val frame_3_threshold = viewModelActivityChannels.frame_3_threshold.value ?: 1.0f
        val DCOChannel3Up = viewModelActivityChannels.DCO_channel3_up.value ?: 0.0f
        val DCOChannel3Dwn = viewModelActivityChannels.DCO_channel3_dwn.value ?: 0.0f
        val frame_3_max_level_up = frame_3_up?.maxOfOrNull { it[1] } ?: 1.0f
        val frame_3_max_level_dwn = frame_3_dwn?.maxOfOrNull { it[1] } ?: 1.0f

        val frame_3_threshold_up = (frame_3_max_level_up - DCOChannel3Up) * frame_3_threshold + DCOChannel3Up
        val frame_3_threshold_dwn = (frame_3_max_level_dwn - DCOChannel3Dwn) * frame_3_threshold + DCOChannel3Dwn

        viewModelActivityChannels.frame_3_threshold_up.value = frame_3_threshold_up
        viewModelActivityChannels.frame_3_threshold_dwn.value = frame_3_threshold_dwn

    }

    /**
     * Calculate the closest point to the fhi value.
     * The fhi value is compared against the first column (x) of each point.
     */
    private fun calcFHI() {
        fun roundToTwoDecimals(value: Double): Double = (value * 100.0).roundToInt() / 100.0

        // kotlin.math.round on a Float rounds halves to even. So 3.14159 becomes 3.14, but 0.125
        // becomes 12.5 after scaling, then 12, then 0.12, not 0.13.
        val frame_1_fhi_up_index_value: Float? = viewModelActivityChannels.frame_1_fhi_up_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        // Duplicate (x, y) points are dropped and the first occurrence is kept in its original
        // order. A null list becomes empty, so the search below finds nothing.
        val frame_1_upPoints: List<FloatArray> = viewModelActivityChannels.frame_1_hatch_up.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        // When the index is null, or there are no points, the stored array is not written and
        // keeps its previous value. On equal distances, minByOrNull picks the earliest point in
        // the list.
        frame_1_fhi_up_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_1_upPoints.minByOrNull { abs(it[0] - targetX) }
            // A new two-element array is stored, holding only the x and y of the matched point.
            closestPoint?.let { viewModelActivityChannels.frame_1_fhi_up_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_2_fhi_up_index_value: Float? = viewModelActivityChannels.frame_2_fhi_up_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_2_upPoints: List<FloatArray> = viewModelActivityChannels.frame_2_hatch_up.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_2_fhi_up_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_2_upPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_2_fhi_up_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_3_fhi_up_index_value: Float? = viewModelActivityChannels.frame_3_fhi_up_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_3_upPoints: List<FloatArray> = viewModelActivityChannels.frame_3_hatch_up.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_3_fhi_up_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_3_upPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_3_fhi_up_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_1_fhi_dwn_index_value: Float? = viewModelActivityChannels.frame_1_fhi_dwn_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_1_dwnPoints: List<FloatArray> = viewModelActivityChannels.frame_1_hatch_dwn.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_1_fhi_dwn_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_1_dwnPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_1_fhi_dwn_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_2_fhi_dwn_index_value: Float? = viewModelActivityChannels.frame_2_fhi_dwn_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_2_dwnPoints: List<FloatArray> = viewModelActivityChannels.frame_2_hatch_dwn.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_2_fhi_dwn_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_2_dwnPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_2_fhi_dwn_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_3_fhi_dwn_index_value: Float? = viewModelActivityChannels.frame_3_fhi_dwn_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_3_dwnPoints: List<FloatArray> = viewModelActivityChannels.frame_3_hatch_dwn.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_3_fhi_dwn_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_3_dwnPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_3_fhi_dwn_array.value = floatArrayOf(it[0], it[1]) }
        }
    }
}

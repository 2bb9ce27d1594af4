package org.zaldalin.urm.screen_channels_signal_shape

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.databinding.ActivityChannelsBinding

/**
 * Screen that shows per-frame channel values. Frames 1 to 3 all write into one shared set of
 * labels.
 */
class ActivityChannels : BaseActivity() {

    /**
     * This is lateinit, so it must be assigned before tableauUpdate runs, or any label access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityChannelsBinding

    // Fills the channel value labels for frames 1 to 3 from the view model,
    // only for frames whose button is in the down state.
    private fun tableauUpdate() {
        // The tag is compared by value with the drawable id, so it must hold that Int id. A tag of
        // any other type or value never matches, and the frame is skipped. If no frame is down,
        // every label keeps its previous text.
        if (binding.frame1Btn.tag == R.drawable.btn_dwn) {

            // A null threshold leaves the label empty. Otherwise the value is scaled by 100 and
            // shown with no decimals. For example, 0.456 becomes 45.6, which shows as "46".
            val frame_1_threshold_tlm: String = if (getViewModelActivityChannels().frame_1_threshold.value != null) {
                // Only the decimal separator is overridden. Without it the Russian locale would
                // print a comma. The grouping separator stays the Russian space character, so
                // 12345.6 shows as "12 345.6" rather than "12,345.6".
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                // With DecimalFormat's default HALF_EVEN rounding, a threshold of exactly 0.125
                // gives 12.5, which shows as "12", not "13".
                val decimalFormat = DecimalFormat("#,##0", symbols)
                decimalFormat.format((getViewModelActivityChannels().frame_1_threshold.value
                    ?: 0.0).toDouble() * 100
                ).toString()
            } else {
                ""
            }

            // This label is always overwritten, including with "" when the value is null, so a
            // stale value from another frame does not remain.
            binding.trigValue.text = frame_1_threshold_tlm

            val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat = DecimalFormat("#,##0.0", symbols)
            // SNR is never left blank, unlike the other fields. A null or infinite value shows
            // "0.0". Filtering out infinity avoids DecimalFormat's infinity symbol appearing in
            // the label.
            val frame_1_snr_up_tlm = decimalFormat.format((getViewModelActivityChannels().frame_1_snr_up.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrUpValue.text = frame_1_snr_up_tlm

            // The "?: 0.0" inside this branch is only a fallback, because the branch runs only
            // when the value is non-null. A null value shows an empty label, not "0.00".
            val frame_1_tof_up_tlm: String = if (getViewModelActivityChannels().frame_1_tof_up.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                // Times of flight show two decimals. For example, 3.14159 shows as "3.14".
                val decimalFormat = DecimalFormat("#,##0.00", symbols)
                decimalFormat.format(
                    getViewModelActivityChannels().frame_1_tof_up.value
                        ?: 0.0
                )
            } else {
                ""
            }
            binding.tUpValue.text = frame_1_tof_up_tlm

            // The time difference uses the same null rule and two-decimal pattern as the up and
            // down times.
            val frame_1_diftof_tlm: String = if (getViewModelActivityChannels().frame_1_diftof.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0.00", symbols)
                decimalFormat.format(
                    getViewModelActivityChannels().frame_1_diftof.value
                        ?: 0.0
                )
            } else {
                ""
            }
            binding.deltaTValue.text = frame_1_diftof_tlm

            // Gain shows one decimal. For example, 12.34 shows as "12.3".
            val frame_1_gain_tlm: String = if (getViewModelActivityChannels().frame_1_gain.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0.0", symbols)
                decimalFormat.format(
                    getViewModelActivityChannels().frame_1_gain.value
                        ?: 0.0
                )
            } else {
                ""
            }
            binding.amplificationValue.text = frame_1_gain_tlm

            val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
            // Same rule as the up SNR: null or infinite shows "0.0".
            val frame_1_snr_down_tlm = decimalFormat1.format((getViewModelActivityChannels().frame_1_snr_down.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrDownValue.text = frame_1_snr_down_tlm

            val frame_1_tof_down_tlm: String =
                if (getViewModelActivityChannels().frame_1_tof_down.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_1_tof_down.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tDownValue.text = frame_1_tof_down_tlm

            // The reserve text is built only when both the next and previous values are present.
            // If either is null, the label is cleared rather than showing half a range.
            val reserve1: String =
                if (getViewModelActivityChannels().reserve_to_next_channel1.value != null && getViewModelActivityChannels().reserve_to_previous_channel1.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    // The result reads "next - previous". For example, 1.5 and 2.25 give "1.5 -
                    // 2.2", because HALF_EVEN rounds the exact tie 2.25 down.
                    val d1: String = decimalFormat.format(
                        getViewModelActivityChannels().reserve_to_next_channel1.value
                            ?: 0.0
                    ).toString() + " - "

                    val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
                    val d2: String = decimalFormat1.format(
                        getViewModelActivityChannels().reserve_to_previous_channel1.value
                            ?: 0.0
                    ).toString()
                    "$d1$d2"
                } else {
                    ""
                }
            binding.reserveValue.text = reserve1
        }

        // This block writes the same labels as frame 1. If both buttons carry the down tag, frame
        // 2's values replace frame 1's.
        if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
            // The threshold is scaled by 100 with no decimals, as for frame 1.
            val frame_2_threshold_tlm: String = if (getViewModelActivityChannels().frame_2_threshold.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0", symbols)
                decimalFormat.format(
                    (getViewModelActivityChannels().frame_2_threshold.value ?: 0.0).toDouble() * 100
                ).toString()
            } else {
                ""
            }
            binding.trigValue.text = frame_2_threshold_tlm

            val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat = DecimalFormat("#,##0.0", symbols)
            // Null or infinite SNR shows "0.0" here as well.
            val frame_2_snr_up_tlm = decimalFormat.format((getViewModelActivityChannels().frame_2_snr_up.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrUpValue.text = frame_2_snr_up_tlm

            val frame_2_tof_up_tlm: String =
                if (getViewModelActivityChannels().frame_2_tof_up.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_2_tof_up.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tUpValue.text = frame_2_tof_up_tlm

            val frame_2_diftof_tlm: String =
                if (getViewModelActivityChannels().frame_2_diftof.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_2_diftof.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.deltaTValue.text = frame_2_diftof_tlm

            val frame_2_gain_tlm: String =
                if (getViewModelActivityChannels().frame_2_gain.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_2_gain.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.amplificationValue.text = frame_2_gain_tlm

            val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
            val frame_2_snr_down_tlm = decimalFormat1.format((getViewModelActivityChannels().frame_2_snr_down.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrDownValue.text = frame_2_snr_down_tlm

            val frame_2_tof_down_tlm: String =
                if (getViewModelActivityChannels().frame_2_tof_down.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_2_tof_down.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tDownValue.text = frame_2_tof_down_tlm

            val reserve2: String =
                if (getViewModelActivityChannels().reserve_to_next_channel2.value != null && getViewModelActivityChannels().reserve_to_previous_channel2.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    val d1: String = decimalFormat.format(
                        getViewModelActivityChannels().reserve_to_next_channel2.value
                            ?: 0.0
                    ).toString() + " - "

                    val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
                    val d2: String = decimalFormat1.format(
                        getViewModelActivityChannels().reserve_to_previous_channel2.value
                            ?: 0.0
                    ).toString()
                    "$d1$d2"
                } else {
                    ""
                }
            binding.reserveValue.text = reserve2
        }

        // This block runs last, so when several frames are down, frame 3's values are the ones
        // left on screen.
        if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
            // The threshold is scaled by 100 with no decimals, as for frames 1 and 2.
            val frame_3_threshold_tlm: String = if (getViewModelActivityChannels().frame_3_threshold.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0", symbols)
                decimalFormat.format(
                    (getViewModelActivityChannels().frame_3_threshold.value ?: 0.0).toDouble() * 100
                ).toString()
            } else {
                ""
            }
            binding.trigValue.text = frame_3_threshold_tlm

            val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat = DecimalFormat("#,##0.0", symbols)
            // Null or infinite SNR shows "0.0" for frame 3 too.
            val frame_3_snr_up_tlm = decimalFormat.format((getViewModelActivityChannels().frame_3_snr_up.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrUpValue.text = frame_3_snr_up_tlm

            val frame_3_tof_up_tlm: String =
                if (getViewModelActivityChannels().frame_3_tof_up.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_3_tof_up.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tUpValue.text = frame_3_tof_up_tlm

            val frame_3_diftof_tlm: String =
                if (getViewModelActivityChannels().frame_3_diftof.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_3_diftof.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.deltaTValue.text = frame_3_diftof_tlm

            val frame_3_gain_tlm: String =
                if (getViewModelActivityChannels().frame_3_gain.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_3_gain.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.amplificationValue.text = frame_3_gain_tlm

            val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
            val frame_3_snr_down_tlm = decimalFormat1.format((getViewModelActivityChannels().frame_3_snr_down.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrDownValue.text = frame_3_snr_down_tlm

            val frame_3_tof_down_tlm: String =
                if (getViewModelActivityChannels().frame_3_tof_down.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        getViewModelActivityChannels().frame_3_tof_down.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tDownValue.text = frame_3_tof_down_tlm

            val reserve3: String =
                if (getViewModelActivityChannels().reserve_to_next_channel3.value != null && getViewModelActivityChannels().reserve_to_previous_channel3.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    val d1: String = decimalFormat.format(
                        getViewModelActivityChannels().reserve_to_next_channel3.value
                            ?: 0.0
                    ).toString() + " - "

                    val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
                    val d2: String = decimalFormat1.format(
                        getViewModelActivityChannels().reserve_to_previous_channel3.value
                            ?: 0.0
                    ).toString()
                    "$d1$d2"
                } else {
                    ""
                }
            binding.reserveValue.text = reserve3
        }

    }

}

/*
 * Checks the service settings screen opened at factory level, which reads 21 parameters in the
 * order of values and shows them on two tabs. A save writes every parameter in writeOrder, ends
 * with 02 07 and reads them all again; further buttons cover flow direction, calibration after a
 * sensor check, and saving and loading standard settings. The helpers derive every expected reply,
 * acknowledgement and request from the same keys: positive keys use 02 frames, negative keys 03 04
 * frames for parameter −key.
 */
package org.zaldalin.urm.screen_stgs.screen_service_stgs

import android.widget.EditText
import android.widget.Spinner
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R
import org.zaldalin.urm.accept
import org.zaldalin.urm.bytes
import org.zaldalin.urm.choose
import org.zaldalin.urm.click
import org.zaldalin.urm.hex
import org.zaldalin.urm.le
import org.zaldalin.urm.message
import org.zaldalin.urm.screen_main_display.ErrorMask
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.text

@RunWith(RobolectricTestRunner::class)
class ServiceStgsJobsTest {

    /** The parameters in the order the screen reads them; -6 and -8 are the gain and the measuring period ([03 04 …]). */
    private val values = linkedMapOf(
        0x0D to le(0.5f), 0x0E to le(0.3f), 0x0F to le(0.2f), 0x16 to le(100.5f), 0x17 to le(200.25f), 0x18 to le(1500f),
        0x13 to le(0.0025f), 0x14 to le(0.001f), 0x15 to le(0f), 0x08 to le(0.5f), 0x0C to le(1f), 0x09 to le(12.5f),
        0x0A to le(300f), 0x10 to le(0.5f), 0x11 to le(2000f), -6 to le(21845), -8 to le(1000), 0x12 to le(0.1f),
        0x0B to le(1.48f), 0x19 to le(0), 0x1A to le(16384),
    )
    /**
     * Same keys as values except 0x0A, which is written after 0x12 instead of after 0x09.
     */
    private val writeOrder = listOf(0x0D, 0x0E, 0x0F, 0x16, 0x17, 0x18, 0x13, 0x14, 0x15, 0x08, 0x0C, 0x09, 0x10, 0x11, -6, -8, 0x12, 0x0A, 0x0B, 0x19, 0x1A)
    /**
     * Negative keys answer as 03 04 00 00 −key, positive keys as 02 06 00 key, each followed by
     * the value bytes.
     */
    private fun replies(values: Map<Int, ByteArray>) = values.map { (id, v) -> if (id < 0) bytes(3, 4, 0, 0, -id) + v else bytes(2, 6, 0, id) + v }
    private val readReplies = replies(values)
    /**
     * Acknowledgements, in write order: 03 04 00 01 −key or 02 05 00 key.
     */
    private val acks = writeOrder.map { if (it < 0) bytes(3, 4, 0, 1, -it) else bytes(2, 5, 0, it) }
    /**
     * Read requests: 03 04 00 −key for negative keys, 02 06 key for the others.
     */
    private val readRequests = hex(values.keys.map { if (it < 0) bytes(3, 4, 0, -it) else bytes(2, 6, it) })
    /**
     * The grouping separator the screen puts in formatted numbers, as in 1 500.00.
     */
    private val nbsp = '\u00A0'

    private fun open(replies: List<ByteArray> = readReplies) = MeterSession()
        .let { it to it.open(MeterSession.FACTORY, R.string.activity_display_menu_item_service, ActivityServiceStgs::class.java, *replies.toTypedArray()).get() }

    /**
     * Selecting a tab and idling lets its fragment fill in before the views are read.
     */
    private fun ActivityServiceStgs.tab(position: Int) {
        findViewById<TabLayout>(R.id.TabLayoutActSrcStgs).getTabAt(position)!!.select()
        MeterSession.idle()
    }

    @Test
    fun everyParameterIsReadAndShownOnBothTabs() {
        val (s, a) = open()
        // Every parameter is requested once, in the order of values.
        assertEquals(readRequests, hex(s.meter.written))
        // Path lengths keep two decimals with grouping; the zero values are the frames times 1000
        // (0.0025 → 2.5) and the diameter times 100 (0.5 → 50).
        val channels = listOf(
            R.id.weight_coeff_channel1_value to "0.500", R.id.weight_coeff_channel2_value to "0.300", R.id.weight_coeff_channel3_value to "0.200",
            R.id.way_length_channel1_value to "100.50", R.id.way_length_channel2_value to "200.25", R.id.way_length_channel3_value to "1${nbsp}500.00",
            R.id.zero_channel1_value to "2.5", R.id.zero_channel2_value to "1.0", R.id.zero_channel3_value to "0.0",
            R.id.nominal_diam_value to "50", R.id.g_coeff_value to "1.00000",
        )
        assertEquals(channels, channels.map { it.first to a.text(it.first) })
        a.tab(1)
        // Sound speed is shown times 1000 (1.48 → 1 480.000) and the filter coefficient 0x1A over
        // 65536 (16384 → 0.25); filter type 0 selects Kalman.
        val system = listOf(
            R.id.delay_value to "12.500", R.id.amplitude_value to "300", R.id.q_min_value to "0.500", R.id.q_max_value to "2${nbsp}000.000",
            R.id.gain_factor_value to "60.00", R.id.meas_period_value to "1000", R.id.q_consumption_cutoff_value to "0.100",
            R.id.sound_speed_value to "1${nbsp}480.000", R.id.filter_coefficient_value to "0.25", R.id.time_constant_value to "3.48",
        )
        assertEquals(system, system.map { it.first to a.text(it.first) })
        assertEquals(a.getString(R.string.fragment_service_stgs_system_filter_type_kalman), a.findViewById<Spinner>(R.id.filter_type_spinner).selectedItem)
    }

    @Test
    fun anEditedSaveWritesEveryValueSavesReadsAgainAndTheOfferedRestartRebootsTheMeter() {
        val (s, a) = open()
        a.tab(1)
        a.findViewById<EditText>(R.id.delay_value).setText("15")
        s.meter.written.clear()
        // Replies for the whole save: every acknowledgement, the 02 07 answer, all values read
        // again, then the 02 01 answer for the restart.
        s.meter.reply(*acks.toTypedArray(), bytes(2, 7), *readReplies.toTypedArray(), bytes(2, 1))
        a.click(R.id.save_btn)
        accept()
        // Writes are 03 04 01 −key or 02 05 key plus the value as read, except the edited delay
        // 0x09, which goes out as 15.0.
        val writes = writeOrder.map { (if (it < 0) bytes(3, 4, 1, -it) else bytes(2, 5, it)) + if (it == 0x09) le(15f) else values[it]!! }
        assertEquals(hex(writes) + "02 07" + readRequests, hex(s.meter.written))
        assertEquals(a.getString(R.string.activity_service_stgs_restart_necessity_message), message())
        accept()
        assertEquals("02 01", hex(s.meter.written).last())
        assertEquals(ActivityDeviceScan::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFineDiameterAndKalmanCoefficientGoBackUnroundedAndAGainShownWithAGroupingSpaceIsCappedAt100() {
        // Diameter 0.123, coefficient 3 and raw gain 535500 replace the defaults for this test.
        val (s, a) = open(replies(values + mapOf(0x08 to le(0.123f), 0x1A to le(3), -6 to le(535_500))))
        assertEquals("12.3", a.text(R.id.nominal_diam_value))
        a.tab(1)
        // 3 / 65536 = 0.0000457763671875 is shown in full, and the raw gain shows as 1 000.50.
        assertEquals(listOf("1${nbsp}000.50", "0.0000457763671875"), listOf(a.text(R.id.gain_factor_value), a.text(R.id.filter_coefficient_value)))
        s.meter.written.clear()
        s.meter.reply(*acks.toTypedArray(), bytes(2, 7))
        a.click(R.id.save_btn)
        accept()
        val changed = listOf("02 05 08", "03 04 01 06", "02 05 1A")
        // The diameter goes back as 0.123 rather than from the shown 12.3, the coefficient as 3,
        // and the gain as 43691 in place of the 535500 read.
        assertEquals(
            hex(listOf(bytes(2, 5, 8) + le(0.123f), bytes(3, 4, 1, 6) + le(43_691), bytes(2, 5, 0x1A) + le(3))),
            hex(s.meter.written).filter { frame -> changed.any(frame::startsWith) }
        )
    }

    @Test
    fun flowDirectionShowsTheCurrentDirectionAndAcceptWritesTheOtherAndSaves() {
        val (s, a) = open()
        s.meter.written.clear()
        // Direction is read from parameter 0x29 as 00 07 00 00; the write sends 00 07 00 01,
        // changing only the last byte.
        s.meter.reply(bytes(2, 6, 0, 0x29, 0, 7, 0, 0), bytes(2, 5, 0, 0x29), bytes(2, 7))
        a.click(R.id.stream_direction_btn)
        val direct = a.getString(R.string.activity_service_stgs_flow_direction_direct)
        assertEquals(a.getString(R.string.activity_service_stgs_flow_direction_message_content, direct), message())
        accept()
        // After the write and 02 07 the screen starts reading again, beginning with 02 06 0D.
        assertEquals(listOf("02 06 29", "02 05 29 00 07 00 01", "02 07", "02 06 0D"), hex(s.meter.written))
    }

    @Test
    fun calibrationStartsAfterAClearSensorCheckAndASensorErrorOnAWeightedChannelStopsIt() {
        val (s, a) = open()
        s.meter.written.clear()
        // Sensor check with mask 0, the start acknowledgement, then a second check with
        // ERROR_SENS_FAIL2 set.
        s.meter.reply(bytes(2, 0, 0) + le(0), bytes(3, 1, 0), bytes(2, 0, 0) + le(ErrorMask.ERROR_SENS_FAIL2.mask))
        a.click(R.id.calibration_btn)
        choose(0)
        assertEquals(a.getString(R.string.fragment_service_stgs_channels_request_for_zero_and_way) + a.getString(R.string.fragment_service_stgs_channels_warning_before_calibration), message())
        accept()
        assertEquals(a.getString(R.string.activity_service_stgs_calibration_successfully_started), message())
        accept()
        a.click(R.id.calibration_btn)
        choose(2)
        accept()
        // The second check ends the attempt: only the first started calibration wrote 03 01 01.
        assertEquals(listOf("02 00", "03 01 01", "02 00"), hex(s.meter.written))
        assertEquals(a.getString(R.string.activity_service_stgs_errors_callibration_impossible), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun standardSettingsAreSavedAndLoadedWithTheLoadedValuesReadAgain() {
        val (s, a) = open()
        s.meter.written.clear()
        // The save answer, the load answer, then every value for the read that follows loading.
        s.meter.reply(bytes(2, 8, 0, 1), bytes(2, 3, 0, 1), *readReplies.toTypedArray())
        a.click(R.id.standard_settings_btn)
        choose(0)
        assertEquals(a.getString(R.string.activity_service_stgs_settings_save_as_standard_finished_toast), ShadowToast.getTextOfLatestToast())
        a.click(R.id.standard_settings_btn)
        choose(1)
        // Saving as standard writes 02 08 01; loading writes 02 03 01 and re-reads every
        // parameter.
        assertEquals(listOf("02 08 01", "02 03 01") + readRequests, hex(s.meter.written))
        assertEquals(a.getString(R.string.fragment_service_stgs_channels_standard_settings_loaded), ShadowToast.getTextOfLatestToast())
    }
}

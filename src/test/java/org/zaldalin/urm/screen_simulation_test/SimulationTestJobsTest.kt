package org.zaldalin.urm.screen_simulation_test

import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zaldalin.urm.le
import org.zaldalin.urm.message
import org.zaldalin.urm.text
import org.zaldalin.urm.hex
import org.zaldalin.urm.bytes
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R

/** Simulation / verification, opened from the menu at the user level, with the stand-in meter. */
@RunWith(RobolectricTestRunner::class)
class SimulationTestJobsTest {

    /**
     * The given floats, four bytes each, with no frame header.
     */
    private fun f32(vararg v: Float) = le(4 * v.size) { v.forEach { putFloat(it) } }
    /**
     * Collects every EditText under a view depth-first; non-group views other than EditText add
     * nothing.
     */
    private fun editTexts(v: View): List<EditText> = if (v is EditText) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { editTexts(v.getChildAt(it)) } else emptyList()

    @Test
    fun identifiesTheMeterRunsTheSimulationShowsTheVerdictsAndSavesTheReport() {
        val s = MeterSession()
        s.logIn(MeterSession.USER)
        // Replies to the opening reads: the 16-character serial number, the two version strings,
        // parameter 0x11 as 10.0 and parameter 6 as 4.
        val a = s.open(R.string.activity_display_menu_item_simulation_verification, ActivitySimulationTest::class.java,
            bytes(3, 3, 0) + "URM0000000000042".toByteArray(), bytes(3, 3, 3) + "5.0.1".toByteArray(), bytes(3, 3, 4) + "2.3".toByteArray(),
            bytes(2, 6, 0, 0x11) + f32(10f), bytes(2, 6, 0, 6, 4)).get()
        // The two versions are joined with " / " into one field.
        assertEquals(listOf("URM0000000000042", "5.0.1 / 2.3"), listOf(a.text(R.id.serial_num_value), a.text(R.id.udev_soft_ver_value)))

        val entries = mapOf(R.id.velocity_os_h2o_value to "1480", R.id.freq_10Hz_value to "10", R.id.freq_100Hz_value to "100",
            R.id.freq_1000Hz_value to "1000", R.id.freq_4000Hz_value to "4000", R.id.current_4mA_value to "4,02", R.id.current_8mA_value to "8",
            R.id.current_16mA_value to "16")
        // Fields without an entry get "20"; "4,02" has a comma in place of a point.
        editTexts(a.findViewById(R.id.scroll_view)).forEach { it.setText(entries[it.id] ?: "20") }
        // Answers for the run: the start acknowledgement, frames 01 05, 01 02 and 01 14 to 01 18,
        // then the stop acknowledgement.
        s.meter.reply(bytes(3, 5, 5, 0), bytes(1, 5, 0) + f32(1.48f), bytes(1, 2, 0) + f32(10.05f), bytes(1, 0x14, 0) + f32(100f, 102f, 99.5f),
            bytes(1, 0x15, 0) + f32(100f, 100f, 100f), bytes(1, 0x16, 0) + f32(40f, 41f, 42f), bytes(1, 0x17, 0) + f32(35f, 36f, 37f),
            bytes(1, 0x18, 0) + f32(35f, 25f, 35f), bytes(3, 5, 5, 0))
        shadowOf(a).clickMenuItem(R.id.menu_start_up)
        MeterSession.idle()
        // The start frame ends with 00 00 20 41, the IEEE-754 bytes of 10.0f, the value read for
        // parameter 0x11.
        assertEquals(listOf("03 03 00", "03 03 03", "03 03 04", "02 06 11", "02 06 06", "03 05 05 01 00 00 20 41",
            "01 05", "01 02", "01 14", "01 15", "01 16", "01 17", "01 18", "03 05 05 00"), hex(s.meter.written))
        val passed = a.getString(R.string.activity_simulation_test_valid)
        val failed = a.getString(R.string.activity_simulation_test_invalid)
        assertEquals(a.getString(R.string.activity_simulation_test_verification_completed) + "\n" +
            a.getString(R.string.activity_simulation_test_conclusion) + ": " + failed,
            message())
        // Ratios come from frame 01 14 over 01 15: 102 / 100 = 1.02 fails, 99.5 / 100 = 0.995
        // passes; gain and SNR down take the middle value of frames 01 16 and 01 18 (41 passes, 25
        // fails).
        assertEquals(listOf("1480.00", passed, "10.050", passed, "1.02000", failed, "0.99500", passed, "41.0", passed, "25.0", failed, passed, failed),
            listOf(R.id.velocity_os_meas_value, R.id.velocity_os_meas_status, R.id.flow_value, R.id.flow_status,
                R.id.transit_time_ratio_channel2_value, R.id.transit_time_ratio_channel2_status, R.id.transit_time_ratio_channel3_value,
                R.id.transit_time_ratio_channel3_status, R.id.gain_channel2_value, R.id.gain_channel2_status, R.id.snr_dwn_channel2_value,
                R.id.snr_dwn_channel2_status, R.id.current_4mA_status, R.id.verification_status_value).map { a.text(it) })

        // Robolectric gives PdfDocument no natives (startPage: "document is closed!"): the report is checked up to the PDF call.
        shadowOf(a).clickMenuItem(R.id.menu_save)
        val lines = mutableListOf<String>()
        // collectReportLines is private, so it is reached by reflection with the same scroll view
        // Save uses; the sixteenth line is the channel 2 SNR row.
        ActivitySimulationTest::class.java.getDeclaredMethod("collectReportLines", View::class.java, MutableList::class.java)
            .apply { isAccessible = true }.invoke(a, a.findViewById(R.id.scroll_view), lines)
        assertEquals(listOf("Serial number    URM0000000000042", "Channel 2 SNR down    25.0    Failed", "Conclusion    Failed"),
            listOf(lines.first(), lines[15], lines.last()))
        // Exactly one insert must be recorded; its name holds six numeric groups after
        // verification_report.
        val file = shadowOf(a.contentResolver).insertStatements.single().contentValues
        assertTrue(file.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches(Regex("verification_report(_\\d+){6}\\.pdf")))
        assertEquals("application/pdf", file.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }
}

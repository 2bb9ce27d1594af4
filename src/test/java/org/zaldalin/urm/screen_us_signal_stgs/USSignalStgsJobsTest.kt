package org.zaldalin.urm.screen_us_signal_stgs

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.zaldalin.urm.accept
import org.zaldalin.urm.click
import org.zaldalin.urm.le
import org.zaldalin.urm.text
import org.zaldalin.urm.hex
import org.zaldalin.urm.bytes
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R

/** Ultrasonic signal settings, opened from the settings menu at the FACTORY level, with the stand-in meter answering. */
@RunWith(RobolectricTestRunner::class)
class USSignalStgsJobsTest {

    private val session = MeterSession()
    private val meter = session.meter


    /** The meter's answers to one read: ready, impedances, zeros 1-3, threshold, window, begin, frequency (Hz), pulses. */
    private fun read(threshold: Int, freqHz: Int) = arrayOf(
        bytes(3, 7, 0), bytes(2, 6, 0, 0x29, 0, 0x35, 0x70, 0x90),
        bytes(2, 6, 0, 0x13) + le(0.0012f), bytes(2, 6, 0, 0x14) + le(-0.0005f),
        bytes(2, 6, 0, 0x15) + le(0f),
        bytes(3, 4, 0, 0, 2) + le(threshold), bytes(3, 4, 0, 0, 1) + le(50),
        bytes(3, 4, 0, 0, 3) + le(20), bytes(3, 4, 0, 0, 4) + le(freqHz),
        bytes(3, 4, 0, 0, 5) + le(8),
    )
    private val readRequests = listOf("03 07 00", "02 06 29", "02 06 13", "02 06 14", "02 06 15",
        "03 04 00 02", "03 04 00 01", "03 04 00 03", "03 04 00 04", "03 04 00 05")
    private val fields = listOf(R.id.threshold_level_value, R.id.search_window_value, R.id.window_begin_value,
        R.id.signal_freq_value, R.id.pulse_cnt_value, R.id.zero_channel_1_value, R.id.zero_channel_2_value,
        R.id.zero_channel_3_value, R.id.impedance_channel_1_value, R.id.impedance_channel_2_value,
        R.id.impedance_channel_3_value, R.id.impedance_sum_value)

    private fun shown(a: ActivityUSSignalStgs, threshold: String, freq: String) {
        assertEquals(listOf(threshold, "50", "20", freq, "8", "1.2", "-0.5", "0.0", "3", "7", "9", "5"),
            fields.map { a.text(it) })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.save_btn).visibility)
    }

    private fun open(): ActivityUSSignalStgs {
        session.logIn(MeterSession.FACTORY)
        val screen = session.open(R.string.activity_display_menu_item_ultrasonic_signal_settings,
            ActivityUSSignalStgs::class.java, *read(300, 1_000_000)).get()
        assertEquals(readRequests, hex(meter.written))
        shown(screen, "300", "1000")
        meter.written.clear()
        return screen
    }

    @Test
    fun readShowsTheMetersValuesAndSaveWritesTheEditedOnesThenReadsAgain() {
        val screen = open()
        screen.findViewById<TextView>(R.id.threshold_level_value).text = "350"
        screen.findViewById<TextView>(R.id.signal_freq_value).text = "2000"
        val acks = listOf(2, 1, 3, 4, 5).map { bytes(3, 4, 0, 1, it) }
        meter.reply(*acks.toTypedArray(), *read(350, 2_000_000), *read(350, 2_000_000))
        screen.click(R.id.save_btn)
        accept()

        assertEquals(listOf("03 04 01 02 5E 01 00 00", "03 04 01 01 32 00 00 00", "03 04 01 03 14 00 00 00",
            "03 04 01 04 80 84 1E 00", "03 04 01 05 08 00 00 00") + readRequests + readRequests, hex(meter.written))
        shown(screen, "350", "2000")
    }

    @Test
    fun signalSearchStartsOnTheMeterAndSaysSo() {
        val screen = open()
        meter.reply(bytes(3, 4, 0, 2))
        screen.click(R.id.signal_search_btn)

        assertEquals(listOf("03 04 02"), hex(meter.written))
        assertEquals(screen.getString(R.string.activity_us_signal_stgs_signal_search_started), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveAsStandardAndLoadStandardSayWhatTheMeterAnswered() {
        val screen = open()
        fun choose(item: Int, vararg replies: ByteArray, toast: Int) {
            meter.written.clear()
            meter.reply(*replies)
            screen.click(R.id.settings_btn)
            org.zaldalin.urm.choose(item) // Frames' choose, not this one
            assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast())
        }

        choose(0, bytes(2, 8, 0, 3), toast = R.string.activity_us_signal_stgs_saved_as_standard_toast_text)
        assertEquals(listOf("02 08 03"), hex(meter.written))
        choose(0, bytes(2, 8, 1, 3), toast = R.string.activity_us_signal_stgs_save_as_standard_unsuccess)

        choose(1, bytes(2, 3, 0, 3), *read(400, 3_000_000), toast = R.string.activity_us_signal_stgs_standard_stgs_downloaded)
        assertEquals(listOf("02 03 03") + readRequests, hex(meter.written))
        shown(screen, "400", "3000")
        choose(1, bytes(2, 3, 1, 3), toast = R.string.activity_us_signal_stgs_load_standard_unsuccess)
    }
}

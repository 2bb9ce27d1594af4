/*
 * Opens the calibration screen at the SERVICE level, queues the meter's replies, then presses
 * buttons and accepts dialogs. Each test checks the messages shown and the exact frames the screen
 * wrote.
 */
package org.zaldalin.urm.screen_calibration

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R
import org.zaldalin.urm.accept
import org.zaldalin.urm.bytes
import org.zaldalin.urm.click
import org.zaldalin.urm.hex
import org.zaldalin.urm.message

@RunWith(RobolectricTestRunner::class)
class CalibrationJobsTest {

    /**
     * Returns the session together with the opened activity, so a test can queue replies and read
     * meter.written.
     */
    private fun open() = MeterSession()
        .let { it to it.open(MeterSession.SERVICE, R.string.activity_display_menu_item_calibration, ActivityCalibration::class.java).get() }

    @Test
    fun eachButtonStartsItsCalibrationAndShowsTheMetersAnswer() {
        val (s, a) = open()
        // One reply is taken per button, in order: status 0 shows the started message and status 1
        // the already-running one, so the path length button meets 03 01 01.
        s.meter.reply(bytes(3, 1, 0), bytes(3, 1, 1), bytes(3, 1, 0))
        val started = a.getString(R.string.activity_service_stgs_calibration_successfully_started)
        val running = a.getString(R.string.activity_service_stgs_calibration_already_started)
        for ((button, answer) in listOf(R.id.calibration_btn to started, R.id.way_length_calibration_btn to running, R.id.zero_calibration_btn to started)) {
            a.click(button)
            accept()
            assertEquals(answer, message())
            accept()
        }
        // Each button writes 03 01 with its own code: 01 for full, 02 for path length and 03 for
        // zero calibration.
        assertEquals(listOf("03 01 01", "03 01 02", "03 01 03"), hex(s.meter.written))
    }

    @Test
    fun flowDirectionShowsTheCurrentDirectionAndAcceptWritesTheOtherAndSaves() {
        val (s, a) = open()
        s.meter.reply(bytes(2, 6, 0, 0x29, 0, 5, 0, 1), bytes(2, 5, 0, 0x29), bytes(2, 7))
        a.click(R.id.flow_direction_btn)
        val reverse = a.getString(R.string.activity_service_stgs_flow_direction_reverse)
        assertEquals(a.getString(R.string.activity_service_stgs_flow_direction_message_content, reverse), message())
        accept()
        // After acceptance, the screen writes back the payload it read, with its last byte changed
        // from 01 to 00, followed by 02 07.
        assertEquals(listOf("02 06 29", "02 05 29 00 05 00 00", "02 07"), hex(s.meter.written))
    }
}

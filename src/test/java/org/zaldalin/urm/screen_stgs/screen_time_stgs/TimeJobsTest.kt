/*
 * Drives the time settings screen through a MeterSession at the user level. Each exchange runs by
 * queuing the meter's time frames, then pausing and resuming the screen. The test checks the shown
 * meter time, that synchronizing writes the phone's current seconds and then shows them, and that
 * a meter clock ahead of the phone is shown unchanged.
 */
package org.zaldalin.urm.screen_stgs.screen_time_stgs

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R
import org.zaldalin.urm.bytes
import org.zaldalin.urm.click
import org.zaldalin.urm.hex
import org.zaldalin.urm.le
import org.zaldalin.urm.settle
import org.zaldalin.urm.text

@RunWith(RobolectricTestRunner::class)
class TimeJobsTest {

    @Test
    fun showsTheMetersAndThePhonesTimeAndSynchronizeWritesThePhonesTime() {
        val s = MeterSession()
        s.logIn(MeterSession.USER)
        // Epoch seconds; the screen's first read is answered with this value appended to the read
        // frame.
        val meterTime = 1_700_000_000
        val c = s.open(R.string.activity_display_menu_item_time, ActivityTimeSettings::class.java, bytes(3, 0x0F, 0) + le(meterTime))
        settle()
        val a = c.get()
        // The expected text uses one pattern, a language-only locale and the system zone, so the
        // screen's text must match it exactly.
        val format = DateTimeFormatter.ofPattern("d MMM yyyy HH:mm:ss", Locale(Locale.getDefault().language)).withZone(ZoneId.systemDefault())
        assertEquals(format.format(Instant.ofEpochSecond(meterTime.toLong())), a.text(R.id.device_date_time_value))
        // Only the year is checked, because the phone clock keeps moving while the test runs.
        assertTrue(a.text(R.id.smartphone_date_time_value).contains(Instant.now().atZone(ZoneId.systemDefault()).year.toString()))

        a.click(R.id.synchronize_button)
        // The stand-in answers no more time polls, so the user leaves the screen and comes back to run the exchange again
        s.meter.written.clear()
        val now = Instant.now().epochSecond.toInt()
        s.meter.reply(bytes(3, 0x0F, 0) + le(meterTime), bytes(3, 0x0F, 1), bytes(3, 0x0F, 0) + le(now))
        c.pause().resume()
        settle()
        val written = hex(s.meter.written)
        // After the clear, exactly three read requests are written, and the set frame must be the
        // second frame written.
        assertEquals(listOf("03 0F 00", "03 0F 00", "03 0F 00"), written.filter { it.startsWith("03 0F 00") })
        // The set frame is the only written frame with 1 in byte 2; single fails on none or on
        // more than one.
        val set = s.meter.written.single { it[2] == 1.toByte() }
        assertEquals(written[1], hex(set))
        // Bytes 3 to 6 of the set frame, read as a little-endian int, may differ from now by up to
        // 5 seconds to allow for time passing before the write.
        assertTrue(abs(ByteBuffer.wrap(set, 3, 4).order(ByteOrder.LITTLE_ENDIAN).int - now) <= 5)
        assertEquals(a.text(R.id.smartphone_date_time_value), a.text(R.id.device_date_time_value))

        // A meter clock ahead of the phone is shown as the meter keeps it
        val ahead = Instant.now().epochSecond + 7200
        s.meter.reply(bytes(3, 0x0F, 0) + le(ahead.toInt()))
        c.pause().resume()
        settle()
        // The screen shows the meter's clock as it is, not corrected to the phone's time.
        assertEquals(format.format(Instant.ofEpochSecond(ahead)), a.text(R.id.device_date_time_value))
    }
}

/*
 * Checks the Information screen against scripted meter answers, comparing everything the meter
 * received as hex strings. Opening the screen at the factory level sends the identity reads in a
 * fixed order, and each answer lands in its own field. The test then writes a serial number
 * through the dialog. It reruns the exchange by pausing and resuming the screen and asserts the
 * whole frame sequence.
 */
package org.zaldalin.urm.screen_information

import android.widget.EditText
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R
import org.zaldalin.urm.accept
import org.zaldalin.urm.bytes
import org.zaldalin.urm.click
import org.zaldalin.urm.hex
import org.zaldalin.urm.le
import org.zaldalin.urm.settle
import org.zaldalin.urm.shown
import org.zaldalin.urm.text

@RunWith(RobolectricTestRunner::class)
class InformationJobsTest {

    private val time = 1_700_000_000

    /**
     * The answers follow the screen's read order. The serial is padded with spaces to 16 bytes, so
     * the test trims it. Next come the software, firmware and TDC version strings. The 03 11
     * answer's bytes CD AB are shown as "AB CD", and the time is a little-endian count of seconds.
     */
    private fun chain(serial: String) = arrayOf(
        bytes(3, 3, 0) + serial.padEnd(16).toByteArray(),
        bytes(3, 3, 3) + "SWVER 2.14.7 (01.02.2024)".toByteArray(),
        bytes(3, 3, 2) + "FWREV 1.3 (b12) x".toByteArray(),
        bytes(3, 3, 4) + "TDCVER 7.1 (r2) y".toByteArray(),
        bytes(3, 0x11, 0xCD, 0xAB),
        bytes(3, 0x0F, 0) + le(time),
    )

    @Test
    fun showsTheMetersIdentityAndAtFactoryAWrittenSerialNumberIsSentAndShown() {
        val s = MeterSession()
        s.logIn(MeterSession.FACTORY)
        val c = s.open(R.string.activity_display_menu_item_information, ActivityInformation::class.java, *chain("URM0001"))
        settle()
        val a = c.get()
        // The time is polled twice, while chain holds only one answer for it.
        val reads = listOf("03 03 00", "03 03 03", "03 03 02", "03 03 04", "03 11", "03 0F 00", "03 0F 00")
        assertEquals(reads, hex(s.meter.written))
        assertEquals("URM0001", a.text(R.id.serial_num_value).trim())
        assertEquals("2.14.7", a.text(R.id.udev_soft_ver_value))
        assertEquals(a.packageManager.getPackageInfo(a.packageName, 0).versionName, a.text(R.id.app_soft_ver_value))
        // Uses the same pattern, language and zone that the screen is expected to use, so the
        // check holds under any machine locale.
        val shownTime = DateTimeFormatter.ofPattern("d MMM yyyy HH:mm:ss", Locale(Locale.getDefault().language))
            .withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(time.toLong()))
        assertEquals(shownTime, a.text(R.id.urm_time_value))
        assertEquals("AB CD", a.text(R.id.crc_value))

        a.click(R.id.write_serial_number_btn)
        // Entering "sn-42" sends 03 02 53 4E 34 32, which is SN42: uppercased, with the hyphen
        // dropped.
        MeterSession.dialog().findViewById<EditText>(R.id.serial_number_write_area)!!.setText("sn-42")
        accept()
        assertFalse(a.shown(R.id.serial_num_value))
        // The stand-in answers no more time polls, so the user leaves the screen and comes back to run the exchange again
        s.meter.written.clear()
        s.meter.reply(*chain("URM0001"), bytes(3, 2), *chain("SN42"))
        c.pause().resume()
        settle()
        // After resume, the six reads before the second time poll run first, then the pending
        // serial write, then all seven reads again.
        assertEquals(reads.dropLast(1) + "03 02 53 4E 34 32" + reads, hex(s.meter.written))
        assertEquals("SN42", a.text(R.id.serial_num_value).trim())
        assertTrue(a.shown(R.id.serial_num_value))
    }
}

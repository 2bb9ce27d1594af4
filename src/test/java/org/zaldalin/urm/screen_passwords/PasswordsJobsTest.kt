package org.zaldalin.urm.screen_passwords

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R
import org.zaldalin.urm.accept
import org.zaldalin.urm.bytes
import org.zaldalin.urm.click
import org.zaldalin.urm.hex
import org.zaldalin.urm.le
import org.zaldalin.urm.shown
import org.zaldalin.urm.text

@RunWith(RobolectricTestRunner::class)
class PasswordsJobsTest {

    /**
     * Fields in user, service, factory order; the reads show that 0x2C fills the user field, 0x2D
     * the service field and 0x2B the factory field.
     */
    private val values = listOf(R.id.user_pwd_value, R.id.service_pwd_value, R.id.factory_pwd_value)

    /**
     * A reply to the read request 02 06 id: the id after a zero byte, then the password's bytes.
     */
    private fun password(id: Int, value: Int) = bytes(2, 6, 0, id) + le(value)

    /**
     * Returns the session paired with the opened activity so tests can reach both the meter and
     * the views.
     */
    private fun open(level: Int, vararg frames: ByteArray) = MeterSession()
        .let { it to it.open(level, R.string.activity_display_menu_item_passwords, ActivityPasswords::class.java, *frames).get() }

    @Test
    fun atFactoryAllThreePasswordsAreReadAndAnAcceptedChangeIsSavedAndReadAgain() {
        val (s, a) = open(MeterSession.FACTORY, password(0x2C, 1111), password(0x2D, 2222), password(0x2B, 3333))
        assertEquals(listOf("1111", "2222", "3333"), values.map { a.text(it) })

        s.meter.written.clear()
        // Replies for the whole change: the write's answer ending in 0, the 02 07 answer, then the
        // three passwords read again with the new service value.
        s.meter.reply(bytes(2, 4, 3, 0), bytes(2, 7), password(0x2C, 1111), password(0x2D, 4444), password(0x2B, 3333))
        a.findViewById<EditText>(R.id.service_pwd_value).setText("4444")
        a.click(R.id.service_pwd_change_btn)
        accept()
        // 4444 is 0x115C, so it is written as 5C 11 00 00, low byte first; the change is followed
        // by 02 07 and the reads in their original order.
        assertEquals(listOf("02 04 03 2D 5C 11 00 00", "02 07", "02 06 2C", "02 06 2D", "02 06 2B"), hex(s.meter.written))
        assertEquals(a.getString(R.string.activity_passwords_new_pwd_successfully_applied_toast_text), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1111", "4444", "3333"), values.map { a.text(it) })
        assertEquals(listOf(true, true, true), values.map { a.shown(it) })
    }

    @Test
    fun atUserOnlyTheUserPasswordIsOfferedAndAChangeTheMeterRefusesIsReportedAndTheScreenComesBack() {
        // At user level only the user password is requested and only its field is shown.
        val (s, a) = open(MeterSession.USER, password(0x2C, 1111))
        assertEquals(listOf("02 06 2C"), hex(s.meter.written))
        assertEquals(listOf(true, false, false), values.map { a.shown(it) })

        // The write's answer ends in 1 instead of 0, which must produce the not-applied toast.
        s.meter.reply(bytes(2, 4, 3, 1))
        a.findViewById<EditText>(R.id.user_pwd_value).setText("5")
        a.click(R.id.user_pwd_change_btn)
        accept()
        // The value 5 is written as 05 00 00 00.
        assertEquals("02 04 03 2C 05 00 00 00", hex(s.meter.written).last())
        assertEquals(a.getString(R.string.activity_passwords_new_pwd_not_applied_toast_text), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(true, false, false), values.map { a.shown(it) })
        assertEquals(false, a.shown(R.id.progressBar))
    }

    @Test
    fun anEmptyNonNumericOrTooLargeEntryIsRefusedAndNothingIsWritten() {
        val (s, a) = open(MeterSession.SERVICE, password(0x2C, 1111), password(0x2D, 2222))
        // Empty, non-digit, negative and 2^32, one above the 4294967295 the meter accepts; the
        // entry labels each failed assertion and the toast is reset so each case is judged by its
        // own toast.
        for (entry in listOf("", "12a", "-1", "4294967296")) {
            a.findViewById<EditText>(R.id.service_pwd_value).setText(entry)
            a.click(R.id.service_pwd_change_btn)
            assertEquals(entry, a.getString(R.string.activity_passwords_pwd_change_dialog_pwd_range_toast_text), ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
        }
        // Only the two initial reads: no refused entry reaches the meter.
        assertEquals(listOf("02 06 2C", "02 06 2D"), hex(s.meter.written))
    }
}

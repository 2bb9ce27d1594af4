/*
 * Checks the measurement and event journals opened from the Journals menu at the user level. Each
 * opening reads the serial number and the record count as an 8-byte value, 01 0F for measurements
 * and 01 10 for events. The measurement journal also reads register 7 for its write period.
 * Downloads request records one by one with 02 0C, the journal type and a 32-bit index. saveCsv
 * captures what the screen writes to Downloads.
 */
package org.zaldalin.urm.screen_logs

import android.app.Activity
import android.provider.MediaStore
import android.widget.CheckBox
import android.widget.TextView
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.zaldalin.urm.accept
import org.zaldalin.urm.click
import org.zaldalin.urm.le
import org.zaldalin.urm.text
import org.zaldalin.urm.message
import org.zaldalin.urm.hex
import org.zaldalin.urm.bytes
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R

/** Journals, opened from the menu at the user level: the measurement and the event journal with the stand-in meter. */
@RunWith(RobolectricTestRunner::class)
class JournalJobsTest {

    /**
     * One session per test instance, which journal logs in each time it opens the menu.
     */
    private val s = MeterSession()
    private val sn = bytes(3, 3, 0) + "URM0000000000042".toByteArray()
    private val t1 = 1700049600
    private val t2 = t1 + 3600

    /**
     * The pattern the screen's dates are expected in, with two spaces between date and time, in
     * the default zone.
     */
    private fun date(t: Int) = SimpleDateFormat("dd.MM.yyyy  HH:mm:ss").format(Date(t * 1000L))

    /** Opens Journals, then [button]'s journal, which the meter answers with [frames]. */
    private fun <T : Activity> journal(button: Int, screen: Class<T>, vararg frames: ByteArray): T {
        s.logIn(MeterSession.USER)
        val logs = s.open(R.string.activity_display_menu_item_journals, ActivityLogs::class.java)
        logs.get().click(button)
        return s.follow(logs, screen, *frames).get()
    }

    /** Saves the journal as the user does (Save, Yes) and returns the CSV written to Downloads. */
    private fun saveCsv(a: Activity, button: Int): List<String> {
        val csv = ByteArrayOutputStream()
        // With the id counter set to 0, the next insert gets id 1, so the CSV lands in the stream
        // registered at Downloads/1.
        shadowOf(a.contentResolver).setNextDatabaseIdForInserts(0)
        shadowOf(a.contentResolver).registerOutputStream(MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), csv)
        a.click(button)
        accept()
        // The trailing newline leaves an empty last element, which the expected lists include.
        return csv.toString().split("\n")
    }

    @Test
    fun measurementJournalShowsCountAndPeriodDownloadsAllOrTheLastRecordsAndSavesThemAsCsv() {
        // The first half of register 7, 60, is the write period shown, and the count answer is 3.
        val j = journal(R.id.measurements_log_btn, ActivityMeasurementsLogs::class.java, sn, bytes(2, 6, 0, 7, 60, 0, 5, 0), bytes(1, 0x0F, 0) + le(8) { putLong(3) })
        assertEquals(listOf("03 03 00", "02 06 07", "01 0F"), hex(s.meter.written))
        assertEquals("60", j.text(R.id.logs_save_period_value))

        j.findViewById<TextView>(R.id.custom_period_value).text = "5"
        j.click(R.id.download_logs_btn)
        accept()
        // Asking for 5 records when only 3 exist shows a message ending in the available count.
        assertEquals(j.getString(R.string.activity_measurements_logs_excessive_number_of_items) + "3", message())
        accept()

        fun record(t: Int, plus: Int, minus: Int) = bytes(2, 0x0C, 1, 0) + le(t) + le(plus) + le(minus)
        s.meter.written.clear()
        s.meter.reply(record(t1, 1, 0), record(t1, 2, 0), record(t2, 3, 0))
        j.findViewById<CheckBox>(R.id.all_period_checkbox).isChecked = true
        j.click(R.id.download_logs_btn)
        accept()
        // With the whole period ticked, the journal is fetched as indexes 0, 1 and 2.
        assertEquals(listOf("02 0C 01 00 00 00 00", "02 0C 01 01 00 00 00", "02 0C 01 02 00 00 00"), hex(s.meter.written))

        s.meter.reply(record(t1, 1500, 250), record(t2, 2750, 0))
        j.findViewById<CheckBox>(R.id.custom_period_checkbox).isChecked = true
        j.findViewById<TextView>(R.id.custom_period_value).text = "2"
        j.click(R.id.download_logs_btn)
        accept()
        // Volumes are shown divided by 1000, and the total is positive minus negative: 1500 and
        // 250 give 1.500, 0.250 and 1.250.
        assertEquals(listOf("1\n2\n", "${date(t1)}\n${date(t2)}\n", "1.500\n2.750\n", "0.250\n0.000\n", "1.250\n2.750\n"),
            listOf(R.id.jrnl_cnt_value, R.id.date_time_value, R.id.positive_volume_value, R.id.negative_volume_value, R.id.total_volume_value).map { j.text(it) })

        assertEquals(listOf(
            "No.;Date and time;Positive volume, m³;Negative volume, m³;Total volume, m³",
            "1;${date(t1)};1.500;0.250;1.250", "2;${date(t2)};2.750;0.000;2.750", ""
        ), saveCsv(j, R.id.save_to_file_btn))
        assertEquals(j.getString(R.string.activity_measurements_logs_file_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun measurementJournalResetsAndSetsTheWritePeriod() {
        val count = bytes(1, 0x0F, 0) + le(8) { putLong(3) }
        val j = journal(R.id.measurements_log_btn, ActivityMeasurementsLogs::class.java, sn, bytes(2, 6, 0, 7, 60, 0, 5, 0), count)
        s.meter.written.clear()
        // Reset sends 03 09 02, which is answered with 0 and then 2, and the count is read again.
        s.meter.reply(bytes(3, 9, 0, 2), bytes(1, 0x0F, 0) + le(8) { putLong(0) })
        j.click(R.id.reset_btn)
        accept()
        assertEquals(j.getString(R.string.activity_measurements_logs_journal_success_reset_toast_text), ShadowToast.getTextOfLatestToast())

        // The new period 120 goes into the first half of register 7 as 78 00, and the second half,
        // 5, is kept. After 02 07 the screen repeats its opening reads.
        s.meter.reply(bytes(2, 5, 0, 7), bytes(2, 7), sn, bytes(2, 6, 0, 7, 120, 0, 5, 0), count)
        j.findViewById<TextView>(R.id.logs_save_period_value).text = "120"
        j.click(R.id.logs_save_period_save_btn)
        assertEquals(listOf("03 09 02", "01 0F", "02 05 07 78 00 05 00", "02 07", "03 03 00", "02 06 07", "01 0F"), hex(s.meter.written))
        assertEquals("120", j.text(R.id.logs_save_period_value))
    }

    @Test
    fun eventJournalShowsTheCountDownloadsTheEventsSavesThemAsCsvAndResets() {
        val j = journal(R.id.events_log_btn, ActivityEventsLogs::class.java, sn, bytes(1, 0x10, 0) + le(8) { putLong(2) })
        j.findViewById<TextView>(R.id.custom_period_value).text = "3"
        j.click(R.id.download_logs_btn)
        accept()
        // Asking for 3 events when only 2 exist shows the available count after a colon.
        assertEquals(j.getString(R.string.activity_events_logs_unavailable_num_of_records) + ": 2", message())
        accept()

        // An event is the time, the role byte, the event code, a 32-bit error mask and two
        // argument bytes.
        fun event(t: Int, role: Int, code: Int, errors: Int) = bytes(2, 0x0C, 2, 0) + le(t) + bytes(role, code) + le(errors) + bytes(1, 2)
        s.meter.written.clear()
        s.meter.reply(event(t1, 0x1F, 7, 0x10), event(t2, 0x3F, 9, 0))
        j.findViewById<CheckBox>(R.id.all_period_checkbox).isChecked = true
        j.click(R.id.download_logs_btn)
        accept()
        // Event rows count from 0, unlike measurement rows. Roles 0x1F and 0x3F print as User and
        // Manufacturing, errors as eight hex digits, and arguments comma-separated.
        assertEquals(listOf(
            "No.;Date and time;Event;Role;Errors;Arguments",
            "0;${date(t1)};7;User;0x00000010;1, 2", "1;${date(t2)};9;Manufacturing;0x00000000;1, 2", ""
        ), saveCsv(j, R.id.save_to_file_btn))

        // A nonzero third byte (2) in the reset answer gives the access-denied toast, and the
        // count is still read again with 01 10.
        s.meter.reply(bytes(3, 9, 2, 1), bytes(1, 0x10, 0) + le(8) { putLong(2) })
        j.click(R.id.reset_btn)
        accept()
        assertEquals(j.getString(R.string.activity_events_logs_journal_rest_access_denied_toast_text), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("02 0C 02 00 00 00 00", "02 0C 02 01 00 00 00", "03 09 01", "01 10"), hex(s.meter.written))
    }
}

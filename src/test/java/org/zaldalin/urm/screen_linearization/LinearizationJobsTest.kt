/*
 * Checks the linearization table screen at the factory level. Twenty rows are read with 03 06 00 n
 * and shown with three decimals, then edited and sent back, saved with 02 07 and read again.
 * Saving and loading standard settings is checked too, with loading rereading the table.
 */
package org.zaldalin.urm.screen_linearization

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
import org.zaldalin.urm.choose
import org.zaldalin.urm.click
import org.zaldalin.urm.hex
import org.zaldalin.urm.le
import org.zaldalin.urm.text

@RunWith(RobolectricTestRunner::class)
class LinearizationJobsTest {

    /**
     * A row is the velocity and the deviation as little-endian floats. By default row n is n × 0.5
     * and n × 0.125, so row 3 shows 1.500 and 0.375.
     */
    private fun row(n: Int, v: Float = n * 0.5f) = le(v) + le(n * 0.125f)
    private val rows = (0 until 20).map { bytes(3, 6, 0, 0, it) + row(it) }
    private val rowRequests = hex((0 until 20).map { bytes(3, 6, 0, it) })

    private fun open() = MeterSession()
        .let { it to it.open(MeterSession.FACTORY, R.string.activity_display_menu_item_linearization, ActivityLinearization::class.java, *rows.toTypedArray()).get() }

    @Test
    fun theTableIsReadShownUnderItsHeadersAndAnEditedTableIsSentSavedAndReadAgain() {
        val (s, a) = open()
        assertEquals(rowRequests, hex(s.meter.written))
        assertEquals(listOf(a.getString(R.string.activity_linearization_velocity_title), a.getString(R.string.activity_linearization_deviation_title)),
            listOf(a.text(R.id.velocity_title), a.text(R.id.velocity_value)))
        assertEquals(listOf("1.500", "0.375"), listOf(a.text(R.id.line_3_v), a.text(R.id.line_3_d)))

        s.meter.written.clear()
        s.meter.reply(*(0 until 20).map { bytes(3, 6, 0, 1, it) }.toTypedArray(), bytes(2, 7), *rows.toTypedArray())
        a.findViewById<EditText>(R.id.line_0_v).setText("0.25")
        a.click(R.id.send_btn)
        accept()
        // Every row is written with 03 06 01 n, and only row 0 carries the edited 0.25. The reread
        // answers with the original row 0, so the field goes back to 0.000.
        val sent = (0 until 20).map { bytes(3, 6, 1, it) + if (it == 0) row(0, 0.25f) else row(it) }
        assertEquals(hex(sent) + "02 07" + rowRequests, hex(s.meter.written))
        assertEquals("0.000", a.text(R.id.line_0_v))
    }

    @Test
    fun standardSettingsAreSavedAndLoadedWithTheLoadedTableReadAgain() {
        val (s, a) = open()
        s.meter.written.clear()
        s.meter.reply(bytes(2, 8, 0, 2), bytes(2, 3, 0, 2), *rows.toTypedArray())
        a.click(R.id.settings_btn)
        // Option 0 saves the table as standard (02 08 02). Option 1 loads it (02 03 02) and
        // triggers the full reread.
        choose(0)
        assertEquals(a.getString(R.string.activity_linearization_save_as_standard_finished_toast_text), ShadowToast.getTextOfLatestToast())
        a.click(R.id.settings_btn)
        choose(1)
        assertEquals(listOf("02 08 02", "02 03 02") + rowRequests, hex(s.meter.written))
        assertEquals(a.getString(R.string.activity_linearization_standard_stgs_load_success), ShadowToast.getTextOfLatestToast())
    }
}

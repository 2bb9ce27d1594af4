package org.zaldalin.urm.screen_main_display

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.series.LineGraphSeries
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.zaldalin.urm.accept
import org.zaldalin.urm.choose
import org.zaldalin.urm.click
import org.zaldalin.urm.message
import org.zaldalin.urm.shown
import org.zaldalin.urm.text
import org.zaldalin.urm.settle
import org.zaldalin.urm.le
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.MeterSession.Companion.idle
import org.zaldalin.urm.R
import org.zaldalin.urm.meter.StandInMeter
import org.zaldalin.urm.meter.hostBluetooth
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The main display's jobs after login, with the stand-in meter sending its running cycle. */
@RunWith(RobolectricTestRunner::class)
class MainDisplayJobsTest {

    private val session = MeterSession()
    /**
     * Getters rather than stored values, so they are evaluated on every use against whatever the
     * session holds at that moment, for example after logIn has opened the display.
     */
    private val meter get() = session.meter
    private val activity get() = session.display.get()

    /**
     * Builds a frame of the group byte, the command byte and a zero, followed by the given floats
     * at four bytes each; three floats give a 3 + 12 = 15-byte frame.
     */
    private fun frame(group: Int, command: Int, vararg values: Float) = byteArrayOf(group.toByte(), command.toByte(), 0) + le(4 * values.size) { values.forEach { putFloat(it) } }
    /**
     * Volumes travel as an 8-byte integer scaled by 2^32 and truncated toward zero: 100.5 m³
     * becomes 100.5 × 4294967296 = 431644213248.
     */
    private fun volume(command: Int, m3: Double) = byteArrayOf(1, command.toByte(), 0) + le(8) { putLong((m3 * 4294967296.0).toLong()) }

    /** One running cycle, ordered as the meter sends it: parameter 6, the Head's refresh, after what it shows; 01 11, the Errors refresh, last. */
    private fun cycle(time: Int, m3h: Float, lh: Float, velocity: Float, soundKmS: Float, positive: Double, negative: Double,
                      temperature: Float, errors: Int, amplitudes: Float = 300f) = arrayOf(
        byteArrayOf(3, 0x0F, 0) + le(time),
        frame(1, 0x00, velocity), frame(1, 0x13, 1.48f, 1.49f, 1.5f), frame(1, 0x01, lh), frame(1, 0x02, m3h),
        frame(1, 0x05, soundKmS), volume(0x0D, positive), volume(0x0E, negative), frame(1, 0x0C, temperature),
        byteArrayOf(2, 6, 0, 5) + le(1), byteArrayOf(2, 0, 0) + le(errors),
        frame(1, 0x09, amplitudes), frame(1, 0x0A, 2 * amplitudes), frame(1, 0x0B, 3 * amplitudes),
        byteArrayOf(2, 6, 0, 6, 2, 0, 0, 0), frame(1, 0x11, 0.5f, 0.25f, 0.125f),
    )

    /**
     * Keeps only digits, the point and the minus sign, so unit text and grouping characters around
     * a value drop out before comparing; a view with no digits gives an empty string.
     */
    private fun number(id: Int) = activity.text(id).filter { it.isDigit() || it == '.' || it == '-' }
    /**
     * The spinner's selection listener runs from the message queue, so settle is needed before the
     * caller reads the redrawn values.
     */
    private fun select(id: Int, position: Int) {
        activity.findViewById<Spinner>(id).setSelection(position)
        settle()
    }

    @Test
    fun theCycleFillsTheHeadAndHeaderAndTheNextCycleUpdatesThem() {
        // Epoch seconds carried in the 03 0F frame; the header must show them in the "d MMM HH:mm"
        // form of the assertion below.
        val time = 1_760_000_000
        // The three error bits are ORed into the single mask of the 02 00 frame; together they are
        // expected to show all three header icons.
        session.logIn(MeterSession.USER, *cycle(time, 12.5f, 12500f, 1.25f, 1.482f, 100.5, 0.25, 21.5f,
            ErrorMask.ERROR_NOISE1.mask or ErrorMask.ERROR_RANGE.mask or ErrorMask.ERROR_LOW_BAT.mask))
        settle()

        assertEquals(DateTimeFormatter.ofPattern("d MMM HH:mm", Locale("en")).withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(time.toLong())), activity.text(R.id.time_display))
        assertEquals(meter.name, activity.text(R.id.connected_dev_name))
        assertEquals(listOf(true, true, true), listOf(R.id.warning_icon, R.id.notification_icon, R.id.battery_low_error).map { activity.shown(it) })
        // Parameter 5 read as 1 in the cycle is expected to produce both interface labels joined
        // with no separator.
        assertEquals(activity.getString(R.string.fragment_display_head_frequency_out) + activity.getString(R.string.fragment_display_head_lorawan), activity.text(R.id.interfaceType))
        assertEquals("21.5", activity.text(R.id.temperature_value))
        // Positions 0 to 3 of the flow spinner show the m3h, lh, velocity and sound frames in that
        // order; the sound speed of 1.482 km/s reads as 1482.00.
        val flows = (0..3).map { select(R.id.flowUnitsSpinner, it); number(R.id.consumptionValue) }
        assertEquals(listOf("12.50", "12500.00", "1.25", "1482.00"), flows)
        // The total is positive minus negative volume: 100.5 − 0.25 = 100.250 m³.
        assertEquals("100.250", number(R.id.totalValue))
        // Position 1 of the volume spinner multiplies by 1000, giving 100250.0; this selection
        // stays in force for the second cycle below.
        select(R.id.volumeUnitsSpinner, 1)
        assertEquals("100250.0", number(R.id.totalValue))

        // Silent meter: after the 5-s stall the watchdog asks once for the next frame, and the next cycle follows.
        // The clock runs on from the last frame while the test reads the screen, so time is taken from the first ask,
        // up to just before the watchdog's next 500-ms tick.
        meter.written.clear()
        // Polls in 100-ms steps, at most 60 times (6 s), until the watchdog writes; once a write
        // exists the remaining iterations do nothing.
        repeat(60) { if (meter.written.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        // Exactly one write shows the watchdog asked once rather than on every tick.
        assertEquals(1, meter.written.size)
        // The second cycle is answered without its first (time) frame; the flow spinner is still
        // on position 3 and the volume spinner on position 1 from the selections above.
        meter.reply(*cycle(time + 3600, 25f, 25000f, 2.5f, 1.5f, 101.5, 0.5, 22.5f, 0).drop(1).toTypedArray())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        settle()
        // The watchdog's ask is an empty byte array, and the latest write after the cycle is again
        // one of them.
        assertArrayEquals(byteArrayOf(), meter.written.last())
        // 1485.60 lies between the first cycle's 1482 and this cycle's 1500 m/s, so the shown
        // sound speed is not simply the newest frame's value.
        assertEquals("1485.60", number(R.id.consumptionValue))
        // 101.5 − 0.5 = 101.0 m³, shown in litres because of the earlier volume selection.
        assertEquals("101000.0", number(R.id.totalValue))
        assertEquals("22.5", activity.text(R.id.temperature_value))
        // An error mask of 0 hides all three icons again.
        assertEquals(listOf(false, false, false), listOf(R.id.warning_icon, R.id.notification_icon, R.id.battery_low_error).map { activity.shown(it) })
    }

    /**
     * Logs in with a cycle whose only flow is m3h, opens the graph tab and lets one second of
     * looper time pass so the series holds a sample before the view is returned.
     */
    private fun graphAfterOneSecond(m3h: Float): GraphView {
        session.logIn(MeterSession.USER, *cycle(0, m3h, 0f, 0f, 1.482f, 0.0, 0.0, 20f, 0))
        settle()
        activity.click(R.id.button_graph)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        return activity.findViewById(R.id.graph)
    }

    @Test
    fun theGraphTabPlotsTheFlowInLitresPerHourBelowOneTenthCubicMetre() {
        // 0.05 m³/h is below 0.1, so the l/h title is used and the highest point is 0.05 × 1000 =
        // 50.
        val graph = graphAfterOneSecond(0.05f)
        assertEquals(activity.getString(R.string.fragment_display_graph_lh_graph_title), graph.title)
        assertEquals(50.0, (graph.series[0] as LineGraphSeries<*>).highestValueY, 1e-3)
    }

    @Test
    fun aReverseFlowGetsANegativeAxisOnly() {
        // A flow of −5 m³/h keeps the m³/h title, and the viewport runs from −10 to 0 with no
        // positive part.
        val graph = graphAfterOneSecond(-5f)
        assertEquals(activity.getString(R.string.fragment_display_graph_m3h_graph_title), graph.title)
        assertEquals(listOf(-10.0, 0.0), listOf(graph.viewport.getMinY(false), graph.viewport.getMaxY(false)))
    }

    @Test
    fun theErrorsTabShowsAmplitudesVelocitiesAndTheLabelsOfTheErrorBits() {
        // LOW_AMPL2 and CRC are set, so only the second amplitude title and the CRC label should
        // take the error colour; the default amplitudes put 300, 600 and 900 in frames 01 09 to 01
        // 0B.
        session.logIn(MeterSession.USER, *cycle(0, 1f, 1000f, 0.5f, 1.482f, 1.0, 0.0, 20f, ErrorMask.ERROR_LOW_AMPL2.mask or ErrorMask.ERROR_CRC.mask))
        settle()
        activity.click(R.id.button_errors)

        // Each amplitude is shown at half its frame value: 300, 600 and 900 become 150, 300 and
        // 450.
        assertEquals(listOf("150.0", "300.0", "450.0"), listOf(R.id.Ampl1Value, R.id.Ampl2Value, R.id.Ampl3Value).map(::number))
        val error = ContextCompat.getColor(activity, com.google.android.material.R.color.design_default_color_error)
        val colours = listOf(R.id.Ampl1Title, R.id.Ampl2Title, R.id.CRC, R.id.Memory).map { activity.findViewById<TextView>(it).currentTextColor }
        assertEquals(listOf(Color.WHITE, error, error, Color.WHITE), colours)
        // Read before the spinner changes: position 0 shows the three values of frame 01 11.
        val flows = listOf(R.id.Vel1Value, R.id.Vel2Value, R.id.Vel3Value).map(::number)
        // Position 1 switches to frame 01 13, whose 1.48, 1.49 and 1.5 km/s show as 1480, 1490 and
        // 1500, and relabels the titles, vs2 on the second.
        select(R.id.VelSpinner, 1)
        val sounds = listOf(R.id.Vel1Value, R.id.Vel2Value, R.id.Vel3Value).map { number(it).toDouble() }
        assertEquals(listOf(0.5, 0.25, 0.125), flows.map { it.toDouble() })
        assertEquals(listOf(1480.0, 1490.0, 1500.0), sounds)
        assertEquals(activity.getString(R.string.fragment_display_errors_vs2), activity.text(R.id.Vel2Title))
    }

    @Test
    fun theOtherLanguageBringsTheDisplayBackInItStillReadingAndStaysForTheNextStart() {
        session.logIn(MeterSession.USER, *cycle(0, 1f, 1000f, 0.5f, 1.482f, 1.0, 0.0, 20f, 0))
        settle()
        session.chooseInMenu(R.string.activity_display_menu_item_language_set)
        // The replies are given before choose(1), because the display keeps reading after the
        // language switch and needs frames to answer it.
        meter.reply(*cycle(0, 7f, 7000f, 0.5f, 1.482f, 1.0, 0.0, 20f, 0))
        choose(1)

        // A context with the Russian locale supplies the strings the switched display is expected
        // to show.
        val russian = activity.createConfigurationContext(Configuration().apply { setLocale(Locale("ru")) })
        assertEquals(russian.getString(R.string.activity_display_info_button), activity.text(R.id.button_info))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_settings).visibility)
        // Exactly one Head fragment: the switch must not leave a second copy attached.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is FragmentDisplayHead })
        // 2.20 differs from the first cycle's flow of 1, so frames of the second cycle were read
        // after the switch.
        assertEquals("2.20", number(R.id.consumptionValue))

        session.display.pause().stop().destroy()
        // A fresh session with another address opens a new display; its login warning in Russian
        // shows the language choice outlived the first display.
        val start = MeterSession(StandInMeter("URM-T2", "10:20:30:40:50:70")).openDisplay()
        assertEquals(russian.getString(R.string.activity_display_log_warning_message), message())
        start.pause().stop().destroy()
    }

    @Test
    fun aLinkLossWhileReadingOffersTheScanAndBackDisconnects() {
        session.logIn(MeterSession.USER, *cycle(0, 1f, 1000f, 0.5f, 1.482f, 1.0, 0.0, 20f, 0))
        settle()
        // dropLink cuts the connection while the display is reading; idle lets the loss reach the
        // UI before the message is read.
        meter.dropLink()
        idle()
        assertEquals(activity.getString(R.string.activity_display_error_device_connection_lost), message())
        accept()
        assertEquals(ActivityDeviceScan::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A second meter with its own address checks the back key on its own: it must finish the
        // display and leave the meter disconnected.
        val back = MeterSession(StandInMeter("URM-T3", "10:20:30:40:50:71"))
        back.logIn(MeterSession.USER)
        back.display.get().onBackPressed()
        idle()
        assertTrue(back.display.get().isFinishing)
        assertFalse(back.meter.connected)
    }

    @Test
    fun aMeterThatCannotBeReachedIsTriedThreeTimesThenReportedButNotOnceTheDisplayIsLeft() {
        hostBluetooth()
        val intent = Intent(session.app, ActivityDisplay::class.java).putExtra(ActivityDisplay.EXTRAS_DEVICE_ADDRESS, "none")
        val waited = Robolectric.buildActivity(ActivityDisplay::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(waited.get().getString(R.string.activity_display_error_connection_failed), message())
        waited.pause().stop().destroy()

        // Clears the recorded dialogs so the final null check sees only what the second display
        // might show.
        ShadowDialog.reset()
        val left = Robolectric.buildActivity(ActivityDisplay::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // Destroyed 2.5 s in, then 15 s more pass: no later connection attempt may bring up a
        // dialog once the display is gone.
        left.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aPasswordAboveTheSignedRangeIsSentAsItsFourUnsignedBytes() {
        // 4294967295 is 2^32 − 1, above Int.MAX_VALUE, yet it goes out as four FF bytes; each
        // expected byte is FF xor the matching address byte, e.g. FF xor 10 = EF.
        val display = session.logIn(MeterSession.USER, password = "4294967295")
        // key bytes FF FF FF FF against the address 10:20:30:40
        assertArrayEquals(byteArrayOf(0xEF.toByte(), 0xDF.toByte(), 0xCF.toByte(), 0xBF.toByte()), meter.written[0].copyOf(4))
        // The settings button becoming visible shows the meter accepted the login.
        assertEquals(View.VISIBLE, display.findViewById<View>(R.id.button_settings).visibility)
    }
}

/*
 * Tests the waveform screen, opened from the settings menu at the FACTORY level, against replies
 * queued ahead of time. download builds those replies: one status frame per poll, thirteen value
 * frames, and 240 trace frames cut from six computed traces. requests lists the frames the screen
 * should write once polling ends. The tests compare written frames, table texts and every graph
 * series, point by point, with values derived from the same data.
 */
package org.zaldalin.urm.screen_channels_signal_shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.series.DataPointInterface
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.zaldalin.urm.click
import org.zaldalin.urm.le
import org.zaldalin.urm.text
import org.zaldalin.urm.hex
import org.zaldalin.urm.bytes
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R

/** Waveform screen, opened from the settings menu at the FACTORY level, with the stand-in meter answering. */
@RunWith(RobolectricTestRunner::class)
class WaveformJobsTest {

    /**
     * JUnit creates a fresh instance for each test, so queued replies and written frames never
     * carry over between tests.
     */
    private val session = MeterSession()
    private val meter = session.meter

    // Per value request 01 cc: the three per-frame floats the meter answers (threshold, SNR up, TOF up, ΔTOF, gain,
    // SNR down, TOF down, FHI up, FHI down, DCO up, DCO down, reserve to next, reserve to previous).
    private val values = listOf(
        0x19 to floatArrayOf(0.5f, 0.25f, 0.75f), 0x17 to floatArrayOf(12.3f, 22.3f, 32.3f),
        0x14 to floatArrayOf(45.67f, 55.67f, 65.67f), 0x12 to floatArrayOf(0.12f, 0.22f, 0.32f),
        0x16 to floatArrayOf(30.5f, 40.5f, 50.5f), 0x18 to floatArrayOf(11.1f, 21.1f, 31.1f),
        0x15 to floatArrayOf(45.55f, 55.55f, 65.55f), 0x1A to floatArrayOf(100f, 110f, 120f),
        0x1B to floatArrayOf(200f, 210f, 220f), 0x1C to floatArrayOf(100f, 300f, 500f),
        0x1D to floatArrayOf(200f, 400f, 600f), 0x1E to floatArrayOf(1.5f, 3.5f, 5.5f),
        0x1F to floatArrayOf(2.5f, 4.5f, 6.5f),
    )
    /**
     * Each table entry is the first float of its value frame, as the screen shows it: threshold
     * 0.5 appears as 50, and the reserve column joins 1.5 and 2.5. frame2Table takes the second
     * floats in the same way.
     */
    private val frame1Table = listOf("50", "12.3", "45.67", "0.12", "30.5", "11.1", "45.55", "1.5 - 2.5")
    private val frame2Table = listOf("25", "22.3", "55.67", "0.22", "40.5", "21.1", "55.55", "3.5 - 4.5")


    /** Trace t (0 frame 1 up, 1 frame 1 down, 2 frame 2 up, …): one peak of (t+1)·1000 at sample 160. */
    private fun sample(t: Int, x: Int) = (t + 1) * (1000 - 5 * abs(x - 160))
    /**
     * Each trace has 320 points; trace 0 rises from 200 at x 0 to 1000 at x 160 and falls to 205
     * at x 319.
     */
    private fun trace(t: Int) = (0 until 320).map { it.toDouble() to sample(t, it).toDouble() }
    private fun line(x1: Int, y1: Int, x2: Int, y2: Int) = listOf(x1.toDouble() to y1.toDouble(), x2.toDouble() to y2.toDouble())
    private fun point(x: Int, y: Int) = listOf(x.toDouble() to y.toDouble())

    /**
     * Status frames come first. Value frames are 01 cc 00 plus three floats. Trace frame n carries
     * samples n%40*8 to n%40*8+7 of trace n/40 as little-endian shorts, so frame 41 holds x 8..15
     * of trace 1.
     */
    private fun download(vararg status: Int) = status.map { bytes(3, 7, it) } +
        values.map { (c, v) -> bytes(1, c, 0) + le(12) { v.forEach { putFloat(it) } } } +
        (0..239).map { n -> bytes(3, 8, n) + le(16) { for (k in 0..7) putShort(sample(n / 40, n % 40 * 8 + k).toShort()) } }

    /**
     * Value requests lack the trailing 00 that the replies carry: 01 19 is asked and answered by
     * 01 19 00 followed by the floats.
     */
    private val requests = hex(values.map { bytes(1, it.first) } + (0..239).map { bytes(3, 8, it) })

    /**
     * The frames are queued after the login's writes are cleared, so meter.written then holds only
     * the waveform screen's writes.
     */
    private fun open(vararg frames: ByteArray): ActivityChannels {
        session.logIn(MeterSession.FACTORY)
        return session.open(R.string.activity_display_menu_item_waveform, ActivityChannels::class.java, *frames).get()
    }

    private fun table(a: ActivityChannels) = listOf(
        R.id.trig_value, R.id.snr_up_value, R.id.t_up_value, R.id.delta_t_value, R.id.amplification_value,
        R.id.snr_down_value, R.id.t_down_value, R.id.reserve_value,
    ).map { a.text(it) }

    private fun graphView(a: ActivityChannels) = a.findViewById<GraphView>(R.id.graph_view)
    /**
     * Reads every series' points over an x range wide enough to hold them all, as (x, y) pairs in
     * series order.
     */
    private fun graph(a: ActivityChannels) =
        graphView(a).series.map { s -> s.getValues(-1e9, 1e9).asSequence().map { (it as DataPointInterface).x to it.y }.toList() }

    // up trace, down trace, threshold lines, FHI points, crosshair
    private val frame1Graph = listOf(trace(0), trace(1), line(0, 550, 319, 550), line(0, 1100, 319, 1100),
        point(100, 700), point(200, 1600), line(0, 100, 0, 2100), line(0, 0, 319, 0))

    @Test
    fun openingDownloadsTheValuesAndTracesAndRefreshFromTheMenuDownloadsAgainAfterPollingABusyMeter() {
        val screen = open(*download(7).toTypedArray())
        // Opening downloads the values and the six traces into table and graph.
        assertEquals(listOf("03 07 07 00") + requests, hex(meter.written))
        assertEquals(frame1Table, table(screen))
        assertEquals(frame1Graph, graph(screen))

        meter.written.clear()
        // This time the status 3 comes first, and the screen answers it with one more poll before
        // downloading.
        meter.reply(*download(3, 6).toTypedArray())

        // clickMenuItem calls the options-menu handler directly, and idle drains the main looper
        // so the whole download completes.
        shadowOf(screen).clickMenuItem(R.id.action_channelAll_refresh)
        MeterSession.idle()

        // The extra poll 03 07 00 appears before the requests; the same data is downloaded again,
        // so table and graph still match frame 1.
        assertEquals(listOf("03 07 07 00", "03 07 00") + requests, hex(meter.written))
        assertEquals(frame1Table, table(screen))
        assertEquals(frame1Graph, graph(screen))
    }

    @Test
    fun frameButtonsAndStreamTogglesSwitchTableAndGraph() {
        val screen = open(*download(7).toTypedArray())
        // The crosshair stays last in every listing, and its vertical line spans the frame's
        // viewport height: 100..2100 for frame 1 and 500..4100 here.
        val crosshair = listOf(line(0, 500, 0, 4100), line(0, 0, 319, 0))

        screen.click(R.id.frame2_btn)
        assertEquals(frame2Table, table(screen))
        assertEquals(listOf(trace(2), trace(3), line(0, 975, 319, 975), line(0, 1300, 319, 1300),
            point(110, 2250), point(210, 3000)) + crosshair, graph(screen))

        // Each stream toggle hides one direction: after up_stream_btn only trace 3 remains, with
        // its threshold line and FHI point, and down_stream_btn then leaves only the crosshair.
        screen.click(R.id.up_stream_btn)
        assertEquals(listOf(trace(3), line(0, 1300, 319, 1300), point(210, 3000)) + crosshair, graph(screen))
        screen.click(R.id.down_stream_btn)
        assertEquals(crosshair, graph(screen))

        screen.click(R.id.frame1_btn)
        // Toggle states survive the frame switch: a second up_stream_btn click brings back frame
        // 1's up trace, while the down stream stays hidden.
        screen.click(R.id.up_stream_btn)
        assertEquals(frame1Table, table(screen))
        assertEquals(listOf(trace(0), line(0, 550, 319, 550), point(100, 700), line(0, 100, 0, 2100), line(0, 0, 319, 0)), graph(screen))
    }

    @Test
    fun tappingAPointMovesTheCrosshairAndShowsItsValue() {
        val screen = open(*download(7).toTypedArray())
        val view = graphView(screen)
        // Measuring, laying out and drawing at 3200×2000 gives the content area real pixel bounds
        // to aim the tap at.
        view.measure(View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 3200, 2000)
        view.draw(Canvas(Bitmap.createBitmap(3200, 2000, Bitmap.Config.ARGB_8888)))

        // the up trace's peak (160, 1000) on a viewport of x 0..319, y 100..2100
        val x = view.graphContentLeft + 1 + view.graphContentWidth * 160f / 319
        // The pixel y for value 1000 lies 900 of the viewport's 2000 units above its bottom at
        // 100, so it sits at 1 - 900/2000 of the content height below its top.
        val y = view.graphContentTop + view.graphContentHeight * (1 - 900f / 2000)
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same spot 50 ms apart make the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))

        // The toast reports the picked point (160, 1000), and both crosshair lines move to pass
        // through it.
        assertEquals(screen.getString(R.string.activity_channels_sample, 160.0, 1000.0), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(line(160, 100, 160, 2100), line(0, 1000, 319, 1000)), graph(screen).takeLast(2))
    }
}

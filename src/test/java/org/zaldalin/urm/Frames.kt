/*
 * Test helpers that build and print byte frames and drive a Robolectric screen. bytes and le build
 * frames, and hex renders them as uppercase two-digit groups for comparison with written frames.
 * settle drains the loopers, so a click, accept or choose returns only after the replies have been
 * handled.
 */
package org.zaldalin.urm

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Frames for the stand-in meter, and the few steps a user takes on a settings screen. */
fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }
/**
 * le(4) { putInt(1) } gives 01 00 00 00; a block that puts more than size bytes throws
 * BufferOverflowException.
 */
fun le(size: Int, put: ByteBuffer.() -> Unit): ByteArray = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(put).array()
fun le(v: Int): ByteArray = le(4) { putInt(v) }
fun le(v: Float): ByteArray = le(4) { putFloat(v) }
/**
 * A negative byte prints as its unsigned value, so -1 gives FF.
 */
fun hex(frame: ByteArray): String = frame.joinToString(" ") { "%02X".format(it) }
fun hex(frames: List<ByteArray>): List<String> = frames.map { hex(it) }

/** Runs the main looper and the screens' background loopers until the exchange rests. */
fun settle() {
    var rounds = 0
    // Rounds repeat while the main looper still has queued work, since handling a reply can post
    // more; the 4000-round cap ends the loop if the exchange never rests.
    do {
        MeterSession.idle()
        ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() && it.thread.isAlive }.forEach { shadowOf(it).idle() }
    } while (!shadowOf(Looper.getMainLooper()).isIdle && ++rounds < 4000)
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { settle() }
fun message() = MeterSession.dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
fun accept() = MeterSession.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { settle() }
fun choose(item: Int) = MeterSession.dialog().listView.performItemClick(null, item, item.toLong()).also { settle() }

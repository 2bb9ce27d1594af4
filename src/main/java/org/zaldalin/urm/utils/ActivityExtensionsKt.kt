/*
 * Shows a live clock in an activity's action bar subtitle through a main-looper handler and a
 * runnable that reposts itself, and a lifecycle observer that stops the loop on pause and starts
 * it again on resume.
 */
package org.zaldalin.urm.utils

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Shows the current date and time as the action bar subtitle, refreshed every second while resumed.
fun AppCompatActivity.showTitleWithTime() {
    val handler = Handler(Looper.getMainLooper())
    val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())

    val updateTime = object : Runnable {
        override fun run() {
            val timeString = sdf.format(Date())

            val spannable = SpannableString(timeString)
            spannable.setSpan(
                ForegroundColorSpan(Color.WHITE), 0, timeString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // With no action bar the subtitle is skipped, but the runnable still reposts itself.
            supportActionBar?.subtitle = spannable
            // Reposting this same runnable lets the removeCallbacks call on pause cancel the
            // pending tick.
            handler.postDelayed(this, 1000)
        }
    }

    handler.post(updateTime)
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> handler.post(updateTime)
            Lifecycle.Event.ON_PAUSE -> handler.removeCallbacks(updateTime)
            else -> {}
        }
    })
}

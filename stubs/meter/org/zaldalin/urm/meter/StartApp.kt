// The app's start under Robolectric (the host here): the launcher scans while two stand-in meters advertise,
// and this prints what the first screen shows. Run: mvn test -Dtest=StartApp
package org.zaldalin.urm.meter

import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zaldalin.urm.R
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val adapter = hostBluetooth()
        StandInMeter("URM-1", "C0:FF:EE:00:00:01", -48).advertise(adapter)
        StandInMeter("URM-2", "C0:FF:EE:00:00:02", -71).advertise(adapter)
        val scan = Robolectric.buildActivity(ActivityDeviceScan::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = scan.findViewById<RecyclerView>(R.id.rcViewSearch)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        println("== ${scan.supportActionBar?.title}")
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val text = listOf(R.id.device_name, R.id.textView_mac, R.id.device_address, R.id.textView_rssi, R.id.rssi)
                .joinToString(" ") { row.findViewById<TextView>(it).text }
            println(text)
        }
    }
}

package org.zaldalin.urm.screen_start_display

import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.MeterSession.Companion.dialog
import org.zaldalin.urm.MeterSession.Companion.enterPassword
import org.zaldalin.urm.MeterSession.Companion.idle
import org.zaldalin.urm.R
import org.zaldalin.urm.accept
import org.zaldalin.urm.message
import org.zaldalin.urm.meter.StandInMeter
import org.zaldalin.urm.meter.hostBluetooth
import org.zaldalin.urm.screen_main_display.ActivityDisplay

/** From the launcher to the main display: scan, log in, access level, with the stand-in meter answering. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val authorized = "Authorized".toByteArray()

    @Test
    fun scanListsTheAdvertisedMetersAndATapOpensTheMainDisplayForThatMeter() {
        val adapter = hostBluetooth()
        StandInMeter("URM-A", "10:20:30:40:50:61").advertise(adapter)
        StandInMeter("URM-B", "10:20:30:40:50:62").advertise(adapter)
        val scan = Robolectric.buildActivity(ActivityDeviceScan::class.java).setup().get()
        idle()
        val list = scan.findViewById<RecyclerView>(R.id.rcViewSearch)
        // RecyclerView only creates its row views during layout, so it is measured and laid out at
        // a fixed size before the rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val shown = rows.associate {
            it.findViewById<TextView>(R.id.device_name).text.toString() to it.findViewById<TextView>(R.id.device_address).text.toString()
        }
        assertEquals(mapOf("URM-A" to "10:20:30:40:50:61", "URM-B" to "10:20:30:40:50:62"), shown)

        // Tapping the URM-B row must start the display with that meter's name and address.
        rows.first { it.findViewById<TextView>(R.id.device_name).text == "URM-B" }.performClick()
        val started = shadowOf(scan).nextStartedActivity
        assertEquals(ActivityDisplay::class.java.name, started.component!!.className)
        assertEquals("URM-B", started.getStringExtra(ActivityDisplay.EXTRAS_DEVICE_NAME))
        assertEquals("10:20:30:40:50:62", started.getStringExtra(ActivityDisplay.EXTRAS_DEVICE_ADDRESS))
    }

    @Test
    fun logInWritesThePasswordPayloadAndAuthorizedShowsTheMainScreen() {
        // The authorized reply is given before the display opens so it answers the first login
        // write.
        val meter = StandInMeter("URM-A", "10:20:30:40:50:6A").reply(authorized)
        val display = MeterSession(meter).openDisplay().get()
        assertTrue(dialog().isShowing)

        enterPassword("1234", remember = true)

        // processPassword is private, so the expected 20-byte payload for "1234" is computed by
        // reflection and compared with the first write.
        val payload = ActivityDisplay::class.java.getDeclaredMethod("processPassword", String::class.java)
            .apply { isAccessible = true }.invoke(display, "1234") as ByteArray
        assertEquals(20, payload.size)
        assertArrayEquals(payload, meter.written[0])
        assertEquals(View.VISIBLE, display.findViewById<View>(R.id.button_settings).visibility)
    }

    @Test
    fun emptyOrNonDigitPasswordIsRefusedAndTheDialogComesBack() {
        val meter = StandInMeter("URM-A", "10:20:30:40:50:6B")
        MeterSession(meter).openDisplay()
        // Each case pairs a refused entry with the toast expected for it: empty gives field
        // required, "12a4" gives digits only.
        for ((password, error) in listOf("" to R.string.activity_display_error_field_required, "12a4" to R.string.activity_display_error_digits_only)) {
            val refused = dialog()
            enterPassword(password, remember = true)
            assertEquals(app.getString(error), ShadowToast.getTextOfLatestToast())
            // The refusal must show a new dialog instance, not leave the old one up.
            assertNotSame(refused, dialog())
            assertTrue(dialog().isShowing)
        }
        // Neither refused entry may reach the meter.
        assertTrue(meter.written.isEmpty())
    }

    @Test
    fun notAuthorizedShowsTheWrongPasswordAlertWhoseOkReturnsToTheScan() {
        val display = MeterSession(StandInMeter("URM-A", "10:20:30:40:50:6C").reply("Not authorized".toByteArray())).openDisplay().get()
        enterPassword("9999", remember = true)

        val alert = dialog()
        // The wrong-password title is read from the alert's appcompat title view.
        assertEquals(app.getString(R.string.activity_display_wrong_password_title), alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        accept()
        assertEquals(ActivityDeviceScan::class.java.name, shadowOf(display).nextStartedActivity.component!!.className)
    }

    @Test
    fun rememberKeepsThePasswordForTheNextLogin() {
        // Remember is set here and the first display is destroyed before the second opens.
        val first = MeterSession(StandInMeter("URM-A", "10:20:30:40:50:6D").reply(authorized)).openDisplay()
        enterPassword("4321", remember = true)
        first.pause().stop().destroy()

        // A different meter and address still get the remembered "4321" filled into the dialog.
        MeterSession(StandInMeter("URM-B", "10:20:30:40:50:6E")).openDisplay()
        assertEquals("4321", dialog().findViewById<EditText>(R.id.dialogEditTextWithoutPwd)!!.text.toString())
    }

    @Test
    fun anAddressTheAdapterRefusesEndsAfterThreeTriesInTheConnectionFailedDialogWhichReturnsToTheScan() {
        hostBluetooth()
        // "10:20:30:40:50" has five groups, not the six of a Bluetooth address.
        val intent = Intent(app, ActivityDisplay::class.java)
            .putExtra(ActivityDisplay.EXTRAS_DEVICE_NAME, "URM-X")
            .putExtra(ActivityDisplay.EXTRAS_DEVICE_ADDRESS, "10:20:30:40:50")
        val display = Robolectric.buildActivity(ActivityDisplay::class.java, intent).setup().get()
        // No dialog yet at 1.5 s; by 3.5 s the connection-failed message must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(ShadowDialog.getLatestDialog() == null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(app.getString(R.string.activity_display_error_connection_failed), message())
        accept()
        assertEquals(ActivityDeviceScan::class.java.name, shadowOf(display).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAccessLevelFrameSetsTheSettingsMenuItems() {
        // Per level, the expected number of settings menu items and the string of the first one.
        val expected = mapOf(
            MeterSession.USER to (7 to R.string.activity_display_menu_item_information),
            MeterSession.SERVICE to (7 to R.string.activity_display_menu_item_interfaces),
            MeterSession.FACTORY to (13 to R.string.activity_display_menu_item_interfaces),
        )
        for ((level, menu) in expected) {
            // The level in hex becomes the last address byte, so each session uses its own
            // address.
            val address = "10:20:30:40:50:%02X".format(level)
            val session = MeterSession(StandInMeter("URM", address))
            session.logIn(level, password = "1")
            val items = session.settingsMenu()
            // The display is destroyed before the assertions, so each iteration's activity is gone
            // before the next session opens.
            session.display.pause().stop().destroy()
            assertEquals("level $level", menu.first, items.size)
            assertEquals("level $level", app.getString(menu.second), items[0])
        }
    }
}

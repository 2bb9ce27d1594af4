package org.zaldalin.urm

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.zaldalin.urm.meter.StandInMeter
import org.zaldalin.urm.meter.hostBluetooth
import org.zaldalin.urm.screen_main_display.ActivityDisplay

/**
 * The steps every screen's job starts with, as a user takes them: the main display opened for a stand-in meter
 * (the intent the scan screen sends), the password entered, the meter's `Authorized` and level frame, and a
 * settings-menu item chosen. Then the meter's queued frames answer the opened screen's own writes.
 */
class MeterSession(val meter: StandInMeter = StandInMeter("URM-T", "10:20:30:40:50:60")) {

    lateinit var display: ActivityController<ActivityDisplay>
    val app get() = RuntimeEnvironment.getApplication()

    /** Opens the main display for the meter, as the scan screen does. */
    fun openDisplay(): ActivityController<ActivityDisplay> {
        meter.advertise(hostBluetooth())
        val intent = Intent(app, ActivityDisplay::class.java)
            .putExtra(ActivityDisplay.EXTRAS_DEVICE_NAME, meter.name)
            .putExtra(ActivityDisplay.EXTRAS_DEVICE_ADDRESS, meter.address)
        display = Robolectric.buildActivity(ActivityDisplay::class.java, intent).setup()
        idle()
        return display
    }

    /** Opens the main display, logs in and takes the level frame; [cycle] are the frames that answer the display's pulls. */
    fun logIn(level: Int, vararg cycle: ByteArray, password: String = "1234"): ActivityDisplay {
        meter.reply("Authorized".toByteArray(), byteArrayOf(2, 4, 0, 0, level.toByte()), *cycle)
        openDisplay()
        enterPassword(password, remember = false)
        return display.get()
    }

    /** Opens the settings menu; returns its items' texts. */
    fun settingsMenu(): List<String> {
        display.get().findViewById<View>(R.id.button_settings).performClick()
        idle()
        val items = dialog().listView.adapter
        return (0 until items.count).map { items.getItem(it).toString() }
    }

    /** Chooses the settings-menu item [item] (a string id); returns its items' texts. */
    fun chooseInMenu(item: Int): List<String> {
        val items = settingsMenu()
        val position = items.indexOf(app.getString(item))
        dialog().listView.performItemClick(null, position, position.toLong())
        idle()
        return items
    }

    /** Opens, from the menu, the screen [item] starts, after the display pauses; the meter then answers with [frames]. */
    fun <T : Activity> open(item: Int, screen: Class<T>, vararg frames: ByteArray): ActivityController<T> {
        chooseInMenu(item)
        return follow(display, screen, *frames)
    }

    /** Logs in at [level], then opens, from the menu, the screen [item] starts; the meter then answers with [frames]. */
    fun <T : Activity> open(level: Int, item: Int, screen: Class<T>, vararg frames: ByteArray): ActivityController<T> {
        logIn(level)
        return open(item, screen, *frames)
    }

    /**
     * Opens [screen], the activity [from] has just started, after [from] pauses; the frames written so far are
     * cleared and the meter then answers with [frames].
     */
    fun <T : Activity> follow(from: ActivityController<*>, screen: Class<T>, vararg frames: ByteArray): ActivityController<T> {
        val intent = shadowOf(from.get()).nextStartedActivity
        check(intent.component!!.className == screen.name) { "${from.get().javaClass.simpleName} started ${intent.component}" }
        from.pause()
        meter.written.clear()
        meter.reply(*frames)
        val opened = Robolectric.buildActivity(screen, intent).setup()
        idle()
        return opened
    }

    companion object {
        const val USER = 0x1F
        const val SERVICE = 0x2F
        const val FACTORY = 0x3F

        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

        fun enterPassword(password: String, remember: Boolean) {
            val passwordDialog = dialog()
            passwordDialog.findViewById<EditText>(R.id.dialogEditTextWithoutPwd)!!.setText(password)
            passwordDialog.findViewById<CheckBox>(R.id.dialogRememberPassword)!!.isChecked = remember
            passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
    }
}

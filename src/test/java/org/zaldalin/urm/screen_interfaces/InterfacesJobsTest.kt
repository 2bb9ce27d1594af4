/*
 * Drives the Interfaces menu and each interface settings screen through scripted register
 * exchanges. The Interfaces helper logs in and opens the menu, which is answered by registers 5
 * and 6. Its row opens a settings screen, and its save runs the write, save, reread and restart
 * cycle. sent returns and clears the frames, so each assertion sees only the frames since the
 * previous one. Register reads go out as 02 06 id, writes as 02 05 id plus four data bytes, 02 07
 * saves and 02 01 restarts. Replies are queued before the click that starts each exchange.
 */
package org.zaldalin.urm.screen_interfaces

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zaldalin.urm.click
import org.zaldalin.urm.text
import org.zaldalin.urm.message
import org.zaldalin.urm.accept
import org.zaldalin.urm.hex
import org.zaldalin.urm.le
import org.zaldalin.urm.bytes
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.MeterSession.Companion.idle
import org.zaldalin.urm.R
import org.zaldalin.urm.screen_interfaces.screen_current_loop_stgs.ActivityCurrentLoop
import org.zaldalin.urm.screen_interfaces.screen_freq_out_stgs.ActivityFreqOut
import org.zaldalin.urm.screen_interfaces.screen_lcd_display_stgs.ActivityLCDDisplayStgs
import org.zaldalin.urm.screen_interfaces.screen_logic_out_stgs.ActivityLogicOut
import org.zaldalin.urm.screen_interfaces.screen_mbus_stgs.ActivityMbusStgs
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.ActivityInterfaces
import org.zaldalin.urm.screen_interfaces.screen_modbus_stgs.ActivityModbusStgs
import org.zaldalin.urm.screen_interfaces.screen_pulse_out_stgs.ActivityPulseOut
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan

/**
 * Answer to a read of register id: the command echoed with a 0 after it, then v as four
 * little-endian bytes. For example, rd(0x1B, 1000) carries E8 03 00 00.
 */
internal fun rd(id: Int, v: Int) = bytes(2, 6, 0, id) + le(v)
/**
 * Acknowledges a write to register id in the same echoed form, without data.
 */
internal fun ack(id: Int) = bytes(2, 5, 0, id)
internal fun Activity.texts(vararg ids: Int) = ids.map { text(it) }
/**
 * Keeps the order of the ids passed in, not the order in which boxes were ticked, so assertions
 * list boxes in the order asked.
 */
internal fun Activity.checked(vararg ids: Int) = ids.filter { findViewById<CheckBox>(it).isChecked }
/**
 * Fails with a null-pointer exception rather than an assertion when no activity was started,
 * because of the !! on the component.
 */
internal fun Activity.returnedToScan() =
    assertEquals(ActivityDeviceScan::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)

/** Logged in as USER, Interfaces opened from the settings menu; the meter reports interface [iface], service [svc] and [flags]. */
internal class Interfaces(iface: Int, svc: Int, flags: Int = 0) {
    private val s = MeterSession().apply { logIn(MeterSession.USER) }
    val meter = s.meter
    // Register 5 answers with iface, and register 6 carries svc and flags in its first two data
    // bytes. The first test shows that 1, 2, 1 ticks frequency output, LoRaWAN and display.
    val menu = s.open(R.string.activity_display_menu_item_interfaces, ActivityInterfaces::class.java, rd(5, iface), bytes(2, 6, 0, 6, svc, flags, 0, 0))

    /** Frames written since the last call. */
    fun sent() = hex(meter.written).also { meter.written.clear() }

    /** Taps the row [image] and opens the screen it starts; the meter answers with [frames]. */
    fun <T : Activity> row(image: Int, cls: Class<T>, vararg frames: ByteArray): T {
        menu.get().click(image)
        return s.follow(menu, cls, *frames).get()
    }

    /** Save accepted: the meter acks [ids], saves and answers the re-read with [reads]; [reboot] accepts the restart dialog. */
    fun save(a: Activity, ids: List<Int>, reads: List<ByteArray>, reboot: Boolean = true): List<String> {
        // Queued in the order the screen talks: one ack per written register, the save answer, the
        // reread answers, and the restart answer only when a restart is expected.
        meter.reply(*ids.map(::ack).toTypedArray(), bytes(2, 7, 0), *reads.toTypedArray())
        if (reboot) meter.reply(bytes(2, 1, 0))
        a.click(R.id.save_btn)
        accept()
        // The second accept confirms the restart, after which the screen must have started the
        // scan.
        if (reboot) accept().also { a.returnedToScan() }
        return sent()
    }
}

@RunWith(RobolectricTestRunner::class)
class InterfacesJobsTest {

    /**
     * The ten interface boxes in menu order; ticks filters them while keeping this order.
     */
    private val boxes = listOf(
        R.id.freq_out_checkbox, R.id.pulse_out_checkbox, R.id.logic_out_checkbox, R.id.current_loop_checkbox,
        R.id.hart_interface_checkbox, R.id.lorawan_checkbox, R.id.mbus_checkbox, R.id.modbus_checkbox,
        R.id.service_interface_checkbox, R.id.display_checkbox
    )

    private fun ticks(a: Activity) = a.checked(*boxes.toIntArray())

    @Test
    fun interfacesTicksTheMetersChoiceSavesAChangeReReadsAndRebootsToTheScan() {
        val i = Interfaces(1, 2, 1)
        val a = i.menu.get()
        assertEquals(listOf("02 06 05", "02 06 06"), i.sent())
        assertEquals(listOf(R.id.freq_out_checkbox, R.id.lorawan_checkbox, R.id.display_checkbox), ticks(a))

        a.click(R.id.pulse_out_checkbox)
        a.click(R.id.mbus_checkbox)
        // Ticking pulse output and M-Bus replaces frequency output and LoRaWAN. Register 5 is
        // therefore written as 2, and register 6 as 1 with the display flag 1 kept.
        i.meter.reply(ack(5), ack(6), bytes(2, 7, 0), rd(5, 2), bytes(2, 6, 0, 6, 1, 1, 0, 0), bytes(2, 1, 0))
        a.click(R.id.save_btn)
        accept()
        assertEquals(listOf("02 05 05 02 00 00 00", "02 05 06 01 01 00 00", "02 07", "02 06 05", "02 06 06"), i.sent())
        assertEquals(listOf(R.id.pulse_out_checkbox, R.id.mbus_checkbox, R.id.display_checkbox), ticks(a))
        // The notify2 message comes before the restart is confirmed, and only accepting it sends
        // 02 01.
        assertEquals(a.getString(R.string.activity_interfaces_notify2), message())
        accept()
        assertEquals(listOf("02 01"), i.sent())
        a.returnedToScan()
    }

    @Test
    fun cancelRestoresTheMetersChoiceAndAnUncheckedRowSaysItsInterfaceIsNotAvailableAndOpensNothing() {
        val i = Interfaces(1, 2, 1)
        val a = i.menu.get()
        a.click(R.id.logic_out_checkbox)
        a.click(R.id.modbus_checkbox)
        // Cancel with confirmation throws away both clicks and puts back the ticks read from the
        // meter.
        a.click(R.id.cancle_btn)
        accept()
        assertEquals(listOf(R.id.freq_out_checkbox, R.id.lorawan_checkbox, R.id.display_checkbox), ticks(a))

        // Pulse output is unticked after the cancel, so its row shows notify1 and starts no
        // activity.
        a.click(R.id.pulse_out_imageview)
        assertEquals(a.getString(R.string.activity_interfaces_notify1), message())
        assertEquals(null, shadowOf(a).nextStartedActivity)
        // A ticked row opening its screen: each screen's test below (and LoraStgsJobsTest) opens it through row().
    }

    @Test
    fun freqOutReadsConvertsTheMaximumWithTheUnitsSavesAndReboots() {
        val i = Interfaces(1, 0)
        // Register 0x20 holds a little-endian float: 00 00 48 41 is 12.5. Register 0x1F's value 2
        // selects units position 1.
        val reads = listOf(rd(0x1B, 1000), rd(0x1E, 5), bytes(2, 6, 0, 0x20, 0, 0, 0x48, 0x41), rd(0x1F, 2))
        val a = i.row(R.id.freq_out_imageview, ActivityFreqOut::class.java, *reads.toTypedArray())
        assertEquals(listOf("02 06 1B", "02 06 1E", "02 06 20", "02 06 1F"), i.sent())
        assertEquals(listOf("1000", "5", "12.5"), a.texts(R.id.fmax_value, R.id.averaging_time_value, R.id.max_value_value))
        val units = a.findViewById<Spinner>(R.id.units_spinner)
        assertEquals(1, units.selectedItemPosition)

        // Touches the spinner before changing its selection, as a user would. Switching to
        // position 0 multiplies the maximum by 1000 and retitles it, so 12.5 becomes "12 500.0".
        shadowOf(units).onTouchListener.onTouch(units, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        units.setSelection(0)
        idle()
        assertEquals(listOf(a.getString(R.string.activity_freq_out_max_value_l), "12 500.0"), a.texts(R.id.max_value_title, R.id.max_value_value))
        // Saving writes 12500 as the float bytes 00 50 43 46, and writes the units as position
        // plus one: 1 for position 0.
        assertEquals(
            listOf("02 05 1B E8 03 00 00", "02 05 1E 05 00 00 00", "02 05 20 00 50 43 46", "02 05 1F 01 00 00 00",
                "02 07", "02 06 1B", "02 06 1E", "02 06 20", "02 06 1F", "02 01"),
            i.save(a, listOf(0x1B, 0x1E, 0x20, 0x1F), reads)
        )
    }

    @Test
    fun pulseOutReadsSavesAndReboots() {
        val i = Interfaces(2, 0)
        val reads = listOf(rd(0x21, 100), rd(0x22, 200), rd(0x23, 1), rd(0x24, 250), rd(0x25, 2))
        val a = i.row(R.id.pulse_out_imageview, ActivityPulseOut::class.java, *reads.toTypedArray())
        assertEquals(listOf("02 06 21", "02 06 22", "02 06 23", "02 06 24", "02 06 25"), i.sent())
        // Register 0x24 is shown divided by 100, so 250 appears as "2.50". Register 0x25's value 2
        // selects units position 1.
        assertEquals(listOf("100", "200", "1", "2.50"), a.texts(R.id.pulse_time_value, R.id.pause_length_value, R.id.update_frequency_value, R.id.pulse_weight_value))
        assertEquals(1, a.findViewById<Spinner>(R.id.pulse_units_spinner).selectedItemPosition)

        a.findViewById<EditText>(R.id.pulse_time_value).setText("150")
        // Only the pulse time changed, with 150 written as 96 00 00 00; every other register is
        // written back with its read value.
        assertEquals(
            listOf("02 05 21 96 00 00 00", "02 05 22 C8 00 00 00", "02 05 23 01 00 00 00", "02 05 24 FA 00 00 00", "02 05 25 02 00 00 00",
                "02 07", "02 06 21", "02 06 22", "02 06 23", "02 06 24", "02 06 25", "02 01"),
            i.save(a, listOf(0x21, 0x22, 0x23, 0x24, 0x25), reads)
        )
    }

    @Test
    fun logicOutReadsTheStateAndSetsItToOneAndToZeroWithConfirmation() {
        val i = Interfaces(4, 0)
        // Logic output is read with 03 10 02, and the answer's last byte 0 ticks logic0.
        val a = i.row(R.id.logic_out_imageview, ActivityLogicOut::class.java, bytes(3, 16, 2, 0))
        assertEquals(listOf("03 10 02"), i.sent())
        assertTrue(a.findViewById<CheckBox>(R.id.logic0_checkbox).isChecked)

        // Each pass queues the meter's echo of the new state, ticks the box, saves and confirms.
        // The frame sent is 03 10 followed by 01 or 00.
        for ((box, v, note) in listOf(Triple(R.id.logic1_checkbox, 1, R.string.activity_logic_out_set_to_1), Triple(R.id.logic0_checkbox, 0, R.string.logic_out_set_to_0))) {
            i.meter.reply(bytes(3, 16, v))
            a.click(box)
            a.click(R.id.save_btn)
            accept()
            assertEquals(listOf("03 10 0$v"), i.sent())
            assertEquals(a.getString(note), message())
            assertTrue(a.findViewById<CheckBox>(box).isChecked)
        }
    }

    @Test
    fun currentLoopReadsSavesAndReboots() {
        val i = Interfaces(0, 4)
        // Register 40 is shown divided by 100, so 1250 appears as "12.50". It is written
        // multiplied by 100, so "20" becomes 2000, or D0 07 00 00.
        val reads = listOf(rd(39, 2), rd(40, 1250))
        val a = i.row(R.id.current_loop_imageview, ActivityCurrentLoop::class.java, *reads.toTypedArray())
        assertEquals(listOf("02 06 27", "02 06 28"), i.sent())
        assertEquals(listOf("12.50"), a.texts(R.id.max_value_value))
        assertEquals(1, a.findViewById<Spinner>(R.id.measurement_spinner).selectedItemPosition)

        a.findViewById<EditText>(R.id.max_value_value).setText("20")
        assertEquals(
            listOf("02 05 27 02 00 00 00", "02 05 28 D0 07 00 00", "02 07", "02 06 27", "02 06 28", "02 01"),
            i.save(a, listOf(39, 40), reads)
        )
    }

    @Test
    fun lcdDisplayReadsAndSavesTheDisplayTime() {
        val i = Interfaces(0, 0, 1)
        // Register 7 holds two 16-bit halves, and the field shows the second one (30). Saving
        // "300" writes 2C 01 into that half and sends the first half, 60, unchanged.
        val a = i.row(R.id.display_imageview, ActivityLCDDisplayStgs::class.java, bytes(2, 6, 0, 7, 60, 0, 30, 0))
        assertEquals(listOf("02 06 07"), i.sent())
        assertEquals(listOf("30"), a.texts(R.id.lcd_display_time_value))

        a.findViewById<EditText>(R.id.lcd_display_time_value).setText("300")
        i.meter.reply(ack(7), bytes(2, 7, 0), bytes(2, 6, 0, 7, 60, 0, 0x2C, 1))
        // Here there is no confirmation and no restart: the write, save and reread follow the
        // click directly, and the progress bar is hidden afterwards.
        a.click(R.id.save_btn)
        assertEquals(listOf("02 05 07 3C 00 2C 01", "02 07", "02 06 07"), i.sent())
        assertEquals(listOf("300"), a.texts(R.id.lcd_display_time_value))
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun mbusReadsTakesTheStandardSavesAndReboots() {
        val i = Interfaces(0, 1)
        val reads = listOf(rd(0x2F, 5), rd(0x30, 12345678), rd(0x31, 9600))
        val a = i.row(R.id.mbus_imageview, ActivityMbusStgs::class.java, *reads.toTypedArray())
        assertEquals(listOf("02 06 2F", "02 06 30", "02 06 31"), i.sent())
        assertEquals(listOf("5", "12345678"), a.texts(R.id.primary_addr_value, R.id.secondary_addr_value))
        assertEquals("9600", a.findViewById<Spinner>(R.id.speed_spinner).selectedItem)

        // An empty primary address is refused after the dialog, and nothing is sent.
        a.findViewById<EditText>(R.id.primary_addr_value).setText("")
        a.click(R.id.save_btn)
        accept()
        assertEquals(emptyList<String>(), i.sent())
        // After the standard button, the save writes primary address 0, the secondary 12345678 as
        // 4E 61 BC 00, and 60 09 00 00 (2400) to the speed register.
        a.click(R.id.standard_btn)
        accept()
        assertEquals(listOf("0"), a.texts(R.id.primary_addr_value))
        assertEquals(
            listOf("02 05 2F 00 00 00 00", "02 05 30 4E 61 BC 00", "02 05 31 60 09 00 00", "02 07", "02 06 2F", "02 06 30", "02 06 31", "02 01"),
            i.save(a, listOf(0x2F, 0x30, 0x31), reads)
        )
    }

    @Test
    fun modbusReadsTakesTheStandardAndSaves() {
        val i = Interfaces(0, 8)
        val reads = listOf(rd(0x32, 7), rd(0x33, 4), rd(0x34, 0))
        val a = i.row(R.id.modbus_imageview, ActivityModbusStgs::class.java, *reads.toTypedArray())
        assertEquals(listOf("02 06 32", "02 06 33", "02 06 34"), i.sent())
        assertEquals(listOf("7"), a.texts(R.id.device_address_value))
        assertEquals(listOf("9600", "NONE"), listOf(R.id.speed_spinner, R.id.parity_spinner).map { a.findViewById<Spinner>(it).selectedItem })

        // An address of 256 is refused after the dialog, and nothing is sent.
        a.findViewById<EditText>(R.id.device_address_value).setText("256")
        a.click(R.id.save_btn)
        accept()
        assertEquals(emptyList<String>(), i.sent())
        // After the standard button, the address is written as 1, and registers 0x33 and 0x34 as 5
        // and 1. No restart follows, so save is told not to expect one.
        a.click(R.id.standard_btn)
        accept()
        assertEquals(
            listOf("02 05 32 01 00 00 00", "02 05 33 05 00 00 00", "02 05 34 01 00 00 00", "02 07", "02 06 32", "02 06 33", "02 06 34"),
            i.save(a, listOf(0x32, 0x33, 0x34), reads, reboot = false)
        )
        assertEquals(View.GONE, a.findViewById<View>(R.id.progressBar).visibility)
    }
}

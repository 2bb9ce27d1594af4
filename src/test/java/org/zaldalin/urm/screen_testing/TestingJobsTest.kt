/*
 * Checks the testing menu and its four test screens through a MeterSession logged in at the
 * service level. The menu's two reads are answered with an interface type and a service type, and
 * these decide which buttons it shows. A tapped button's screen is opened with
 * MeterSession.follow, so the written frames start empty. startStop runs Start and Stop, each with
 * a confirmation and a result message. startThenRotate recreates a running screen to check that
 * the test survives and stops only when the screen is destroyed.
 */
package org.zaldalin.urm.screen_testing

import android.app.Activity
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.zaldalin.urm.accept
import org.zaldalin.urm.click
import org.zaldalin.urm.message
import org.zaldalin.urm.text
import org.zaldalin.urm.hex
import org.zaldalin.urm.bytes
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.MeterSession.Companion.dialog
import org.zaldalin.urm.MeterSession.Companion.idle
import org.zaldalin.urm.R
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.screen_testing.current_loop.ActivityTestingCurrentLoop
import org.zaldalin.urm.screen_testing.flow_simulation.ActivityTestingFlowSimulation
import org.zaldalin.urm.screen_testing.freq_out.ActivityTestingFreqOut
import org.zaldalin.urm.screen_testing.menu_testing.ActivityTesting
import org.zaldalin.urm.screen_testing.pulse_out.ActivityTestingPulseOut

/** Testing, opened from the menu at the service level: the test menu and its four test screens with the stand-in meter. */
@RunWith(RobolectricTestRunner::class)
class TestingJobsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own session and meter.
     */
    private val s = MeterSession()
    /**
     * The answer to the current loop screen's read 02 06 2A; the screen shows it as a = 1.0000 and
     * b = 2.000.
     */
    private val coeffs = bytes(2, 6, 0, 0x2A, 0x00, 0x80, 0x00, 0x02)

    /** The testing menu for a meter reporting interface [interfaceType] and service [serviceType]. */
    private fun menu(interfaceType: Int, serviceType: Int): ActivityController<ActivityTesting> {
        s.logIn(MeterSession.SERVICE)
        // interfaceType goes into byte 4 of the answer to 02 06 05, and serviceType into byte 4 of
        // the answer to 02 06 06.
        return s.open(R.string.activity_display_menu_item_testing, ActivityTesting::class.java,
            bytes(2, 6, 0, 5, interfaceType, 0, 0, 0), bytes(2, 6, 0, 6, serviceType))
    }

    /**
     * Every child of the container is cast to TextView, so a child of any other type makes the
     * cast throw.
     */
    private fun buttons(menu: Activity) = menu.findViewById<LinearLayout>(R.id.buttonContainer).let { c -> (0 until c.childCount).map { c.getChildAt(it) as TextView } }

    /** Taps the menu's button [label]; the screen it starts is opened and the meter answers it with [frames]. */
    private fun <T : Activity> test(menu: ActivityController<ActivityTesting>, label: Int, screen: Class<T>, vararg frames: ByteArray): T =
        testController(menu, label, screen, *frames).get()

    private fun <T : Activity> testController(menu: ActivityController<ActivityTesting>, label: Int, screen: Class<T>, vararg frames: ByteArray): ActivityController<T> {
        // first throws if no button carries the label, so a missing button fails the test here.
        buttons(menu.get()).first { it.text == menu.get().getString(label) }.performClick()
        return s.follow(menu, screen, *frames)
    }

    /** Start (Yes), then Stop (Yes), each answered by [reply]: the frames written and the dialogs and labels shown. */
    private fun startStop(a: Activity, reply: ByteArray, start: String, stop: String, started: Int, stopped: Int) {
        // Queues one answer for the start and one for the stop.
        s.meter.reply(reply, reply)
        a.click(R.id.start_btn)
        accept()
        assertEquals(a.getString(started), message())
        assertEquals("Stop", a.text(R.id.start_btn))
        accept()
        a.click(R.id.start_btn)
        accept()
        assertEquals(a.getString(stopped), message())
        assertEquals("Start", a.text(R.id.start_btn))
        // Only the last two frames are compared, because the screen may have written reads before
        // Start.
        assertEquals(listOf(start, stop), hex(s.meter.written).takeLast(2))
    }

    /** Start (Yes), answered by [reply], then a rotation, with the meter's next answers [after]; returns the screen before the rotation. */
    private fun startThenRotate(screen: ActivityController<out Activity>, reply: ByteArray, vararg after: ByteArray): Activity {
        val old = screen.get()
        s.meter.reply(reply)
        old.click(R.id.start_btn)
        accept()
        // Two accepts: one for the start confirmation, one for the success message.
        accept()
        // The clear and the new replies come before recreate, so the written frames hold only what
        // the new instance sends.
        s.meter.written.clear()
        s.meter.reply(*after)
        screen.recreate()
        idle()
        return old
    }

    @Test
    fun testingMenuShowsAButtonForEachReportedInterfaceThatOpensItsTest() {
        // Interface 2 with service 4 gives exactly flow simulation, pulse output and current loop,
        // in that order, with no frequency output button.
        val menu = menu(interfaceType = 2, serviceType = 4).get()
        assertEquals(listOf("02 06 05", "02 06 06"), hex(s.meter.written))
        val shown = buttons(menu)
        assertEquals(listOf(R.string.activity_testing_flow_simulation, R.string.activity_testing_pulse_out, R.string.activity_testing_current_loop).map { menu.getString(it) },
            shown.map { it.text.toString() })
        assertEquals(listOf(ActivityTestingFlowSimulation::class.java, ActivityTestingPulseOut::class.java, ActivityTestingCurrentLoop::class.java).map { it.name },
            shown.map { it.performClick(); shadowOf(menu).nextStartedActivity.component!!.className })
    }

    @Test
    fun flowSimulationStartsWithTheTypedVelocityAndStops() {
        val a = test(menu(0, 0), R.string.activity_testing_flow_simulation, ActivityTestingFlowSimulation::class.java)
        // The velocity is typed with a comma as the decimal separator; the start frame checked
        // below is what the screen must build from it.
        a.findViewById<TextView>(R.id.flow_vel_val_value).text = "1,5"
        startStop(a, bytes(3, 5, 4, 0), "03 05 04 01 00 00 C0 3F", "03 05 04 00",
            R.string.activity_testing_flow_simulation_successfull_start, R.string.activity_testing_flow_simulation_successfull_stop)
    }

    @Test
    fun frequencyOutputTestStartsAtTheChosenFrequencyAndStops() {
        val a = test(menu(1, 0), R.string.activity_testing_freq_out, ActivityTestingFreqOut::class.java)
        // idle lets the spinner's selection callback run before Start is tapped.
        a.findViewById<Spinner>(R.id.freq_val_spinner).setSelection(3)
        idle()
        startStop(a, bytes(3, 5, 1, 0), "03 05 01 01 00 00 7A 45", "03 05 01 00",
            R.string.activity_testing_freq_out_successfull_start, R.string.activity_testing_freq_out_successfull_stop)
    }

    @Test
    fun aRunningFrequencyTestGoesOnThroughARotationAndStopsWhenTheScreenCloses() {
        val screen = testController(menu(1, 0), R.string.activity_testing_freq_out, ActivityTestingFreqOut::class.java)
        startThenRotate(screen, bytes(3, 5, 1, 0))
        assertEquals("Stop", screen.get().text(R.id.start_btn))
        // The rotation itself writes no frame, neither a stop nor a new start.
        assertEquals(emptyList<String>(), hex(s.meter.written))
        screen.pause().stop().destroy()
        // Destroying the screen writes the stop frame and nothing else.
        assertEquals(listOf("03 05 01 00"), hex(s.meter.written))
    }

    @Test
    fun pulseOutputTestStartsWithTheChosenCountAndStops() {
        val a = test(menu(2, 0), R.string.activity_testing_pulse_out, ActivityTestingPulseOut::class.java)
        a.findViewById<Spinner>(R.id.pulse_qty_spinner).setSelection(1)
        idle()
        startStop(a, bytes(3, 5, 2, 0), "03 05 02 01 88 13 00 00", "03 05 02 00",
            R.string.activity_testing_pulse_out_successfull_start, R.string.activity_testing_successfull_stop)
    }

    @Test
    fun currentLoopTestShowsTheMetersCoefficientsAndStartsAndStopsTheChosenCurrent() {
        val a = test(menu(0, 4), R.string.activity_testing_current_loop, ActivityTestingCurrentLoop::class.java, coeffs)
        // Opening the current loop screen writes only the read of 0x2A.
        assertEquals(listOf("02 06 2A"), hex(s.meter.written))
        assertEquals(listOf("1.0000", "2.000"), listOf(a.text(R.id.a_coeff_value), a.text(R.id.b_coeff_value)))
        a.findViewById<Spinner>(R.id.current_val_spinner).setSelection(3)
        idle()
        startStop(a, bytes(3, 5, 3, 0), "03 05 03 01 55 D5", "03 05 03 00",
            R.string.activity_testing_current_loop_successfull_start, R.string.activity_testing_current_loop_successfull_stop_testing)
    }

    @Test
    fun aRunningCurrentLoopTestGoesOnThroughARotationAndTheOldScreenNoLongerTakesTheCoefficients() {
        val screen = testController(menu(0, 4), R.string.activity_testing_current_loop, ActivityTestingCurrentLoop::class.java, coeffs)
        // The recreated screen reads 0x2A again, and its answer makes b show as -100.000.
        val old = startThenRotate(screen, bytes(3, 5, 3, 0), bytes(2, 6, 0, 0x2A, 0x00, 0x80, 0x00, 0x9C))
        assertEquals(listOf("02 06 2A"), hex(s.meter.written))
        assertEquals(listOf("Stop", "-100.000"), listOf(screen.get().text(R.id.start_btn), screen.get().text(R.id.b_coeff_value)))
        // The answer reaches only the new instance; the old one keeps the b it showed before.
        assertEquals("2.000", old.text(R.id.b_coeff_value))
        screen.pause().stop().destroy()
        assertEquals("03 05 03 00", hex(s.meter.written).last())
    }

    @Test
    fun currentLoopCalculatesAppliesAndRestoresCoefficientsThenRebootsTheMeter() {
        val a = test(menu(0, 4), R.string.activity_testing_current_loop, ActivityTestingCurrentLoop::class.java, coeffs)
        // Replies for reset: the write's answer, 02 07, then the re-read whose answer shows b as
        // 0.000.
        s.meter.reply(bytes(2, 5, 0, 0x2A), bytes(2, 7), bytes(2, 6, 0, 0x2A, 0x00, 0x80, 0x00, 0x00))
        a.click(R.id.reset_btn)
        accept()
        assertEquals(listOf("1.0000", "0.000"), listOf(a.text(R.id.a_coeff_value), a.text(R.id.b_coeff_value)))
        assertEquals(a.getString(R.string.activity_current_loop_reboot_message), message())
        // Declining the reboot writes no 02 01; the full list checked at the end holds 02 01 only
        // once, after apply.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        // Each measured current is 0.1 above its nominal 4, 8, 12 and 20 mA; calculate turns these
        // into a = 1.0000 and b = -100.000 without writing to the meter.
        listOf(R.id.real_val_4mA_value to "4.1", R.id.real_val_8mA_value to "8.1", R.id.real_val_12mA_value to "12.1", R.id.real_val_20mA_value to "20.1")
            .forEach { (id, mA) -> a.findViewById<TextView>(id).text = mA }
        a.click(R.id.calculate_btn)
        accept()
        assertEquals(listOf("1.0000", "-100.000"), listOf(a.text(R.id.a_coeff_value), a.text(R.id.b_coeff_value)))

        // Replies for apply: the write's answer, 02 07, the re-read, and the answer to 02 01.
        s.meter.reply(bytes(2, 5, 0, 0x2A), bytes(2, 7), bytes(2, 6, 0, 0x2A, 0x00, 0x80, 0x00, 0x9C), bytes(2, 1))
        a.click(R.id.apply_btn)
        accept()
        assertEquals("-100.000", a.text(R.id.b_coeff_value))
        // Accepts the reboot prompt, which writes 02 01 and starts the device scan screen.
        accept()
        // Reset and apply each write 0x2A, then 02 07, then re-read 0x2A; apply writes the same
        // bytes that the meter answered for b = -100.000.
        assertEquals(listOf("02 06 2A", "02 05 2A 00 80 00 00", "02 07", "02 06 2A", "02 05 2A 00 80 00 9C", "02 07", "02 06 2A", "02 01"), hex(s.meter.written))
        assertEquals(ActivityDeviceScan::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}

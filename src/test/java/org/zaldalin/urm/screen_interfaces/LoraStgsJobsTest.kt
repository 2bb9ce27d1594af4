/*
 * Checks the LoRaWAN settings screen, opened from the Interfaces row with LoRaWAN ticked. requests
 * lists the reads in the order the screen sends them, and settings builds the matching answers, so
 * a test only queues its extra frames. The tests cover the values shown on each tab and saving
 * edits and standard values, followed by a full reread and restart. They also cover a device EUI
 * that is not hex and the three commands with their busy answer.
 */
package org.zaldalin.urm.screen_interfaces

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.zaldalin.urm.hex
import org.zaldalin.urm.le
import org.zaldalin.urm.accept
import org.zaldalin.urm.click
import org.zaldalin.urm.message
import org.zaldalin.urm.bytes
import org.zaldalin.urm.MeterSession.Companion.idle
import org.zaldalin.urm.R
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.activity.ActivityLoraStgs

/** LoRaWAN from the Interfaces row: reads [4 1 id] answered by [4 1 id data], the status [3 14], writes [4 2 id data]. */
@RunWith(RobolectricTestRunner::class)
class LoraStgsJobsTest {

    private fun seq(from: Int, n: Int) = IntArray(n) { from + it }
    /**
     * Hex of consecutive bytes without spaces, the way the key fields show them: hx(0x10, 2) is
     * "1011".
     */
    private fun hx(from: Int, n: Int) = hex(bytes(*seq(from, n))).replace(" ", "")
    private fun ints(hex: String) = hex.chunked(2).map { it.toInt(16) }.toIntArray()
    /**
     * The first three channels are on and the rest off, as register 12 answers and is later
     * written back.
     */
    private val channelsOn = IntArray(16) { if (it < 3) 1 else 0 }

    /**
     * The order is seven settings, one status poll, seven more settings, the 16 channel
     * frequencies addressed by a trailing index, and the receive channel.
     */
    private val requests = listOf(6, 7, 8, 9, 13, 15, 10).map { "04 01 %02X".format(it) } + "03 0E" +
        listOf(0, 2, 1, 3, 4, 5, 12).map { "04 01 %02X".format(it) } + (0..15).map { "04 01 0B %02X".format(it) } + "04 01 0E"

    /**
     * Answers in requests order, with the status answer in eighth place. Channel n answers 868.125
     * MHz plus n × 200 kHz in hertz, followed by n.
     */
    private fun settings(status: ByteArray) = listOf(
        bytes(4, 1, 6, 1), bytes(4, 1, 7, 1), bytes(4, 1, 8, 0), bytes(4, 1, 9, 1), bytes(4, 1, 13, 1, 0, 1), bytes(4, 1, 15) + le(21600), bytes(4, 1, 10) + le(5000), status,
        bytes(4, 1, 0, 0x26, 0x01, 0x1B, 0xAD), bytes(4, 1, 2, *seq(0x10, 16)), bytes(4, 1, 1, *seq(0x20, 16)), bytes(4, 1, 3, *seq(0x30, 8)),
        bytes(4, 1, 4, *seq(0x40, 8)), bytes(4, 1, 5, *seq(0x50, 16)), bytes(4, 1, 12, *channelsOn)
    ) + (0..15).map { bytes(4, 1, 11) + le(868_125_000 + it * 200_000) + bytes(it) } + listOf(bytes(4, 1, 14) + le(869_525_000))

    /**
     * Interfaces(0, 2) ticks LoRaWAN so that its row opens. The frames in more answer polls that
     * come after the initial reads.
     */
    private fun open(vararg more: ByteArray): Pair<Interfaces, Activity> {
        val i = Interfaces(0, 2)
        return i to i.row(R.id.lorawan_imageview, ActivityLoraStgs::class.java, *settings(bytes(3, 14, 0, 0, 0, 0, 1)).toTypedArray(), *more)
    }

    /**
     * Selects tab n and idles before returning, so assertions see the tab's views.
     */
    private fun Activity.tab(n: Int) = findViewById<TabLayout>(R.id.TabLayoutActLoraStgs).getTabAt(n)!!.select().also { idle() }

    @Test
    fun readsEverySettingPollsTheStatusAndShowsThemInTheTabs() {
        val (i, a) = open(bytes(3, 14, 1, 0, 1, 1, 0))
        // Besides the one poll inside requests, two more status polls follow.
        assertEquals(requests + "03 0E" + "03 0E", i.sent())
        assertEquals(listOf(1, 1, 4), listOf(R.id.join_mode_spinner, R.id.link_time_period_spinner, R.id.delay_spinner).map { a.findViewById<Spinner>(it).selectedItemPosition })
        assertEquals(
            listOf(R.id.confirm_state_checkbox, R.id.lbt_state_checkbox, R.id.join_channel1_checkbox, R.id.join_channel3_checkbox),
            a.checked(R.id.confirm_state_checkbox, R.id.adr_state_checkbox, R.id.lbt_state_checkbox, R.id.join_channel1_checkbox, R.id.join_channel2_checkbox, R.id.join_channel3_checkbox)
        )
        assertEquals(
            listOf(R.string.fragment_lora_stgs_sgts_activated, R.string.fragment_lora_stgs_stgs_active, R.string.fragment_lora_stgs_stgs_on,
                R.string.fragment_lora_stgs_stgs_on, R.string.fragment_lora_stgs_stgs_unblocked).map(a::getString),
            a.texts(R.id.activation_state_value, R.id.module_statement_value, R.id.task_run_value, R.id.power_good_value, R.id.uart_blocked_value)
        )

        a.tab(1)
        assertEquals(listOf("26011BAD", hx(0x10, 16), hx(0x20, 16)), a.texts(R.id.dev_addr_value, R.id.nwks_key_value, R.id.apps_key_value))
        a.tab(2)
        assertEquals(listOf(hx(0x30, 8), hx(0x40, 8), hx(0x50, 16)), a.texts(R.id.dev_eui_value, R.id.app_eui_value, R.id.app_key_value))
        a.tab(3)
        // Frequencies are shown in MHz with three decimals: channel 16 is 868.125 + 15 × 0.2 =
        // 871.125.
        assertEquals(listOf("868.125", "868.325", "871.125", "869.525"), a.texts(R.id.channel1_value, R.id.channel2_value, R.id.channel16_value, R.id.channel_rx_value))
        assertEquals(listOf(R.id.channel1_checkbox, R.id.channel3_checkbox), a.checked(R.id.channel1_checkbox, R.id.channel3_checkbox, R.id.channel4_checkbox))
    }

    @Test
    fun tabEditsAndStandardButtonsAreSavedAppliedReReadAndTheRebootReturnsToTheScan() {
        val (i, a) = open()
        i.sent()
        // Standard values are taken on tabs 0, 1 and 3, while tab 2 gets an edited device EUI
        // instead.
        a.click(R.id.standard_btn).also { accept() }
        a.tab(1)
        a.click(R.id.standard_btn).also { accept() }
        a.tab(2)
        a.findViewById<EditText>(R.id.dev_eui_value).setText("0102030405060708")
        a.tab(3)
        a.click(R.id.standard_btn).also { accept() }
        // Channel 3 is edited after its tab's standard values were taken, so the edit is what gets
        // saved.
        a.findViewById<EditText>(R.id.channel3_value).setText("868.525")
        a.findViewById<CheckBox>(R.id.channel3_checkbox).isChecked = true

        // Each write is acked by echoing its id, and channel acks add four zero bytes and the
        // channel index. The save answer and the 03 0A answer come last.
        val acks = listOf(6, 7, 8, 9, 13, 15, 10, 0, 2, 1, 3, 4, 5, 12).map { bytes(4, 2, it) } +
            (0..15).map { bytes(4, 2, 11, 0, 0, 0, 0, it) } + listOf(bytes(4, 2, 14), bytes(2, 7), bytes(3, 10))
        i.meter.reply(*(acks + settings(bytes(3, 14, 1, 0, 0, 0, 0))).toTypedArray())
        a.click(R.id.save_btn)
        accept()
        // The standard tabs give fixed values, for example id 15 as 86400, id 10 as 1000 and
        // address 11 22 33 44. The EUI becomes 01 to 08, while the app EUI and key stay as read.
        // Channels 1 and 2 become 869.9 and 869.1 MHz, channel 3 the edited 868.525 and the rest
        // 0, with the receive channel at 869.1.
        val written = listOf(
            bytes(4, 2, 6, 0), bytes(4, 2, 7, 1), bytes(4, 2, 8, 1), bytes(4, 2, 9, 1), bytes(4, 2, 13, 1, 1, 0), bytes(4, 2, 15) + le(86400), bytes(4, 2, 10) + le(1000),
            bytes(4, 2, 0, 0x11, 0x22, 0x33, 0x44), bytes(4, 2, 2, *ints("FFEEDDCCBBAA99887766554433221100")),
            bytes(4, 2, 1, *ints("112233445566778899AABBCCDDEEFF00")), bytes(4, 2, 3, *seq(1, 8)), bytes(4, 2, 4, *seq(0x40, 8)),
            bytes(4, 2, 5, *seq(0x50, 16)), bytes(4, 2, 12, *channelsOn)
        ) + listOf(869_900_000, 869_100_000, 868_525_000).plus(List(13) { 0 }).mapIndexed { n, hz -> bytes(4, 2, 11) + le(hz) + bytes(n) } +
            listOf(bytes(4, 2, 14) + le(869_100_000), bytes(2, 7), bytes(3, 10))
        // After the writes, 02 07 and 03 0A, every setting is read again plus one status poll. The
        // restart request message then waits for confirmation.
        assertEquals(written.map(::hex) + requests + "03 0E", i.sent())
        assertEquals(a.getString(R.string.activity_lora_stgs_reboot_request), message())

        // Confirming the restart sends 02 01, and the screen starts the scan.
        i.meter.reply(bytes(2, 1, 0))
        accept()
        assertEquals(listOf("02 01"), i.sent())
        a.returnedToScan()
    }

    @Test
    fun aDevEuiThatIsNotHexKeepsTheValueReadWhenSaved() {
        val (i, a) = open()
        i.sent()
        a.tab(2)
        // "ZZ" is not hex, so the save writes the EUI read at opening (30 to 37). Acks stop after
        // id 1, so the id 3 write is the last frame sent.
        a.findViewById<EditText>(R.id.dev_eui_value).setText("ZZ")
        i.meter.reply(*listOf(6, 7, 8, 9, 13, 15, 10, 0, 2, 1).map { bytes(4, 2, it) }.toTypedArray())
        a.click(R.id.save_btn)
        accept()
        assertEquals(hex(bytes(4, 2, 3, *seq(0x30, 8))), i.sent().last())
    }

    @Test
    fun activationSendReadingsAndTimeCorrectionAreConfirmedAndABusyMeterIsPolledAgainAndCanBeAskedAgain() {
        val (i, a) = open()
        i.sent()
        val commands = listOf(
            Triple(R.id.activation_btn, 11, R.string.activity_lora_stgs_activation_cmd_sent),
            Triple(R.id.sending_btn, 12, R.string.activity_lora_stgs_current_readings_sent),
            Triple(R.id.time_setup_btn, 13, R.string.activity_lora_stgs_time_correction_sent),
        )
        for ((button, command, note) in commands) {
            // Status 1 gives the busy message and the button can be pressed again, while status 0
            // gives the command's own message. Every command is followed by a 03 0E poll.
            for ((status, shown) in listOf(1 to R.string.activity_lora_stgs_device_is_busy, 0 to note)) {
                i.meter.reply(bytes(3, command, status))
                a.click(button).also { accept() }
                assertEquals(listOf("03 %02X".format(command), "03 0E"), i.sent())
                assertEquals(a.getString(shown), message())
            }
        }

        // After all the commands, the tabs are visible and the progress bar is hidden.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.TabLayoutActLoraStgs, R.id.progressBar).map { a.findViewById<View>(it).visibility })
    }
}

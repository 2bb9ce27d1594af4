/*
 * Collects a device's settings block one four-byte value at a time from incoming packets and
 * renders the result as JSON text. applyPacket takes a field index from packet byte 3 and the
 * value from bytes 4 to 7. It stores the value into the single shared SettingsData through a list
 * of setters, whose position order is the index mapping. buildSettingsJsonText later decodes every
 * stored field as a little-endian Int or Float. Packets may arrive in any order; fields never
 * received keep their default four-byte arrays.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import androidx.lifecycle.ViewModel

/**
 * Held in a ViewModel so the settings gathered so far outlive configuration changes of the screen
 * that collects them.
 */
class ViewModelActivitySettingsDownloadDevice : ViewModel() {

    /**
     * Holds 47 raw four-byte fields; the bytes stay undecoded until rendering, where each field's
     * type is decided by the decoder buildSettingsJsonText picks for it.
     */
    data class SettingsData(
        var DEV_TAG_0: ByteArray = ByteArray(4),
        var DEV_TAG_1: ByteArray = ByteArray(4),
        var RESERVED_0: ByteArray = ByteArray(4),
        var RESERVED_1: ByteArray = ByteArray(4),
        var RESERVED_2: ByteArray = ByteArray(4),
        var INTERFACES: ByteArray = ByteArray(4),
        var SERVICES: ByteArray = ByteArray(4),
        var JRNL_WRT_PERIOD: ByteArray = ByteArray(4),
        var PROC_DIAM: ByteArray = ByteArray(4),
        var PROC_SNS_DLY: ByteArray = ByteArray(4),
        var PROC_AM_MIN: ByteArray = ByteArray(4),
        var PROC_SND_SPD: ByteArray = ByteArray(4),
        var PROC_GK: ByteArray = ByteArray(4),
        var PROC_W1: ByteArray = ByteArray(4),
        var PROC_W2: ByteArray = ByteArray(4),
        var PROC_W3: ByteArray = ByteArray(4),
        var PROC_QMIN: ByteArray = ByteArray(4),
        var PROC_QMAX: ByteArray = ByteArray(4),
        var PROC_QCUT: ByteArray = ByteArray(4),
        var PROC_ZERO_OS1: ByteArray = ByteArray(4),
        var PROC_ZERO_OS2: ByteArray = ByteArray(4),
        var PROC_ZERO_OS3: ByteArray = ByteArray(4),
        var PROC_PATH1: ByteArray = ByteArray(4),
        var PROC_PATH2: ByteArray = ByteArray(4),
        var PROC_PATH3: ByteArray = ByteArray(4),
        var PROC_FILT_T: ByteArray = ByteArray(4),
        var PROC_FILT_PAR: ByteArray = ByteArray(4),
        var FREQ_FMAX: ByteArray = ByteArray(4),
        var FREQ_FOS: ByteArray = ByteArray(4),
        var FREQ_TPULSE: ByteArray = ByteArray(4),
        var FREQ_TCONST: ByteArray = ByteArray(4),
        var FREQ_VAL: ByteArray = ByteArray(4),
        var FREQ_VAL_MAX: ByteArray = ByteArray(4),
        var PULSE_TPULSE: ByteArray = ByteArray(4),
        var PULSE_TPAUSE: ByteArray = ByteArray(4),
        var PULSE_TCONST: ByteArray = ByteArray(4),
        var PULSE_PPV: ByteArray = ByteArray(4),
        var PULSE_VAL: ByteArray = ByteArray(4),
        var ILOOP_TCONST: ByteArray = ByteArray(4),
        var ILOOP_VAL: ByteArray = ByteArray(4),
        var ILOOP_VAL_MAX: ByteArray = ByteArray(4),
        var FLOW_DIR: ByteArray = ByteArray(4),
        var ILOOP_CLBRT: ByteArray = ByteArray(4),
        var AUTH_FACT_P: ByteArray = ByteArray(4),
        var AUTH_USER_P: ByteArray = ByteArray(4),
        var AUTH_SERV_P: ByteArray = ByteArray(4),
        var SETTINGS_CRC: ByteArray = ByteArray(4)
    )

    /**
     * A single instance is mutated in place by the setters, so anyone holding this reference sees
     * values as packets arrive.
     */
    val settings = SettingsData()

    /**
     * The list position is the field index carried in a packet, so the order must match the
     * sender's numbering. For example, index 0 sets DEV_TAG_0, index 8 sets PROC_DIAM and index 46
     * sets SETTINGS_CRC; reordering or inserting an entry shifts every later field.
     */
    private val setters: List<(ByteArray) -> Unit> = listOf(
        { v -> settings.DEV_TAG_0 = v },
        { v -> settings.DEV_TAG_1 = v },
        { v -> settings.RESERVED_0 = v },
        { v -> settings.RESERVED_1 = v },
        { v -> settings.RESERVED_2 = v },
        { v -> settings.INTERFACES = v },
        { v -> settings.SERVICES = v },
        { v -> settings.JRNL_WRT_PERIOD = v },
        { v -> settings.PROC_DIAM = v },
        { v -> settings.PROC_SNS_DLY = v },
        { v -> settings.PROC_AM_MIN = v },
        { v -> settings.PROC_SND_SPD = v },
        { v -> settings.PROC_GK = v },
        { v -> settings.PROC_W1 = v },
        { v -> settings.PROC_W2 = v },
        { v -> settings.PROC_W3 = v },
        { v -> settings.PROC_QMIN = v },
        { v -> settings.PROC_QMAX = v },
        { v -> settings.PROC_QCUT = v },
        { v -> settings.PROC_ZERO_OS1 = v },
        { v -> settings.PROC_ZERO_OS2 = v },
        { v -> settings.PROC_ZERO_OS3 = v },
        { v -> settings.PROC_PATH1 = v },
        { v -> settings.PROC_PATH2 = v },
        { v -> settings.PROC_PATH3 = v },
        { v -> settings.PROC_FILT_T = v },
        { v -> settings.PROC_FILT_PAR = v },
        { v -> settings.FREQ_FMAX = v },
        { v -> settings.FREQ_FOS = v },
        { v -> settings.FREQ_TPULSE = v },
        { v -> settings.FREQ_TCONST = v },
        { v -> settings.FREQ_VAL = v },
        { v -> settings.FREQ_VAL_MAX = v },
        { v -> settings.PULSE_TPULSE = v },
        { v -> settings.PULSE_TPAUSE = v },
        { v -> settings.PULSE_TCONST = v },
        { v -> settings.PULSE_PPV = v },
        { v -> settings.PULSE_VAL = v },
        { v -> settings.ILOOP_TCONST = v },
        { v -> settings.ILOOP_VAL = v },
        { v -> settings.ILOOP_VAL_MAX = v },
        { v -> settings.FLOW_DIR = v },
        { v -> settings.ILOOP_CLBRT = v },
        { v -> settings.AUTH_FACT_P = v },
        { v -> settings.AUTH_USER_P = v },
        { v -> settings.AUTH_SERV_P = v },
        { v -> settings.SETTINGS_CRC = v }
    )

    /**
     * Stores one field from one packet. A later packet with the same index overwrites the earlier
     * value. Bytes 0 to 2 are not examined here.
     */
    fun applyPacket(packet: ByteArray) {
        // Shorter packets are dropped silently, because bytes 3 to 7 must all exist before they
        // are read.
        if (packet.size < 8) return

        // Masking turns the signed byte into 0..255, so 0xFF becomes 255 rather than -1. Any index
        // from 47 to 255 is then rejected on the next line.
        val field = packet[3].toInt() and 0xFF
        if (field !in setters.indices) return

        // copyOfRange yields a new four-byte array. Every stored field therefore has exactly the
        // length the decoders below index into, and later changes to the packet buffer do not
        // reach it.
        val value = packet.copyOfRange(4, 8)
        setters[field](value)
    }

    /**
     * Byte 0 is the least significant. For example, bytes 01 02 00 00 give 0x0201 = 513, and FF FF
     * FF FF gives -1. Masking each byte stops sign extension from filling the upper bits.
     */
    fun ByteArray.toIntLE(): Int {
        return (this[0].toInt() and 0xFF) or
                ((this[1].toInt() and 0xFF) shl 8) or
                ((this[2].toInt() and 0xFF) shl 16) or
                ((this[3].toInt() and 0xFF) shl 24)
    }

    /**
     * Reinterprets the same 32 bits as an IEEE 754 float rather than converting the number. For
     * example, bytes 00 00 80 3F form 0x3F800000, which reads as 1.0.
     */
    fun ByteArray.toFloatLE(): Float {
        return java.lang.Float.intBitsToFloat(this.toIntLE())
    }

    /**
     * Emits one entry per field, in declaration order, with four-space indentation. Each field is
     * decoded as Int or Float depending on the call used on its line, so changing a field's type
     * on the device means changing its decoder here.
     */
    fun buildSettingsJsonText(): String {
        val s = settings

        return buildString {
            append("{\n")
            append("    \"DEV_TAG_0\": ${s.DEV_TAG_0.toIntLE()},\n")
            append("    \"DEV_TAG_1\": ${s.DEV_TAG_1.toIntLE()},\n")
            append("    \"RESERVED_0\": ${s.RESERVED_0.toIntLE()},\n")
            append("    \"RESERVED_1\": ${s.RESERVED_1.toIntLE()},\n")
            append("    \"RESERVED_2\": ${s.RESERVED_2.toIntLE()},\n")
            // INTERFACES and SERVICES are written as quoted strings holding the decimal integer,
            // not as bare numbers.
            append("    \"INTERFACES\": \"${s.INTERFACES.toIntLE()}\",\n")
            append("    \"SERVICES\": \"${s.SERVICES.toIntLE()}\",\n")
            append("    \"JRNL_WRT_PERIOD\": ${s.JRNL_WRT_PERIOD.toIntLE()},\n")
            append("    \"PROC_DIAM\": ${s.PROC_DIAM.toFloatLE()},\n")
            append("    \"PROC_SNS_DLY\": ${s.PROC_SNS_DLY.toFloatLE()},\n")
            append("    \"PROC_AM_MIN\": ${s.PROC_AM_MIN.toFloatLE()},\n")
            append("    \"PROC_SND_SPD\": ${s.PROC_SND_SPD.toFloatLE()},\n")
            append("    \"PROC_GK\": ${s.PROC_GK.toFloatLE()},\n")
            append("    \"PROC_W1\": ${s.PROC_W1.toFloatLE()},\n")
            append("    \"PROC_W2\": ${s.PROC_W2.toFloatLE()},\n")
            append("    \"PROC_W3\": ${s.PROC_W3.toFloatLE()},\n")
            append("    \"PROC_QMIN\": ${s.PROC_QMIN.toFloatLE()},\n")
            append("    \"PROC_QMAX\": ${s.PROC_QMAX.toFloatLE()},\n")
            append("    \"PROC_QCUT\": ${s.PROC_QCUT.toFloatLE()},\n")
            append("    \"PROC_ZERO_OS1\": ${s.PROC_ZERO_OS1.toFloatLE()},\n")
            append("    \"PROC_ZERO_OS2\": ${s.PROC_ZERO_OS2.toFloatLE()},\n")
            append("    \"PROC_ZERO_OS3\": ${s.PROC_ZERO_OS3.toFloatLE()},\n")
            append("    \"PROC_PATH1\": ${s.PROC_PATH1.toFloatLE()},\n")
            append("    \"PROC_PATH2\": ${s.PROC_PATH2.toFloatLE()},\n")
            append("    \"PROC_PATH3\": ${s.PROC_PATH3.toFloatLE()},\n")
            // PROC_FILT_T is decoded as an integer even though its PROC_ neighbours are floats.
            append("    \"PROC_FILT_T\": ${s.PROC_FILT_T.toIntLE()},\n")
            append("    \"PROC_FILT_PAR\": ${s.PROC_FILT_PAR.toFloatLE()},\n")
            append("    \"FREQ_FMAX\": ${s.FREQ_FMAX.toIntLE()},\n")
            append("    \"FREQ_FOS\": ${s.FREQ_FOS.toIntLE()},\n")
            append("    \"FREQ_TPULSE\": ${s.FREQ_TPULSE.toIntLE()},\n")
            append("    \"FREQ_TCONST\": ${s.FREQ_TCONST.toIntLE()},\n")
            append("    \"FREQ_VAL\": ${s.FREQ_VAL.toIntLE()},\n")
            // FREQ_VAL_MAX is decoded as a float, while FREQ_VAL just above it is an integer.
            append("    \"FREQ_VAL_MAX\": ${s.FREQ_VAL_MAX.toFloatLE()},\n")
            append("    \"PULSE_TPULSE\": ${s.PULSE_TPULSE.toIntLE()},\n")
            append("    \"PULSE_TPAUSE\": ${s.PULSE_TPAUSE.toIntLE()},\n")
            append("    \"PULSE_TCONST\": ${s.PULSE_TCONST.toIntLE()},\n")
            append("    \"PULSE_PPV\": ${s.PULSE_PPV.toIntLE()},\n")
            append("    \"PULSE_VAL\": ${s.PULSE_VAL.toIntLE()},\n")
            append("    \"ILOOP_TCONST\": ${s.ILOOP_TCONST.toIntLE()},\n")
            append("    \"ILOOP_VAL\": ${s.ILOOP_VAL.toIntLE()},\n")
            append("    \"ILOOP_VAL_MAX\": ${s.ILOOP_VAL_MAX.toIntLE()},\n")
            // FLOW_DIR and ILOOP_CLBRT are quoted like INTERFACES, so readers of this text get
            // strings for these four keys.
            append("    \"FLOW_DIR\": \"${s.FLOW_DIR.toIntLE()}\",\n")
            append("    \"ILOOP_CLBRT\": \"${s.ILOOP_CLBRT.toIntLE()}\",\n")
            append("    \"AUTH_FACT_P\": ${s.AUTH_FACT_P.toIntLE()},\n")
            append("    \"AUTH_USER_P\": ${s.AUTH_USER_P.toIntLE()},\n")
            append("    \"AUTH_SERV_P\": ${s.AUTH_SERV_P.toIntLE()},\n")
            // The last entry has no trailing comma, which keeps the closing brace valid; a field
            // appended after it must add the comma here.
            append("    \"SETTINGS_CRC\": ${s.SETTINGS_CRC.toIntLE()}\n")
            append("}")
        }
    }

}

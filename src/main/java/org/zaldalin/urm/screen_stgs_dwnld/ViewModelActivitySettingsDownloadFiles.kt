/*
 * Turns a JSON settings file into a fixed table of 4-byte little-endian values and reads them back
 * as a float, an int or raw bytes. parseSettingsFile walks the SettingsData fields by reflection,
 * looks up each field name as a JSON key, and stores what to4Bytes returns in the shared settings
 * instance. getFloat, getInt and getBytes later reach the same fields by name. isComplete records
 * whether the last parse found every key, so it only has meaning after parseSettingsFile has run.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import androidx.lifecycle.ViewModel
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.json.JSONObject

/**
 * As a ViewModel it outlives configuration changes of its owner, so the parsed settings and the
 * completeness flag survive them.
 */
class ViewModelActivitySettingsDownloadFiles : ViewModel() {
    // Стейт формы (ByteArray) для парсинга json
    data class SettingsData(
        var DEV_TAG_0: ByteArray = ByteArray(4) { 0 },
        var DEV_TAG_1: ByteArray = ByteArray(4) { 0 },
        var RESERVED_0: ByteArray = ByteArray(4) { 0 },
        var RESERVED_1: ByteArray = ByteArray(4) { 0 },
        var RESERVED_2: ByteArray = ByteArray(4) { 0 },
        var INTERFACES: ByteArray = ByteArray(4) { 0 },
        var SERVICES: ByteArray = ByteArray(4) { 0 },
        var JRNL_WRT_PERIOD: ByteArray = ByteArray(4) { 0 },
        var PROC_DIAM: ByteArray = ByteArray(4) { 0 },
        var PROC_SNS_DLY: ByteArray = ByteArray(4) { 0 },
        var PROC_AM_MIN: ByteArray = ByteArray(4) { 0 },
        var PROC_SND_SPD: ByteArray = ByteArray(4) { 0 },
        var PROC_GK: ByteArray = ByteArray(4) { 0 },
        var PROC_W1: ByteArray = ByteArray(4) { 0 },
        var PROC_W2: ByteArray = ByteArray(4) { 0 },
        var PROC_W3: ByteArray = ByteArray(4) { 0 },
        var PROC_QMIN: ByteArray = ByteArray(4) { 0 },
        var PROC_QMAX: ByteArray = ByteArray(4) { 0 },
        var PROC_QCUT: ByteArray = ByteArray(4) { 0 },
        var PROC_ZERO_OS1: ByteArray = ByteArray(4) { 0 },
        var PROC_ZERO_OS2: ByteArray = ByteArray(4) { 0 },
        var PROC_ZERO_OS3: ByteArray = ByteArray(4) { 0 },
        var PROC_PATH1: ByteArray = ByteArray(4) { 0 },
        var PROC_PATH2: ByteArray = ByteArray(4) { 0 },
        var PROC_PATH3: ByteArray = ByteArray(4) { 0 },
        var PROC_FILT_T: ByteArray = ByteArray(4) { 0 },
        var PROC_FILT_PAR: ByteArray = ByteArray(4) { 0 },
        var FREQ_FMAX: ByteArray = ByteArray(4) { 0 },
        var FREQ_FOS: ByteArray = ByteArray(4) { 0 },
        var FREQ_TPULSE: ByteArray = ByteArray(4) { 0 },
        var FREQ_TCONST: ByteArray = ByteArray(4) { 0 },
        var FREQ_VAL: ByteArray = ByteArray(4) { 0 },
        var FREQ_VAL_MAX: ByteArray = ByteArray(4) { 0 },
        var PULSE_TPULSE: ByteArray = ByteArray(4) { 0 },
        var PULSE_TPAUSE: ByteArray = ByteArray(4) { 0 },
        var PULSE_TCONST: ByteArray = ByteArray(4) { 0 },
        var PULSE_PPV: ByteArray = ByteArray(4) { 0 },
        var PULSE_VAL: ByteArray = ByteArray(4) { 0 },
        var ILOOP_TCONST: ByteArray = ByteArray(4) { 0 },
        var ILOOP_VAL: ByteArray = ByteArray(4) { 0 },
        var ILOOP_VAL_MAX: ByteArray = ByteArray(4) { 0 },
        var FLOW_DIR: ByteArray = ByteArray(4) { 0 },
        var ILOOP_CLBRT: ByteArray = ByteArray(4) { 0 },
        var AUTH_FACT_P: ByteArray = ByteArray(4) { 0 },
        var AUTH_USER_P: ByteArray = ByteArray(4) { 0 },
        var AUTH_SERV_P: ByteArray = ByteArray(4) { 0 },
        var SETTINGS_CRC: ByteArray = ByteArray(4) { 0 },
    )

    // Стейт формы (ByteArray) для парсинга json
    val settings = SettingsData()

    // True once the last file parsed held every key; the activity applies no other file.
    var isComplete = false

    // Преобразование значения -> ByteArray для json файла настроек
    private fun to4Bytes(fieldName: String, value: Any): ByteArray {
        // Each branch below writes four bytes, low byte first, so array() returns exactly the
        // encoded value.
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        // These sets decide the encoding, and a name found in none of them is stored as int zero.
        // Example: "1.5" parses to 1.5f and is stored as 00 00 C0 3F.
        val floatFields = setOf(
            "PROC_DIAM", "PROC_SNS_DLY", "PROC_AM_MIN", "PROC_SND_SPD", "PROC_GK", "PROC_W1", "PROC_W2", "PROC_W3",
            "PROC_QMIN", "PROC_QMAX", "PROC_QCUT", "PROC_ZERO_OS1", "PROC_ZERO_OS2", "PROC_ZERO_OS3",
            "PROC_PATH1", "PROC_PATH2", "PROC_PATH3", "FREQ_VAL_MAX"
        )
        // Values are turned into text and stripped of quotes before parsing, so 12 and "12" both
        // give 0C 00 00 00. A fractional 12.5 fails toIntOrNull and becomes 0.
        val intFields = setOf(
            "RESERVED_0", "RESERVED_1", "RESERVED_2", "INTERFACES", "SERVICES", "JRNL_WRT_PERIOD", "PROC_FILT_T",
            "FREQ_FMAX", "FREQ_FOS", "FREQ_TPULSE", "FREQ_TCONST", "FREQ_VAL", "PULSE_TPULSE", "PULSE_TPAUSE",
            "PULSE_TCONST", "PULSE_PPV", "PULSE_VAL", "ILOOP_TCONST", "ILOOP_VAL", "ILOOP_VAL_MAX", "FLOW_DIR",
            "ILOOP_CLBRT", "AUTH_FACT_P", "AUTH_USER_P", "AUTH_SERV_P", "SETTINGS_CRC"
        )
        // Tag fields keep only their first four UTF-8 bytes, padded with zeros: "AB" gives 41 42
        // 00 00, and a longer string is cut after its fourth byte.
        val stringFields = setOf("DEV_TAG_0", "DEV_TAG_1")
        // PROC_FILT_PAR takes either encoding. A value with a dot or a comma is stored as a float,
        // so "0,5" becomes 0.5f, while "3" is stored as int 3. A reader must know which form was
        // written, because getFloat and getInt only reinterpret the same bytes.
        val procFiltPar = setOf("PROC_FILT_PAR")

        try {
            when {
                floatFields.contains(fieldName) -> {
                    // Text that doesn't parse falls back to 0f rather than failing the whole file.
                    val f = value.toString().replace("\"", "").toFloatOrNull() ?: 0f
                    buffer.putFloat(f)
                }
                intFields.contains(fieldName) -> {
                    val i = value.toString().replace("\"", "").toIntOrNull() ?: 0
                    buffer.putInt(i)
                }
                stringFields.contains(fieldName) -> {
                    when (value) {
                        is String -> {
                            val bytes = value.toByteArray(Charsets.UTF_8)
                            val arr = ByteArray(4)
                            System.arraycopy(bytes, 0, arr, 0, minOf(bytes.size, 4))
                            buffer.put(arr)
                        }
                        is Number -> buffer.putInt(value.toInt())
                        else -> {
                            // A boolean or JSON null gives text that isn't a number, so it yields
                            // 0.
                            val i = value.toString().toIntOrNull() ?: 0
                            buffer.putInt(i)
                        }
                    }
                }
                procFiltPar.contains(fieldName) -> {
                    val valueStr = value.toString().replace("\"", "").trim()
                    if (valueStr.contains('.') || valueStr.contains(',')) {
                        val f = valueStr.replace(',', '.').toFloatOrNull() ?: 0f
                        buffer.putFloat(f)
                    } else {
                        val i = valueStr.toIntOrNull() ?: 0
                        buffer.putInt(i)
                    }
                }
                else -> buffer.putInt(0)
            }
        } catch (e: Exception) {
            // A failure is logged, and the field falls back to int zero instead of aborting the
            // parse.
            e.printStackTrace()
            buffer.putInt(0)
        }
        return buffer.array()
    }

    // Парсинг .json файла фиксированных настроек.
    fun parseSettingsFile(jsonString: String) {
        // Cleared first so that a parse that throws leaves the flag false.
        isComplete = false
        try {
            val json = JSONObject(jsonString)
            // JSON keys must match the SettingsData property names exactly. Fields with no
            // matching key keep their previous bytes, and the file is then not complete.
            val fields = SettingsData::class.java.declaredFields
            // Extra keys in the JSON are ignored; only a missing key makes this false.
            isComplete = fields.all { json.has(it.name) }
            for (field in fields) {
                val key = field.name
                if (json.has(key)) {
                    val value = json.get(key)
                    val bytes = to4Bytes(key, value)
                    // Kotlin backing fields are private, so access must be opened before set.
                    field.isAccessible = true
                    // Swaps in a new array reference inside the shared settings object. Arrays
                    // handed out earlier by getBytes still point at the old bytes.
                    field.set(settings, bytes)
                }
            }
        } catch (e: Exception) {
            // Malformed JSON fails in the JSONObject constructor before any field is touched, so
            // settings keep their previous values.
            e.printStackTrace()
        }
    }

    // Вспомогательные функции для преобразования
    fun getFloat(name: String): Float? = try {
        val field = SettingsData::class.java.getDeclaredField(name)
        field.isAccessible = true
        // Reads the four stored bytes as a little-endian float, and an unknown name throws
        // NoSuchFieldException, which yields null. An int field read this way gives its bit
        // pattern reinterpreted, not a converted number.
        ByteBuffer.wrap(field.get(settings) as ByteArray).order(ByteOrder.LITTLE_ENDIAN).float
    } catch (e: Exception) { null }

    fun getInt(name: String): Int? = try {
        val field = SettingsData::class.java.getDeclaredField(name)
        field.isAccessible = true
        // Uses the same lookup as getFloat but decodes a little-endian int, so 0C 00 00 00 gives
        // 12.
        ByteBuffer.wrap(field.get(settings) as ByteArray).order(ByteOrder.LITTLE_ENDIAN).int
    } catch (e: Exception) { null }

    fun getBytes(name: String): ByteArray? = try {
        val field = SettingsData::class.java.getDeclaredField(name)
        field.isAccessible = true
        // Returns the stored array itself, not a copy, so writes to it change settings directly.
        field.get(settings) as? ByteArray
    } catch (e: Exception) { null }
}

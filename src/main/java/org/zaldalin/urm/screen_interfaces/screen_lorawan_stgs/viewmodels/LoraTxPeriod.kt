/*
 * Maps an integer to a transmit period; only 3600, 21600, 43200 or 86400 match, and every other
 * value yields UNDEFINED.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels

enum class LoraTxPeriod(val mask: Int)
{
    HOUR1(3600),
    HOUR6(21600),
    HOUR12(43200),
    HOUR24(86400),
    UNDEFINED(1000);

    companion object {
        fun fromInt(mask: Int): LoraTxPeriod =
            values().find { it.mask == mask } ?: UNDEFINED
    }
}

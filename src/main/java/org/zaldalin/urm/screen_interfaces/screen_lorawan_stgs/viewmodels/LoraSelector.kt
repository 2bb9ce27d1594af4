/*
 * Maps a byte flag to ON for 1, OFF for 0, and UNDEFINED for anything else.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels

enum class LoraSelector(val mask: Byte)
{
    ON(1),
    OFF(0),
    UNDEFINED(2);

    companion object {
        fun fromByte(mask: Byte): LoraSelector =
            values().find { it.mask == mask } ?: UNDEFINED
    }
}

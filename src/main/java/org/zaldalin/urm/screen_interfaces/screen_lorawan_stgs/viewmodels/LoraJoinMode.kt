/*
 * Maps a raw byte to a join mode, and any byte other than 0 or 1 becomes UNDEFINED.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels

enum class LoraJoinMode(val mask: Byte)
{
    OTAA(0),
    ABP(1),
    UNDEFINED(2);

    companion object {
        fun fromByte(mask: Byte): LoraJoinMode =
            values().find { it.mask == mask } ?: UNDEFINED
    }
}

/*
 * Maps an integer to an RX delay; only exact values 1000 through 9000 in steps of 1000 match, so
 * 1500 falls back to UNDEFINED.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels

enum class LoraRxDelay(val mask: Int)
{
    SECOND1(1000),
    SECOND2(2000),
    SECOND3(3000),
    SECOND4(4000),
    SECOND5(5000),
    SECOND6(6000),
    SECOND7(7000),
    SECOND8(8000),
    SECOND9(9000),
    UNDEFINED(10000);

    companion object {
        fun fromInt(mask: Int): LoraRxDelay =
            values().find { it.mask == mask } ?: UNDEFINED
    }
}

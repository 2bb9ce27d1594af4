/*
 * Defines the two value types, LH and M3H, held by ViewModelActivityFreqOut.valueType.
 */
package org.zaldalin.urm.screen_interfaces.screen_freq_out_stgs

enum class FreqOutValueType {
    LH, M3H
}

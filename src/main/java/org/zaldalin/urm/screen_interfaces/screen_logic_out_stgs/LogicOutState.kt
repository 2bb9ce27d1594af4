/*
 * Lists the states of a logic output: level 0, level 1, or UNDEFINED.
 */
package org.zaldalin.urm.screen_interfaces.screen_logic_out_stgs

enum class LogicOutState{
    LOGIC_0,
    LOGIC_1,
    UNDEFINED
}

/*
 * Defines the two unit values, L and M3, that pulseUnits holds.
 */
package org.zaldalin.urm.screen_interfaces.screen_pulse_out_stgs

enum class PulseUnits { L, M3 }

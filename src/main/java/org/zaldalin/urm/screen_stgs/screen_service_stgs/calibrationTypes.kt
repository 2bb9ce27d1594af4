/*
 * Enumerates four calibration modes, where NoN comes first and has ordinal 0.
 */
package org.zaldalin.urm.screen_stgs.screen_service_stgs

enum class calibrationTypes(){
    NoN,
    All,
    Way,
    Zero,
}

/*
 * Enumerates a button's two states, where UP has ordinal 0 and DOWN has ordinal 1.
 */
package org.zaldalin.urm.screen_stgs.screen_service_stgs

enum class buttonStatus(){
    UP,
    DOWN
}

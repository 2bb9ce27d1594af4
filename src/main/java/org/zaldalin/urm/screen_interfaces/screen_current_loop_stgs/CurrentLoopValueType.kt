package org.zaldalin.urm.screen_interfaces.screen_current_loop_stgs

// тип значения токовой петли
enum class CurrentLoopValueType{ LH, M3H }

package org.zaldalin.urm.screen_interfaces.screen_menu_interfaces

/**
 * Возможные типы физического интерфейса
 *
 * enum класс, определяющий типы вых. сигналов на интерфейсах
 */
enum class InterfaceTypes {
    /**
     * The trailing numbers equal ordinals; inserting or reordering constants shifts every later
     * one.
     */
    UNKNOWN, // = 0
    OFF,     // = 1
    FREQ,    // = 2
    PULSE,   // = 3
    LOGIC    // = 4
}

package org.zaldalin.urm.screen_interfaces.screen_modbus_stgs

/**
 * Возможные форматы фрейма Modbus-интерфейса
 *
 * enum класс, определяющий форматы фрейма (чётность) для Modbus
 */
enum class FrameFormatModBuss {
    /**
     * Ordinals follow declaration order: NONE is 0, ONE is 4.
     */
    MODBUS_PAR_NONE,
    MODBUS_PAR_EVEN,
    MODBUS_PAR_ODD,
    MODBUS_PAR_ZERO,
    MODBUS_PAR_ONE
}

package org.zaldalin.urm.screen_interfaces.screen_modbus_stgs

/**
 * Возможные скорости обмена Modbus-интерфейса
 *
 * enum класс, определяющий скорости интерфейса Modbus
 */
enum class BaudrateModBuss {
    /**
     * Ordered by ascending speed: ordinal 0 is 600, ordinal 8 is 115200.
     */
    MODBUS_BAUDRATE_600,
    MODBUS_BAUDRATE_1200,
    MODBUS_BAUDRATE_2400,
    MODBUS_BAUDRATE_4800,
    MODBUS_BAUDRATE_9600,
    MODBUS_BAUDRATE_19200,
    MODBUS_BAUDRATE_38400,
    MODBUS_BAUDRATE_57600,
    MODBUS_BAUDRATE_115200
}

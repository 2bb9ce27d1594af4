package org.zaldalin.urm.screen_interfaces.screen_menu_interfaces

/**
 * Возможные типы сервисного интерфейса
 *
 * enum класс, определяющий типы коммуникационных протоколов для наружного интерфейса
 */
enum class ServiceTypes {
    /**
     * Ordinals follow declaration order: UNKNOWN is 0, SERVICE_INTERFACE is 6.
     */
    UNKNOWN,
    OFF,
    MBUS,
    LORA,
    ILOOP,
    MODBUS,
    SERVICE_INTERFACE
}

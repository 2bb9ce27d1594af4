package org.zaldalin.urm.screen_main_display

/**
 * Описание статусов соединения
 *
 */
enum class ConnectionStatus {
    /**
     * Неопределено
     */
    UNDEFINED,

    /**
     * Подключено
     */
    CONNECTED,

    /**
     * Отключено
     */
    DISCONNECTED
}

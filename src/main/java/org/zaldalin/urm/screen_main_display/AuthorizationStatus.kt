package org.zaldalin.urm.screen_main_display

/**
 * Определение статуса авторизации
 *
 */
enum class AuthorizationStatus {

    /**
     * Неопределенный [AuthorizationStatus]
     */
    UNDEFINED,

    /**
     * Статус [AuthorizationStatus] Авторизован
     */
    AUTHORIZED,

    /**
     * Статус [AuthorizationStatus] Не Авторизован
     */
    NOT_AUTHORIZED
}

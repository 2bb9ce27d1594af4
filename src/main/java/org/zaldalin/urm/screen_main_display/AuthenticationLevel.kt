package org.zaldalin.urm.screen_main_display

/**
 * Определение уровня доступа и возможностей
 *
 */
enum class AuthenticationLevel {
    /**
     * [authLevel] отсутствует
     */
    ABSENT,

    /**
     * Определен 0-вой [authLevel]
     */
    ZERO,               // AUTH_0

    /**
     * Определен 1-вой [authLevel]
     */
    USER,               // AUTH_1

    /**
     * Определен 2-вой [authLevel]
     */
    SERVICE,    // AUTH_2

    /**
     * Определен 3-вой [authLevel]
     */
    FACTORY     // AUTH_3
}

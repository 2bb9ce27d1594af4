package org.zaldalin.urm.screen_main_display

/**
 * ошибки
 *
 */
enum class ErrorMask(val mask: Int) {
    /**
     * Each entry is a single bit, from 0x00000001 up to 0x40000000, so a status word can carry
     * several errors at once and each one is tested with a bitwise AND against its mask.
     */
    ERROR_NOISE1      (0x00000001),     /**< Nоise 1 error */
    ERROR_BUBBLE1     (0x00000002),     /**< Bubble 1 error */
    ERROR_SENS_FAIL1  (0x00000004),     /**< Sens fail 1 error */
    ERROR_LOW_AMPL1   (0x00000008),     /**< Low amplitude 1 error */
    ERROR_NOISE2      (0x00000010),     /**< Noise 2 error */
    ERROR_BUBBLE2     (0x00000020),     /**< Bubble 2 error */
    ERROR_SENS_FAIL2  (0x00000040),     /**< Sens fail 2 error */
    ERROR_LOW_AMPL2   (0x00000080),     /**< Low amplitude 2 error */
    ERROR_NOISE3      (0x00000100),     /**< Noise 3 error */
    ERROR_BUBBLE3     (0x00000200),     /**< Bubble 3 error */
    ERROR_SENS_FAIL3  (0x00000400),     /**< Sens fail 3 error */
    ERROR_LOW_AMPL3   (0x00000800),     /**< Low amplitude 3 error */
    ERROR_SND_SPEED1  (0x00001000),     /**< Sound speed 1 error. Sound speed less than +1200 or more than +1800 m/s */
    ERROR_SND_SPEED2  (0x00002000),     /**< Sound speed 2 error. Sound speed less than +1200 or more than +1800 m/s */
    ERROR_SND_SPEED3  (0x00004000),     /**< Sound speed 3 error. Sound speed less than +1200 or more than +1800 m/s */
    ERROR_ZERO_CLBRT  (0x00008000),     /**< Zero calibration error */
    ERROR_MEAS_LIE    (0x00010000),     /**< Measure lie error */
    ERROR_MEM         (0x00020000),     /**< Memory error. Глобально нет писания во EEPROM при внутреннем запросе. */
    ERROR_SET         (0x00040000),     /**< Settings error. Выход за лимит. */
    ERROR_ZERO        (0x00080000),     /**< Zeroing power error */
    ERROR_SPI         (0x00100000),     /**< SPI error. Внутреннее состояние SPI (зависание) или ошибочный цикл записи/чтения, когда MCU принимает ошибочное количество байт */
    ERROR_UART        (0x00200000),     /**< UART error with powermeter */
    ERROR_DIRECTION   (0x00400000),     /**< Direction flow mode. Сейчас при выключенном AOS - идет измерение и вывод всегда в +. При включенном AOS - определяем вектор и аксиальные скорости корректно. */
    ERROR_RANGE       (0x00800000),     /**< Range error. Для MS43xx - перешли на еще больший Page индекс, чем допустимый error (page MS4310 > 2, page MS4330 > 4). */
    ERROR_MSP430      (0x01000000),     /**< MSP430 error. Error in code MSP430 (status 0x648) */
    ERROR_ILOOP_NC    (0x02000000),     /**< I-loop not connected error. Показывается, когда I-loop разорван. */
    ERROR_ILOOP_ERR   (0x04000000),     /**< I-loop or MSP430 error. 1 - error I-loop. 0 - I-loop норма и error MSP430 */
    /**
     * This bit has no error of its own but still sits inside ERROR_ALL.
     */
    RESERVED_2        (0x08000000),     /**< Reserved */
    ERROR_CRC         (0x10000000),     /**< CRC error with powermeter */
    ERROR_SETCRC      (0x20000000),     /**< Settings CRC error with command 0x02 */
    ERROR_LOW_BAT     (0x40000000),     /**< Battery level is low */
    /**
     * Int.MAX_VALUE is 0x7FFFFFFF, the OR of bits 0 to 30. It therefore matches every entry above,
     * including RESERVED_2. The sign bit 31 belongs to no entry.
     */
    ERROR_ALL         (Int.MAX_VALUE)
}

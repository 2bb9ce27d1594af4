package org.zaldalin.urm.screen_interfaces.screen_menu_interfaces

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Класс-функция, возвращающая [CreationExtras] для создания ViewModel.
 *
 * Логика:
 * 1. Если передан `extrasProducer` — вызывает его и возвращает результат.
 * 2. Если `extrasProducer` отсутствует или вернул `null` — возвращает
 *    `activity.defaultViewModelCreationExtras`.
 *
 * @param extrasProducer функция, предоставляющая кастомные [CreationExtras]
 * @param activity активити, из которой берутся [CreationExtras] по умолчанию
 */
class  ActivityInterfacesCreationExtras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The producer returns a non-null value, so the activity defaults apply only when no
        // producer is given. Custom extras replace the defaults rather than merging with them.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}

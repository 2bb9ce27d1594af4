package org.zaldalin.urm.screen_interfaces.screen_menu_interfaces

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Класс-функция, которая предоставляет [ViewModelProvider.Factory] по умолчанию
 * из Activity ([ComponentActivity]).
 *
 * Вызывает `activity.defaultViewModelProviderFactory` и возвращает фабрику–по-умолчанию ViewModel.
 *
 * @param activity активити, из которой будет браться фабрика
 */
class ActivityInterfacesDefaultFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    /**
     * Resolved on each call, not cached. ComponentActivity throws if this runs before the activity
     * is attached to its application.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

package org.zaldalin.urm.screen_interfaces.screen_menu_interfaces

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Класс-функция, возвращающая [ViewModelStore] владельца Activity ([ComponentActivity]).
 *
 * Возвращает `activity.viewModelStore`.
 *
 * @param activity активити, чей [ViewModelStore] нужно получить
 */
class ActivityInterfacesViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore{
    /**
     * Read on each call, so this can be built before onCreate. ComponentActivity throws if it is
     * invoked before attachment.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

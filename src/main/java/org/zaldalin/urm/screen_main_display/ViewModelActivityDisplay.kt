/*
 * Holds the main display's readings as separate observable values, one MutableLiveData per
 * quantity, inside a ViewModel so they outlive configuration changes of the observing screen. The
 * class computes nothing; values are set from outside through these public fields.
 */
package org.zaldalin.urm.screen_main_display

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.InterfaceTypes
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.ServiceTypes
import org.threeten.bp.Instant

class ViewModelActivityDisplay : ViewModel() {

    /**
     * Kotlin's default synchronized lazy creates each holder on first access, so every caller on
     * any thread gets the same instance; its value stays null until one is set.
     */
    val urmTime by lazy { MutableLiveData<Instant>() }
    val flowVelocity by lazy { MutableLiveData<Float>() }
    val flowLitersH by lazy { MutableLiveData<Float>() }
    val volumePositiveM3 by lazy { MutableLiveData<Float>() }
    val volumeNegativeM3 by lazy { MutableLiveData<Float>() }
    val volumeTotalM3 by lazy { MutableLiveData<Float>() }
    val flowM3H by lazy { MutableLiveData<Float>() }
    val volumeLiters by lazy { MutableLiveData<Float>() }
    val interfaceType by lazy { MutableLiveData<InterfaceTypes>() }
    val serviceType by lazy { MutableLiveData<ServiceTypes>() }
    val errors by lazy { MutableLiveData<Int>() }
    val amplChannel1 by lazy { MutableLiveData<Float>() }
    val amplChannel2 by lazy { MutableLiveData<Float>() }
    val amplChannel3 by lazy { MutableLiveData<Float>() }
    /**
     * These holders are independent of the plain amplitude fields; nothing here derives one from
     * the other, so each is set separately.
     */
    val amplChannel1Db by lazy { MutableLiveData<Float>()}
    val amplChannel2Db by lazy {MutableLiveData<Float>()}
    val amplChannel3Db by lazy {MutableLiveData<Float>()}
    val flowVelChannel1 by lazy { MutableLiveData<Float>() }
    val flowVelChannel2 by lazy { MutableLiveData<Float>() }
    val flowVelChannel3 by lazy { MutableLiveData<Float>() }
    val soundVelChannel1 by lazy { MutableLiveData<Float>() }
    val soundVelChannel2 by lazy { MutableLiveData<Float>() }
    val soundVelChannel3 by lazy { MutableLiveData<Float>() }
    val soundSpeed by lazy { MutableLiveData<Float>() }
    val temperature by lazy { MutableLiveData<Float>() }

}

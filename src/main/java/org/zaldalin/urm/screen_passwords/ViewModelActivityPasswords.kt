/*
 * Holds user, service and factory passwords as lazily created unsigned LiveData values.
 * dataReadyEvent carries no data and signals only that loading finished.
 */
package org.zaldalin.urm.screen_passwords

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityPasswords : ViewModel() {
    val userPwd: MutableLiveData<UInt> by lazy { MutableLiveData<UInt>() }
    val servicePwd: MutableLiveData<UInt> by lazy { MutableLiveData<UInt>() }
    val factoryPwd: MutableLiveData<UInt> by lazy { MutableLiveData<UInt>() }
    val dataReadyEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    fun onDataDownloaded() {
        // Must run on the main thread, because value is assigned directly.
        dataReadyEvent.value = Unit
    }
}

/*
 * Keeps connection, authorization and authentication-level state as LiveData, exposed through
 * read-only getters and written only by the three setters. Connection and authorization each pair
 * a Boolean flag with a status enum that one call updates together. The setters assign value
 * directly, so they must be called on the main thread.
 */
package org.zaldalin.urm.screen_main_display

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelConnectionState : ViewModel() {
    /**
     * Starts as null rather than false, with the status at UNDEFINED, until setConnected first
     * runs.
     */
    private val _isConnected = MutableLiveData<Boolean>().apply { value = null }
    private val _connectionStatus = MutableLiveData<ConnectionStatus>().apply {
        value = ConnectionStatus.UNDEFINED
    }
    private val _isAuthorized = MutableLiveData<Boolean>().apply { value = null }
    private val _authorizationStatus = MutableLiveData<AuthorizationStatus>().apply {
        value = AuthorizationStatus.UNDEFINED
    }
    private val _authenticationLevel = MutableLiveData<AuthenticationLevel>().apply {
        value = AuthenticationLevel.ABSENT
    }
    
    val isConnected: LiveData<Boolean> get() = _isConnected
    val connectionStatus: LiveData<ConnectionStatus> get() = _connectionStatus
    val isAuthorized: LiveData<Boolean> get() = _isAuthorized
    val authorizationStatus: LiveData<AuthorizationStatus> get() = _authorizationStatus
    val authenticationLevel: LiveData<AuthenticationLevel> get() = _authenticationLevel
    
    /**
     * The flag is set before the status, so observers of connectionStatus already see the new
     * isConnected value.
     */
    fun setConnected(status: Boolean, message: ConnectionStatus) {
        _isConnected.value = status
        _connectionStatus.value = message
    }
    
    fun setAuthorized(status: Boolean, message: AuthorizationStatus) {
        _isAuthorized.value = status
        _authorizationStatus.value = message
    }

    fun setAuthenticationLevel(level: AuthenticationLevel) {
        _authenticationLevel.value = level
    }
}

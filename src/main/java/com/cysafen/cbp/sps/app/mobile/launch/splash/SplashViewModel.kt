/*
 * Drives the splash screen by loading the stored user, validating its token and clearing the
 * session, publishing results as UiState flags and one-shot SdkEvents. DataManager reports each
 * outcome through callbacks that update the state flow, while the event channel carries requests
 * the screen must act on: re-binding after a logout, or unbinding after a failed token check. A
 * failed user load leads into logout, which marks needsLogin and sends BindSdk.
 */
package com.cysafen.cbp.sps.app.mobile.launch.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.DataManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.Logger2
import ui.ResultCallback3
import ui.UiState

class SplashViewModel : ViewModel() {
    private val mutableState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = mutableState

    /**
     * Channel() with no capacity is a rendezvous channel, so each send suspends in viewModelScope
     * until a collector of events takes it, and each event reaches only one collector.
     */
    private val eventChannel = Channel<SdkEvents>()

    val events: Flow<SdkEvents> = eventChannel.receiveAsFlow()

    fun loadCurrentUser() {
        DataManager.loadCurrentUser(null, callback = object : ResultCallback3<Pair<User, Merchant>> {
            override fun success(value: Pair<User, Merchant>?) {
                mutableState.update {
                    // needsLogin is true when the value, its user or the user's token is null; a
                    // null success value still marks the screen loaded but routes it to login.
                    it.copy(needsLogin = value?.first?.token == null, loaded = true)
                }
            }

            override fun failure(failure: AppFailure) {
                mutableState.update {
                    it.copy(loaded = true)
                }
                // Fall back to a logout when the current user cannot be loaded
                logout()
                Logger2.log("LoadCurrentUser failed: $failure")
            }
        })
    }

    /** Called once the SDK was set up again from scratch: the stored session is dropped. */
    fun bindSdk() = logout()

    fun logout() {
        // needsLogin becomes true whether clearing succeeds or fails, so the screen does not
        // depend on the outcome.
        DataManager.clearUserData(objectId = null, trySave = false, clearSession = true, callback = object : ResultCallback3<Any?> {
            override fun success(value: Any?) {
                mutableState.update {
                    it.copy(needsLogin = true)
                }
            }

            override fun failure(failure: AppFailure) {
                mutableState.update {
                    it.copy(needsLogin = true)
                }
            }
        })
        // BindSdk is sent without waiting for clearUserData to report back, using the default
        // empty callback.
        viewModelScope.launch {
            eventChannel.send(SdkEvents.BindSdk())
        }
    }

    fun checkTokenValidity() {
        DataManager.validateToken(callback = object : ResultCallback3<Any> {
            override fun success(value: Any?) {
                mutableState.update {
                    it.copy(verified = true)
                }
            }

            // A failed check leaves verified unchanged and only emits Unbind.
            override fun failure(failure: AppFailure) {
                viewModelScope.launch {
                    eventChannel.send(SdkEvents.Unbind)
                }
            }
        })
    }

    sealed class SdkEvents {
        data class BindSdk(val callback: () -> Unit = {}): SdkEvents()
        object Unbind : SdkEvents()
    }
}

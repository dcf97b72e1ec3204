/*
 * Acts as a function taking an optional earlier failure. A non-null failure is passed straight to
 * the callback. Otherwise the current user is loaded, and the SDK is asked for attestation now
 * with that user's id, token and the optional challenge. The SDK's success or failure is forwarded
 * unchanged, and any case without a user ends in one authentication-failed error.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.ResultCallback3

class RequestAttestationNowAction(
    private val callback: ResultCallback,
    private val challenge: String?
) : (Failure?) -> Unit {
    override fun invoke(failure: Failure?) {
        if (failure != null) {
            callback.failure(failure)
        } else {
            // Built once and shared by both no-user paths: a null pair or user, and a failed user
            // load.
            val noConnectedUserError = Failure(
                Failure.Error.SecurityUserAuthenticationFailed,
                "No user connected"
            )

            DataManager.loadCurrentUser(null, object : ResultCallback3<Pair<User, Merchant>> {
                override fun success(info: Pair<User, Merchant>?) {
                    info?.first?.let { currentUser ->
                        SoftPOS.requestAttestationNow(currentUser.id, currentUser.token, object : Callback {
                            override fun success(info: Any?) {
                                callback.success(info)
                            }

                            override fun failure(failure: Failure) {
                                callback.failure(failure)
                            }

                        }, challenge)
                    } ?: run {
                        callback.failure(noConnectedUserError)
                    }
                }

                override fun failure(failure: AppFailure) {
                    // The AppFailure itself is only logged, and the callback sees the no-user
                    // error instead.
                    Logger2.log("Can't request attestation because loading of current user has failed : ${failure.safeMessage}")
                    callback.failure(noConnectedUserError)
                }

            })


        }
    }
}

/*
 * Clears the stored users and merchants, then starts an SSO login with the token, reporting to the
 * callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.request.LoginSSOSender

class LoginSsoAction(private val callback: SsoLoginCallback,
                     private val ssoToken: String): () -> Unit {
    override fun invoke() {
        DataManager.database.getUserDao().clean()
        DataManager.database.getMerchantDao().clean()
        LoginSSOSender(callback).login(ssoToken)
    }
}

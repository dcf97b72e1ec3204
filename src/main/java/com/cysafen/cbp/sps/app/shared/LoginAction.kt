/*
 * Performs a login when invoked, first clearing stored user and receipt data, then sending the
 * email and the encrypted password.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.request.LoginSender

internal class LoginAction(
    private val loginCallback: LoginCallback,
    private val email: String,
    private val password: String,
) : Function0<Unit> {
    override fun invoke() {
        DataManager.database.getUserDao().clean()
        DataManager.database.getReceiptDao().clean()
        // Only the encrypted form of the password reaches LoginSender.
        val encryptedPassword = DataManager.encryptPassword(password)
        val sender = LoginSender(loginCallback)
        sender.login(email, encryptedPassword)
    }
}

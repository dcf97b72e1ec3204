/*
 * Holds a user with the current and new passwords. Invoking it with a callback creates an
 * UpdatePasswordSender around that callback and executes it with the stored values.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.UpdatePasswordSender
import ui.ResultCallback3

/**
 * Sends the password update for the user through UpdatePasswordSender
 */
class UpdatePasswordRequest(
    private val user: User, private val currentPassword: String, private val newPassword: String
) : (ResultCallback3<Any?>) -> Unit {
    override fun invoke(callback: ResultCallback3<Any?>) {
        // The cast changes only the type argument; the same callback object is passed on.
        sendUpdatePassword(callback as ResultCallback3<Any>)
    }

    fun sendUpdatePassword(callback: ResultCallback3<Any>) {
        val updatePasswordSender = UpdatePasswordSender(callback)
        updatePasswordSender.execute(user, currentPassword, newPassword)
    }
}

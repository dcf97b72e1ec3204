/*
 * Callable that asks a StatSender, bound to the callback it is invoked with, to get data for the
 * given user.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.StatSender
import ui.ResultCallback3

internal class StatsTransactionAction(
    private val user: User,
) : (ResultCallback3<Any>) -> Unit {

    override fun invoke(it: ResultCallback3<Any>) {
        StatSender(it).get(user)
    }
}

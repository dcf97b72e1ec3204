/*
 * Queues an immediate logout by sending LogoutImmediately on DataManager's logout channel.
 */
package com.cysafen.cbp.sps.app.shared

suspend fun DataManager.logoutImmediately() {
    logoutChannel.send(DataManager.LogoutEvent.LogoutImmediately)
}

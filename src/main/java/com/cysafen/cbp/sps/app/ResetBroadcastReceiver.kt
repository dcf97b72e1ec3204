/*
 * Logs every reset broadcast with the current time and any extras as JSON. It then hands the
 * context and intent, unchanged, to a new instance of the broadcast package's reset receiver.
 */
package com.cysafen.cbp.sps.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cysafen.cbp.sps.app.helpers.bundleToMap
import com.google.gson.Gson
import ui.Logger2

class ResetBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.info("Received Reset Broadcast at ${System.currentTimeMillis()}")
        // Logging is skipped when the intent or its extras are null. That case still reaches the
        // forwarding step.
        intent?.extras?.let { bundle ->
            Logger2.info("Extras: ${Gson().toJson(bundle.bundleToMap())}")

        }

        // FORWARD
        val receiver = com.cysafen.cbp.sps.app.broadcast.ResetBroadcastReceiver()
        // Both values may be null when they are passed on.
        receiver.onReceive(context, intent)
    }
}

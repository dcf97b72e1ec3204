/*
 * Runs after a location lookup. Failure is reported straight to the caller's callback. Success
 * starts card reading through StateMachine.run, passing an authorize function bound to EntryPoints
 * together with the stored transaction settings.
 */
package com.cysafen.cbp.sps.sdk

import android.app.Activity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.LocationData
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

internal class SoftPOSStartReadingCardStep(
    private val callback: Callback,
    private val amount: Long,
    private val displayDelegate: CardReaderDisplayDelegate,
    private val activity: Activity,
    private val userId: Int?,
    private val metadata: HashMap<String, String>,
    private val preferredKernel: KernelName?,
    private val preferredCardType: CardType,
    private val contextId: String?
    ) : Callback {
    override fun failure(p0: Failure) {
        callback.failure(p0)
    }

    /**
     * The safe cast sends a null location string when the value is null or not a LocationData,
     * instead of throwing.
     */
    override fun success(p0: Any?) {
        // On this path the isOffline argument is always fixed to false.
        StateMachine.run(
            SoftPOSStartReadingCardAuthorize(EntryPoints), callback,
            amount,
            displayDelegate,
            activity,
            userId,
            false,
            metadata,
            (p0 as? LocationData)?.serialized(),
            preferredKernel,
            preferredCardType,
            contextId
        )
    }

}

/*
 * Wraps EntryPoints.authorize as an eleven-parameter function value, so the authorization call can
 * be handed to StateMachine.run and invoked later.
 */
package com.cysafen.cbp.sps.sdk

import android.app.Activity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints

internal class SoftPOSStartReadingCardAuthorize(private val receiver: EntryPoints) : (
    Callback,
    Long,
    CardReaderDisplayDelegate,
    Activity,
    Int?,
    Boolean,
    HashMap<String, String>,
    String?,
    KernelName?,
    CardType,
    String?
) -> Unit {
    /**
     * Forwards all eleven arguments unchanged and in the same order to receiver.authorize, so
     * their order must match the function type declared on the class.
     */
    override fun invoke(
        p1: Callback,
        p2: Long,
        p3: CardReaderDisplayDelegate,
        p4: Activity,
        p5: Int?,
        isOffline: Boolean,
        p7: HashMap<String, String>,
        p8: String?,
        p9: KernelName?,
        p10: CardType,
        p11: String?
    ) {
        receiver.authorize(
            p1,
            p2,
            p3,
            p4,
            p5,
            isOffline,
            p7,
            p8,
            p9,
            p10,
            p11
        )
    }
}

/*
 * Builds transaction metadata and starts a card read through the SoftPOS SDK, choosing the
 * pre-authorisation or regular read from one flag. Gratuity and external reference are written
 * into the caller's metadata map before the read starts. SDK results are relayed: failures go
 * straight to onFailure, and successes go to the caller's callback on the main thread.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.appcompat.app.AppCompatActivity
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The metadata map is changed in place, so the caller's map holds the added keys after this
 * returns.
 */
internal fun SoftPOSHelper.startReadingCardBlock(
    preAuthorisation: Boolean,
    gratuity: Long?,
    metadata: HashMap<String, String>,
    externalReference: String?,
    amount: Long,
    cardReaderDelegate: CardReaderDisplayDelegate,
    activity: AppCompatActivity,
    user: User,
    kernelName: KernelName?,
    cardType: CardType,
    spanWrapper: SpanWrapper,
    callback: Callback,
    onFailure: (Failure) -> Unit,
) {
    // Handle gratuity
    if (!preAuthorisation && gratuity != 0L && gratuity != null) {
        // Gratuity is stored twice, as the raw Long and as major units from DataManager. A
        // gratuity of 0 or null, or any pre-authorisation, adds neither key.
        metadata[Receipt.MetadataKeys.Gratuity.value] = gratuity.toString()
        metadata[Receipt.MetadataKeys.GratuityFloat.value] =
            DataManager.toMajorUnits(gratuity).toString()
    }

    // Handle external reference
    if (!externalReference.isNullOrEmpty()) {
        metadata[Receipt.MetadataKeys.ExternalReference.value] = externalReference
    }

    // Start reading card based on pre-authorization
    if (preAuthorisation) {
        // Both branches pass identical arguments and differ only in the SDK entry point.
        SoftPOS.startReadingCardForPreAuthorisation(
            amount,
            cardReaderDelegate,
            activity,
            user.id,
            user.token,
            metadata,
            object : Callback {
                override fun failure(failure: Failure) {
                    // Failures are forwarded on whatever thread the SDK reports them on, without
                    // switching to the main thread.
                    onFailure(failure)
                }

                override fun success(info: Any?) {
                    // Success is moved onto the main thread, so the callback can touch UI. The
                    // wrapped callback's failure method is never invoked here.
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            callback.success(info)
                        }
                    }
                }
            },
            kernelName,
            cardType,
            spanWrapper.spanId
        )
    } else {
        SoftPOS.startReadingCard(
            amount,
            cardReaderDelegate,
            activity,
            user.id,
            user.token,
            metadata,
            object : Callback {
                override fun failure(failure: Failure) {
                    onFailure(failure)
                }

                override fun success(info: Any?) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            callback.success(info)
                        }
                    }
                }
            },
            kernelName,
            cardType,
            spanWrapper.spanId
        )
    }
}

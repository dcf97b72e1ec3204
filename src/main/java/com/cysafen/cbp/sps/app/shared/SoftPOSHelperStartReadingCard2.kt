/*
 * Moves a card-reading start request onto the Default dispatcher and hands every argument,
 * unchanged and in the same order, to softPOSHelperStartReadingCard21, suspending the caller until
 * that call returns.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Callback
import androidx.appcompat.app.AppCompatActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.KernelName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The forwarded call's result becomes this function's result; amount and kernelName stay nullable
 * here, since nothing is checked before forwarding.
 */
suspend fun softPOSHelperStartReadingCard2(isPreAuthorisation: Boolean, amount: Long?, metadata: HashMap<String, String>, reference: String, timeout: Long, cardReaderDisplayDelegate: CardReaderDisplayDelegate, activity: AppCompatActivity, user: User, kernelName: KernelName?, cardType: CardType, span: SpanWrapper, softPOSCallback: Callback)
    = withContext(Dispatchers.Default) { softPOSHelperStartReadingCard21(isPreAuthorisation, amount, metadata, reference, timeout, cardReaderDisplayDelegate, activity, user, kernelName, cardType, span, softPOSCallback) }

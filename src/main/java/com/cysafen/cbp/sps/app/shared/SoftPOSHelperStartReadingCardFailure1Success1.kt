/*
 * Starts an SDK card read on the Main dispatcher, picking the pre-authorisation or the standard
 * entry point by a flag. Both branches pass identical arguments, taking id and token from the user
 * and the span's id.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Callback
import androidx.appcompat.app.AppCompatActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.KernelName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * amount is a non-null Long here, unlike softPOSHelperStartReadingCard2; isPreAuthorisation true
 * selects startReadingCardForPreAuthorisation, otherwise startReadingCard runs, and
 * softPOSCallback goes to either.
 */
suspend fun softPOSHelperStartReadingCardFailure1Success1(isPreAuthorisation: Boolean, amount: Long, cardReaderDisplayDelegate: CardReaderDisplayDelegate, activity: AppCompatActivity, user: User, metadata: HashMap<String, String>, softPOSCallback: Callback, kernelName: KernelName?, cardType: CardType, span: SpanWrapper)
    = withContext(Dispatchers.Main) { if (isPreAuthorisation) SoftPOS.startReadingCardForPreAuthorisation(amount, cardReaderDisplayDelegate, activity, user.id, user.token, metadata, softPOSCallback, kernelName, cardType, span.spanId) else SoftPOS.startReadingCard(amount, cardReaderDisplayDelegate, activity, user.id, user.token, metadata, softPOSCallback, kernelName, cardType, span.spanId) }

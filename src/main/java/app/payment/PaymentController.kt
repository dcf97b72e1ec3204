package app.payment

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import core.CurrencyProvider
import core.SdkLogger
import core.TerminalSettings

/**
 * The card-payment engine behind EntryPoints: readies the reader (AttestationRequired ->
 * ReadyToCharge) and runs the card commands. The card path itself (kernel through
 * sdk/card/CBManager) is joined with the kernel part; until then its commands answer
 * CardProcessingSDKNotReady.
 */
object PaymentController {

    val instance: PaymentController
        get() = this

    @Volatile
    private var processing = false

    @Volatile
    private var displayingPinpad = false

    fun isProcessingPayment(): Boolean = processing

    fun isDisplayingPinpad(): Boolean = displayingPinpad

    /** Readies the reader with the merchant's configuration: its currency and kernels. */
    fun prepareReader(callback: Callback, brand: String?) {
        val config = TerminalSettings.shared.configuration()
        if (config == null) {
            callback.failure(Failure(Failure.Error.CardProcessingSDKNotReady, "No merchant configuration"))
            return
        }
        CurrencyProvider.shared.reload()
        try {
            CurrencyProvider.shared.currency()
        } catch (e: IllegalStateException) {
            callback.failure(Failure(Failure.Error.CardProcessingSDKCurrencyNotFound, "No valid currency found"))
            return
        }
        StateMachine.setState(StateMachine.State.ReadyToCharge, brand)
        callback.success(null)
    }

    /** Closes the reader: back to AttestationRequired. */
    fun terminateReader(callback: Callback, debugTag: String?) {
        processing = false
        StateMachine.setState(StateMachine.State.AttestationRequired, debugTag)
        callback.success(null)
    }

    fun stopReading(callback: Callback, debugTag: String?) {
        processing = false
        callback.success(null)
    }

    fun authorize(
        callback: Callback, amount: Long, cardReaderDelegate: CardReaderDisplayDelegate, activity: Activity,
        timeout: Int?, forceOnlineIfTokenWithScaDisabled: Boolean, advice: HashMap<String, String>,
        transactionId: String?, preferredKernelName: KernelName?, forceAuthorizationType: CardType, walletId: String?
    ) = notReady(callback)

    fun refund(
        callback: Callback, transactionOutcome: TransactionOutcome, cardReaderDelegate: CardReaderDisplayDelegate,
        activity: Activity, timeout: Int?, merchantTransactionId: String?, advice: HashMap<String, String>,
        transactionId: String?, preferredKernelName: KernelName?, forceAuthorizationType: CardType
    ) = notReady(callback)

    fun cancelPreAuth(callback: Callback, transactionOutcome: TransactionOutcome, preAuthNumber: Int?, transactionId: String?) =
        notReady(callback)

    fun cancelTransaction(callback: Callback, transactionOutcome: TransactionOutcome, amount: Int?, transactionId: String?) =
        notReady(callback)

    fun completePreAuth(
        callback: Callback, transactionOutcome: TransactionOutcome, transactionAmount: Long, preAuthNumber: Int?,
        merchantTransactionId: String?
    ) = notReady(callback)

    private fun notReady(callback: Callback) =
        callback.failure(Failure(Failure.Error.CardProcessingSDKNotReady, "The card path is not joined to the kernel yet"))

    /** The backend asks for the acknowledgement of a transaction: handled with the card path. */
    fun onTransactionAckRequired(notification: com.cysafen.cbp.sps.sdk.notification.Notification) {
        SdkLogger.log("transaction acknowledgement requested", notification.data)
        notification.complete()
    }

    fun tryCancelPinpad(context: Context) {
        displayingPinpad = false
    }

    fun playPostPaymentSound() {
        ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_ACK, 200)
    }

    /** Obfuscated entries: key sum 3 refreshes the reader state on resume; key sum 11 plays the post-payment sound. */
    fun dispatch(args: Array<out Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        3 -> CurrencyProvider.shared.reload()
        11 -> playPostPaymentSound()
        else -> throw IllegalArgumentException("PaymentController.dispatch: unknown selector ${key1 + key2}")
    }
}

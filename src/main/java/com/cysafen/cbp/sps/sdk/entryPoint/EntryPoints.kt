package com.cysafen.cbp.sps.sdk.entryPoint

import android.app.Activity

import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.notification.MpaCreationReadyNotification
import com.cysafen.cbp.sps.sdk.notification.SetCvmRequestedNotification
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

import app.payment.StateBinding
import app.payment.KeyRefresher
import app.payment.MpayRegistrar
import app.payment.PaymentController
import app.payment.SdkResetController
import app.payment.Transaction2
import core.SdkBootstrap
import e.RemotePaymentManager
import e.ConfigUpdater
import app.payment.OnState
import app.payment.OnStates

import java.util.HashMap

object EntryPoints {
    /**
     * Associates a merchant to the SDK.
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param merchantId Merchant ID
     * @param merchantName Merchant name
     * @param debugTag Optional tag
     */
    @OnState(state = StateMachine.State.Registered)
    @Suppress("unused")
    fun associateMerchant(callback: Callback, merchantId: Int, merchantName: String?, debugTag: String?) {
        KeyRefresher.associateMerchant(callback, merchantId, debugTag ?: "")
    }

    /**
     * Starts the payment authorization flow
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param amount Amount
     * @param cardReaderDelegate Delegate for the card reader display
     * @param activity Current application activity context
     * @param timeout Optional timeout
     * @param forceOnlineIfTokenWithScaDisabled Flag that forces authorization online when payment token is SCA disabled
     * @param advice Advice data
     * @param transactionId Optional transaction ID
     * @param preferredKernelName Optional EMV kernel chosen by the merchant
     * @param forceAuthorizationType Authorization type to use
     * @param walletId Optional wallet id to use for this authorization only
     */
    @StateBinding(state = StateMachine.State.ReadyToCharge)
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun authorize(
        callback: Callback,
        amount: Long,
        cardReaderDelegate: CardReaderDisplayDelegate,
        activity: Activity,
        timeout: Int?,
        forceOnlineIfTokenWithScaDisabled: Boolean,
        advice: HashMap<String, String>,
        transactionId: String?,
        preferredKernelName: KernelName?,
        forceAuthorizationType: CardType,
        walletId : String?
    ) {
        // Arguments are positional, and transactionId and walletId are both String?, so swapping
        // them still compiles. amount is a Long here, while cancelTransaction takes an Int?:
        // 3,000,000,000 fits here but exceeds Int.MAX_VALUE (2,147,483,647) there.
        PaymentController.authorize(
            callback,
            amount,
            cardReaderDelegate,
            activity,
            timeout,
            forceOnlineIfTokenWithScaDisabled,
            advice,
            transactionId,
            preferredKernelName,
            forceAuthorizationType,
            walletId
        )
    }

    /**
     * Binds the SDK
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param debugTag Optional tag
     */
    @OnState(state = StateMachine.State.None)
    @Suppress("unused")
    fun bind(callback: Callback, debugTag: String?) {
        // bind and resetSDK are the only calls declared for the None state.
        SdkBootstrap.bind(callback, debugTag)
    }

    /**
     * Cancels a pre-authorised payment
     *
     * @param callback SDK's caller delegate to reply
     * @param transactionOutcome Outcome of the transaction to cancel
     * @param preAuthNumber Optional pre auth number
     * @param transactionId Optional transaction ID
     */
    @OnState(state = StateMachine.State.ReadyToCharge)
    @StateBinding(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun cancelPreAuth(
        callback: Callback,
        transactionOutcome: TransactionOutcome,
        preAuthNumber: Int?,
        transactionId: String?
    ) {
        // Declared both to require and to end in ReadyToCharge, as are authorize, completePreAuth
        // and refund.
        PaymentController.cancelPreAuth(callback, transactionOutcome, preAuthNumber, transactionId)
    }

    /**
     * Cancels an ongoing remote payment request
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param requestId Request ID
     */
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun cancelRemotePayment(callback: Callback, requestId: String) {
        // requestId is non-null here, unlike the optional requestId taken by initRemotePayment.
        RemotePaymentManager.cancelRemotePayment(callback, requestId)
    }

    /**
     * Cancels a transaction
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param transactionOutcome Outcome of the transaction to cancel
     * @param amount Optional amount
     * @param transactionId Optional transaction ID
     */
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun cancelTransaction(
        callback: Callback,
        transactionOutcome: TransactionOutcome,
        amount: Int?,
        transactionId: String?
    ) {
        // amount is Int? here, unlike the Long amounts of authorize and completePreAuth, so values
        // above 2,147,483,647 cannot be passed to this call.
        PaymentController.cancelTransaction(callback, transactionOutcome, amount, transactionId)
    }

    /**
     * Checks whether the merchant device is eligible
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param attestation Attestation key
     * @param enactmentId Enactment ID
     */
    @StateBinding(state = StateMachine.State.Bound)
    @OnState(state = StateMachine.State.Bound)
    @Suppress("unused")
    fun checkEligibility(callback: Callback, attestation: String, enactmentId: String?) {
        // Declared to start and end in Bound.
        Transaction2.checkEligibility(callback, attestation, enactmentId)
    }

    /**
     * Completes a pre-authorised payment
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param transactionOutcome Outcome of the pre-authorisation
     * @param transactionAmount The amount to be charged
     * @param preAuthNumber Optional pre auth number
     * @param merchantTransactionId Optional merchant transaction ID
     */
    @StateBinding(state = StateMachine.State.ReadyToCharge)
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun completePreAuth(
        callback: Callback,
        transactionOutcome: TransactionOutcome,
        transactionAmount: Long,
        preAuthNumber: Int?,
        merchantTransactionId: String?
    ) {
        // transactionAmount is a Long, matching authorize rather than the Int? of
        // cancelTransaction.
        PaymentController.completePreAuth(callback, transactionOutcome, transactionAmount, preAuthNumber, merchantTransactionId)
    }

    /**
     * Initialises a refund remote payment request
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param transactionOutcome Outcome of the transaction to refund
     * @param timeout Optional timeout
     * @param advice Advice data, empty by default
     * @param transactionId Optional transaction ID
     */
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun initRefundRemotePayment(
        callback: Callback,
        transactionOutcome: TransactionOutcome,
        timeout: Int?,
        advice: HashMap<String, String> = HashMap(),
        transactionId: String?
    ) {
        // advice has a default but transactionId after it does not, so a Kotlin caller can leave
        // out advice only by naming transactionId. There is no @JvmOverloads, so Java callers
        // always pass advice. The default builds a new empty HashMap on each call, so calls never
        // share it.
        RemotePaymentManager.initRefundRemotePayment(callback, transactionOutcome, timeout, advice, transactionId)
    }

    /**
     * Initialises a remote payment request
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param amount Amount
     * @param timeout Optional timeout
     * @param advice Advice data, empty by default
     * @param requestId Optional request ID
     */
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun initRemotePayment(
        callback: Callback,
        amount: Long,
        timeout: Int?,
        advice: HashMap<String, String> = HashMap(),
        requestId: String?
    ) {
        // As in initRefundRemotePayment, leaving out advice from Kotlin means passing requestId by
        // name.
        RemotePaymentManager.initRemotePayment(callback, amount, timeout, advice, requestId)
    }

    /**
     * Initialises the SDK
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param remoteLogLevel Optional log level
     */
    @StateBinding(state = StateMachine.State.Bound)
    @OnState(state = StateMachine.State.Eligible)
    @Suppress("unused")
    fun initSDK(callback: Callback, remoteLogLevel: String?) {
        // Declared for Eligible, and declared to end in Bound.
        MpayRegistrar.initSDK(callback, remoteLogLevel)
    }

    /**
     * Gets the reader ready for payment operations
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param brand Optional network type
     */
    @OnStates(
        states = [StateMachine.State.AttestationRequired, StateMachine.State.ReadyToCharge]
    )
    /**
     * Declared for either of two states, not just ReadyToCharge as the payment calls are;
     * terminateReader and updateConfig use the same pair.
     */
    @Suppress("unused")
    fun prepareReader(callback: Callback, brand: String?) {
        PaymentController.prepareReader(callback, brand)
    }

    /**
     * Provide an MPA that is ready to be registered by sdk
     *
     * @param callback SDK's caller delegate to the SDK.
     */
    @OnState(state = StateMachine.State.Registered)
    @Suppress("unused")
    fun provideMPARegistered(callback: Callback) {
        // Declared for Registered; the WithoutCvm variant below is declared for
        // RegisteredWithoutCvm instead.
        MpayRegistrar.provideMPARegistered(callback)
    }

    /**
     * Provide an MPA that is ready to be registered by sdk but needs Wallet CVM after that
     *
     * @param callback SDK's caller delegate to the SDK.
     */
    @OnState(state = StateMachine.State.RegisteredWithoutCvm)
    @Suppress("unused")
    fun provideMPARegisteredWithoutCvm(callback: Callback) {
        MpayRegistrar.provideMPARegisteredWithoutCvm(callback)
    }

    /**
     * Refreshes the keys
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param debugTag Optional tag
     */
    @OnStates(
        states = [StateMachine.State.Configured, StateMachine.State.AttestationRequired, StateMachine.State.ReadyToCharge]
    )
    /**
     * The only call that also lists Configured among its accepted states.
     */
    @Suppress("unused")
    fun refreshKeys(callback: Callback, debugTag: String?) {
        KeyRefresher.refreshKeys(callback, debugTag ?: "")
    }

    /**
     * Refunds a payment amount or a part of it
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param transactionOutcome Outcome of the transaction to refund
     * @param cardReaderDelegate Delegate for the card reader display
     * @param activity Current application activity context
     * @param timeout Optional timeout
     * @param merchantTransactionId Optional merchant transaction ID
     * @param advice Advice data
     * @param transactionId Optional transaction ID
     * @param preferredKernelName Optional EMV kernel chosen by the merchant
     * @param forceAuthorizationType Authorization type to use
     */
    @StateBinding(state = StateMachine.State.ReadyToCharge)
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun refund(
        callback: Callback,
        transactionOutcome: TransactionOutcome,
        cardReaderDelegate: CardReaderDisplayDelegate,
        activity: Activity,
        timeout: Int?,
        merchantTransactionId: String?,
        advice: HashMap<String, String>,
        transactionId: String?,
        preferredKernelName: KernelName?,
        forceAuthorizationType: CardType
    ) {
        // merchantTransactionId and transactionId are both String? and passed by position, so
        // swapping them at either call site still compiles.
        PaymentController.refund(callback, transactionOutcome, cardReaderDelegate, activity, timeout, merchantTransactionId, advice, transactionId, preferredKernelName, forceAuthorizationType)
    }

    /**
     * Completes MPA registration
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param message Notification, expected to be a MpaCreationReadyNotification
     */
    @OnState(state = StateMachine.State.SignedUp)
    @Suppress("unused")
    fun register(callback: Callback, message: Any) {
        // The unchecked cast throws ClassCastException for any other notification type, and
        // SdkLifecycle is then never called. The parameter is non-null Any, so a Kotlin caller
        // cannot pass null here.
        MpayRegistrar.register(callback, message as MpaCreationReadyNotification)
    }

    /**
     * Resets the SDK
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param debugTag Optional tag
     */
    @OnState(state = StateMachine.State.None)
    @Suppress("unused")
    fun resetSDK(callback: Callback, debugTag: String?) {
        SdkResetController.reset(callback, debugTag)
    }

    /**
     * Sends a remote payment request
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param requestId Request ID
     * @param recipient Optional recipient
     * @param transactionId Optional transaction ID
     * @param debugTag Optional tag
     */
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun sendRemotePayment(
        callback: Callback,
        requestId: String,
        recipient: String?,
        transactionId: String?,
        debugTag: String?
    ) {
        // requestId is required, while recipient, transactionId and debugTag may be null.
        RemotePaymentManager.sendRemotePayment(callback, requestId, recipient, transactionId, debugTag)
    }

    /**
     * Sets the wallet CVM
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param expectedCvm Notification, expected to be a SetCvmRequestedNotification
     */
    @OnState(state = StateMachine.State.RegisteredWithoutCvm)
    @Suppress("unused")
    fun setWalletCvm(callback: Callback, expectedCvm: Any) {
        // The unchecked cast throws ClassCastException unless expectedCvm is a
        // SetCvmRequestedNotification, and setCvm is then never reached. This call shares the
        // RegisteredWithoutCvm state with provideMPARegisteredWithoutCvm.
        MpayRegistrar.setWalletCvm(callback, expectedCvm as SetCvmRequestedNotification)
    }

    /**
     * Signs up the MPA
     *
     * @param callback SDK's caller delegate to the SDK.
     */
    @OnState(state = StateMachine.State.Secured)
    @Suppress("unused")
    fun signUp(callback: Callback) {
        // Declared for Secured, while register is declared for SignedUp.
        MpayRegistrar.signUp(callback)
    }

    /**
     * Starts a remote payment request
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param requestId Request ID
     * @param debugTag Optional tag
     */
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun startRemotePayment(callback: Callback, requestId: String, debugTag: String?) {
        RemotePaymentManager.startRemotePayment(callback, requestId, debugTag)
    }

    /**
     * Stops the ongoing reading
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param debugTag Optional tag
     */
    @OnState(state = StateMachine.State.ReadyToCharge)
    @Suppress("unused")
    fun stopReading(callback: Callback, debugTag: String?) {
        PaymentController.stopReading(callback, debugTag)
    }

    /**
     * Terminates the reader
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param debugTag Optional tag
     */
    @OnStates(
        states = [StateMachine.State.AttestationRequired, StateMachine.State.ReadyToCharge]
    )
    @Suppress("unused")
    fun terminateReader(callback: Callback, debugTag: String?) {
        PaymentController.terminateReader(callback, debugTag)
    }

    /**
     * Updates the configuration
     *
     * @param callback SDK's caller delegate to the SDK.
     * @param timeout Optional timeout
     * @param debugTag Optional tag
     */
    @OnStates(
        states = [StateMachine.State.AttestationRequired, StateMachine.State.ReadyToCharge]
    )
    @Suppress("unused")
    fun updateConfig(callback: Callback, timeout: Int?, debugTag: String?) {
        ConfigUpdater.update(callback, timeout, debugTag)
    }
}

/*
 * Runs one point-of-sale transaction for its host POSActivity. After the view is created it checks
 * the request, loads the stored user and merchant, binds SoftPOS and requests attestation. It then
 * turns any original transaction into a receipt and hands off to a payment screen, authentication,
 * a pre-auth completion or a direct cancel. The flags timedOut, paymentPending, resumePending and
 * resumed coordinate these steps when the fragment or activity is not ready yet, together with
 * delayed tasks and onResume. A 15 second timer opened in setupViews reports a reader timeout
 * unless a payment starts or an error is shown first. Every failure is kept in errors, which the
 * cancel button records on the transaction span and passes to close().
 */
package com.cysafen.cbp.sps.app.mobile.home.pos

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.POSActivity
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.FailureParser.FailureHolder
import com.cysafen.cbp.sps.app.helpers.FailureParser.ParsedFailure
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.ActionAuthenticationType
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.model.user.config.TipsConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.PaymentMethod
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.google.gson.Gson
import java.util.HashMap
import kotlin.jvm.JvmStatic
import ui.Logger2
import ui.ResultCallback3 as AppResultCallback
import ui.FeatureFlags
import ui.PaymentNavigator
import com.cysafen.cbp.sps.app.databinding.PosBinding
import com.cysafen.cbp.sps.sdk.common.Callback
import ui.ResultNavigator

/**
 * Built through create() with no arguments. Every decision reads the hosting POSActivity: its
 * transactionType, originalTransactionId, amount, tip, payment method, token and ids. The flow
 * ends through that activity's close(), with receipts or a parsed failure.
 */
class POSFragment : Fragment(R.layout.fragment_pos) {

    private val viewBinding by viewBinding(PosBinding::bind)
    /**
     * Set only by onReaderTimeout and never cleared, so after a timeout both
     * startPaymentWithActivity and startPayment return without doing anything.
     */
    private var timedOut = false
    /**
     * Set just before a payment starts, so the next onPause skips SoftPOSHelper.onSuspend one
     * time. onPause clears it, so every later pause suspends again.
     */
    private var paymentPending = false
    /**
     * Marks that resume() was wanted while the fragment was not ready. setupViews and onResume
     * consume it by clearing it and calling resume().
     */
    private var resumePending = false
    /**
     * Wall-clock milliseconds at which the timeout window opened, or null when no timer runs.
     * clearTimer nulls it, and checkTimeout exits on its next tick when it finds null.
     */
    private var timerStart: Long? = null
    /**
     * Set by resume(), so the two-second fallback scheduled in onViewCreated does not call
     * resume() a second time.
     */
    private var resumed = false

    /**
     * Every failure passed to showErrorMessage, in arrival order and with duplicates kept, paired
     * with the message shown for it, or null. The cancel button serialises it for tracing and
     * hands a copy to close().
     */
    var errors: MutableList<Pair<FailureHolder, String?>> = mutableListOf()

    // Current activity as T, or null when it is missing, of another type or finished
    private inline fun <reified T : FragmentActivity> aliveActivity(): T? = try {
        // checkNotNull throws for a missing or mismatched activity. The catch turns that, and any
        // throw from isActivityDead, into null.
        checkNotNull(activity as? T).takeUnless { isActivityDead(it) }
    } catch (e: Throwable) {
        null
    }

    /**
     * Cancels the receipt's transaction through SoftPOSHelper for the current user. On success
     * DataManager.terminateCancellation finishes it, and the activity closes with the second
     * element of the pair it returns. On failure the parsed message is shown and recorded. It is
     * reached only from navigateToPayment, for a Cancel in SSO-only mode.
     */
    private fun cancelPurchase(receipt: Receipt) {
        SoftPOSHelper.cancelTransaction(receipt, DataManager.currentUser, object: Callback {
            override fun success(info: Any?) {
                val outcome = info as TransactionOutcome
                aliveActivity<POSActivity>()?.let { act ->
                    DataManager.terminateCancellation(outcome, receipt, act) { receipts ->
                        act.close(receipts?.second)
                    }
                }
            }

            override fun failure(failure: Failure) {
                Logger2.log("Failed cancel: $failure")
                showErrorMessage(FailureHolder(failure), FailureParser.fromFailure(failure).finalMessage)
            }
        })
    }

    /**
     * True only when the fragment is usable and a live POSActivity hosts it. Resuming, starting a
     * payment and each timer tick all check it.
     */
    private val isReady: Boolean
        get() = isFragmentUsable() && hasValidActivity

    /**
     * A null from aliveActivity compares unequal to true, so a missing host yields false.
     */
    private val hasValidActivity: Boolean
        get() = aliveActivity<POSActivity>()?.let { act -> !isActivityDead(act) } == true

    /**
     * Falls back to Purchase when there is no live POSActivity or its transactionType is null. In
     * that case all four flags below are false.
     */
    private val transactionType: POSActivity.TransactionType
        get() = aliveActivity<POSActivity>()?.transactionType ?: POSActivity.TransactionType.Purchase

    private val isCancel: Boolean
        get() = transactionType == POSActivity.TransactionType.Cancel
    private val isPreAuth: Boolean
        get() = transactionType == POSActivity.TransactionType.PreAuth
    private val isWithdraw: Boolean
        get() = transactionType == POSActivity.TransactionType.Withdraw
    private val isRefund: Boolean
        get() = transactionType == POSActivity.TransactionType.Refund

    /**
     * Resolves the text through the enclosing CommonActivity. When none is found the message is
     * null, the error is still recorded, and an empty error text is shown.
     */
    private fun showErrorResource(failureHolder: FailureHolder, errorResId: Int) {
        val message = findCommonActivity()?.resources?.getString(errorResId)
        showErrorMessage(failureHolder, message)
    }

    private fun showErrorMessage(failureHolder: FailureHolder, message: String?) {
        // Stopping the timer first keeps a later tick from also reporting a reader timeout on top
        // of this error.
        clearTimer()
        // The failure is recorded before the usability check, so close() and the cancel button
        // still see it even when nothing can be displayed.
        errors.add(failureHolder to message)
        if (!isFragmentUsable()) return
        // Posted to the UI thread because this runs from SDK and DataManager callbacks.
        activity?.runOnUiThread { displayErrorOnUi(message) }
    }

    /**
     * Replaces the loader with the error text and reveals the cancel button. A null message shows
     * as empty text.
     */
    private fun displayErrorOnUi(s: String?) {
        viewBinding.posLoader.visibility = View.GONE
        (viewBinding.posLoader.drawable as? Animatable)?.stop()
        viewBinding.posErrorText.text = s ?: ""
        viewBinding.posErrorText.isVisible = true
        viewBinding.posCancelButton.visibility = View.VISIBLE
    }

    /**
     * Checks the request before any payment work. Refund, Cancel and Withdraw need an original
     * transaction id. After SoftPOS binding the stored user and merchant are loaded and, in
     * SSO-only mode, compared with the token and ids from the intent. Passing requests end in
     * resume(), now or later. Failing ones close the activity with an intent-context failure, or
     * show an error when the stored token is missing.
     */
    private fun validateTransaction() {
        val activity = aliveActivity<POSActivity>()
            ?: return

        // Resumes now if ready, otherwise retries once after a short delay
        fun completeAnyways() {
            if (isReady) {
                resume()
                return
            }
            // If the fragment is still not ready after one second, the work is left to
            // resumePending, which setupViews or onResume pick up.
            scheduleDispatchTask("POSFragment_Bind", 1000L) {
                if (isReady) {
                    resume()
                } else {
                    resumePending = true
                }
            }
        }

        // Example: a Refund with a null originalTransactionId closes at once with
        // IntentParameterMissing and the message "Refund should have an original transaction".
        if ((isRefund || isCancel || isWithdraw) && activity.originalTransactionId == null) {
            activity.close(
                null,
                false,
                FailureParser.fromAppFailure(
                    AppFailure(
                        error = AppFailure.AppError.IntentParameterMissing,
                        message = "${transactionType.name} should have an original transaction"
                    ),
                    context = FailureParser.FailureContext.Intent,
                )
            )
        } else {
            runAfterSoftPosInit {
                DataManager.loadUserAndMerchant(object : AppResultCallback<Pair<User?, Merchant?>> {
                    override fun success(info: Pair<User?, Merchant?>?) {
                        // With no signed-in user and isAfterConfigured() false, stored state is
                        // wiped by resetAndClose before the activity closes.
                        if (DataManager.currentUser == null && !SoftPOSHelper.isAfterConfigured()) {
                            resetAndClose(
                                activity,
                                FailureParser.fromAppFailure(
                                    AppFailure(AppFailure.AppError.IntentInvalidUser, "No user connected, app is not init"),
                                    FailureParser.FailureContext.Intent,
                                )
                            )
                            return
                        }
                        if (FeatureFlags.IS_SSO_ONLY) {
                            // Stops without closing if the activity died while the load ran.
                            if (!hasValidActivity) return
                            val userId = activity.userId
                            val merchantId = activity.merchantId
                            val token = activity.userToken
                            val loadedMerchantId = info?.second?.id
                            val loadedUserId = info?.first?.id
                            // A token without a loaded user creates and logs in a user from the
                            // intent, using -1 when no user id was given. Its completion callback
                            // is empty.
                            if (info?.first == null && token != null) {
                                val user = User.create(userId ?: -1, token)
                                DataManager.terminateLogin(user, null) {}
                            }
                            // A missing token closes the flow even when a user was loaded.
                            if (token == null) {
                                activity.close(
                                    null,
                                    false,
                                    FailureParser.fromAppFailure(
                                        AppFailure(AppFailure.AppError.IntentParameterMissing, "No token provided"),
                                        FailureParser.FailureContext.Intent,
                                    )
                                )
                                return
                            }
                            // Ids are compared only when both are known and positive. Example:
                            // intent userId 7 against loaded id 7 passes, 7 against 9 closes with
                            // IntentInvalidUser, and 0 or null on either side skips the check.
                            if (userId != null && userId > 0 && loadedUserId != null && loadedUserId > 0
                                && loadedUserId != userId
                            ) {
                                activity.close(
                                    null,
                                    false,
                                    FailureParser.fromAppFailure(
                                        AppFailure(
                                            AppFailure.AppError.IntentInvalidUser,
                                            "Invalid user id provided, not matching $loadedUserId"
                                        ),
                                        FailureParser.FailureContext.Intent,
                                    )
                                )
                                return
                            }
                            // Same rule for merchants: merchantId 3 against loaded id 5 closes
                            // with IntentInvalidMerchant, while a null or non-positive id on
                            // either side passes.
                            if (merchantId != null && merchantId > 0 && loadedMerchantId != null && loadedMerchantId > 0
                                && merchantId != loadedMerchantId
                            ) {
                                activity.close(
                                    null,
                                    false,
                                    FailureParser.fromAppFailure(
                                        AppFailure(
                                            AppFailure.AppError.IntentInvalidMerchant,
                                            "Invalid merchant id provided, not matching $loadedMerchantId"
                                        ),
                                        FailureParser.FailureContext.Intent,
                                    )
                                )
                                return
                            }
                            // A loaded user has the intent token stored before resuming. Otherwise
                            // completeAnyways runs right away, without waiting on terminateLogin's
                            // callback above.
                            if (info?.first != null) {
                                DataManager.updateToken(token) { completeAnyways() }
                            } else {
                                completeAnyways()
                            }
                        } else {
                            // Outside SSO-only mode the stored user's token is required. Without
                            // it an error is shown instead of closing, and the timer stops through
                            // showErrorMessage.
                            val token = info?.first?.token
                            if (token == null) {
                                showErrorResource(
                                    FailureHolder(AppFailure(AppFailure.AppError.UserNotFound, "No token")),
                                    R.string.posFragment_error_notInit
                                )
                                return
                            }
                            // Resumes now, or leaves it to resumePending for setupViews or
                            // onResume.
                            if (isReady) {
                                resume()
                            } else {
                                resumePending = true
                            }
                        }
                    }

                    // If the load fails in SSO-only mode and the intent carries a token, the
                    // intent user is logged in and the flow continues. Otherwise stored state is
                    // reset and the activity closes with IntentInvalidUser.
                    override fun onFailure(failure: AppFailure) {
                        if (FeatureFlags.IS_SSO_ONLY && activity.userToken != null) {
                            val user = User.create(activity.userId ?: -1, activity.userToken!!)
                            DataManager.terminateLogin(user, null) {}
                            completeAnyways()
                        } else {
                            resetAndClose(
                                activity,
                                FailureParser.fromAppFailure(
                                    AppFailure(
                                        AppFailure.AppError.IntentInvalidUser,
                                        "Can't load saved user. database access failed"
                                    ),
                                    FailureParser.FailureContext.Intent,
                                )
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * Runs once a live host activity exists. It wires the cancel button, starts validation, and
     * shows the side panel only in tablet landscape. It then animates the loader, honours a
     * pending resume and opens the timeout window.
     */
    private fun setupViews() {
        viewBinding.posCancelButton.setSafeOnClickListener {
            if (errors.size > 0) {
                // Before closing, the errors are attached as JSON to the transaction span popped
                // here. Each entry pairs the error name and a combined message with the shown
                // text. The combined message appends the raw app message and the SDK base message
                // in parentheses when present, e.g. "Timeout" with base message "E1" becomes
                // "Timeout (E1)".
                DataManager.popSpan(TracingFunction.TRANSACTION, false)?.let { tx ->
                    val errorsString = Gson().toJson(errors.map { (h, shown) -> h.errorName to (h.message + (h.appFailure?.rawMessage?.let { " ($it)" } ?: "") + (h.failure?.baseMessage?.let { " ($it)" } ?: "")) to shown })
                    tx.setStringAttribute("errorShown", errorsString)
                }
            }
            // Closes with null receipts and a snapshot of errors, which is an empty list when
            // nothing failed.
            aliveActivity<POSActivity>()?.let { act ->
                act.close(null, failures = errors.toList())
            }
        }
        validateTransaction()

        viewBinding.posRightFragment.setup(null)
        viewBinding.posRightFragment.isVisible = aliveActivity<CommonActivity>()?.isTabletLandscape() == true
        viewBinding.posLoader.drawable.startAnimatedDrawable(this)

        // A resume requested before the views were set up runs now.
        if (resumePending) {
            resumePending = false
            resume()
        }

        // The null check keeps a second setupViews call from restarting a timer that is already
        // running.
        if (timerStart == null) {
            timerStart = System.currentTimeMillis()
            checkTimeout()
        }
    }

    /**
     * Opens authentication for the receipt: CANCEL for a Cancel, REFUND for any other type.
     * navigateToPayment reaches this only for Refund or Cancel, because Withdraw returns earlier.
     * It returns without navigating when the activity or its transactionType is missing.
     */
    private fun navigateToAuthentication(receipt: Receipt) {
        val activity = aliveActivity<POSActivity>()
            ?: return

        activity.transactionType ?: return

        val actionAuthenticationType = if (isCancel) {
            ActionAuthenticationType.CANCEL
        } else {
            ActionAuthenticationType.REFUND
        }

        navigateSafely(
            PaymentNavigator.authenticationDirections(
                receipt = receipt,
                actionAuthenticationType = actionAuthenticationType,
            )
        )
    }

    /**
     * Refreshes the SoftPOS context and runs function once bindIfNeeded answers, whether binding
     * succeeded or failed. If no CommonActivity is found, function never runs.
     */
    private fun runAfterSoftPosInit(function: () -> Unit) {
        findCommonActivity()?.let {
            SoftPOSHelper.updateContext(it)
            SoftPOSHelper.bindIfNeeded(it, object : Callback {
                override fun success(info: Any?) {
                    function()
                }

                override fun failure(failure: Failure) {
                    function()
                }
            }, null)
        }
    }

    /**
     * Completes a pre-authorisation for amount converted to minor units. On success the completion
     * is recorded and the result screen opens on the UI thread with isMitCompleted set.
     * navigateToPayment passes DataManager.tipAmount, which startPayment filled with the requested
     * amount.
     */
    private fun startWithdraw(receipt: Receipt, amount: Double) {
        SoftPOSHelper.completePreAuth(receipt, DataManager.toMinorUnits(amount), DataManager.currentUser, object : Callback {
            override fun success(info: Any?) {
                val outcome = info as TransactionOutcome
                aliveActivity<POSActivity>()?.let { act ->
                    DataManager.terminatePreAuthComplete(outcome, act) {
                        val transactionInfo = DataManager.createTransactionInfo(act, outcome)
                        act.runOnUiThread {
                            navigateSafely(ResultNavigator.resultDirections(transactionInfo = transactionInfo, isMitCompleted = true))
                        }
                    }
                }
            }

            override fun failure(failure: Failure) {
                Logger2.log("Failed withdraw: $failure")
                showErrorMessage(FailureHolder(failure), FailureParser.fromFailure(failure).finalMessage)
            }
        })
    }

    private fun onReaderTimeout() {
        // The guard lets the timeout error appear at most once, and the flag it sets also blocks
        // any later payment start.
        if (!timedOut) {
            timedOut = true
            showErrorResource(FailureHolder(Failure(Failure.Error.ReaderTimeout, "Reader timeout")), R.string.posFragment_error_timeout)
        }
    }

    private fun clearTimer() {
        timerStart = null
    }

    /**
     * Polls once a second while a window is open and the fragment is ready. Nothing reopens the
     * loop from here once a tick returns early.
     */
    private fun checkTimeout() {
        val start = timerStart ?: return
        // If the fragment is not ready, we stop the timer.
        if (!isReady) return
        // Example: a window opened at t ticks at about t+1000, t+2000 and so on. The first tick at
        // or after t+15000 clears the timer and reports the timeout.
        if (System.currentTimeMillis() >= start + TIMEOUT_MS) {
            clearTimer()
            onReaderTimeout()
        } else {
            scheduleDispatchTask("POS timeout", 1000L) {
                this.checkTimeout()
            }
        }
    }

    /**
     * Collects tip, metadata and payment method from the activity and validates them before
     * startPayment. previousId is the receipt id, and only when an original transaction was
     * requested and its receipt loaded.
     */
    private fun startPaymentWithActivity(posActivity: POSActivity, amount: Double?, receipt: Receipt?) {
        if (timedOut || !isReady) return

        val tip = posActivity.tip
        val metadata = posActivity.parameters
        val previousId = if (posActivity.originalTransactionId != null && receipt != null) {
            receipt.id?.toString()
        } else null

        // A missing amount, or in test mode a missing return URL, shows an error and stops.
        if (amount == null) {
            showErrorResource(FailureHolder(AppFailure(AppFailure.AppError.IntentParameterMissing, "No amount")), R.string.posFragment_error_noAmount)
            return
        } else if (DataManager.testMode && posActivity.returnUrl == null) {
            showErrorResource(FailureHolder(AppFailure(AppFailure.AppError.IntentParameterMissing, "No return url")), R.string.posFragment_error_noReturnUrl)
            return
        }

        val availableMethods = SoftPOSHelper.getPaymentMethods()
        // With no method requested, the single available method is used, or null when there are
        // zero or several; null later selects the default directions. A requested method must be
        // among the available ones, otherwise an unavailable-method error is shown.
        val method = when (val selected = posActivity.paymentMethod) {
            null -> availableMethods.firstOrNull().takeIf { availableMethods.size == 1 }
            else -> selected.takeIf { it in availableMethods } ?: run {
                showErrorResource(
                    failureHolder = FailureHolder(
                        AppFailure(AppFailure.AppError.MissingPaymentMethods, "Invalid payment method"),
                    ),
                    errorResId = R.string.posFragment_error_unavailableMethod,
                )

                return
            }
        }

        startPayment(method, amount, tip, metadata, previousId, receipt)
    }

    /**
     * Stops the timer and loader and stores amount, metadata and tip in DataManager for the next
     * screens. It then navigates, binding SoftPOS first unless in SSO-only mode, where navigation
     * happens directly.
     */
    private fun startPayment(
        method: PaymentMethod?,
        amount: Double,
        tip: Double?,
        metadata: HashMap<String, String>?,
        previousId: String?,
        receipt: Receipt?,
    ) {
        if (timedOut || !isReady) {
            return
        }

        clearTimer()
        viewBinding.posLoader.visibility = View.GONE
        (viewBinding.posLoader.drawable as? Animatable)?.stop()

        // The requested amount goes into tipAmount, and startWithdraw reads it back from there.
        DataManager.tipAmount = amount
        DataManager.receiptMetadata = metadata
        // A tip from the activity replaces tipsConfig. Without one the existing config is left as
        // it is.
        if (tip != null) {
            DataManager.tipsConfig = TipsConfig(tip, false, true)
        }

        if (FeatureFlags.IS_SSO_ONLY) {
            navigateToPayment(method, previousId, receipt)
        } else {
            SoftPOSHelper.bindIfNeeded(requireActivity(), object : Callback {
                override fun success(info: Any?) {
                    navigateToPayment(method, previousId, receipt)
                }

                override fun failure(failure: Failure) {
                    showErrorResource(FailureHolder(failure), R.string.posFragment_error_notInit)
                }
            }, null)
        }
    }

    /**
     * Routes the payment. Withdraw completes the pre-auth directly, and outside SSO-only mode
     * Refund and Cancel go to authentication. In SSO-only mode Cancel is cancelled directly, and
     * everything else, including an SSO Refund, follows the directions.
     */
    private fun navigateToPayment(method: PaymentMethod?, previousId: String?, receipt: Receipt?) {
        val activity = aliveActivity<POSActivity>() ?: return

        val directions = if (method != null) {
            // previousId comes from a receipt id and is parsed back with toInt(). A null direction
            // from the method is reported as an unavailable method.
            method.posDirection(previousId?.toInt(), isPreAuth) ?: run {
                showErrorResource(
                    failureHolder = FailureHolder(
                        AppFailure(AppFailure.AppError.MissingPaymentMethods, "Invalid payment method"),
                    ),
                    errorResId = R.string.posFragment_error_unavailableMethod,
                )

                return
            }
        } else PaymentNavigator.defaultDirections()

        // Refund, Cancel and Withdraw need the loaded receipt; without it the activity closes with
        // InvalidReceipt.
        if (isRefund || isCancel || isWithdraw) {
            if (receipt == null) {
                activity.close(
                    null,
                    false,
                    FailureParser.fromAppFailure(
                        AppFailure(
                            error = AppFailure.AppError.InvalidReceipt,
                            message = "Unable to load previous transaction"
                        ),
                        context = FailureParser.FailureContext.Intent,
                    ),
                )
                return
            } else {
                if (isWithdraw) {
                    startWithdraw(receipt, DataManager.tipAmount ?: 0.0)
                    return
                } else if (!FeatureFlags.IS_SSO_ONLY) {
                    navigateToAuthentication(receipt)
                    return
                } else if (isCancel) {
                    cancelPurchase(receipt)
                    return
                }
            }
        }
        navigateSafely(directions)
    }

    /**
     * Purchase and PreAuth go straight to prepareToShowPayment with the activity amount and no
     * receipt. The other types resolve the original transaction into a receipt and use the
     * receipt's amount. The activity closes when the receipt cannot be found or the lookup fails.
     */
    private fun loadOriginalTransaction(activity: POSActivity) {
        val originalTransactionId = activity.originalTransactionId
        if (!isRefund && !isCancel && !isWithdraw) {
            prepareToShowPayment(activity, activity.amount, null)
        } else {
            // We attempt to parse it as an Int
            val id: Int? = originalTransactionId?.let {
                try {
                    Integer.parseInt(it)
                } catch (e: Exception) {
                    null
                }
            }
            // A numeric id such as "42" is looked up as a local receipt id. Anything else, such as
            // "tx-9", is treated as the SDK transaction's uuid.
            if (id != null) {
                // We load it as an id and assume there may be failures.
                DataManager.loadReceiptFromServer(id, object : AppResultCallback<Receipt> {
                    override fun success(receipt: Receipt?) {
                        if (receipt == null) {
                            activity.close(
                                null,
                                false,
                                FailureParser.fromAppFailure(
                                    AppFailure(
                                        error = AppFailure.AppError.InvalidReceipt,
                                        message = "Unable to load previous transaction",
                                    ),
                                    context = FailureParser.FailureContext.Intent,
                                )
                            )
                            return
                        }
                        // prepareToShowPayment starts view changes and navigation, so it is posted
                        // to the UI thread.
                        activity.runOnUiThread {
                            // We show the amount
                            prepareToShowPayment(activity, receipt.amount, receipt)
                        }
                    }

                    override fun onFailure(failure: AppFailure) {
                        activity.close(null, false, FailureParser.fromAppFailure(failure, FailureParser.FailureContext.Intent))
                    }
                })
            } else {
                // Reached when the id is not numeric; a null id closes here because the uuid
                // lookup needs a value.
                if (originalTransactionId == null) {
                    activity.close(
                        null,
                        false,
                        FailureParser.fromAppFailure(
                            AppFailure(
                                error = AppFailure.AppError.IntentParameterMissing,
                                message = "Original transaction id error",
                            ),
                            context = FailureParser.FailureContext.Intent,
                        ),
                    )
                    return
                }
                // We assume, on the contrary that the SDK transaction's uuid was sent.
                val user = DataManager.currentUser ?: return activity.close(null, false, FailureParser.fromAppFailure(AppFailure(AppFailure.AppError.DatabaseNoUser), FailureParser.FailureContext.Intent))
                // The uuid lookup uses the signed-in user and the current merchant. With no user,
                // the line above has already closed with DatabaseNoUser.
                DataManager.loadReceiptByUuid(user, DataManager.currentMerchant, originalTransactionId, object : AppResultCallback<Receipt> {
                    override fun success(receipt: Receipt?) {
                        if (receipt == null) {
                            activity.close(
                                null,
                                false,
                                FailureParser.fromAppFailure(
                                    AppFailure(
                                        error = AppFailure.AppError.InvalidReceipt,
                                        message = "Unable to load previous transaction",
                                    ),
                                    context = FailureParser.FailureContext.Intent,
                                )
                            )
                            return
                        }
                        activity.runOnUiThread {
                            prepareToShowPayment(activity, receipt.amount, receipt)
                        }
                    }

                    override fun onFailure(failure: AppFailure) {
                        activity.close(null, false, FailureParser.fromAppFailure(failure, FailureParser.FailureContext.Intent))
                    }
                })
            }
        }
    }

    /**
     * When ready, it sets paymentPending so the next onPause skips suspension, then starts the
     * payment. Otherwise one retry runs after a second, calling startPaymentWithActivity directly.
     * That retry does nothing if the fragment is still not ready.
     */
    private fun prepareToShowPayment(activity: POSActivity, amount: Double?, receipt: Receipt?) {
        if (isReady) {
            paymentPending = true
            startPaymentWithActivity(activity, amount, receipt)
        } else {
            scheduleDispatchTask("WaitDisplayRefresh", 1000L) {
                if (this.isReady) {
                    activity.runOnUiThread {
                        this.startPaymentWithActivity(activity, amount, receipt)
                    }
                }
            }
        }
    }

    /**
     * Skips SoftPOSHelper.onSuspend one time after a payment start and clears the flag. Every
     * other pause suspends, and its result is only logged.
     */
    override fun onPause() {
        super.onPause()
        if (paymentPending) {
            paymentPending = false
        } else {
            SoftPOSHelper.onSuspend(object : Callback {
                override fun success(info: Any?) {
                    Logger2.log("pause ok")
                }

                override fun failure(failure: Failure) {
                    Logger2.log("pause not ok: $failure")
                }
            })
        }
    }

    /**
     * Picks up a resume that was deferred while the fragment was not ready.
     */
    override fun onResume() {
        super.onResume()
        if (resumePending) {
            resumePending = false
            resume()
        }
    }

    /**
     * Schedules a fallback that calls resume() after two seconds, if resume() has not run yet and
     * the fragment is usable. It sets up the views at once when a live POSActivity is present.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scheduleDispatchTask("startingTimer", 2000L) {
            if (!this.resumed && this.isFragmentUsable()) {
                this.resume()
            }
        }

        val activity = aliveActivity<POSActivity>()
        if (activity != null && !isActivityDead(activity)) {
            setupViews()
        } else {
            aliveActivity<POSActivity>()?.pendingCallback = {
                setupViews()
            }
        }
    }

    /**
     * Clears the stored user, then resets SoftPOS with the id of the transaction span popped at
     * that moment. The activity closes with parsedFailure whether the reset succeeds or fails. A
     * null activity does nothing.
     */
    fun resetAndClose(activity: POSActivity?, parsedFailure: ParsedFailure?) {
        if (activity != null) {
            DataManager.cleanUser {
                SoftPOSHelper.reset(activity, object : Callback {
                    override fun success(info: Any?) {
                        activity.close(null, false, parsedFailure)
                    }

                    override fun failure(failure: Failure) {
                        activity.close(null, false, parsedFailure)
                    }
                }, DataManager.popSpan(TracingFunction.TRANSACTION, false)?.spanId)
            }
        }
    }

    /**
     * Entry point of the payment sequence. If the fragment is usable it marks resumed, binds
     * SoftPOS and requests attestation with the popped transaction span id. Only a successful
     * attestation goes on to load the original transaction; a failure is shown and recorded.
     */
    fun resume() {
        if (!isFragmentUsable()) return
        resumed = true
        runAfterSoftPosInit {
            aliveActivity<CommonActivity>()?.let { activity ->
                SoftPOSHelper.requestAttestationNow(activity, object : Callback {
                    override fun success(info: Any?) {
                        loadOriginalTransaction(activity as POSActivity)
                    }

                    override fun failure(failure: Failure) {
                        Logger2.log("Failed attestation: $failure")
                        showErrorMessage(FailureHolder(failure), FailureParser.fromFailure(failure).finalMessage)
                    }
                }, DataManager.popSpan(TracingFunction.TRANSACTION, false)?.spanId)
            }
        }
    }

    companion object {
        /**
         * Length of the window checkTimeout enforces, 15000 ms, which is about fifteen one-second
         * ticks.
         */
        private const val TIMEOUT_MS = 15000L
        @JvmStatic
        fun create() = POSFragment()
    }
}

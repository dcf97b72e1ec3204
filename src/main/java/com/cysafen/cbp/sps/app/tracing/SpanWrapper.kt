/*
 * Builds and ends tracing spans for app and SDK operations, each SpanWrapper owning one TraceSpan
 * taken from the TracingManager's tracer when it is constructed. The two factory methods reset the
 * trace id held by SoftPOSHelper, name the span from its function and event, fill in build,
 * device, user and merchant attributes, activate the span and hand the wrapper to TracingManager.
 * Callers then end it through finish, a success path or a failure path; the failure paths write
 * error and status attributes first. The enabled flag makes every ending after the first do
 * nothing. wrapCallback and wrapSdkCallback return callbacks that end the span before passing the
 * result on.
 */
package com.cysafen.cbp.sps.app.tracing

import android.os.Build
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.ResultCallback3
import lib.TraceSpan

// Unified wrapper that handles the full lifecycle of a tracing span.
// Automatically ends the span on success or failure,
// and ensures no double-ending occurs.
class SpanWrapper(private val function: TracingFunction) {

    companion object {

        /**
         * Create a new Span with default attributes.
         *
         * This method:
         * - Creates a new span
         * - Adds metadata
         * - Optionally wraps a [Failure]
         * - Registers it in the TracingManager
         *
         * @param function Tracing entry point (e.g. WORKER).
         * @param event Type of event.
         * @param autoStart If true, the span starts immediately.
         * @param registerName Optional name under which the span's attributes are registered with the tracer.
         * @param extraEntries Additional attributes.
         * @param failure Optional attached failure for immediate error tracking.
         * @param clearSdkOnFinish If true, automatically clears TerminalConfig when finished.
         */
        fun create(
            function: TracingFunction,
            event: TracingEvent,
            autoStart: Boolean = false,
            registerName: String? = null,
            extraEntries: List<Pair<TracingKey, Any>>? = null,
            failure: Failure? = null,
            clearSdkOnFinish: Boolean = false
        ): SpanWrapper {

            // Resets the helper's stored trace id before the new span is filled in.
            SoftPOSHelper.setTraceId(null)

            val spanWrapper = SpanWrapper(function = function)
            // This timestamp is what finish later subtracts from the end time to get the duration.
            spanWrapper.startTime = System.currentTimeMillis()
            // For example, WORKER with API gives "WORKER-API"; finish logs this name.
            spanWrapper.spanName = function.name + "-" + event.name
            Logger2.log("Make ${spanWrapper.spanName} - ${spanWrapper.span}")

            // Registration by name happens only when autoStart is false and registerName is
            // neither null nor empty, so an auto-started span is never registered here.
            if (autoStart) {
                spanWrapper.span?.start()
            } else if (registerName.isNullOrEmpty().not()) {
                TracingManager.getInstance().getOrCreateTracer()?.register(
                    registerName!!,
                    spanWrapper.span?.attributes()
                )
            }

            // Attributes are written after the optional start. If no tracer was available, span is
            // null and each safe-call put below is skipped.
            spanWrapper.span?.putString(TracingKey.PROJECT, "SoftPoS_APP")
            spanWrapper.span?.putString(TracingKey.SDK_VERSION, "1.6.26.2.5")
            spanWrapper.span?.putString(TracingKey.APP_VERSION, "1.6.26.7")
            spanWrapper.span?.putString(TracingKey.APP_VERSION_CODE, "1030")
            spanWrapper.span?.putString(
                TracingKey.APP_FLAVOR,
                com.cysafen.cbp.sps.app.helpers.getEnvironmentName()
            )
            spanWrapper.span?.putString(
                TracingKey.DEVICE_COMMERCIAL_NAME,
                "${Build.BRAND} ${Build.PRODUCT}"
            )
            spanWrapper.span?.putString(
                TracingKey.OS_VERSION,
                "API ${Build.VERSION.SDK_INT}"
            )
            spanWrapper.span?.putEnum(TracingKey.FUNCTION_NAME, function)
            // The event is stored as its ordinal, so reordering the TracingEvent constants changes
            // the recorded values.
            spanWrapper.span?.putString(TracingKey.EVENT_TYPE, event.ordinal.toString())

            // Each lookup has its own guard, so a throwing helper only loses its own attribute, is
            // logged, and span creation carries on.
            try {
                spanWrapper.span?.putString(
                    TracingKey.DEVICE_ID,
                    SoftPOSHelper.getDeviceIdentifier()
                )
            } catch (e: Exception) {
                Logger2.log("Can't get device id: $e : ${e.message}")
            }
            try {
                spanWrapper.span?.putString(
                    TracingKey.CURRENT_STATE,
                    SoftPOSHelper.getCurrentStateName()
                )
            } catch (e: Exception) {
                Logger2.log("Can't get current state: $e : ${e.message}")
            }
            try {
                // Wallet id and TEE certificate hash are written only when the helper returns a
                // non-null value.
                SoftPOSHelper.getWalletId()?.let {
                    spanWrapper.span?.putString(
                        TracingKey.WALLET_ID,
                        it
                    )
                }
            } catch (e: Exception) {
                Logger2.log("Can't get wallet id: $e : ${e.message}")
            }
            try {
                SoftPOSHelper.getTeeCertificateSha()?.let {
                    spanWrapper.span?.putString(
                        TracingKey.DEVICE_TEE_ID,
                        it
                    )
                }
            } catch (e: Exception) {
                Logger2.log("Can't get certificate sha: $e - ${e.message}")
            }
            try {
                spanWrapper.span?.putString(
                    TracingKey.HCE_TECHNICAL_ID,
                    SoftPOSHelper.getTechnicalId()
                )
            } catch (e: Exception) {
                Logger2.log("Can't get technical id: $e - ${e.message}")
            }
            try {
                DataManager.currentUser?.id?.let { userId ->
                    spanWrapper.span?.putInt(TracingKey.USER_ID, userId)
                }
            } catch (e: Exception) {
                Logger2.log("Can't get user id: $e : ${e.message}")
            }
            try {
                DataManager.currentMerchant?.id?.let { merchantId ->
                    spanWrapper.span?.putInt(TracingKey.MERCHANT_ID, merchantId)
                }
            } catch (e: Exception) {
                Logger2.log("Can't get merchant id: $e : ${e.message}")
            }

            // Extra entries are written after the default attributes and go through setAttribute,
            // which passes them to putValue.
            extraEntries?.forEach { (key, value) ->
                spanWrapper.setAttribute(key, value)
            }

            // A supplied failure marks the span as an error from the start but does not end it.
            // Without one the status starts as success, and recordError can later overwrite it
            // with failure.
            failure?.let { failureValue ->
                spanWrapper.span?.putBoolean(TracingKey.ERROR, true)
                spanWrapper.span?.putString(TracingKey.ERROR_DETAILS, failureValue.error.toString())
                spanWrapper.span?.putString(TracingKey.ERROR_MESSAGE, failureValue.message)
                spanWrapper.span?.putString(TracingKey.STATUS, "failure")
            } ?: run {
                spanWrapper.span?.putString(TracingKey.STATUS, "success")
            }


            if (clearSdkOnFinish) {
                // Runs at the end of finish; it clears the current terminal config and then drops
                // DataManager's reference to it.
                spanWrapper.onFinish = {
                    val currentTerminalConfig = DataManager.terminalConfig
                    currentTerminalConfig?.clear()
                    DataManager.terminalConfig = null
                }
            }

            // The span is activated before the wrapper is added to the manager.
            spanWrapper.span?.activate()
            TracingManager.getInstance().addSpan(spanWrapper)
            return spanWrapper
        }

        /**
         * Variant for monitoring spans: the caller gives the start time, the event is fixed, there
         * is no registration, failure or extra entries, and no STATUS attribute is set.
         */
        fun createMonitoring(
            function: TracingFunction,
            autoStart: Boolean,
            startTime: Long,
        ): SpanWrapper {

            SoftPOSHelper.setTraceId(null)

            val event = TracingEvent.MONITORING

            val spanWrapper = SpanWrapper(function = function)
            spanWrapper.startTime = startTime
            spanWrapper.spanName = function.name + "-" + event.name
            Logger2.log("Make ${spanWrapper.spanName} - ${spanWrapper.span}")

            if (autoStart) {
                spanWrapper.span?.start()
            }

            spanWrapper.span?.putString(TracingKey.PROJECT, "SoftPoS_Monitoring")
            spanWrapper.span?.putString(TracingKey.SDK_VERSION, "1.6.26.2.5")
            spanWrapper.span?.putString(TracingKey.APP_VERSION, "1.6.26.7")
            spanWrapper.span?.putString(TracingKey.APP_VERSION_CODE, "1030")
            spanWrapper.span?.putString(
                TracingKey.APP_FLAVOR,
                com.cysafen.cbp.sps.app.helpers.getEnvironmentName()
            )
            spanWrapper.span?.putString(
                TracingKey.DEVICE_COMMERCIAL_NAME,
                "${Build.BRAND} ${Build.PRODUCT}"
            )
            spanWrapper.span?.putString(
                TracingKey.OS_VERSION,
                "API ${Build.VERSION.SDK_INT}"
            )
            spanWrapper.span?.putEnum(TracingKey.FUNCTION_NAME, function)
            spanWrapper.span?.putString(TracingKey.EVENT_TYPE, event.ordinal.toString())

            try {
                DataManager.currentUser?.id?.let { userId ->
                    spanWrapper.span?.putInt(TracingKey.USER_ID, userId)
                }
            } catch (e: Exception) {
                Logger2.log("Can't get user id: $e : ${e.message}")
            }
            try {
                DataManager.currentMerchant?.id?.let { merchantId ->
                    spanWrapper.span?.putInt(TracingKey.MERCHANT_ID, merchantId)
                }
            } catch (e: Exception) {
                Logger2.log("Can't get merchant id: $e : ${e.message}")
            }
            try {
                spanWrapper.span?.putString(
                    TracingKey.DEVICE_ID,
                    SoftPOSHelper.getDeviceIdentifier()
                )
            } catch (e: Exception) {
                Logger2.log("Can't get device id: $e : ${e.message}")
            }

            spanWrapper.span?.activate()
            TracingManager.getInstance().addSpan(spanWrapper)
            return spanWrapper
        }

    }

    /**
     * Used only in log lines.
     */
    var spanName: String? = null
    var onFinish: (() -> Unit)? = null
    /**
     * When left null, finish uses the end time as the start, which gives a duration of 0.
     */
    var startTime: Long? = null
    /**
     * Created once per wrapper from the shared tracer; it is null when getOrCreateTracer returns
     * null, and every use goes through a safe call.
     */
    private val span: TraceSpan? = TracingManager.getInstance().getOrCreateTracer()?.createSpan()
    /**
     * One-shot guard: finish sets it to false, after which finish, recordError and markSuccess
     * return at once.
     */
    var enabled = true

    /**
     * Falls back to an empty string when there is no span; spanId does the same.
     */
    val traceId: String
        get() = span?.traceId() ?: ""
    val spanId: String
        get() = span?.spanId() ?: ""
    val attributes: Map<String, String>
        get() = span?.attributes() ?: emptyMap()

    /**
     * Writes the error flag, details, message and failure status, then ends the span. Once the
     * span has been finished, nothing is written.
     */
    private fun recordError(errorDetails: String, errorMessage: String?) {
        if (!enabled) return
        span?.putBoolean(TracingKey.ERROR, true)
        span?.putString(TracingKey.ERROR_DETAILS, errorDetails)
        span?.putString(TracingKey.ERROR_MESSAGE, errorMessage)
        span?.putString(TracingKey.STATUS, "failure")
        finish()
    }

    fun finish(endTimeEvent: Long? = null) {
        if (!enabled) return
        enabled = false
        Logger2.log("Finish $spanName")
        // Example: startTime 1000 and endTimeEvent null with the clock at 1500 give TIMING_START
        // 1000, TIMING_END 1500 and TIMING_DURATION 500.
        val endTime = endTimeEvent ?: System.currentTimeMillis()
        val startTime = startTime ?: endTime
        val duration = (endTime - startTime)
        setAttribute(TracingKey.TIMING_START, startTime)
        setAttribute(TracingKey.TIMING_END, endTime)
        setAttribute(TracingKey.TIMING_DURATION, duration)
        // A failure to read the state only omits FINAL_STATE; the exception is swallowed without
        // logging.
        try {
            setAttribute(TracingKey.FINAL_STATE, SoftPOSHelper.getCurrentStateName())
        } catch (e: Exception) {
        }
        try {
            // If ending the span throws, a separate WORKER/API span is created and failed with
            // WorkerError to report it. When this span is itself a WORKER span, the method returns
            // instead, so no further span is created; that return also skips onFinish.
            span?.end()
        } catch (e: Exception) {
            Logger2.log("failed closing span: $spanName")
            if (function == TracingFunction.WORKER) {
                return
            } else {
                create(TracingFunction.WORKER, TracingEvent.API)
                    .failWithSdkCallback(Failure(Failure.Error.WorkerError))
            }
        }
        // Runs only after the span has ended or its failure was handled for a non-WORKER span.
        onFinish?.invoke()
    }

    /**
     * Writes the extra entries straight to the span, then finishes with the caller's end time
     * instead of the current clock.
     */
    fun finishWith(
        endTimeEvent: Long,
        additionalEntries: List<Pair<TracingKey, Any>>
    ) {
        for ((key, any) in additionalEntries) {
            span?.putValue(key,any)
        }
        finish(endTimeEvent)
    }

    /**
     * Sets the status to success and finishes; does nothing once the span has ended.
     */
    private fun markSuccess() {
        if (!enabled) return
        span?.putString(TracingKey.STATUS, "success")
        finish()
    }

    /**
     * The message prefers rawMessage and falls back to safeMessage when rawMessage is null.
     */
    fun fail(failure: AppFailure) {
        recordError(
            failure.error.toString(),
            failure.rawMessage ?: failure.safeMessage
        )
    }

    /**
     * The callback receives the failure even if the span had already ended and recordError did
     * nothing.
     */
    fun <T> failWithCallback(failure: AppFailure, callback: ResultCallback3<T>? = null) {
        recordError(
            failure.error.toString(),
            failure.rawMessage ?: failure.safeMessage
        )
        callback?.failure(failure)
    }

    /**
     * For SDK failures, baseMessage is preferred and message is used when it is null.
     */
    fun failWithSdkCallback(failure: Failure, callback: ResultCallback? = null) {
        recordError(
            failure.error.toString(),
            failure.baseMessage ?: failure.message
        )
        callback?.failure(failure)
    }

    fun setAttribute(key: TracingKey, value: Any) {
        span?.putValue(key, value)
    }

    /**
     * Takes a free-form key instead of a TracingKey and stores it through putCustomString.
     */
    fun setStringAttribute(key: String, value: String) {
        span?.putCustomString(key, value)
    }

    /**
     * The returned callback ends this span with success or failure and then forwards the result to
     * initialCallback. Whichever result arrives first decides the span's status.
     */
    fun <T> wrapCallback(initialCallback: ResultCallback3<T>): ResultCallback3<T> {
        return object : ResultCallback3<T> {
            override fun success(info: T?) {
                Logger2.log("callback success : ${span?.traceId()}")
                this@SpanWrapper.succeedWith(initialCallback, info)
            }

            override fun failure(failure: AppFailure) {
                Logger2.log("callback failure : ${span?.traceId()}")
                failWithCallback(failure, initialCallback)
            }
        }
    }

    /**
     * Builds the message by appending each available detail in parentheses. For example, message
     * "Timeout" with rawMessage "socket" and baseMessage "x" becomes "Timeout (socket) (x)".
     */
    fun recordFailure(
        failure: FailureParser.FailureHolder
    ) {
        var errorMessage = failure.message
        if (failure.appFailure?.rawMessage != null) {
            errorMessage =
                "$errorMessage (${failure.appFailure?.rawMessage})"
        }

        if (failure.failure?.baseMessage != null) {
            errorMessage = "$errorMessage (${failure.failure?.baseMessage ?: null})"
        }

        this.recordError(
            failure.errorName,
            errorMessage
        )
    }

    /**
     * Records the parsed error code and detail text as the error, then ends the span.
     */
    fun recordFailureDetails(
        failure: FailureParser.ParsedFailure
    ) {
        this.recordError(
            failure.errorCode,
            failure.detailText
        )
    }

    /**
     * The wrapped callback may be null; the span is still ended when the SDK reports a result.
     */
    fun wrapSdkCallback(callback: ResultCallback?): ResultCallback {
        return object : ResultCallback {
            override fun failure(failure: Failure) {
                Logger2.log("callback failure : ${span?.traceId()}")
                failWithSdkCallback(failure, callback)
            }

            override fun success(info: Any?) {
                Logger2.log("callback success : ${span?.traceId()}")
                succeedWithSdk(callback, info)
            }
        }
    }

    /**
     * Ends the span as successful before passing info to the callback; the callback is still
     * called if the span had already ended.
     */
    fun <T> succeedWith(callback: ResultCallback3<T>?, info: T?) {
        markSuccess()
        callback?.success(info)
    }

    /**
     * Same as succeedWith, for the SDK callback type with an untyped result.
     */
    fun succeedWithSdk(callback: ResultCallback?, info: Any?) {
        markSuccess()
        callback?.success(info)
    }
}

package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.PublicAttestationState
import com.cysafen.cbp.sps.sdk.common.PublicAttestationStateWrapper
import core.SdkLogger
import integrity.DeviceIntegrity

/**
 * The SDK's attestation: the device's own attestation for the backend's eligibility check, and
 * the remote attestation (sdk/attestation/init, then validate through [AttestationRequest]) whose
 * token lets the SDK pay. Keeps the last state and error for the app.
 */
class AttestationService private constructor() {

    /** The device's attestation: its key certificate chain and its integrity verdict. */
    class SessionResult(val certificateChain: List<String>, val verdict: String) {
        override fun toString() = "SessionResult(chain=${certificateChain.size}, verdict=$verdict)"
    }

    @Volatile private var state = PublicAttestationState.NotTrusted
    @Volatile private var lastError: Failure.Error? = null
    @Volatile private var enabled = true
    @Volatile private var interval = 0L

    fun state(): PublicAttestationStateWrapper = PublicAttestationStateWrapper(state, lastError)

    fun isEnabled(): Boolean = enabled

    fun configure(interval: () -> Int) {
        this.interval = interval().toLong()
    }

    /** Runs the attestation worker again in [delayMinutes] (WorkManager, foreground service of type location). */
    fun schedule(delayMinutes: Long) {
        interval = delayMinutes
        try {
            val request = androidx.work.OneTimeWorkRequest.Builder(com.cysafen.cbp.sps.sdk.security.AttestationWorker::class.java)
                .setInitialDelay(delayMinutes, java.util.concurrent.TimeUnit.MINUTES)
                .build()
            androidx.work.WorkManager.getInstance(core.ContextProvider.instance().context())
                .enqueueUniqueWork(WORK_NAME, androidx.work.ExistingWorkPolicy.REPLACE, request)
        } catch (e: IllegalStateException) {
            SdkLogger.log("attestation worker not scheduled", e)
        }
    }

    fun onSuspend(sessionId: String?) {
        SdkLogger.log("attestation suspended", sessionId)
    }

    /** Runs a remote attestation: asks the backend for a seed, answers it with the device's verdict. */
    fun requestAttestation(traceId: String?, callback: Callback) {
        val id = traceId ?: core.Hashing.toHex(core.Hashing.digest(System.nanoTime().toString().toByteArray()))
        val finish = object : Callback {
            override fun success(info: Any?) {
                (info as? Token)?.let { PaymentController.attestation = it }
                state = PublicAttestationState.Trusted
                lastError = null
                schedule(if (interval > 0) interval else DEFAULT_INTERVAL_MINUTES)
                callback.success(info)
            }

            override fun failure(failure: Failure) {
                state = PublicAttestationState.NotTrusted
                lastError = failure.error
                callback.failure(failure)
            }
        }
        AttestationRequest(object : Callback {
            override fun success(info: Any?) {
                val seed = (info as? AttestationWrapper)?.getAttestation()?.seed ?: ""
                val verdict = DeviceIntegrity.verdict(seed)
                AttestationRequest(finish, id).sendAttestation(verdict, seed, SignedPublicKey(), verdict)
            }

            override fun failure(failure: Failure) = finish.failure(failure)
        }, id).requestAttestation()
    }

    fun makeRemoteAttestation(reqId: String?, callback: Callback) = requestAttestation(reqId, callback)

    fun verify(traceId: String?, callback: Callback) = requestAttestation(traceId, callback)

    fun report(traceId: String?, callback: Callback) = requestAttestation(traceId, callback)

    /** Runs the attestation and reports its failure, or null, to [done]. */
    fun report(traceId: String?, done: (Failure?) -> Unit) = requestAttestation(traceId, object : Callback {
        override fun success(info: Any?) = done(null)
        override fun failure(failure: Failure) = done(failure)
    })

    fun reportFailure(failure: Failure) {
        state = PublicAttestationState.NotTrusted
        lastError = failure.error
    }

    companion object {
        private const val WORK_NAME = "sps-attestation"
        private const val DEFAULT_INTERVAL_MINUTES = 15L

        val shared = AttestationService()
        val instance: AttestationService get() = shared
        val INSTANCE: AttestationService get() = shared
        val sink: AttestationService get() = shared

        /** The device's own attestation, handed to [onAttested] (eligibility). */
        fun attest(callback: Callback, contextId: String?, onAttested: (SessionResult) -> Unit) {
            try {
                onAttested(SessionResult(DeviceIntegrity.keyCertificateChain(), DeviceIntegrity.verdict(contextId ?: "")))
            } catch (e: Exception) {
                callback.failure(Failure(Failure.Error.SecurityDeviceNotEligible, e.toString(), e))
            }
        }

        /** A remote attestation the backend asked for (RemoteAttestationRequired push). */
        fun attest(contextId: String?, callback: Callback) = shared.requestAttestation(contextId, callback)

        fun requestAttestation(contextId: String?) = shared.requestAttestation(contextId, object : Callback {
            override fun success(info: Any?) {}
            override fun failure(failure: Failure) {}
        })

        /** Obfuscated entry, key sum 0: the attestation's notification args[1] is done. */
        fun launch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            0 -> SdkLogger.log("attestation notification done", args[1])
            else -> throw IllegalArgumentException("AttestationService.launch: unknown selector ${key1 + key2}")
        }
    }
}

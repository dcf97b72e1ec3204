/*
 * Failure callback for a merchant configuration request: invoking it passes the owning fetcher's
 * callback and the failure to the shared span's fail. The counters live in the companion, so every
 * instance shares them. invoke must set the guard before handleFailure reads it. From the initial
 * counters the guard becomes 56, then the seed becomes 56 + 29 = 85, then the guard becomes 86.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

internal class FailureHandler(
    private val spanWrapper: SpanWrapper,
    private val owner: MerchantConfigFetcher
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        val seed = stateSeed
        val doubled = ((seed xor 55) or (seed and 55)) shl 1
        val negated = -((seed and 55.inv()) or (seed.inv() and 55))
        stateGuard = (((doubled or negated) shl 1) - (negated xor doubled)) % 128
        handleFailure(failure)
        val next = stateSeed
        val low = next and 1
        stateGuard = (((next or 1) and low.inv()) + (low shl 1)) % 128
    }

    fun handleFailure(failure: Failure) {
        val guard = stateGuard
        val sum = (guard xor 29) + ((guard and 29) shl 1)
        stateSeed = sum % 128
        spanWrapper.fail(owner.callback, failure)
    }

    companion object {
        private var stateGuard = 0
        private var stateSeed = 1
    }

}

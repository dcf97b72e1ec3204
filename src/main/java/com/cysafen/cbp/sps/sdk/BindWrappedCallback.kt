/*
 * Wraps the caller's callback around a bind request. Success is forwarded first. Then, depending
 * on the StateMachine state, the SDK may be marked as in a transaction, and a stored merchant
 * value decides between immediate remote attestation and a MerchantManager.ensure call that
 * continues in BindSuccessCallback. Failure unbinds and then informs the caller. The decode
 * helpers use the same ReflectionCache method keys as those in BindSuccessCallback, but with their
 * own key and class-load arguments.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import core.ConfigHolder
import core.DecodeState
import core.MerchantManager
import core.ReflectionCache
import core.SdkChecks
import core.SdkLifecycle
import core.Threading
import core.TokenHelper
import core.TokenItem
import java.lang.reflect.Method

private const val DECODE_KEY = 6059036836535392960L

private val NAME_BYTES = byteArrayOf()

class BindWrappedCallback(
    private val callback: Callback,
    private val contextId: String
) : Callback {
    override fun success(result: Any?) {
        // The caller is notified before any follow-up work, so later attestation or merchant steps
        // cannot hold back that notification.
        callback.success(result)
        // The ordinal comparison depends on the declaration order of StateMachine.State: every
        // state declared at or after AttestationRequired takes this branch.
        if (StateMachine.currentState().ordinal >= StateMachine.State.AttestationRequired.ordinal) {
            val lifecycle = SdkLifecycle
            SdkLifecycle.markInTransaction(
                arrayOf<Any?>(lifecycle), 379629541, -379629538, System.identityHashCode(lifecycle)
            ) as ByteArray
        }
        // Only AttestationRequired itself goes on to the merchant check; later states stop after
        // the transaction mark.
        if (StateMachine.currentState() == StateMachine.State.AttestationRequired) {
            val checks = SdkChecks.instance
            // The result is not used here.
            SdkChecks.checkSdkEnabled(
                arrayOf<Any?>(checks), 837179374, -837179371, System.identityHashCode(checks)
            ) as Boolean
            // TokenHelper reads TargetConfig under the instance threading policy. fetch runs
            // before result, and result may be null.
            val item: TokenItem = TokenHelper(ConfigHolder.Entries.TargetConfig(), threading = Threading.Policy.instance)
            item.fetch()
            val merchantId = item.result()
            // A present value that differs from the decoded comparison string leads straight to
            // attestation, and the return skips the MerchantManager step.
            if (merchantId != null && merchantId != decode("", Drawable.resolveOpacity(0, 0) + 1).intern()) {
                SoftPOS.makeRemoteAttestation(contextId)
                return
            }
            // Otherwise MerchantManager.ensure runs with a BindSuccessCallback, whose success
            // starts attestation for the same context.
            MerchantManager.ensure(BindSuccessCallback(contextId), contextId)
        }
    }

    override fun failure(failure: Failure) {
        // The bind is undone before the caller hears of the failure.
        SoftPOS.unBind()
        callback.failure(failure)
    }
}

// Decodes an embedded string; the per-character step and the cursor advance are looked up
// reflectively and cached.
private fun decode(encoded: String, offset: Int): String {
    val state = DecodeState()
    val decoded = DecodeState.prepare(DECODE_KEY xor 0x3cdf6c8890955c67L, encoded.toCharArray(), offset)
    state.index = 4
    while (state.index < decoded.size) {
        val position = state.index
        state.outputIndex = position - 4
        try {
            val methods = ReflectionCache.methods
            var transform = methods[-848513936]
            if (transform == null) {
                val holder = ReflectionCache.loadClass(
                    9 - Color.alpha(0),
                    682 - android.os.Process.getGidForName(""),
                    (TextUtils.lastIndexOf("", '0') + 1).toChar()
                ) as Class<*>
                val longType = Long::class.javaPrimitiveType
                transform = holder.getMethod(decodeName(0, 0, 0), longType, longType, longType)
                methods.put(-848513936, transform)
            }
            decoded[position] = (transform as Method).invoke(
                null,
                (decoded[position].code xor decoded[position % 4].code).toLong(),
                (position - 4).toLong(),
                DECODE_KEY
            ) as Char
            var advance = methods[886671881]
            if (advance == null) {
                advance = (ReflectionCache.loadClass(
                    8 - android.os.Process.getGidForName(""),
                    40 - (android.os.Process.myTid() shr 22),
                    (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                methods.put(886671881, advance)
            }
            (advance as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    return String(decoded, 4, decoded.size - 4)
}

// Builds the name of the reflectively resolved decoding step.
private fun decodeName(indexSeed: Short, lengthSeed: Short, valueSeed: Int): String {
    // Unlike the other decodeName, the index advances after each read and the start value is 104 +
    // 2 * valueSeed. With (0, 0, 0) the result is again one byte.
    var index = 4 - indexSeed * 4
    var value = valueSeed * 2 + 104
    val length = 1 - lengthSeed * 3
    val name = ByteArray(length)
    var count = 0
    while (true) {
        name[count++] = value.toByte()
        if (count == length) break
        value -= NAME_BYTES[index]
        index++
    }
    return String(name, Charsets.ISO_8859_1)
}

/*
 * Runs one call to runner.invoke(request, payload) as the body of a suspend lambda within a
 * coroutine scope. invoke goes through runInScope, which uses create to make a fresh copy tied to
 * the given continuation and then runs invokeSuspend on that copy once. The body never suspends,
 * so it returns Unit right away. decodeString builds the error message at runtime by unpacking
 * pairs of ints and running them through BlockCipher2 with a cloned key.
 */
package app.ui

import android.text.TextUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

private class RunnerLambda(
    private val runner: SessionTracker,
    private val request: ResultCallback3,
    private val payload: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * The body has no suspension points, so label stays 0. Any other value means the state machine
     * was entered again, which throws.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) throw IllegalStateException(decodeString(intArrayOf(24084352, 1610010014, -1486906125, -781022843, -321129711, -2003874409, -2110018195, -487074808, 1231489227, 253509862, -519163140, -1835558601, -1317993246, -1447041165, 716227316, 1674284707, 38572088, 242957771, 396696432, -1374101389, 146733302, 1599949261, 1124916071, 1465408761), 46 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())
        runner.invoke(request, payload)
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // create copies the captured fields so each run has its own label state. The value
        // argument is not used.
        return RunnerLambda(runner, request, payload, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return runInScope(scope, continuation)
    }

    fun runInScope(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val coro = create(scope, continuation) as RunnerLambda
        return coro.invokeSuspend(Unit)
    }

    companion object {
        // Decodes a string packed as pairs of ints, four chars per pair.
        private fun decodeString(data: IntArray, length: Int): String {
            val block = CharArray(4)
            // Each int gives two chars, taken from its high and low 16 bits, so 24 ints yield 48
            // chars. length then cuts off whatever follows the message.
            val chars = CharArray(data.size shl 1)
            var j = 0
            // The key is cloned so that any change process makes to it never reaches the shared
            // decodeKey between calls.
            var counter = decodeKey.clone()
            // data.size must be even, because each step also reads data[i + 1].
            for (i in data.indices step 2) {
                block[0] = (data[i] shr 0x10).toChar()
                block[1] = data[i].toChar()
                block[2] = (data[i + 1] shr 0x10).toChar()
                block[3] = data[i + 1].toChar()
                BlockCipher2.process(block, counter, false)
                chars[j++] = block[0]
                chars[j++] = block[1]
                chars[j++] = block[2]
                chars[j++] = block[3]
            }
            return String(chars, 0, length)
        }

        private val decodeKey: IntArray = intArrayOf(
            557837935, -1875185515, -592522581, 1560268525, -17545515, -803427830,
            -1583398934, -1038366166, 200129643, 1263469030, -1976085150, 1615578064,
            -508902561, 140027125, -39070547, 1120653451, -2101716523, 1647529093
        )
    }
}

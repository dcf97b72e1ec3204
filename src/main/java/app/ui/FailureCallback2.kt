/*
 * Hands both outcomes of a Callback to coroutines so the callback returns without waiting. A
 * failure is wrapped in a FailureLaunchCoroutine, and a success goes to a MainDispatchTask; each
 * is started with GlobalScope.launch. Both paths pass the same sessionTracker and listener on, so
 * whatever runs later shares those objects.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FailureCallback2(
    private val sessionTracker: SessionTracker,
    private val listener: ResultCallback3,
) : Callback {
    override fun failure(failure: Failure) {
        // The coroutine object is built before launch, so it holds this failure on the calling
        // thread; the launched block only runs it.
        val coroutine = FailureLaunchCoroutine(sessionTracker, failure, listener)
        GlobalScope.launch {
            coroutine.executeAsync(this)
        }
    }

    /**
     * info may be null and is passed on unchanged.
     */
    override fun success(info: Any?) {
        GlobalScope.launch {
            MainDispatchTask(sessionTracker, listener, info).runSuspend(this)
        }
    }

    companion object {
        private var decodeKeyA: Char = '\u0000'
        private var decodeKeyB: Char = '\u0000'
        private var decodeKeyC: Char = '\u0000'
        private var decodeKeyD: Char = '\u0000'

        init {
            FailureCallback.decodeKeyA = '\u6aa7'
            FailureCallback.decodeKeyB = '\uc1a2'
            FailureCallback.decodeKeyC = '\uc87e'
            FailureCallback.decodeKeyD = '\ud3d7'
        }
    }

    // Decodes an obfuscated string pairwise; the first decoded char holds the length.
    private fun decodeString(cs: CharArray): String {
        val result = CharArray(cs.size)
        val pair = CharArray(2)
        var index = 0
        // Chars are read two at a time, so cs must have an even length. transform rewrites pair in
        // place before it is copied into result.
        while (index < cs.size) {
            pair[0] = cs[index]
            pair[1] = cs[index + 1]
            StringCipher.transform(pair, FailureCallback.decodeKeyB, FailureCallback.decodeKeyA, FailureCallback.decodeKeyC, FailureCallback.decodeKeyD)
            result[index] = pair[0]
            result[index + 1] = pair[1]
            index += 2
        }
        // The first decoded char gives the length, so the string starts at index 1; for example,
        // result[0].code of 3 yields result[1..3].
        return String(result, 1, result[0].code)
    }
}

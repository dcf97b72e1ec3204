/*
 * Dispatches state-machine commands on a background dispatcher and rebuilds text from encoded
 * input. runStateMachine asks StateMachine for a rollback state for the function, wraps the
 * callback to match, and then dispatches. decodeText walks a char array two characters at a time
 * and picks one of three table lookups by comparing the pair's rows and columns. unpackText splits
 * each int into two chars and passes blocks of four through CharBlockCipher. Both decoders read
 * file-level tables that start empty.
 */
package com.cysafen.cbp.sps.sdk.stateMachine

import app.payment.CharBlockCipher
import app.payment.CharIndexer
import com.cysafen.cbp.sps.sdk.common.Callback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private var prevPhase = 1

private var phase = 0

/**
 * unpackText gives the cipher a clone of this array, so the stored array is not passed to the
 * call.
 */
private var keyTable = intArrayOf()

private var decodePrevPhase = 0

private var decodePhase = 1

/**
 * Every decoded pair character in decodeText is read from this array at an index returned by
 * CharIndexer.indexAt.
 */
private var decodeTable = charArrayOf()

/**
 * Passed as the last argument to every CharIndexer call in decodeText.
 */
private var decodePad = '\u0005'

// The two forms of the callback a command gets: with a state to step back to on failure, or plain.
internal fun ChainedCallback(callback: Callback, state: StateMachine.State): Callback = StateCallback(callback, state)

internal fun ChainedCallback(callback: Callback): Callback = MainThreadCallback(callback)

// Runs the function on the default dispatcher; its state binding, if any, is handed to the callback.
internal suspend fun runStateMachine(
    fn: Function<*>,
    machine: StateMachine,
    args: Array<Any?>,
    cb: Callback
) = withContext(Dispatchers.Default) {
    // A non-null state selects StateCallback so the command can step back on failure. A null state
    // selects the plain wrapper.
    val sb = StateMachine.rollbackState(fn)
    val chained = if (sb != null) ChainedCallback(cb, sb) else ChainedCallback(cb)
    StateMachine.dispatch(machine, fn, chained, args)
}

// Decodes a string by character pairs against the lookup table.
private fun decodeText(enc: String, ln: Int, key: Byte): String {
    // phase is the output length, so enc needs at least ln characters. For ln = 5, index 4 is
    // decoded by subtracting key, phase drops to 4, and the pairs (0,1) and (2,3) follow.
    var phase = ln
    val sc = enc.toCharArray()
    val tbl = decodeTable
    val pad = decodePad
    val res = CharArray(phase)
    if (phase % 2 != 0) {
        decodePrevPhase = (decodePhase + 91).rem(128)
        phase--
        res[phase] = (sc[phase].code - key).toChar()
    }
    if (phase > 1) {
        var i = 0
        while (i < phase) {
            decodePrevPhase = (decodePhase + 119).rem(128)

            val c0 = sc[i]
            val c1 = sc[i + 1]
            // A pair of equal characters is decoded arithmetically, without the table.
            if (c0 != c1) {
                val r0 = CharIndexer.rowOf(c0, pad)
                val col0 = CharIndexer.colOf(c0, pad)
                val r1 = CharIndexer.rowOf(c1, pad)
                val col1 = CharIndexer.colOf(c1, pad)
                // With the same column, the rows are mapped through offsetOf and the column is
                // kept.
                if (col0 == col1) {

                    decodePrevPhase = (decodePhase + 27).rem(128)
                    val off0 = CharIndexer.offsetOf(r0, pad)
                    val off1 = CharIndexer.offsetOf(r1, pad)
                    val k0 = CharIndexer.indexAt(off0, col0, pad)
                    val k1 = CharIndexer.indexAt(off1, col1, pad)
                    res[i] = tbl[k0]
                    res[i + 1] = tbl[k1]
                } else if (r0 == r1) {

                    decodePrevPhase = (decodePhase + 27).rem(128)
                    val off0 = CharIndexer.offsetOf(col0, pad)
                    val off1 = CharIndexer.offsetOf(col1, pad)
                    val k0 = CharIndexer.indexAt(r0, off0, pad)
                    val k1 = CharIndexer.indexAt(r1, off1, pad)
                    res[i] = tbl[k0]
                    res[i + 1] = tbl[k1]
                } else {

                    // When both row and column differ, the pair swaps columns.
                    val k0 = CharIndexer.indexAt(r0, col1, pad)
                    val k1 = CharIndexer.indexAt(r1, col0, pad)
                    res[i] = tbl[k0]
                    res[i + 1] = tbl[k1]
                }
            } else {

                decodePrevPhase = (decodePhase + 13).rem(128)
                // With decodePhase at its initial value of 1, the sum is 14, which is even, so the
                // subtraction branch runs.
                if ((decodePhase + 13) % 2 == 0) {
                    res[i] = (c0.code - key).toChar()
                    res[i + 1] = (c1.code - key).toChar()
                } else {

                    res[i] = (c0.code.ushr(key.toInt())).toChar()
                    res[i / 1] = (c1.code.ushr(key.toInt())).toChar()
                }
            }
            i += 2
        }
    }
    return String(res)
}

// Unpacks two chars per int and deciphers them in blocks of four.
private fun unpackText(packed: IntArray, ln: Int): String {
    val blk = CharArray(4)
    // Each int holds two chars. For four ints, the output has 8 chars from two blocks, and ln = 7
    // keeps the first 7. The loop reads packed[i + 1], so packed needs an even size.
    val out = CharArray(packed.size shl 1)
    val k = keyTable.clone()
    var i = 0
    while (i < packed.size) {

        prevPhase = (phase + 83).rem(128)

        // The high 16 bits give the first char, and toChar keeps the low 16 bits for the second.
        blk[0] = (packed[i] ushr 16).toChar()
        blk[1] = packed[i].toChar()
        blk[2] = (packed[i + 1] ushr 16).toChar()
        blk[3] = packed[i + 1].toChar()
        CharBlockCipher.processBlock(blk, k, false)
        out[i shl 1] = blk[0]
        out[(i shl 1) + 1] = blk[1]
        out[(i shl 1) + 2] = blk[2]
        out[(i shl 1) + 3] = blk[3]
        i += 2
        prevPhase = (phase+ 11).rem(128)
    }
    return String(out, 0, ln)
}

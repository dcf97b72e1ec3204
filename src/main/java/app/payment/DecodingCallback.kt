/*
 * Wraps a caller's Callback. A success sends its String result over the secure channel, with a
 * CapturedCallback that carries the value, alias, token and original callback. A failure instead
 * reports a fixed error to the caller.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class DecodingCallback(private val secureChannel: SecureChannel,
                       private val alias: String, private val token: String,
                       private val callback: Callback) : Callback {
  override fun success(info: Any?) {
    // Throws if info is null or not a String.
    val value = info as String
    secureChannel.send(decode(50, '\u0000', 32).intern(), value, CapturedCallback(value, alias, token, callback))
  }

  override fun failure(failure: Failure) {
    // The details of the incoming failure are discarded.
    callback.failure(Failure(Failure.Error.KnoxAttestation, decode(89, '\u29a3', 23).intern()))
  }

  companion object {
    // Decodes a string from the character table, starting at j and xor-ed with the seed and c.
    private fun decode(j: Int, c: Char, length: Int): String {
      return String(CharArray(length) { i ->
        (key[j + i].code.toLong() xor (i * seed) xor c.code.toLong()).toInt().toChar()
      })
    }

    private var key = charArrayOf()
    private var seed = -6646706850382470131L
  }
}

/*
 * Holds two boolean flags that Gson serializes under underscore-prefixed JSON keys and Java
 * serialization can also write, exposed through explicit getter and setter pairs. toString builds
 * its text at runtime: two pieces from xorDecryptString, each followed by one flag value, then a
 * closing parenthesis.
 */
package app.ui

import android.view.KeyEvent
import android.view.ViewConfiguration
import app.payment.CharMixer2 as CharCipher
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The properties are private, so callers read and change the flags only through the methods below.
 */
data class CommentOptions (
    @SerializedName("_referenceEnabled")
    private var referenceEnabled: Boolean = false,
    @SerializedName("_commentEnabled")
    private var commentEnabled: Boolean = false): Serializable
{
    fun isReferenceEnabled(): Boolean {
        return referenceEnabled;
    }

    fun setReferenceEnabled(value: Boolean) {
        referenceEnabled = value;
    }

    fun isCommentEnabled(): Boolean {
        return commentEnabled;
    }

    fun setCommentEnabled(value: Boolean) {
        commentEnabled = value;
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // intern() makes repeated calls share a single String instance for this piece.
        sb.append(xorDecryptString(charArrayOf(), charArrayOf(), (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), charArrayOf(), KeyEvent.normalizeMetaState(0)).intern())
        sb.append(referenceEnabled)
        sb.append(xorDecryptString(charArrayOf(), charArrayOf(), (0xdeef - java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())).toChar(), charArrayOf(), KeyEvent.getMaxKeyCode() shr 16).intern())
        sb.append(commentEnabled)
        sb.append(')')
        return sb.toString()
    }

    // Decodes an encrypted string literal; the input arrays are copied, not changed.
    private fun xorDecryptString(key: CharArray, data: CharArray, initialKey: Char, blocks: CharArray, offset: Int): String {
        val blockCopy = blocks.clone()
        val keyCopy = key.clone()
        blockCopy[0] = (blockCopy[0].toInt() xor initialKey.toInt()).toChar()
        keyCopy[2] = (keyCopy[2].toInt() + offset.toChar().toInt()).toChar()
        // The output has one character per data element, so its length equals data.size.
        return String(CharArray(data.size) { 
            // CharCipher.mix runs before each character. (it + 3) % 4 cycles through the four
            // block slots, so index 0 reads slot 3 and index 1 reads slot 0.
            CharCipher.mix(blockCopy, keyCopy, it); (data[it].toInt() xor blockCopy[(it + 3) % 4].toInt() xor (xorKeyLong and 0xFFFFFFFFL).toInt() xor xorKeyInt xor xorKeyChar.toInt()).toChar() 
        })
    }

    companion object {
        /**
         * These values are shared by every instance and are read by xorDecryptString for each
         * character.
         */
        private var xorKeyLong = 488259521899273161L
        private var xorKeyInt = 0
        private var xorKeyChar = 0.toChar()
    }
}

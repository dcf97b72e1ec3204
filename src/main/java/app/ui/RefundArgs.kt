/*
 * Holds two integer navigation arguments, each defaulting to -1, and moves them in and out of a
 * Bundle. The Bundle keys are not literals. toBundle and toString build their strings at runtime
 * with decodeKey, and fromBundle builds its keys with decrypt. decodeKey reads companion state
 * (offset, lengthBias, byteKeys, charBias) that initKeys fills once when the companion object
 * initializes, so every decoded string depends on that setup.
 */
package app.ui

import android.graphics.ImageFormat
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.navigation.NavArgs
import app.payment.CharCipher as StringCipher

/**
 * A value of -1 stands for an argument that was not supplied, and fromBundle returns the same -1
 * when a key is absent.
 */
data class RefundArgs(
    val refundId: Int = -1,
    val managerId: Int = -1
) : NavArgs {
    /**
     * Each value goes under its own decoded key. The decodeKey arguments combine fixed constants
     * with platform values, such as ViewConfiguration settings shifted right, so those values feed
     * into the resulting key.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt(
            decodeKey(
                0x613b186d - (ViewConfiguration.getTouchSlop() shr 8),
                0x13c42942 + (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toShort(),
                KeyEvent.getDeadChar(0, 0) - 86,
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toByte()
            ).intern(),
            refundId
        )
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // frictionSign is 1, 0 or -1 depending on the sign of the scroll friction, and it is
        // subtracted from the base that sets the key's first char.
        val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        bundle.putInt(
            decodeKey(
                0x613b1869 - frictionSign,
                0x13c42949 + (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toShort(),
                -(ViewConfiguration.getJumpTapTimeout() shr 16) - 85,
                (ViewConfiguration.getKeyRepeatDelay() shr 16).toByte()
            ).intern(),
            managerId
        )
        return bundle
    }

    /**
     * The result is a decoded prefix, then refundId, then a decoded separator, then managerId,
     * then a closing parenthesis.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        val prefix = decodeKey(
            ImageFormat.getBitsPerPixel(0) + 0x613b184c,
            0x13c42951 - View.MeasureSpec.getMode(0),
            TextUtils.getOffsetAfter("", 0).toShort(),
            -61 + TextUtils.indexOf("", ""),
            ((Process.getThreadPriority(0) + 20) shr 6).toByte()
        )
        sb.append(prefix.intern()).append(refundId)
        val separator = decodeKey(
            View.getDefaultSize(0, 0) + 0x613b1827,
            0x13c42971 - (Process.myTid() shr 22),
            View.resolveSizeAndState(0, 0, 0).toShort(),
            -82 - (ViewConfiguration.getJumpTapTimeout() shr 16),
            TextUtils.getOffsetBefore("", 0).toByte()
        )
        sb.append(separator.intern()).append(managerId)
        return sb.append(')').toString()
    }

    /**
     * Shared, mutable state read by every decodeKey call; init sets it before fromBundle or any
     * instance method can run.
     */
    companion object {
        /**
         * decodeKey reads shortKeys only when byteKeys is null.
         */
        private val shortKeys: ShortArray? = null
        private var offset = 0
        private var lengthBias = 0
        private var byteKeys: ByteArray? = null
        private var charBias = 0

        private val keyA = '\ua09e'
        private val keyB = '\ude7c'
        private val keyC = '\u59c6'
        private val keyD = '\uc512'

        private fun initKeys() {
            offset = -331622722
            byteKeys = byteArrayOf()
            lengthBias = 94
            charBias = -1631262715
        }

        init {
            initKeys()
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle): RefundArgs {
            // The class loader is set before any key lookup on the bundle.
            bundle.setClassLoader(RefundArgs::class.java.classLoader)
            // Each value is read only when its key is present, otherwise it falls back to -1.
            val refundId: Int = if (bundle.containsKey(decrypt(charArrayOf()).intern())) {
                bundle.getInt(decrypt(charArrayOf()).intern())
            } else {
                -1
            }
            var managerId = -1
            if (bundle.containsKey(decrypt(charArrayOf()).intern())) {
                managerId = bundle.getInt(decrypt(charArrayOf()).intern())
            }
            return RefundArgs(refundId, managerId)
        }

        // Builds a string from the key tables: the first char comes from charBase,
        // each following char adds a masked table entry to the previous one.
        private fun decodeKey(
            charBase: Int,
            index: Int,
            shift: Short,
            lengthOffset: Int,
            mask: Byte
        ): String {
            val sb = StringBuilder()
            // The output length is lengthOffset plus lengthBias, so with lengthBias 94 a
            // lengthOffset of -90 gives 4 chars.
            var length = lengthOffset + lengthBias
            // A sum of exactly -1 means the length is stored in the table at offset + index. pos
            // then moves one further along so that length entry is not read as char data.
            val fromTable = length == -1
            if (fromTable) {
                val bytes = byteKeys
                length = if (bytes != null) {
                    (bytes[offset + index] + lengthBias).toByte().toInt()
                } else {
                    (shortKeys!![offset + index] + lengthBias).toShort().toInt()
                }
            }
            // A length of zero or less leaves the result empty.
            if (length > 0) {
                // pos starts at the last table entry for this string and walks backward one entry
                // per char.
                var pos = index + length - 2 + offset + (if (fromTable) 1 else 0)
                var c = (charBase + charBias).toChar()
                sb.append(c)
                for (i in 1 until length) {
                    val bytes = byteKeys
                    c = if (bytes != null) {
                        (c.code + ((bytes[pos] + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        (c.code + ((shortKeys!![pos] + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    pos--
                    sb.append(c)
                }
            }
            return sb.toString()
        }

        // Deciphers the array two chars at a time; the first result char holds the length.
        private fun decrypt(cArr: CharArray): String {
            // cArr must have even length, because each pass reads cArr[i2 + 1].
            val cArr4 = CharArray(cArr.size)
            val cArr5 = CharArray(2)
            var i2 = 0
            while (i2 < cArr.size) {
                cArr5[0] = cArr[i2]
                cArr5[1] = cArr[i2 + 1]
                // The four keys are passed in a fixed order (keyD, keyA, keyC, keyB), and the pair
                // is transformed in place in the reused buffer cArr5.
                StringCipher.transform(cArr5, keyD, keyA, keyC, keyB)
                cArr4[i2] = cArr5[0]
                cArr4[i2 + 1] = cArr5[1]
                i2 += 2
            }
            val i3 = cArr4[0].code
            return String(cArr4, 1, i3)
        }
    }
}

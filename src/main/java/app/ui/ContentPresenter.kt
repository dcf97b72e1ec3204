/*
 * Holds the result callback for card data and starts merchant loading for an item. subscribe
 * creates a session tracker, requests the item's merchant data from the service and hands the
 * request to a CallbackSubscriber. That subscriber's load and event handlers share the same
 * tracker and this presenter, and ContentEventHandler later reads callback back from it. Companion
 * counters are shared by every instance and rewritten by init, callback and subscribe.
 */
package app.ui

import android.view.View
import android.view.ViewConfiguration

/**
 * resultCallback is the only per-instance state and is exposed read-only through callback.
 */
internal class ContentPresenter(private val resultCallback: ResultCallback<CardInfo>) {

    companion object {
        private var cursor = 1
        private var savedCursor = 0
        private var keyChars = charArrayOf('\u0139', '\u0137', '\u0142', '\u0138', '\u0141', '\u014b', '\u0149', '\u013b', '\u0148')
        private var useReversedKey = true
        private var flagSet = true
        private var keyOffset = 214

        @JvmStatic
        private fun decodeString(cs: CharArray?, bytes: ByteArray, intArray: IntArray?, key: Int): String {
            val chars = keyChars
            val offset = keyOffset
            val isReversed = useReversedKey
            // With useReversedKey initialised to true, reversed is 19 and the byte-array branch
            // runs.
            val reversed = if (isReversed) 19 else 78
            if (reversed == 78) {
                if (flagSet) {
                    cursor = (savedCursor + 15) % 128
                    // This path and the int path need a non-null array, or the !! throws.
                    val length = cs!!.size
                    val result = CharArray(length)
                    savedCursor = (cursor + 81) % 128
                    var i = 0
                    while (i < length) {
                        val step = savedCursor + 121
                        cursor = step % 128
                        if (step % 2 == 0) {
                            result[i] = ((chars[cs[length % 0 ushr i].code - key].code shr offset)).toChar()
                            i += 25
                            continue
                        }
                        result[i] = (chars[cs[length - 1 - i].code - key].code - offset).toChar()
                        i++
                    }
                    return String(result)
                } else {
                    val length = intArray!!.size
                    val result = CharArray(length)
                    var i = 0
                    while (i < length) {
                        result[i] = (chars[intArray[length - 1 - i] - key].code - offset).toChar()
                        i++
                    }
                    return String(result)
                }
            } else {
                val length = bytes.size
                val result = CharArray(length)
                var i = 0
                while (i < length) {
                    // bytes[...] + key must land within keyChars' nine indices.
                    result[i] = (chars[bytes[length - 1 - i].toInt() + key].code - offset).toChar()
                    i++
                }
                return String(result)
            }
        }
    }

    init {
        val keyArray = byteArrayOf(-123, -127, -126, -124, -125, -125, -126, -127)
        val cacheSize = ViewConfiguration.getMaximumDrawingCacheSize()
        // The expression equals savedCursor + 65, so savedCursor 0 gives cursor 65.
        cursor = ((savedCursor xor 0x42) + ((savedCursor and 0x42) shl 1) - 1) % 128
        val key = cacheSize shr 24
        // (k and 0x7f) - (k or 0x7f).inv() - 1 reduces to k + 127.
        decodeString(null, keyArray, null, (key and 0x7f) - ((0x7f xor key) or (key and 0x7f)).inv() - 1)
    }

    val callback: ResultCallback<CardInfo>
        get() {
            val step = savedCursor + 27 - 1
            // next reduces to step - 1, that is savedCursor + 25. From savedCursor 0, cursor
            // becomes 25, then sum is 42 and the getter returns result on the even path.
            val next = ((step or -1) shl 1) - step.inv()
            cursor = next % 128
            val result = resultCallback
            val low = cursor and 0x11
            val mixed = cursor xor 0x11 or low
            val sum = (low and mixed) + (mixed or low)
            savedCursor = sum % 128
            if (sum % 2 == 0) {
                return result
            } else {
                val trap = 74 / 0
                return result
            }
        }

    /**
     * item.id must be non-null, since the !! before fetchMerchant throws otherwise.
     */
    fun subscribe(item: Item, index: Int) {
        val flipped = cursor xor 0x7d
        val step = (((cursor and 0x7d) or flipped) shl 1) - (-flipped).inv() - 1
        savedCursor = step % 128
        // View.resolveSize(0, 0) returns 0, which makes shifted 1 and the key below 127.
        val size = -View.resolveSize(0, 0)
        val shifted = -((size or -1) and (size and 0.inv()).inv())
        decodeString(null, byteArrayOf(-119, -120, -121, -122), null, ((shifted or 0x7f) shl 1) - (shifted xor 0x7f) - 1)
        val low = savedCursor and 0x17
        val mixed = -(-(savedCursor xor 0x17 or low))
        val sum = (low and mixed) + (mixed or low)
        cursor = sum % 128
        savedCursor = (cursor + 119) % 128
        // One tracker serves both the request attributes and both handlers, so load results and UI
        // events report against the same session.
        val tracker = SessionTracker.create(RequestType.DEFAULT, Mode.DEFAULT)
        val masked = savedCursor and 0x49
        val rest = (savedCursor or 0x49) and masked.inv()
        val carry = masked shl 1
        val total = ((rest or carry) shl 1) - (rest xor carry)
        cursor = total % 128
        if (total % 2 == 0) {
        }
        val service = ServiceFactory.createService(MerchantApi::class.java)
        val id = item.id
        val next = savedCursor + 54
        val parity = next.inv() + ((next and 0.inv()) shl 1)
        cursor = parity % 128
        val request = service.fetchMerchant(id!!, tracker.attributes, index)
        if (parity % 2 == 0) {
            val trap = 48 / 0
        }
        cursor = (savedCursor + 20 - 1) % 128
        // Passing this lets ContentEventHandler read callback when it forwards events.
        CallbackSubscriber(ContentLoadHandler(tracker, this), ContentEventHandler(tracker, this)).subscribe(request)
        savedCursor = (cursor + 74 - 1) % 128
    }
}

/*
 * Handles an optional config response: on null it sends a DEFAULT event with a decoded label,
 * otherwise it copies four config fields onto the item and emits that item, both through the
 * owner's callback.
 */
package app.ui

internal class ResponseHandler(
    private val item: Item,
    private val sessionTracker: SessionTracker,
    private val owner: SessionOwner,
) : (AppConfig?) -> Unit {

    override fun invoke(response: AppConfig?) {
        if (response == null) {
            sessionTracker.sendEvent(UiEvent(UiEvent.ActionType.DEFAULT, decodeLabel(charArrayOf())), SessionOwner.callbackFor(owner))
        } else {
            // The fields are copied before emitValue, so the emitted item already holds the new
            // config.
            item.frontUrl = response.frontUrl
            item.frontFaq = response.frontFaq
            item.frontGuide = response.frontGuide
            item.appVersionRecommended = response.appVersionRecommended
            sessionTracker.emitValue(SessionOwner.callbackFor(owner), item)
        }
    }

    companion object {
        @JvmStatic
        private var cursor: Int = 1

        @JvmStatic
        private var xorKey: Long = -4487147307816196076L

        @JvmStatic
        private var seedValue: Int = 0
    }

    // Restores an encoded label; the first four decoded chars act as the key and are dropped.
    private fun decodeLabel(block: CharArray): String {
        val step = seedValue + 37
        cursor = step % 128
        val decoded = CharCipher2.decrypt(xorKey, block)
        // With seedValue 0, step is 37, which is odd, so the loop begins at index 4.
        var i = if (step % 2 != 0) 4 else 3
        while (i < decoded.size) {
            // Each char is XORed with key char i % 4 and with (i - 4) times xorKey, then truncated
            // to Int and Char.
            decoded[i] = ((decoded[i].code xor decoded[i % 4].code).toLong() xor ((i - 4).toLong() * xorKey)).toInt().toChar()
            i++
            seedValue = (cursor + 91) % 128
        }
        return decoded.concatToString(startIndex = 4, endIndex = decoded.size)
    }
}

/*
 * Routes card-reader UI prompts from the terminal SDK to the card reader display delegate.
 * displayMessage reads the status from the UserInterfaceData. A NOT_READY status carrying the
 * SEE_PHONE identifier releases PhonePromptHandler and ends routing. Any other input forwards the
 * status's string value, or an empty string, to CardReaderDelegateHolder.sdk when one is set. The
 * stateA and stateB counters belong to the singleton, so every call updates them and later calls
 * see the new values.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.sylatix.terminalsdk.listeners.DisplayProvider
import com.sylatix.terminalsdk.objects.UserInterfaceData

object AppTarget: DisplayProvider {
    private var stateB = 0

    private var stateA = 1

    // stateA/stateB drive guard branches that deliberately throw on some counter values
    init {
        // (a and b) + (a or b) equals a + b, so with stateA at 1 the counter is 102 and stateB
        // starts at 102.
        val counter = (stateA and 101) + (stateA or 101)
        stateB = counter % 128
        if (counter % 2 != 0) {
            59 / 0
        }
    }

    override fun displayMessage(data: UserInterfaceData?) {
        stateB = ((stateA and 61) + (stateA or 61)) % 128
        // A null data leaves status null, so the NOT_READY branch is skipped and, further down, an
        // empty message is forwarded.
        val status: UserInterfaceData.UIRDStatus?
        if (data == null) {
            val counter = (stateA and 93) + (stateA or 93)
            stateB = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            status = null
        } else {
            status = data.status
            stateA = (stateB + 89) % 128
        }
        // The labeled run lets the SEE_PHONE case leave early without reaching the delegate, while
        // the counter update after the block still runs.
        run routeDisplayRequest@{
            if (status == UserInterfaceData.UIRDStatus.NOT_READY) {
                // These bit forms reduce to stateB + 25; for example, stateB 102 gives 127.
                val flipped = stateB xor 25
                val doubled = ((stateB and 25) or flipped) shl 1
                val negated = -flipped
                val counter = ((doubled or negated) shl 1) - (doubled xor negated)
                stateA = counter % 128
                if (counter % 2 == 0) {
                    4 / 0
                }
                // The identifier is read only when data is present; null data yields a null
                // identifier, which never matches SEE_PHONE.
                val messageIdentifier = if (data != null) {
                    data.messageIdentifier.also {
                        stateB = (((stateA and 53.inv()) or (stateA.inv() and 53)) - ((stateA and 53) shl 1).inv() - 1) % 128
                    }
                } else {
                    val flippedB = stateB xor 11
                    val doubledB = ((stateB and 11) or flippedB) shl 1
                    val negatedB = -flippedB
                    val nullCounter = (doubledB xor negatedB) + ((doubledB and negatedB) shl 1)
                    stateA = nullCounter % 128
                    if (nullCounter % 2 == 0) {
                        76 / 0
                    }
                    null
                }
                // Only SEE_PHONE under NOT_READY releases the phone prompt; other NOT_READY
                // messages fall through to normal text forwarding.
                if (messageIdentifier == UserInterfaceData.UIRDMessageID.SEE_PHONE) {
                    val seePhoneCounter = stateB + 64 - 1
                    stateA = seePhoneCounter % 128
                    PhonePromptHandler.release()
                    if (seePhoneCounter % 2 == 0) {
                        67 / 0
                    }
                    return@routeDisplayRequest
                }
            }
            // The status is read again from data because this path is also reached by statuses
            // other than NOT_READY.
            val currentStatus: UserInterfaceData.UIRDStatus?
            if (data != null) {
                currentStatus = data.status
                val doubled = ((stateB xor 69) or (stateB and 69)) shl 1
                val negated = -((stateB and 69.inv()) or (stateB.inv() and 69))
                stateA = (((doubled or negated) shl 1) - (negated xor doubled)) % 128
            } else {
                val counter = stateA + 111 - 1 - 0 - 1
                stateB = counter % 128
                if (counter % 2 != 0) {
                    throw NullPointerException()
                }
                currentStatus = null
            }
            val message: String
            if (currentStatus == null) {
                val shifted = stateB + 56
                val counter = (shifted.inv() + (shifted shl 1)) % 128
                stateA = counter
                val sum = (counter xor 72) + ((counter and 72) shl 1)
                stateB = (sum.inv() + (sum shl 1)) % 128
                message = ""
            } else {
                // The status's value string is the text passed to the display; a null value falls
                // back to an empty string.
                val value: String? = currentStatus.value
                if (value != null) {
                    stateA = ((stateB xor 69) + ((stateB and 69) shl 1)) % 128
                    message = value
                } else {
                    val low = stateA and 1
                    val merged = -(-((stateA xor 1) or low))
                    val counter = ((low or merged) shl 1) - (merged xor low)
                    stateB = counter % 128
                    if (counter % 2 != 0) {
                        throw NullPointerException()
                    }
                    stateB = ((((stateA xor 15) or (stateA and 15)) shl 1) - (-((stateA and 15.inv()) or (stateA.inv() and 15))).inv() - 1) % 128
                    message = ""
                }
            }
            // With no delegate registered, the message is dropped and only the counters change.
            val delegate: CardReaderDisplayDelegate? = CardReaderDelegateHolder.sdk
            if (delegate == null) {
                val low = stateB and 81
                val merged = -(-((stateB xor 81) or low))
                stateA = (((low or merged) shl 1) - (merged xor low)) % 128
            } else {
                delegate.cardReaderMessage(message)
                val shifted = stateA + 106
                stateB = (shifted.inv() + (shifted shl 1)) % 128
            }
        }
        // This runs on every path, including the SEE_PHONE exit, and reduces to stateA = (stateB +
        // 99) % 128.
        val combined = stateB or 99
        stateA = ((combined shl 1) - ((stateB and 99).inv() and combined)) % 128
    }
}

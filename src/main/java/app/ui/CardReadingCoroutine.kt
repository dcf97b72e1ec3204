/*
 * Starts a card read through the SoftPOS SDK, using the pre-authorisation read when the
 * contactless flag is set and the plain read otherwise. Both reads receive the amount, display
 * delegate, activity, transaction type and reference, extras, callback and session key.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.SoftPOS
import kotlinx.coroutines.CoroutineScope

class CardReadingCoroutine(
    private val contactless: Boolean,
    private val amount: Long,
    private val delegate: CardReaderDisplayDelegate,
    private val activity: AppCompatActivity,
    private val transaction: Item,
    private val extras: java.util.HashMap<String, String>,
    private val callback: CardReaderCallback,
    private val session: SessionTracker
) {

    suspend fun startCoroutine(scope: CoroutineScope) {
        // The flag alone picks the SDK entry point; both branches pass identical arguments in the
        // same order.
        if (contactless) {
            SoftPOS.startReadingCardForPreAuthorisation(
                amount, delegate, activity,
                transaction.type, transaction.reference,
                extras, callback, session.sessionKey
            )
        } else {
            SoftPOS.startReadingCard(
                amount, delegate, activity,
                transaction.type, transaction.reference,
                extras, callback, session.sessionKey
            )
        }
    }

    companion object {
        private val keyA: Char = '\u023d'
        private val keyB: Char = '\u316c'
        private val keyC: Char = '\u6c08'
        private val keyD: Char = '\uc9ac'

        // Decodes the input two chars at a time; the first decoded char holds the length.
        private fun decodeString(cs: CharArray): String {
            val out = CharArray(cs.size)
            val block = CharArray(2)
            var i = 0
            // Input must have even length, since each pass reads cs[i + 1].
            while (i < cs.size) {
                block[0] = cs[i]
                block[1] = cs[i + 1]
                // Keys reach the cipher in the order D, B, A, C, not their declaration order.
                CharCipher2.decode(block, keyD, keyB, keyA, keyC)
                out[i] = block[0]
                out[i + 1] = block[1]
                i += 2
            }
            val len = out[0].code
            // Text starts after the length char; a first decoded code of 3 returns out[1] through
            // out[3].
            return String(out, 1, len)
        }
    }
}

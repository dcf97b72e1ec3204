/*
 * Wraps a Long amount as EMV amount tag data in three shapes: tag number to hex string, tag value
 * to raw bytes, and CardTags pairs. Every shape starts from ByteUtility.longToBcd and TextCodec
 * hex conversion, and each pads to the same 12-digit, six-byte width by a different route.
 */
package app.payment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.card.CardTags
import com.cysafen.cbp.sps.sdk.card.EMVTagWrapper
import com.sylatix.terminalsdk.emv.Tag
import com.sylatix.terminalsdk.utility.ByteUtility

class AmountTagWrapper(private val amount: Long) : EMVTagWrapper {

    private val tag = CardTags.AmountAuthorizedNumeric

    fun getAmount(): Long {
        return amount
    }

    // BCD-encoded amount as hex, left-padded to 12 digits
    private fun getPaddedBcdAmount(): String {
        return TextCodec.toHex(ByteUtility.longToBcd(amount)).padStart(12, '0')
    }

    override fun getTagValues(): List<Pair<Int, String>> {

        // Padding here comes from ByteUtility.padData to six bytes in numeric format, not from
        // padding the hex string.
        return listOf(tag.int to
                TextCodec.toHex(ByteUtility.padData(ByteUtility.longToBcd(amount), 6, Tag.Format.n))
        )
    }

    override fun getTagMap(): Map<String, ByteArray> {
        // Converts the zero-padded hex back to bytes, so the map value holds the padded BCD bytes.
        return mapOf(
            tag.value to
                    TextCodec.fromHex(
                        TextCodec.toHex(ByteUtility.longToBcd(amount)).padStart(12, '0')
                    )
        )
    }

    override fun getCardTagPairs(): List<Pair<CardTags, String>> {
        // The second entry always sends a zero other-amount, padded to 12 digits like the
        // authorized amount; padStart never truncates longer input.
        return listOf(
            tag to getPaddedBcdAmount(),
            CardTags.AmountOtherNumeric to
                    TextCodec.toHex(ByteUtility.longToBcd(0L)).padStart(12, '0')
        )
    }
}

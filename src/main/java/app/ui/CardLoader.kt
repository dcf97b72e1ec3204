/*
 * Fetches aggregate transactions for the card held by DataManager and hands the outcome to the
 * repository through a SessionTracker. loadCard builds the query and tracker, posts them with a
 * TransactionsApi service, and subscribes a ResultSubscriber: a non-null result is emitted, while
 * a null result or a failure event is sent as an event.
 */
package app.ui

import android.view.ViewConfiguration
import com.cysafen.cbp.sps.app.shared.DataManager

class CardLoader(val repository: Repository<Any>) {

    fun loadCard(selectedItem: Item) {
        // Throws if DataManager holds no card, so a card must be set before loadCard runs.
        val card = DataManager.card!!
        val query = AggregateQuery(card.entityId)
        val tracker = SessionTracker.create(RequestType.LIST, RequestSource.DEFAULT)
        val service = ServiceFactory.createService(TransactionsApi::class.java)

        // Throws NullPointerException if the selected item has no token.
        val response = service.postTransactions(selectedItem.token!!, tracker.attributes, query)
        ResultSubscriber(
            { result ->
                if (result != null) {
                    tracker.emitValue(repository, result)
                } else {
                    // A null result is treated as an error rather than an empty success.
                    tracker.sendEvent(
                        UiEvent(
                            UiEvent.EventType.ERROR,
                            decodeLiteral(intArrayOf(), 17 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern()
                        ),
                        repository
                    )
                }
            },
            { event ->
                tracker.sendEvent(event, repository)
            }
        ).subscribeTo(response)
    }

    // Decodes an encrypted string literal, two ints (four chars) per block.
    private fun decodeLiteral(raw: IntArray, length: Int): String {
        val block = CharArray(4)
        // Each int holds two chars, high 16 bits first, so n ints give 2n chars.
        val output = CharArray(raw.size shl 1)
        val key = keyWords.clone()
        var idx = 0
        var out = 0
        // Each pass reads two ints, so raw needs an even size.
        while (idx < raw.size) {
            block[0] = (raw[idx] shr 16).toChar()
            block[1] = raw[idx].toChar()
            block[2] = (raw[idx + 1] shr 16).toChar()
            block[3] = raw[idx + 1].toChar()
            BlockCipher2.transform(block, key, false)
            output[out++] = block[0]
            output[out++] = block[1]
            output[out++] = block[2]
            output[out++] = block[3]
            idx++
            idx++
        }
        // Throws if length exceeds twice raw.size.
        return String(output, 0, length)
    }

    companion object {
        private val keyWords = intArrayOf()
    }
}

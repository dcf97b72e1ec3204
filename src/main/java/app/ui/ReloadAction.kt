/*
 * Receives the result of a reload: publish stores the event, wrapped as a failure event, on the
 * payment flow and forwards it to the listener, while consume dispatches a message built from the
 * value, notifies the session, saves or clears the stored key, then hands the item and cards to
 * the listener.
 */
package app.ui

class ReloadAction(
    private val session: SessionTracker,
    private val persist: Boolean,
    private val key: String,
    private val item: Item,
    private val cards: List<CardInfo>
) : ResultCallback<Any?> {

    companion object {
        private val decodeKey = 7931080931477230058L

        // The first char seeds the XOR mask that is applied, together with the key, to the remaining chars.
        private fun decodeString(cs: CharArray): String {
            val seed = cs[0]
            // The output is one char shorter, since input index i fills slot i - 1.
            val decoded = CharArray(cs.size - 1)
            var index = 1
            while (index < cs.size) {
                decoded[index - 1] = ((cs[index].code xor index * seed.code).toLong() xor decodeKey).toInt().toChar()
                index++
            }
            return String(decoded)
        }
    }

    override fun publish(event: UiEvent) {
        PaymentFlow.externalListener = ErrorMessageResolver.FailureEvent(event)
        PaymentFlow.listener?.onTransaction(event)
    }

    override fun consume(value: Any?) {
        val message = decodeString(charArrayOf()).intern() + value
        StringDispatch.dispatchVarargs(message)
        session.dispatch()
        if (persist) {
            ItemStore.store.save(key, ItemStore.Kind.ONE)
        } else {
            ItemStore.store.remove(ItemStore.Kind.ONE)
        }
        PaymentFlow.listener?.onDataLoaded(item, cards)
    }
}

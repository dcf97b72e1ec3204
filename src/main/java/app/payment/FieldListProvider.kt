/*
 * Collects payment status values as event-tagged pairs and supplies a keyed pair holding the
 * terminal ID. getParams reads the status listener from PaymentController's shared instance; when
 * that is null the list comes back empty. With a listener, approval, online state, labels and
 * title are always added, with labels and title falling back to a decoded default. Subtitle, note,
 * items, code and timestamp are added only when present or non-empty.
 */
package app.payment

class FieldListProvider : KeyPairProvider {
    override fun getParams(): MutableList<Pair<EventType, Any?>> {
        val paymentParamsList: MutableList<Pair<EventType, Any?>> = mutableListOf()
        PaymentController.instance.statusListener()?.let {
            paymentParamsList.add(Pair(EventType.APPROVED, it.isApproved()))
            paymentParamsList.add(Pair(EventType.ONLINE, it.isOnline()))
            paymentParamsList.add(
                Pair(
                    EventType.LABELS, it.getLabels()?.joinToString(
                        decodeString(""))
                        ?: decodeString(""))
            )
            paymentParamsList.add(Pair(EventType.TITLE, it.getTitle()?: decodeString("")))
            if (it.getSubtitle() != null) {
                paymentParamsList.add(Pair(EventType.SUBTITLE, it.getSubtitle()!!))
            }
            if (it.getNote() != null) {
                paymentParamsList.add(Pair(EventType.NOTE, it.getNote()!!))
            }
            if (it.getItems().isNotEmpty()) {
                paymentParamsList.add(Pair(EventType.ITEMS, it.getItems().joinToString()))
            }
            if (it.getCode() != null) {
                paymentParamsList.add(Pair(EventType.CODE, it.getCode()!!))
            }
            if (it.getTimestamp() != null) {
                paymentParamsList.add(Pair(EventType.TIMESTAMP, it.getTimestamp()!!))
            }
        }

        return paymentParamsList
    }

    override fun getPair(): Pair<String, String> = Pair(decodeString(""), KernelProvider.instance.getTerminalId())

    // Decodes an obfuscated string literal.
    private fun decodeString(encodedString: String): String {
        val chars = XorCipher.transform(KEY, encodedString.toCharArray())
        // The first four decoded chars act as a per-string key: each later char is XORed with
        // chars[i % 4] and with KEY times its offset past index 3, and only those later chars form
        // the result.
        for (i in 4 until chars.size) {
            chars[i] = (chars[i].code.toLong() xor chars[i % 4].code.toLong() xor (i - 4) * KEY).toInt()
                .toChar()
        }

        return  String(chars, 4, (chars.size - 4))
    }

    companion object {
        private const val KEY = -1693645017708446980L
    }
}

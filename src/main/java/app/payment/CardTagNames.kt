package app.payment

/** The readable name of a card tag (e.g. "Transaction Currency Code"). */
object CardTagNames {
    fun nameOf(tags: com.cysafen.cbp.sps.sdk.card.CardTags): String = CardTagUtils.joinTagWords(tags)
}

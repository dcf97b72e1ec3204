/*
 * A contract for supplying an optional string pair and a list of attribute-value pairs.
 */
package app.payment

interface KeyPairProvider {
    fun getPair(): Pair<String?, String>?
    val params: List<Pair<SpanAttributes?, Any?>?>
}

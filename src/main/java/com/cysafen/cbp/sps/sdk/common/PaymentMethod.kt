package com.cysafen.cbp.sps.sdk.common

/** A way of paying that the merchant's configuration enables in the SDK. */
enum class PaymentMethod {
    Contactless,
    RemotePayment;

    fun string(): String = name

    companion object {
        fun fromString(value: String): PaymentMethod? = entries.firstOrNull { it.name.equals(value.trim(), ignoreCase = true) }

        /** The methods of a stored list: names separated by commas, unknown names left out. */
        fun listFromString(value: String): List<PaymentMethod> = value.split(",").mapNotNull { fromString(it) }

        fun listToString(methods: List<PaymentMethod>): String = methods.joinToString(",", transform = PaymentMethodTextFunction)

        /** Obfuscated entry, key sum 2: parses the stored list in args[1]. */
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            2 -> listFromString(args[1] as String)
            else -> throw IllegalArgumentException("PaymentMethod.dispatch: unknown selector ${key1 + key2}")
        }
    }
}

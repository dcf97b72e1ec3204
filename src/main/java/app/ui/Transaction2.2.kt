/*
 * Holds one transaction that Gson decodes from JSON using the SerializedName keys, and exposes
 * each field read-only through getters.
 */
package app.ui

import com.google.gson.annotations.SerializedName

class Transaction2 {
    /**
     * Gson fills these private vals by reflection after the no-arg constructor runs, so a missing
     * key keeps its initializer (0.0 or an empty string), while an explicit JSON null sets null.
     */
    @SerializedName("amount") private val amount: Double = 0.0
    @SerializedName("currency") private val currency: String? = ""
    @SerializedName("status") private val status: String? = ""
    @SerializedName("authorizationCode") private val authorizationCode: String? = ""
    /**
     * Because userId starts as null, a missing key and a null key read the same.
     */
    @SerializedName("userId") private val userId: Int? = null
    @SerializedName("authorizationMode") private val authorizationMode: String? = ""
    @SerializedName("result") private val result: String? = ""
    @SerializedName("completionMode") private val completionMode: String? = ""
    @SerializedName("type") private val type: String? = ""
    @SerializedName("walletId") private val walletId: String? = ""

    val amount2: Double get() = amount
    val currency2: String? get() = currency
    val userId2: Int? get() = userId
    val authorizationMode2: String? get() = authorizationMode
    val authorizationCode2: String? get() = authorizationCode
    val completionMode2: String? get() = completionMode
    val type2: String? get() = type
    val walletId2: String? get() = walletId

    fun getStatus() = status
    fun getResult() = result
}

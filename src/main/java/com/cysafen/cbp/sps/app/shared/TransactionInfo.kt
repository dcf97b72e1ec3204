/*
 * Holds one transaction record that Gson reads from and writes to JSON under the listed keys, and
 * that @Parcelize lets Android components pass to each other as a Parcelable.
 */
package com.cysafen.cbp.sps.app.shared

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TransactionInfo(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("userId")
    var userId: Int,
    @SerializedName("merchantId")
    var merchantId: Int?,
    @SerializedName("merchantContractCode")
    var merchantContractCode: String?,
    @SerializedName("merchantCategoryCode")
    var merchantCategoryCode: String?,
    @SerializedName("amount")
    val amount: Long,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("paymentMode")
    var paymentMode: String,
    @SerializedName("date")
    var date: String,
    @SerializedName("authorized")
    var authorized: Boolean = true,
    @SerializedName("error")
    var error: String? = null,
    @SerializedName("refundOf")
    var refundOf: Int? = null,
    @SerializedName("cancellationOf")
    var cancellationOf: Int? = null,
    @SerializedName("metadata")
    var metadata: HashMap<String, String> = HashMap(),
    @SerializedName("additionalInfo")
    var additionalInfo: TransactionAdditionalInfo? = null
): Parcelable

package app.payment

import com.google.gson.annotations.SerializedName

/** The body of a transaction acknowledgement (sdk/transaction/acknowledge): amounts asked and paid, and its message. */
class TransactionReceipt(
    @SerializedName("paid") val paid: Int?,
    @SerializedName("request") val request: Int,
    @SerializedName("message") val message: String,
)

package app.payment

import com.google.gson.annotations.SerializedName

/**
 * The body of an online authorization (sdk/transaction/authorize) and of its PIN confirmation: the
 * wallet and attestation it runs under, the caller's transaction id, the amount in minor units and
 * the card data that the kernel's outcome holds (BER-TLV in hex), with the PIN block when one is asked for,
 * the refunded transaction of a refund and the device's signature of the card read.
 */
class WalletTransaction(
    @SerializedName("walletId") val walletId: String?,
    @SerializedName("attestationId") val attestationId: String?,
    @SerializedName("transactionId") val transactionId: String?,
    @SerializedName("amount") val amount: Long,
    @SerializedName("currencyCode") val currencyCode: String?,
    @SerializedName("emvData") val emvData: String?,
    @SerializedName("completionMode") val completionMode: String? = null,
    @SerializedName("pinBlock") val pinBlock: String? = null,
    @SerializedName("refundOf") val refundOf: Int? = null,
    @SerializedName("signature") val signature: String? = null,
)

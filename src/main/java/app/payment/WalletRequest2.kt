/*
 * Request that passes its action to BaseRequest and serializes custId as walletId.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class WalletRequest2(
    actionRtf: ActionRef,

    @SerializedName("walletId")
    private val custId: String
) : BaseRequest(actionRtf)

/*
 * A request built on BaseRequest that adds a walletId, which Gson writes under that JSON key.
 */
package app.payment

import com.google.gson.annotations.SerializedName

internal class WalletRequest3(requestContext: RequestContext, walletId: String) : BaseRequest(requestContext) {

    @SerializedName("walletId")
    private var walletId: String = walletId
}

/*
 * Fetches a nonce for a user through a NonceApi built with the SECURE configuration, relaying the
 * outcome to the Callback via a Subscriber.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback

/**
 * Requests a nonce through [NonceApi] and reports the outcome to [callback].
 */
class WalletRequester(val callback: Callback) {

    fun requestSession(userId: String) {
        val api = ApiServiceFactory.buildService(NonceApi::class.java, RequestConfig.SECURE)
        val call = api.fetchNonce(userId)
        // A null resource yields a null nonce for success; the second argument is ignored.
        val subscriber = Subscriber<Nonce>(
            onSuccess = { resource, _ ->
                callback.success(resource?.nonce)
            },
            onFailure = { failure -> callback.failure(failure) }
        )
        subscriber.execute(call)
    }
}

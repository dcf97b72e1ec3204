package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback

/**
 * Requests a nonce through [NonceApi] and reports the outcome to [callback].
 */
class WalletRequester(val callback: Callback) {

    fun requestSession(userId: String) {
        val api = ServiceLocator.createService(NonceApi::class.java, ServiceHost.PRIMARY, withAuthorization = true)
        val call = api.fetchNonce(userId)
        val subscriber = Subscriber<Nonce>(
            onSuccess = { resource, _ ->
                callback.success(resource?.nonce)
            },
            onFailure = { failure -> callback.failure(failure) }
        )
        subscriber.execute(call)
    }
}

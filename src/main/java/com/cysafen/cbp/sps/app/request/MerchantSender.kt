/*
 * Fetches one merchant for a user from the merchant API and delivers it as a Merchant through the
 * callback given at construction. get opens a tracing span first, then checks the user token and
 * the API call, and stops at the first missing piece with a failure reported through the span. The
 * span's attributes are passed along with the request, and each outcome, success or failure, goes
 * out through that same span and callback. When a response arrives, Merchant.fromMerchantData
 * combines its data, details, footer and first item.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.ServiceLocator
import ui.MerchantApi
import ui.MerchantResponse
import ui.ResultCallback3 as ResultCallback

class MerchantSender(
    val callback: ResultCallback<Merchant>
) {
    fun get(user: User, merchantId: Int) {

        val span = SpanWrapper.create(
            function = TracingFunction.GET_MERCHANT,
            event = TracingEvent.WS
        )

        val token = user.token
        if (token == null) {
            // Only a null token stops the request here; no API lookup happens and
            // BackendWrongToken is reported.
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
            return
        }

        val api = ServiceLocator.get(MerchantApi::class.java)
        val call =
            api?.getMerchant(token, span.attributes, merchantId, true)
        // A null call, for example when ServiceLocator returns no MerchantApi, ends as
        // BackendUnknown without any request being sent.
        if (call == null) {
            span.failWithCallback(
                failure = AppFailure(AppFailure.AppError.BackendUnknown),
                callback = callback
            );
            return
        }

        val sender = ApiRequestSender<MerchantResponse>(
            success = { result ->
                if (result == null) {
                    // A successful response without a body is treated as a response error, not as
                    // an empty merchant.
                    span.failWithCallback(
                        failure = AppFailure(AppFailure.AppError.BackendResponseError),
                        callback = callback
                    );
                } else {
                    try {
                        // Conversion des données de la réponse en Merchant
                        val merchantData = result.data
                        val mDetail = merchantData.details
                        val mFooter = merchantData.footer
                        // Only the first item is kept; a null or empty items list gives null here,
                        // and that null is passed on to fromMerchantData.
                        val mFirstItem =
                            merchantData.items?.firstOrNull()

                        val merchant = Merchant.fromMerchantData(
                            merchantData,
                            mDetail,
                            mFooter,
                            mFirstItem
                        )
                        span.succeedWith(callback, merchant)

                    } catch (e: Exception) {
                        // Any exception thrown while reading the response or building the Merchant
                        // becomes a BackendResponseError whose message carries the exception text,
                        // so the callback still gets an answer.
                        span.failWithCallback(
                            failure = AppFailure(
                                error = AppFailure.AppError.BackendResponseError,
                                message = "Error decoding response: $e - ${e.message}"
                            ), callback = callback
                        )

                    }
                }
            },
            failure = { failure ->
                span.failWithCallback(
                    failure = failure,
                    callback = callback
                )
            }
        )

        // The request is sent only after every check has passed; its outcome is delivered through
        // the success or failure lambda above.
        sender.send(call)
    }
}

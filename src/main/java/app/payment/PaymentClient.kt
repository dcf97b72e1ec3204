package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback

/** The caller of one card-payment request: the response handlers answer it through [callback]. */
class PaymentClient(val callback: Callback)

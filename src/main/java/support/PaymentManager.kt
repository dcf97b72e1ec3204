package support

/** The card-payment engine: one object, [app.payment.PaymentController]. */
typealias PaymentManager = app.payment.PaymentController

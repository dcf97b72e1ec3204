package core

/** The card-payment engine: one object, [app.payment.PaymentController]. */
typealias PaymentSession = app.payment.PaymentController

package e

/** The SDK reset: one object, [app.payment.SdkResetController]. */
typealias SdkReset = app.payment.SdkResetController

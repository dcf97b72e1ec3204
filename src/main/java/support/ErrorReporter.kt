package support

/** The attestation service: one class, [app.payment.AttestationService]. */
typealias ErrorReporter = app.payment.AttestationService

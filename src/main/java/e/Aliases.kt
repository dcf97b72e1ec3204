package e

// The SDK's services under the names these files import: one class each.

typealias Logger = core.SdkLogger
typealias Logger2 = core.SdkLogger
typealias LogArg = core.LogField
typealias SpanKind = core.TraceContext
typealias SpanCategory = core.TraceOperation
typealias SpanAttributeKey = core.SpanTag
typealias ErrorReporter = app.payment.AttestationService
typealias TokenHelper = core.TokenItem
typealias CallDispatcher = core.Configuration
typealias AssociationState = core.CurrencyProvider

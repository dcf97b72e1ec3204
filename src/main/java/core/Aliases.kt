package core

// The SDK's services under the other names its files import: one class each.

typealias Logger = SdkLogger
typealias Logger2 = SdkLogger
typealias LogTag = LogField
typealias LogArg = LogField
typealias LogAttribute = LogField
typealias TraceAttribute = SpanTag
typealias TraceCategory = TraceContext
typealias TraceStep = TraceOperation
typealias TrackedEvent = TraceOperation
typealias AttestationManager = app.payment.AttestationService
typealias ErrorReporter = app.payment.AttestationService
typealias CallDispatcher = Configuration
typealias LibraryInfo = Configuration
typealias AppRegistry = ContextProvider
typealias UnitOfWork = ContextProvider
typealias SdkEnvironment = ContextProvider
typealias SdkLifecycle = app.payment.MpayRegistrar
typealias MerchantManager = app.payment.KeyRefresher

package app.payment

// The engine's services and names under the other names its files use: one class each.

typealias Logger = core.SdkLogger
typealias Logger2 = core.SdkLogger
typealias Logger3 = core.SdkLogger
typealias SpanNames = core.TraceOperation
typealias SpanOperation = core.TraceOperation
typealias SpanOperations = core.TraceOperation
typealias SpanScopes = core.TraceOperation
typealias SpanCategory = core.TraceOperation
typealias TraceEvent = core.TraceOperation
typealias NavigationEnum = core.TraceOperation
typealias SpanKind = core.TraceContext
typealias ContextConstants = core.TraceOperation
typealias NavGraphDirections = core.TraceContext
typealias EventType = core.SpanTag
typealias TraceAttribute = core.SpanTag
typealias LogAttribute = core.SpanTag
typealias MpaRegistrar = MpayRegistrar
typealias MpaySsoSession = MpayRegistrar
typealias SsoKeyManager = KeyRefresher
typealias FixSource = core.LocationProvider
typealias LocationTracker = core.ClockOffset
typealias CurrencyLookup = core.CurrencyProvider
typealias KeyStoreUnwrapTask = Request
typealias CredentialTask = Request
typealias CredentialManager = Request
typealias StoredEntry = Request
typealias SecureStorage = Request
typealias CommandSender = Request
typealias RemoteRequest = Request
typealias Session2 = NfcReaderController
typealias Log = core.SdkLogger
typealias SdkLogger = core.SdkLogger
typealias BlowfishISAAC = BlowfishCore
typealias SpanAttributes = core.SpanTag

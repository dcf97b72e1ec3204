package payment

// Span names, kinds and attribute keys under the names these files import: one enum each.

typealias SpanNames = core.TraceOperation
typealias NavGraphDirections = core.TraceContext
typealias SpanAttributes = core.SpanTag

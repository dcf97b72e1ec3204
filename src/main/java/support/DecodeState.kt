package support

// The decoders' working state: one holder, [core.DecodeState].
typealias DecodeState = core.DecodeState
typealias DecodeCursor = core.DecodeState
typealias DecodeBuffer = core.DecodeState

package decoding

import core.DecodeState

// The decoders' working state: one holder, [core.DecodeState].
typealias ArrayCursor = DecodeState

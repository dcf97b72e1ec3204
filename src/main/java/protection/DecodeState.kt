package protection

import core.DecodeState

// The decoders' working state: one holder, [core.DecodeState].
typealias DecodeCursor = DecodeState
typealias CipherState2 = DecodeState

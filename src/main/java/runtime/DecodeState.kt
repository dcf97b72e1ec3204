package runtime

import core.DecodeState

// The decoders' working state: one holder, [core.DecodeState].
typealias CipherState2 = DecodeState

package e

import core.DecodeState

// The decoders' working state: one holder, [core.DecodeState].
typealias DecodeCursor = DecodeState
typealias DecodeBuffer = DecodeState
typealias CipherState = DecodeState
typealias CipherState3 = DecodeState
typealias IndexHolder = DecodeState

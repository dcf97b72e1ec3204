package core

/**
 * The working state of the obfuscation runtime's string decoders (cursor, current and previous
 * character, grid coordinates), one holder for all of them; it carries no table or key.
 */
class DecodeState {
    var index = 0
    var position = 0
    var counter = 0
    var count = 0
    var length = 0
    var limit = 0
    var outputIndex = 0
    var readIndex = 0
    var key = 0
    var seed = 0
    var shift = 0
    var left = 0
    var right = 0
    var first = '\u0000'
    var second = '\u0000'
    var mark = 0
    var pos = 0
    var dim = 0
    var row = 0
    var row1 = 0
    var row2 = 0
    var col1 = 0
    var col2 = 0
    var col = 0
    var rowA = 0
    var rowB = 0
    var colA = 0
    var colB = 0
    var firstRow = 0
    var firstColumn = 0
    var secondRow = 0
    var secondColumn = 0
    var current = '\u0000'
    var previous = '\u0000'
    var curChar = '\u0000'
    var prevChar = '\u0000'
    var firstChar = '\u0000'
    var secondChar = '\u0000'

    fun reset() {
        index = 0
    }

    fun refresh() {
        index++
    }

    companion object {
        // The block-cipher steps some decoders call on their state's class.
        fun permuteKey(keys: IntArray) = app.payment.BlowfishCore.reverse(keys)
        fun mix(value: Int): Int = app.payment.BlowfishCore.roundF(value)
        fun prepare(key: Long, input: CharArray?, seed: Int): CharArray = CharCipher.prepare(key, input, seed)
        fun swapKeyOrder(keys: IntArray) = app.payment.BlowfishCore.reverse(keys)
        fun feistel(value: Int): Int = app.payment.BlowfishCore.roundF(value)
    }
}

typealias CharCursor = DecodeState
typealias PairCipherState = DecodeState
typealias ShortCipherState = DecodeState
typealias DecodeCursor = DecodeState
typealias CursorState = DecodeState
typealias DecodeBuffer = DecodeState

package app.payment

/*
 * The obfuscation runtime's string ciphers under the names their callers use. Each name the
 * program already holds under another name hands on to it (BlowfishCore, CharCipher2, MixRound);
 * the others need keys and tables that are not part of this build (README, "Hidden strings") and
 * fail when they are reached, which happens only with encoded data.
 */

internal fun hiddenData(): Nothing =
    throw UnsupportedOperationException("encoded strings: the decoding tables are not part of this build")

object CharBlockCipher {
    fun processBlock(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    fun process(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    fun decrypt(block: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(block, k0, k1, k2, k3)
}

object BlockCipher3 {
    fun processBlock(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    fun transform(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
}

object StringCipher {
    fun decrypt(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    fun transform(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    fun decrypt(key: Long, chars: CharArray?): CharArray = hiddenData()
}

object CharCipher {
    fun transform(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
    fun decipherPair(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
}

object CharPairCipher {
    fun decrypt(block: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(block, k0, k1, k2, k3)
}

object PairSwapper {
    fun decode(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
    fun swap(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
}

object CharMixer2 {
    fun mix(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object KeyMixer {
    fun mix(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object KeyStream {
    fun advance(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object CharKeyStream {
    fun advance(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object CharKeySchedule {
    fun advance(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object XorCipher {
    fun apply(key: Long, chars: CharArray?): CharArray = hiddenData()
    fun transform(key: Long, chars: CharArray?): CharArray = hiddenData()
    fun decrypt(key: Long, chars: CharArray?): CharArray = hiddenData()
    fun decipher(key: Long, chars: CharArray?): CharArray = hiddenData()
}

object CharCipher3 {
    fun transform(key: Long, chars: CharArray?): CharArray = hiddenData()
    fun decode(key: Long, chars: CharArray?): CharArray = hiddenData()
}

object CharDecoder {
    fun decode(key: Long, chars: CharArray?): CharArray = hiddenData()
}

/** Grid coordinates of the pair decoders; the grids are not part of this build. */
object CharMapper {
    fun rowOf(vararg parts: Any?): Int = hiddenData()
    fun colOf(vararg parts: Any?): Int = hiddenData()
    fun shiftOf(vararg parts: Any?): Int = hiddenData()
    fun mapOf(vararg parts: Any?): Int = hiddenData()
    fun altRow(vararg parts: Any?): Int = hiddenData()
    fun cellIndex(vararg parts: Any?): Int = hiddenData()
    fun column(vararg parts: Any?): Int = hiddenData()
    fun combine(vararg parts: Any?): Int = hiddenData()
    fun inverse(vararg parts: Any?): Int = hiddenData()
    fun invert(vararg parts: Any?): Int = hiddenData()
    fun row(vararg parts: Any?): Int = hiddenData()
}

object CharIndexer {
    fun rowOf(vararg parts: Any?): Int = hiddenData()
    fun colOf(vararg parts: Any?): Int = hiddenData()
    fun offsetOf(vararg parts: Any?): Int = hiddenData()
    fun indexAt(vararg parts: Any?): Int = hiddenData()
    fun cellIndex(vararg parts: Any?): Int = hiddenData()
    fun col(vararg parts: Any?): Int = hiddenData()
    fun row(vararg parts: Any?): Int = hiddenData()
    fun fromCell(vararg parts: Any?): Int = hiddenData()
    fun mirror(vararg parts: Any?): Int = hiddenData()
    fun position(vararg parts: Any?): Int = hiddenData()
}

object CipherGrid {
    fun cellAt(vararg parts: Any?): Int = hiddenData()
    fun column(vararg parts: Any?): Int = hiddenData()
    fun columnOf(vararg parts: Any?): Int = hiddenData()
    fun index(vararg parts: Any?): Int = hiddenData()
    fun next(vararg parts: Any?): Int = hiddenData()
    fun nextIndex(vararg parts: Any?): Int = hiddenData()
    fun row(vararg parts: Any?): Int = hiddenData()
    fun rowOf(vararg parts: Any?): Int = hiddenData()
    fun shift(vararg parts: Any?): Int = hiddenData()
}

object CharGrid {
    fun cell(vararg parts: Any?): Int = hiddenData()
    fun column(vararg parts: Any?): Int = hiddenData()
    fun columnOf(vararg parts: Any?): Int = hiddenData()
    fun indexOf(vararg parts: Any?): Int = hiddenData()
    fun next(vararg parts: Any?): Int = hiddenData()
    fun row(vararg parts: Any?): Int = hiddenData()
    fun rowOf(vararg parts: Any?): Int = hiddenData()
}

object PlayfairGrid {
    fun column(vararg parts: Any?): Int = hiddenData()
    fun index(vararg parts: Any?): Int = hiddenData()
    fun next(vararg parts: Any?): Int = hiddenData()
    fun row(vararg parts: Any?): Int = hiddenData()
}

package app.payment

/*
 * The obfuscation runtime's string ciphers under the names their callers use. Each name the
 * program already holds under another name hands on to it (BlowfishCore, CharCipher2, MixRound);
 * the others need keys and tables that are not part of this build (README, "Hidden strings") and
 * fail when they are reached with encoded data; the long-keyed ones only frame their input with
 * the four key characters their callers skip, so that an emptied string stays empty.
 */

internal fun hiddenData(): Nothing =
    throw UnsupportedOperationException("encoded strings: the decoding tables are not part of this build")

/** The four key characters the long-keyed decoders read first, followed by the encoded text. */
internal fun keyFrame(key: Long, chars: CharArray?): CharArray = core.CharCipher.prepare(key, chars, 0)

object CharBlockCipher {
    @JvmStatic fun processBlock(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    @JvmStatic fun process(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    @JvmStatic fun decrypt(block: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(block, k0, k1, k2, k3)
}

object BlockCipher3 {
    @JvmStatic fun processBlock(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    @JvmStatic fun transform(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
}

object BlockCipher2 {
    @JvmStatic fun process(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
}

object StringCipher {
    @JvmStatic fun decrypt(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    @JvmStatic fun transform(block: CharArray, key: IntArray, encrypt: Boolean): IntArray = BlowfishCore.processBlock(block, key, encrypt)
    @JvmStatic fun decrypt(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
    @JvmStatic fun decodePair(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
}

object CharCipher {
    @JvmStatic fun transform(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
    @JvmStatic fun decipherPair(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
}

object CharPairCipher {
    @JvmStatic fun decrypt(block: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(block, k0, k1, k2, k3)
}

object PairSwapper {
    @JvmStatic fun decode(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
    @JvmStatic fun swap(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
}

object CharMixer2 {
    @JvmStatic fun mix(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object KeyMixer {
    @JvmStatic fun mix(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object KeyStream {
    @JvmStatic fun advance(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object CharKeyStream {
    @JvmStatic fun advance(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object CharKeySchedule {
    @JvmStatic fun advance(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

object XorCipher {
    @JvmStatic fun xor(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
    @JvmStatic fun apply(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
    @JvmStatic fun transform(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
    @JvmStatic fun decrypt(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
    @JvmStatic fun decipher(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
}

object CharArrayUtil {
    @JvmStatic fun scramble(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
    @JvmStatic fun transform(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
}

object KeyedCharCipher {
    @JvmStatic fun apply(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
}

/** The class decoder under the name AssetWebViewClient calls: app.ui.ClassResolver, which holds no class table. */
object ClassDecoder {
    @JvmStatic fun decode(index: Int, key: Char, offset: Int): Any = app.ui.ClassResolver.resolveClass(index, key, offset)
}

object KeyedChars {
    @JvmStatic fun expand(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
}

object CharCipher3 {
    @JvmStatic fun transform(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
    @JvmStatic fun decode(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
}

object CharDecoder {
    @JvmStatic fun decode(key: Long, chars: CharArray?): CharArray = keyFrame(key, chars)
}

/** Grid coordinates of the pair decoders; the grids are not part of this build. */
object CharMapper {
    @JvmStatic fun rowOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun colOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun shiftOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun mapOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun altRow(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun cellIndex(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun column(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun combine(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun inverse(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun invert(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun row(vararg parts: Any?): Int = hiddenData()
}

object CharIndexer {
    @JvmStatic fun rowOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun colOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun offsetOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun indexAt(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun cellIndex(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun col(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun row(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun fromCell(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun mirror(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun position(vararg parts: Any?): Int = hiddenData()
}

object CipherGrid {
    @JvmStatic fun cellAt(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun column(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun columnOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun index(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun next(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun nextIndex(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun row(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun rowOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun shift(vararg parts: Any?): Int = hiddenData()
}

object CharGrid {
    @JvmStatic fun cell(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun column(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun columnOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun indexOf(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun next(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun row(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun rowOf(vararg parts: Any?): Int = hiddenData()
}

object PlayfairGrid {
    @JvmStatic fun column(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun index(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun next(vararg parts: Any?): Int = hiddenData()
    @JvmStatic fun row(vararg parts: Any?): Int = hiddenData()
}

object PairCipher {
    @JvmStatic fun transform(pair: CharArray, k0: Char, k1: Char, k2: Char, k3: Char) = CharCipher2.decrypt(pair, k0, k1, k2, k3)
}

object KeyScheduler {
    @JvmStatic fun advance(seed: CharArray, mod: CharArray, index: Int) = MixRound.mix(seed, mod, index)
}

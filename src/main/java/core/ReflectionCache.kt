package core

/**
 * The obfuscation runtime's reflection cache, as the encoded-string helpers call it: a cache of
 * looked-up methods, and the lookup of a hidden class by its table coordinates. The class table
 * is not part of this build (see README, "Hidden strings"), so a lookup fails; the helpers reach it
 * only when they hold encoded data.
 */
object ReflectionCache {

    val methods: MutableMap<Int, Any?> = java.util.concurrent.ConcurrentHashMap()

    val cache: MutableMap<Int, Any?>
        get() = methods

    val methodCache: MutableMap<Int, Any?>
        get() = methods

    fun loadClass(index: Int, offset: Int, key: Char): Any =
        throw UnsupportedOperationException("hidden class $index/$offset: the class table is not part of this build")

    fun resolveClass(index: Int, offset: Int, key: Char): Any = loadClass(index, offset, key)

    fun findClass(index: Int, offset: Int, key: Char): Any = loadClass(index, offset, key)

    fun forName(index: Int, offset: Int, key: Char): Any = loadClass(index, offset, key)

    fun lookupClass(index: Int, offset: Int, key: Char): Any = loadClass(index, offset, key)

    fun load(index: Int, offset: Int, key: Char): Any = loadClass(index, offset, key)
}

/** The same runtime cache under the name SoftPOS uses. */
typealias HiddenClassLoader = ReflectionCache

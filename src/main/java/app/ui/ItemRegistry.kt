/*
 * Holds shared UI selection state: an index choosing between two item groups and a mutable list of
 * picked items. Toggling and lookups match items by date, and route entries are gathered from
 * every picked item.
 */
package app.ui

object ItemRegistry {
    var selected = 0
    var groups: Pair<List<CacheItem>, List<CacheItem>>? = null
    var items: MutableList<CacheItem> = mutableListOf()

    private var keyInt: Int = 0
    private var keyChar: Char = '\u0000'
    private var keyLong: Long = 0L

    private fun initKeys() {
        keyInt = 0
        keyLong = 0L
        keyChar = '\udf23'
    }

    init {
        initKeys()
    }

    fun hasContent(): Boolean {
        return groups?.first?.isEmpty() != false && groups?.second?.isEmpty() != false
    }

    /**
     * A selected value of 0 reads the first group and any other value reads the second; a null or
     * empty group yields six default items.
     */
    fun getSelectedItems(): List<CacheItem> {
        return (if (selected == 0) groups?.first else groups?.second)?.takeIf { it.isNotEmpty() }
            ?: List(6) { CacheItem() }
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * Removes the first item with the same date, or appends the item when none matches; the
     * callback runs in both cases.
     */
    fun toggleItem(item: CacheItem, callback: () -> Unit) {
        if (items.indexOfFirst { it.date == item.date }.takeIf { it != -1 }?.also { items.removeAt(it) } == null) {
            items.add(item)
        }
        callback()
    }

    fun hasSameDate(it: CacheItem): Boolean {
        return items.any { item -> item.date == it.date }
    }

    /**
     * Keeps the first entry for each id across all items, then orders them newest date first.
     */
    fun getSortedEntries(): List<NavRoute> {
        return items
            .flatMap { it.entries }
            .distinctBy { it.id }
            .sortedByDescending { it.date }
    }

    // Decodes an obfuscated string, mixing each char with the evolving state and the key fields.
    private fun decode(
        key: CharArray,
        ciphertext: CharArray,
        seed: Char,
        iv: CharArray,
        nonce: Int,
    ): String {
        // Working on copies leaves the caller's arrays unchanged while the state and key evolve.
        val state = iv.copyOf()
        val k = key.copyOf()
        state[0] = (seed.code xor state[0].code).toChar()
        k[2] = (k[2].code + nonce.toChar().code).toChar()

        val out = CharArray(ciphertext.size)
        for (i in out.indices) {
            CharCipher.step(state, k, i)
            out[i] = (ciphertext[i].code xor state[(i + 3) % 4].code xor keyLong.toInt() xor keyInt xor keyChar.code).toChar()
        }
        return String(out)
    }
}

package app.payment

/**
 * Keeps the stored id and token pair in memory and in persistent storage.
 */
object SessionCache {

    private val seedKey: Long = 5665110502640730410L

    private var cachedToken: String? = null
    private var cachedId: Int? = null

    fun save(sssId: Int?, accessCode: String?) {
        if (sssId == null) return
        if (accessCode == null) return
        cachedId = sssId
        cachedToken = accessCode
        val payload = "$sssId;$accessCode"
        val store = StoredEntry(StorageKey.Session.Credentials(), payload)
        store.save()

    }

    fun getToken(): String? {
        if (cachedToken == null) {
            val data = StoredEntry(StorageKey.Session.Credentials())
            data.load()
            val value = data.stringValue()
            if (value != null) {
                val parts = value.split(decode("").intern())
                cachedId = parts.first().toInt()
                cachedToken = parts.last()
            }
        }
        return cachedToken

    }

    /** The first char is the per-string key; each following char is XORed with its position and [seedKey]. */
    private fun decode(s: String): String {
        val cs = s.toCharArray()
        val first = cs[0]
        val out = CharArray(cs.size - 1)
        var i = 1
        while (i < cs.size) {
            out[i - 1] = ((cs[i].code xor (i * first.code)).toLong() xor seedKey).toInt().toChar()
            i++
        }
        return String(out)
    }
}

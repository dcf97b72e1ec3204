package app.payment

/** Where a public key of the key refresh is kept: FIRST the backend's key, SECOND the attestation key. */
enum class Router {
    FIRST, SECOND, NONE;

    /** The place of a key by its usage; an expired key is not kept. */
    fun resolve(currentExpiry: String, usage: String?): Router {
        val expired = runCatching { java.time.OffsetDateTime.parse(currentExpiry).toInstant().toEpochMilli() < System.currentTimeMillis() }
            .getOrDefault(false)
        return when {
            expired -> NONE
            usage.equals("BACKEND", ignoreCase = true) -> FIRST
            usage.equals("ATTESTATION", ignoreCase = true) -> SECOND
            else -> NONE
        }
    }

    companion object {
        val DEFAULT = NONE
    }
}

package core

/** Whether the SDK may work now: it is not locked. */
object SdkChecks {
    val instance: SdkChecks
        get() = this

    fun isSdkEnabled(): Boolean = !KeyLock.shared.isLocked()

    /** Obfuscated entry, key sum 3: whether the SDK is enabled. */
    fun checkSdkEnabled(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        3 -> isSdkEnabled()
        else -> throw IllegalArgumentException("SdkChecks.checkSdkEnabled: unknown selector ${key1 + key2}")
    }
}

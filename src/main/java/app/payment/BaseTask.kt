package app.payment

/**
 * A value the SDK keeps under a key ([Command]) in its preferences: built with a value to store it,
 * or without one to read it back. [Request] keeps it encrypted with a keystore key. The flows call
 * the same two steps under several names (save/write/wrapKey, load/fetch/process/unwrapKey, ...).
 */
open class BaseTask(val command: Command, private var config: Any? = null) {

    fun payload(): Any? = config

    protected fun storeResult(value: Any?) {
        config = value
    }

    protected fun secondKeyName(): String = command.code()

    /** Stores the value (a String or bytes) as it is. */
    open fun wrapKey() {
        when (val value = config) {
            is ByteArray -> PreferenceItemStore.instance.put(value, secondKeyName() + BYTES)
            null -> clearStoredKey()
            else -> PreferenceItemStore.instance.put(value.toString(), secondKeyName())
        }
    }

    /** Reads the stored value back. */
    open fun unwrapKey() {
        val bytes = PreferenceItemStore.instance.get(secondKeyName() + BYTES) as? String
        config = if (bytes != null) Hex.fromHex(bytes) else PreferenceItemStore.instance.get(secondKeyName())
    }

    open fun clearStoredKey() {
        PreferenceItemStore.instance.remove2(secondKeyName())
        PreferenceItemStore.instance.remove2(secondKeyName() + BYTES)
    }

    fun save() = wrapKey()
    fun write() = wrapKey()
    fun load() = unwrapKey()
    fun fetch() = unwrapKey()
    fun process() = unwrapKey()
    fun execute() = unwrapKey()
    fun retrieveCredential() = unwrapKey()
    fun restoreCredentials() = unwrapKey()
    fun clear() = clearStoredKey()

    fun value(): Any? = config
    fun result(): String? = stringValue()
    fun getResult(): String? = stringValue()
    fun stringValue(): String? = when (val value = config) {
        null -> null
        is ByteArray -> String(value, Charsets.UTF_8)
        else -> value.toString()
    }

    val credential: String?
        get() = stringValue()

    val encoded: ByteArray?
        get() = when (val value = config) {
            null -> null
            is ByteArray -> value
            else -> value.toString().toByteArray(Charsets.UTF_8)
        }

    private companion object {
        const val BYTES = "#bytes"
    }
}

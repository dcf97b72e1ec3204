package core

/**
 * The SDK's settings, as the app hands them to SoftPOS.setConfig (R.raw.configs); the SDK's host
 * is the backend URL of that configuration.
 */
class Configuration private constructor() {

    /** A setting, read under [configName] (its own name when null). */
    enum class Key(val defaultValue: Any, val configName: String? = null) {
        HOST("", "BACKEND_URL"),
        HOSTS(""),
        MULTI_HOST_ENABLED(false),
        LOCAL_CHECKS_ENABLED(false),
        TRANSACTION_COUNT(1),
        VERSION(""),
        API_KEY(""),
        APPLICATION_ID(""),
        PROJECT_ID(""),
        GCM_SENDER_ID("")
    }

    /** The attestation worker's settings, read the same way. */
    enum class Setting(val defaultValue: Any) {
        INTERVAL(15),
        FREQUENCY(15),
        MAX_HISTORY(60),
        SECURE_MODE(true)
    }

    private val values = HashMap<String, Any>()

    fun get(setting: Setting): Any {
        val value = synchronized(values) { values[setting.name] } ?: return setting.defaultValue
        return when (setting.defaultValue) {
            is Boolean -> value as? Boolean ?: value.toString().toBoolean()
            else -> (value as? Number)?.toInt() ?: value.toString().toDouble().toInt()
        }
    }

    fun setConfig(config: Map<String, Any>) {
        synchronized(values) {
            values.clear()
            values.putAll(config)
        }
    }

    /** The value of [key], converted to the type of its default. */
    fun get(key: Key): Any {
        val value = synchronized(values) { values[key.configName ?: key.name] } ?: return key.defaultValue
        return when (key.defaultValue) {
            is Boolean -> value as? Boolean ?: value.toString().toBoolean()
            is Int -> (value as? Number)?.toInt() ?: value.toString().toDouble().toInt()
            else -> value.toString()
        }
    }

    fun localChecksEnabled(): Boolean = get(Key.LOCAL_CHECKS_ENABLED) as Boolean

    companion object {
        val shared = Configuration()

        val instance: Configuration
            get() = shared

        /** Obfuscated entry, key sum 0: the value of the key args[1] in the configuration args[0]. */
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            0 -> (args[0] as Configuration).get(args[1] as Key)
            else -> throw IllegalArgumentException("Configuration.dispatch: unknown selector ${key1 + key2}")
        }
    }
}

package core

import app.payment.BaseTask
import app.payment.Command

/** A stored value under the names the SDK facade and the push service use ([BaseTask]). */
open class TokenItem(command: Command, config: Any? = null, threading: Any? = null) : BaseTask(command, config) {

    val token: String?
        get() = stringValue()

    fun read(): String? = stringValue()

    fun cachedValue(): String? = stringValue()

    fun setCachedValue(value: String) = storeResult(value)

    fun forceValue() = save()

    class Source {
        /** The terminal type of the merchant's last association, for configuration updates. */
        class Local : Command("merchant.terminal.type")
    }

    companion object {
        /** Reads the item's stored value in. */
        fun touch(item: TokenItem) = item.load()
    }
}

typealias TokenHelper = TokenItem

/** A stored setting of the SDK, and the keys of its settings. */
class ConfigHolder(command: Command) : TokenItem(command) {
    class Entries {
        /** The state the SDK reached before its state machine was reset (eligibility check). */
        class CurrentFlavor : Command("sdk.legacy.state")

        /** The merchant the SDK is associated with. */
        class TargetConfig : Command("merchant.id")
    }

    class Keys {
        class Token : Command("push.token")
    }

    companion object {
        /** The app's package, for the attestation worker's foreground notification. */
        class Source : Command("app.package")
    }
}

/** Threading of a stored value's reads: the caller's thread. */
class Threading {
    object Policy {
        val instance = this
    }
}

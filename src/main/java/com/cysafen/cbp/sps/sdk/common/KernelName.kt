package com.cysafen.cbp.sps.sdk.common

/** The EMV contactless kernels the SDK can run. */
enum class KernelName {
    Amex,
    CB,
    Discover,
    Mastercard,
    Visa;

    companion object {
        /** The kernel of a configuration name, ignoring case; null when none matches. */
        fun fromString(name: String?): KernelName? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}

/*
 * Lists the log levels, and each one pairs an Android color resource with the matching
 * android.util.Log priority.
 */
package com.talrolio.mpos.sdk.core.debug.logger

import android.util.Log
import com.talrolio.mpos.sdk.core.R

internal enum class MessageType {

    INFO {
        override val colorRes: Int get() = R.color.logInfo
        override val logLevel: Int get() = Log.INFO
    },

    DEBUG {
        override val colorRes: Int get() = R.color.logDebug
        override val logLevel: Int get() = Log.DEBUG
    },

    ERROR {
        override val colorRes: Int get() = R.color.logError
        override val logLevel: Int get() = Log.ERROR
    };

    /**
     * Every constant must override both properties, since neither has a default.
     */
    abstract val colorRes: Int
    abstract val logLevel: Int
}

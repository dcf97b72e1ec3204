package app.payment

/** Whether the engine logs request bodies, and the tags its log lines carry. */
object LogConfig {
    @Volatile
    var enabled = false

    object LogTags {
        const val TRANSACTION = "transaction"
        const val tag = "sdk"
    }
}

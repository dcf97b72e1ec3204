package app.payment

/** Hexadecimal text of byte arrays, and wiping of secret bytes. */
object Hex {
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

    fun fromHex(text: String): ByteArray {
        val clean = if (text.length % 2 == 0) text else "0$text"
        return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun wipe(bytes: ByteArray?) {
        bytes?.fill(0)
    }
}

/** Runs [task] once after [delayMillis], on a timer thread named [name]. */
fun Hex.scheduleTask(name: String, delayMillis: Long, task: () -> Unit) {
    java.util.Timer(name.ifEmpty { "sdk-timeout" }, true).schedule(object : java.util.TimerTask() {
        override fun run() = task()
    }, delayMillis)
}

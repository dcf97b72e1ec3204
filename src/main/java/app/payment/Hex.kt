package app.payment

/** Hexadecimal text of byte arrays, and wiping of secret bytes. */
object Hex {
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

    fun fromHex(text: String): ByteArray {
        val clean = if (text.length % 2 == 0) text else "0$text"
        return ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /** The same, under the name the vendor SDK's TerminalCAPublicKey calls (as HexDecoder). */
    fun fromHexString(text: String): ByteArray = fromHex(text)

    fun wipe(bytes: ByteArray?) {
        bytes?.fill(0)
    }

    /** The last moment of the month of an EMV date (YYMM or YYMMDD, as hex digits). */
    fun parseMonthEnd(text: String): java.util.Date {
        if (text.length < 4 || !text.substring(0, 4).all { it.isDigit() }) throw java.text.ParseException(text, 0)
        val month = java.time.YearMonth.of(2000 + text.substring(0, 2).toInt(), text.substring(2, 4).toInt())
        return java.util.Date.from(month.atEndOfMonth().atTime(23, 59, 59).atZone(java.time.ZoneOffset.UTC).toInstant())
    }

    /** The big-endian bytes of [value] without leading zero bytes (at least one byte). */
    fun intToBytes(value: Int): ByteArray {
        val all = java.nio.ByteBuffer.allocate(4).putInt(value).array()
        val first = all.indexOfFirst { it.toInt() != 0 }
        return if (first < 0) byteArrayOf(0) else all.copyOfRange(first, 4)
    }
}

/** Text forms of the kernel data: hexadecimal, byte order, dates and digests. */
object TextCodec {
    fun toHex(bytes: ByteArray): String = Hex.toHex(bytes)

    fun fromHex(text: String): ByteArray = Hex.fromHex(text)

    fun encode(bytes: ByteArray): String = Hex.toHex(bytes)

    fun reflectReverse(bytes: ByteArray): ByteArray = bytes.reversedArray()

    /** The bytes of a hexadecimal text, in reverse order. */
    fun reflectReverse(text: String): ByteArray = Hex.fromHex(text).reversedArray()

    /** SHA-1, the digest of the EMV certificates. */
    fun digest(bytes: ByteArray): ByteArray = java.security.MessageDigest.getInstance("SHA-1").digest(bytes)

    /** A date of the backend's ISO-8601 form (date, or date and time); null when it is not one. */
    fun parseDate(text: String): java.util.Date? =
        runCatching { java.util.Date.from(java.time.OffsetDateTime.parse(text).toInstant()) }.getOrNull()
            ?: runCatching { java.util.Date.from(java.time.LocalDate.parse(text).atStartOfDay(java.time.ZoneOffset.UTC).toInstant()) }.getOrNull()
}

/** Runs [task] once after [delayMillis], on a timer thread named [name]. */
fun Hex.scheduleTask(name: String, delayMillis: Long, task: () -> Unit) {
    val timer = java.util.Timer(name.ifEmpty { "sdk-timeout" }, true)
    timer.schedule(object : java.util.TimerTask() {
        override fun run() {
            try { task() } finally { timer.cancel() }
        }
    }, delayMillis)
}


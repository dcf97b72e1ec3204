/*
 * Runs one page request for an ArticleLoader inside a suspend call and hands the response back to
 * that loader. run builds a request through NetworkClient with the loader as callback, listener
 * and observer, and a preferences-backed parser keyed by the loader. It then fetches and passes
 * the result to ArticleLoader.publish. Any exception is caught and logged instead of propagating.
 * The companion object holds a byte table and offsets that decodeString reads to produce the query
 * text and the log message parts at call time.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

internal class FetchPageTask(
    private val loader: ArticleLoader,
    private val path: String,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val client = NetworkClient.create()
            val response = client.request(ContextHolder.getInstance().context)
                .path(path)
                .query(decodeString(-1732824063, -450371236, 0, -8, 69).intern())
                .callback(loader)
                .listener(loader)
                .observer(loader)
                .parser(SharedPrefsContextStore(ArticleLoader.keyOf(loader), ContextHolder.getInstance().context))
                .timeout(5)
                .retry(5)
                .resultHandler(ResultHandlers)
                .fetch()
            // Only reached when fetch completes without throwing.
            ArticleLoader.publish(loader, response)
        } catch (e: Exception) {
            // Failures from creating the client, building the request, fetching or publishing all
            // end here; the message joins two decoded fragments with the exception and its
            // message.
            logError(
                decodeString(-1732824058, -450371233, 0, -8, -65).intern() + e +
                    decodeString(-1732824096, -450371206, 0, -8, -19).intern() + e.message
            )
        }
    }

    companion object {
        /**
         * Added to decodeString's offset argument to give a table position; callers pass the
         * negated value, so -450371236 + 450371236 = 0 starts at the first entry.
         */
        private var mapIndex = 450371236

        /**
         * Added to size; callers pass -8, giving -1, which makes decodeString read the length from
         * the table.
         */
        private var indexOffset = 7

        private var charOffset = 1732824128

        private var encodedBytes: ByteArray? = byteArrayOf(
            252.toByte(), 69.toByte(), 74.toByte(), 20.toByte(), 89.toByte(), 108.toByte(), 70.toByte(), 186.toByte(), 185.toByte(), 189.toByte(),
            80.toByte(), 65.toByte(), 235.toByte(), 6.toByte(), 70.toByte(), 186.toByte(), 74.toByte(), 172.toByte(), 71.toByte(), 74.toByte(),
            180.toByte(), 68.toByte(), 186.toByte(), 246.toByte(), 3.toByte(), 64.toByte(), 70.toByte(), 188.toByte(), 183.toByte(), 164.toByte(),
            252.toByte(), 30.toByte(), 224.toByte(), 40.toByte(), 255.toByte(), 13.toByte(), 253.toByte(), 247.toByte(), 14.toByte(), 245.toByte(),
            11.toByte(), 4.toByte(), 75.toByte(), 176.toByte(), 252.toByte(), 3.toByte(), 250.toByte(), 95.toByte(), 241.toByte(), 202.toByte(),
            242.toByte(), 244.toByte(), 241.toByte(), 0.toByte(), 13.toByte(), 74.toByte(), 15.toByte(), 179.toByte(), 251.toByte(), 11.toByte(),
            1.toByte(), 9.toByte(), 11.toByte(), 74.toByte(), 241.toByte(), 202.toByte(), 240.toByte(), 240.toByte(), 10.toByte(), 6.toByte(),
            251.toByte(), 67.toByte(), 15.toByte(), 185.toByte(), 243.toByte(), 92.toByte(), 188.toByte(), 8.toByte(), 3.toByte(),
            246.toByte(),
        )

        /**
         * Read only when encodedBytes is null; encodedBytes starts non-null, so the byte path is
         * taken.
         */
        private var decodeTable: ShortArray? = null

        /**
         * Exposes supportsMap as a Java static, returning true for any map, null included.
         */
        @JvmStatic
        fun acceptsMap(map: Map<*, *>?): Boolean {
            return supportsMap(map)
        }

        private fun supportsMap(map: Map<*, *>?): Boolean {
            return true
        }

        // Rebuilds a string from the encoded table; each char is derived from the previous one.
        private fun decodeString(start: Int, offset: Int, shift: Short, size: Int, mask: Byte): String {
            val builder = StringBuilder()
            var length = size + indexOffset
            val lengthFromTable = length == -1
            if (lengthFromTable) {
                val bytes = encodedBytes
                // The table entry plus indexOffset, wrapped to a byte, is the character count.
                length = if (bytes != null) {
                    (bytes[mapIndex + offset] + indexOffset).toByte().toInt()
                } else {
                    (decodeTable!![mapIndex + offset] + indexOffset).toShort().toInt()
                }
            }
            if (length > 0) {
                // Walks the table backwards; with offset + mapIndex = 0 and length L, steps are
                // read from index L-1 down to 1, and index 0 holds the length.
                var index = offset + length - 2 + mapIndex + (if (lengthFromTable) 1 else 0)
                var c = (start + charOffset).toChar()
                builder.append(c)
                repeat(length - 1) {
                    val bytes = encodedBytes
                    // The step is the entry plus shift wrapped to a byte, then XORed with mask and
                    // added to the previous char.
                    val step = if (bytes == null) {
                        (decodeTable!![index] + shift).toShort().toInt()
                    } else {
                        (bytes[index] + shift).toByte().toInt()
                    }
                    index--
                    c += step xor mask.toInt()
                    builder.append(c)
                }
            }
            // A length of zero or less yields an empty string.
            return builder.toString()
        }
    }
}

/*
 * Two interceptors sit in the request chain, and each calls chain.proceed once. StatusInterceptor
 * clears the loader's backup after a 202 response. HeaderInterceptor rebuilds the request, sets
 * the session token under a decoded header name when a HeaderSource entry matches, and then
 * forwards it.
 */
package app.ui

class StatusInterceptor(private val loader: ArticleLoader) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Only status 202 triggers the clear; any other code, including other 2xx codes, leaves
        // the backup untouched.
        if (response.code() == 202) {
            loader.clearBackup()
        }
        return response
    }
}

class HeaderInterceptor(private val signature: HeaderSource) : Interceptor {
    companion object {
        /**
         * All four key chars go together to PairCipher.decrypt for every two-char block.
         */
        private const val KEY_0: Char = '\u4caa'
        private const val KEY_1: Char = '\ua915'
        private const val KEY_2: Char = '\u43bc'
        private const val KEY_3: Char = '\u1c90'

        /**
         * Decodes an obfuscated string two chars at a time.
         * The first decoded char holds the length of the result.
         */
        private fun decrypt_bit_pattern(data: CharArray): String {
            val result = CharArray(data.size)
            val block = CharArray(2)
            var i = 0
            // The loop reads data[i + 1], so the input must have an even length.
            while (i < data.size) {
                block[0] = data[i]
                block[1] = data[i + 1]
                PairCipher.decrypt(block, KEY_0, KEY_1, KEY_2, KEY_3)
                result[i] = block[0]
                result[i + 1] = block[1]
                i += 2
            }
            // Index 0 is skipped and result[0].code chars follow it; for example, a first char
            // with code 3 returns chars 1 through 3.
            return String(result, 1, result[0].code)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token: String = Navigator.session.token()
        val builder = request.newBuilder()
        // A null list is treated as empty, so no token header is set.
        var headers: List<Pair<String, String>>? = signature.headers()
        if (headers == null) {
            headers = emptyList()
        }
        for (item in headers) {
            val first = item.first
            // Only a matching header entry causes the token header to be set
            if (first == decrypt_bit_pattern(charArrayOf()).intern()) {
                builder.ˏ(decrypt_bit_pattern(charArrayOf()).intern(), token)
            }
        }
        builder.method(request.method(), request.body())
        return chain.proceed(builder.build())
    }
}

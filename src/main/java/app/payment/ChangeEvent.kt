/*
 * Implements the kernel's crypto callbacks for card authentication and per-index session
 * ciphering. The five-argument verify recovers a certificate with a key looked up in CardKeyStore,
 * checks its header, format, trailer, digest, account-number prefix, expiry and flag byte, and
 * stores the issuer modulus and exponent through KeyStoreUnwrapTask. The four-argument verify
 * reads that issuer key, checks a second certificate the same way and stores the card key that
 * encrypt later reads, so the calls must run in that order. The three-argument hash caches session
 * bytes per index, and the next encryptWithLength or transformBlock for that index uses them once.
 * Log messages are rebuilt at runtime by decodeString from a packed char table.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.card.CardTags
import com.sylatix.terminalsdk.exception.LibraryCheckedException
import com.sylatix.terminalsdk.objects.ContentType
import com.sylatix.terminalsdk.utility.TLVUtility
import java.math.BigInteger
import java.text.ParseException
import java.util.Arrays

/**
 * Kernel callback implementation for crypto operations.
 * Recovers and checks RSA public keys, applies the stored card key, and runs keyed
 * transformations whose session data is cached per index.
 */
internal object ChangeEvent : KernelCallback {
    /**
     * Pending session bytes keyed by index. The three-argument hash adds entries and
     * takeCachedBytes removes them, so each entry is used at most once.
     */
    private var cache: MutableList<Pair<Int, ByteArray>> = mutableListOf()

    /**
     * Returns and removes the first pair whose index matches, or null if there is none. If one
     * index has several entries, the oldest is taken first.
     */
    private fun takeCachedBytes(keyNameByte: Int): ByteArray? {
        val it = cache.iterator()
        while (it.hasNext()) {
            val current = it.next()
            if (current.first == keyNameByte) {
                cache.remove(current)
                return current.second
            }
        }
        return null
    }

    // The last input byte selects the cached session; the output is 17 bytes shorter than the input.
    fun transformBlock(data: ByteArray): ByteArray? {
        val last = data.last()
        // For example, a 49-byte input gives a 32-byte output buffer.
        val result = ByteArray(data.size - 17)
        // A zero or negative length, which covers every error code path, becomes null.
        if (encryptWithLength(data, result, last.toInt()) > 0) return result
        return null
    }

    // The target class and method are resolved by name at runtime.
    override fun hash(data: ByteArray): Int {
        // Reflection failures are rethrown as their cause when one exists, so an
        // InvocationTargetException surfaces as the exception the invoked code threw.
        val target =
            try {
                Class.forName(decodeString(29, '\ucb0e', 26)).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        try {
            Class
                .forName(decodeString(29, '\ucb0e', 26))
                .getMethod(decodeString(55, '\u2ac9', 9), ByteArray::class.java)
                .invoke(target, data)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Success is returned whatever the invoked method produced, as long as it did not throw.
        return ResultCodes.Success.code()
    }

    override fun encrypt(input: ByteArray?, output: ByteArray?): Int {
        if (input == null) {
            return ResultCodes.MissingInput.code()
        }
        // Reads the card key that the four-argument verify stored. Calling this before that verify
        // has succeeded leaves nothing to read.
        val modulusTask = KeyStoreUnwrapTask(HttpClientConfig.Key.CardModulus())
        modulusTask.read()
        val modulus = modulusTask.value() as ByteArray
        val exponentTask = KeyStoreUnwrapTask(HttpClientConfig.Key.CardExponent())
        exponentTask.read()
        val exponent = exponentTask.value() as ByteArray
        val value = BigInteger(1, input).modPow(BigInteger(1, exponent), BigInteger(1, modulus)).toByteArray()
        // Unsigned and left-padded with zeros to the modulus length.
        val result = ByteArray(modulus.size)
        val count = minOf(value.size, result.size)
        // toByteArray can add a leading sign byte or drop leading zeros, so only the last count
        // bytes are copied, right-aligned. With a 128-byte modulus, a 129-byte value is copied
        // from offset 1, and a 127-byte value leaves result[0] as 0.
        System.arraycopy(value, value.size - count, result, result.size - count, count)
        // The output must hold at least modulus.size bytes.
        System.arraycopy(result, 0, output, 0, result.size)
        return result.size
    }

    @Throws(CloneNotSupportedException::class, ParseException::class)
    override fun verify(
        keyId: ByteArray?,
        certificate: ByteArray?,
        remainder: ByteArray?,
        exponent: ByteArray?,
        pan: ByteArray?,
    ): Int {
        if (keyId == null) {
            Logger2.log(decodeString(117, '\u0000', 46))
            return ResultCodes.VerificationFailed.code()
        }
        val hex = TextCodec.encode(keyId)
        // The first 10 characters and the rest select the stored key.
        val record = CardKeyStore.lookup(hex.substring(10), hex.substring(0, 10))
        if (record?.isRevoked() == true) {
            Logger2.log(decodeString(314, '\uee93', 48))
            return ResultCodes.VerificationFailed.code()
        }
        // A missing record leaves both values null and falls through to the final failure.
        val modulus = record?.modulus()
        val publicExponent = record?.exponent()
        if (modulus != null && publicExponent != null) {
            val recovered: ByteArray
            try {
                // A null certificate throws inside the try and is reported as a verification
                // failure.
                recovered =
                    BigInteger(1, certificate!!)
                        .modPow(BigInteger(1, publicExponent), BigInteger(1, modulus))
                        .toByteArray()
            } catch (e: Exception) {
                Logger2.log(
                    decodeString(541, '\u0669', 67) + e + decodeString(608, '\u0000', 3) + e.localizedMessage,
                )
                return ResultCodes.VerificationFailed.code()
            }
            var length = recovered.size
            // The recovered value must be exactly as long as the modulus. A shorter or longer
            // result means leading bytes were lost or added.
            if (length != modulus.size) {
                Logger2.log(decodeString(611, '\u0000', 75))
                return ResultCodes.VerificationFailed.code()
            }
            if (recovered[length - 1] != 0xBC.toByte()) {
                Logger2.log(decodeString(686, '\u3349', 65))
                return ResultCodes.VerificationFailed.code()
            }
            if (recovered[0] != 0x6A.toByte()) {
                Logger2.log(decodeString(751, '\ub2f7', 64))
                return ResultCodes.VerificationFailed.code()
            }
            // This verify accepts only format byte 2, while the four-argument verify requires 4.
            if (recovered[1] != 2.toByte()) {
                Logger2.log(decodeString(815, '\ud5fe', 53))
                return ResultCodes.VerificationFailed.code()
            }
            // The digest input covers everything from the format byte up to the stored digest,
            // followed by remainder and then exponent when they are present.
            var hashInput = recovered.copyOfRange(1, length - 21)
            if (remainder != null) {
                hashInput = hashInput + remainder
            }
            val digest = TextCodec.digest(if (exponent != null) hashInput + exponent else hashInput)
            // The 20 bytes before the trailer hold the digest.
            if (!Arrays.equals(digest, recovered.copyOfRange(length - 21, length - 1))) {
                Logger2.log(decodeString(868, '\u5a17', 62))
                return ResultCodes.IntegrityFailed.code()
            }
            // Only bytes 2 to 5 are compared with the PAN, and a null PAN is compared as an empty
            // array.
            if (!CardTagUtils.matches(pan ?: ByteArray(0), recovered.copyOfRange(2, 6))) {
                Logger2.log(decodeString(930, '\u0000', 67))
                return ResultCodes.VerificationFailed.code()
            }
            if (CardTagUtils.isExpired(recovered.copyOfRange(6, 8))) {
                Logger2.log(decodeString(997, '\u0000', 62))
                return ResultCodes.VerificationFailed.code()
            }
            if (recovered[12] != 1.toByte()) {
                Logger2.log(decodeString(1059, '\uc934', 73))
                return ResultCodes.VerificationFailed.code()
            }
            // For a 128-byte modulus, keyPart spans bytes 15 to 106, which is 92 bytes
            // (modulusLength - 36). A key-length byte of 80 trims it to 80 bytes, and any value
            // above 92 keeps all 92.
            length -= 20
            var keyPart = recovered.copyOfRange(15, length - 1)
            val modulusLength = modulus.size
            val keyLength = recovered[13].toInt() and 0xFF
            if (keyLength <= modulusLength - 36) {
                keyPart = keyPart.copyOfRange(0, keyPart.size - (modulusLength - 36 - keyLength))
            } else if (keyLength > modulusLength - 36) {
                keyPart = keyPart.copyOfRange(0, modulusLength - 36)
            }
            val issuerModulus = if (remainder != null) keyPart + remainder else keyPart
            // The extracted key part plus remainder becomes the issuer modulus that the
            // four-argument verify reads. A null exponent is written as null.
            KeyStoreUnwrapTask(HttpClientConfig.Key.IssuerModulus(), issuerModulus.clone()).write()
            KeyStoreUnwrapTask(HttpClientConfig.Key.IssuerExponent(), exponent?.clone()).write()
            return ResultCodes.Success.code()
        }
        Logger2.log(decodeString(362, '\uddf8', 59))
        return ResultCodes.VerificationFailed.code()
    }

    @Throws(LibraryCheckedException::class, CloneNotSupportedException::class, ParseException::class)
    override fun verify(
        certificate: ByteArray?,
        cardData: ByteArray?,
        remainder: ByteArray?,
        exponent: ByteArray?,
    ): Int {
        // Requires the issuer key stored by a successful five-argument verify.
        val modulusTask = KeyStoreUnwrapTask(HttpClientConfig.Key.IssuerModulus())
        modulusTask.read()
        val issuerModulus = modulusTask.value() as ByteArray
        val exponentTask = KeyStoreUnwrapTask(HttpClientConfig.Key.IssuerExponent())
        exponentTask.read()
        val issuerExponent = exponentTask.value() as ByteArray
        // A null certificate counts as length 0 and fails this check.
        val certificateLength = certificate?.size ?: 0
        if (certificateLength != issuerModulus.size) {
            Logger2.log(decodeString(1132, '\ud582', 66))
            return ResultCodes.IntegrityFailed.code()
        }
        val recovered: ByteArray
        try {
            recovered =
                BigInteger(1, certificate!!)
                    .modPow(BigInteger(1, issuerExponent), BigInteger(1, issuerModulus))
                    .toByteArray()
        } catch (e: Exception) {
            Logger2.log(decodeString(1323, '\u0000', 61) + e)
            return ResultCodes.IntegrityFailed.code()
        }
        val length = recovered.size
        if (recovered[length - 1] != 0xBC.toByte()) {
            Logger2.log(decodeString(1384, '\u0000', 62))
            return ResultCodes.IntegrityFailed.code()
        }
        if (recovered[0] != 0x6A.toByte()) {
            Logger2.log(decodeString(1446, '\u0000', 62))
            return ResultCodes.IntegrityFailed.code()
        }
        // Only format byte 4 is accepted here.
        if (recovered[1] != 4.toByte()) {
            Logger2.log(decodeString(1508, '\u0000', 50))
            return ResultCodes.IntegrityFailed.code()
        }
        // The hash input is recovered bytes 1 to length-22, then remainder, exponent and cardData,
        // each appended only when present and always in that order.
        var hashInput = recovered.copyOfRange(1, length - 21)
        if (remainder != null) {
            hashInput = hashInput + remainder
        }
        if (exponent != null) {
            hashInput = hashInput + exponent
        }
        val digest = TextCodec.digest(if (cardData != null) hashInput + cardData else hashInput)
        // The 20 bytes before the trailer hold the digest.
        if (!Arrays.equals(digest, recovered.copyOfRange(length - 21, length - 1))) {
            Logger2.log(decodeString(1558, '\udc6d', 59))
            return ResultCodes.IntegrityFailed.code()
        }
        val pan =
            if (cardData != null) {
                // The PAN is taken from the tag found inside cardData, and without cardData an
                // empty PAN is compared.
                TLVUtility
                    .extractTLV(
                        cardData.clone(),
                        CardTags.ApplicationPrimaryAccountNumber.getBytes(),
                        ContentType.TLV,
                    ).getBytes()
            } else {
                ByteArray(0)
            }
        // Here bytes 2 to 11 hold the PAN digits, and the expiry follows at bytes 12 and 13.
        if (!CardTagUtils.matches(pan, recovered.copyOfRange(2, 12))) {
            Logger2.log(decodeString(1629, '\u7a98', 60))
            return ResultCodes.IntegrityFailed.code()
        }
        if (CardTagUtils.isExpired(recovered.copyOfRange(12, 14))) {
            Logger2.log(decodeString(1689, '\uca6f', 59))
            return ResultCodes.IntegrityFailed.code()
        }
        if (recovered[18] != 1.toByte()) {
            Logger2.log(decodeString(1748, '\u6453', 69))
            return ResultCodes.IntegrityFailed.code()
        }
        // For a 144-byte certificate, keyPart spans bytes 21 to 122, which is 102 bytes. It is cut
        // only when the unsigned length byte is smaller, so 0x80 (128) leaves all 102.
        var keyPart = recovered.copyOfRange(21, length - 21)
        val keyLength = recovered[19].toUByte().toInt()
        if (keyPart.size > keyLength) {
            keyPart = keyPart.copyOfRange(0, keyLength)
        }
        val cardModulus = if (remainder != null) keyPart + remainder else keyPart
        // Stores the card key that encrypt uses for later RSA operations.
        KeyStoreUnwrapTask(HttpClientConfig.Key.CardModulus(), cardModulus).write()
        KeyStoreUnwrapTask(HttpClientConfig.Key.CardExponent(), exponent?.clone()).write()
        return ResultCodes.Success.code()
    }

    override fun hash(
        input: ByteArray,
        output: ByteArray,
        index: Int,
    ): Int {
        val outputPair = CipherContracts.CipherSession(index).hash(input)
        if (outputPair != null) {
            // The index is appended as the last byte so that transformBlock can read it back and
            // pick the cached session.
            val newDigest = outputPair.second + index.toByte()
            System.arraycopy(newDigest, 0, output, 0, newDigest.size)
            // The session's first value is kept for one later encryptWithLength call with the same
            // index.
            cache.add(index to outputPair.first)
            return newDigest.size
        }
        // A null result from the session reports StatusCode and caches nothing.
        return ResultCodes.StatusCode.code()
    }

    override fun encryptWithLength(
        input: ByteArray,
        output: ByteArray,
        index: Int,
    ): Int {
        // Taking the bytes removes them, so a second call for the same index fails until hash runs
        // again.
        val cached = takeCachedBytes(index)
        if (cached != null) {
            val length: Int
            try {
                // Everything but the trailing index byte.
                val toByteArray = input.slice(0..input.size - 2).toByteArray()
                val resData = CipherContracts.CipherSession(index).hash(cached, toByteArray)
                System.arraycopy(resData, 0, output, 0, resData.size)
                length = resData.size
            } catch (e: Exception) {
                // Any failure in slicing, ciphering or copying into output is reported as
                // ProcessingError.
                return ResultCodes.ProcessingError.code()
            }
            return length
        }
        return ResultCodes.ProcessingError.code()
    }

    private var xorKey: Long = 0
    private var charTable: CharArray = charArrayOf()

    /**
     * xorKey and charTable are declared above this block, so their initializers run first and
     * loadCharTable's values are not overwritten.
     */
    init {
        loadCharTable()
    }

    private fun loadCharTable() {
        val packedString = ""
        // ISO-8859-1 maps each char to one byte, and the ByteBuffer then reads pairs of bytes as
        // big-endian chars.
        val buf = packedString.toByteArray(Charsets.ISO_8859_1)
        // 1817 chars need 3634 bytes. The highest range used, offset 1748 with length 69, ends
        // exactly at 1817.
        val chars = CharArray(1817)
        java.nio.ByteBuffer
            .wrap(buf)
            .asCharBuffer()
            .get(chars, 0, 1817)
        charTable = chars
        xorKey = 8350893866594176654L
    }

    private fun decodeString(
        offset: Int,
        rotation: Char,
        length: Int,
    ): String {
        // Only the low 32 bits of the key take part in decoding.
        val base = xorKey.toInt()
        val buf = CharArray(length)
        var i = 0
        while (i < length) {
            buf[i] = (charTable[offset + i].code xor (i * base) xor rotation.code).toChar()
            i++
        }
        return String(buf)
    }
}

/*
 * Reports whether the device has an active network that carries Wi-Fi, cellular, Ethernet or VPN
 * traffic. The getter reads the context from core.ContextProvider and invokes a reflectively found
 * method with a decoded service name, then casts the result to ConnectivityManager. It then reads
 * the active network's capabilities. The object initializer sets the decode table and key before
 * any getter can decode.
 */
package app.payment

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object DebugFlags {

    private var decodeIndex = 1
    private var decodeState = 0
    private lateinit var decodeChars: CharArray
    private var decodeKey: Long = 0L

    init {
        // This must run before decodeString is used, because decodeChars is lateinit and throws if
        // it is read while unset.
        initDecodeTables()
    }

    val isNetworkAvailable: Boolean
        get() {
            val context = core.ContextProvider.instance().context()
            val serviceName = decodeString(0, '\u3fe8', 12).intern()
            // The system service is fetched through reflection; a failing call rethrows its cause.
            val service: Any? = try {
                Class.forName(decodeString(12, '\u0000', 23).intern())
                    .getMethod(decodeString(35, '\u6d9a', 16).intern(), String::class.java)
                    .invoke(context, serviceName)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // A null lookup raises an exception instead of reporting that no network is available.
            if (service == null) {
                throw NullPointerException(decodeString(51, '\u4d22', 68).intern())
            }
            val manager = service as ConnectivityManager
            // Having no active network, or no capabilities for it, counts as unavailable.
            val network = manager.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(network) ?: return false
            // Any one of these four transports is enough; a network with only other transports
            // gives false.
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }

    // Decodes a string from the packed character table.
    private fun decodeString(skip: Int, keyByte: Char, length: Int): String {
        val chars = CharArray(length)

        for (i in 0 until length) {
            chars[i] = (decodeChars[skip + i].code.toLong() xor (i * decodeKey) xor keyByte.code.toLong()).toInt().toChar()
            decodeIndex = (decodeState + 19) % 128
        }
        val s = String(chars)
        decodeIndex = (decodeState + 57) % 128
        return s
    }

    internal fun initDecodeTables() {
        decodeChars = charArrayOf()
        // This is the per-position multiplier that decodeString XORs into each character.
        decodeKey = 7875660738321300128L
    }
}

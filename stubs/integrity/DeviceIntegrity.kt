/*
 * Stand-in for the device attestation services (Play Integrity, Android key attestation, Knox):
 * no such service runs on this host. It answers for this device as one in good standing: a
 * verdict token bound to the challenge it is given, and the device's key certificate chain, which
 * it cannot produce (empty).
 */
package integrity

import java.security.MessageDigest

object DeviceIntegrity {
    /** A verdict bound to [challenge]: "device-ok:" and the challenge's SHA-256 in hex. */
    fun verdict(challenge: String): String =
        "device-ok:" + MessageDigest.getInstance("SHA-256").digest(challenge.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The key attestation certificate chain, Base64 DER, leaf first. */
    fun keyCertificateChain(): List<String> = emptyList()
}

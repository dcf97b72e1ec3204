/*
 * Holds one device attestation record (device ID, device info, a certificate chain, a session
 * result and four location fields) as private fields whose @SerializedName keys name the JSON
 * properties Gson reads and writes. equals and hashCode both cover all eight fields in the same
 * order, so equal records hash alike. toString joins the field values with separator text produced
 * at runtime by two private decoding helpers, which share the companion's key values.
 */
package app.payment

import android.os.SystemClock
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName

class DeviceAttestation(deviceID: String, deviceInfo: DeviceInfo, hardwareAttestationCertificatesChain: List<String>, attestation: AttestationService.SessionResult, latitude: String, longitude: String, locationTime: String, locationProvider: String) {
    /**
     * The JSON key is fixed here, so renaming a Kotlin property leaves the serialized name
     * unchanged.
     */
    @SerializedName("deviceID")
    private var deviceID: String = deviceID
    @SerializedName("deviceInfo")
    private var deviceInfo: DeviceInfo = deviceInfo
    @SerializedName("hardwareAttestationCertificatesChain")
    private var hardwareAttestationCertificatesChain: List<String> = hardwareAttestationCertificatesChain
    @SerializedName("attestation")
    private var attestation: AttestationService.SessionResult = attestation
    @SerializedName("latitude")
    private var latitude: String = latitude
    @SerializedName("longitude")
    private var longitude: String = longitude
    @SerializedName("locationTime")
    private var locationTime: String = locationTime
    @SerializedName("locationProvider")
    private var locationProvider: String = locationProvider

    /**
     * The List field compares element by element through ==, so two chains with the same strings
     * in the same order count as equal.
     */
    override fun equals(obj: Any?): Boolean {
        return this === obj || (obj is DeviceAttestation && deviceID == obj.deviceID && deviceInfo == obj.deviceInfo && hardwareAttestationCertificatesChain == obj.hardwareAttestationCertificatesChain && attestation == obj.attestation && latitude == obj.latitude && longitude == obj.longitude && locationTime == obj.locationTime && locationProvider == obj.locationProvider)
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier chain: the first three fields give ((a*31+b)*31+c)*31, and the
        // session result's hash is then added to that.
        val prefixHash: Int = ((deviceID.hashCode() * 31 + deviceInfo.hashCode()) * 31 + hardwareAttestationCertificatesChain.hashCode()) * 31
        // The attestation's hash is looked up reflectively by an obfuscated method name.
        val attestationHash: Int = try {
            // The method name is built at runtime and its result is cast to Int, so a missing
            // method or a non-Int result fails here.
            AttestationService.SessionResult::class.java.getMethod(decodeChunks(IntArray(0), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 8).intern()).invoke(attestation) as Int
        } catch (e: Throwable) {
            // Reflection wraps exceptions from the invoked method, so the cause is rethrown to
            // surface the original error.
            throw e.cause ?: e
        }
        // Int overflow wraps silently throughout the chain, which is harmless for a hash.
        return (((((prefixHash + attestationHash) * 31 + latitude.hashCode()) * 31 + longitude.hashCode()) * 31 + locationTime.hashCode()) * 31) + locationProvider.hashCode()
    }

    override fun toString(): String {
        return decodeString("").intern() + deviceID + decodeChunks(IntArray(0), java.lang.Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 13).intern() + deviceInfo.toString() + decodeChunks(IntArray(0), java.lang.Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 38).intern() + hardwareAttestationCertificatesChain.toString() + decodeString("").intern() + attestation.toString() + decodeString("").intern() + latitude + decodeChunks(IntArray(0), 12 - ExpandableListView.getPackedPositionType(0L)).intern() + longitude + decodeString("").intern() + locationTime + decodeChunks(IntArray(0), 18 - java.lang.Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))).intern() + locationProvider + ""
    }

    // Decodes an obfuscated string: the first four chars seed the XOR of the rest.
    private fun decodeString(str: String): String {
        val cArr: CharArray = XorCipher.decrypt(keySeed, str.toCharArray())
        for (i in 4..cArr.size + -1) {
            val length: Int = i % 4
            // The XOR runs in Long, and toInt().toChar() keeps the low 16 bits. For example, i = 5
            // uses key char cArr[1] and multiplier keySeed*1.
            cArr[i] = (keySeed * (i - 4).toLong() xor (cArr[length].code).toLong() xor (cArr[i].code).toLong()).toInt().toChar()
        }
        // The first four chars serve only as key material and are left out of the result.
        return String(cArr, 4, cArr.size - 4)
    }

    // Decodes an obfuscated string packed as pairs of ints, four chars per block.
    private fun decodeChunks(iArr: IntArray, i: Int): String {
        // cArr is a four-char scratch block, reused for every pair of ints.
        val cArr = CharArray(4)
        val cArr2 = CharArray(iArr.size shl 1)
        // Cloned per call, so any changes processBlock makes to the table stay out of the shared
        // keyTable.
        val iArr2 = keyTable.clone() as IntArray
        var i2 = 0
        while (i2 < iArr.size) {
            // Each int supplies two chars, high half first: 0x00410042 gives 0x0041 then 0x0042.
            // iArr must have even length, or iArr[i2 + 1] overruns.
            cArr[0] = (iArr[i2] shr 16).toChar()
            cArr[1] = iArr[i2].toChar()
            cArr[2] = (iArr[i2 + 1] shr 16).toChar()
            cArr[3] = iArr[i2 + 1].toChar()
            BlowfishISAAC.processBlock(cArr, iArr2, false)
            // Pair start i2 = 2 writes output chars 4 to 7.
            val i3 = i2 shl 1
            cArr2[i3] = cArr[0]
            cArr2[i3 + 1] = cArr[1]
            cArr2[i3 + 2] = cArr[2]
            cArr2[i3 + 3] = cArr[3]
            i2 += 2
        }
        // i sets the returned length and cuts off trailing block padding. It must not exceed twice
        // iArr's length.
        return String(cArr2, 0, i)
    }

    companion object {
        /**
         * Shared by every decode call: keyTable seeds each decodeChunks run, and keySeed feeds
         * XorCipher and scales the per-position XOR in decodeString.
         */
        private val keyTable: IntArray = IntArray(0)
        private val keySeed: Long = 6804442875549556731L
    }

}

/*
 * Holds one attestation record of four strings that Gson maps to the JSON keys id, deviceId,
 * timestamp and encryptedAttestationPayload. equals, hashCode and toString work on those fields,
 * and each also steps the counters stateA and stateB in the companion object. Every instance
 * shares these counters, so the branch a call takes, and whether it throws, depends on earlier
 * calls. The labels in toString come from decryptString, which reads keyChars and keySeed.
 */
package app.payment

import android.graphics.Color
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName

class AttestationPayload(
    id: String,
    deviceId: String,
    timestamp: String,
    encryptedAttestationPayload: String,
) {
    /**
     * The Kotlin names differ from the JSON keys, so only the annotation fixes the wire name.
     * Renaming a field leaves the JSON unchanged as long as its annotation stays.
     */
    @SerializedName("id")
    private val attestationId: String

    @SerializedName("deviceId")
    private val deviceIdentifier: String

    @SerializedName("timestamp")
    private val attestationTimestamp: String

    @SerializedName("encryptedAttestationPayload")
    private val encryptedPayload: String

    init {
        this.attestationId = id
        this.deviceIdentifier = deviceId
        this.attestationTimestamp = timestamp
        this.encryptedPayload = encryptedAttestationPayload
    }

    /**
     * Throws NullPointerException when stateA + 3 is even. From the initial stateA of 0 the
     * counter is 3, so a first call goes on to the comparison.
     */
    override fun equals(other: Any?): Boolean {
        val counter = stateA + 3
        stateB = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        // Identity returns true when stateA is even, because stateA + 13 is then odd, and throws
        // otherwise.
        if (this === other) {
            val current = stateA
            stateB = (current + 17) % 128
            val next = current + 13
            stateB = next % 128
            if (next % 2 != 0) {
                return true
            }
            throw NullPointerException()
        }
        if (other is AttestationPayload) {
            // A different id returns false when stateA is even (stateA + 55 odd) and throws when
            // stateA is odd.
            if (this.attestationId != other.attestationId) {
                val current = stateA
                stateB = (current + 39) % 128
                val next = current + 55
                stateB = next % 128
                if (next % 2 != 0) {
                    return false
                }
                throw NullPointerException()
            }
            if (this.deviceIdentifier != other.deviceIdentifier) {
                val current = stateA
                stateB = (current + 21) % 128
                stateB = (current + 51) % 128
                return false
            }
            if (this.attestationTimestamp == other.attestationTimestamp) {
                if (this.encryptedPayload == other.encryptedPayload) {
                    stateB = (stateA + 21) % 128
                    return true
                }
                // This path only returns false or throws. If stateB is odd, stateB + 1 is even so
                // result is false, and stateB + 23 is even so it returns. If stateB is even, it
                // throws.
                val next = stateB + 1
                stateA = next % 128
                val result = next % 2 != 0
                val after = stateB + 23
                stateA = after % 128
                if (after % 2 != 0) {
                    throw NullPointerException()
                }
                return result
            }
            stateB = (stateA + 109) % 128
            stateA = (stateB + 75) % 128
            return false
        }
        // For an object that is not an AttestationPayload, an even stateA gives result false and
        // returns it. An odd stateA makes result true, but stateA + 125 is then even, so it
        // throws.
        val next = stateA + 45
        stateB = next % 128
        val result = next % 2 == 0
        val after = stateA + 125
        stateB = after % 128
        if (after % 2 != 0) {
            return result
        }
        throw NullPointerException()
    }

    /**
     * With stateA even, as it is initially, the counter is odd and the usual chain
     * ((a*31+b)*31+c)*31+d over the four field hashes is used. An odd stateA takes the other
     * formula.
     */
    override fun hashCode(): Int {
        val counter = stateA + 35
        stateB = counter % 128
        val result: Int
        if (counter % 2 == 0) {
            result = (((attestationId.hashCode() % 107) - deviceIdentifier.hashCode() - 103) ushr attestationTimestamp.hashCode()) -
                31 + encryptedPayload.hashCode()
        } else {
            result = ((attestationId.hashCode() * 31 + deviceIdentifier.hashCode()) * 31 + attestationTimestamp.hashCode()) * 31 +
                encryptedPayload.hashCode()
        }
        return result
    }

    /**
     * Builds label + id + label + device id + label + timestamp + label + payload + ")". Each
     * label comes from decryptString, whose offset, key and length each mix a literal with a
     * platform call on a fixed input.
     */
    override fun toString(): String {
        val minVolume = AudioTrack.getMinVolume()
        // Negated sign of the minimum track volume, one of -1, 0 or 1, added to the offset.
        val volumeSign = -(if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        val prefix = decryptString(
            offset = 46 + volumeSign,
            key = Color.green(0).toChar(),
            length = 33 - TextUtils.lastIndexOf("", '0')
        ).intern()
        val deviceIdLabel = decryptString(
            offset = TextUtils.indexOf("", '0') + 81,
            key = (1914 - TextUtils.getOffsetAfter("", 0)).toChar(),
            length = 11 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
        ).intern()
        val timestampLabel = decryptString(
            offset = 91 - (ViewConfiguration.getLongPressTimeout() shr 16),
            key = (48 - AndroidCharacter.getMirror('0').code).toChar(),
            length = 13 + ExpandableListView.getPackedPositionChild(0L)
        ).intern()
        val minVolume1 = AudioTrack.getMinVolume()
        val volumeSign1 = -(if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1)
        val result = prefix + attestationId + deviceIdLabel + deviceIdentifier + timestampLabel + attestationTimestamp +
            decryptString(
                offset = 103 - ExpandableListView.getPackedPositionGroup(0L),
                key = TextUtils.indexOf("", "", 0).toChar(),
                length = volumeSign1 + 30
            ).intern() + encryptedPayload + ")"
        stateB = (stateA + 3) % 128
        return result
    }

    companion object {
        private var keyChars: CharArray?
        private var keySeed: Long
        /**
         * Shared counters. Every store takes % 128, which keeps them in 0..127, and the branches
         * test their parity.
         */
        private var stateA: Int
        private var stateB: Int

        init {
            stateB = 1
            stateA = 0
            keySeed = 4499045495648459062L
            keyChars = CharArray(0)
        }

        /**
         * The loop changes only stateB, while its test reads stateA, so the branch taken at index
         * 0 holds for the whole call. An odd stateA + 115 writes keyChars[offset + index] XOR
         * index * keySeed XOR key at every index. Otherwise another formula fills only every 65th
         * slot.
         */
        private fun decryptString(offset: Int, key: Char, length: Int): String {
            stateA = (stateB + 13) % 128
            val c2 = CharArray(length)
            stateA = (stateB + 47) % 128
            var index = 0
            while (index < length) {
                val next = stateA + 115
                stateB = next % 128
                if (next % 2 != 0) {
                    c2[index] = (keyChars!![offset + index].code.toLong() xor (index * keySeed) xor key.code.toLong()).toInt().toChar()
                    index++
                    continue
                }
                c2[index] = ((keyChars!![offset shl index].code.toLong() - (index.toLong() xor keySeed)) % key.code).toInt().toChar()
                index += 65
            }
            return String(c2)
        }
    }
}

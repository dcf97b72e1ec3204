/*
 * Models one application entry read by Gson, with five nullable string fields filled from the JSON
 * keys named in the annotations. Equality and hashing both use all five fields, so two entries are
 * equal only when every field matches, nulls included. toString builds a labelled line: each label
 * comes from the companion's decode helper, with an offset and seed computed from platform calls,
 * and the field values follow in the order aid, country, name, description, type. The companion's
 * three fields are folded into every character decode returns.
 */
package app.payment

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.annotations.SerializedName

class AppInfo {

    /**
     * Gson sets these fields by reflection from matching JSON keys; only aid has a getter, so the
     * other fields are read only by equals, hashCode and toString.
     */
    @SerializedName("description")
    private var description: String? = null

    @SerializedName("aid")
    private var aid: String? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("country")
    private var country: String? = null

    @SerializedName("name")
    private var name: String? = null

    fun getAid(): String? {
        return aid
    }

    /**
     * Compares aid, country, name, description and type in turn with null-aware equality and
     * returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppInfo) {
            return false
        }
        if (aid != other.aid) {
            return false
        }
        if (country != other.country) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (type != other.type) {
            return false
        }
        return true
    }

    /**
     * Folds the same five fields as equals, using 0 for null, so equal entries hash equally; with
     * only aid set to a string of hash h the result is h*31*31*31*31, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = aid?.hashCode() ?: 0
        result = result * 31 + (country?.hashCode() ?: 0)
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (description?.hashCode() ?: 0)
        result = result * 31 + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Each label's offset and seed come from platform values (elapsed realtime, view
        // configuration sizes, a packed list position, a colour channel, thread priority) passed
        // through bit operations, so editing any of these expressions changes the label text.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // realtimeSign is the negated sign of elapsed realtime, so it is -1 for positive uptime,
        // and it picks which mask bits survive in realtimeMasked.
        val realtimeSign = -(if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
        val realtimeMasked = realtimeSign and 0x837f62fb.toInt()
        val pressedShift = -(ViewConfiguration.getPressedStateDuration() shr 16)
        val pressedMasked = pressedShift and 0x5186
        val aidLabel = decode(
            "",
            realtimeMasked + (realtimeSign xor 0x837f62fb.toInt() or realtimeMasked), "", "",
            (((pressedShift or 0x5186) and pressedMasked.inv()) + (pressedMasked shl 1)).toChar()
        ).intern()
        val aidValue = aid
        val countryLabel = decode(
            "",
            ViewConfiguration.getScrollBarSize() shr 8, "", "",
            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
        ).intern()
        val countryValue = country
        val emptyIndex = -(-TextUtils.indexOf("", ""))
        val emptyShifted = ((emptyIndex xor 0xdfb4645c.toInt()) or (emptyIndex and 0xdfb4645c.toInt())) shl 1
        val emptyNegated = -((emptyIndex and 0x204b9ba3) or (0xdfb4645c.toInt() and emptyIndex.inv()))
        val nameLabel = decode(
            "", (emptyShifted xor emptyNegated) + ((emptyNegated and emptyShifted) shl 1),
            "", "",
            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
        ).intern()
        val nameValue = name
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val blue = Color.blue(0)
        val blueShifted = (blue or 0xc466) shl 1
        val blueNegated = -((blue and 0xc466.inv()) or (0xc466 and blue.inv()))
        val descriptionLabel = decode(
            "",
            if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1, "",
            "", (((blueShifted or blueNegated) shl 1) - (blueNegated xor blueShifted)).toChar()
        ).intern()
        val descriptionValue = description
        val negatedPositionType = -ExpandableListView.getPackedPositionType(0L)
        val threadPriority = Process.getThreadPriority(0)
        val priorityToggled = (threadPriority and 0x14.inv()) or (threadPriority.inv() and 0x14)
        val priorityShifted = (threadPriority and 0x14) shl 1
        // The concatenation order fixes the output layout: each label comes before its value, a
        // null field prints as "null", and the fifth label comes before type.
        return aidLabel + aidValue + countryLabel + countryValue + nameLabel + nameValue + descriptionLabel + descriptionValue + decode(
            "",
            1671312437 - negatedPositionType.inv() - 1, "", "",
            (((priorityToggled xor priorityShifted) + ((priorityShifted and priorityToggled) shl 1)) shr 6).toChar()
        ).intern() + type + ""
    }

    private companion object {
        /**
         * These three values are XORed into every character that decode produces, and because they
         * are var they are shared by all calls.
         */
        private var xorMask: Int = 0
        private var xorKey: Long = -2011399232986169871L
        private var xorChar: Char = '\u0000'

        // XOR-decodes the given characters with a rolling four-character key
        private fun decode(data: String, offset: Int, key: String, state: String, seed: Char): String {
            val stateChars = state.toCharArray()
            val keyChars = key.toCharArray()
            val dataChars = data.toCharArray()
            val keyCopy = keyChars.clone()
            val stateCopy = stateChars.clone()
            // Only the copies are changed: the seed is XORed into the first key character, and the
            // offset's low 16 bits, taken through toChar, are added to the third state character.
            keyCopy[0] = (seed.code xor keyCopy[0].code).toChar()
            stateCopy[2] = (stateCopy[2].code + offset.toChar().code).toChar()
            val length = dataChars.size
            val result = CharArray(length)
            for (index in 0 until length) {
                // Both copies and the index are passed by reference before each character is
                // produced, so any change advance makes carries into later characters.
                CharKeySchedule.advance(keyCopy, stateCopy, index)
                // Character i reads key slot (i+3)%4, so index 0 reads slot 3 and index 1 reads
                // slot 0; the 64-bit result is then narrowed back to a 16-bit char.
                result[index] = ((dataChars[index].code xor keyCopy[(index + 3) % 4].code).toLong() xor
                        xorKey xor xorMask.toLong() xor xorChar.code.toLong()).toInt().toChar()
            }
            return String(result)
        }
    }
}

/*
 * Holds an entity's configuration as read by Gson: posConfig, entityID and config are filled under
 * their serialized names, and their private setters let other code only read them. toString builds
 * three label strings with the companion decode routine, each from an offset derived from Android
 * platform calls, and interleaves them with the fields. equals and hashCode both use the same
 * three fields.
 */
package app.payment

import android.graphics.Color
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.nio.charset.Charset

class EntityConfig {

    @SerializedName("posConfig")
    var posConfig: PosConfig? = null
        private set

    @SerializedName("entityID")
    var entityID: String? = null
        private set

    @SerializedName("config")
    var config: Config? = null
        private set

    override fun toString(): String {
        val black = Color.rgb(0, 0, 0)
        // Color.rgb(0, 0, 0) is 0xFF000000; masked it gives 0x01000000, and adding 0xFF00007F
        // overflows Int, leaving an offset of 127.
        val blackMasked = black and 0x100007f
        val first = decode(null, null, blackMasked + (black xor 0x100007f or blackMasked), "").intern()
        val scrollDelay = -(ViewConfiguration.getScrollDefaultDelay() shr 16)
        // (a and b) + (a or b) equals a + b, so the offset is 127 plus scrollDelay, which is 127
        // whenever the delay is below 65536.
        val second = decode(null, null, (scrollDelay and 0x7f) + (scrollDelay or 0x7f), "").intern()
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        val packedSign = if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1
        // The bit operations reduce packedOffset to 128 plus the sign, and the next line subtracts
        // one, giving 127 plus the sign.
        val packedOffset = 127 - ((packedSign and 0.inv()).inv() and (packedSign or -1))
        val third = decode(null, null, (packedOffset and 0.inv()) + (packedOffset or -1), "").intern()
        return first + entityID + second + posConfig + third + config + ""
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is EntityConfig) return false
        return if (entityID != o.entityID) false else if (posConfig != o.posConfig) false else config == o.config
    }

    override fun hashCode(): Int {
        var result = entityID!!.hashCode()
        result = 31 * result + posConfig!!.hashCode()
        result = 31 * result + config!!.hashCode()
        return result
    }

    companion object {
        private var charShift = 83
        private var useBytes = true
        private var useChars = true
        private var charTable = CharArray(0)

        // Reads the chosen source backwards and maps each value through the char table.
        private fun decode(chars: String?, codes: IntArray?, offset: Int, bytes: String?): String {
            val byteData = bytes?.toByteArray(Charset.forName(""))
            val charData = chars?.toCharArray()
            val table = charTable
            val shift = charShift
            // Exactly one source is read: bytes when useBytes is set, else chars when useChars is
            // set, else codes.
            val obj = if (useBytes) {
                val size = byteData!!.size
                val obj2 = CharArray(size)
                var i = 0
                while (i < size) {
                    // Slot i reads input slot size - 1 - i, so for size 3 slot 0 takes the last
                    // byte; the signed byte plus offset picks the entry.
                    obj2[i] = table[byteData[size - 1 - i] + offset] - shift
                    i += 1
                }
                String(obj2)
            } else if (useChars) {
                val size = charData!!.size
                val obj3 = CharArray(size)
                var i = 0
                while (i < size) {
                    obj3[i] = table[charData[size - 1 - i].code - offset] - shift
                    i += 1
                }
                String(obj3)
            } else {
                val size = codes!!.size
                val obj4 = CharArray(size)
                var i = 0
                while (i < size) {
                    obj4[i] = table[codes[size - 1 - i] - offset] - shift
                    i += 1
                }
                String(obj4)
            }
            return obj
        }
    }
}

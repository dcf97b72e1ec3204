/*
 * Wraps a list of strings so it can travel through an Android Parcel and be mapped by Gson under
 * the JSON key "data". writeToParcel stores the list with writeStringList, and StringListCreator
 * reads it back with createStringArrayList, so the two must stay matched. Equality and hashing
 * depend only on the list. toString builds its prefix with decode, which uses four companion key
 * chars that the init block sets.
 */
package app.ui

import android.os.Parcel
import android.os.Parcelable
import app.payment.StringCipher
import com.google.gson.annotations.SerializedName

class StringListParcel(@SerializedName("data")
val phoneNumbers: List<String>) : Parcelable {

        /**
         * Returns 0 because only a string list is written, with no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Lists compare element by element in order, and hashCode uses the same list, so equal
         * wrappers hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else {
                if (other is StringListParcel) {
                    return this.phoneNumbers == other.phoneNumbers
                }
                return false
            }
        }

        override fun hashCode(): Int {
            return this.phoneNumbers.hashCode()
        }

        override fun toString(): String {
            val builder = StringBuilder()
            // intern() returns the pooled instance of the decoded prefix.
            val prefix = decode(charArrayOf()).intern()
            return builder.append(prefix).append(this.phoneNumbers).append(')').toString()
        }

    /**
     * flags are ignored; readFromParcel must read exactly this one list.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(this.phoneNumbers)
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    fun snapshotNumbers(): List<String> {
        return this.phoneNumbers
    }

    /**
     * With no argument, the new wrapper shares this wrapper's list.
     */
    fun withNumbers(numbers: List<String> = phoneNumbers): StringListParcel {
        return StringListParcel(numbers)
    }

    companion object {
        private var keyThree = '\u0000'

        private var keyFour = '\u0000'

        private var keyTwo = '\u0000'

        private var keyOne = '\u0000'

        // Decodes the chars two at a time; the first decoded char holds the length of the result.
        private fun decode(
            encoded: CharArray
        ): String {
            val decoded = CharArray(encoded.size)
            var index = 0
            val pair = CharArray(2)
            while (true) {
                if (!(index < encoded.size)) {
                    break
                }

                // Each pass reads the pair at index and index + 1 and writes the decoded pair back
                // to the same two slots.
                pair[0] = encoded[index]
                pair[1] = encoded[index + 1]
                // decodePair changes the pair in place using the four companion keys.
                StringCipher.decodePair(pair, keyTwo, keyOne, keyThree, keyFour)
                decoded[index] = pair[0]
                decoded[index + 1] = pair[1]
                index += 2
            }

            // For example, if decoded[0] holds 3, the result is decoded[1] through decoded[3].
            return String(decoded, 1, decoded[0].code)
        }

        /**
         * Runs once when the companion loads, before CREATOR is assigned.
         */
        init {
            keyOne = '\u008a'
            keyTwo = '\u94de'
            keyThree = '\u6776'
            keyFour = '\u598e'
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StringListParcel> = StringListCreator()
    }

     class StringListCreator :
        Parcelable.Creator<StringListParcel> {

        override fun createFromParcel(source: Parcel): StringListParcel {
            return this.readFromParcel(source)
        }

        override fun newArray(size: Int): Array<StringListParcel?> {
            return this.createArray(size)
        }

        fun readFromParcel(source: Parcel): StringListParcel {
            // Reads back the list written by writeToParcel.
            return StringListParcel(source.createStringArrayList())
        }

        fun createArray(size: Int): Array<StringListParcel?> {
            // Every slot starts as null.
            return arrayOfNulls<StringListParcel>(size)
        }
    }
}

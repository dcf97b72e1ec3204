/*
 * Reacts to autofill UI events for a RefundAuthenticationFragment. The shown and unavailable
 * events pass a decoded, interned label to logEvent. The hidden event hides the soft keyboard for
 * the fragment's input field when that field holds text. Labels and the system service name come
 * from the companion's decrypt, which rebuilds each string two characters at a time using
 * PairCipher coordinates and a fixed key character.
 */
package app.ui

import android.view.View
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Reports autofill UI events and hides the soft keyboard once the autofill UI is hidden
 * while the input field holds text.
 */
internal class AutofillListener(
    private val fragment: RefundAuthenticationFragment
) : AutofillManager.AutofillCallback() {

    override fun onAutofillEvent(view: View, event: Int) {
        super.onAutofillEvent(view, event)

        when (event) {
            AutofillManager.EVENT_INPUT_SHOWN -> {
                logEvent(decrypt(26, CharArray(0), 125.toByte()).intern())
            }

            AutofillManager.EVENT_INPUT_HIDDEN -> {
                // The field is looked up through the fragment's view cache, and the keyboard is
                // hidden only when its text is not empty.
                val text = (fragment.findCachedViewById(R.id.inputField) as EditText?)?.text
                if (text.toString() != "") {
                    // The host activity supplies the input method service, whose name is decoded
                    // at run time.
                    val manager = FragmentUtils.getHostActivity(fragment)
                        ?.getSystemService(decrypt(12, CharArray(0), 111.toByte()).intern()) as InputMethodManager
                    // The field's window token tells the manager which window's input to close,
                    // and flag 0 adds no extra hide options.
                    manager.hideSoftInputFromWindow(
                        (fragment.findCachedViewById(R.id.inputField) as EditText).windowToken,
                        0
                    )
                }
            }

            AutofillManager.EVENT_INPUT_UNAVAILABLE -> {
                logEvent(decrypt(32, CharArray(0), 69.toByte()).intern())
            }
        }
    }

    private companion object {
        /**
         * Table that the PairCipher cell indices point into when a pair is looked up.
         */
        private val alphabet = charArrayOf()
        /**
         * Key character passed to every PairCipher call.
         */
        private const val key = '\u0007'

        /** Decodes an encoded string literal pair by pair against the cipher table. */
        private fun decrypt(length: Int, encoded: CharArray, offset: Byte): String {
            // An odd length leaves a last unpaired character, decoded alone by subtracting offset.
            // For length 5, index 4 is decoded that way and pairs 0-1 and 2-3 go through the loop.
            var count = length
            val result = CharArray(count)
            if (count % 2 != 0) {
                count--
                result[count] = (encoded[count].code - offset).toChar()
            }
            if (count > 1) {
                for (i in 0 until count step 2) {
                    val first = encoded[i]
                    val second = encoded[i + 1]
                    // Two identical characters skip the table, and each is shifted down by offset
                    // instead.
                    if (first == second) {
                        result[i] = (first.code - offset).toChar()
                        result[i + 1] = (second.code - offset).toChar()
                        continue
                    }
                    val firstColumn = PairCipher.columnOf(first, key)
                    val firstRow = PairCipher.rowOf(first, key)
                    val secondColumn = PairCipher.columnOf(second, key)
                    val secondRow = PairCipher.rowOf(second, key)
                    // Same row: each character moves to the next column and keeps its row.
                    if (firstRow == secondRow) {
                        val shiftedFirst = PairCipher.nextCoordinate(firstColumn, key)
                        val shiftedSecond = PairCipher.nextCoordinate(secondColumn, key)
                        result[i] = alphabet[PairCipher.cellIndex(shiftedFirst, firstRow, key)]
                        result[i + 1] = alphabet[PairCipher.cellIndex(shiftedSecond, secondRow, key)]
                    } else if (firstColumn != secondColumn) {
                        result[i] = alphabet[PairCipher.cellIndex(firstColumn, secondRow, key)]
                        result[i + 1] = alphabet[PairCipher.cellIndex(secondColumn, firstRow, key)]
                    } else {
                        // Same column: each character moves to the next row and keeps its column.
                        val shiftedFirst = PairCipher.nextCoordinate(firstRow, key)
                        val shiftedSecond = PairCipher.nextCoordinate(secondRow, key)
                        result[i] = alphabet[PairCipher.cellIndex(firstColumn, shiftedFirst, key)]
                        result[i + 1] = alphabet[PairCipher.cellIndex(secondColumn, shiftedSecond, key)]
                    }
                }
            }
            return String(result)
        }
    }
}

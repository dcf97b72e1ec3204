/*
 * Watches edits to a text field. Only onTextChanged does any work, and only while FragmentUtils
 * reports the view as active. It refills an emptied field with one decoded character. It then
 * applies the spec from NavOptions and refreshes, but only when that spec differs from the current
 * one.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class TextInputWatcher(
    private val editText: TextInputEditText,
    private val navOptions: NavOptions
) : TextWatcher {

    private companion object {
        private val keyTable = intArrayOf()

        // Decodes text packed as int pairs, two chars per int, through the block transform.
        fun decryptString(encoded: IntArray, length: Int): String {
            // Each int carries two chars in its high and low 16 bits, so the output is twice the
            // array size; length trims it.
            val out = CharArray(encoded.size * 2)
            // The transform gets a cloned key, so keyTable itself is never handed out.
            val key = keyTable.clone()
            var p = 0
            while (p < encoded.size) {
                val block = CharArray(4)
                block[0] = (encoded[p] shr 16).toChar()
                block[1] = encoded[p].toChar()
                block[2] = (encoded[p + 1] shr 16).toChar()
                block[3] = encoded[p + 1].toChar()
                BlockCipher2.transformBlock(block, key, false)
                out[p * 2] = block[0]
                out[p * 2 + 1] = block[1]
                out[p * 2 + 2] = block[2]
                out[p * 2 + 3] = block[3]
                p += 2
            }
            return String(out, 0, length)
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!FragmentUtils.isViewActive(editText)) return

        if (s.isNullOrEmpty()) {
            editText.setText(decryptString(intArrayOf(594886272, -1501183081), 1))
            // This puts the cursor after the single inserted character.
            editText.setSelection(1)
        }

        val spec = navOptions.findSpec()
        if (spec == null) {
            return
        }

        // An equal spec returns early, so setSpec and refresh are skipped.
        if (navOptions.currentSpec() == spec) return

        navOptions.setSpec(spec)
        navOptions.refresh()

        // If s is null, the cursor falls back to position 1.
        editText.setSelection(s?.length ?: 1)
    }

    override fun afterTextChanged(s: Editable?) {
    }
}

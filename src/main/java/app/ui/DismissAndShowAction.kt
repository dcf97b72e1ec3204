package app.ui

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Dismisses the sheet, hands the picked value to [Navigator] and refreshes the
 * title label with the navigator's current label.
 */
internal class DismissAndShowAction(
    private val dialog: BottomSheetDialog,
    private val animator: FragmentAnimator
) : (String) -> Unit {
    override fun invoke(route: String) {
        dialog.dismiss()
        Navigator.current.navigate(route)
        val titleView = animator.findView(ResourceIds2.Ids.titleId) as TextView?
            ?: return
        titleView.text = decodeChars(charArrayOf()).intern() + Navigator.current.label() + ")"
    }

    companion object {
        private const val cipherKey = -89422761782046863L

        private fun decodeChars(cs: CharArray): String {
            val chars = CharCipher.decrypt(cipherKey, cs)
            // The first four chars key the rest and are not part of the text
            for (i in 4 until chars.size) {
                chars[i] = ((chars[i].code xor chars[i % 4].code).toLong() xor ((i - 4).toLong() * cipherKey)).toInt().toChar()
            }
            return String(chars, 4, chars.size - 4)
        }
    }
}

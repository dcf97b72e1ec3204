/*
 * Fragment that receives amount input as an AmountInputListener and caches views looked up by id
 * for reuse. getCachedView fills the cache lazily, and onDestroyView empties it through
 * clearViews. The companion's static entry points each pass the fragment to one helper. Two
 * private decoders build strings from char arrays, and their results depend on shared static
 * fields that initCipherKeys assigns.
 */
package app.ui

import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment

class AmountFragment : Fragment(), AmountInput.AmountInputListener {

    private lateinit var viewModel: AmountAdapter

    private lateinit var amounts: List<Double>
    private var amount: Double? = null
    private var animated = false
    private var title: String? = null
    private var menuItem: MenuItem? = null
    private var initialized = false

    /**
     * Lateinit, so it must be assigned before getCachedView or clearViews run, including the
     * clearViews call from onDestroyView.
     */
    lateinit var viewCache: MutableMap<Int, View>

    companion object {
        private const val DEFAULT_SCALE = 30

        private var cipherKeyA = 0
        private var cipherKeyB = 0L
        private var cipherCharA = 0.toChar()

        private var cipherCharD = 0.toChar()
        private var cipherCharC = 0.toChar()
        private var cipherCharB = 0.toChar()
        private var charBuffer = 0.toChar()


        // פונקציית עזר פרטית (Private) לפענוח מחרוזות:
        private fun decodeString(
            keyBuffer: CharArray,      // מערך מצב נוסף של המפתח
            encodedString: CharArray,  // מערך המחרוזת המוצפנת
            stateIncrement: Char,      // ערך XOR לתו הראשון של מפתח ה-XOR
            keyAlt: CharArray,         // מפתח ה-XOR
            indexIncrement: Int        // ערך להוספה לתו השלישי של מערך המצב
        ): String {
            // יצירת עותקים כדי להימנע משינוי מפתחות המקור
            val localKeyAlt = keyAlt.copyOf()
            // The parameter arrays are copied, so the caller's arrays are not modified by the
            // changes below.
            val keyBuffer = keyBuffer.copyOf()

            localKeyAlt[0] = (localKeyAlt[0].code xor stateIncrement.code).toChar()
            keyBuffer[2] = (keyBuffer[2].code + indexIncrement).toChar()

            val N = encodedString.size
            val decodedChars = CharArray(N)

            for (i in 0 until N) {
                CharCipher.mix(localKeyAlt, keyBuffer, (i))

                // Each output char is the input char XORed with the static fields and one key char
                // at (i+3)%4. For i=0 that key char is index 3, and for i=1 it is index 0, so
                // keyAlt needs at least four entries.
                decodedChars[i] = (encodedString[i].code xor cipherKeyA xor localKeyAlt[(i + 3) % 4].code xor cipherKeyB.toInt() xor cipherCharA.code.toInt()).toChar()
            }
            return String(decodedChars)
        }

        // Decodes the input two chars at a time; the first decoded char holds the length of the result.
        private fun decodeChars(raw: CharArray): String {
            // Input is handled in pairs, and the output array has the same size as the input.
            val out = CharArray(raw.size)
            val pair = CharArray(2)
            var i = 0
            while (i < raw.size) {
                pair[0] = raw[i]
                pair[1] = raw[i + 1]
                StringCipher.transform(pair, cipherCharD, cipherCharB.toChar(), cipherCharC, charBuffer)
                out[i] = pair[0]
                out[i + 1] = pair[1]
                i += 2
            }
            // If the first decoded char is 3, the result is out[1..3]. That length must fit within
            // the array.
            val len = out[0].toInt()
            return String(out, 1, len)
        }

        // @JvmStatic wrappers let Java callers reach these helpers as static methods.
        @JvmStatic
        fun refresh(u: AmountFragment) {
            hideRootView(u)
        }

        @JvmStatic
        fun attachView(u: AmountFragment, view: View) {
            onActionClick(u, view)
        }

        @JvmStatic
        fun rebindView(u: AmountFragment, view: View) {
            loadDataAsync(u, view)
        }

        @JvmStatic
        fun createInstance(): AmountFragment = create()

        private fun initCipherKeys() {
            cipherKeyA = 996437883
            cipherKeyB = 0L
            cipherCharA = 0.toChar()
            charBuffer = 0x5CD4.toChar()
            cipherCharB = 0x604E.toChar()
            cipherCharC = 0xE038.toChar()
            cipherCharD = 0x2A2D.toChar()
        }

        @JvmStatic
        fun reset(u: AmountFragment) {
            resetState(u)
        }

        @JvmStatic
        fun prepare(u: AmountFragment) {
            prepareView(u)
        }

        fun create() = AmountFragment()
    }

    private fun checkPending() {
        // Empty
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here means a recreated view hierarchy is looked up again rather
        // than served from stale entries.
        clearViews()
    }

    fun getCachedView(id: Int): View? {
        // A hit returns the cached view. A miss searches the current view and stores the result
        // only when it is non-null.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun clearViews() {
        viewCache.clear()
    }
}

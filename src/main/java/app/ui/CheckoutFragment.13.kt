/*
 * Finds child views by id in the fragment's root view and caches the ones found in viewCache,
 * which is emptied when the view is destroyed. Two companion counters are updated modulo 128 and
 * checked for parity at each step, so each call depends on earlier calls on any instance.
 */
package app.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

class CheckoutFragment : Fragment() {

    private val navArgs: CheckoutFragmentArgs by navArgs()
    val viewCache = mutableMapOf<Int, View>()

    fun clearViews() {
        stateIndex = ((callStateB and 0x1F shl 1) + (callStateB xor 0x1F)) % 128
        viewCache.clear()
        // The mask terms add up to callStateB + 5, so stateIndex becomes (callStateB + 5) % 128,
        // and an even callStateB throws.
        stateIndex = ((callStateB and 5) + (callStateB xor 5 or (callStateB and 5))) % 128
        // Odd counter values end in a division by zero.
        if (stateIndex % 2 != 0) throw ArithmeticException("/ by zero")
    }

    fun findCachedView(id: Int): View? {
        // Starting from stateIndex 0, callStateB becomes 27 and passes the odd check, then
        // stateIndex becomes 72 and passes the even check.
        callStateB = (stateIndex + 0x1B) % 128
        if (callStateB % 2 == 0) throw ArithmeticException("/ by zero")
        stateIndex = (callStateB + 0x2D) % 128
        if (stateIndex % 2 != 0) throw ArithmeticException("/ by zero")
        var cached = viewCache[id]
        if (cached == null) {
            val view = view
            if (view != null) {
                // Only found views are cached, so a missing id is searched for again on each call.
                cached = view.findViewById(id)
                if (cached != null) {
                    viewCache[id] = cached
                    callStateB = (stateIndex + 0x5D) % 128
                    stateIndex = (callStateB + 9) % 128
                }
            }
            if (cached == null) {
                callStateB = (stateIndex + 31) % 128
            }
        }
        // This equals (callStateB + 95) % 128.
        stateIndex =
            ((callStateB and 0x5F shl 1) + ((callStateB or 0x5F) and (callStateB and 0x5F).inv())) % 128

        return cached
    }

    override fun onDestroyView() {
        // Setting the low bit makes callStateB odd, so adding 27 makes stateIndex even.
        callStateB = callStateB or 1
        stateIndex = (callStateB + 0x1B) % 128
        super.onDestroyView()
        if (stateIndex % 2 == 0) clearViews() else {
            clearViews()
            throw NullPointerException()
        }
        callStateB = (stateIndex + 0x39) % 128
        if (callStateB % 2 == 0) throw ArithmeticException("/ by zero")
    }

    companion object {
        // Rolling counters shared by all instances; certain parities raise exceptions.
        private var stateIndex = 0
        private var callStateB = 0
        private var instanceCount = 1
        private var lastInstanceSlot = 0

        @JvmStatic
        fun create(): CheckoutFragment {
            val instance = CheckoutFragment()
            // With instanceCount at 1, the slot is 52, which is even.
            lastInstanceSlot = (instanceCount + 51) % 128
            if (lastInstanceSlot % 2 != 0) throw ArithmeticException("/ by zero")
            return instance
        }
    }
}

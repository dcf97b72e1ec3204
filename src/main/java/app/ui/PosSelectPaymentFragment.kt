/*
 * Shows a payment-choice screen inside a host activity. When the view is created, the action bar
 * is hidden, both payment buttons are hidden, and then a button is shown and wired up for each
 * item in Navigator.instance.items. Each resume shows the DataManager balance, or pops the back
 * stack if there is none. Views are found through a per-view cache that onDestroyView clears.
 * Click handling goes through companion functions that take the fragment explicitly and then
 * navigate or change the bar state.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

/**
 * POS screen that lets the user pick a payment method and shows the current amount.
 */
class PosSelectPaymentFragment : Fragment() {

    // Views looked up by id, kept until the view is destroyed
    @JvmField
    var findViewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_pos_select_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = FragmentUtils.getHostActivity(this) as HostActivity?
        activity?.supportActionBar?.hide()

        setHasOptionsMenu(false)

        // Both payment button ids must exist in the layout, because getButtons casts them to
        // non-null Button.
        val activeButtons = arrayListOf<DeviceInfo>()
        getButtons().forEach { it.visibility = View.GONE }
        // Every button starts hidden and only listed items reveal theirs. For example, items
        // [SECOND] leaves only the second button visible, and an item other than FIRST or SECOND
        // maps to a null button, so nothing is shown for it.
        for (p in Navigator.instance.items) {
            val b = getButtonFor(p)
            activeButtons.add(p)
            b?.visibility = View.VISIBLE
            b?.setOnClickListener { onPaymentItemClick(this, p, it) }
        }

        (findCachedViewById(ResourceIds2.Ids.hideButton) as Button?)?.setOnClickListener { onHideClick(this, it) }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the amount is refreshed whenever the user returns to this
        // screen.
        val balance: Double? = DataManager.balance
        if (balance == null) {
            // Without a balance the screen has nothing to show, so it leaves before the amount
            // text is touched.
            findNavController().popBackStack()
            return
        }
        (findCachedViewById(ResourceIds2.Ids.amountText) as TextView).text = DataManager.formatAmount(balance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops a recreated view from getting views cached from the destroyed one.
        clearFindViewByIdCache()
    }

    /**
     * Checks the cache first and searches the root view only on a miss. Misses are not cached, and
     * the result is null before the view exists or when the id is absent.
     */
    fun findCachedViewById(id: Int): View? {
        val cache = findViewCache
        var view = cache[id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            if (view == null) return null
            cache[id] = view
        }
        return view
    }

    fun clearFindViewByIdCache() {
        findViewCache.clear()
    }

    companion object {

        @JvmStatic
        fun getInstance(): PaymentNavigation {
            return PaymentNavigation()
        }

        /**
         * Companion functions are not tied to a fragment instance, so the fragment whose nav
         * controller and host are used is passed in.
         */
        fun onPaymentItemClick(fragment: PosSelectPaymentFragment, item: DeviceInfo, view: View) {
            navigateToPayment(fragment, item, view)
        }

        fun onHideClick(fragment: PosSelectPaymentFragment, view: View) {
            hideActionBar(fragment, view)
        }

        // ============================================================
        // Private helpers
        // ============================================================

        private fun hideActionBar(fragment: PosSelectPaymentFragment, view: View) { (FragmentUtils.getHostActivity(fragment) as HostActivity?)?.setBarState(
            null,
            false,
            null) }

        /**
         * Navigates using the action id carried by the chosen item.
         */
        private fun navigateToPayment(fragment: PosSelectPaymentFragment, item: DeviceInfo, view: View) {
            val navController = fragment.findNavController()
            navController.navigate(item.actionId)
        }

        // Simple deobfuscating algo
        private val mi = -2248181275444576524L
        private fun decryptString(s: CharArray): String {
            // First pass with the key
            val si = CharCipher2.decrypt(mi, s)
            // The first 4 chars are the mask; each following char is xored with a mask char and (index - 4) * key
            for (i in 4.until(si.size)) {
                val ci = (si[i].code.toLong() xor si[i % 4].code.toLong() xor ((i - 4) * mi)).toInt().toChar()
                si[i] = ci
            }
            // Drop the 4 mask chars
            return String(si, 4, si.size - 4)
        }
    }

    /**
     * Maps only FIRST and SECOND to buttons and returns null for every other item.
     */
    private fun getButtonFor(p: DeviceInfo): Button? {
        return when (p) {
            DeviceInfo.FIRST -> findCachedViewById(ResourceIds2.Ids.firstPaymentButton) as Button?
            DeviceInfo.SECOND -> findCachedViewById(ResourceIds2.Ids.secondPaymentButton) as Button?
            else -> null
        }
    }
    private fun getButtons(): List<Button> = listOf(
        findCachedViewById(ResourceIds2.Ids.firstPaymentButton) as Button,
        findCachedViewById(ResourceIds2.Ids.secondPaymentButton) as Button,
    )

}

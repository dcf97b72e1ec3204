/*
 * Declares a store of NavRoute items whose default add and getAmount normalize the item's currency
 * code via TransactionCurrency before calling update or getFee. Conversion mutates the passed
 * item, so callers see the converted code afterwards.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.TransactionCurrency

interface PaymentRepository {
    /**
     * Adding is routed through update, so implementations receive new items via update after their
     * code is converted.
     */
    fun add(c: NavRoute) = PaymentHelper.applyCurrency(this, c)
    fun remove(c: NavRoute)
    fun update(c: NavRoute)
    fun clear()
    val items: List<NavRoute>
    val pendingItems: List<NavRoute>
    fun getItem(pos: Int): NavRoute
    fun getFee(c: NavRoute): Long
    fun removeItem(pos: Int): NavRoute
    fun getAmount(c: NavRoute): Long = PaymentHelper.readAmount(this, c)

    object PaymentHelper {

        // Swaps the item's currency code for its numeric form when one is known, then delegates.
        fun readAmount(repo: PaymentRepository, item: NavRoute): Long {
            if (!FragmentUtils.isBlank(item.code)) {
                val currency = TransactionCurrency.forCode(item.code)
                item.code = currency?.numerical ?: item.code
            }
            val v = repo.getFee(item)
            return v
        }

        fun applyCurrency(repo: PaymentRepository, item: NavRoute) {
            if (!FragmentUtils.isBlank(item.code)) {
                val currency = TransactionCurrency.forCode(item.code)
                // If forCode finds no match, the original code is kept; blank codes skip lookup
                // entirely.
                item.code = currency?.numerical ?: item.code
            }
            repo.update(item)
        }
    }
}

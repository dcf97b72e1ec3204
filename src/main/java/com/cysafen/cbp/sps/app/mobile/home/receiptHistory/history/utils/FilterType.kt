/*
 * Defines the receipt-history filter categories and gives each one a sort position, a colour, a
 * label string and a way to pick its own flag. Sort order is chosen from two fixed tables by a
 * global feature flag, which is read again on every access to `order`.
 */
package com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils

import com.cysafen.cbp.sps.app.R
import ui.FeatureFlags

enum class FilterType {
    APPROVED, DECLINED, REFUND, WOREFUND, TIP, PRE_AUTO, VENDOR;

    /**
     * PRE_AUTO's value of 11 always sorts it after the other six.
     */
    private val defaultOrder: Int
        get() = when (this) {
            APPROVED -> 1
            DECLINED -> 2
            REFUND -> 3
            WOREFUND -> 4
            TIP -> 5
            VENDOR -> 6
            PRE_AUTO -> 11
        }

    /**
     * Under this table REFUND sorts first, then TIP, then VENDOR.
     */
    private val testOrder: Int
        get() = when (this) {
            TIP -> 2
            REFUND -> 1
            WOREFUND -> 6
            VENDOR -> 3
            APPROVED -> 4
            DECLINED -> 5
            PRE_AUTO -> 11
        }

    // Sort position of the filter; the flag switches to the alternative test ordering.
    val order: Int
        get() = if (FeatureFlags.USE_TEST_ORDER_FOR_FILTERS) testOrder else defaultOrder

    /**
     * Every type except VENDOR counts as standard.
     */
    val isStandardFilter: Boolean
        get() = this != VENDOR

    /**
     * Only REFUND, APPROVED and DECLINED get their own colour, and only on the slider; everything
     * else uses the accent colour.
     */
    fun getColor(isForSlider: Boolean): Int =
        if (isForSlider) when (this) {
            REFUND -> R.color.receipt_history_filter_refund
            APPROVED -> R.color.receipt_history_filter_approved
            DECLINED -> R.color.receipt_history_filter_declined
            else -> R.color.accent
        } else R.color.accent

    val labelRes: Int
        get() = when (this) {
            REFUND -> R.string.filter_refund
            WOREFUND -> R.string.filter_worefund
            TIP -> R.string.filter_tips
            APPROVED -> R.string.filterApproved
            DECLINED -> R.string.filterDeclined
            VENDOR -> R.string.filter_vendor
            PRE_AUTO -> R.string.filter_preAuto
        }

    // Returns the flag among the given ones that belongs to this filter type.
    fun pickFlag(
        approved: Boolean,
        declined: Boolean,
        preAuto: Boolean,
        refund: Boolean,
        woRefund: Boolean,
        tip: Boolean,
        vendor: Boolean,
    ): Boolean = when (this) {
        // Each type reads only its own argument, so TIP returns `tip` whatever the other flags
        // are.
        TIP -> tip
        REFUND -> refund
        WOREFUND -> woRefund
        VENDOR -> vendor
        PRE_AUTO -> preAuto
        APPROVED -> approved
        DECLINED -> declined
    }
}

package com.cysafen.cbp.sps.app.model.user.config

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.printer.PrinterHelpers
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.FeatureFlags

enum class SendMethod {
    MAIL,
    SMS,
    PRINTER;

    fun getIconRes(): Int = when (this) {
        MAIL -> R.drawable.new_ic_mail
        SMS -> R.drawable.new_ic_phone
        PRINTER -> R.drawable.new_ic_print
    }

    fun getLabelRes(): Int = when (this) {
        MAIL -> R.string.send_method_email
        SMS -> R.string.send_method_sms
        PRINTER -> R.string.send_method_print
    }

    /**
     * Whether receipt delivery is enabled and this method is supported by the
     * build flags, regardless of the user's own configuration.
     */
    fun isSupportedOnDevice(): Boolean = isDeliveryEnabled && when (this) {
        MAIL -> FeatureFlags.RECEIPT_EMAIL_SUPPORTED
        SMS -> FeatureFlags.RECEIPT_PHONE_SUPPORTED
        PRINTER -> FeatureFlags.RECEIPT_PRINT_SUPPORTED
    }

    /**
     * Null when there is no current user or no entry matches; with duplicate entries the first one
     * wins.
     */
    val config: SendMethodConfig?
        get() = DataManager.currentUser?.userConfig
            ?.sendMethods()?.find { it.method == this }

    val isEnabled: Boolean
        get() {
            if (!isSupportedOnDevice()) return false
            // With no current user every method reads as disabled.
            val userConfig = DataManager.currentUser?.userConfig ?: return false
            return when (this) {
                MAIL -> userConfig.isSendMethodEnabled(MAIL)
                SMS -> userConfig.isSendMethodEnabled(SMS)
                // Printer also needs PrinterHelpers.isAvailable(), checked again on every read
                // because this is a getter.
                PRINTER -> userConfig.isSendMethodEnabled(PRINTER) &&
                           PrinterHelpers.isAvailable
            }
        }

    fun getPaymentReceiptLabelRes(): Int = when (this) {
        MAIL -> R.string.paymentReceipt_email
        SMS -> R.string.paymentReceipt_phone
        PRINTER -> R.string.print_receipt
    }

    companion object {
        /**
         * Runs every getter again on each call; nothing is cached.
         */
        fun isAnyEnabled(): Boolean = entries.any { it.isEnabled }

        /** Returns the enabled method only when exactly one is enabled, else null. */
        fun findFirstEnabled(): SendMethod? = entries.singleOrNull { it.isEnabled }

        /**
         * Whether send methods are available in the current context.
         *
         * While a sync is pending, a received value of `true` enables delivery;
         * otherwise [FeatureFlags.RECEIPT_DELIVERY_ENABLED_FROM_INTENT] decides.
         * Outside a pending sync, [FeatureFlags.RECEIPT_DELIVERY_ENABLED] decides.
         */
        val isDeliveryEnabled: Boolean
            get() {
                // During a pending sync only an explicit true counts; false or null defer to the
                // intent flag, never to RECEIPT_DELIVERY_ENABLED.
                if (DataManager.pendingSync) {
                    if (DataManager.receiptSent == true) return true
                    return FeatureFlags.RECEIPT_DELIVERY_ENABLED_FROM_INTENT
                }
                return FeatureFlags.RECEIPT_DELIVERY_ENABLED
            }
    }
}

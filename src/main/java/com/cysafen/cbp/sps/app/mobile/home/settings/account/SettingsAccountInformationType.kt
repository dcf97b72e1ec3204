/*
 * Describes each account and app detail row shown in settings as a string-resource label plus a
 * flag for whether the row may be copied. A getter resolves the row's current value from
 * DataManager and SoftPOSHelper. Nothing is cached, so every read reflects the user and merchant
 * set at that moment. copyToClipboard joins the resolved label and that value into one line and
 * passes it to the clipboard helper.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.account

import com.cysafen.cbp.sps.app.helpers.copyToClipboard
import android.app.Activity
import androidx.annotation.StringRes
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper

enum class SettingsAccountInformationType(
    @StringRes val label: Int,
    val canCopy: Boolean = false
) {
    ENTERPRISE_NAME(label = R.string.info_account_business),
    USER_NAME(label = R.string.info_account_user_name),
    USER_EMAIL(label = R.string.info_account_login),
    USER_EMAIL_OBSCURE(label = R.string.info_account_login),
    USER_ID(label = R.string.info_account_user_id, canCopy = true),
    DEVICE_ID(label = R.string.info_account_device_id),
    WALLET_ID(label = R.string.info_account_wallet_id),
    SDK_VERSION(label = R.string.info_app_sdk_version),
    APP_VERSION(label = R.string.info_app_app_version),
    MERCHANT_ID(label = R.string.info_account_merchant_id, canCopy = true),
    MERCHANT_ADDRESS(label = R.string.info_account_merchant_address, canCopy = true),
    EXTERNAL_ID(label = R.string.info_account_external_merchant_id, canCopy = true),
    TERMINAL_ID(label = R.string.info_account_terminal_id, canCopy = true);

    /**
     * Recomputed on every access. With no current user, every entry yields an empty string,
     * including the version and device entries that don't read the user. Merchant-based entries
     * fall back to "None" when no merchant is set.
     */
    val displayValue: String
        get () {

            val user = DataManager.currentUser ?: return ""
            val currentMerchant = DataManager.currentMerchant

            return when (this) {
                ENTERPRISE_NAME -> currentMerchant?.name ?: "None"
                USER_NAME -> "${user.firstName} ${user.lastName}"
                USER_EMAIL -> user.email
                USER_EMAIL_OBSCURE -> user.maskedEmail
                USER_ID -> user.id.toString()
                DEVICE_ID -> SoftPOSHelper.getDeviceIdentifier()
                // A null wallet ID becomes an empty string rather than "None", unlike the merchant
                // entries.
                WALLET_ID -> SoftPOSHelper.getWalletId() ?: ""
                SDK_VERSION -> "1.6.26.2.5"
                APP_VERSION -> "1.6.26.7 (1030)"
                MERCHANT_ID -> currentMerchant?.contractCode ?: "None"
                MERCHANT_ADDRESS -> currentMerchant?.formattedAddress ?: "None"
                EXTERNAL_ID -> currentMerchant?.externalMerchantId ?: "None"
                TERMINAL_ID -> currentMerchant?.terminalId ?: "None"
            }
        }

    /**
     * The local label shadows the resource-id property, but the right-hand side still reads the
     * property. The result has the form "<label> : <value>", with spaces around the colon.
     */
    fun copyToClipboard(activity: Activity) {
        val label = activity.resources.getText(label)
        val copyText = "$label : $displayValue"
        (copyText).copyToClipboard(activity)
    }
}

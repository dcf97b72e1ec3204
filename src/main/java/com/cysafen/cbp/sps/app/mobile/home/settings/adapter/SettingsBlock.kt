/*
 * Groups the settings entries into four titled sections, each pairing a heading string resource
 * with an ordered list of SettingsItem values; hasEnabledItem tells callers whether a section has
 * anything to show.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.adapter

import com.cysafen.cbp.sps.app.R

enum class SettingsBlock(
    val title: Int,
    val items: List<SettingsItem>,
) {
    PARAMETER(
        R.string.category_account,
        listOf(
            SettingsItem.ACCOUNT_INFO,
            SettingsItem.STORE_INFO,
            SettingsItem.APP_INFO,
        )
    ),
    PAYMENT(
        R.string.category_my_settings,
        listOf(
            SettingsItem.TIP,
            SettingsItem.SEND_RECEIPT,
            SettingsItem.REFERENCE,
            SettingsItem.DND,
        )
    ),
    SUPPORT(
        R.string.category_support,
        listOf(
            SettingsItem.DEMO_MODE,
            SettingsItem.GUIDE,
            SettingsItem.VIDEO_TUTORIAL,
            SettingsItem.FAQ,
            SettingsItem.CONTACT,
            SettingsItem.FEEDBACK,
            SettingsItem.PRINTER,
        )
    ),
    INFORMATION(
        R.string.info_info_title,
        listOf(
            SettingsItem.SECURITY,
            SettingsItem.LEGALS,
        )
    );

    /**
     * True if at least one entry passes isEnabled; for INFORMATION it is false only when both
     * SECURITY and LEGALS are off.
     */
    fun hasEnabledItem() = items.any { it.isEnabled() }
}

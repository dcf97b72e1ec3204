/*
 * Lists every settings entry with its icon drawable and title string resource, and decides for
 * each entry whether it is shown. isEnabled takes its answer either from ui.FeatureFlags or from
 * the boolean customization configs in CustomConfigManager, and reads them on each call rather
 * than caching them here. SettingsBlock relies on this check to decide which sections have
 * content.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.adapter

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.CustomConfigManager

enum class SettingsItem(val icon: Int, val title: Int) {

    ACCOUNT_INFO(R.drawable.ic_user, R.string.info_account),
    APP_INFO(R.drawable.ic_app_info, R.string.info_app),
    STORE_INFO(R.drawable.ic_store, R.string.info_store),
    TIP(R.drawable.ic_icon_tips, R.string.info_tips),
    SEND_RECEIPT(R.drawable.ic_send, R.string.send_method_title),
    REFERENCE(R.drawable.ic_chat_bubble, R.string.settings_transaction_title),
    DEMO_MODE(R.drawable.ic_gears_in_hands, R.string.info_demo_mode),
    GUIDE(R.drawable.ic_icon_help, R.string.info_guide),
    VIDEO_TUTORIAL(R.drawable.ic_youtube, R.string.info_tutorial),
    FAQ(R.drawable.ic_icon_help, R.string.info_faq),
    CONTACT(R.drawable.ic_support_head, R.string.info_customer_service),
    FEEDBACK(R.drawable.ic_feedback, R.string.info_feedback),
    SECURITY(R.drawable.ic_security, R.string.info_security),
    PRINTER(R.drawable.ic_print, R.string.info_printer),
    LEGALS(R.drawable.ic_legals, R.string.info_legals),
    DND(R.drawable.ic_settings_block, R.string.info_dnd);

    /**
     * The when covers every constant without an else, so adding a constant fails compilation until
     * it gets a branch here.
     */
    fun isEnabled(): Boolean = when (this) {
        // Account information has no flag and is always listed.
        ACCOUNT_INFO -> true
        // Shown only when the shared hidden flag is false; the two entries always appear or vanish
        // together.
        APP_INFO, STORE_INFO -> ui.FeatureFlags.appAndStoreInfoHidden == false
        TIP -> CustomConfigManager.AppCustomizationBooleanConfig.PaymentTipsSupported.isEnabled()
        SEND_RECEIPT -> ui.FeatureFlags.showSendMethod
        REFERENCE -> CustomConfigManager.AppCustomizationBooleanConfig.TransactionOptionsReference.isEnabled()
        DEMO_MODE -> CustomConfigManager.AppCustomizationBooleanConfig.DemoModeEnabled.isEnabled()
        GUIDE -> CustomConfigManager.AppCustomizationBooleanConfig.SettingShowGuide.isEnabled()
        VIDEO_TUTORIAL -> ui.FeatureFlags.showVideo
        FAQ -> CustomConfigManager.AppCustomizationBooleanConfig.SettingShowFaq.isEnabled()
        CONTACT -> ui.FeatureFlags.showContact
        FEEDBACK -> ui.FeatureFlags.showFeedback
        SECURITY -> ui.FeatureFlags.showSecurity
        // The printer entry is always hidden, whatever the print support flag says
        PRINTER -> ui.FeatureFlags.receiptPrintSupported && false
        LEGALS -> ui.FeatureFlags.showLegals
        DND -> ui.FeatureFlags.dndSupported
    }
}

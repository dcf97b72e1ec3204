package ui

import com.cysafen.cbp.sps.app.BuildConfig

/**
 * The app's switches for this build flavour: what it shows and which features it offers.
 * Values that BuildConfig also holds are read from there.
 */
object FeatureFlags {
    // Sign-in and flavour
    const val IS_SSO_ONLY = false
    const val IS_AZURE_SSO = false
    const val IS_PAYWISH_FLAVOR = false
    const val MUST_ACCEPT_CGU_AT_LOGIN = BuildConfig.MUST_ACCEPT_CGU_AT_LOGIN
    const val ALWAYS_USE_POLICY = BuildConfig.ALWAYS_USE_POLICY
    const val ALLOW_HARD_LOGOUT = true
    const val UPDATE_PASSWORD_SUPPORTED = true
    const val ENABLE_REFUND_FOR_NON_ADMIN = false
    const val APP_UPDATE_ENABLED = true
    const val DEMO_MODE_ENABLED = true
    const val SHOW_TEST_ENVIRONMENT_HINT = false

    // Branding and logos
    const val SHOW_DJM_LOGO = BuildConfig.SHOW_DJM_LOGO
    const val SHOW_DJM_POWERED_LOGIN = BuildConfig.SHOW_DJM_POWERED_LOGIN
    const val SHOW_POWERED_BY = BuildConfig.SHOW_POWERED_BY
    const val SHOW_PAYMENT_LOGOS = true
    const val SHOW_PAYMENT_LOGO_ACCEPT = true
    const val SHOW_PAYMENT_LOGO_APPLE = true
    const val SHOW_PAYMENT_LOGO_GOOGLE = true
    const val SHOW_PAYMENT_LOGO_SAMSUNG = true
    const val SHOW_PAYMENT_LOGO_GARMIN = true
    const val SHOW_PAYMENT_LOGO_PAYPAL = false
    const val SHOW_ALTERNATE_LOGOS = false
    const val SHOW_LOGO_RECEIPT_SEND = true
    const val SHOW_PAYMENT_METHOD_ICON = true
    const val SHOW_PAYMENT_BUTTON_SEPARATOR = true
    const val SHOW_NEW_PAYMENT_BUTTON_APP_2_APP_TEXT = false
    const val SHOW_LOCATION_REQUEST_TOP = true
    const val SHOW_LOCATION_REQUEST_BOTTOM = true
    const val SHOW_LOCATION_REQUEST_BRAND = false
    const val FAST_HIDE_SPLASHSCREEN_LOGO = false
    const val FORCE_VERTICAL_ROTATION = true
    const val FORCE_SHOWING_STATUS_BAR = false

    // On-boarding
    const val SHOW_ON_BOARDING_SKIP = true
    const val SHOW_ON_BOARDING_LOGOUT = true
    const val ON_BOARDING_EXPLAIN_ONLY = false
    const val USE_ONBOARDING_WAIT_ONLY = false
    const val useOnboarding = true

    // Payment
    const val PAYMENT_TIPS_SUPPORTED = true
    const val PAYMENT_REFERENCE_SUPPORTED = true
    const val KERNEL_SELECTION_SUPPORTED = false
    const val CREDIT_DEBIT_SUPPORTED = false
    const val AMOUNT_CART_MODE_ENABLED = false
    const val POS_LOADING_HINT = true
    const val preAuthSupported = true
    const val paymentSelectWithPopup = false
    /** A saved session is resumed only when the user has exactly that one store. */
    const val requireSingleStore = false

    // Receipts and history
    const val RECEIPT_DELIVERY_ENABLED = true
    const val RECEIPT_DELIVERY_ENABLED_FROM_INTENT = true
    const val RECEIPT_EMAIL_SUPPORTED = true
    const val RECEIPT_PHONE_SUPPORTED = true
    const val RECEIPT_PRINT_SUPPORTED = false
    const val RECEIPT_QR_SUPPORTED = true
    const val RECEIPT_NOTE_SUPPORTED = true
    const val RECEIPT_SHOW_RGPD = false
    const val RECEIPT_LIST_SHOW_APPROVED = true
    const val RECEIPT_DETAIL_DATE_ABR = false
    const val DISPLAY_RECEIPT_LINK = true
    const val SHOW_CREDIT_ON_RECEIPT_TOOLBAR = false
    const val SHOW_USER_RECEIPT_LIST = true
    const val SHOW_COMPLETION_CSV_EXPORT = true
    const val FLIP_EXPORT_FILE_DATE = false
    const val USE_TEST_ORDER_FOR_FILTERS = false
    const val SHOW_RESET_DATABASE_RECEIPTS = false

    // Settings and menus
    const val SETTING_SHOW_FAQ = true
    const val SETTING_SHOW_GUIDE = true
    const val SETTING_SHOW_CONTACT = true
    const val SETTINGS_STORE_SHOW_EXTERNAL_ID = true
    const val SHOW_SETTINGS_ACCOUNT_MINIMAL = false
    const val SHOW_COPY_BUTTON_LOGIN_PARAMS = true
    const val OBSCURE_EMAIL = true
    const val CONTACT_USE_DIRECT_LINKS = false
    const val NEW_FAQ = true
    const val EXTERNAL_FAQ = false
    const val logoutInTopDrawer = false
    const val showMenuHelp = true
    const val showMenuPanel = false
    const val showMenuSupport = true
    const val appAndStoreInfoHidden = false
    const val showContact = true
    const val showFeedback = false
    const val showLegals = BuildConfig.SETTING_SHOW_LEGALS
    const val showSecurity = true
    const val showSendMethod = true
    const val showVideo = false
    const val receiptPrintSupported = RECEIPT_PRINT_SUPPORTED

    // Device checks
    const val dndFeature = true
    const val dndSupported = true
    const val dndEnabled = true
    const val dndCheck = false
    const val showDndPowered = false
    const val gpsCheckEnabled = true
    const val settingsAlertsEnabled = true
    const val sanitizeLogs = true

    /** The splash screen stays while this is false. */
    @Volatile
    var splashDismissed = true
}

package com.cysafen.cbp.sps.app.tracing

/**
 * Enum of TracingFunction
 */
enum class TracingFunction {
    /**
     * Declaration order fixes the ordinals, so BIND is 0. Inserting above any entry shifts every
     * later ordinal.
     */
    BIND,

    /**
     * init function
     */
    INIT,

    /**
     * CVM Setting required
     */
    CVM_SETTING_REQUIRED,

    /**
     * Generate Secure Channel
     */
    SECURE_CHANNEL,

    /**
     * Check Eligibility
     */
    CHECK_ELIGIBILITY,

    WB_INIT,

    /**
     * Signup
     */
    SIGNUP,

    REGISTRATION,

    /**
     * Reset
     */
    RESET,

    /**
     * Terminate Wallet
     */
    TERMINATE_WALLET,

    /**
     * Set Wallet Pin
     */
    SET_WALLET_PIN,

    /**
     * Generate Persistent Whitebox For Securization
     */
    GENERATE_PERSISTENT_WHITEBOX_FOR_SECURIZATION,

    /**
     * Provide Mpa Status
     */
    PROVIDE_MPA_STATUS,

    /**
     * Mpa Creation Ready
     */
    MPA_CREATION_READY,

    /**
     *  Wallet Termination
     */
    WALLET_TERMINATION,

    /**
     * Associate Merchant
     */
    ASSOCIATE_MERCHANT,

    /**
     * Refresh Wallet Keys
     */
    REFRESH_KEYS,

    /**
     * Charge Wallet
     */
    CHARGE,

    /**
     * Transact Wallet
     */
    TRANSACTION,

    /**
     * Contactless Reading Start
     */
    CONTACTLESS_READING_START,

    /**
     * Contactless Reading Result
     */
    CONTACTLESS_READING_RESULT,

    /**
     * Contactless Compute Start
     */
    CONTACTLESS_COMPUTE_START,

    /**
     * Contactless Compute Result
     */
    CONTACTLESS_COMPUTE_RESULT,

    /**
     * Refund Transaction
     */
    REFUND,

    /**
     * Manage Ack
     */
    MANAGE_ACK,

    /**
     * Acknowledge Transaction
     */
    ACKNOWLEDGE,

    /**
     * Force Retry With Pin Transaction
     */
    FORCE_RETRY_WITH_PIN,

    /**
     * Kernel Configuration
     */
    KERNEL_CONFIG,

    /**
     * APDU Exchange
     */
    APDU_EXCHANGE,

    /**
     * Fraud detection
     */
    FRAUD_DETECTED,

    /**
     * User Login
     */
    LOGIN,

    /**
     * User Logout
     */
    LOGOUT,

    /**
     * Refresh token
     */
    REFRESH_TOKEN,

    /**
     * Save Receipt
     */
    SAVE_RECEIPT,

    /**
     * Send Receipt
     */
    SEND_RECEIPT,

    /**
     * Get Receipts
     */
    GET_RECEIPTS,

    /**
     * Reset Password
     */
    RESET_PASSWORD,

    /**
     * Get Products
     */
    GET_PRODUCTS,

    /**
     * Full Init App
     */
    FULL_INIT,

    /**
     * Preparation NFC Reader
     */
    PREPARE_READER,

    /**
     * Terminate NFC Reader
     */
    TERMINATE_READER,

    /**
     * Cancel Transaction
     */
    CANCEL_TRANSACTION,

    /**
     * Clean Data Wallet
     */
    CLEAN_DATA,

    /**
     * Manage Authentication
     */
    MANAGE_AUTHENTICATION,

    /**
     * Unlock Keystore
     */
    UNLOCK_KEYSTORE,

    /**
     * MPA State Changed
     */
    MPA_STATE_CHANGED,

    /**
     * State Machine Execution
     */
    STATE_MACHINE_EXECUTE,

    /**
     * Worker
     */
    WORKER,

    /**
     * BACKEND_UNHANDLED_ERROR
     */
    BACKEND_UNHANDLED_ERROR,

    /**
     * TRANSACTION_PIN
     */
    TRANSACTION_PIN,

    /**
     * TRANSACTION_CANCEL
     */
    TRANSACTION_CANCEL,

    /**
     * REMOTE_ATTESTATION
     */
    REMOTE_ATTESTATION,

    /**
     * INIT_ATTESTATION
     */
    INIT_ATTESTATION,

    /**
     * VALIDATE_ATTESTATION
     */
    VALIDATE_ATTESTATION,

    /**
     * On suspend
     */
    ON_SUSPEND,

    /**
     * on resume
     */
    ON_RESUME,

    /**
     * alive test
     */
    ALIVE_TEST,

    /**
     * REMOTE_TRANSACTION
     */
    REMOTE_TRANSACTION,

    /**
     * Renaming an entry changes its name string, so valueOf no longer resolves the old spelling.
     */
    GET_MERCHANT,

    CHECK_REMOTE_TRANSACTION,

    FETCH_REMOTE_TRANSACTION,

    SEND_REMOTE_TRANSACTION,

    REFUND_REMOTE_TRANSACTION,

    GET_CONFIG,

    AUTHORIZE,

    KNOX_NONCE,

    CANCEL_REMOTE_TRANSACTION,

    CHECK_PERMISSION,

    /**
     * PREAUTH, PREAUTH_TRANSACTION, PREAUTH_COMPLETE, PREAUTH_CANCEL and PREAUTHORIZE each have
     * their own name and ordinal. None is an alias of another.
     */
    PREAUTH,

    PREAUTH_TRANSACTION,

    PREAUTH_COMPLETE,

    PREAUTH_CANCEL,

    PREAUTHORIZE,

    /**
     * TRANSACTION_CANCEL, CANCEL_TRANSACTION and TRANSACTION_CANCELLATION are separate constants.
     * valueOf matches only the exact spelling and throws IllegalArgumentException for any other.
     */
    TRANSACTION_CANCELLATION,

    GET_STATS_TRANSACTION,

    VALIDATE_TOKEN,

    SHARE_RECEIPTS,

    UPDATE_PASSWORD,

    CHECK_STATUS,

    TRANSACTION_STATUS,

    YAPE_SECURITY_PRE_CHECKS,

    SSO,

    /**
     * MONITORING_TRANSACTION begins like TracingEvent.MONITORING but belongs to a different type,
     * so the two never compare equal.
     */
    MONITORING_TRANSACTION,

    MONITORING_TRANSACTION_ERROR,
    /**
     * Append new functions after this entry, adding a comma here, so earlier ordinals keep their
     * values.
     */
    STOP_TRANSACTION
}

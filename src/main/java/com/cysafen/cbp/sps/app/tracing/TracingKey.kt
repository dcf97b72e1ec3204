package com.cysafen.cbp.sps.app.tracing

/**
 * Enum of TracingKey
 */
enum class TracingKey {
    /**
     * id of current ongoing transaction
     */
    TRANSACTION_ID,

    /**
     * error title
     */
    ERROR,

    /**
     * error details
     */
    ERROR_DETAILS,

    /**
     * error cause
     */
    CAUSE,

    /**
     * transaction type
     */
    TRANSACTION_TYPE,

    /**
     * current transaction scheme used
     */
    SCHEME,

    /**
     * current state of transaction state machine
     */
    CURRENT_STATE,

    /**
     * Function name of event (init...)
     */
    FUNCTION_NAME,

    /**
     * Event Type
     */
    EVENT_TYPE,

    /**
     * response status (API response for example)
     */
    STATUS,

    /**
     * SDK version id
     */
    SDK_VERSION,

    /**
     * Wallet technical id
     */
    HCE_TECHNICAL_ID,

    /**
     * device ID
     */
    DEVICE_ID,

    /**
     * Project name
     */
    PROJECT,

    /**
     * eligibility ID
     */
    ELIGIBILITY_ID,

    /**
     * id of original transaction
     */
    ORIGINAL_TRANSACTION_ID,

    /**
     * wallet id
     */
    WALLET_ID,

    /**
     * amount of transaction
     */
    TRANSACTION_AMOUNT,

    /**
     * currency of transaction
     */
    TRANSACTION_CURRENCY,

    /**
     * Is reader will retry auto
     */
    READER_WILL_RETRY_AUTO,

    /**
     * error message
     */
    ERROR_MESSAGE,

    /**
     * Kernel type
     */
    KERNEL_TYPE,

    /**
     * Kernel config
     */
    KERNEL_CONFIG,

    /**
     * apdu request
     */
    APDU_REQUEST,

    /**
     * apdu response
     */
    APDU_RESPONSE,

    /**
     * Selected AID
     */
    SELECTED_AID,

    /**
     * Transaction outcome
     */
    TRANSACTION_OUTCOME,

    /**
     * App version
     */
    APP_VERSION,

    /**
     * Response payload
     */
    RESPONSE_PAYLOAD,

    /**
     * Authorize status
     */
    AUTHORIZE_STATUS,

    /**
     * Previous state in state machine
     */
    PREVIOUS_STATE,

    /**
     * Function when error occur
     */
    FUNCTION,

    /**
     * masked pan number
     */
    MASKED_PAN,

    /**
     * Error ID
     */
    ERROR_ID,

    /**
     * Device TEE id
     */
    DEVICE_TEE_ID,

    /**
     * attestation type
     */
    ATTESTATION_TYPE,

    /**
     * check remote transaction count
     */
    CHECK_REMOTE_TRANSACTION_COUNT,

    /**
     * tapPin Tap Detected
     */
    TAP_PIN_TAP_DETECTED,

    /**
     * additional information for error
     */
    ADDITIONAL_INFO,

    /**
     * check remote transaction number
     */
    CHECK_REMOTE_TRANSACTION_NUMBER,

    /**
     * all aid field
     */
    ALL_AID,

    /**
     * went online field
     */
    WENT_ONLINE,

    /**
     * pin asked field
     */
    PIN_ASKED,

    /**
     * counter of failed attempts
     */
    FAILED_ATTEMPTS,

    /**
     * app version code
     */
    APP_VERSION_CODE,

    /**
     * receipt identifier
     */
    RECEIPT_ID,

    /**
     * Keys from here on carry no KDoc. Each constant's name is exactly its identifier, so renaming
     * one changes the string valueOf expects.
     */
    TIMING_START,

    TIMING_END,

    /**
     * TIMING_DURATION is a key of its own. Nothing in this enum ties its value to TIMING_START or
     * TIMING_END.
     */
    TIMING_DURATION,

    FROM_WEB,

    OUTCOME_SIZE,

    APP_FLAVOR,

    TRANSACTION_RESULT_SHOWN,

    TRANSACTION_ERROR_SHOWN,

    USER_ID,

    MERCHANT_ID,

    HAS_LOGS_ATTACHED,

    EXTERNAL_REFERENCE,

    PREFERRED_SCHEME,
    FINAL_STATE,
    DEVICE_COMMERCIAL_NAME,

    OS_VERSION,

    PREPARE_CRYPTO_DURATION,

    ENCRYPT_TRANSACTION_DURATION,

    ENCRYPT_TRANSPORT_DURATION,

    CORRELATION_ID,

    /**
     * IS_REFUND and IS_PREAUTH are only keys, and the enum fixes no value type for them.
     */
    IS_REFUND,

    IS_PREAUTH,

    RETRY_COUNT,

    WAS_CANCEL,

    /**
     * This key begins like TracingEvent.MONITORING, yet constants of different enums never compare
     * equal. The same holds for ERROR and KERNEL_CONFIG.
     */
    MONITORING_ID,

    /**
     * The trailing comma is valid Kotlin. Keys appended below keep all existing ordinals
     * unchanged.
     */
    TOTAL_ERROR_COUNT,
}

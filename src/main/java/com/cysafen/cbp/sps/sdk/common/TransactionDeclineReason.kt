package com.cysafen.cbp.sps.sdk.common

/** Why the issuer declined a transaction, from the reason text of the authorization reply. */
class TransactionDeclineReason(val text: String) {

    val code: TransactionDeclineReasonCode =
        TransactionDeclineReasonCode.entries.firstOrNull { it.name.equals(text.replace("_", ""), ignoreCase = true) }
            ?: TransactionDeclineReasonCode.BankUnknown

    enum class TransactionDeclineReasonCode {
        AmountUnauthorized,
        PinRequired,
        PinMaxReached,
        PinWrong,
        PinWrongLast,
        BankNetwork,
        BankError,
        BankUnknown,
        CardCapture,
        CardExpired,
        CardLost,
        CardStolen,
        ContactCustomerBank,
        CustomerInvalidNumber,
        CustomerTransactionForbidden,
        InsuficientFunds,
        SuspectedFraud,
        TransactionReplay,
        WalletInvalid,
        WalletTransactionForbidden;

        /** The customer can answer it at once: the card is read again for the PIN. */
        fun shouldRetryAuto() = this == PinRequired || this == PinWrong || this == PinWrongLast
    }
}

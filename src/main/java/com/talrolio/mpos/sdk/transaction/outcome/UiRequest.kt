/*
 * Holds one request to show something on the user interface, with every field nullable and
 * defaulting to null so a caller sets only what applies. The nested enums supply the allowed
 * message, status, language and qualifier values.
 */
package com.talrolio.mpos.sdk.transaction.outcome

import common.Amount
import common.ObjectFormatter

internal data class UiRequest(
	val messageIdentifier: MessageIdentifier? = null,
	val status: Status? = null,
	val holdTime: Int? = null,
	val languagePreference: LanguagePreference? = null,
	val valueQualifier: ValueQualifier? = null,
	val amount: Amount? = null,
	val currencyCode: Int? = null
) {

	/**
	 * Text form is produced by ObjectFormatter, not by the data class default.
	 */
	override fun toString(): String = ObjectFormatter.format(this)

	internal enum class LanguagePreference(val id: String) {
		EN("en")
	}

	internal enum class ValueQualifier {
		AMOUNT,
		BALANCE
	}

	/**
	 * Each constant carries a two-character code in id, and no two constants share one.
	 */
	internal enum class MessageIdentifier(val id: String) {
		APPROVED("03"),
		NOT_AUTHORISED("07"),
		PLEASE_ENTER_YOUR_PIN("09"),
		PROCESSING_ERROR("0F"),
		REMOVE_CARD("10"),
		WELCOME("14"),
		PRESENT_CARD("15"),
		PROCESSING("16"),
		CARD_READ_OK_REMOVE_CARD("17"),
		PLEASE_INSERT_OR_SWIPE_CARD("18"),
		PLEASE_PRESENT_ONE_CARD_ONLY("19"),
		APPROVED_PLEASE_SIGN("1A"),
		AUTHORISING_PLEASE_WAIT("1B"),
		INSERT_SWIPE_OR_TRY_ANOTHER_CARD("1C"),
		PLEASE_INSERT_CARD("1D"),
		CLEAR_DISPLAY("1E"),
		SEE_PHONE_FOR_INSTRUCTIONS("20"),
		PRESENT_CARD_AGAIN("21")
	}

	internal enum class Status {
		NOT_READY,
		IDLE,
		READY_TO_READ,
		PROCESSING,
		CARD_READ_SUCCESSFULLY,
		PROCESSING_ERROR
	}
}

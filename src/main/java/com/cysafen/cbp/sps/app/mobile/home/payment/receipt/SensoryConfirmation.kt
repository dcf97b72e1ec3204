package com.cysafen.cbp.sps.app.mobile.home.payment.receipt

import com.cysafen.cbp.sps.app.R

/** The card schemes whose approval is confirmed by their short sensory video on the result screen. */
enum class SensoryConfirmation(val videoResId: Int) {
    Visa(R.raw.sensory_visa),
    Mastercard(R.raw.sensory_mastercard);

    companion object {
        /** The confirmation named [value] (the enum name, any case); throws for any other value. */
        fun fromValue(value: String): SensoryConfirmation =
            entries.first { it.name.equals(value, ignoreCase = true) }
    }
}

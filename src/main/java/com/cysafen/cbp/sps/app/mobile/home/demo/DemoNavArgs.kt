package com.cysafen.cbp.sps.app.mobile.home.demo

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

// Safe Args classes of the demo graph (navigation/demo.xml), written by hand.

data class NfcDemoFragmentArgs(val skip: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = NfcDemoFragmentArgs(bundle.getString("skip")!!)
    }
}

class NfcDemoFragmentDirections private constructor() {
    private data class ToPaymentDemo(val amount: String) : NavDirections {
        override val actionId = R.id.toPaymentDemo
        override val arguments get() = Bundle().apply { putString("amount", amount) }
    }

    companion object {
        fun toPaymentDemo(amount: String): NavDirections = ToPaymentDemo(amount)
    }
}

data class PaymentCardDemoArgs(val amount: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PaymentCardDemoArgs(bundle.getString("amount")!!)
    }
}

data class PaymentReceiptDemoFragmentArgs(val amount: String, val sensoryConfirmation: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            PaymentReceiptDemoFragmentArgs(bundle.getString("amount")!!, bundle.getString("sensoryConfirmation"))
    }
}

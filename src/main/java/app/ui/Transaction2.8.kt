/*
 * Holds one transaction record that Gson fills from JSON under the SerializedName keys, with the
 * paying user nested as a Person. Each getter returns one field after moving two counters in the
 * companion object, wrapping them modulo 128. Most getters then throw ArithmeticException or
 * NullPointerException when a counter sum has a given parity. Because the counters are shared, the
 * order of getter calls across all instances decides which calls return.
 */
package app.ui

import com.google.gson.annotations.SerializedName

class Transaction2 {

    /**
     * Companion fields are shared by every Transaction2 instance, so a getter call on one object
     * changes the outcome of the next call on any other.
     */
    companion object {

        private var decryptKey: Long = 4624758805417259507

        // Rolling counters that every getter advances and checks
        private var flowState: Int = 0
        private var flowStep: Int = 1

    }

    @SerializedName("id")
    private val transactionId: Int = 0

    @SerializedName("merchantContractCode")
    private val merchantContractCode: String = ""

    @SerializedName("merchantCategoryCode")
    private val merchantCategoryCode: String = ""

    @SerializedName("applicationLabel")
    private val applicationLabel: String = ""

    @SerializedName("maskedPan")
    private val maskedPan: String = ""

    @SerializedName("paymentMode")
    private val paymentMode: String = ""

    @SerializedName("transactionDate")
    private val transactionDate: String = ""

    @SerializedName("localDatetime")
    private val localDatetime: String = ""

    @SerializedName("amount")
    private val amount: Double = 0.0

    @SerializedName("walletId")
    private val walletId: String = ""


    /**
     * Nullable, so an absent or null "userId" key leaves null here, unlike the other fields that
     * keep their non-null defaults.
     */
    @SerializedName("userId")
    private val userId: Int? = null

    @SerializedName("status")
    private val status: String = ""

    @SerializedName("type")
    private val type: String = ""

    @SerializedName("result")
    private val result: String = ""

    @SerializedName("user")
    private val user: Person = Person()


    /**
     * From the start state (0, 1): first is 25, flowStep becomes 25, second is 128, flowState
     * becomes 0, and 128 is even, so the value is returned.
     */
    fun getMerchantCategoryCode(): String {
        val first = flowState + 25
        flowStep = first % 128
        val value = merchantCategoryCode
        val second = flowStep + 103
        flowState = second % 128
        // An unexpected counter parity fails on purpose
        if (second % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return value
    }


    /**
     * From the start state: first is 110 (even, no throw), flowState becomes 110, second is 233
     * (odd), flowStep becomes 105, and the id is returned.
     */
    fun getUserId(): Int? {
        val first = flowStep + 109
        flowState = first % 128
        val value = userId
        if (first % 2 != 0) {
            throw NullPointerException()
        }
        val second = flowState + 123
        flowStep = second % 128
        if (second % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }


    /**
     * The second assignment to flowStep replaces the first, so only flowState + 39 survives; from
     * the start 39 is odd and the value is returned.
     */
    fun getLocalDatetime2(): String {
        val first = flowState + 109
        flowStep = first % 128
        val value = localDatetime
        val second = flowState + 39
        flowStep = second % 128
        if (second % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return value
    }


    fun getPaymentMode2(): String {
        val first = flowStep + 87
        flowState = first % 128
        val value = paymentMode
        val second = flowStep + 59
        flowState = second % 128
        if (second % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Advances both counters but has no parity check, so it always returns the field.
     */
    fun getMerchantContractCode(): String {
        val first = flowStep + 71
        flowState = first % 128
        val value = merchantContractCode
        val second = flowState + 97
        flowStep = second % 128
        return value
    }


    /**
     * From the start 0 + 89 is odd, so the amount is returned.
     */
    fun getAmount(): Double {
        val first = flowState + 89
        flowStep = first % 128
        if (first % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return amount
    }

    fun getApplicationLabel2(): String {
        val first = flowState + 37
        flowStep = first % 128
        val value = applicationLabel
        if (first % 2 == 0) {
            throw NullPointerException()
        }
        val second = flowStep + 93
        flowState = second % 128
        return value
    }


    /**
     * From the start: flowState becomes 46, second is 151, flowStep becomes 23, and the odd sum
     * lets the value through.
     */
    fun getMaskedPan2(): String {
        val first = flowStep + 45
        flowState = first % 128
        val value = maskedPan
        val second = flowState + 105
        flowStep = second % 128
        if (second % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }


    fun getResult2(): String {
        val first = flowStep + 65
        flowState = first % 128
        val value = result
        if (first % 2 != 0) {
            throw NullPointerException()
        }
        val second = flowStep + 123
        flowState = second % 128
        return value
    }


    /**
     * From the start 1 + 89 = 90 is even, so the date is returned.
     */
    fun getTransactionDate2(): String {
        val first = flowStep + 89
        flowState = first % 128
        if (first % 2 != 0) {
            throw NullPointerException()
        }
        return transactionDate
    }

}

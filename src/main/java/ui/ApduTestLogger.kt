package ui

/** APDUs that a test app hands over in a payment request's operation metadata (softpos.test.app.apdu). */
object ApduTestLogger {
    val apdus = mutableListOf<String>()

    fun addApdu(apdu: String) {
        apdus += apdu
    }
}

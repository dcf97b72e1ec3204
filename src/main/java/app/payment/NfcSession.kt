package app.payment

import android.nfc.Tag
import android.nfc.tech.IsoDep
import com.cysafen.cbp.sps.sdk.common.Failure
import com.zalrotix.softpos.payment.model.CardStatus
import core.ApduError
import java.io.IOException

/**
 * The contactless card under the phone (IsoDep): the kernel's NFC bridge connects to it and
 * exchanges APDUs through it; keeps the last failure and the last APDU answered with an error.
 */
class NfcSession private constructor() : NfcCardReader {

    @Volatile private var tag: Tag? = null
    @Volatile private var isoDep: IsoDep? = null
    @Volatile private var timeout = 1000
    @Volatile private var lastFailure: Failure? = null
    @Volatile private var lastApduError: ApduError? = null

    override fun onTagDiscovered(tag: Tag?) {
        this.tag = tag
    }

    fun connectCard() {
        lastFailure = null
        lastApduError = null
        val card = tag?.let { IsoDep.get(it) } ?: return
        try {
            card.timeout = timeout
            card.connect()
            isoDep = card
        } catch (e: IOException) {
            lastFailure = Failure(Failure.Error.ReaderTagLost, e.toString(), e)
        }
    }

    fun removeCard() {
        try {
            isoDep?.close()
        } catch (e: IOException) {
            lastFailure = Failure(Failure.Error.ReaderTagLost, e.toString(), e)
        }
        isoDep = null
        tag = null
    }

    /** Sends [apdu] to the card; null when no card answers. */
    fun sendReceive(apdu: ByteArray?): ByteArray? {
        val card = isoDep ?: return null
        return try {
            val response = card.transceive(apdu ?: ByteArray(0))
            if (response.size >= 2) {
                val statusWord = Hex.toHex(response.copyOfRange(response.size - 2, response.size))
                if (statusWord != "9000" && !statusWord.startsWith("61")) {
                    lastApduError = ApduError(Hex.toHex(apdu ?: ByteArray(0)), Hex.toHex(response), statusWord)
                }
            }
            response
        } catch (e: IOException) {
            lastFailure = Failure(Failure.Error.KernelRejectedCausedByCommunicationError, e.toString(), e)
            null
        }
    }

    fun setTimeout(timeout: Int) {
        this.timeout = timeout
        isoDep?.timeout = timeout
    }

    fun cardStatus(): CardStatus = when {
        isoDep?.isConnected == true -> CardStatus.CARD_PRESENT
        tag != null -> CardStatus.CARD_PRESENT
        else -> CardStatus.NO_CARD
    }

    /** Resets the field: the card is read again from the start. */
    fun resetField(): Boolean {
        removeCard()
        return true
    }

    fun lastFailure(): Failure? = lastFailure

    fun lastApduError(): ApduError? = lastApduError

    companion object {
        private val shared = NfcSession()

        fun getInstance(): NfcSession = shared

        fun instance(): NfcSession = shared
    }
}

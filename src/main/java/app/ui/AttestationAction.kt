package app.ui

import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback

/**
 * Can be used as a plain function: invoking the instance runs the attestation flow and reports
 * results through callback.
 */
class AttestationAction(
    private val data: String,
    private val callback: ResultCallback
) : () -> Unit {

    override fun invoke() {
        startAttestation()
    }

    fun startAttestation() {
        // Fetches data asynchronously with a null first argument, and AttestationCallback receives
        // data and callback unchanged to handle the result.
        DataManager.getData(
            null,
            AttestationCallback(data, callback)
        )
    }

    class AttestationCallback(
        private val data: String,
        private val callback: ResultCallback
    ) : DataCallback {
        override fun onResult(packageData: Any?) {
            requestAttestation(packageData as Pair<Item, CardInfo>?)
        }

        /**
         * Only the first element of the pair is used. A null pair or a null first element stops
         * the flow with an ERROR event instead of calling the SDK.
         */
        fun requestAttestation(packageData: Pair<Item, CardInfo>?) {
            val item = packageData?.first
            if (item == null) {
                onEvent(
                    UiEvent(
                        UiEvent.ActionType.ERROR,
                        decode('\udf4a', 7, 13).intern()
                    )
                )
                return
            }

            // Wraps callback so that SDK events and reset flags reach the caller's ResultCallback.
            SoftPOS.requestAttestationNow(
                item.itemCode(),
                item.itemName(),
                CallbackDelegate(callback),
                data
            )
        }

        override fun onEvent(uiEvent: UiEvent) {
            callback.onEvent(
                UiEvent(
                    UiEvent.ActionType.ERROR,
                    decode('\udf4a', 7, 13).intern()
                )
            )
        }

        /**
         * Forwards every event in the vararg array and each reset flag to resultCallback without
         * changing them.
         */
        private class CallbackDelegate(
            private val resultCallback: ResultCallback
        ) : Callback {
            override fun onEvent(vararg uiEvent: UiEvent) {
                resultCallback.onEvent(*uiEvent)
            }

            override fun setExecuteReset(reset: Boolean) {
                resultCallback.setExecuteReset(reset)
            }
        }

        companion object {
            private val ENCODED = charArrayOf(
                'f', '\u580f', '\ub0b5', '\u0926', '\u61cd', '\uba54', '\u12f1', '\udf04', '\u874b',
                '\u6fb6', '\ud675', '\ube81', '\u6509', '\ucdac', '\ub468', '\u1c5c', '\uc4fb', '\uab73', '\u139e',
                '\ufa06'
            )
            private const val MASK = -4731344178107492242L

            // Each char is XOR-ed with its index times MASK and with the given key.
            private fun decode(key: Char, offset: Int, length: Int): String {
                val chars = CharArray(length)
                for (i in 0 until length) {
                    // At index 0 the MASK term is zero, so the char is just the stored char XOR
                    // key. Later indices multiply MASK as a Long, which wraps on overflow, and
                    // toChar keeps the low 16 bits. Offset 7 with length 13 reads entries 7 to 19,
                    // the last thirteen.
                    chars[i] = (ENCODED[offset + i].code.toLong() xor (i * MASK) xor key.code.toLong()).toInt().toChar()
                }
                return String(chars)
            }
        }
    }
}

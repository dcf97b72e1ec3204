package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.Failure

object PaymentFlow {

    private class ReloadStep(
        private val activity: FragmentActivity,
        private val card: CardInfo,
        private val withDetails: Boolean,
        private val isReload: String,
        private val tracker: SessionTracker
    ) : ResultCallback {

        override fun onResult(result: Any?) {
            @Suppress("UNCHECKED_CAST")
            processItem(result as Pair<Item?, List<CardInfo>?>?)
        }

        override fun onNotice(event: UiEvent) {
            handleNotice(event, tracker)
        }

        fun processItem(result: Pair<Item?, List<CardInfo>?>?) {
            val item = result?.first
            val cards = result?.second

            if (item != null) {
                launchFlow(
                    activity, SessionAction(
                        item, card, activity,
                        withDetails, isReload, tracker, cards
                    )
                )
            } else {
                listener?.onTransaction(
                    UiEvent(
                        UiEvent.ActionType.ITEM_NOT_FOUND,
                        decode(charArrayOf()).intern()
                    )
                )
            }
        }

        private class ReloadAction(
            private val tracker: SessionTracker,
            private val withDetails: Boolean,
            private val isReload: String,
            private val item: Item?,
            private val cards: List<CardInfo>?
        ): ResultCallback3 {

            override fun onSuccess(data: Any?) {
                DataManager.instance.load(
                    null, false, SessionStep(
                        tracker,
                        withDetails,
                        isReload,
                        item,
                        cards
                    ))
            }

            override fun onFailure(error: Failure) {
                externalListener = FlowStatus.ExternalListener(error)
                listener?.onFailure(error)
            }
        }

        companion object {
            private const val KEY = 2093787703968211011L

            // Decodes an obfuscated string literal
            private fun decode(chars: CharArray): String {
                val decoded = StringCipher.decrypt(KEY, chars)
                var i = 4
                while (i < decoded.size) {
                    decoded[i] = ((decoded[i].code xor decoded[i % 4].code).toLong() xor ((i - 4) * KEY)).toInt().toChar()
                    i++
                }
                return String(decoded, 4, decoded.size - 4)
            }
        }
    }
}

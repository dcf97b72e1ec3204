/*
 * Runs the card payment and purchase flows: it keeps the caller's FlowListener, asks DataManager
 * for order data, and opens bottom sheets through Navigator once results arrive. startPayment and
 * startFlow each store the listener and create a SessionTracker, and the nested callbacks later
 * read that shared listener and externalListener to report events or failures. Events pass through
 * buildTransactionLog, which logs them and masks sensitive payloads before forwarding. Because
 * these fields live in one singleton, a new flow replaces the listener of any flow still running.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.Failure

object PaymentFlow {
    /**
     * Assigned by initKey when the object initialises, and read by decodeString for each character
     * it produces.
     */
    private var xorKey: Long = 0

    /**
     * The sink for a flow's results. It is stored by startPayment or startFlow and invoked by the
     * nested callbacks.
     */
    interface FlowListener {
        fun onCancel()
        fun onFailure(f: Failure)
        fun onTransaction(event: UiEvent)
        fun onDataLoaded(item: Item, cards: List<CardInfo>)
    }

    init {
        initKey()
    }

    private fun initKey() {
        xorKey = 8528835582781220883L
    }
    private var listener: FlowListener? = null
    /**
     * Holds the failure that ReloadAction records. startPayment clears it, so a new payment does
     * not see the previous one's failure.
     */
    private var externalListener: ExternalFlow.FailureEvent? = null

    fun getExternalListener(): ExternalFlow.FailureEvent? {
        return externalListener
    }

    fun getListener(): FlowListener? {
        return listener
    }

    fun setListener(listener: FlowListener?) {
        this.listener = listener
    }

    /**
     * The listener is stored before load is called so that the callbacks can reach it. If
     * DataManager has a current card, its result goes to ReloadStep, which can open the sheet;
     * otherwise FailureCallback handles it. The tracker is created with a third argument of true,
     * which startFlow does not pass.
     */
    fun startPayment(orderId: String, notificationStatusUrl: String, is3DSecure: Boolean, activity: FragmentActivity, designedBy: FlowListener) {
        this.externalListener = null
        this.listener = designedBy
        val progress = SessionTracker.launcher.create(RequestType.PAYMENT, Mode.DEFAULT, true)
        val cardToCharge = DataManager.instance.currentCard()
        if (cardToCharge != null) {
            DataManager.instance.load(orderId, notificationStatusUrl, ReloadStep(activity, cardToCharge, is3DSecure, orderId, progress))
        } else {
            DataManager.instance.load(orderId, notificationStatusUrl, FailureCallback(progress, is3DSecure, orderId))
        }
    }

    /**
     * Unlike presentSheet, this resets Navigator and attaches the activity before opening the
     * sheet.
     */
    private fun openSheet(activity: FragmentActivity, catalogueItem: Item) {
        Navigator.instance.reset()
        Navigator.instance.attach(activity)
        Navigator.instance.open(activity, ItemSheetCallback(catalogueItem), null)
    }

    fun setExternalListener(externalListener: ExternalFlow.FailureEvent?) {
        this.externalListener = externalListener
    }

    /**
     * For an action of SENSITIVE, the log line carries "***" in place of the payload, the tracker
     * still receives the full event, and the listener gets a GENERIC event with fixed text. For
     * any other action, the original event reaches the listener unchanged.
     */
    private fun buildTransactionLog(event: UiEvent, progress: SessionTracker) {
        // These actions keep their payload out of the log and reach the listener only as a generic event
        val hidden = event.action == UiEvent.ActionType.SENSITIVE || event.action == UiEvent.ActionType.PRIVATE
        val message: String = StringBuilder(decodeString(charArrayOf()).intern()).append(event.action).append(decodeString(charArrayOf()).intern()).append(if (hidden) "***" else event.payload).toString()
        Logger.log(message)
        progress.logEvent(event)
        if (hidden) {
            getListener()?.onTransaction(UiEvent(UiEvent.ActionType.GENERIC, decodeString(charArrayOf()).intern()))
            return
        }
        getListener()?.onTransaction(event)
    }

    fun onDataReady(orderId: Item, userId: CardInfo) {
        requestData(orderId, userId)
    }

    fun showDialog(activity: FragmentActivity, catalogueItem: Item) {
        openSheet(activity, catalogueItem)
    }

    fun processItem(event: UiEvent, progress: SessionTracker) {
        buildTransactionLog(event, progress)
    }

    fun launchFlow(activity: FragmentActivity, extrav3: ResultCallback<Any>) {
        presentSheet(activity, extrav3)
    }

    fun startFlow(catalogueItem: Item, userId: CardInfo, activity: FragmentActivity, designedBy: FlowListener) {
        this.listener = designedBy
        val progress = SessionTracker.launcher.create(RequestType.PURCHASE, Mode.DEFAULT)
        presentSheet(activity, LaunchCallback(progress, activity, catalogueItem, userId))
    }

    /**
     * The object passes itself to DrainQueue as the handler.
     */
    private fun requestData(orderId: Item, userId: CardInfo) {
        DataManager.instance.start(orderId, userId, DrainQueue(this))
    }

    /**
     * Opens the sheet on whatever Navigator state already exists, with no reset or attach.
     */
    private fun presentSheet(activity: FragmentActivity, extrav3: ResultCallback<Any>) {
        Navigator.instance.open(activity, SheetCallback(extrav3), null)
    }

    // The first char is the key; each further char is XORed with its index times the key and with xorKey
    private fun decodeString(cs: CharArray): String {
        val key = cs[0].code
        val res = CharArray(cs.size - 1)
        for (i in 1 until cs.size) {
            res[i - 1] = (cs[i].code.toLong() xor (i * key).toLong() xor xorKey).toInt().toChar()
        }
        return String(res)
    }


    /**
     * Receives DataManager's load result when a current card exists. The string it holds is the
     * orderId that startPayment passes in.
     */
    private class ReloadStep(
        private val activity: FragmentActivity,
        private val card: CardInfo,
        private val withDetails: Boolean,
        private val isReload: String,
        private val tracker: SessionTracker
    ) : ResultCallback {

        /**
         * The result is expected to be a nullable Pair of an item and a card list.
         */
        override fun onResult(result: Any?) {
            @Suppress("UNCHECKED_CAST")
            processItem(result as Pair<Item?, List<CardInfo>?>?)
        }

        override fun onNotice(event: UiEvent) {
            handleNotice(event, tracker)
        }

        /**
         * A null result and a null item are handled the same way: the listener gets
         * ITEM_NOT_FOUND. A null card list is still passed on to SessionAction.
         */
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
                // The failure is stored before the listener is called, so getExternalListener
                // already returns it inside onFailure.
                externalListener = FlowStatus.ExternalListener(error)
                listener?.onFailure(error)
            }
        }

        companion object {
            private const val KEY = 2093787703968211011L

            // Decodes an obfuscated string literal
            private fun decode(chars: CharArray): String {
                // The decrypted array begins with four prefix characters. Each later character at
                // index i is XORed with prefix character i%4 and with (i-4)*KEY, so index 5 uses
                // prefix 1 and KEY. Only the characters after the prefix are returned.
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

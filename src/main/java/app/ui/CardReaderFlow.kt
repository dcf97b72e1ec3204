/*
 * Waits for a ResultCallback3 outcome: success starts a CardReaderSessionTask coroutine from the
 * stored reader settings, and failure passes the Failure on to the CardReaderCallback.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity

import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Failure

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CardReaderFlow(
    private val contactless: Boolean,
    private val amount: Long,
    private val delegate: CardReaderDisplayDelegate,
    private val activity: AppCompatActivity,
    private val transaction: Item,
    private val extras: HashMap<String, String>,
    private val callback: CardReaderCallback,
    private val tracker: SessionTracker
) : ResultCallback3 {

    /**
     * The result is ignored, and the task runs as the body of a GlobalScope coroutine, so it is
     * not tied to the activity's lifecycle.
     */
    override fun onSuccess(result: Any?) {
        GlobalScope.launch(
            block = CardReaderSessionTask(
                contactless, amount, delegate, activity, transaction, extras, callback, tracker))
    }

    /**
     * The failure is reported from a new coroutine on Dispatchers.Default, not on the calling
     * thread.
     */
    override fun onFailure(failure: Failure) {
        GlobalScope.launch { callback.failure(failure) }
    }
}

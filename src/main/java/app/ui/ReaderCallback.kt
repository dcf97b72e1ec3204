package app.ui

import androidx.appcompat.app.AppCompatActivity
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * SDK callback: a success is delivered on the main dispatcher, a failure is handed to the navigator.
 */
class ReaderCallback(
  private val owner: CardReaderCallback,
  private val activity: AppCompatActivity,
  private val enabled: Boolean,
  private val timeoutMillis: Long,
  private val display: CardReaderDisplayDelegate,
  private val handler: ReaderHandler,
  private val params: HashMap<String, String>,
  private val resultSink: ResultSink
) : Callback {

  override fun success(info: Any?) {
    // Returns at once; delivery runs later on the main thread, after the SDK has already moved on.
    GlobalScope.launch {
      withContext(Dispatchers.Main) {
        // Builds the delivery object from owner and info, then invokes it with the main-dispatcher
        // coroutine scope as its argument.
        DeliverResultLambda(owner, info)(this)
      }
    }
  }

  override fun failure(failure: Failure) {
    // Runs on the SDK's calling thread with no dispatcher switch, forwarding every constructor
    // value plus the failure.
    Navigator.handleFailure(activity, enabled, timeoutMillis, display, handler, params, owner, resultSink, failure)
  }
}

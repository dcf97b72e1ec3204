package app.ui

import androidx.appcompat.app.AppCompatActivity
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.HashMap

// Handles the card reader result: success is handed to the flow in a coroutine,
// failure goes back to the navigator with the captured session state.
class ReaderResultCallback internal constructor(
    private val flow: CardReaderCallback,
    private val activity: AppCompatActivity,
    private val autoClose: Boolean,
    private val timeoutMillis: Long,
    private val delegate: CardReaderDisplayDelegate,
    private val session: Item,
    private val params: HashMap<String, String>,
    private val router: SessionTracker,
) : Callback {

    override fun success(info: Any?) {
        GlobalScope.launch { MainThreadTask(flow, info).runSuspend() }
    }

    override fun failure(failure: Failure) {
        Navigator.navigate(activity, autoClose, timeoutMillis, delegate, session, params, flow, router, failure)
    }
}

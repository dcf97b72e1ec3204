/*
 * Acts as a ResultCallback3 that reacts to an outcome: success binds SoftPOS through an
 * SdkCallbackAdapter over the same tracker and listener, and failure is passed to
 * FailureNotifyCoroutine2 in a new coroutine.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SoftPosBinder(
    private val activity: FragmentActivity,
    private val dataSource: SessionTracker,
    private val listener: ResultCallback3
) : ResultCallback3 {

    override fun onSuccess(result: Any?) {
        // The success result is ignored, and the session key is read from the tracker at the
        // moment of binding.
        SoftPOS.bind(
            activity,
            SdkCallbackAdapter(dataSource, listener),
            dataSource.getSessionKey()
        )
    }

    override fun onFailure(failure: Failure) {
        GlobalScope.launch(
            block = FailureNotifyCoroutine2(dataSource, failure, listener)
        )
    }
}

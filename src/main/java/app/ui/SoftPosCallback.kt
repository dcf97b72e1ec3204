/*
 * Receives the SDK's Callback outcome: success marks Navigator active and launches
 * BindSuccessRoutine with the result, while failure goes to Navigator.showFailure with a
 * SoftPosBinder, whose onSuccess binds SoftPOS again with this tracker and listener.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SoftPosCallback(
    private val dataSource: SessionTracker,
    private val listener: ResultCallback3,
    private val activity: FragmentActivity
) : Callback {

    override fun success(result: Any?) {
        // This is set synchronously, before the launched routine runs, because launch returns
        // without waiting for its block.
        Navigator.setActive(true)
        GlobalScope.launch(block = BindSuccessRoutine(dataSource, listener, result))
    }

    override fun failure(failure: Failure) {
        // Hands the failure over together with a callback that retries the bind
        Navigator.showFailure(
            activity,
            failure,
            SoftPosBinder(activity, dataSource, listener)
        )
    }
}

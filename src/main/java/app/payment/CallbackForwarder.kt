/*
 * Wraps a Callback and passes failures through unchanged; on success it ignores the incoming info
 * and passes on the result of a processed FirstTask Request.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class CallbackForwarder(private val callback: Callback) : Callback {
    override fun success(info: Any?) {
        callback.success(Request(Command.Commands.FirstTask()).apply { process() }.result())
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }
}

package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

/** Answers [callback] with [result] once the step it waits for succeeds. */
class ResultCallback(private val callback: Callback, private val result: Any?) : Callback {
    override fun success(info: Any?) = callback.success(result)

    override fun failure(failure: Failure) = callback.failure(failure)
}

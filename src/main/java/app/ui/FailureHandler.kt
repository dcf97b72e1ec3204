/*
 * Implements ResultCallback3 with empty success and failure handlers, so every result is
 * discarded.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

class FailureHandler : ResultCallback3 {

    override fun onSuccess(p1: Any?) {
    }

    override fun onFailure(p1: Failure) {
    }
}

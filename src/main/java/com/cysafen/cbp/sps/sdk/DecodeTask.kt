/*
 * Delivers a SpanWrapper's outcome to a Callback on the default dispatcher, then traces
 * termination and commits all traces.
 */
package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import kotlinx.coroutines.withContext

internal class DecodeTask(
    private val wrapper: SpanWrapper,
    private val callback: com.cysafen.cbp.sps.sdk.common.Callback,
) {

    suspend fun runInScope(
        scope: kotlinx.coroutines.CoroutineScope,
    ): Unit = withContext(
        SoftPOS.dispatcherDefault
    ) {
        // Status must be set beforehand; a null status throws here.
        val status = wrapper.status!!

        if (!status.isOk) {
            // A missing description falls back to CbpErrorCode.UNKNOWN.
            callback.error(status.description?.wrap(status.statusCode) ?: CbpErrorCode.UNKNOWN.wrap())
        } else {
            // A null result sends no callback at all.
            wrapper.result?.let {
                callback.onResult(it)
            }
        }

        // Runs after either branch, so termination is traced after the callback.
        wrapper.start("termination_${wrapper.flow}")

        wrapper.commitAllTraces()
    }
}

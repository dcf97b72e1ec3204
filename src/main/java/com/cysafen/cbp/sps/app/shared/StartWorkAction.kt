/*
 * Hands the future's completer to the worker's resolveWork, which must complete it for the work's
 * result future to finish.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker

internal fun startWorkAction(
    worker: DataManager.DataManagerWorker,
    completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>,
) {
    worker.resolveWork(completer)
}

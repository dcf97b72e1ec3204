/*
 * Starts a background coroutine over the repository's nav routes, then fills in the sync record's
 * total and state and passes it, with the same callback, to the history repository.
 */
package app.ui

import com.cysafen.cbp.sps.app.shared.DataManager
import kotlin.Pair
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SyncLambda(
    private val record: DataManager.SyncRecord,
    private val stateId: Int?,
    private val host: HostActivity,
    private val callback: ResultCallback<Pair<List<NavRoute>, Boolean>>,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        launchSync()
    }

    fun launchSync() {
        val nodes = DataManager.repository.navRoutes

        GlobalScope.launch(
            block = SyncCoroutine(callback, nodes, null)
        )

        // The launch does not wait, so this runs alongside the coroutine; e.g. first 3 and second
        // 4 give total 7.
        record.total = record.first + record.second
        record.stateId = stateId

        HistoryRepository.emitResult(host, record, callback)
    }
}

package ui

import com.cysafen.cbp.sps.app.helpers.AppFailure

/**
 * Result of the app's own work (database, backend): success with its value, or failure with an
 * [AppFailure]. An implementation overrides [failure] or [onFailure]; callers may call either.
 */
interface ResultCallback3<in T> {
    fun success(result: T?)

    fun failure(failure: AppFailure): Unit = onFailure(failure)

    fun onFailure(failure: AppFailure): Unit = failure(failure)
}

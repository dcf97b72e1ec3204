/*
 * Declares a Retrofit PUT call that sends a TransactionRecord body with an auth token header and
 * caller-supplied extra headers.
 */
package app.ui

import io.reactivex.Observable
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.PUT

interface UpdateMetadataService {
    /**
     * Result carries either the response or the network error, so failures arrive as values.
     */
    @PUT("app/transactions/update-metadata")
    fun updateMetadata(
        @Header("X-Auth-Token") token: String,
        @HeaderMap headers: Map<String, String>,
        @Body record: TransactionRecord
    ): Observable<Result<Any?>?>?
}

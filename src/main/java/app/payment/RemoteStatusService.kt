/*
 * Retrofit GET that puts the remote id into the status path and emits the Response-wrapped
 * StatusResponse.
 */
package app.payment

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.Response
import io.reactivex.Observable

internal interface RemoteStatusService {

    @GET("sdk/remotes/{id}/status")
    fun getStatus(@Path("id") remoteId: String): Observable<Response<StatusResponse>>
}

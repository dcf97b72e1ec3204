package app.payment

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** Sends a remote payment's link to its recipient (sdk/remotes/{id}/send). */
interface RemoteApi {
    @POST("sdk/remotes/{id}/send")
    fun sendToRemote(
        @Header("Authorization") authorization: String,
        @Header("TRACE") trace: String,
        @Header("Signature") signature: String,
        @Path("id") requestId: String,
        @Body details: AttestationDetails
    ): Observable<Response<Any>>
}

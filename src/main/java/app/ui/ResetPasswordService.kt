package app.ui

import app.ui.Observable
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import app.ui.HeaderMap
import retrofit2.http.POST

/**
 * Unlike the metadata update, this call carries no auth token; the body is a SearchQuery.
 */
interface ResetPasswordService {
    @POST("app/reset_password/init")
    fun resetPassword(
        @HeaderMap headers: Map<String, String>,
        @Body query: SearchQuery
    ): Observable<Result<Any?>?>?
}

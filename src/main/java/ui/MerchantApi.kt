/*
 * Declares a Retrofit call that fetches one merchant, emitting the raw HTTP Response through an
 * RxJava Single so callers can check the status before reading the Gson-parsed body.
 */
package ui

import com.google.gson.annotations.SerializedName
import dto.MerchantData
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

interface MerchantApi {
    /**
     * merchantId fills the {id} path segment and withStores is sent as a query parameter; the
     * token goes in X-Auth-Token, alongside any extra headers from the map.
     */
    @GET("app/merchants/{id}")
    fun getMerchant(
        @Header("X-Auth-Token") token: String,
        @HeaderMap headers: Map<String, String>,
        @Path("id") merchantId: Int,
        @Query("withStores") withStores: Boolean,
    ): Single<Response<MerchantResponse>>
}

/**
 * The merchant sits under the JSON body's top-level "data" key.
 */
data class MerchantResponse(@SerializedName("data") val data: MerchantData)

/*
 * Builds a Retrofit service for the given interface, taking the base URL from a RequestConfig,
 * adding the RxJava2 call adapter, picking one of three converter setups from the flags, and using
 * the HTTP client that ConverterRegistry supplies for the config and clientFlag.
 */
package app.payment

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory as RetrofitGsonConverterFactory

object ApiServiceFactory {

    fun <T> buildService(
        serviceClass: Class<T>,
        config: RequestConfig = RequestConfig.instance.get(),
        doVerify: Boolean = false,
        disableDebug: Boolean = false,
        clientFlag: Boolean = false
    ): T {
        val builder = Retrofit.Builder()
        builder.baseUrl(config.baseUrl())
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // doVerify wins over disableDebug, and only when both are false are two converters
        // registered; Retrofit tries converters in the order they were added, so Gson comes before
        // the registry's factory.
        if (doVerify) {
            builder.addConverterFactory(GsonConverterFactory())
        } else if (disableDebug) {
            builder.addConverterFactory(ConverterFactory())
        } else {
            builder.addConverterFactory(RetrofitGsonConverterFactory.create())
            builder.addConverterFactory(ConverterRegistry.instance.converterFactory())
        }
        builder.client(ConverterRegistry.instance.clientFor(config, clientFlag))
        val built = builder.build()
        val service = built.create(serviceClass)
        return service
    }
}

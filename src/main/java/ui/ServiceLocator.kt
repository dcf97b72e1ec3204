package ui

import com.cysafen.cbp.sps.app.BuildConfig
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.Logger
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the services of the app's backend. Its address is the setting sps.backend.url when set,
 * else BACKEND_URL of the app's configuration (R.raw.configs) for this flavour.
 */
object ServiceLocator {
    const val URL_PROPERTY = "sps.backend.url"

    private var retrofit: Retrofit? = null

    /** The service, or null when no backend address is known. */
    fun <T> get(service: Class<T>): T? = retrofit()?.create(service)

    @Synchronized
    private fun retrofit(): Retrofit? {
        val url = baseUrl() ?: return null
        retrofit?.takeIf { it.baseUrl().toString() == url }?.let { return it }
        val client = OkHttpClient.Builder().addInterceptor(Logger.getDebugInterceptor()).build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { retrofit = it }
    }

    private fun baseUrl(): String? {
        val url = System.getProperty(URL_PROPERTY) ?: try {
            val resources = AppContextHolder.instance.context.resources
            val text = resources.openRawResource(R.raw.configs).bufferedReader().use { it.readText() }
            JSONObject(text).optJSONObject(BuildConfig.FLAVOR)?.optString("BACKEND_URL")
        } catch (e: Exception) {
            null
        }
        return url?.takeIf { it.isNotBlank() }?.let { if (it.endsWith("/")) it else "$it/" }
    }
}

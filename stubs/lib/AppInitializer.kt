/* Stand-in for the tracing library's TLS set-up (see Tracer.kt): the platform's trust store. */
package lib

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object AppInitializer {
    fun trustManagers(backendInfo: Any?): Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as java.security.KeyStore?) }.trustManagers

    fun sslContext(trustManagers: Array<TrustManager>): SSLContext = SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }

    fun hostnameVerifier(backendInfo: Any?): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}

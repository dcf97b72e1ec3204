package app.ui

import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/** The trust managers of an initialised factory, as CertificateChainUtil.getTrustManager asks for them. */
object TrustManagerFactories {
    @JvmStatic
    fun getTrustManagers(factory: TrustManagerFactory): Array<TrustManager>? = factory.trustManagers
}

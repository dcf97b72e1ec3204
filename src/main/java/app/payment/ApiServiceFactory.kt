package app.payment

import app.ui.aaP
import app.ui.aaW
import app.ui.abF
import app.ui.abg
import app.ui.abu

object ApiServiceFactory {

    fun <T> buildService(
        serviceClass: Class<T>,
        config: RequestConfig = RequestConfig.instance.get(),
        doVerify: Boolean = false,
        disableDebug: Boolean = false,
        clientFlag: Boolean = false
    ): T {
        val builder = abg.uff9e()
        builder.ˋ(config.baseUrl())
        builder.ᐝ(abu.ˏ() as aaP.u559)
        // The converter choices are exclusive, and doVerify takes precedence over disableDebug.
        // Only the default branch registers two factories, with abF's added before the registry's.
        if (doVerify) {
            builder.ˎ(CustomConverterFactory() as aaW.u2b9)
        } else if (disableDebug) {
            builder.ˎ(AlternateConverterFactory() as aaW.u2b9)
        } else {
            builder.ˎ(abF.ˊ() as aaW.u2b9)
            builder.ˎ(ConverterRegistry.instance.converterFactory() as aaW.u2b9)
        }
        // The same config supplies both the base URL and the client, and clientFlag only affects
        // which client is chosen.
        builder.ˋ(ConverterRegistry.instance.clientFor(config, clientFlag))
        val built = builder.ᐝ()
        val service = built.ˋ(serviceClass)
        return service
    }
}

package app.ui

/*
 * Builds API service instances for an [ApiEndpoint].
 */
object ServiceFactory {

    // Creates a service for the given endpoint, falling back to the current one
    fun <T> createService(clazz: Class<T>, endpoint: ApiEndpoint = ApiEndpoint.current()): T {
        // The default endpoint is read from ApiEndpoint.current() on every call, so a later switch
        // affects only services created afterwards.
        val builder = ServiceClient.Builder()
        builder.baseUrl(endpoint.baseUrl())
        builder.addAdapterFactory(ResponseAdapters.create() as ResponseAdapter.Factory)
        builder.addConverterFactory(BodyConverters.create() as BodyConverter.Factory)
        builder.addConverterFactory(NetworkClients.getGsonConverter() as BodyConverter.Factory)
        builder.client(NetworkClients.getClient(endpoint))
        return builder.build().create(clazz)
    }
}

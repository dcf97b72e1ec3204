package app.ui

interface SearchApi {
    /**
     * Targets app/transactions/search; the token goes under the X-Auth-Token name.
     */
    @abV(ˎ = "app/transactions/search")
    fun search(@abQ(ˏ = "X-Auth-Token") token: String, @abO params: Map<String, String>, @abJ body: SearchRequestBody): jY<abe<ReceiptPage>>
}

package app.ui

interface TransactionExportApi {
  @abV(ˎ = "app/exports/transactions")
  fun exportTransactions(@abQ(ˏ = "X-Auth-Token") authToken: String, @abO headers: Map<String, String>, @abJ body: ListQuery): jY<abe<String>>
}

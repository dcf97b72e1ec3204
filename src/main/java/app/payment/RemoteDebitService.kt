package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

internal interface RemoteDebitService {

    @abV(ˎ = "sdk/remotes/initiate/debit")
    fun initiateDebit(@abQ(ˏ = "Authorization") token: String,
                       @abQ(ˏ = "TRACE") flag: String,
                       @abQ(ˏ = "Attestation-Token") attestationToken: String,
                       @abJ body: TransactionRequest): jY<abe<ApiErrorResponse>>
}

package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

interface AttestationInitApi {

    @abV(ˎ = "sdk/attestation/init")
    fun initAttestation(
        @abQ(ˏ = "Authorization") authorization: String,
        @abQ(ˏ = "TRACE") trace: String,
        @abJ attestationInitRequest: WalletInfo
    ): jY<abe<AttestationWrapper>>
}

package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

interface SignupApi {

    @abV(ˎ = "sdk/wallet/signup")
    fun signUp(
        @abQ(ˏ = "Authorization") app_token: String,
        @abQ(ˏ = "TRACE") trace: String,
        @abJ data: SignupRequest
    ): jY<abe<AuthParams>>

}

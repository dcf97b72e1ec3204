package app.payment

import app.ui.Body
import app.ui.Endpoint
import app.ui.Header
import app.ui.Observable
import app.ui.Result2

interface RegisterApi {
    @Endpoint("sdk/device/register")
    fun register(
        @Header("TRACE") trace: String,
        @Body request: DeviceAttestation
    ): Observable<Result2<EligibilityId>>
}

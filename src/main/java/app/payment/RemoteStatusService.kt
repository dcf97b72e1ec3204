package app.payment

import app.ui.abM
import app.ui.abZ
import app.ui.abe
import app.ui.jY

internal interface RemoteStatusService {

    @abM(ˊ = "sdk/remotes/{id}/status")
    fun getStatus(@abZ(ˎ = "id") remoteId: String): jY<abe<StatusResponse>>
}

package app.payment

import app.ui.abJ
import app.ui.abQ
import app.ui.abV
import app.ui.abe
import app.ui.jY

interface WbService {
    @abV(ˎ = "wb")
    fun requestWbKey(
        @abQ(ˏ = "Authorization") authToken: String,
        @abQ(ˏ = "TRACE") traceId: String,
        @abJ wbKeyRequest: WbKeyRequest?
    ): jY<abe<ByteArray>>
}

/*
 * Base for Gson payloads carrying the rnsData object plus its id and CmsMpaAuth as hex strings,
 * computed once at construction.
 */
package app.payment

import com.google.gson.annotations.SerializedName

abstract class RnsPayload(
    @field:SerializedName("rnsData")
    private val rnsData: ExcludedType
) {

    @SerializedName("rnsMsgId")
    private val rnsMsgId: String = rnsData.getId().toHex()

    @SerializedName("rnsCmsMpaAuth")
    private val rnsCmsMpaAuth: String = rnsData.getCmsMpaAuth().toHex()

    fun getRnsData(): ExcludedType = rnsData
}

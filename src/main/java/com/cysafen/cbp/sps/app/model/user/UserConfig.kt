/*
 * Stores one user's settings as a Room row whose tips, pre-auto amount history, send methods and
 * transaction settings are held as JSON strings. Each getter parses its string once into an
 * ignored cache field, or falls back to a default when the string is null. Callers change the
 * returned objects in place. saveData then writes every cache back into the string columns. Edits
 * stay only in memory until saveData runs.
 */
package com.cysafen.cbp.sps.app.model.user

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.cysafen.cbp.sps.app.model.user.config.PreAutoAmount
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.model.user.config.SendMethodConfig
import com.cysafen.cbp.sps.app.model.user.config.TipsConfig
import com.cysafen.cbp.sps.app.model.user.config.TransactionConfig
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Serializable

@Entity
data class UserConfig(
    @PrimaryKey
    val userId: Int,
    var tipsEnabled: Boolean = false,
    var tipsConfigData: String? = null,
    var preAutoAmountHistoryData: String? = null,
    var sendMethodsConfigData: String? = null,
    var transactionConfigData: String? = null
) : Serializable {

    /**
     * Caches stay null until their getter first runs. Room does not store them.
     */
    @Ignore
    private var tipsCache: List<TipsConfig>? = null

    @Ignore
    private var preAutoAmountsCache: MutableList<PreAutoAmount>? = null

    @Ignore
    private var sendMethodsCache: List<SendMethodConfig>? = null

    @Ignore
    private var transactionCache: TransactionConfig? = null

    /**
     * Default tips are 5, 10 and 15 percent.
     */
    @Ignore
    val defaultTips = listOf(
        TipsConfig(tipValue(0, true)),
        TipsConfig(tipValue(1, true)),
        TipsConfig(tipValue(2, true))
    )

    /**
     * Only send methods the device reports as supported become defaults, so the defaults can
     * differ between devices.
     */
    @Ignore
    val defaultSendMethods: List<SendMethodConfig> = SendMethod.entries.filter { it.isSupportedOnDevice() }.map { SendMethodConfig(it) }

    private fun tipValue(index: Int, percent: Boolean) = when (percent) {
        true -> (index + 1) * 5.0
        // Fixed-amount example: index 1 gives 2 × 5.0 = 10.0, multiplied by the minor unit factor.
        false -> (index + 1) * 5.0 * SoftPOSHelper.getMinorUnitFactor()
    }

    fun tips(): List<TipsConfig> {
        if (tipsCache == null) tipsCache = parseTips()
        return tipsCache!!
    }

    /**
     * When several tips share a value, only the first of them is kept, in the original order.
     */
    fun uniqueTips(): List<TipsConfig> = tips().distinctBy { it.value }

    private fun parseTips(): List<TipsConfig> =
        tipsConfigData?.let {
            Gson().fromJson(it, Array<TipsConfig>::class.java).toList()
        } ?: defaultTips.toList()

    /**
     * Throws if the stored tips list is empty.
     */
    fun isFirstTipPercent() = tips().first().isPercent

    /**
     * Rewrites every tip from its position: percent gives 5, 10, 15; otherwise those are
     * multiplied by SoftPOSHelper.getMinorUnitFactor().
     */
    fun setTipsPercent(value: Boolean) {
        // Changes the cached tip objects directly, then persists every section.
        tips().forEachIndexed { index, it ->
            it.value = tipValue(index, value)
            it.isPercent = value
        }
        saveData()
    }

    fun sendMethods(): List<SendMethodConfig> {
        if (sendMethodsCache == null) sendMethodsCache = parseSendMethods()
        return sendMethodsCache!!
    }

    /**
     * A method missing from the list counts as disabled.
     */
    fun isSendMethodEnabled(method: SendMethod) = sendMethods().find { it.method == method }?.enabled ?: false

    private fun parseSendMethods(): List<SendMethodConfig> =
        sendMethodsConfigData?.let {
            Gson().fromJson(it, Array<SendMethodConfig>::class.java).toList()
        } ?: defaultSendMethods

    fun transactionConfig(): TransactionConfig {
        if (transactionCache == null) transactionCache = parseTransactionConfig()
        return transactionCache!!
    }

    /**
     * Parses the stored transaction configuration, or returns the default one when nothing is stored.
     */
    private fun parseTransactionConfig(): TransactionConfig =
        if (transactionConfigData == null) TransactionConfig()
        else Gson().fromJson(transactionConfigData!!, TransactionConfig::class.java)

    private fun preAutoAmounts(): MutableList<PreAutoAmount> {
        if (preAutoAmountsCache == null) preAutoAmountsCache = parsePreAutoAmounts()
        return preAutoAmountsCache!!
    }

    private fun parsePreAutoAmounts(): MutableList<PreAutoAmount> =
        preAutoAmountHistoryData?.let {
            Gson().fromJson(it, Array<PreAutoAmount>::class.java).toMutableList()
        } ?: mutableListOf<PreAutoAmount>()

    /**
     * Ranks the history by repeat count, highest first. The stable sort keeps earlier entries
     * ahead on ties. Returns fewer than three values if the history is shorter.
     */
    fun topPreAutoAmounts(): List<Double> = preAutoAmounts().sortedByDescending { it.repeat }.take(3).map { it.value }

    fun recordPreAutoAmount(value: Double) {
        // Matches by exact Double equality. The change stays in the cache until saveData is
        // called.
        val it = preAutoAmounts().find { it.value == value }
        if (it != null) it.repeat++
        else preAutoAmounts().add(PreAutoAmount(value = value))
    }

    /**
     * Serializes the cached configurations back into their stored data fields.
     */
    fun saveData() {
        // This option lets NaN or infinite values be written out instead of rejected.
        val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
        // Each getter parses its data if it has not yet been read, so untouched sections are
        // rewritten from their stored or default values.
        tipsConfigData = gson.toJson(tips())
        preAutoAmountHistoryData = gson.toJson(preAutoAmounts())
        sendMethodsConfigData = gson.toJson(sendMethods())
        transactionConfigData = gson.toJson(transactionConfig())
    }
}

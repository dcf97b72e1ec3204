/*
 * Holds the pre-authorisation, tip and total figures for one day or one month, with Gson keys for
 * the JSON fields. addValue adds amounts and counts into these figures. The date helpers first
 * change slashes to dashes and then parse the text. From the result they build display strings and
 * a UTC start and end range for a receipt request.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import com.cysafen.cbp.sps.app.helpers.capitalizeFirst
import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.helpers.formatWithDateFormat
import com.cysafen.cbp.sps.app.helpers.parseDateOrNull
import android.content.Context
import com.cysafen.cbp.sps.app.helpers.formatShortDate
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.time.YearMonth
import java.util.Date

data class ActivityData(
    @SerializedName("date") var date: String? = null,
    @SerializedName("preAuth") var preAuto: ActivityDataDetail = ActivityDataDetail(0.00, 0),
    @SerializedName("tips") var tips: ActivityDataDetail = ActivityDataDetail(0.00, 0),
    @SerializedName("total") var total: ActivityDataDetail = ActivityDataDetail(0.00, 0),
    var isMonth: Boolean = false
) : Serializable {
    companion object {
        enum class AddValue {
            TOTAL,
            PREAUTO,
            TIPS
        }
    }

    override fun toString(): String {
        return "ActivityData(date=$date, preAuto=$preAuto, tips=$tips, total=$total, isMonth=$isMonth)"
    }

    /**
     * Replaces the chosen detail with one that holds the summed amount and count. For example,
     * total (10.0, 1) after addValue(TOTAL, 5.5, 2) becomes (15.5, 3). A negative value reduces
     * the amount.
     */
    fun addValue(type: AddValue, value: Double, count: Int) {
        return when (type) {
            AddValue.TOTAL -> {
                total = ActivityDataDetail(total.amount + value, total.count + count)
            }

            AddValue.TIPS -> {
                tips = ActivityDataDetail(tips.amount + value, tips.count + count)
            }

            AddValue.PREAUTO -> {
                preAuto = ActivityDataDetail(preAuto.amount + value, preAuto.count + count)
            }
        }
    }

    private fun normalizeDateText(): String {
        // A null date becomes an empty string. Text such as a/b/c becomes a-b-c before it is
        // parsed.
        return date?.replace('/', '-') ?: ""
    }

    private fun formatDate(): String {
        val parsedDate = normalizeDateText().parseDateOrNull()
        // Returns an empty string when the date can't be parsed. Both timestamps then keep only
        // their time suffix; for a day, the start is just "00:00:00Z".
        return parsedDate?.let { it.formatIsoDateTime() } ?: ""
    }

    private fun buildEndTimestamp(): String {
        val dateRef = formatDate()
        return buildString {
            // Month ranges end on the month's last day (31 when the date can't be read).
            if (isMonth) {
                // The first seven characters are parsed as a YearMonth. The formatted text must
                // start with yyyy-MM for the real month length to be used; otherwise 31 is used. A
                // leap-year February prefix gives 29, written as 29T23:59:59Z.
                append(dateRef.take(8))
                append("%02dT23:59:59Z".format(runCatching { YearMonth.parse(dateRef.take(7)).lengthOfMonth() }.getOrDefault(31)))
            } else {
                // The first eleven characters are the date and its T separator when the text
                // starts yyyy-MM-ddT.
                append(dateRef.take(11))
                append("23:59:59Z")
            }
        }
    }

    private fun buildStartTimestamp(): String {
        val dateRef = formatDate()
        return buildString {
            if (isMonth) {
                append(dateRef.take(8))
                append("01T00:00:00Z")
            } else {
                append(dateRef.take(11))
                append("00:00:00Z")
            }
        }
    }

    fun getParsedDate(): Date? = normalizeDateText().parseDateOrNull()

    fun getDisplayDate(context: Context): String = getParsedDate()?.let { it.formatWithDateFormat(context) }.orEmpty().capitalizeFirst()

    fun getShortDate(): String = getParsedDate()?.let { it.formatShortDate() }.orEmpty().capitalizeFirst()

    /**
     * Both bounds come from the same parsed date. A day spans 00:00:00Z to 23:59:59Z; a month
     * spans its first day to its last day.
     */
    fun getReceiptDateRequest(): ReceiptDateRequest = ReceiptDateRequest(startDate = buildStartTimestamp(), endDate = buildEndTimestamp())
}

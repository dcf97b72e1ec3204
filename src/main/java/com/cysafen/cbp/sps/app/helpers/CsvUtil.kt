package com.cysafen.cbp.sps.app.helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import com.cysafen.cbp.sps.app.R
import ui.FeatureFlags
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

object CsvUtil {

    enum class Category {
        Receipt;

        fun getHeaders(includeReference: Boolean): List<Int> {
            val headers = ArrayList<Int>()
            when (this) {
                Receipt -> {
                    headers.add(R.string.file_export_date)
                    headers.add(R.string.file_export_time)
                    headers.add(R.string.file_export_amount)
                    headers.add(R.string.file_export_currency)
                    headers.add(R.string.file_export_pan)
                    headers.add(R.string.file_export_scheme)
                    headers.add(R.string.file_export_id)
                    headers.add(R.string.file_export_auth)
                    headers.add(R.string.file_export_type)
                    headers.add(R.string.file_export_status)
                    if (FeatureFlags.SHOW_COMPLETION_CSV_EXPORT) {
                        headers.add(R.string.file_export_completion)
                    }
                    headers.add(R.string.file_export_store)
                    headers.add(R.string.file_export_user)
                    if (includeReference) { headers.add(R.string.file_export_reference) }
                }
            }
            return headers
        }

        fun getFileName(context: Context) =
            when (this) {
                Receipt -> context.getString(R.string.file_export_name)
            }
    }

    private const val SEPARATOR: String = ";"

    /**
     * Get the separator used by csvOf
     */
    fun getSeparator(): String {
        return SEPARATOR
    }

    /**
     * Create csv content from a list of items and headers
     * @param <T> is the type of data manipulated
     */
    fun <T> csvOf(context: Context,
                  headers: List<Int>,
                  data: List<T>,
                  itemBuilder: (T) -> (List<String?>)): String {

        return StringBuilder().apply {
            append(headers.map {
                context.getString(it).removeDiacritics().uppercase(Locale.getDefault())
            }.joinToString(separator = SEPARATOR) {
                "\"$it\""
            })
            append("\n")
            data.forEach {
                append(itemBuilder(it).joinToString(separator = SEPARATOR){
                    if (it.isNullOrEmpty()) {
                        "\"N/A\""
                    } else {
                        // embedded quotes are doubled so the value stays in its own cell
                        "\"${it.replace("\"", "\"\"")}\""
                    }
                })
                append("\n")
            }
        }.toString()
    }


    /**
     * Write data to a csv/text file
     */
    fun exportToFile(context: Context, category: Category, text: String, extension: String): Uri? {
        val now = LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE)
        val date = if (FeatureFlags.FLIP_EXPORT_FILE_DATE) {
            Date().formatDateCompact()
        } else {
            now
        }
        val fileName = "${category.getFileName(context)}_$date$extension"
        val file = File(context.getExternalFilesDir(null), fileName).apply {
            delete()
            createNewFile()
            appendText(text)
        }
        return FileProvider.getUriForFile(
            context,
            "com.cysafen.cbp.sps.app.provider",
            file)
    }

    fun createShareIntent(context: Context, file:  Uri, name: String): Intent? {
        return Intent.createChooser(createSendIntent(file), name).apply {
            // grant every app able to handle the chooser access to the shared file
            context.packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY).forEach {
                context.grantUriPermission(it.activityInfo.packageName,
                    file,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        }
    }

    fun createSendIntent(file: Uri): Intent {
        return Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, file)
            type = "text/csv"
        }
    }

}

/**
 * Free text (shop, user, reference) made safe for one cell of [CsvUtil.csvOf]: line breaks become spaces, so
 * each receipt stays on one line, and a value a spreadsheet would read as a formula (starting with =, +, -, @)
 * is led by an apostrophe, so it is shown as text. Quotes are doubled by csvOf itself.
 */
fun csvSafe(value: String): String {
    val oneLine = value.replace(Regex("[\\r\\n]+"), " ")
    return if (oneLine.firstOrNull() in listOf('=', '+', '-', '@', '\t')) "'$oneLine" else oneLine
}

package com.cysafen.cbp.sps.app.helpers

import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.cysafen.cbp.sps.app.BuildConfig
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowOrientationRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import ui.FeatureFlags
import ui.Logger2
import ui.SafeClickListener

private const val ISO_DATE_TIME_ZONE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"

private const val ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

private const val EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w-]+\\.)+[\\w]+[\\w]\$"

/**
 * Splits a [ByteArray] into a pair where elements at the specified [position] are not included
 * in the first part and are included in the second part.
 *
 * @param position The index at which to split the array.
 * @return A [Pair] containing the split byte arrays.
 */
fun ByteArray.splitBytesAt(position: Int): Pair<ByteArray, ByteArray> {
    // When position is past the end, the first element is the receiver itself and not a copy.
    // position == size gives a copy plus an empty array. For example, size 5 with position 2 gives
    // [0,1] and [2,3,4]. A negative position throws.
    return if (position > size)
        Pair(this, byteArrayOf())
    else
        Pair(sliceArray(0 until position), sliceArray(position until size))
}

/**
 * Decodes an [Int] list into a string.
 * The last element of the list specifies the length of the suffix; the suffix lists the indices
 * to drop before the remaining bytes are Base64-decoded.
 *
 * @return The reconstructed string after decoding and removing the suffix.
 */
fun decodeIntList(i: List<Int>): String {
    // The last element is the suffix length n, and the n elements before it are the indices to
    // drop. For example, [a, b, c, d, 1, 1] has n = 1 and drops index 1, which leaves the bytes a,
    // c, d to be Base64-decoded. An empty list throws, because removeAt(-1) is out of range.
    val tmp = i.toMutableList()
    val suffixLength = tmp.removeAt(i.size - 1)
    // Both sublists are views of tmp. This is fine because tmp is not changed after this point.
    val reversedSuffixed = tmp.subList(0, tmp.size - suffixLength)
    val reversed = tmp.subList(tmp.size - suffixLength, tmp.size)

    val intList = mutableListOf<Byte>()
    // Indices refer to positions in the payload part only, not to positions in the original list.
    for (index in reversedSuffixed.indices) {
        // Skip the indices listed in the suffix
        if (reversed.contains(index)) continue
        intList.add(reversedSuffixed[index].toByte())
    }

    return String(
        Base64.decode(String(intList.toByteArray()), Base64.NO_WRAP)
    )
}

/**
 * Highlights a specific [extract] in the receiver string with an underline and
 * accent-colored text.
 *
 * @param context The context used to retrieve the color resource.
 * @param extract The substring to highlight.
 * @return A [SpannableString] with the highlighted substring.
 */
fun String.highlightSubstring(context: Context, extract: String): SpannableString {
    val spanStr = SpannableString(this)
    // extract must occur in the receiver. If it does not, indexOf returns -1 and setSpan throws.
    // Only the first occurrence is highlighted, and both spans cover the same range.
    spanStr.setSpan(
        UnderlineSpan(),
        spanStr.indexOf(extract),
        spanStr.indexOf(extract) + extract.length,
        0
    )
    spanStr.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.accent)),
        spanStr.indexOf(extract),
        spanStr.indexOf(extract) + extract.length,
        0
    )
    return spanStr
}

/**
 * Finds and returns the [AppCompatActivity] of a given [Fragment].
 * If the activity is not of the specified type or is dead, it returns `null`.
 *
 * @param T The type of [AppCompatActivity] to find.
 * @return The found [AppCompatActivity] of type [T] or `null` if not found or if the activity is dead.
 */
inline fun <reified T : AppCompatActivity> Fragment.findAppCompatActivity(): T? {
    return runCatching {
        // Throwing inside runCatching turns a wrong activity type into null. A null activity also
        // gives null, because isActivityDead treats null as dead.
        activity as? T ?: throw IllegalStateException()
    }.getOrNull().takeIf {
        !isActivityDead(it)
    }
}

/**
 * Creates a URL string by appending a query string constructed from a list of key-value pairs.
 *
 * Each value in the params list is URL-encoded using [urlEncode] before being appended.
 *
 * @param baseUrl The base URL.
 * @param params A [List] of [Pair] where each pair represents a key-value parameter.
 *               Keys and values will be joined as `key=value`, and multiple
 *               parameters will be joined by `&`.
 *
 * @return The complete URL string containing the base URL followed by `?` and the
 *         concatenated query string generated from [params].
 *
 * @sample
 * ```
 * val url = makeUrl("https://shop.example/search", listOf(Pair("q", "hello world"), Pair("page", "1")))
 * // url = "https://shop.example/search?q=hello+world&page=1"
 * ```
 *
 * @see urlEncode
 */
fun makeUrl(baseUrl: String, params: List<Pair<String, String>>): String {
    // Only values are encoded and keys are written as given. An empty params list still leaves a
    // trailing "?".
    return "$baseUrl?" + params.joinToString("&") {
        "${it.first}=${urlEncode(it.second)}"
    }
}


/**
 * Groups a string into chunks separated by [separator] with a specified [groupSize].
 * Removes any occurrences of [separator] from the original string before grouping.
 *
 * For example, with `groupSize = 4` and `separator = " "`, `"1234567"` becomes `"1234 567"`.
 *
 * @param groupSize Number of characters per group.
 * @param separator Separator inserted between groups.
 * @return The string formatted into groups separated by [separator].
 */
fun String.groupWithSeparator(
    groupSize: Int,
    separator: String = " "
): String {
    return this
        .replace(separator, "")
        .foldIndexed("") { index, acc, char ->
            (if (index % groupSize == 0 && index != 0) acc + separator else acc) + char
        }
}

/**
 * Removes diacritics (accents) from a string and ensures normalization.
 * Uses NFD normalization to decompose characters before removing diacritics.
 *
 * @return A string with diacritics removed and normalized.
 */
fun CharSequence.removeDiacritics(): String {
    // NFD splits a letter from its accent, and the regex then drops the accent. For example, "é"
    // becomes "e". Letters with no decomposition are kept.
    return "\\p{InCombiningDiacriticalMarks}+".toRegex().replace(
        Normalizer.normalize(this, Normalizer.Form.NFD),
        ""
    )
}

/**
 * Converts a JSONObject to a Map<String, Any?> recursively.
 *
 * @return A map where each key corresponds to a key in the JSONObject and values are
 *         either primitives, lists (for JSONArray), or nested maps (for nested JSONObjects).
 */
fun JSONObject.toMap(): Map<String, Any?> {
    return keys().asSequence().associateWith {
        when (val value = get(it)) {
            is JSONArray -> {
                // The array is rebuilt as a JSONObject keyed "0", "1", and so on. This lets nested
                // arrays, objects and NULL go through the same conversion rules, and only the
                // values are kept.
                val indexed = (0 until value.length()).associate { index -> Pair(index.toString(), value.get(index)) }
                JSONObject(indexed).toMap().values.toList()
            }

            is JSONObject -> value.toMap()

            // JSON null becomes Kotlin null, so a missing key and a null value can only be told
            // apart with containsKey.
            JSONObject.NULL -> null

            else -> value
        }
    }
}

/**
 * Applies a tint color to a drawable.
 * Removes previous color filters before applying the new tint color.
 *
 * @param color The color to apply as the tint.
 */
@Suppress("DEPRECATION")
fun Drawable.tint(@ColorInt color: Int) {
    current.clearColorFilter()
    setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    (current as GradientDrawable).mutate()
    (current as GradientDrawable).setColor(color)
}

/**
 * Creates a styled balloon popup with customizable text, color, and orientation.
 *
 * @param fragment The fragment owning the balloon.
 * @param text The text content to display in the balloon.
 * @param colorID The color resource ID for the text.
 * @param arrowOrientation The orientation of the balloon arrow (default: TOP).
 * @return A configured Balloon instance.
 */
fun createBalloon(
    fragment: Fragment,
    text: String,
    colorID: Int,
    arrowOrientation: ArrowOrientation = ArrowOrientation.TOP
): Balloon {
    return Balloon.Builder(fragment.requireContext())
        .setTextColorResource(colorID)
        .setWidth(BalloonSizeSpec.WRAP)
        .setPadding(12)
        .setText(text)
        .setDismissWhenTouchOutside(false)
        .setArrowOrientation(arrowOrientation)
        .setTextGravity(Gravity.START)
        .setArrowColorResource(R.color.primaryDarker)
        .setBackgroundColorResource(R.color.bgLight)
        .setCornerRadius(4f)
        .setArrowPosition(.1f)
        .setIsVisibleArrow(false)
        .setArrowOrientationRules(ArrowOrientationRules.ALIGN_FIXED)
        .setBalloonAnimation(BalloonAnimation.FADE)
        .setLifecycleOwner(fragment)
        .setFocusable(false)
        .setDismissWhenTouchOutside(false)
        .setDismissWhenClicked(false)
        .setElevation(0)
        .build()
}

/**
 * Converts density-independent pixels (DP) to pixels (PX).
 *
 * @return The equivalent value in pixels.
 */
fun Int.dpToPx(): Int {
    val metrics = Resources.getSystem().displayMetrics
    // The result is truncated, not rounded. For example, density 1.5 and 3 dp give 4.5, which
    // becomes 4. These helpers use the system metrics and not the context's.
    return (this * metrics.density).toInt()
}

/**
 * Converts density-independent pixels (DP) to pixels (PX) using the display metrics of this context.
 *
 * @param dp The value in density-independent pixels to be converted.
 * @return The equivalent value in pixels.
 */
fun Context.dpToPixels(dp: Int): Int {
    // This uses the context's metrics and the same truncation as dpToPx.
    return (dp * resources.displayMetrics.density).toInt()
}

/**
 * Converts a value in density-independent pixels (DP) to the equivalent value in pixels (PX).
 *
 * Uses the system's display metrics to calculate the corresponding pixel value for a given DP.
 *
 * @return The value in pixels.
 */
fun Int.dpToPxTyped(): Int {
    val metrics = Resources.getSystem().displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), metrics).toInt()
}

/**
 * Replaces the currency code "PYG" with the symbol "Gs.".
 *
 * If the string matches "PYG", the result will be "Gs. ".
 * Otherwise, the string remains unchanged.
 *
 * @return The string formatted for display.
 */
fun String.displayCurrency(): String {
    // The trailing space lets an amount follow the symbol directly.
    return if (this == "PYG") "Gs. " else this
}

/**
 * Formats a [Date] to the "HH:mm" format.
 *
 * Uses the default time zone to format the date.
 *
 * @return The formatted date as a string.
 */
fun Date.formatTime(): String {
    // A new formatter is built for each call because SimpleDateFormat instances must not be shared
    // across threads. The same applies to the formatters below.
    return SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatTime)
}

/**
 * Formats a [Date] to the "hh:mm aa" format.
 *
 * Uses the default time zone to format the date.
 *
 * @return The formatted date as a string.
 */
fun Date.formatTime12h(): String {
    // "aa" is the AM/PM marker, and its text follows the default locale.
    return SimpleDateFormat("hh:mm aa", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatTime12h)
}

/**
 * Returns a list of word combinations from a given list of words.
 *
 * The method handles each word in the list and generates all possible combinations
 * of the remaining words.
 *
 * @param words A list of words to be combined.
 * @return A list of strings representing all possible word combinations.
 */
fun wordCombinations(words: List<String>): List<String> = mutableListOf<String>().apply {
    when {
        // The recursion ends at one word. An empty list gives a single empty string.
        words.size <= 1 -> add(words.joinToString(" "))

        else -> {
            // Each word is placed first, followed by every ordering of the rest, so n words give
            // n! entries. For example, ["a","b","c"] gives 6 entries. Repeated words produce
            // repeated entries.
            words.forEachIndexed { i, a ->
                wordCombinations(words.filterIndexed { index, _ -> index != i }).forEach {
                    add("$a $it")
                }
            }
        }
    }
}

/**
 * Replaces the last occurrence of [char] in the string by [replacement].
 * If [char] does not occur, the string is returned unchanged.
 *
 * @param char target substring
 * @param replacement string used to replace the last occurrence of target
 */
fun String.replaceLastOccurrence(char: String, replacement: String): String {
    val index = lastIndexOf(char)
    if (index == -1) return this
    // An empty target matches at the end, so the replacement is appended. For example, replacing
    // "." by "," turns "1.000.00" into "1.000,00".
    return substring(0, index) + replacement + substring(index + char.length)
}

/**
 * URL-encodes a string using UTF-8 encoding.
 *
 * If the input string is `null`, the function returns `"None"`.
 *
 * @param string The string to be URL-encoded, or `null`.
 * @return The URL-encoded string or `"None"` if the input is `null`.
 */
fun urlEncode(string: String?): String =
    if (string != null) URLEncoder.encode(string, "UTF-8") else "None"

/**
 * Checks the `TextView`'s `paintFlags` to determine if the text has a strikethrough effect.
 *
 * @return Returns `true` if the strikethrough effect is enabled on the `TextView`, otherwise `false`.
 */
fun TextView.isStrikeThrough() = (paintFlags and Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG

/**
 * Sets the strikethrough effect for the `TextView`.
 *
 * @param isStrikeThrough A boolean indicating whether the strikethrough effect should be enabled.
 *                         Pass `true` to enable the strikethrough effect and `false` to disable it.
 */
fun TextView.setStrikeThrough(isStrikeThrough: Boolean) {
    paintFlags =
        if (isStrikeThrough) paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else paintFlags and (Paint.STRIKE_THRU_TEXT_FLAG.inv())
}

/**
 * Converts the `Date` to a formatted string in the format "HH:mm:ss".
 *
 * @return The `Date` object formatted as a string in the format "HH:mm:ss" (hours, minutes, and seconds).
 */
fun Date.formatTimeWithSeconds(): String {
    return SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatTimeWithSeconds)
}

/**
 * Updates the margins of the `View` with the specified values for left, top, right, and bottom.
 * The `View`'s layout parameters must be of type `ViewGroup.MarginLayoutParams`.
 *
 * @param l The left margin in pixels.
 * @param t The top margin in pixels.
 * @param r The right margin in pixels.
 * @param b The bottom margin in pixels.
 */
fun View.setMargins(l: Int = 0, t: Int = 0, r: Int = 0, b: Int = 0) {
    // The cast throws unless the parameters are MarginLayoutParams. Sides that are not passed are
    // reset to 0, not kept.
    val p = layoutParams as ViewGroup.MarginLayoutParams
    p.setMargins(l, t, r, b)
    layoutParams = p
    requestLayout()
}

/**
 * Schedules a task to be executed after a delay.
 *
 * The task runs on the thread of a new `Timer` named after [name].
 *
 * @param name The name of the dispatcher, used for thread identification.
 * @param delay The time delay (in milliseconds) before executing the task.
 * @param task The task to be executed after the delay.
 * @return Returns the scheduled `TimerTask`, which can be used for cancelling the task if necessary.
 */
fun scheduleDispatchTask(name: String, delay: Long, task: () -> Unit): TimerTask {
    // The timer thread is not a daemon. task runs on that thread and not on the main thread, so UI
    // work inside it must be posted.
    val timer = Timer("Dispatch-$name", false)
    val timerTask = object : TimerTask() {
        override fun run() {
            try {
                task()
            } finally {
                timer.cancel()
            }
        }

        override fun cancel(): Boolean {
            val result = super.cancel()
            timer.cancel()
            return result
        }
    }
    timer.schedule(timerTask, delay)
    return timerTask
}

/**
 * Requests focus on an `EditText` and, once focused, simulates a tap on it after a short delay
 * so that the keyboard is shown.
 *
 * @param block An optional function to be executed after the tap has been simulated.
 */
fun EditText.focusAndShowKeyboard(block: (() -> Unit)? = null) {
    // post defers the work until the view has been handled by its message queue. Nothing happens
    // if focus cannot be taken.
    post {
        if (requestFocus()) {
            Handler(Looper.getMainLooper())
                .postDelayed({
                    // The delay is 200 ms. The taps and block run only if the view is still
                    // visible by then.
                    if (visibility == View.VISIBLE) {
                        // A DOWN then UP pair at local (0, 0) acts as a tap on the field.
                        dispatchTouchEvent(
                            MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN,
                                0f,
                                0f,
                                0
                            )
                        )
                        dispatchTouchEvent(
                            MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                0f,
                                0f,
                                0
                            )
                        )
                        block?.invoke()
                    }
                }, 200)
        }
    }
}

/**
 * Checks if the keyboard is currently visible in the [WindowInsetsCompat.Type.ime] window inset.
 *
 * @return `true` if the keyboard is visible, `false` otherwise.
 */
fun View.isKeyboardVisible(): Boolean {
    return ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) == true
}

/**
 * Extension function to check if the keyboard is visible for the specified [ViewBinding].
 * It checks the visibility of the keyboard by evaluating the window insets of the root view.
 *
 * @return `true` if the keyboard is visible, `false` otherwise.
 */
fun Fragment.isKeyboardVisibleInBinding(viewBinding: ViewBinding): Boolean {
    return viewBinding.root.rootWindowInsets.let(WindowInsetsCompat::toWindowInsetsCompat)
        .isVisible(WindowInsetsCompat.Type.ime())
}

/**
 * Converts an integer pixel value to a density-independent pixel (dp) value.
 * This function accounts for the screen density of the device.
 *
 * @return The dp value corresponding to the given pixel value.
 */
fun Int.pxToDp(): Int {
    // The result is truncated, so 5 px at density 2 gives 2.
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Converts a string representing a date in "yyyy-MM-dd" format to a `Date` object.
 * If the string cannot be parsed into a valid date, returns `null`.
 *
 * @return A `Date` object if the string is successfully parsed, or `null` if the string is invalid or cannot be parsed.
 */
fun String.parseDateOrNull(): Date? {
    return try {
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into
        // the next one and does not return null.
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * Parses an ISO 8601 date-time string, with or without a time zone offset.
 * If the string cannot be parsed, the current date is returned.
 *
 * @return The parsed `Date`, or the current date if parsing fails.
 */
fun String.parseIsoDate(): Date {
    // The pattern with an offset is tried first, and a string without an offset is read in the
    // default time zone. Anything unparseable returns the current time, so callers cannot tell a
    // failure from "now".
    return try {
        SimpleDateFormat(ISO_DATE_TIME_ZONE_PATTERN, Locale.getDefault()).parse(this)!!
    } catch (e: Exception) {
        try {
            SimpleDateFormat(ISO_DATE_TIME_PATTERN, Locale.getDefault()).parse(this)!!
        } catch (e: Exception) {
            Date()
        }
    }
}

/**
 * Checks if a given string represents a valid web URL.
 * Ensures the URL is not blank, follows a valid format, and is a network URL.
 *
 * @param url The string to validate as a web URL.
 * @return `true` if the string is a valid web URL, `false` otherwise.
 */
fun isValidWebUrl(url: String?): Boolean {
    return try {
        when {
            url.isNullOrBlank() -> false

            else -> {
                URL(url)
                // URL() throws for an unknown protocol, and that exception becomes false. All
                // three checks must pass.
                URLUtil.isNetworkUrl(url) && URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()
            }
        }
    } catch (e: Exception) {
        false
    }
}

/**
 * Checks if a given string is a number: an optional minus sign, digits,
 * and an optional decimal part.
 *
 * @return `true` if the string is a number, `false` otherwise.
 */
fun String.isOnlyNumeric(): Boolean {
    // "-12.5" matches, but "+1", ".5" and "1." do not.
    return Regex("-?[0-9]+(\\.[0-9]+)?").matches(this)
}

/**
 * Converts a hexadecimal string representation into a byte array.
 *
 * This method takes a string of hexadecimal digits and converts it into a `ByteArray`
 * where each byte represents a pair of hexadecimal digits from the string.
 *
 * The string is first converted to uppercase to ensure consistency, and if its length is odd,
 * an extra '0' is prepended to make the length even, ensuring valid byte conversion.
 *
 * @return A `ByteArray` where each byte corresponds to a two-digit hexadecimal value in the string.
 */
fun String.hexToBytes(): ByteArray {
    var fullHex = this.uppercase(Locale.getDefault())
    if (fullHex.length % 2 != 0) {
        fullHex = "0$fullHex"
    }

    val result = ByteArray(fullHex.length / 2)
    for (i in fullHex.indices step 2) {
        val firstIdx = HEX_DIGITS.indexOf(fullHex[i])
        val secondIdx = HEX_DIGITS.indexOf(fullHex[i + 1])

        // The high nibble is shifted left by 4 and OR-ed with the low nibble. For example, "ABC"
        // is padded to "0ABC" and gives 0x0A and 0xBC. A character outside 0-9/A-F gives index -1,
        // so the input must contain only hex digits.
        val octet = firstIdx.shl(4).or(secondIdx)
        // i steps by 2, so i shr 1 is the index of the output byte.
        result[i.shr(1)] = octet.toByte()
    }
    return result
}

/**
 * Returns the version label, formatted as "<label> <version name> (<version code>)".
 */
fun Context.versionLabel(): String {
    // The label is shaped like "<label> 1.2.3 (45)".
    val label = "${resources.getText(R.string.new_splash_version)} ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
    FeatureFlags.SHOW_TEST_ENVIRONMENT_HINT
    return label
}

/**
 * Both environment checks match a substring of the flavor name, ignoring case.
 */
fun isStoreEnvironment() = BuildConfig.FLAVOR.lowercase(Locale.getDefault()).contains("store")

fun isPartnerEnvironment() = BuildConfig.FLAVOR.lowercase().contains("tabesto")

/**
 * Converts the first character of a [String] to title case, using the default locale.
 *
 * If the string is empty, it returns the original string unchanged.
 *
 * @return A new [String] with the first character converted to title case.
 */
fun String.capitalizeFirst(): String {
    with(this@capitalizeFirst) {
        if (isNotEmpty()) return replaceFirstChar {
            // This uses titlecase and not uppercase, and the result can differ for some
            // characters.
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    }

    return this@capitalizeFirst
}

/**
 * Returns the date formatted in several localized variants, without diacritics and in lowercase.
 * Returns an empty list if the date cannot be parsed.
 *
 * @return The localized date variants.
 */
fun localizedDateVariants(context: Context, date: String): List<String> {
    val dateTime = try {
        // The offset is required here. A string without one parses to nothing and yields an empty
        // list.
        ZonedDateTime.parse(date, DateTimeFormatter.ofPattern(ISO_DATE_TIME_ZONE_PATTERN))
    } catch (e: Exception) {
        null
    } ?: return listOf()

    val dateFormats = mutableListOf("d MMMM yyyy", "MMMM yyyy", "EEEE d MMMM yyyy", "EEEE d MMMM")

    // The resource format is added only when it is not already in the list, so no variant appears
    // twice.
    if (context.getString(R.string.date_format) !in (dateFormats)) {
        dateFormats.add(context.getString(R.string.date_format))
    }

    return dateFormats.mapNotNull {
        try {
            // Diacritics are removed and the text lowercased so every variant has the same form. A
            // pattern that fails to format is skipped, not fatal.
            dateTime.format(DateTimeFormatter.ofPattern(it)).removeDiacritics().lowercase(Locale.getDefault())
        } catch (e: Exception) {
            Logger2.warn("Can't transform date to this format : $it")
            null
        }
    }
}

/**
 * Copies this string to the clipboard and shows a confirmation toast.
 */
fun String.copyToClipboard(activity: Activity?) {
    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText("text", this))

    Toast.makeText(activity, activity!!.getText(R.string.info_copied), Toast.LENGTH_SHORT).show()
}

/**
 * Extension function to check if the `View` is visible on the screen.
 * It checks whether the view is shown and whether it is within the visible screen area.
 *
 * @return Returns `true` if the view is visible on the screen, `false` otherwise.
 */
fun View.isVisibleOnScreen(): Boolean {
    if (!isShown) return false

    // getGlobalVisibleRect is false when no part of the view is drawn.
    val actualPosition = Rect()
    val visible = getGlobalVisibleRect(actualPosition)
    val width = Resources.getSystem().displayMetrics.widthPixels
    val height = Resources.getSystem().displayMetrics.heightPixels
    val verticalSpace = this.height + paddingBottom + paddingTop
    // The band is the screen height minus the view's height and vertical padding. For example, a
    // 2000 px screen and a 100 px view with 10 px padding top and bottom give 0..1880.
    val allocatedRect = Rect(0, 0, width, height - verticalSpace)

    return visible && Rect.intersects(actualPosition, allocatedRect)
}

/**
 * Extension function to safely collect values from the given `Flow`
 * during the lifecycle's STARTED state.
 *
 * This function ensures that the flow is collected within the context
 * of the `lifecycleScope` and respects the lifecycle state. It only
 * collects values when the lifecycle is at least in the STARTED state.
 *
 * @param flow The `Flow` to collect.
 * @param collect A suspend function to handle collected values of type `T`.
 */
fun <T> Fragment.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    lifecycleScope.launch {
        // Collection is cancelled below STARTED and starts again when STARTED is reached, so a
        // cold flow is collected from its start each time.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collectLatest cancels the running collect block when a new value arrives.
            flow.collectLatest(collect)
        }
    }
}

/**
 * Extension function to safely collect values from the given `Flow`
 * during the lifecycle's STARTED state.
 *
 * This function ensures that the flow is collected within the context
 * of the `lifecycleScope` and respects the lifecycle state. It only
 * collects values when the lifecycle is at least in the STARTED state.
 *
 * @param flow The `Flow` to collect.
 * @param collect A suspend function to handle collected values of type `T`.
 */
fun <T> FragmentActivity.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest(collect)
        }
    }
}

/**
 * Extension function for safely navigating to a `NavDirections`.
 *
 * The navigation is run on the UI thread of the fragment's activity. If an
 * exception occurs, it is logged.
 *
 * @param directions The `NavDirections` to navigate to.
 * @return `Unit` if the navigation was posted or failed, `null` if there is no activity.
 */
fun Fragment.navigateSafely(directions: NavDirections): Unit? {
    // The result is null when there is no activity and Unit in every other case.
    return try {
        // runOnUiThread runs the block at once on the UI thread and posts it otherwise. The catch
        // only covers what is thrown synchronously. If no NavController is found, nothing happens.
        activity?.runOnUiThread {
            findNavControllerSafe()?.navigate(directions)
        }
    } catch (e: Exception) {
        Logger2.debug("Navigation error : $e")
        Unit
    }
}

/**
 * Makes the device vibrate for 200 milliseconds with the default amplitude.
 */
fun Fragment.vibrate() {
    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
}

/**
 * Returns the first child fragment of the primary navigation fragment.
 *
 * @receiver The `FragmentManager` instance on which this function is called.
 * @return The first child fragment of the primary navigation fragment, or `null`
 *         if there is no primary navigation fragment.
 */
fun FragmentManager.getFirstPrimaryChildFragment(): Fragment? {
    // Only a missing primary navigation fragment gives null. first() throws when that fragment has
    // no children.
    return primaryNavigationFragment
        ?.childFragmentManager
        ?.fragments
        ?.first()
}

/**
 * Compare two software version strings.
 *
 * The function parses the version strings using the MAJOR.MINOR.PATCH[-candidate] format.
 * (Candidate part is ignored).
 * Then it compares each part, starting with the MAJOR part, then MINOR, then PATCH
 * Return :
 * - 1 if the current version is more recent
 * - 0 if identical
 * - -1 if the current version is older
 *
 * @param currentVersion current version
 * @param recommendedVersion new available version
 */
fun compareVersions(currentVersion: String, recommendedVersion: String): Int {
    // Anything after the first "-" is dropped before splitting, so "2.0.1-rc1" compares as 2.0.1.
    // A part that is not a number throws NumberFormatException.
    val currentVersionPartList = currentVersion.split("-")[0].split(".")
    val recommendedVersionPartList = recommendedVersion.split("-")[0].split(".")

    var i = 0
    val n = max(currentVersionPartList.size, recommendedVersionPartList.size)
    while (i < n) {
        // Missing parts count as 0, so "1.2" equals "1.2.0". "1.10" is newer than "1.9" because
        // the parts are compared as integers.
        val currentVersionPart = if (i < currentVersionPartList.size) currentVersionPartList[i].toInt() else 0
        val recommendedVersionPart = if (i < recommendedVersionPartList.size) recommendedVersionPartList[i].toInt() else 0
        i++

        if (currentVersionPart != recommendedVersionPart) {
            return if (currentVersionPart > recommendedVersionPart) 1
            else -1
        }
    }

    return 0
}

/**
 * Extension function to safely retrieve the `NavController`.
 * It attempts to find the `NavController` associated with the fragment
 * if the fragment is currently attached.
 *
 * @return Returns the `NavController` if available, or `null` if the fragment is not attached or if an exception occurs.
 */
fun Fragment.findNavControllerSafe(): NavController? {
    return try {
        // Checking isAdded avoids calling findNavController on a detached fragment. Exceptions are
        // logged and become null.
        if (isAdded) findNavController() else null
    } catch (e: Exception) {
        Logger2.debug("Navigation error : $e")
        null
    }
}

/**
 * Hides the keyboard from the fragment's view.
 *
 * @return The result of hiding the keyboard, or `null` if there is no view, activity or input method manager.
 */
fun Fragment.hideKeyboardIfVisible(): Boolean? {
    return view?.run {
        activity?.hideKeyboardFromView(this)
    }
}

/**
 * Hides the keyboard from the window of the given [view].
 *
 * @return The result of hiding the keyboard, or `null` if no input method manager is available.
 */
fun Context.hideKeyboardFromView(view: View): Boolean? {
    return (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Extension function to compute the SHA-256 hash of the `ByteArray`.
 *
 * This function uses the `MessageDigest` class to compute the SHA-256 hash
 * of the `ByteArray` and returns the result as a new `ByteArray`.
 *
 * @receiver The `ByteArray` to be hashed.
 * @return The SHA-256 hash as a `ByteArray`.
 */
fun ByteArray.sha256(): ByteArray = MessageDigest.getInstance("SHA-256").digest(this)

/**
 * Extension function to convert a byte array to a hexadecimal string representation.
 * Each byte is converted into a two-character hexadecimal string.
 *
 * @return A hexadecimal string representing the byte array.
 */
fun ByteArray.bytesToHex(): String {
    val buffer = StringBuffer()
    forEach {
        // Masking with 0xF0 before ushr removes the sign extension of negative bytes. For example,
        // byte -1 becomes 0xF0 >> 4 = 15, which is 'F'. The output is always uppercase and has two
        // characters per byte.
        buffer.append(HEX_DIGITS[it.toInt().and(0xF0).ushr(4)])
        buffer.append(HEX_DIGITS[it.toInt().and(0x0F)])
    }
    return buffer.toString()
}

/**
 * Checks if the current fragment is in a usable state.
 * A fragment is considered usable if it is added, not removing, not detached, and its activity is not dead.
 *
 * @return `true` if the fragment is in a usable state, `false` otherwise.
 */
fun Fragment.isFragmentUsable() = isAdded && !isRemoving && !isDetached && !isActivityDead(activity)

/**
 * Sets a new arguments [Bundle] built by [argsBuilder] on the fragment.
 *
 * @return The fragment itself.
 */
fun <FRAGMENT : Fragment> FRAGMENT.withArguments(argsBuilder: Bundle.() -> Unit): FRAGMENT {
    // This replaces any existing arguments; it does not merge with them.
    arguments = Bundle()
        .apply {
            argsBuilder()
        }
    return this
}

/**
 * Starts the given drawable if it is animatable, provided that animations are enabled.
 *
 * - If the drawable is an [Animatable], it will be started if animations are enabled.
 * - If the drawable is an instance of [AnimatedVectorDrawable], it registers an
 *   [Animatable2.AnimationCallback] to start the animation again when the current animation ends,
 *   as long as the given [fragment] is usable and the given [activity] is not dead.
 *
 * Note:
 * - Only animations with a duration scale (`ANIMATOR_DURATION_SCALE`) greater than zero are started.
 * - For [AnimatedVectorDrawable], the animation will loop by starting again after it ends.
 *
 * @see Animatable.start()
 * @see AnimatedVectorDrawable.registerAnimationCallback
 */
fun Drawable?.startAnimatedDrawable(fragment: Fragment? = null, activity: Activity? = null) {
    val isAnimationEnabled = ValueAnimator.areAnimatorsEnabled()
    val drawable = this

    // areAnimatorsEnabled is false when the animator duration scale is 0, and then nothing starts.
    if (drawable is Animatable && isAnimationEnabled) {
        drawable.start()
        if (drawable is AnimatedVectorDrawable) {
            // The callback restarts the drawable after each end, so it loops. Looping stops once
            // the given fragment is no longer usable or the given activity is dead.
            drawable.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    // Start the animation again when it ends
                    if (fragment != null && fragment.isFragmentUsable().not()) return
                    if (activity != null && isActivityDead(activity)) return
                    (this@startAnimatedDrawable as Animatable).start()
                }
            })
        }
    }
}

/**
 * Formats a `Date` object into a string using the format "dd/MM/yy".
 *
 * @return The formatted date string. Example output: "18/02/25".
 */
fun Date.formatShortDate(): String {
    return SimpleDateFormat("dd/MM/yy", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatShortDate)
}

/**
 * Formats the `Date` to the "MMMM yyyy" format.
 *
 * @return A `String` representing the formatted date.
 */
fun Date.formatMonthYear(): String {
    return SimpleDateFormat("MMMM yyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatMonthYear)
}

/**
 * Formats the `Date` to the "dd/MM/yy HH:mm:ss" format.
 *
 * @return A `String` representing the formatted date and time.
 */
fun Date.formatDateTimeShort(): String {
    return SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatDateTimeShort)
}

/**
 * Formats the `Date` to the "dd/MM/yyyy" format.
 *
 * @return A `String` representing the formatted date.
 */
fun Date.formatDateSlash(): String {
    return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatDateSlash)
}

/**
 * Formats a Date to "ddMMyyyy" (e.g., "21022025" for February 21, 2025) using the device's default time zone.
 *
 * @return The formatted date string in "ddMMyyyy" format.
 */
fun Date.formatDateCompact(): String {
    return SimpleDateFormat("ddMMyyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatDateCompact)
}

/**
 * Creates a bitmap with all pixels of the given `color` replaced by `newColor`.
 *
 * @param color The color to be replaced.
 * @param newColor The new color to replace with. Defaults to `Color.TRANSPARENT`.
 * @return The Bitmap with replaced colors.
 */
fun Bitmap.replaceColor(color: Int, newColor: Int = Color.TRANSPARENT): Bitmap {
    val totalSize = width * height
    val pixels = IntArray(totalSize)

    getPixels(pixels, 0, width, 0, 0, width, height)

    for (i in 0 until totalSize) {
        // Pixels are compared as exact ARGB values, alpha included.
        if (pixels[i] == color) {
            pixels[i] = newColor
        }
    }

    // A new bitmap is returned and the receiver is left unchanged.
    return Bitmap.createBitmap(pixels, width, height, config)
}

/**
 * Converts the `Date` to a string using the date format defined in the string resources
 * and the current default locale.
 *
 * @return String representation of the date in the format defined in the string resources.
 */
fun Date.formatWithDateFormat(context: Context): String {
    return SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatWithDateFormat)
}

/**
 * Converts the `Date` to a string in the "EEEE d MMM yyyy" format, using the default locale.
 *
 * @return The formatted date string, which includes the day of the week, day of the month,
 *         abbreviated month name, and year.
 *
 * Example output: "Monday 18 Feb 2025".
 */
fun Date.formatLongDate(): String {
    return SimpleDateFormat("EEEE d MMM yyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatLongDate)
}

/**
 * Converts the `Date` to an ISO 8601 date-time string with time zone offset.
 *
 * @return The date-time string that represents the `Date`, formatted using the ISO 8601 pattern
 *         in the default time zone.
 */
fun Date.formatIsoDateTime(): String {
    // ZZZZZ writes the offset with a colon, such as "+01:00".
    return SimpleDateFormat(ISO_DATE_TIME_ZONE_PATTERN, Locale.getDefault()).apply {
        timeZone = TimeZone.getDefault()
    }.format(this@formatIsoDateTime)
}

/**
 * Returns the build flavor followed by the capitalized build type.
 */
fun getEnvironmentName(): String {
    // The build type is appended with its first letter capitalized. For example, flavor "x" with
    // build type "release" gives "xRelease".
    return "${BuildConfig.FLAVOR}${BuildConfig.BUILD_TYPE.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
    }}"
}


/**
 * Add days to the [Date].
 */
fun Date.plusDays(days: Int): Date =
    Calendar.getInstance().apply {
        time = this@plusDays
        // add carries over into months and years, so the last day of a year plus one day is the
        // first day of the next year. This uses the default time zone.
        add(Calendar.DAY_OF_YEAR, days)
    }.time

/**
 * Add months to the [Date].
 */
fun Date.plusMonths(months: Int): Date =
    Calendar.getInstance().apply {
        time = this@plusMonths
        // Calendar clamps to the month's length, so the 31st plus one month lands on the last day
        // of a shorter month.
        add(Calendar.MONTH,months)
    }.time

fun Date.isInFuture(): Boolean {
    // The comparison is strict, so a date equal to now to the millisecond is not in the future.
    return this.toInstant().toEpochMilli() > Instant.now().toEpochMilli()
}

/**
 * Extension function to find the [CommonActivity] for a `Fragment`.
 * This function attempts to retrieve the `CommonActivity` associated with
 * the fragment and checks if the activity is dead.
 *
 * @return Returns the `CommonActivity` if available, or `null` if the activity is dead or cast fails.
 */
fun Fragment.findCommonActivity(): FragmentActivity? {
    return runCatching {
        // A wrong activity type and a dead activity both give null.
        activity as? CommonActivity ?: throw IllegalStateException()
    }.getOrNull().takeIf {
        !isActivityDead(it)
    }
}

/**
 * Checks if the given [activity] is considered dead.
 * An activity is considered dead if it is null, is finishing, or has been destroyed.
 *
 * @param activity The activity to check.
 * @return `true` if the activity is dead, `false` otherwise.
 */
fun isActivityDead(activity: Activity?): Boolean {
    return when {
        // null counts as dead. This lets callers pass activity directly without checking it first.
        activity == null -> true
        activity.isFinishing -> true
        activity.isDestroyed -> true
        else -> false
    }
}

/**
 * Extension function for `Activity` to hide the keyboard from the focused view.
 *
 * @return The result of hiding the keyboard, or `null` if no input method manager is available.
 */
fun Activity.hideKeyboard(): Boolean? {
    val view = currentFocus ?: View(this)
    return hideKeyboardFromView(view)
}

/**
 * Returns the window width and height in pixels, minus the system bar insets.
 *
 * @return A [Pair] of the available width and height.
 */
fun Activity.windowSizeWithoutInsets(): Pair<Int, Int> {
    // From API 30, the window bounds are used. Earlier versions fall back to the display metrics.
    return if (Build.VERSION.SDK_INT >= 30) {
        val windowMetrics = windowManager.currentWindowMetrics

        val insets = windowMetrics
            .windowInsets
            .getInsets(WindowInsets.Type.systemBars())

        Pair(
            windowMetrics.bounds.width() - insets.left - insets.right,
            windowMetrics.bounds.height() - insets.bottom - insets.top
        )
    } else {
        val windowMetrics = window.decorView

        val insets = WindowInsetsCompat
            .toWindowInsetsCompat(windowMetrics.rootWindowInsets, windowMetrics)
            .getInsets(WindowInsetsCompat.Type.systemBars())

        Pair(
            resources.displayMetrics.widthPixels - insets.left - insets.right,
            resources.displayMetrics.heightPixels - insets.bottom - insets.top
        )
    }
}

/**
 * Checks whether [phoneNumber] is a valid phone number for the region [countryID].
 *
 * @return `true` if the phone number is valid, `false` otherwise.
 */
fun isValidPhoneNumber(phoneNumber: String?, countryID: String?): Boolean {
    return if (phoneNumber.isNullOrBlank() || countryID.isNullOrBlank()) false else {
        PhoneNumberUtil.getInstance().run {
            try {
                when {
                    // The pattern allows digits, "-", "+", parentheses and whitespace, so letters
                    // are rejected before libphonenumber parses the number.
                    phoneNumber.matches("^[0-9\\-+()\\s]+\$".toRegex()).not() -> false

                    else -> isValidNumber(parse(phoneNumber, countryID))
                }
            } catch (e: NumberParseException) {
                false
            }
        }
    }
}

/**
 * Validates an email.
 * @return true if the string represents a valid email address.
 */
fun String.validEmail() = matches(EMAIL_REGEX.toRegex())

/**
 * Converts the [Bundle] into a map of its keys and values.
 */
fun Bundle.bundleToMap(): Map<String, Any?> {
    // A HashMap does not keep the bundle's key order.
    val map: MutableMap<String, Any?> = HashMap()
    val ks = keySet()
    for (key in ks) {
        @Suppress("DEPRECATION")
        map[key] = get(key)
    }
    return map
}

/**
 * Sets a click listener that ignores clicks happening within [defaultInterval] milliseconds
 * of the previous one.
 */
fun View.setSafeOnClickListener(defaultInterval: Int = 1000, onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener(defaultInterval) {
        onSafeClick(it)
    }
    // This replaces any click listener set earlier.
    setOnClickListener(safeClickListener)
}

/**
 * Checks whether a task whose base activity is [activityClass] is running.
 *
 * @return true if such a task is running, false otherwise.
 */
@Suppress("DEPRECATION")
fun isActivityRunning(context: Context, activityClass: Class<*>): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val tasks = activityManager.getRunningTasks(Int.MAX_VALUE)

    return tasks.any {
        // Tasks are matched by the class name of their base activity only.
        it.baseActivity?.className == activityClass.name
    }
}

/**
 * Reads a resource of the type [T] from the fragment's [CommonActivity].
 *
 * @param resId The ID of a boolean, dimension, color, string, drawable or color state list resource.
 * @return The resource value, or `null` if the activity is unavailable, the type is not supported or reading fails.
 */
inline fun <reified T : Any> Fragment.getResourceValue(resId: Int): T? {
    return runCatching {
        when (val activity = findCommonActivity()) {
            null -> null
            else -> when (T::class) {
                String::class -> activity.resources.getText(resId)

                Int::class -> ContextCompat.getColor(activity, resId)

                Float::class -> activity.resources.getDimension(resId)

                Boolean::class -> activity.resources.getBoolean(resId)

                Drawable::class -> AppCompatResources.getDrawable(activity, resId)

                // The list is built from one color, so it has no per-state colors.
                ColorStateList::class -> ColorStateList.valueOf(ContextCompat.getColor(activity, resId))

                else -> null
            }
        } as T?
    }.getOrNull()
}

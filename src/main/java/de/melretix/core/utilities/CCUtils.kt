/*
 * Groups helpers used across the app: null-tolerant string checks and parsing, quiet stream
 * closing, dp and pixel conversion by the display's horizontal dpi, list chunking, array unboxing
 * and a zero-stripping routine for comma-decimal strings. Only dpToPx, pxToDp and isMainThread
 * read anything beyond their arguments: dpToPx and pxToDp read display metrics through
 * ApplicationContextHolder, and isMainThread asks the main Looper. stripLeadingZeros runs
 * removeTrailingSeparator, prependZero and indexOfPattern in that order.
 */
package de.melretix.core.utilities

import android.os.Looper
import android.util.DisplayMetrics
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import org.apache.commons.lang.StringUtils

object CCUtils {

    private val idCounter = AtomicInteger(1)

    /**
     * Closes only an InputStream or OutputStream; null and other types are ignored, and any
     * exception thrown by close is swallowed.
     */
    @JvmStatic
    fun closeQuietly(closeable: Any?) {
        try {
            if (closeable != null) {
                if (closeable is InputStream) {
                    val `is` = closeable
                    `is`.close()
                } else if (closeable is OutputStream) {
                    val os = closeable
                    os.close()
                }
            }
        } catch (ioe: Exception) {
            // ignore
        }
    }

    @JvmStatic
    fun isEmpty(value: String?): Boolean {
        // Only the exact empty string counts; null or a string of spaces gives false.
        return "" == value
    }

    @JvmStatic
    fun isNullOrBlank(value: String?): Boolean {
        return value == null || StringUtils.isBlank(value)
    }

    private fun removeTrailingSeparator(value: String): String {
        // Drops at most one trailing comma or period, so "12," becomes "12".
        return if (value.endsWith(",") || value.endsWith(".")) value.substring(0, value.length - 1) else value
    }

    @JvmStatic
    fun replaceUmlauts(symbol: String): String {
        return symbol.replace("\u00e4", "ae").replace("\u00fc", "ue").replace("\u00f6", "oe").replace("\u00c4", "Ae")
            .replace("\u00d6", "Oe").replace("\u00dc", "Ue").replace("\u00df", "ss").replace("\n", " ")
    }

    /**
     * Prepends a zero if the value contains a comma.
     */
    private fun prependZero(value: String): String {
        return if (value.contains(",")) "0$value" else value
    }

    @JvmStatic
    fun fail(errorMessage: String) {
        throw IllegalArgumentException(errorMessage)
    }

    /**
     * This method is a substitute for a supressWarnings annotation "UNCHECKED_CAST"
     */
    fun <T> cast(thing: Any?): T {
        // T is erased, so nothing is checked here; a wrong type fails with ClassCastException
        // where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return thing as T
    }

    fun dpToPx(dp: Int): Int {
        val context = ApplicationContextHolder.context
        // Scales by horizontal dpi over the 160 dpi baseline: at xdpi 320, 10 dp gives 20 px, and
        // pxToDp divides by the same factor.
        return (dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
    }

    fun maxAbs(vararg vals: Double): Double {
        // Starting at 0.0, an empty call returns 0.0; -3.0 and 2.0 give 3.0.
        var r = 0.0
        for (v in vals) {
            r = max(abs(v), r)
        }
        return r
    }

    fun indexOfPattern(pattern: Pattern, s: String): Int = pattern
        .matcher(s)?.run { if (find()) start() else -1 }
        ?: -1

    fun isEuro(currency: String?): Boolean = "EUR".equals(currency, ignoreCase = true)

    fun <T> isListEmpty(list: List<T>?): Boolean = (list == null) || list.isEmpty()

    fun isMainThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

    fun parseDoubleOrNull(value: String?): Double? =
        if (StringUtils.isBlank(value)) null
        else try {
            // The !! is reached only for non-null text, since StringUtils.isBlank treats null as
            // blank.
            value!!.toDouble()
        } catch (mfe: Exception) {
            null
        }

    /**
     * @return -1 if value is null or blank or unparseable
     */
    fun parseIntOrDefault(value: String?): Int =
        if (StringUtils.isBlank(value)) -1
        else try {
            value!!.toInt()
        } catch (mfe: Exception) {
            -1
        }

    fun pxToDp(px: Int): Int {
        val context = ApplicationContextHolder.context
        return (px / (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
    }

    fun dropLastChar(s: String?): String? {
        var s = s
        if (s != null && s.length > 0) {
            s = s.substring(0, s.length - 1)
        }
        return s
    }

    /**
     * Trace: "007,50" gets a leading zero and becomes "0007,50", whose first nonzero digit is at
     * 3, so "7,50" is returned; "0,05" keeps one zero before its comma.
     */
    fun stripLeadingZeros(values: String): String {

        if(values.isEmpty()){
            return values
        }

        val withoutTrailingSeparator = removeTrailingSeparator(values)
        val withPrependedZero = prependZero(withoutTrailingSeparator)

        var sValue = withPrependedZero
        val p = Pattern.compile("[1-9]")
        val firstNonZero = indexOfPattern(p, sValue)
        val firstComma = sValue.indexOf(",")

        // A value with no digit 1 to 9, such as "0,0", counts as zero and yields an empty string.
        if (firstNonZero == -1) {
            return ""
        } else if (sValue.length <= 1) {
            return sValue
        }

        // prependZero puts a digit at index 0 whenever there is a comma, so firstComma - 1 is
        // never negative; ",5" becomes "0,5" and is cut from index 0.
        if (firstComma != -1 && firstNonZero != -1 && firstComma < firstNonZero) {
            sValue = sValue.substring(firstComma - 1)
        } else if (firstNonZero > 0) {
            sValue = sValue.substring(firstNonZero)
        }
        return sValue
    }

    fun <T> splitIntoChunks(list: List<T>?, size: Int): ArrayList<ArrayList<T>> {
        if (list == null) {
            throw NullPointerException("The list parameter is null.")
        }
        if (size <= 0) {
            throw IllegalArgumentException("The size parameter must be more than 0.")
        }

        val result = ArrayList<ArrayList<T>>()
        var chunk = ArrayList<T>()

        // A chunk closes after every size items and after the last item, so 5 items with size 2
        // give chunks of 2, 2 and 1, and an empty list gives none.
        for (i in 1..list.size) {
            chunk.add(list[i - 1])
            if (i % size == 0 || i == list.size) {
                result.add(chunk)
                chunk = ArrayList()
            }
        }

        return result
    }

    fun toIntArray(integers: Array<Int>?): IntArray? {
        if (integers == null) {
            return null
        }
        if (integers.isEmpty()) {
            return IntArray(0)
        }
        val result = IntArray(integers.size)
        for ((index, value) in integers.withIndex()) {
            result[index] = value
        }
        return result
    }
}

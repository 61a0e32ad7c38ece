package de.melretix.settings.view.notifications

import android.annotation.SuppressLint
import de.melretix.core.logging.CCLogger
import java.math.BigDecimal

object NotificationUtils {

    /**
     *  Extracts the right hand value from the given account limit filter expression
     *
     * @param expression Filter expression
     * @return The amount in the Filter expression
     */
    @SuppressLint("LogNotTimber")
    fun parseAmount(expression: String?, filterExpressionType: FilterExpressionType): BigDecimal {
        CCLogger.infoWithClass(
            NotificationUtils::class.java,
            "AccounLimitNotificationUtils",
            "Filter expression : $expression"
        )
        // The split uses the exact lhs text, trailing space included. For example, "balance <=
        // 500" with AccountLimit gives ["", "500"].
        val expressionSplit = (expression ?: "").trim().split(filterExpressionType.lhs)
        // hasAmount has already checked that index 1 exists and parses, so this cannot fail.
        // Otherwise the result is zero.
        return if (hasAmount(expression, filterExpressionType)) {
            BigDecimal(expressionSplit[1].trim())
        } else {
            CCLogger.warnWithClass(
                NotificationUtils::class.java,
                "AccounLimitNotificationUtils",
                "Couldn't parse the amount from filter expression. Using default value"
            )
            BigDecimal.ZERO
        }
    }

    /**
     *
     * Replaces Amount value in the template with the given threshold
     * @param template The filter template
     * @param threshold The threshold to put into the template
     */
    @SuppressLint("LogNotTimber")
    fun createFilterExpression(template: String?, threshold: BigDecimal): String {
        CCLogger.infoWithClass(
            NotificationUtils::class.java,
            "AccounLimitNotificationUtils",
            "Filter template : $template"
        )
        // Every "$Amount" placeholder is replaced with the threshold's text, e.g. "balance <=
        // $Amount" with 250.50 gives "balance <= 250.50". A null template gives an empty string.
        return (template ?: "").replace("\$Amount", threshold.toString())
    }

    private fun hasAmount(expression: String?, filterExpressionType: FilterExpressionType): Boolean {
        CCLogger.infoWithClass(
            NotificationUtils::class.java,
            "AccounLimitNotificationUtils",
            "Filter expression : $expression"
        )
        // A null or empty expression has no amount, so parseAmount returns zero.
        return if (!expression.isNullOrEmpty()) {
            val expressionSplit = expression.trim().split(filterExpressionType.lhs)
            if (expressionSplit.size > 1) {
                try {
                    // This parses only to validate the amount; the value is discarded and parsed
                    // again in parseAmount.
                    BigDecimal(expressionSplit[1].trim())
                    true
                } catch (nfe: NumberFormatException) {
                    CCLogger.errorWithClass(
                        NotificationUtils::class.java,
                        "AccounLimitNotificationUtils",
                        "Couldn't parse the amount from filter expression",
                        nfe
                    )
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Supported filter expression types
     * @param lhs Left hand side statement in the Filter expression
     */
    enum class FilterExpressionType(internal val lhs: String) {
        AccountTurnover("absAmount >= "),
        AccountLimit("balance <= "),
        OrderExpiry("daysToExpiry == "),
    }
}

/*
 * Converts a LevelDetailBm into the strings, color and flags of a BpBaseFeesUiModel, taking labels
 * and colors from the given Context. transform is the only entry point. It picks the first
 * condition and passes each value to a small private formatter or resolver. A null input still
 * produces a model, with the fallback color and a star level of 0.
 */
package de.melretix.brokeragepricing.ui

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import de.melretix.brokeragepricing.base.model.business.StatusBarLevel
import de.melretix.brokeragepricing.base.model.business.response.LevelDetailBm
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform

internal class BpPricingConditionsUiMapper(
    private val threshold: Int,
    private val context: Context
) : Transform<LevelDetailBm, BpBaseFeesUiModel> {

    /**
     * Reads the string resource again on each access, so every fee text uses the Context's current
     * resources.
     */
    private val charge
        get() = "${context.getString(R.string.e)}"

    override fun transform(bm: LevelDetailBm?): BpBaseFeesUiModel {

        // Only the first condition supplies the fees. A null bm, null conditions or an empty list
        // leave every fee input null.
        val baseCondition = bm?.conditions?.firstOrNull()

        // The maximum fee shows only when threshold is above 500 (501 shows it, 500 hides it),
        // whatever the condition holds. The minimum fee shows only when minFee is present and
        // non-zero.
        return BpBaseFeesUiModel(
            status = resolveStatus(bm?.levelName),
            color = resolveColor(bm?.levelName),
            basicCharge = formatBasicCharge(baseCondition?.baseFee),
            minimumFee = formatMinimumFee(baseCondition?.minFee),
            maximumFee = formatMaximumFee(baseCondition?.maxFee),
            commissionRate = formatCommissionRate(baseCondition?.commission),
            shouldShowMaximumFee = threshold > 500,
            shouldShowMinimumFee = baseCondition?.minFee != null && baseCondition.minFee != 0.0,
            starLevel = bm?.levelNo ?: 0
        )
    }

    private fun formatBasicCharge(fee: Double?): String {
        return "${FormatterUtils.formatTwoDecimalsOrBlank(fee)} $charge"
    }

    @ColorInt
    private fun resolveColor(levelName: StatusBarLevel?): Int {
        // Null and any level other than SILVER, GOLD or PLATINUM fall to the else color.
        // resolveStatus below matches these branches and uses "n.a." as its fallback.
        return when (levelName) {
            StatusBarLevel.SILVER -> {
                ContextCompat.getColor(context, R.color.f)
            }

            StatusBarLevel.GOLD -> {
                ContextCompat.getColor(context, R.color.c)
            }

            StatusBarLevel.PLATINUM -> {
                ContextCompat.getColor(context, R.color.e)
            }

            else -> {
                ContextCompat.getColor(context, R.color.d)
            }
        }
    }

    private fun formatCommissionRate(commission: Double?): String {
        return "${FormatterUtils.formatTwoDecimalsOrBlank(commission)} ${
            context.getString(
                R.string.i
            )
        }"
    }

    private fun formatMaximumFee(maxFee: Double?): String {
        return "${FormatterUtils.formatTwoDecimalsOrBlank(maxFee)} $charge"
    }

    private fun formatMinimumFee(minFee: Double?): String {
        return "${FormatterUtils.formatTwoDecimalsOrBlank(minFee)} $charge"
    }

    private fun resolveStatus(levelName: StatusBarLevel?): String {
        return when (levelName) {
            StatusBarLevel.SILVER -> {
                context.getString(R.string.k)
            }

            StatusBarLevel.GOLD -> {
                context.getString(R.string.f)
            }

            StatusBarLevel.PLATINUM -> {
                context.getString(R.string.j)
            }

            else -> {
                "n.a."
            }
        }
    }
}

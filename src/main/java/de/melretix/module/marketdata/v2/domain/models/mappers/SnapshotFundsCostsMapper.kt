/*
 * Builds the fund cost summary for a snapshot from a possibly null security response. Percent
 * values get four decimals and a "%" suffix through one helper, which puts "n.a." in place of
 * missing numbers. The volume timestamp is reparsed from an ISO-like pattern with a zone into a
 * day.month.year string.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.snapshot.SnapshotFundsCostsBm
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

object SnapshotFundsCostsMapper : Transform<CustomizedSecurityResponse?, SnapshotFundsCostsBm> {

    /**
     * Once the [number] exists the value will be mapped, otherwise the value will be "n.a."
     *
     * @param number value as [number]
     *
     * @return value as [number] including "%"
     */
    private fun mapFieldToString(number: Number?): String {
        // A non-null value such as 1.5 is formatted by formatFourDecimals and has "%" appended. A
        // null value skips the let block and falls through to "n.a.".
        return number?.let { "${FormatterUtils.formatFourDecimals(it.toDouble())}%" }
            ?: "n.a."
    }

    override fun transform(response: CustomizedSecurityResponse?): SnapshotFundsCostsBm {
        // The initial fee without a savings plan is preferred, and the one-time fee is used only
        // when that one is null.
        val initialCosts: Number? = response?.initialFeeNoSPPct ?: response?.initialFeeOnetimePct
        // savingsPlanFee does not go through mapFieldToString, so a missing figure3 leaves it null
        // instead of "n.a.". The sold flag defaults to false.
        return SnapshotFundsCostsBm(
            melreTixFundsCosts = mapFieldToString(initialCosts),
            ongoingCharges = mapFieldToString(response?.ongoingChargesPct),
            datetimeVolume = CCDateFormatter.formatParsedDate(
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssz",
                outputFormat = "dd.MM.yyyy",
                value = response?.datetimeVolume
            ),
            savingsPlanFee = response?.figure3?.let {
                "${FormatterUtils.formatFourDecimals(it.toDouble())}%"
            },
            isSoldByConsors = response?.isSoldByConsors ?: false
        )
    }
}

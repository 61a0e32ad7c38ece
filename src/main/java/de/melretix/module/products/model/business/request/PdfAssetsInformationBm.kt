package de.melretix.module.products.model.business.request

/**
 * Information of the applicants financial situation.
 *
 * @property availableAssets Available assets of the applicant.
 * @property hasAuMAbove1Mio Flag if the investor has assets under management above 1 million.
 * @property incomeInformation Contains information about the applicants income.
 * @property isPoliticallyExposed Flag if the investor is political exposed.
 * @property plannedInvestmentAmountInfo Optional information about the planned investment amount.
 * @property wealthInformation Contains information about the applicants wealth.
 * @property extraPlannedInvestmentInformation Optional information about extra planned investments.
 * @property plannedAnnualReceiptsInformation Optional information about planned annual receipts.
 */
data class PdfAssetsInformationBm(
    val availableAssets: String,
    val hasAuMAbove1Mio: Boolean,
    val incomeInformation: PdfIncomeInformationBm,
    val isPoliticallyExposed: Boolean,
    val plannedInvestmentAmountInfo: PdfPlannedInvestmentAmountInformationBm?,
    val wealthInformation: PdfWealthInformationBm,
    val extraPlannedInvestmentInformation: PdfExtraPlannedInvestmentInformationBm?,
    val plannedAnnualReceiptsInformation: PdfPlannedAnnualReceiptsInformationBm?
)

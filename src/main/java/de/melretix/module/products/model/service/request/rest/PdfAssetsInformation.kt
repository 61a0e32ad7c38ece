/*
 * Carries an applicant's asset details for a PDF request, with each property bound to its JSON key
 * by Gson's SerializedName.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * Three members are nullable, and under Gson's default settings a null one is left out of the
 * written JSON rather than sent as null.
 */
data class PdfAssetsInformation(
    @SerializedName("availableAssets") val availableAssets: String,
    @SerializedName("hasAuMAbove1Mio") val hasAuMAbove1Mio: Boolean,
    @SerializedName("incomeInformation") val incomeInformation: PdfIncomeInformation,
    @SerializedName("isPoliticallyExposed") val isPoliticallyExposed: Boolean,
    @SerializedName("plannedInvestmentAmountInformation") val plannedInvestmentAmountInformation: PdfPlannedInvestmentAmountInformation?,
    @SerializedName("wealthInformation") val wealthInformation: PdfWealthInformation,
    @SerializedName("extraPlannedInvestmentInformation") val extraPlannedInvestmentInformation: ExtraPlannedInvestmentInformation?,
    @SerializedName("plannedAnnualReceiptsInformation") val plannedAnnualReceiptsInformation: PdfPlannedAnnualReceiptsInformation?
)

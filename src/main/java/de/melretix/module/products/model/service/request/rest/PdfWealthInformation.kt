/*
 * Holds the wealth section of a PDF request for Gson: eight yes/no flags, one for each wealth
 * category, and a total.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * totalWealth is a String, so no numeric parsing or range check is done on it here.
 */
data class PdfWealthInformation(
    @SerializedName("hasArtAntiquitiesWealth") val hasArtAntiquitiesWealth: Boolean,
    @SerializedName("hasCapitalCreatingInsuranceWealth") val hasCapitalCreatingInsuranceWealth: Boolean,
    @SerializedName("hasCommoditiesWealth") val hasCommoditiesWealth: Boolean,
    @SerializedName("hasDemandDepositWealth") val hasDemandDepositWealth: Boolean,
    @SerializedName("hasOtherWealth") val hasOtherWealth: Boolean,
    @SerializedName("hasRealEstateWealth") val hasRealEstateWealth: Boolean,
    @SerializedName("hasSecuritiesWealth") val hasSecuritiesWealth: Boolean,
    @SerializedName("hasShareholdingsWealth") val hasShareholdingsWealth: Boolean,
    @SerializedName("totalWealth") val totalWealth: String
)

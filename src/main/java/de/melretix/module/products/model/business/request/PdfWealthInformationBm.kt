/*
 * Marks eight wealth categories as present or absent and carries the total wealth as a string, not
 * a number.
 */
package de.melretix.module.products.model.business.request

data class PdfWealthInformationBm(
    val hasArtAntiquitiesWealth: Boolean,
    val hasCapitalCreatingInsuranceWealth: Boolean,
    val hasCommoditiesWealth: Boolean,
    val hasDemandDepositWealth: Boolean,
    val hasOtherWealth: Boolean,
    val hasRealEstateWealth: Boolean,
    val hasSecuritiesWealth: Boolean,
    val hasShareholdingsWealth: Boolean,
    val totalWealth: String
)

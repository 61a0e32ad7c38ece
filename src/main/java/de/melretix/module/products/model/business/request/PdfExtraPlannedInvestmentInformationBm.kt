/*
 * Holds two yes/no answers: beneficial ownership and access to information.
 */
package de.melretix.module.products.model.business.request

data class PdfExtraPlannedInvestmentInformationBm(
    val isBeneficialOwner: Boolean,
    val hasAccessToInformation: Boolean
)

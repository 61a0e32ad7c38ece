/*
 * Holds ten yes/no flags, one per investment category, and the planned investment amount as text.
 */
package de.melretix.module.products.model.business.request

/**
 * Unlike the receipts model, the amount may be null, so callers must handle its absence.
 */
data class PdfPlannedInvestmentAmountInformationBm(
    val hasAgricultureForestryInvestment: Boolean,
    val hasBusinessInvestment: Boolean,
    val hasCapitalInvestment: Boolean,
    val hasDonationInvestment: Boolean,
    val hasEmploymentInvestment: Boolean,
    val hasHeritageInvestment: Boolean,
    val hasPensionInvestment: Boolean,
    val hasPropertyInvestment: Boolean,
    val hasSelfEmploymentInvestment: Boolean,
    val hasSocialBenefitsInvestment: Boolean,
    val plannedInvestmentAmount: String?
)

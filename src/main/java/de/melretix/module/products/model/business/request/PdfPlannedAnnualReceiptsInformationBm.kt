/*
 * Holds ten yes/no flags, one per receipt category, and the planned annual receipts amount as
 * text.
 */
package de.melretix.module.products.model.business.request

/**
 * Equality and copy cover all eleven properties, and the amount text cannot be null.
 */
data class PdfPlannedAnnualReceiptsInformationBm(
    val hasAgricultureForestryReceipts: Boolean,
    val hasBusinessReceipts: Boolean,
    val hasCapitalReceipts: Boolean,
    val hasDonationReceipts: Boolean,
    val hasEmploymentReceipts: Boolean,
    val hasHeritageReceipts: Boolean,
    val hasPensionReceipts: Boolean,
    val hasPropertyReceipts: Boolean,
    val hasSelfEmploymentReceipts: Boolean,
    val hasSocialBenefitsReceipts: Boolean,
    val plannedAnnualReceipts: String
)

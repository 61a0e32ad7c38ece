/*
 * Holds annual income as text and seven separate income-type flags, so any combination of income
 * kinds can be recorded.
 */
package de.melretix.module.products.model.business.request

data class PdfIncomeInformationBm(
    val annualIncome: String,
    val hasAgricultureForestryIncome: Boolean,
    val hasBusinessIncome: Boolean,
    val hasCapitalIncome: Boolean,
    val hasEmploymentIncome: Boolean,
    val hasOtherIncome: Boolean,
    val hasRentalLeasingIncome: Boolean,
    val hasSelfEmploymentIncome: Boolean
)

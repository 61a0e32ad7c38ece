/*
 * Holds profession, income and asset details in mutable fields, and three of the Boolean answers
 * each have their own visibility or availability flag, all defaulting to false.
 */
package de.melretix.product.model

/**
 * pepInfo starts as false while insiderInfo and beneficiaryInfo start as null, and the three
 * composition lists start empty.
 */
data class ProfessionAndIncomeModel(
    var professionTitle: String = "",
    var lineOfBusinessTitle: String = "",
    var incomeTitle: String = "",
    var liquidityTitle: String = "",
    var investmentAmount: String = "",
    var totalAssetsAmount: String = "",
    var investmentAmountComposition: List<String> = listOf(),
    var yearlyIncomeComposition: List<String> = listOf(),
    var totalAssetsComposition: List<String> = listOf(),
    var pepInfo: Boolean? = false,
    var isPepInfoAvailable: Boolean = false,
    var insiderInfo: Boolean? = null,
    var isInsiderInfoVisible: Boolean = false,
    var beneficiaryInfo: Boolean? = null,
    var isBeneficiaryInfoVisible: Boolean = false,
)

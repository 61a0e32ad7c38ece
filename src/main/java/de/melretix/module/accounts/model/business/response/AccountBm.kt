/*
 * Holds one account's details, balances, profit and loss figures and flags as a read-only value
 * that can be passed around through Java serialization, with no behaviour beyond what Kotlin
 * generates for data classes.
 */
package de.melretix.module.accounts.model.business.response

import java.io.Serializable
import java.math.BigDecimal

/**
 * Every parameter has a default, so an instance can be built with no arguments. Only accountNumber
 * and accountTypeDescription are non-null, and both default to an empty string, so readers must
 * null-check every other field. Generated equals, hashCode and copy cover all fields.
 */
data class AccountBm(
    val ownerName: String? = null,
    val accountNumber: String = "",
    val accountBalance: BigDecimal? = null,
    val currencyExchangeRate: BigDecimal? = null,
    val contractGroup: String? = null,
    val iban: String? = null,
    val bic: String? = null,
    val backendOwnerNumber: String? = null,
    val accountBalanceEur: BigDecimal? = null,
    val currencyExchangeRateDate: String? = null,
    val sumProfitLoss: BigDecimal? = null,
    val sumProfitLossPercent: BigDecimal? = null,
    val sumProfitLossReason: String? = null,
    val pfmPossible: Boolean? = null,
    val accountCurrency: String? = null,
    val accountTypeDescription: String = "",
    val accountStructure: String? = null,
    val additionalAccountNo: String? = null,
    val interestRate: BigDecimal? = null,
    val endDate: String? = null,
    val accountTypeName: String? = null,
    val isAuthorizedUser: Boolean? = null,
    val isNewPricingActive: Boolean? = null,
    val backendClientNo: String? = null
) : Serializable

/*
 * Holds one account's overview data as a value object that can be passed through Java
 * serialization. Every field has a default, so callers can set only the values they have; most
 * default to null, while accountNumber and accountTypeDescription default to an empty string.
 */
package de.melretix.module.accounts.model.business.response

import java.io.Serializable
import java.math.BigDecimal

/**
 * Equality and copy() compare all fields, and serializing a filled roles list also needs each role
 * object to be serializable.
 */
data class AccountOverviewBm(
    val accountNumber: String? = "",
    val backendOwnerNumber: String? = null,
    val accountBalance: BigDecimal? = null,
    val accountBalanceEur: BigDecimal? = null,
    val pfmPossible: Boolean? = null,
    val accountCurrency: String? = null,
    val ownerName: String? = null,
    val contractGroup: String? = null,
    val accountTypeDescription: String = "",
    val additionalAccountNo: String? = null,
    val valueDate: String? = null,
    val buyingPower: BigDecimal? = null,
    val iban: String? = null,
    val bic: String? = null,
    val sumProfitLoss: BigDecimal? = null,
    val sumProfitLossPercent: BigDecimal? = null,
    val sumProfitLossReason: String? = null,
    val currencyExchangeRate: BigDecimal? = null,
    val currencyExchangeRateDate: String? = null,
    val accountName: String? = null,
    val accountId: String? = null,
    val accountTypeName: String? = null,
    val roles: List<RoleBm>? = null,
    val isAuthorizedUser: Boolean? = null,
    val isNewPricingActive: Boolean? = null
) : Serializable

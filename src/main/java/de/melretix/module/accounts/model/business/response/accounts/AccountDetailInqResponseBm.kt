/*
 * Carries the result of an account detail inquiry as an immutable Kotlin data class that inherits
 * from CBBaseResponse, bundling balances, limits, contract terms, linked collection and closing
 * accounts, and nested interest, external and garnishment details.
 */
package de.melretix.module.accounts.model.business.response.accounts

import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

/**
 * Only accountNo is required, so callers must null-check every other field. Money values are
 * BigDecimal and dates stay unparsed strings. isChangePending is a nullable Boolean, so null is
 * distinct from false.
 */
data class AccountDetailInqResponseBm(
    val accountNo: String,
    val accountBalance: BigDecimal?,
    val accountCurrency: String?,
    val creditLimit: BigDecimal?,
    val buyingPower: BigDecimal?,
    val valutaSaldo: BigDecimal?,
    val valutaDate: String?,
    val bankName: String?,
    val bic: String?,
    val durationFrom: String?,
    val durationTill: String?,
    val contractAmount: BigDecimal?,
    val collectionIbanRate: String?,
    val collectionBicRate: String?,
    val collectionAccountRateOwnerName: String?,
    val closingIbanAsset: String?,
    val closingBicAsset: String?,
    val closingAccountAssetOwnerName: String?,
    val interestRate: BigDecimal?,
    val interestDate: String?,
    val paybackRate: BigDecimal?,
    val accountDescription: String?,
    val bankNameBicAsset: String?,
    val pendingTurnoverSaldo: BigDecimal?,
    val collectionBicRateBankName: String?,
    val isChangePending: Boolean?,
    val interestRateConditions: List<InterestRateConditionBm>?,
    val externalAccountInfo: ExternalAccountInfoBm?,
    val garnishmentProtectionAccountDetails: GarnishmentProtectionAccountDetailsBm?
) : CBBaseResponse()

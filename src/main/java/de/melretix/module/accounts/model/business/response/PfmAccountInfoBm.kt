/*
 * Holds one account's details as a parcelable network response that extends CBBaseResponse. Kotlin
 * data classes compare array properties by reference by default, so equals and hashCode are
 * overridden to use one shared value list from fieldValues. Any new constructor property must also
 * be added to fieldValues, or equality and hashing will ignore it.
 */
package de.melretix.module.accounts.model.business.response

import android.os.Parcelable
import de.melretix.core.network.CBBaseResponse
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

/**
 * Parcelize builds the Parcelable code from the primary-constructor properties only, so any state
 * declared in the class body would not survive parcelling.
 */
@Parcelize
data class PfmAccountInfoBm(
    var accountId: String? = null,
    var contactId: String? = null,
    var accountNo: String? = null,
    var additionalAccountno: String? = null,
    var iban: String? = null,
    var bic: String? = null,
    var blz: String? = null,
    var bankName: String? = null,
    var ownerName: String? = null,
    var backendOwnerNumber: String? = null,
    var accountBalance: BigDecimal? = null,
    var accountCurrency: String? = null,
    var accountBalanceInEur: BigDecimal? = null,
    var accountBalanceDate: String? = null,
    var isReferenceAccountPresent: Boolean = false,
    var contractGroup: String? = null,
    var dummyContractGroup: String? = null,
    var accountTypeDescription: String? = null,
    var accountTypeId: Int = 0,
    var accountTypeName: String? = null,
    var interestRate: Float = 0.0f,
    var durationTill: String? = null,
    var accountName: String? = null,
    var currencyExchangeRate: BigDecimal? = null,
    var currencyExchangeRateDate: String? = null,
    var fPlanEnabled: Boolean = false,
    var isAccountEnabled: Boolean = false,
    var sumProfitLoss: BigDecimal? = null,
    var sumProfitLossPercent: BigDecimal? = null,
    var sumProfitLossReason: String? = null,
    var buyingPower: BigDecimal? = null,
    var stock: String? = null,
    var extAccType: String? = null,
    var isRestricted: Boolean = false,
    var positionId: String? = null,
    var nominalAmount: Float = 0.0f,
    var categoryIds: Array<Int>? = null,
    var merchantIds: Array<Int>? = null,
    var tags: Array<String?>? = null,
    var menigaIds: Array<String?>? = null,
    var categoryColor: Int = 0,
    var categoryType: Int = -1,
    var lastContactSyncTimestamp: Long? = null,
    var savePin: Boolean? = null,
    var isAuthorizedUser: Boolean? = null,
    val accountDescription: String? = null,
    val isLoansAccount: Boolean? = null,
    val isNewPricingActive: Boolean? = null,
    val backendClientNo: String? = null,
    val label: String? = null
) : CBBaseResponse(), Parcelable {

    // Equality depends on the class and on the field values; arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument yields null from javaClass, which never matches, so comparing with null
        // returns false.
        if (PfmAccountInfoBm::class.java != other?.javaClass) return false
        // The cast cannot fail after the class check. List equality calls equals on each element,
        // so BigDecimal scale matters: 1.0 and 1.00 are unequal. Boxed Float also treats 0.0f and
        // -0.0f as different.
        return fieldValues() == (other as PfmAccountInfoBm).fieldValues()
    }

    override fun hashCode(): Int {
        // Hashing the same field values that equals compares keeps equals and hashCode consistent.
        return fieldValues().hashCode()
    }

    // Each array is turned into a list so that it compares by content. A null array stays null, so
    // null and an empty array differ, and order counts: [1, 2] is not equal to [2, 1].
    private fun fieldValues(): List<Any?> = listOf(
        accountId, contactId, accountNo, additionalAccountno, iban, bic, blz, bankName, ownerName,
        backendOwnerNumber, accountBalance, accountCurrency, accountBalanceInEur, accountBalanceDate,
        isReferenceAccountPresent, contractGroup, dummyContractGroup, accountTypeDescription,
        accountTypeId, accountTypeName, interestRate, durationTill, accountName, currencyExchangeRate,
        currencyExchangeRateDate, fPlanEnabled, isAccountEnabled, sumProfitLoss, sumProfitLossPercent,
        sumProfitLossReason, buyingPower, stock, extAccType, isRestricted, positionId, nominalAmount,
        categoryIds?.toList(), merchantIds?.toList(), tags?.toList(), menigaIds?.toList(),
        categoryColor, categoryType, lastContactSyncTimestamp, savePin, isAuthorizedUser,
        accountDescription, isLoansAccount, isNewPricingActive, backendClientNo, label
    )
}

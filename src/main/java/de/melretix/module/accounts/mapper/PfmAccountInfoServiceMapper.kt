/*
 * Builds a PfmAccountInfo from a PfmAccountInfoBm, the reverse of PfmAccountInfoResponseMapper. It
 * handles a single item through transform, or a whole list through transformList, which runs
 * transform on each element. The target is created empty and filled by property assignment. Any
 * property not assigned here keeps the value that PfmAccountInfo's no-argument constructor gives
 * it, among them accountBalanceDate, the currency exchange rate fields, buyingPower,
 * isAuthorizedUser and the fPlan flag.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.module.accounts.model.helper.PfmAccountInfo

import java.util.ArrayList

class PfmAccountInfoServiceMapper : Transform<PfmAccountInfoBm, PfmAccountInfo> {

    fun transformList(
        accountInfoList: ArrayList<PfmAccountInfoBm>
    ): ArrayList<PfmAccountInfo> {
        // The output has the same size and order as the input, and an empty list gives an empty
        // list. The result of map is cast to ArrayList to fit the declared return type.
        return accountInfoList.map { transform(it) } as ArrayList<PfmAccountInfo>
    }

    override fun transform(accountInfoBM: PfmAccountInfoBm?): PfmAccountInfo {
        // Null input throws IllegalArgumentException before any object is created.
        requireNotNull(accountInfoBM) { "FPlanAccountInfoBm  can't be null" }
        // apply runs the assignments on the new object and then returns that same object.
        return PfmAccountInfo().apply {
            accountId = accountInfoBM.accountId
            contactId = accountInfoBM.contactId
            accountNo = accountInfoBM.accountNo
            additionalAccountno = accountInfoBM.additionalAccountno
            iban = accountInfoBM.iban
            bic = accountInfoBM.bic
            blz = accountInfoBM.blz
            bankName = accountInfoBM.bankName
            ownerName = accountInfoBM.ownerName
            backendOwnerNumber = accountInfoBM.backendOwnerNumber
            accountBalance = accountInfoBM.accountBalance
            accountCurrency = accountInfoBM.accountCurrency
            accountBalanceInEur = accountInfoBM.accountBalanceInEur
            isReferenceAccountPresent = accountInfoBM.isReferenceAccountPresent
            contractGroup = accountInfoBM.contractGroup
            dummyContractGroup = accountInfoBM.dummyContractGroup
            accountTypeDescription = accountInfoBM.accountTypeDescription
            accountTypeId = accountInfoBM.accountTypeId
            accountTypeName = accountInfoBM.accountTypeName
            interestRate = accountInfoBM.interestRate
            durationTill = accountInfoBM.durationTill
            accountName = accountInfoBM.accountName
            isAccountEnabled = accountInfoBM.isAccountEnabled
            sumProfitLoss = accountInfoBM.sumProfitLoss
            sumProfitLossPercent = accountInfoBM.sumProfitLossPercent
            sumProfitLossReason = accountInfoBM.sumProfitLossReason
            stock = accountInfoBM.stock
            extAccType = accountInfoBM.extAccType
            isRestricted = accountInfoBM.isRestricted
            positionId = accountInfoBM.positionId
            nominalAmount = accountInfoBM.nominalAmount
            categoryIds = accountInfoBM.categoryIds
            merchantIds = accountInfoBM.merchantIds
            tags = accountInfoBM.tags
            menigaIds = accountInfoBM.menigaIds
            categoryColor = accountInfoBM.categoryColor
            categoryType = accountInfoBM.categoryType
            lastContactSyncTimestamp = accountInfoBM.lastContactSyncTimestamp
            savePin = accountInfoBM.savePin
            isNewPricingActive = accountInfoBM.isNewPricingActive
            backendClientNo = accountInfoBM.backendClientNo
        }
    }
}

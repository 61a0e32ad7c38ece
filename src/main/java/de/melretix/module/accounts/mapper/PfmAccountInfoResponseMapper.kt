/*
 * Converts a PfmAccountInfo into a PfmAccountInfoBm in one constructor call, copying almost every
 * property under the same name. Two outputs are computed rather than copied. label joins the tag
 * name that CBAccountsModuleConst.getTagName returns for accountTypeDescription with the account
 * number, and isLoansAccount compares accountTypeDescription with MODULE_DEPOT.LOAN_ACCOUNT. One
 * property changes name on the way, with isfPlanEnabled becoming fPlanEnabled.
 * PfmAccountInfoServiceMapper goes the other way and sets fewer fields.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.module.accounts.model.helper.PfmAccountInfo

/**
 * This class transforms [PfmAccountInfo] to [PfmAccountInfoBm].
 */
class PfmAccountInfoResponseMapper : Transform<PfmAccountInfo, PfmAccountInfoBm> {

    /**
     * The parameter is nullable to match Transform, but a null argument never produces a result:
     * the method either throws or returns a fully built PfmAccountInfoBm.
     */
    override fun transform(pfmAccountInfo: PfmAccountInfo?): PfmAccountInfoBm {
        // Throws IllegalArgumentException with this message on null. Past this line the compiler
        // treats pfmAccountInfo as non-null, so the property reads below need no safe calls.
        requireNotNull(pfmAccountInfo) { "CBFPlanAccountInfo can't be null" }
        // Label example: if getTagName gives "Giro" and accountNo is "12345", label is "Giro |
        // 12345", and a null accountNo would end the label with the text null. isLoansAccount uses
        // Kotlin ==, which calls equals and does not throw when the description is null.
        return PfmAccountInfoBm(
            accountId = pfmAccountInfo.accountId,
            contactId = pfmAccountInfo.contactId,
            accountNo = pfmAccountInfo.accountNo,
            additionalAccountno = pfmAccountInfo.additionalAccountno,
            iban = pfmAccountInfo.iban,
            bic = pfmAccountInfo.bic,
            blz = pfmAccountInfo.blz,
            bankName = pfmAccountInfo.bankName,
            ownerName = pfmAccountInfo.ownerName,
            backendOwnerNumber = pfmAccountInfo.backendOwnerNumber,
            accountBalance = pfmAccountInfo.accountBalance,
            accountCurrency = pfmAccountInfo.accountCurrency,
            accountBalanceInEur = pfmAccountInfo.accountBalanceInEur,
            accountBalanceDate = pfmAccountInfo.accountBalanceDate,
            isReferenceAccountPresent = pfmAccountInfo.isReferenceAccountPresent,
            contractGroup = pfmAccountInfo.contractGroup,
            dummyContractGroup = pfmAccountInfo.dummyContractGroup,
            accountTypeDescription = pfmAccountInfo.accountTypeDescription,
            accountTypeId = pfmAccountInfo.accountTypeId,
            accountTypeName = pfmAccountInfo.accountTypeName,
            interestRate = pfmAccountInfo.interestRate,
            durationTill = pfmAccountInfo.durationTill,
            accountName = pfmAccountInfo.accountName,
            currencyExchangeRate = pfmAccountInfo.currencyExchangeRate,
            currencyExchangeRateDate = pfmAccountInfo.currencyExchangeRateDate,
            fPlanEnabled = pfmAccountInfo.isfPlanEnabled,
            isAccountEnabled = pfmAccountInfo.isAccountEnabled,
            sumProfitLoss = pfmAccountInfo.sumProfitLoss,
            sumProfitLossPercent = pfmAccountInfo.sumProfitLossPercent,
            sumProfitLossReason = pfmAccountInfo.sumProfitLossReason,
            buyingPower = pfmAccountInfo.buyingPower,
            stock = pfmAccountInfo.stock,
            extAccType = pfmAccountInfo.extAccType,
            isRestricted = pfmAccountInfo.isRestricted,
            positionId = pfmAccountInfo.positionId,
            nominalAmount = pfmAccountInfo.nominalAmount,
            categoryIds = pfmAccountInfo.categoryIds,
            merchantIds = pfmAccountInfo.merchantIds,
            tags = pfmAccountInfo.tags,
            menigaIds = pfmAccountInfo.menigaIds,
            categoryColor = pfmAccountInfo.categoryColor,
            categoryType = pfmAccountInfo.categoryType,
            lastContactSyncTimestamp = pfmAccountInfo.lastContactSyncTimestamp,
            savePin = pfmAccountInfo.savePin,
            isAuthorizedUser = pfmAccountInfo.isAuthorizedUser,
            label = CBAccountsModuleConst.getTagName(pfmAccountInfo.accountTypeDescription) +
                    " | " + pfmAccountInfo.accountNo,
            isLoansAccount = (CBAccountsModuleConst.MODULE_DEPOT.LOAN_ACCOUNT ==
                    pfmAccountInfo.accountTypeDescription),
            isNewPricingActive = pfmAccountInfo.isNewPricingActive,
            backendClientNo = pfmAccountInfo.backendClientNo
        )
    }
}

/*
 * Converts a client info overview response into a business model that holds a list of account
 * overviews and a list of roles. transform is the entry point and maps each account with
 * transformAccount. transformRole is shared by the top-level roles and by each account's own
 * roles. Missing lists at either level become empty lists, so callers always receive lists, never
 * null.
 */
package de.melretix.module.accounts.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.AccountOverviewBm
import de.melretix.module.accounts.model.business.response.ClientInfoOverviewResponseBm
import de.melretix.module.accounts.model.business.response.RoleBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsOverview
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoOverviewResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWRole

/**
 * Class for mapping [MWClientInfoOverviewResponse] to [ClientInfoOverviewResponseBm]
 */
class ClientInfoOverviewResponseMapper :
    Transform<MWClientInfoOverviewResponse, ClientInfoOverviewResponseBm> {

    /**
     * Several fields are renamed on the way: accountno to accountNumber, accountTypeDescription_2
     * to accountTypeDescription, extAccountType to accountTypeName, and isPfmPossible to
     * pfmPossible. sumProfitLossReason is read through its getter, and a missing roles list
     * becomes empty.
     */
    private fun transformAccount(account: MWAccountsOverview) = AccountOverviewBm(
        accountNumber = account.accountno,
        backendOwnerNumber = account.backendOwnerNumber,
        accountBalance = account.accountBalance,
        accountBalanceEur = account.accountBalanceEur,
        pfmPossible = account.isPfmPossible,
        accountCurrency = account.accountCurrency,
        ownerName = account.ownerName,
        contractGroup = account.contractGroup,
        accountTypeDescription = account.accountTypeDescription_2,
        additionalAccountNo = account.additionalAccountNo,
        valueDate = account.valueDate,
        buyingPower = account.buyingPower,
        iban = account.iban,
        bic = account.bic,
        sumProfitLoss = account.sumProfitLoss,
        sumProfitLossPercent = account.sumProfitLossPercent,
        sumProfitLossReason = account.getSumProfitLossReason(),
        currencyExchangeRate = account.currencyExchangeRate,
        currencyExchangeRateDate = account.currencyExchangeRateDate,
        accountName = account.accountName,
        accountId = account.accountId,
        accountTypeName = account.extAccountType,
        roles = account.roles?.map { transformRole(it) } ?: emptyList(),
        isAuthorizedUser = account.isAuthorizedUser,
        isNewPricingActive = account.isNewPricingActive,
    )

    /**
     * Only roleId is carried over to the business role.
     */
    private fun transformRole(role: MWRole) = RoleBm(
        roleId = role.roleId
    )

    override fun transform(input: MWClientInfoOverviewResponse?): ClientInfoOverviewResponseBm {
        // Null input throws IllegalArgumentException with this fixed message.
        requireNotNull(input) { "MWClientInfoOverviewResponse can't be null" }
        // For example, a response with no account overviews and two roles gives accounts = [] and
        // roles with two entries, in their original order.
        return ClientInfoOverviewResponseBm(
            accounts = input.accountOverviews?.map { transformAccount(it) }
                ?: emptyList(),
            roles = input.roles?.map { transformRole(it) } ?: emptyList()
        )
    }
}

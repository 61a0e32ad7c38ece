/*
 * Maps a middleware extended account record into the business AccountBm. Most fields are copied
 * one to one, some through getter calls on the source, and one flag is derived from the roles
 * list.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.AccountBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsExtended
import de.melretix.module.login.model.service.response.MWRole

class AccountsExtendedResponseMapper :
    Transform<MWAccountsExtended, AccountBm> {

    /**
     * Returns true only when at least one role's roleId equals this literal exactly,
     * case-sensitive. A null or empty list gives false, and a role with a null roleId never
     * matches.
     */
    private fun isAuthorisedUser(list: List<MWRole>?): Boolean {
        return list?.any { "de.prod.crmrole.Besitzer" == it.roleId } ?: false
    }

    /**
     * Converts [MWAccountsExtended] to [AccountBm].
     */
    override fun transform(extended: MWAccountsExtended?): AccountBm {
        // A null input throws IllegalArgumentException with this message. After the check,
        // extended is smart-cast to non-null for the mapping below.
        requireNotNull(extended) {
            "MWAccountsExtended can't be null"
        }

        // isAuthorizedUser is the only derived value. For example, roles [A,
        // de.prod.crmrole.Besitzer] give true and null roles give false.
        return AccountBm(
            ownerName = extended.ownerName,
            accountNumber = extended.accountno,
            accountBalance = extended.accountBalance,
            currencyExchangeRate = extended.currencyExchangeRate,
            contractGroup = extended.contractGroup,
            iban = extended.iban,
            bic = extended.bic,
            backendOwnerNumber = extended.getBackendOwnerNumber(),
            accountBalanceEur = extended.accountBalanceEur,
            currencyExchangeRateDate = extended.getCurrencyExchangeRateDate(),
            sumProfitLoss = extended.sumProfitLoss,
            sumProfitLossPercent = extended.sumProfitLossPercent,
            sumProfitLossReason = extended.getSumProfitLossReason(),
            pfmPossible = extended.pfmPossible,
            accountCurrency = extended.getAccountCurrency(),
            accountTypeDescription = extended.getAccountTypeDescription(),
            accountStructure = extended.getAccountStructure(),
            additionalAccountNo = extended.getAdditionalAccountNo(),
            interestRate = extended.interestRate,
            endDate = extended.endDate,
            accountTypeName = extended.accountTypeName,
            isAuthorizedUser = isAuthorisedUser(extended.roles),
            isNewPricingActive = extended.isNewPricingActive,
            backendClientNo = extended.backendClientNo
        )
    }
}

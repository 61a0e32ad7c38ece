/*
 * Turns a login response into the account-information consent shown to the user. transform reads
 * the response's first consent and maps its fields. buildAccounts then picks the account source by
 * the consent's request type. Both account paths turn type ids into display names through
 * resolveProductName, and the dedicated path also flags accounts whose IBAN is in the response's
 * error list.
 */
package de.melretix.tpp.account.presenter.mapper

import de.melretix.core.products.ProductType
import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.business.AccountBm
import de.melretix.module.tpp.model.TppAisRequestType
import de.melretix.module.tpp.model.business.TppConsentConfirmationBm
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.tpp.login.presenter.mapper.TppConsentDateUtil
import de.melretix.tpp.payment.model.AisTppConsent
import de.melretix.tpp.payment.model.TppConsent
import de.melretix.tpp.payment.model.TppConsentTypeVm
import de.melretix.tpp.payment.model.TransactionType

class AisTppConsentVmMapper : Transform<TppLoginResponseBm, AisTppConsent> {

    /**
     * A null input, a null or empty consent list, or a consent type with no TppConsentTypeVm
     * constant of the same name each ends in IllegalArgumentException. Any consents after the
     * first are ignored.
     */
    override fun transform(input: TppLoginResponseBm?): AisTppConsent {
        input?.let { tppLoginResponseBm ->

            val consent: TppConsentConfirmationBm =
                tppLoginResponseBm.consent?.firstOrNull()
                        ?: throw IllegalArgumentException("TppConsentConfirmationBm can't be null")

            return AisTppConsent(
                consentId = consent.consentId,
                authorizationId = consent.authorisationId,
                consentType = TppConsentTypeVm.valueOf(consent.consentType.name),
                transactionType = TransactionType.ACCOUNT_INFO,
                validUntilDate = TppConsentDateUtil.formatConsentDate(consent.validUntilDate),
                aisRequestType = consent.aisConsentRequestType,
                consentAccounts = consent.buildAccounts(tppLoginResponseBm),
                errorConsentAccounts = tppLoginResponseBm.accountsWithAnError
            )
        } ?: throw IllegalArgumentException("TppLoginResponseBm can't be null")
    }

    /**
     * The bank-offered filter matches these ids exactly, without the trimming and case folding
     * that resolveProductName applies.
     */
    private val accountTypes: List<String> = TppConsent.supportedTypeIds

    private fun TppConsentConfirmationBm.buildAccounts(
        tppLoginResponseBm: TppLoginResponseBm
    ): List<TppCustomerAccountBm> {

        return when (this.aisConsentRequestType) {

            // Accounts are taken from the consent itself, each copied with a display name and an
            // error flag; a null detail list gives an empty result.
            TppAisRequestType.DEDICATED_ACCOUNTS -> {
                this.accountDetails?.map { account ->
                    val accountType = account.accountTypeDescription ?: ""

                    account.copy(
                        accountTypeDescription = resolveProductName(accountType),
                        hasError = hasAccountError(account, tppLoginResponseBm)
                    )
                }
                    ?: emptyList()
            }
            // Accounts are taken from the login response's full list, keeping only those whose raw
            // type description is a supported id; a missing description is tested as an empty
            // string.
            TppAisRequestType.BANK_OFFERED -> tppLoginResponseBm.accountList?.filter { account ->
                accountTypes.contains(account.accountTypeDescription ?: "")
            }?.map { account ->
                account.toCustomerAccount()
            }
                    ?: emptyList()
            else -> emptyList()
        }
    }

    /**
     * Compares the trimmed id with each ProductType id, ignoring case, and returns the commercial
     * name of the first match; with no match the untrimmed input comes back, so " x1 " against
     * typeId "X1" yields that product's name, while " zz " stays " zz ".
     */
    private fun resolveProductName(accountType: String): String {
        return ProductType.values()
            .find { productType ->
                productType.typeId.equals(accountType.trim(), ignoreCase = true)
            }
            ?.getCommercialName()
            ?: accountType
    }

    /**
     * A null error list gives false.
     */
    private fun hasAccountError(account: TppCustomerAccountBm,
                                tppLoginResponseBm: TppLoginResponseBm): Boolean {
        return tppLoginResponseBm.accountsWithAnError?.find { accountWithError -> accountWithError.iban == account.iban } != null
    }

    private fun AccountBm.toCustomerAccount(): TppCustomerAccountBm {
        return TppCustomerAccountBm(
            accountno = accountNo,
            ownerName = ownerName,
            accountTypeDescription = resolveProductName(accountTypeDescription ?: ""),
            backendOwnerNumber = backendOwnerNumber,
            iban = iban
        )
    }
}

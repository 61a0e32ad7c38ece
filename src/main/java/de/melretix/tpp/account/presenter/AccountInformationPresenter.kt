/*
 * Presents an AIS consent and validates it with the backend. showConsentDetails pushes the consent
 * accounts to the view and flags account errors. validateAndProceed checks that some account
 * carries an access level, turns on the activity indicator and launches validation in the
 * presenter's coroutine scope. Validation calls the facade, then switches to the main dispatcher
 * to hide the indicator and show either the validated consent or the error description.
 */
package de.melretix.tpp.account.presenter

import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.TppAisRequestType
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.tpp.account.contract.AccountInformationContract
import de.melretix.tpp.payment.model.AisTppConsent
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.model.business.request.AccessTokenRightBm
import de.melretix.tpp.service.model.business.request.TppConfirmAisConsentRequestBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountInformationPresenter(
    private val consentsFacade: TppConsentsFacade,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<AccountInformationContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    AccountInformationContract.Presenter {

    // Accounts without an access level are requested with plain account access
    private fun TppCustomerAccountBm.toAccessRight() =
        AccessTokenRightBm(accountno.orEmpty(), accessLevel ?: AccessLevel.ACCOUNTS)

    /**
     * Sends a VALIDATE-mode confirmation without TAN or transaction data; only accounts that have
     * an access level are included as access rights.
     */
    private suspend fun validateAisConsent(
        consent: AisTppConsent
    ) {
        val confirmAisConsentData = consentsFacade.confirmAisConsent(
            TppConfirmAisConsentRequestBm(
                customerNumber = configuration.appIdentifier,
                serviceOpMode = CBServiceOperationMode.VALIDATE,
                tan = null,
                consentId = consent.consentId,
                authorizationId = consent.authorizationId,
                txId = null,
                tanAuthType = null,
                authorizationType = null,
                validateOnly = null,
                consentIdExternal = consent.externalConsentId,
                accounts = consent.consentAccounts.filter { it.accessLevel != null }
                    .map { it.toAccessRight() }
            )
        )

        // View callbacks run on the main dispatcher, and both branches switch the activity
        // indicator off again.
        withContext(mainDispatcher) {
            when (confirmAisConsentData) {
                is ResultData.Success -> {
                    view?.setActivityIndicator(false)
                    view?.showValidatedConsent(aisTppConsent = consent)
                }

                is ResultData.Failure -> onValidationError(confirmAisConsentData.exception)
            }
        }
    }

    /**
     * A null error response passes a null message on to showErrorMessage.
     */
    private fun onValidationError(errorResponseBmException: ErrorResponseBm?) {
        view?.setActivityIndicator(false)
        view?.showErrorMessage(errorResponseBmException?.errorDescription)
    }

    override fun showConsentDetails(aisTppConsent: AisTppConsent) {
        view?.showAccounts(aisTppConsent.consentAccounts)
        // Account errors are shown only for dedicated-account requests with at least one error
        // account; a null list and an empty list are treated alike.
        if (aisTppConsent.aisRequestType ==  TppAisRequestType.DEDICATED_ACCOUNTS
            && !aisTppConsent.errorConsentAccounts.isNullOrEmpty()) {
            view?.showAccountErrors()
        }
    }

    override fun validateAndProceed(aisTppConsent: AisTppConsent) {
        // Example: if every account's access level is null, no request is sent and the view gets
        // the no-accessible-accounts notice instead.
        if(aisTppConsent.consentAccounts.firstOrNull { it.accessLevel != null } == null) {
            view?.showNoAccessibleAccounts()
            return
        }
        view?.setActivityIndicator(true)

        launch { validateAisConsent(aisTppConsent) }
    }
}

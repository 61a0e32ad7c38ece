/*
 * Drives a PFM account activation screen by running facade requests and mapping each callback onto
 * view updates. Each request is posted with postToIo, and every view change made from a callback
 * is wrapped in postToMain. Activation and deactivation show the activity indicator first, and
 * every callback path hides it again. startPresenting syncs PFM status first, then asks the view
 * either to reload accounts or to show the activation prompt. Every view call uses a safe call, so
 * it is skipped when no view is attached.
 */
package de.melretix.accounts.presenter

import de.melretix.accounts.contract.PfmAccountActivationContract
import de.melretix.core.configuration.Configuration
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.CBAccountsUtils
import de.melretix.module.accounts.PfmFacade
import de.melretix.module.accounts.PfmStatusSyncHelper
import de.melretix.module.accounts.model.business.request.ClientInfoExtendedRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmAccountDeleteRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmActivateRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserDeleteRequestBm
import java.util.concurrent.Executor

/**
 * The two executors are passed to AbstractPresenter. The presenter keeps no mutable fields of its
 * own, so each call depends only on its arguments and the facade's response.
 */
class PfmAccountsActivationPresenter(private val accountsFacade: CBAccountsFacade,
                                     private val pfmFacade: PfmFacade,
                                     private val pfmStatusSyncHelper: PfmStatusSyncHelper,
                                     private val configuration: Configuration, backgroundExecutor: Executor,
                                     uiExecutor: Executor) :
    AbstractPresenter<PfmAccountActivationContract.View>(backgroundExecutor, uiExecutor),
    PfmAccountActivationContract.Presenter {

    /**
     * iBans may be null and is passed into the request unchanged. When isCallFromSettings is true,
     * the response content is ignored and only the account list is refreshed.
     */
    fun activateFPlanAccounts(iBans: MutableList<String>?, isFPlanActive: Boolean, isCallFromSettings: Boolean) {
        // The indicator is switched on before the IO request is posted, so the user sees progress
        // while the request runs.
        postToMain {
            view?.setActivityIndicator(true)
        }

        postToIo {
            pfmFacade.activateFPlanAccounts(PfmActivateRequestBm(configuration.appIdentifier,
                                                                 isFPlanActive,
                                                                 iBans), RequestCallbackHandler(
                { response ->
                    postToMain {
                        view?.setActivityIndicator(false)
                        if (!isCallFromSettings) {
                            // A null success response falls through with no message at all,
                            // leaving only the hidden indicator.
                            if (response != null) {
                                // The order of the branches matters. For example, successCount 0
                                // with failedCount 2 reports NO_PFM_ACCOUNT_ACTIVATED.
                                // successCount 3 with failedCount 1 reports a partial error and
                                // then still confirms. successCount 3 with failedCount 0 only
                                // confirms.
                                when {
                                    // No success was counted, so no account was activated at
                                    // all.
                                    response.successCount == 0 -> {
                                        view?.showActivationError(PfmAccountActivationContract.PfmErrorType.NO_PFM_ACCOUNT_ACTIVATED)
                                    }
                                    response.failedCount >= 1 -> {
                                        view?.showActivationError(
                                            PfmAccountActivationContract.PfmErrorType.SOME_PFM_ACCOUNTS_NOT_ACTIVATED)
                                        view?.showActivationConfirmation()
                                    }
                                    else -> view?.showActivationConfirmation()
                                }
                            }
                        } else {
                            view?.refreshAccountList()
                        }
                    }
                },
                {
                    // The error callback ignores the error object and refreshes the list, whether
                    // or not the call came from settings.
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.refreshAccountList()
                    }
                }))
        }
    }

    /**
     * Removes a single account by IBAN. Both outcomes refresh the list, and failure also shows the
     * error message, which is null when the error object is null.
     */
    private fun deactivateFPlanAccount(iBan: String?) {
        postToIo {
            pfmFacade.deactivateFPlanAccount(PfmAccountDeleteRequestBm(configuration.appIdentifier, iBan),
                                             RequestCallbackHandler({
                                                                        postToMain {
                                                                            view?.setActivityIndicator(
                                                                                false)
                                                                            view?.refreshAccountList()
                                                                        }
                                                                    }, {
                                                                       postToMain {
                                                                           view?.setActivityIndicator(
                                                                               false)
                                                                           view?.showMessage(
                                                                               it?.errorMessage)
                                                                           view?.refreshAccountList()
                                                                       }
                                                                   }))
        }
    }

    /**
     * On success this switches to the analysis tab instead of refreshing the list. On failure it
     * behaves like single-account deactivation.
     */
    private fun deactivateFPlanUser() {
        postToIo {
            pfmFacade.deactivateFPlanUser(PfmUserDeleteRequestBm(configuration.appIdentifier),
                                          RequestCallbackHandler({
                                                                     postToMain {
                                                                         view?.setActivityIndicator(false)
                                                                         view?.showAnalysisTab()
                                                                     }
                                                                 }, {
                                                                    postToMain {
                                                                        view?.setActivityIndicator(false)
                                                                        view?.showMessage(it?.errorMessage)
                                                                        view?.refreshAccountList()
                                                                    }
                                                                }))
        }
    }

    /**
     * This can be called from the sync callback's thread, so the view work is posted to the main
     * thread here.
     */
    private fun handlePfmSyncError() {
        postToMain {
            view?.hideLoading()
            view?.showActivationPrompt()
        }
    }

    /**
     * The indicator is switched on only here and not in the private helpers, so those helpers rely
     * on this method having started it. When deleteUser is true, iBan is ignored.
     */
    fun deactivateFPlan(iBan: String?, deleteUser: Boolean) {
        postToMain {
            view?.setActivityIndicator(true)
        }
        if (deleteUser) {
            deactivateFPlanUser()
        } else {
            deactivateFPlanAccount(iBan)
        }
    }

    /**
     * Only a success handler is supplied, and no indicator is toggled around this request.
     */
    fun getAccountDetails(isCashTransfer: Boolean) {
        postToIo {
            accountsFacade.getMappedAccountList(ClientInfoExtendedRequestBm(configuration.appIdentifier,
                                                                            isCashTransfer),
                                                RequestCallbackHandler({
                                                                           // it?.accounts can be null, and it is handed to the
                                                                           // converter as is. The conversion runs on the
                                                                           // callback's thread, before anything is posted to
                                                                           // the main thread.
                                                                           val commonAccountList = CBAccountsUtils.convertAccountBmList(
                                                                               it?.accounts)
                                                                           // An empty converted list shows the retry option
                                                                           // instead of an empty account list.
                                                                           if (commonAccountList.isEmpty()) {
                                                                               postToMain {
                                                                                   view?.showRetry()
                                                                               }
                                                                           } else {
                                                                               postToMain {
                                                                                   view?.showAccounts(
                                                                                       commonAccountList)
                                                                               }
                                                                           }
                                                                       }))
        }

    }

    fun startPresenting() {
        // This runs directly on the caller's thread, unlike the posted view updates, so
        // startPresenting must be called where view work is allowed.
        view?.showBlockingProgress()
        postToIo {
            // A non-null error from the sync means the PFM status could not be synchronised
            pfmStatusSyncHelper.sync {
                // Both outcomes hide the loading state. Success continues with reloadAccounts,
                // while an error goes through handlePfmSyncError to the activation prompt.
                if (it != null) handlePfmSyncError() else postToMain {
                    view?.hideLoading()
                    view?.reloadAccounts()
                }
            }
        }
    }
}

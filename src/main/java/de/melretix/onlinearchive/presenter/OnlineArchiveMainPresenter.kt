/*
 * Loads the accounts and documents of an online document archive and decides how a selected PDF is
 * opened. Document and token requests run in a coroutine launched from the presenter, then switch
 * to `mainDispatcher` before touching the view. `initialize` works synchronously on the cached
 * accounts and roles, and every outcome ends in either the empty state or the account list. The
 * view is nullable, so each view call is skipped while no view is attached.
 */
package de.melretix.onlinearchive.presenter

import de.melretix.authentication.AccountsInfoCache
import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.toggles.FeatureToggleConfiguration
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.mapper.MWAccountToAccountsOverviewMapper
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWRole
import de.melretix.module.accounts.onlinearchive.CBOnlineArchiveUtils
import de.melretix.module.accounts.onlinearchive.model.business.request.DocumentsInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.EcmDownloadTokenRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.PersonLevelOnlineArchiveRequestBm
import de.melretix.module.accounts.onlinearchive.service.OnlineArchiveServices
import de.melretix.onlinearchive.contract.OnlineArchiveMainContract

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OnlineArchiveMainPresenter(
    private val featureFlagConfig: FeatureToggleConfiguration, private val facade: OnlineArchiveServices, ioDispatcher: CoroutineDispatcher, mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<OnlineArchiveMainContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher), OnlineArchiveMainContract.Presenter {

    /**
     * Turns the activity indicator on, fetches documents through the facade and, on success, shows
     * documents, download URL and hit count. On any exception it clears the list, hides the
     * indicator and shows an error.
     */
    override fun requestDocuments(requestBm: DocumentsInqRequestBm) {
        view?.setActivityIndicator(true)
        launch {
            try {
                // The `!!` turns a null response into an exception, so a missing response takes
                // the same error path as a failed request.
                val response = facade.sendDocumentInqRequest(requestBm)!!
                CCLogger.debug(this, "document inq response: $response")
                // View updates are switched to the main dispatcher because the request ran inside
                // the launched coroutine.
                withContext(mainDispatcher) {
                    view?.showDocuments(response.documents, response.downloadUrl, response.hitsFound)
                    view?.setActivityIndicator(false)
                }
            } catch (e: Exception) {
                CCLogger.debug(this, "document inq error: $e")
                withContext(mainDispatcher) {
                    view?.clearDocumentsAndShowError()
                    view?.setActivityIndicator(false)
                    view?.showError()
                }
            }
        }
    }

    /**
     * Follows the same success and error sequence as `requestDocuments`; only the facade call and
     * the log text differ.
     */
    override fun requestPersonArchive(requestBm: PersonLevelOnlineArchiveRequestBm) {
        view?.setActivityIndicator(true)
        launch {
            try {
                val response = facade.sendPersonLevelDocumentsInq(requestBm)!!
                CCLogger.debug(this, "person-level documents response: $response")
                withContext(mainDispatcher) {
                    view?.showDocuments(response.documents, response.downloadUrl, response.hitsFound)
                    view?.setActivityIndicator(false)
                }
            } catch (e: Exception) {
                CCLogger.debug(this, "person-level documents error: $e")
                withContext(mainDispatcher) {
                    view?.clearDocumentsAndShowError()
                    view?.setActivityIndicator(false)
                    view?.showError()
                }
            }
        }
    }

    override fun initialize() {
        view?.setActivityIndicator(true)
        val mapper = MWAccountToAccountsOverviewMapper()
        // A null cache yields an empty list, which leads to the empty state below.
        val accounts = AccountsInfoCache.getAccounts()?.map { mapper.transform(it) } ?: emptyList()
        val roles = AccountsInfoCache.getRoles()?.map { MWRole(it.roleId) } ?: emptyList()
        if (accounts.isEmpty()) {
            view?.setActivityIndicator(false)
            view?.showEmptyState()
            return
        }
        // A single unsupported role is enough to show the empty state, even when accounts exist.
        for (role in roles) {
            if (CBAccountsModuleConst.ONLINE_ARCHIVE.UNSUPPORTED_ROLES.contains(role.roleId)) {
                view?.setActivityIndicator(false)
                view?.showEmptyState()
                return
            }
        }
        // Filtering runs only after the role check, so an empty result here means that accounts
        // exist but none passed `CBOnlineArchiveUtils.filter`.
        val filteredAccounts = CBOnlineArchiveUtils.filter(accounts)
        if (filteredAccounts.isEmpty()) {
            view?.setActivityIndicator(false)
            view?.showEmptyState()
            return
        }
        view?.showAccounts(filteredAccounts)
    }

    /**
     * A null `docId` or `docFileName` shows an error. Otherwise one of three paths is taken: fetch
     * a token, build a direct URL, or hand the document id to the view.
     */
    override fun openDocument(downloadBaseUrl: String?, docId: String?, docFileName: String?, backendOwnerNumber: String) {
        if (docId != null && docFileName != null) {
            // Legacy service: fetch a download token, or build the direct PDF URL
            if (facade.getUseDeprecatedDownloadService()) {
                if (featureFlagConfig.isEnabled(FeatureToggle.COAXML_TOKEN_SUPPORT)) {
                    fetchDownloadUrlAndToken(backendOwnerNumber, docId, docFileName)
                } else {
                    val pDFDownloadUrl = "$downloadBaseUrl/$docFileName?id=$docId&c=de"
                    // The title is the file name up to the first ".pdf", so "report.pdf" becomes
                    // "report", and a name without ".pdf" stays whole. No token is passed because
                    // the URL is used directly.
                    view?.showPdfByUrl(pDFDownloadUrl, docFileName.substringBefore(".pdf"), docFileName, null)
                }
            } else {
                // When the deprecated service is off, no URL is built here, and the view receives
                // the id and owner number instead.
                view?.showPdfByDocumentId(docId, backendOwnerNumber, docFileName.substringBefore(".pdf"), docFileName)
            }
        } else {
            view?.showError()
        }
    }

    /**
     * Requests a download URL and token for the document, keyed by device id, owner number and
     * document id, then opens the PDF with both.
     */
    private fun fetchDownloadUrlAndToken(backendOwnerNumber: String, docId: String, docFileName: String) {
        view?.setActivityIndicator(true)
        launch {
            try {
                val requestBm = EcmDownloadTokenRequestBm(CBLoginCredentials.deviceId, backendOwnerNumber, docId)
                val response = facade.getDownloadToken(requestBm)
                CCLogger.debug(this, "download-token response received")
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    // A null response is not treated as an error: the safe calls pass null URL and
                    // token on to the view.
                    view?.showPdfByUrl(response?.downloadUrl, docFileName.substringBefore(".pdf"), docFileName, response?.downloadToken)
                }
            } catch (e: Exception) {
                CCLogger.debug(this, "download-token error: $e")
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.showError()
                }
            }
        }
    }
}

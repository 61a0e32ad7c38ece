/*
 * Fetches the order cost estimate PDF and opens it in CustomPdfViewer, with feature toggles
 * choosing one of three backend routes. With WEMO_DOCUMENTS_SERVICE on, a document id is looked up
 * on an IO coroutine and the viewer is started on the main dispatcher. Otherwise the trading
 * facade is asked for a download URL, with or without a token, and its callback hands the result
 * to downloadFromUrl. Missing input, an empty result and an error response all end in
 * showErrorAlert, which falls back to the default failure text when no message is given.
 */
package de.melretix.trading.utils

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import de.melretix.authentication.AccountsInfoCache
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.pdfdownload.FileDownloadType
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.accounts.onlinearchive.model.business.request.OrderCostPDFDocIdInqRequestBm
import de.melretix.trading.R
import de.melretix.tradingcore.base.facade.CCTradingFacadeImpl
import de.melretix.tradingcore.base.model.service.request.MwExAnteOrderCostPdfUrlAndTokenGenRequest
import de.melretix.tradingcore.base.model.service.request.MwExAnteOrderCostPdfUrlGenRequest
import de.melretix.tradingcore.base.model.service.response.order.MwExAnteOrderCostPdfUrlGenResponse
import de.melretix.widgets.pdfviewer.CustomPdfViewer
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TradingUtils {

    /**
     * downloadPdf passes the instruction identifier here as personId, which is empty when absent
     * and is sent as costId. It passes the download token as documentId.
     */
    private fun downloadDocumentById(
        activity: FragmentActivity,
        contractGroup: String,
        ownerNumber: String,
        personId: String,
        documentId: String?
    ) {
        val request = OrderCostPDFDocIdInqRequestBm(
            costId = personId,
            documentId = documentId,
            accountNumber = contractGroup,
            backendOwnerNumber = ownerNumber,
            applicationIdentifier = AppConfiguration.appIdentifier
        )

        /** Execute on background thread, dispatch to UI for view changes */
        CoroutineScope(Dispatchers.IO).launch {

            // A null document service yields a null id. The empty-id branch below handles it, not
            // an exception handler.
            val pdfDocumentId: String? = try {
                AccountsServiceFactory.getDocumentServices()?.getCostPdfDocumentId(request)
            } catch (errorResponseBm: ErrorResponseBm) {
                // ErrorResponseBm is caught before the general Exception so that its
                // errorDescription can be shown. Returning from launch skips the main-dispatcher
                // step.
                CCLogger.error(
                    LOG_TAG,
                    "Couldn't get cost PDF document ID",
                    errorResponseBm
                )
                showUrlError(errorResponseBm, activity)
                return@launch
            } catch (e: Exception) {
                CCLogger.error(LOG_TAG, "Couldn't get cost PDF document ID", e)
                // Any other failure shows only the default message.
                showErrorAlert(null, activity)
                return@launch
            }

            // Building the bundle and calling startActivity run on the main dispatcher, while the
            // lookup above stays on IO.
            withContext(Dispatchers.Main) {
                when {
                    pdfDocumentId.isNullOrEmpty() -> {
                        CCLogger.error(LOG_TAG, "PDF document ID is empty")
                        showErrorAlert(null, activity)
                    }
                    else -> {
                        // These string-keyed extras are all the viewer receives on this route: the
                        // download type, the looked-up id, the title and the owner number. No URL
                        // or token is passed.
                        val bundle = Bundle().apply {
                            putString(
                                "pdfDownloadType",
                                FileDownloadType.USER_DOCUMENT_DOWNLOAD.toString()
                            )
                            putString("documentId", pdfDocumentId)
                            putString(
                                "titlePdf",
                                activity.resources.getString(R.string.trading_order_cost_title)
                            )
                            putString(
                                "backendOwnerNumber",
                                ownerNumber
                            )
                        }

                        launchPdfViewer(activity, bundle)
                    }
                }
            }
        }
    }

    private fun downloadFromUrl(
        downloadResponse: MwExAnteOrderCostPdfUrlGenResponse?,
        activity: FragmentActivity
    ) {
        try {
            val pdfUrl = downloadResponse?.downloadUrl
            if (pdfUrl.isNullOrEmpty()) {
                CCLogger.error(LOG_TAG, "Download URL is empty")
                showErrorAlert(null, activity)
            } else {
                // The URL arrives encoded and is decoded as UTF-8 before it goes to the viewer.
                // For example, %2F becomes / and + becomes a space.
                val decodedPdfUrl = URLDecoder.decode(
                    pdfUrl,
                    StandardCharsets.UTF_8.displayName()
                )

                val bundle = Bundle().apply {
                    putString("urlPdf", decodedPdfUrl)
                    putString(
                        "titlePdf",
                        activity.resources.getString(R.string.trading_order_cost_title)
                    )
                    // The token may be null. putString then stores null under the key.
                    putString(
                        "downloadToken",
                        downloadResponse?.downloadToken
                    )
                }

                launchPdfViewer(activity, bundle)
            }
        } catch (e: UnsupportedEncodingException) {
            // This overload of decode takes a charset name and so declares
            // UnsupportedEncodingException, which is mapped to the default alert here.
            CCLogger.error(LOG_TAG, "Url decoding exception", e)
            showErrorAlert(null, activity)
        }
    }

    /**
     * Shows the backend's error description, or the default text when the response or its
     * description is null.
     */
    private fun showUrlError(errorResponseBm: ErrorResponseBm?, activity: FragmentActivity) {
        showErrorAlert(errorResponseBm?.errorDescription, activity)
    }

    internal fun showErrorAlert(message: String? = null, activity: FragmentActivity) {
        val defaultMessage = activity.getString(
            R.string.trading_order_cost_document_generation_fail_message
        )
        // An empty string counts as missing, so a message of "" also shows the default string
        // resource.
        if (message.isNullOrEmpty()) UiAlertUtility.showErrorDialogFromActivity(
            defaultMessage,
            activity
        )
        else UiAlertUtility.showErrorDialogFromActivity(message, activity)
    }

    private fun launchPdfViewer(activity: FragmentActivity, bundle: Bundle) {
        // An explicit intent to CustomPdfViewer carries the bundle built for the chosen route as
        // its extras.
        val intent = Intent(activity, CustomPdfViewer::class.java)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }

    /**
     * This method downloads the cost estimate document for the order and opens in [CustomPdfViewer]
     */
    fun downloadPdf(
        activity: FragmentActivity,
        contractGroup: String?,
        ownerNumber: String?,
        instructionIdentifier: String?,
        downloadToken: String?
    ) {
        // Every route needs the contract group and the owner number. The instruction id and the
        // token may be null; they are passed on unchanged, except that the by-id route gets an
        // empty id in place of null.
        if (ownerNumber == null || contractGroup == null) {
            showErrorAlert(null, activity)
            return
        }

        // This toggle is checked first, so while it is on, COAXML_TOKEN_SUPPORT has no effect.
        if (AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_DOCUMENTS_SERVICE)) {
            downloadDocumentById(
                activity,
                contractGroup,
                ownerNumber,
                instructionIdentifier ?: "",
                downloadToken
            )
            return
        }

        // Built only for the facade routes. A result goes to downloadFromUrl and an error response
        // goes to showUrlError.
        val callbackHandler = RequestCallbackHandler<MwExAnteOrderCostPdfUrlGenResponse, ErrorResponseBm>(
            resultCallback = { downloadFromUrl(it, activity) },
            errorCallback = { showUrlError(it, activity) }
        )

        // Both request types take the same four values in the same order. The toggle decides only
        // which request type and facade method are used.
        if (AppFeatureConfiguration.isEnabled(FeatureToggle.COAXML_TOKEN_SUPPORT)) {
            // Create and execute request to get the URL and token for the PDF
            val downloadUrlRequest = MwExAnteOrderCostPdfUrlAndTokenGenRequest(
                instructionIdentifier,
                contractGroup,
                ownerNumber,
                downloadToken
            )

            CCTradingFacadeImpl.getInstance().generateExAnteCostPdfUrlAndToken(downloadUrlRequest, callbackHandler)
        } else {
            // Create and execute request to get the URL for the PDF
            val downloadUrlRequest = MwExAnteOrderCostPdfUrlGenRequest(
                instructionIdentifier,
                contractGroup,
                ownerNumber,
                downloadToken
            )

            CCTradingFacadeImpl.getInstance().generateExAnteCostPdfUrl(downloadUrlRequest, callbackHandler)
        }
    }

    /**
     * This method downloads the cost estimate document for the order and opens in [CustomPdfViewer],
     * looking up the contract group and owner number from [AccountsInfoCache].
     */
    fun downloadPdfForAccount(
        activity: FragmentActivity,
        instructionIdentifier: String?,
        accountNumber: String?,
        downloadToken: String?
    ) {
        // Get the contract group and the owner number for the account
        val ownerNumber = AccountsInfoCache.getOwnerNumbers()[accountNumber]
        // Both values come from cache maps keyed by account number. A null account or a missing
        // entry leaves a value null, and downloadPdf turns that into the default error alert.
        val contractGroup = AccountsInfoCache.getCGUMs()[accountNumber]

        return downloadPdf(
            activity,
            contractGroup,
            ownerNumber,
            instructionIdentifier,
            downloadToken
        )
    }

    /**
     * Tag used by every CCLogger call in this object.
     */
    private const val LOG_TAG = "CBTradingUtils"
}

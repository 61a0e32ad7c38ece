/*
 * Presenter for a confirmation screen that does two jobs. On load it fetches two CMS texts in
 * parallel, one for the message and one for the title, and falls back to default texts when the
 * content is blank, a placeholder or fails; it then hides the loading indicators. On a PDF request
 * it reopens a file saved earlier, asks the view for a save location, or maps the user info into a
 * generation request and runs the download on the IO side. The download callbacks share pdfSaveUri
 * with onPdfRequested, hide the progress dialog on main, and mark the offer as printed locally
 * after a successful download.
 */
package de.melretix.product.presenter

import android.net.Uri
import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.Transform
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.request.GeneratePdfResourceRequestBm
import de.melretix.module.products.model.business.request.SetPdfPrintedLocallyRequestBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.service.OkoPdfDownloadResponseCallback
import de.melretix.module.products.service.OkoPdfResourceFacade
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.contract.OpenProductNewCustomerConfirmationContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenProductNewCustomerConfirmationPresenter(
    private val userInfo: CrmUserInfoResponseBm,
    private val productConfiguration: ProductConfiguration,
    private val cmsContentService: CCCmsContentService,
    private val userInfoToPdfRequestMapper: Transform<CrmUserInfoResponseBm, GeneratePdfResourceRequestBm?>,
    private val pdfDownloadFacade: OkoPdfResourceFacade,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<OpenProductNewCustomerConfirmationContract.View>(
    ioExecutor = ioDispatcher.asExecutor(),
    callbackExecutor = mainDispatcher.asExecutor(),
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher,
), OpenProductNewCustomerConfirmationContract.Presenter {

    /**
     * Uri of the last successfully downloaded PDF. When it is non-null, the next request opens
     * this file instead of generating a new one. It is set only on download completion and cleared
     * on either error or on detach.
     */
    private var pdfSaveUri: Uri? = null

    override fun onPdfRequested(saveToPath: Uri?) {
        val savedUri = pdfSaveUri
        if (savedUri != null) {
            view?.openLink(savedUri)
        } else {
            val requestBm = userInfoToPdfRequestMapper.transform(userInfo)
            if (saveToPath == null) {
                // A null saveToPath only asks the view for a location. The suggested name falls
                // back to an empty string when the mapper returns null.
                view?.showPdfSaveDialog(requestBm?.fileName ?: "")
            } else {
                // Shown before the IO work is posted. Only the callback's error or completion
                // methods hide it again.
                view?.setProgressDialogVisible(true)
                // If the mapper returns null, nothing is requested and the progress dialog stays
                // shown.
                postToIo {
                    requestBm?.let {
                        pdfDownloadFacade.generateAndDownloadPdfDocument(
                            saveToPath,
                            it,
                            getDownloadAndSaveCallback(
                                fileSaveLocation = saveToPath,
                                offerId = it.pdfData.offerData.offerId
                            )
                        )
                    }
                }
            }
        }
    }

    override fun detachView() {
        super.detachView()
        // After a detach, a new request generates the PDF again instead of reopening the old Uri.
        pdfSaveUri = null
    }

    override fun onLoad() {
        view?.setActivityIndicator(true)
        launch {
            // Both fetches run concurrently, and awaitAll waits for both. The indicators are
            // hidden only once both the message and the title have been shown or defaulted. If
            // either child throws, awaitAll rethrows and showCmsContent is not reached.
            listOf(
                async { getCmsContent(true) },
                async { getCmsContent(false) }
            ).awaitAll()
            showCmsContent()
        }
    }

    private suspend fun getCmsContent(isFirstPart: Boolean): ResultData<String> {
        // true selects offerReference and the message slot; false selects channelId and the title
        // slot.
        val type = if (isFirstPart) productConfiguration.offerReference
        else productConfiguration.channelId

        val descriptor = CCCmsContentTypeDescriptor(type, false, false)
        cmsContentService
            .fetchContent(descriptor)
            .apply {
                when (this) {
                    is ResultData.Success -> {
                        // Content such as "  Thanks  " is shown trimmed as "Thanks". Blank text,
                        // or text starting with the placeholder prefix in any letter case, shows
                        // the default text instead.
                        if (value.isNotBlank() && !value.startsWith("ref_app-content", true)) {
                            processCmsResult(isFirstPart, value.trim())
                        } else {
                            processCmsError(isFirstPart)
                        }
                    }

                    is ResultData.Failure -> {
                        processCmsError(isFirstPart)
                    }
                }
            }
        // The content is requested once more and that result is returned
        return cmsContentService.fetchContent(descriptor)
    }

    /**
     * Each call builds a new callback that captures its own save location and offer id.
     */
    private fun getDownloadAndSaveCallback(fileSaveLocation: Uri, offerId: String) =
        object : OkoPdfDownloadResponseCallback {
            override fun onError(error: Any?) {
                // Clearing here makes the next request try generation again instead of opening a
                // file that was never written.
                pdfSaveUri = null
                postToMain {
                    view?.setProgressDialogVisible(false)
                    // Errors that are not an ErrorResponseBm pass a null description to the
                    // dialog.
                    view?.showErrorDialog((error as? ErrorResponseBm)?.errorDescription)
                }
            }

            // Only logs the response. The progress dialog stays visible until one of the file
            // callbacks runs.
            override fun onResult(response: Any?) {
                CCLogger.debugWithClass(
                    presenterClass,
                    presenterClass.simpleName,
                    "Generate PDf Service call : $response"
                )
            }

            override fun onFileDownloadError() {
                pdfSaveUri = null
                postToMain {
                    view?.setProgressDialogVisible(false)
                }
            }

            override fun onFileDownloadComplete(filePath: String?, fileName: String?) {
                // Stored so that a later onPdfRequested reopens this file directly.
                pdfSaveUri = fileSaveLocation
                postToMain {
                    view?.setProgressDialogVisible(false)
                    view?.openLink(fileSaveLocation)
                }
                // Started right after posting the UI work, without waiting for it.
                setPdfPrintedLocally(offerId)
            }

            override fun onFileDownloadUpdate(fileSize: Int, percent: Int) {
                CCLogger.debugWithClass(
                    presenterClass,
                    presenterClass.simpleName,
                    "Download file size : $fileSize | $percent%"
                )
            }
        }

    private suspend fun processCmsError(isFirstPart: Boolean) {
        // Switches to the main dispatcher because the caller's coroutine may run elsewhere, and
        // view calls must happen on main.
        withContext(mainDispatcher) {
            if (isFirstPart) {
                view?.showDefaultMessage()
            } else {
                view?.showDefaultTitle()
            }
        }
    }

    private suspend fun processCmsResult(isFirstPart: Boolean, result: String) {
        withContext(mainDispatcher) {
            if (isFirstPart) view?.showMessage(result)
            else view?.showTitle(result)
        }
    }

    private fun setPdfPrintedLocally(quoteId: String) {
        // The result is only logged; neither failure nor success changes the screen.
        launch {
            val requestBm = SetPdfPrintedLocallyRequestBm(
                printedLocally = true,
                quoteId = quoteId
            )
            pdfDownloadFacade.setPdfPrintedLocally(requestBm).apply {
                if (this is ResultData.Failure)
                    CCLogger.debugWithClass(
                        presenterClass,
                        presenterClass.simpleName,
                        "Failed to silently update PDF print status."
                    )
                else if (this is ResultData.Success) {
                    CCLogger.debugWithClass(
                        presenterClass,
                        presenterClass.simpleName,
                        "POF print status: ${value.printedLocally}"
                    )
                }
            }
        }
    }

    private suspend fun showCmsContent() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.hideLoading()
        }
    }

    private companion object {
        /**
         * Used as the class and tag for every log call in the presenter.
         */
        private val presenterClass = OpenProductNewCustomerConfirmationPresenter::class.java
    }
}

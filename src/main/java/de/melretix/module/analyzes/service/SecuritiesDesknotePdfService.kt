/*
 * Fetches a securities desknote PDF for one customer, ISIN and language and reports the outcome
 * through an OnFileDownloadCallback. fetchFile reads the three parameters, builds the request
 * model, maps it to a network request and sends it with a ResponseHandler. That handler is built
 * around a RequestCallbackHandler, which turns a non-null result into onFileDownloadComplete and a
 * null result or error response into onFileDownloadError. Exceptions raised while mapping or
 * sending are logged and also reported as a download error.
 */
package de.melretix.module.analyzes.service

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.pdfdownload.FileDownloadParameterType
import de.melretix.core.pdfdownload.FileDownloadService
import de.melretix.core.pdfdownload.OnFileDownloadCallback
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.analyzes.mapper.SecuritiesDesknoteRequestMapper
import de.melretix.module.analyzes.mapper.SecuritiesDesknoteResponseMapper
import de.melretix.module.analyzes.model.business.SecuritiesDesknoteRequestBm
import de.melretix.module.analyzes.model.business.SecuritiesDesknoteResponseBm

class SecuritiesDesknotePdfService internal constructor(
        private val networkHelper: NetworkHelper?
) : FileDownloadService {

    override fun fetchFile(params: Map<String, Any>, callback: OnFileDownloadCallback) {
        // Each of the three keys must map to a String. The casts run before the try block, so a
        // missing key or a value of another type throws to the caller instead of going through the
        // callback.
        val customerId = params[FileDownloadParameterType.CUSTOMER_ID.name] as String
        val isin = params[FileDownloadParameterType.ISIN.name] as String
        val language = params[FileDownloadParameterType.LANGUAGE.name] as String

        val securitiesDesknoteRequestBm = SecuritiesDesknoteRequestBm(
                customerId, isin, language
        )

        // Only fileName and base64Content of the mapped result reach the caller. A null result is
        // handled the same way as an error response.
        val requestCallbackHandler = RequestCallbackHandler<SecuritiesDesknoteResponseBm, ErrorResponseBm>(
                resultCallback = {
                    if (it != null) {
                        callback.onFileDownloadComplete(it.fileName, it.base64Content)
                    } else {
                        callback.onFileDownloadError()
                    }
                },
                errorCallback = { callback.onFileDownloadError() }
        )

        // Failures while mapping the request or handing it to the network helper are caught here.
        // The caller is then notified through onFileDownloadError instead of receiving the
        // exception.
        try {
            val request = SecuritiesDesknoteRequestMapper().transform(securitiesDesknoteRequestBm)
            // The reply is mapped with SecuritiesDesknoteResponseMapper for results and
            // ErrorResponseMapper for errors before it reaches requestCallbackHandler.
            val responseHandler = ResponseHandler(requestCallbackHandler,
                    SecuritiesDesknoteResponseMapper(), ErrorResponseMapper())

            networkHelper?.send(
                    securitiesDesknoteRequestBm.customerNumber,
                    CBRequestMessage(request, responseHandler))
        } catch (ex: Exception) {
            val tag = SecuritiesDesknotePdfService::class.java.simpleName
            CCLogger.errorWithClass(
                    null,
                    tag,
                    "An exception occurred during getSecuritiesDesknote request",
                    ex)
            callback.onFileDownloadError()
        }
    }
}

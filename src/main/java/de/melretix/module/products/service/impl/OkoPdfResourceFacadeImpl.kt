/*
 * Asks a REST endpoint to generate a PDF, streams the returned body into a caller-chosen content
 * URI, and also reports that a PDF was printed locally. generateAndDownloadPdfDocument calls
 * downloadPdf, and on success hands the body to writeToDisk, reporting through one callback.
 * setPdfPrintedLocally suspends and returns a ResultData instead of using a callback. downloadPdf
 * uses Retrofit's blocking execute(), so the caller's thread waits for the whole request.
 */
package de.melretix.module.products.service.impl

import android.content.Context
import android.net.Uri
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.pdfdownload.OnFileDownloadCallback
import de.melretix.core.pdfdownload.writeStreamWithProgress
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.module.products.mapper.request.rest.GeneratePdfResourceRequestMapper
import de.melretix.module.products.mapper.request.rest.SetPdfPrintedLocallyRequestMapper
import de.melretix.module.products.mapper.response.rest.SetPdfPrintedLocallyResponseMapper
import de.melretix.module.products.model.business.request.GeneratePdfResourceRequestBm
import de.melretix.module.products.model.business.request.SetPdfPrintedLocallyRequestBm
import de.melretix.module.products.model.business.response.SetPdfPrintedLocallyResponseBm
import de.melretix.module.products.service.OkoPdfDownloadResponseCallback
import de.melretix.module.products.service.OkoPdfResourceFacade
import de.melretix.module.products.service.WemoProductResourcesApi
import okhttp3.ResponseBody
import retrofit2.Response

internal class OkoPdfResourceFacadeImpl(
    private val context: Context,
    private val productResourcesApi: WemoProductResourcesApi
) : OkoPdfResourceFacade {

    override fun generateAndDownloadPdfDocument(
        saveLocation: Uri,
        request: GeneratePdfResourceRequestBm,
        callback: OkoPdfDownloadResponseCallback
    ) {
        try {
            // The template name becomes the resource path segment, and the full request is still
            // mapped into the body.
            val result = downloadPdf(request.pdfTemplateName, request)
            when (result) {
                is ResultData.Failure -> callback.onError(result.exception)
                is ResultData.Success -> {
                    // Success is signalled before any bytes are written, so a later disk failure
                    // still follows onResult(true) with onFileDownloadError.
                    callback.onResult(true)
                    // The same callback also receives write progress, as an
                    // OnFileDownloadCallback.
                    writeToDisk(saveLocation, result.value, callback)
                }
            }
        } catch (e: Exception) {
            // Any exception, including one thrown while writing, is reported as a file download
            // error rather than through onError.
            callback.onFileDownloadError()
        }
    }

    override suspend fun setPdfPrintedLocally(
        bm: SetPdfPrintedLocallyRequestBm
    ): ResultData<SetPdfPrintedLocallyResponseBm> {
        return try {
            // A new mapper is created on each call.
            val request = SetPdfPrintedLocallyRequestMapper().transform(bm)

            val response = productResourcesApi.setPdfPrintedLocally(request)
            // A non-2xx status yields SERVICE_FAULT_ERROR without reading the error body, unlike
            // downloadPdf, which maps it through getFailureInfo.
            if (response.isSuccessful) {
                // body() may be null and is passed to the mapper unchanged.
                ResultData.Success(
                    SetPdfPrintedLocallyResponseMapper().transform(response.body())
                )
            } else {
                ResultData.Failure(ErrorResponseBm(ServiceErrors.SERVICE_FAULT_ERROR))
            }
        } catch (e: Exception) {
            // Mapping and network exceptions both end here, with the cause kept.
            ResultData.Failure(
                ErrorResponseBm(
                    errorType = ServiceErrors.UNHANDLED_EXCEPTION,
                    errorCause = e
                )
            )
        }
    }

    private fun downloadPdf(
        resourceName: String,
        request: GeneratePdfResourceRequestBm
    ): ResultData<ResponseBody> {
        return try {
            val generatePdfResourceRequest = GeneratePdfResourceRequestMapper().transform(request)
            // execute() runs synchronously on the calling thread.
            val response = productResourcesApi.generateProductContractPdf(
                resourceName, generatePdfResourceRequest
            ).execute()
            return when {
                // A 2xx response with no body is treated as a failure and mapped from its error
                // body.
                response.isSuccessful && response.body() != null -> {
                    ResultData.Success(response.body()!!)
                }
                else -> getFailureInfo(response)
            }
        } catch (e: Exception) {
            CCLogger.error(TAG, "Exception downloading the file from rest API", e)
            ResultData.Failure(ErrorResponseBm(errorType = ServiceErrors.UNHANDLED_EXCEPTION, errorCause = e))
        }
    }

    private fun getFailureInfo(response: Response<*>): ResultData.Failure {
        // The error body is converted into the shared error model by RestErrorResponseMapper.
        val errorModel = RestErrorResponseMapper().transform(response.errorBody())
        return ResultData.Failure(errorModel)
    }

    private fun writeToDisk(
        uri: Uri,
        body: ResponseBody,
        callback: OnFileDownloadCallback
    ) {
        // null when there is no content resolver or the file descriptor could not be opened
        val error = body.use {
            // The outer use closes the response body, and the inner use closes the descriptor,
            // even if the write throws.
            context.contentResolver?.openFileDescriptor(uri, FILE_MODE_WRITE)?.use { fd ->
                writeStreamWithProgress(fd, body.byteStream(), body.contentLength().toInt(), callback)
            }
        }
        if (error == null) {
            callback.onFileDownloadError()
        }
    }

    private companion object {
        /**
         * The class reference serves as the log tag for CCLogger.
         */
        private val TAG = OkoPdfResourceFacadeImpl::class
        /**
         * This mode opens the target for writing.
         */
        private const val FILE_MODE_WRITE: String = "w"
    }
}

/*
 * Downloads an archived document over HTTP into a file descriptor the caller supplies. fetchFile
 * reads its inputs from a string-keyed parameter map and calls the streaming endpoint
 * synchronously. It then passes the body stream to writeStreamWithProgress, which reports through
 * the callback, and any failure inside the try is logged and reported as a download error.
 */
package de.melretix.module.accounts.onlinearchive.service

import android.os.ParcelFileDescriptor
import de.melretix.core.logging.CCLogger
import de.melretix.core.pdfdownload.FileDownloadParameterType
import de.melretix.core.pdfdownload.FileDownloadService
import de.melretix.core.pdfdownload.OnFileDownloadCallback
import de.melretix.core.pdfdownload.writeStreamWithProgress

class DocumentDownloadService(private val api: DocumentsApi) : FileDownloadService {

    companion object {
        private val TAG = DocumentDownloadService::class.java
    }

    override fun fetchFile(params: Map<String, Any>, callback: OnFileDownloadCallback) {
        // These casts run outside the try, so a missing key or wrong type throws to the caller
        // instead of reaching onFileDownloadError.
        val fd = params[FileDownloadParameterType.FILE_DESCRIPTOR.name] as ParcelFileDescriptor
        val backendOwnerNumber = params[FileDownloadParameterType.BACKEND_OWNER_NUMBER.name] as String
        val crmCustomerNumber = params[FileDownloadParameterType.CUSTOMER_ID.name] as String
        val serviceDocumentId = params[FileDownloadParameterType.DOCUMENT_ID.name] as String

        try {
            CCLogger.debug(TAG, "Starting document download request")

            // execute() blocks the calling thread, so on Android this must not run on the main
            // thread.
            val response = api.downloadFile(
                crmCustomerNo = crmCustomerNumber,
                backendOwnerNumber = backendOwnerNumber,
                documentIds = serviceDocumentId
            ).execute()

            // Retrofit gives a null body for non-2xx statuses, so an HTTP error also ends in
            // onFileDownloadError.
            val body =
                response.body() ?: throw IllegalArgumentException("File download response null body")

            val inputStream = body.byteStream()
            val fileSize = body.contentLength().toInt()
            writeStreamWithProgress(fd, inputStream, fileSize, callback)
        } catch (e: Exception) {
            CCLogger.errorWithClass(TAG, "fetchPdf()", "Error on downloading pdf", e)
            callback.onFileDownloadError()
        }
    }
}

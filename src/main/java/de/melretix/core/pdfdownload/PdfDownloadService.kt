/*
 * Downloads a PDF over HTTP GET into a caller-supplied ParcelFileDescriptor. fetchFile takes the
 * URL, descriptor and optional token from the parameter map, connects, rejects any response whose
 * content type is not exactly application/pdf, then hands the stream to writeStreamWithProgress.
 * IO failures are logged and reported through the error callback, and the connection is
 * disconnected on every path through the try.
 */
package de.melretix.core.pdfdownload

import android.os.ParcelFileDescriptor
import de.melretix.core.logging.CCLogger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class PdfDownloadService : FileDownloadService {

    override fun fetchFile(
        params: Map<String, Any>,
        callback: OnFileDownloadCallback
    ) {

        // URL_FILE_DOWNLOAD and FILE_DESCRIPTOR must be present with these types; a missing or
        // mistyped entry throws here, before the try block, so no callback fires.
        val urlFileDownload =
            params[FileDownloadParameterType.URL_FILE_DOWNLOAD.name] as String
        val fileDescriptorForCreate =
            params[FileDownloadParameterType.FILE_DESCRIPTOR.name] as ParcelFileDescriptor
        val downloadToken = params[FileDownloadParameterType.DOWNLOAD_TOKEN.name] as String?
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(urlFileDownload)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"

            if (!downloadToken.isNullOrBlank()) {
                urlConnection.setRequestProperty("Download-Token", downloadToken)
            }
            urlConnection.doOutput = false
            urlConnection.connectTimeout = 15000
            urlConnection.readTimeout = 60000
            urlConnection.connect()

            // The early return below still runs finally, so the connection is disconnected.
            if (MIME_TYPE_PDF != urlConnection.contentType) {
                callback.onFileDownloadError()
                CCLogger.errorWithClass(
                    logTag,
                    "fetchPdf()",
                    "File content type is incorrect. Expected $MIME_TYPE_PDF received ${urlConnection.contentType}"
                )
                return
            }

            val inputStream = urlConnection.inputStream
            val contentLength = urlConnection.contentLength

            writeStreamWithProgress(fileDescriptorForCreate, inputStream!!, contentLength, callback)
        } catch (e: IOException) {
            CCLogger.error(logTag, "Error on downloading pdf", e)
            callback.onFileDownloadError()
        } finally {
            urlConnection?.disconnect()
        }
    }

    companion object {
        private const val MIME_TYPE_PDF = "application/pdf"
        private val logTag = PdfDownloadService::class.java
    }
}

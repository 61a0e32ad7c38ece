/*
 * Contract for fetching a file described by a parameter map and reporting its progress and outcome
 * through the callback.
 */
package de.melretix.core.pdfdownload

interface FileDownloadService {
    fun fetchFile(
        params: Map<String, Any>,
        callback: OnFileDownloadCallback
    )
}

/*
 * Merges the request callback and the file-download callback into one interface. It redeclares
 * these five members abstract, so every implementer must define each one.
 */
package de.melretix.module.products.service

import de.melretix.core.pdfdownload.OnFileDownloadCallback
import de.melretix.core.utilities.RequestCallback

interface OkoPdfDownloadResponseCallback : RequestCallback<Any, Any>, OnFileDownloadCallback {

    override fun onError(error: Any?)

    override fun onFileDownloadComplete(filePath: String?, fileName: String?)

    override fun onFileDownloadError()

    override fun onFileDownloadUpdate(progress: Int, total: Int)

    override fun onResult(result: Any?)
}

/*
 * Pairs a view and a presenter for the PDF download screen: the view shows loading, progress and
 * errors, opens a saved file and asks for a save location, and the presenter starts downloads and
 * writes a download to a chosen uri.
 */
package de.melretix.widgets.pdfviewer

import android.net.Uri
import de.melretix.core.pdfdownload.FileDownloadType
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface CustomPdfViewerContract {

    interface View : CBBaseView {

        fun openPdf(uri: Uri)

        fun showLoading()

        fun onDownloadError()

        fun showProgress(current: Int, total: Int)

        /**
         * Both parameters default to null so showDialog can open the picker without any content.
         */
        fun startFileLocationPicker(title: String? = null, base64Content: String? = null)

        /**
         * Asks the user where the download goes: the file location picker, whose result starts it.
         */
        fun showDialog() = startFileLocationPicker()
    }

    interface Presenter : CBBasePresenter<View> {

        fun startDownload(downloadType: FileDownloadType, params: Map<String, Any?>)

        fun handlePdfDownload(params: Map<String, Any?>, uri: Uri? = null)
    }
}

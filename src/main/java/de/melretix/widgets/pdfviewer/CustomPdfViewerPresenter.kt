/*
 * Drives the PDF viewer's download flow: startDownload either asks the view to show a dialog or
 * goes straight to handlePdfDownload. The download is started through postToIo on the background
 * executor, and each callback from the service is handed back with postToMain before it touches
 * the view. The view is read as nullable at every step, so results that arrive after the view is
 * gone are dropped.
 */
package de.melretix.widgets.pdfviewer

import android.net.Uri
import de.melretix.core.pdfdownload.FileDownloadService
import de.melretix.core.pdfdownload.FileDownloadType
import de.melretix.core.pdfdownload.OnFileDownloadCallback
import de.melretix.coreui.AbstractPresenter
import java.util.concurrent.Executor

class CustomPdfViewerPresenter(
    private val pdfDownloadService: FileDownloadService,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) :
    AbstractPresenter<CustomPdfViewerContract.View>(backgroundExecutor, uiExecutor),
    CustomPdfViewerContract.Presenter {

    override fun startDownload(type: FileDownloadType, params: Map<String, Any?>) {
        // URL and user-document downloads only open a dialog here; every other type starts the
        // download at once, without passing a uri.
        when (type) {
            FileDownloadType.URL_DOWNLOAD, FileDownloadType.USER_DOCUMENT_DOWNLOAD -> {
                view?.showDialog()
            }
            else -> handlePdfDownload(params)
        }
    }

    override fun handlePdfDownload(params: Map<String, Any?>, uri: Uri?) {
        view?.showLoading()
        postToIo {
            // Null values are removed so the map can be cast to the non-null map type that
            // fetchFile takes; the cast itself is unchecked.
            @Suppress("UNCHECKED_CAST")
            pdfDownloadService.fetchFile(params.filterValues { it != null } as Map<String, Any>, object : OnFileDownloadCallback {
                override fun onFileDownloadComplete(
                    fileTitle: String?,
                    fileContent: String?
                ) {
                    postToMain {
                        view?.run {
                            // A title and content together take priority; the uri is only a
                            // fallback when either one is null, and with neither the view gets an
                            // error.
                            if (fileTitle != null && fileContent != null) {
                                startFileLocationPicker(fileTitle, fileContent)
                            } else if (uri != null) {
                                openPdf(uri)
                            } else {
                                onDownloadError()
                            }
                        }
                    }
                }

                override fun onFileDownloadError() {
                    postToMain {
                        view?.run {
                            onDownloadError()
                        }
                    }
                }

                override fun onFileDownloadUpdate(fileSize: Int, percentage: Int) {
                    postToMain {
                        view?.run {
                            showProgress(fileSize, percentage)
                        }
                    }
                }
            })
        }
    }

}

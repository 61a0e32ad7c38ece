/*
 * Gets a PDF from a download service, lets the user pick where to save it, writes it there and
 * opens it in an external viewer. onCreate reads the intent extras, chooses a service for the
 * requested FileDownloadType and starts the download through a presenter that has this activity
 * attached as its view. When startFileLocationPicker is called, the picker result either hands a
 * writable file descriptor to the presenter (URL and user-document types) or decodes stored Base64
 * content into the file. Once the viewer has started, returning to this activity finishes it.
 */
package de.melretix.widgets.pdfviewer

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.widget.ProgressBar
import android.widget.TextView
import de.melretix.core.pdfdownload.FileDownloadParameterType
import de.melretix.core.pdfdownload.FileDownloadType
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.utils.AppExecutors
import de.melretix.factory.ServiceFactory
import de.melretix.widgets.R
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Activity that downloads a PDF, stores it at a location picked by the user
 * and opens it in an external viewer
 */
class CustomPdfViewer : Activity(), CustomPdfViewerContract.View {

    companion object

    /**
     * Read from the RESULT_BACK extra; when true the activity sets a result and finishes after the
     * viewer returns or after an error.
     */
    private var finishOnBack: Boolean = false
    /**
     * Set only after the viewer activity has started; onResume uses it to close this activity.
     */
    private var viewerOpened: Boolean = false
    private lateinit var pdfDownloadType: FileDownloadType
    private lateinit var language: String
    private lateinit var isin: String
    private lateinit var title: String
    private lateinit var downloadFileUrl: String
    private lateinit var downloadToken: String
    private lateinit var documentId: String
    private lateinit var backendOwnerNumber: String
    /**
     * Content kept from startFileLocationPicker until the picker result arrives, then decoded into
     * the chosen file.
     */
    private var base64Content: String? = null

    private lateinit var tvLoading: TextView
    private lateinit var loadingView: ProgressBar

    private lateinit var pdfViewerPresenter: CustomPdfViewerContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which valueOf rejects, so the type falls back
        // to URL_DOWNLOAD; an extra such as "url_download" is uppercased to URL_DOWNLOAD.
        val downloadTypeExtra = intent.getStringExtra("pdfDownloadType") ?: ""
        pdfDownloadType = try {
            FileDownloadType.valueOf(downloadTypeExtra.uppercase(Locale.GERMAN))
        } catch (e: Exception) {
            FileDownloadType.URL_DOWNLOAD
        }
        // Missing string extras become empty strings, so every lateinit field is initialized
        // before any later use.
        downloadFileUrl = intent.getStringExtra("urlPdf") ?: ""
        downloadToken = intent.getStringExtra("downloadToken") ?: ""
        documentId = intent.getStringExtra("documentId") ?: ""
        backendOwnerNumber = intent.getStringExtra("backendOwnerNumber") ?: ""
        title = intent.getStringExtra("titlePdf") ?: ""
        isin = intent.getStringExtra("isin") ?: ""
        language = intent.getStringExtra("language") ?: ""
        finishOnBack = intent.getBooleanExtra("RESULT_BACK", false)
        // These two stay nullable and are only sent with the initial download parameters.
        val accessToken = intent.getStringExtra("accessToken")
        val chatSessionId = intent.getStringExtra("chatSessionId")
        // An empty title is replaced by the default document name from resources, which
        // buildFileName later uses.
        if (title.isEmpty()) {
            title = getString(R.string.consors_bundle_global_default_document_name) // Default name for pdf download
        }
        // The views are looked up here, before any presenter callback can update tvLoading or
        // loadingView.
        setContentView(R.layout.base_download_popup)
        tvLoading = findViewById(R.id.popUpMessage)
        loadingView = findViewById(R.id.progress_popup)

        // Null when no service exists for the type; the error branch below then shows a message.
        val downloadService = ServiceFactory.getFileDownloadService(pdfDownloadType)

        if (downloadService != null) {
            pdfViewerPresenter = CustomPdfViewerPresenter(
                downloadService,
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
            // Attached before startDownload so the presenter's callbacks reach this activity.
            pdfViewerPresenter.attachView(this)

            // Keys are the enum constant names; values may be null here, unlike the map built in
            // requestDownload.
            val downloadParams: Map<String, Any?> = mapOf(
                FileDownloadParameterType.ISIN.name to isin,
                FileDownloadParameterType.LANGUAGE.name to language,
                FileDownloadParameterType.CUSTOMER_ID.name to AppConfiguration.appIdentifier,
                FileDownloadParameterType.ACCESS_TOKEN.name to accessToken,
                FileDownloadParameterType.CHAT_SESSION_ID.name to chatSessionId,
                FileDownloadParameterType.URL_FILE_DOWNLOAD.name to downloadFileUrl,
                FileDownloadParameterType.DOWNLOAD_TOKEN.name to downloadToken
            )

            pdfViewerPresenter.startDownload(pdfDownloadType, downloadParams)
        } else {
            // The presenter stays uninitialized on this path, which is why onDestroy checks
            // isInitialized.
            onDownloadError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::pdfViewerPresenter.isInitialized) {
            pdfViewerPresenter.detachView()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs at first start, but viewerOpened is false then; after the user
        // returns from the viewer it finishes, handing back the original intent with RESULT_OK
        // when finishOnBack is set.
        if (viewerOpened) {
            if (finishOnBack) {
                setResult(RESULT_OK, intent)
            }
            finish()
        }
    }

    /**
     * Show the download message in the loading popup
     */
    override fun showLoading() {
        showLoadingText(resources.getString(R.string.consors_bundle_global_default_document_popup_labelDownloadMessage))
    }

    /**
     * Open new PDF File
     */
    override fun openPdf(uri: Uri) {
        try {
            val finalIntent = Intent(Intent.ACTION_VIEW)
            // Allow external PDF viewers to read/process the file
            finalIntent.setDataAndType(uri, "application/pdf")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // Throws ActivityNotFoundException when no installed app handles PDFs; viewerOpened
            // then stays false and the message is shown instead.
            startActivity(finalIntent)
            viewerOpened = true
        } catch (e: ActivityNotFoundException) {
            showMessage(getString(R.string.consors_bundle_global_viewer_alert_NoExternalApp))
        }
    }

    private fun writeBase64ToUri(fileUri: Uri, base64String: String) {
        try {
            // Flag 0 is Base64.DEFAULT; malformed input throws and is handled by the catch below.
            val pdfAsBytes: ByteArray = Base64.decode(base64String, 0)

            // Write to file
            val os: OutputStream? = contentResolver.openOutputStream(fileUri)
            // use closes the stream after writing.
            os?.use { it.write(pdfAsBytes) }
            openPdf(fileUri)
        } catch (e: Exception) {
            // A failed decode or write is logged and reported as a download error. The viewer is
            // not opened.
            e.printStackTrace()
            onDownloadError()
        }
    }

    override fun startFileLocationPicker(title: String?, base64Content: String?) {
        // Kept in fields because the picker result arrives later in onActivityResult.
        this.base64Content = base64Content
        // A null title leaves the current one unchanged.
        title?.let { this.title = it }

        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        // Suggested file name only; the user can change it in the picker.
        intent.putExtra(Intent.EXTRA_TITLE, buildFileName())
        // opens a location picker
        startActivityForResult(intent, 101)
    }

    private fun buildFileName(): String {
        val time = Calendar.getInstance().time
        // The pattern uses the default locale and current local time, so title Report gives
        // Report_yyyyMMdd_HHmmss.pdf with the digits filled in.
        val timeStr = SimpleDateFormat("yyyyMMdd_HHmmss").format(time)

        return "${this.title}_$timeStr.pdf"
    }

    private fun requestDownload(uri: Uri) {
        // Mode "w" opens the chosen document for writing; when the resolver returns null no
        // download is requested.
        val parcelFileDescriptor: ParcelFileDescriptor? = contentResolver.openFileDescriptor(uri, "w")
        parcelFileDescriptor?.let {
            val downloadParams: Map<String, Any> = mapOf(
                FileDownloadParameterType.URL_FILE_DOWNLOAD.name to downloadFileUrl,
                FileDownloadParameterType.DOWNLOAD_TOKEN.name to downloadToken,
                FileDownloadParameterType.CUSTOMER_ID.name to AppConfiguration.appIdentifier,
                FileDownloadParameterType.DOCUMENT_ID.name to documentId,
                FileDownloadParameterType.BACKEND_OWNER_NUMBER.name to backendOwnerNumber,
                FileDownloadParameterType.FILE_DESCRIPTOR.name to parcelFileDescriptor
            )
            // The presenter gets the open descriptor inside the parameter map together with the
            // target uri.
            pdfViewerPresenter.handlePdfDownload(downloadParams, uri)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 matches the request code used when starting the location picker.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // When the picker returns no URI nothing further happens.
                val uri: Uri? = data?.data
                // Perform operations on the document using its URI.
                uri?.let { fileUri ->
                    when (pdfDownloadType) {
                        // These two types stream into the file descriptor; every other type writes
                        // the stored Base64 content, and does nothing if none was stored.
                        FileDownloadType.URL_DOWNLOAD,
                        FileDownloadType.USER_DOCUMENT_DOWNLOAD -> {
                            requestDownload(fileUri)
                        }

                        else -> {
                            base64Content?.let {
                                writeBase64ToUri(fileUri, it)
                            }
                        }
                    }
                }
            } else {
                // result has been cancelled by the user, exit the activity
                setResult(101, intent)
                // On cancel the caller receives result code 101 with the original intent.
                finish()
            }
        }
    }

    override fun onDownloadError() {
        // The message string comes from the core module's resources; the activity stays open
        // showing it unless finishOnBack is set.
        val errorMessage = getString(de.melretix.core.R.string.consors_bundle_global_alert_OfflineDefault)
        showMessage(errorMessage)
        if (finishOnBack) {
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }

    override fun showProgress(current: Int, total: Int) {
        // The resource is formatted with current and total, for example 2 and 5 for the second of
        // five files.
        val progressMsg = getString(R.string.consors_bundle_global_product_document_carousel_countDownloadProgress, current, total)
        showLoadingText(progressMsg)
    }

    private fun showLoadingText(message: String) {
        // Presenter callbacks may come from a background executor, so view updates are posted to
        // the main thread.
        runOnUiThread {
            tvLoading.text = message
        }
    }

    private fun showMessage(message: String) {
        runOnUiThread {
            // Hides the spinner and recolors the text so a final message looks different from
            // progress text.
            loadingView.visibility = android.view.View.GONE
            tvLoading.setTextColor(
                resources.getColor(R.color.cb_widget_key_color)
            )
            tvLoading.text = message
        }
    }
}

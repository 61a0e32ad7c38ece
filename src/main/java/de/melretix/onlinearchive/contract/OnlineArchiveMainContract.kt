/*
 * Declares the view and presenter pair for the online archive screen. The presenter accepts
 * document-list requests, person-level archive requests, an initialize call and document-open
 * calls. The view receives documents with a download URL and total count, account lists, PDF
 * display by document id or by URL, an empty state, and two error states.
 */
package de.melretix.onlinearchive.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.accounts.onlinearchive.model.business.request.DocumentsInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.PersonLevelOnlineArchiveRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.response.Document

interface OnlineArchiveMainContract {

    interface View : CBBaseView {

        /**
         * documents may be null, while downloadUrl and totalDocs are always supplied; totalDocs is
         * passed separately from the list, so it need not equal the list size.
         */
        fun showDocuments(documents: List<Document>?, downloadUrl: String, totalDocs: Int)

        fun showAccounts(accounts: List<PfmAccountInfo>)

        fun showPdfByDocumentId(
            documentId: String?,
            backendOwnerNumber: String?,
            pdfTitle: String?,
            userEmail: String?
        )

        fun showEmptyState()

        fun showError()

        /**
         * Unlike showError, this variant also clears the documents being shown.
         */
        fun clearDocumentsAndShowError()

        /**
         * Every argument is nullable here, while Presenter.openDocument requires
         * backendOwnerNumber.
         */
        fun showPdfByUrl(
            pdfUrl: String?,
            pdfTitle: String?,
            userEmail: String?,
            downloadToken: String?
        )

    }

    interface Presenter : CBBasePresenter<View> {
        fun requestDocuments(request: DocumentsInqRequestBm)

        fun requestPersonArchive(request: PersonLevelOnlineArchiveRequestBm)

        fun initialize()

        /**
         * backendOwnerNumber must be non-null, unlike the matching View.showPdfByUrl
         * parameter.
         */
        fun openDocument(
            downloadBaseUrl: String?,
            docId: String?,
            docFileName: String?,
            backendOwnerNumber: String
        )
    }
}

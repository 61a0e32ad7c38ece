package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProspectusBm

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotFundsProspectContract {

    /**
     * Types of fund documents, each with its id.
     */
    enum class DocumentType(val id: Int) {
        /**
         * Each id is set by its constructor value, not by position, so reordering entries keeps
         * the ids. They currently run from 0 to 4 in declaration order.
         */
        PROSPECTUS(0),
        ACCOUNTABILITY(1),
        HALF_YEAR(2),
        PRIIP_BASIC_INFO(3),
        KEY_INVESTOR_DOCUMENT(4)
    }

    interface View : CBBaseView {
        /**
         * Show the prospectus data.
         * @param prospectus: [FundProspectusBm] containing the data to display.
         */
        fun showProspectus(prospectus: FundProspectusBm)

        /**
         * Show the URL of a document.
         */
        fun showDocumentUrl(documentUrl: String)

        /**
         * Display a link to a fund document.
         * @param linkLabel The label to be displayed for this link, e.g. "Fondsdokument", ...
         * @param url The actual URL to be opened on click.
         */
        fun showDocumentLink(linkLabel: String, url: String)
    }

    interface Presenter : CBBasePresenter<View> {

        /**
         * Load the prospect data for the provided isin.
         */
        fun loadProspectus(isin: String?)

        /**
         * Load the document for the index provided, if available.
         */
        fun loadDocument(index: Int)

        /**
         * Takes a plain index rather than a DocumentType. Like loadDocument, it leaves the mapping
         * from index to document to the implementation.
         */
        fun selectTab(index: Int)
    }
}

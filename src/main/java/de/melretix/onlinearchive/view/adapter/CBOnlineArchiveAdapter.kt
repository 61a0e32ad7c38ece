/*
 * Lists archive documents followed by one paging footer row, and reports taps to an
 * OnDocClickListener along with the current downloadUrl. The footer hosts the externally supplied
 * CBPageAdapter and layout manager, caps the strip's width, and dims the previous and next buttons
 * at the ends of the page range. The page adapter, page listener and layout manager must be set
 * before the footer binds. New documents are appended without the adapter refreshing itself, and
 * markDocumentRead mutates a document's status in place.
 */
package de.melretix.onlinearchive.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.CCConfigBase
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.coreui.utils.dpToPx
import de.melretix.coreui.widgets.CCTextView
import de.melretix.module.accounts.onlinearchive.model.business.response.DocStatus
import de.melretix.module.accounts.onlinearchive.model.business.response.Document
import de.melretix.onlinearchive.R

class CBOnlineArchiveAdapter(documents: List<Document>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context? = null

    private var docClickListener: OnDocClickListener? = null

    var pageClickListener: CBPageAdapter.OnPageClickListener? = null
    private var layoutManager: LinearLayoutManager? = null

    var pageAdapter: CBPageAdapter? = null

    var downloadUrl = ""

    /**
     * The constructor list is copied, so later changes to the caller's list are not reflected
     * here.
     */
    private val documents: MutableList<Document> = ArrayList(documents)
    /**
     * The footer sits at index documents.size, one past the last document; every other position
     * uses the default view type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == documents.size) TYPE_FOOTER else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == TYPE_FOOTER) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.footer_view, parent, false)
            FooterViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.doc_item_view, parent, false)
            PdfViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        return if (position < documents.size) {
            bindPdfItem(position, viewHolder)
        } else {
            bindFooter(viewHolder)
        }
    }

    private fun bindPdfItem(position: Int, holder: RecyclerView.ViewHolder) {
        val document: Document = documents[position]
        var currentDateStatusText: String? = null
        // An available-till value is reformatted from yyyy-MM-dd to dd.MM.yyyy for the status
        // text; a null or empty value falls back to the "not available" string. If the context is
        // not yet set, the result is null.
        currentDateStatusText =
            if (document.docAvailableTill != null && document.docAvailableTill!!.isNotEmpty()) {
                val date = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", document.docAvailableTill)
                context?.getString(R.string.cb_online_archive_doc_available, date)
            } else {
                context?.getString(R.string.cb_no_online_archive_doc_available)
            }
        with(holder as PdfViewHolder) {
            nameLabel.text = document.docName
            subTypeLabel.text = document.docSubtypeDesc
            statusLabel.text = currentDateStatusText
            // Typeface 1 and a hidden date are set first because recycled holders may still carry
            // the state of an unread row or a visible date.
            nameLabel.setTypefaceById(1)
            dateLabel.visibility = View.GONE
            // hide date text if date is the same as previous item
            var shouldShowDate = position == 0
            if (!shouldShowDate) {
                val prevDocument = documents[position - 1]
                //compare dates of two consecutive documents in list
                shouldShowDate = document.docDate!!.contentEquals(prevDocument.docDate!!).not()
            }
            if (shouldShowDate) {
                dateLabel.text =
                    CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", document.docDate)
                dateLabel.visibility = View.VISIBLE
            }
            // Only status U switches the name label to typeface 0.
            if (document.docStatus == DocStatus.U) {
                nameLabel.setTypefaceById(0)
            }
            // downloadUrl is read when the row is tapped, so a later change to the property is
            // picked up by rows that are already bound.
            itemView.setOnClickListener { docClickListener?.onDocumentClicked(document, downloadUrl) }
        }
    }

    /**
     * pageAdapter must be set before this runs, because its itemCount is force-unwrapped.
     */
    private fun bindFooter(holder: RecyclerView.ViewHolder) = with(holder as FooterViewHolder) {
        pageList.adapter = pageAdapter
        val layoutParams = pageList.layoutParams
        val pageCount = pageAdapter!!.itemCount
        // The width is capped so the strip scrolls. On a phone with 9 pages, it becomes 6 × 32dp
        // converted to pixels; with 6 or fewer pages, it wraps its content.
        val maxPages: Int = if (CCConfigBase.isTablet) 10 else 6
        if (pageCount > maxPages) {
            layoutParams.width = context?.let { (it.dpToPx(32f) * maxPages).toInt() } ?: 0
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // A button is dimmed to half alpha when there is no page to move to in that direction.
        if (isLastPageSelected) {
            nextButton.alpha = .5f
        } else {
            nextButton.alpha = 1f
        }
        if (isFirstPageSelected) {
            previousButton.alpha = .5f
        } else {
            previousButton.alpha = 1f
        }
        // Each bind replaces the page adapter's listener with a wrapper that forwards the click
        // and then recomputes both button alphas.
        pageAdapter?.pageClickListener = object : CBPageAdapter.OnPageClickListener {
            override fun onPageClicked(position: Int) {
                pageClickListener?.onPageClicked(position)
                if (isLastPageSelected) {
                    nextButton.alpha = .5f
                } else {
                    nextButton.alpha = 1f
                }
                if (isFirstPageSelected) {
                    previousButton.alpha = .5f
                } else {
                    previousButton.alpha = 1f
                }
            }
        }
        pageList.layoutManager = layoutManager
        pageList.setHasFixedSize(true)
    }

    override fun getItemCount(): Int {
        // An empty list shows nothing, not even the footer; n documents give n + 1 rows.
        return if (documents.size == 0) 0 else documents.size + 1
    }

    /**
     * No notify call is made here, so the caller must refresh the adapter for the new rows to
     * appear.
     */
    fun addDocuments(documents: List<Document>) {
        this.documents.addAll(documents)
    }

    /**
     * The result is false when no page adapter is set.
     */
    val isFirstPageSelected: Boolean
        get() = pageAdapter != null && pageAdapter!!.selectedPage == 0
    val isLastPageSelected: Boolean
        get() {
            // This requires pageAdapter to be set. With 5 pages, the result is true only when
            // selectedPage is 4.
            val pageCount = pageAdapter?.itemCount!!
            return pageAdapter != null && pageAdapter!!.selectedPage == pageCount - 1
        }

    fun setPageLayoutManager(layoutManager: LinearLayoutManager?) {
        this.layoutManager = layoutManager
    }

    fun setDocClickListener(listener: OnDocClickListener) {
        docClickListener = listener
    }

    fun markDocumentRead(docName: String) {
        // The match is against docFileName, not docName, and stops at the first hit; docFileName
        // must be non-null for each document checked. The change is not redrawn until the row is
        // rebound.
        val document = documents.firstOrNull { docName.contentEquals(it.docFileName!!) }
        document?.docStatus = DocStatus.R
    }

    class PdfViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val subTypeLabel: CCTextView = view.findViewById(R.id.document_type_label)
        val nameLabel: CCTextView = view.findViewById(R.id.document_name_label)
        val statusLabel: CCTextView = view.findViewById(R.id.document_status_label)
        val dateLabel: CCTextView = view.findViewById(R.id.doc_date_label)
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val pageList: RecyclerView = view.findViewById(R.id.page_list)
        val previousButton: ImageView = view.findViewById(R.id.previous_button)
        val nextButton: ImageView = view.findViewById(R.id.next_button)
        /**
         * The page list's adapter must be a CBPageAdapter. The button id selects the direction,
         * and the page adapter handles the range limits and the listener.
         */
        override fun onClick(v: View?) {
            val adapter = pageList.adapter as CBPageAdapter
            if (v != null) {
                when (v.id) {
                    R.id.previous_button -> adapter.selectPreviousPage()
                    R.id.next_button -> adapter.selectNextPage()
                    else -> {}
                }
            }
        }

        init {
            val color = ContextCompat.getColor(previousButton.context, R.color.cc_blue)
            previousButton.setColorFilter(color)
            nextButton.setColorFilter(color)
            previousButton.setOnClickListener(this)
            nextButton.setOnClickListener(this)
        }
    }

    interface OnDocClickListener {
        fun onDocumentClicked(doc: Document, downloadUrl: String)
    }

    companion object {
        // view type of the paging footer shown after the last document
        private const val TYPE_FOOTER = 1
    }
}

/*
 * Shows the online document archive for the user's accounts, or a person-level archive, as a paged
 * list with filter, date and PDF viewing. On view creation a presenter is built with IO and Main
 * dispatchers, and it reports back through the contract callbacks. showAccounts picks the first
 * account and starts loading. Each load sends a request built from the shared filter state
 * (archive type, status code, time frame, documentStartIndex) to the presenter, which answers
 * through showDocuments. Account, filter, date and page changes each reset the list before
 * reloading, and a document tap goes through the presenter to a PDF viewer whose result marks the
 * document read.
 */
package de.melretix.onlinearchive.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.common.collect.Lists

import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.core.CCConfigBase
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.model.CBTimeFrameModel
import de.melretix.core.pdfdownload.FileDownloadType
import de.melretix.core.products.ProductType
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.coreui.widgets.popup.CCSelectedItems
import de.melretix.coreui.widgets.popup.OnPopUpItemListener
import de.melretix.generic.ui.CBAccountSelectorFragment
import de.melretix.generic.ui.CBDateFragment
import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.accounts.onlinearchive.mapper.toDocStatus
import de.melretix.module.accounts.onlinearchive.model.business.request.DocumentsInqRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.request.PersonLevelOnlineArchiveRequestBm
import de.melretix.module.accounts.onlinearchive.model.business.response.Document
import de.melretix.onlinearchive.R
import de.melretix.onlinearchive.contract.OnlineArchiveMainContract
import de.melretix.onlinearchive.presenter.OnlineArchiveMainPresenter
import de.melretix.onlinearchive.view.adapter.CBOnlineArchiveAdapter
import de.melretix.onlinearchive.view.adapter.CBPageAdapter
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.types.screen.ICCTrackingScreenData
import de.melretix.widgets.CCFrameLayout
import de.melretix.widgets.pdfviewer.CustomPdfViewer
import de.melretix.widgets.popup.CCItemFactory

import kotlinx.coroutines.Dispatchers

class CBOnlineArchiveMainFragment :
    CCBaseFragment(),
    OnlineArchiveMainContract.View,
    CBAccountSelectorFragment.OnAccountSelectionListener,
    CBDateFragment.DateChangeListener,
    AuthenticationListener,
    CBOnlineArchiveAdapter.OnDocClickListener,
    OnPopUpItemListener,
    CBPageAdapter.OnPageClickListener,
    View.OnClickListener {

    /**
     * Document list, recreated per batch: its adapter is dropped by resetList and rebuilt by
     * showDocuments.
     */
    private lateinit var archiveList: RecyclerView
    private lateinit var accountNumberView: TextView
    private lateinit var ownerNameView: TextView
    /**
     * Child frame that hosts the "no documents" empty view; may be null if the layout lacks it.
     */
    private var emptyStateLayout: CCFrameLayout? = null
    /**
     * Shown for archive types "1" and "3" and hidden for the person-level type "2".
     */
    private var archiveTypeLayout: LinearLayout? = null
    /**
     * Copy of the accounts from showAccounts, handed to the account selector when the account
     * number is tapped.
     */
    private lateinit var accountList: ArrayList<PfmAccountInfo>

    private var accountSelectorFragment: CBAccountSelectorFragment? = null
    private var dateDialog: CCCustomDialog? = null
    private var archiveAdapter: CBOnlineArchiveAdapter? = null
    private var listLayoutManager: LinearLayoutManager? = null
    private var widgetDialog: CCCustomDialog? = null
    private var pageAdapter: CBPageAdapter? = null
    private var pageLayoutManager: LinearLayoutManager? = null
    /**
     * Null when no document service exists, so every mPresenter?. call is then skipped.
     */
    private var mPresenter: OnlineArchiveMainContract.Presenter? = null
    // Last clicked page index, -1 if none
    private var selectedPageIndex = -1

    /**
     * Archive type chosen in the filter dialog: "2" loads person-level documents, "3" and every
     * other value load documents of the selected account by type.
     */
    private var selectedArchiveType: String = "1"
    /**
     * One-based offset of the first document to fetch; page index 2 with 30 documents per page
     * gives 61.
     */
    private var documentStartIndex: Int = 1
    private var personStartIndex: Int = 1
    private var docStatusCode: Int = 1
    private var timeFrame = CBTimeFrameModel(99)
    /**
     * Windows of one-based page numbers built in showDocuments and searched by scrollToPage.
     */
    private var pageRanges: ArrayList<IntRange> = ArrayList()
    /**
     * Set by showAccounts or onAccountSelected; code that needs it checks isInitialized first.
     */
    private lateinit var selectedAccount: PfmAccountInfo

    // CCBaseFragment already declares getScreenName(), so the tracking data is a separate object.
    private val screenTrackingData = object : ICCTrackingScreenData {
        override val screenName: String get() = this@CBOnlineArchiveMainFragment.getScreenName()
        override val section = "New:Mehr:OnlineArchiv"
    }

    /**
     * Builds the view, then creates the presenter only if a document service is available; without
     * one the fragment shows the "no documents" state and never loads.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_cc_archive, container, false)
        initViews(rootView)

        val service = AccountsServiceFactory.getDocumentServices()
        if (service != null) {
            // A recreated view would otherwise leave the earlier presenter alive alongside the new
            // one.
            mPresenter?.onDestroy()
            mPresenter = OnlineArchiveMainPresenter(
                    AppFeatureConfiguration, service, Dispatchers.IO, Dispatchers.Main)
            // The view must be attached before initialize, because initialization reports back
            // through showAccounts and the other callbacks.
            mPresenter!!.attachView(this)
            mPresenter?.initialize()
        } else {
            showNoDocumentsEmptyState()
        }
        CCTrackingAdapter.omnitureTrackingV2.trackScreen(screenTrackingData)
        return rootView
    }

    override fun onDestroy() {
        mPresenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Re-attaches the presenter, since onDestroyView detached it. A logged-out user is sent back
     * by onLogOut instead of registering for auth events.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.attachView(this)
        if (CBLoginCredentials.isAuthenticated) {
            addAuthListener(this)
        } else {
            onLogOut()
        }
    }

    /**
     * Undoes onResume's listener and dismisses open dialogs.
     */
    override fun onPause() {
        super.onPause()
        removeAuthListener(this)
        widgetDialog?.dismiss()
        accountSelectorFragment?.dismiss()
    }

    override fun onDestroyView() {
        mPresenter?.detachView()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        activity?.setTitle(R.string.cb_mod_accounts_online_archive)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_online_archive_main, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Until an account is known, the filter and date menu items are ignored and false is
        // returned without calling super.
        if (!::selectedAccount.isInitialized) return false
        when (item.itemId) {
            R.id.contactList_filter_item -> {
                showWidgetDialog()
            }
            R.id.contactList_date_item -> {
                showDateDialog()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * accountInfo must be non-null. The page adapter is dropped as well, so the next showDocuments
     * rebuilds the page strip for the new account's total.
     */
    override fun onAccountSelected(accountInfo: PfmAccountInfo?, position: Int) {
        selectedAccount = accountInfo!!
        resetList()
        pageAdapter = null
        updateAccountHeader()
        showProgress()
        loadDocuments()
    }

    /**
     * Credit cards show additionalAccountno grouped in chunks of four; other types show accountNo.
     * Either is prefixed with the type name and " | ".
     */
    private fun updateAccountHeader() {
        val accountNo: String
        val formattedAccountNumber: String
        if (selectedAccount.accountTypeDescription == ProductType.CREDIT_CARD.typeId) {
            accountNo = FormatterUtils.groupIntoChunks(selectedAccount.additionalAccountno, 4) ?: ""
        } else {
            accountNo = selectedAccount.accountNo ?: ""
        }
        formattedAccountNumber = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(selectedAccount
                .accountTypeDescription).toString() + " | " + accountNo
        accountNumberView.text = formattedAccountNumber
        ownerNameView.text = selectedAccount.ownerName
        val accountHeadViews = arrayOf<View>(accountNumberView, ownerNameView)
        CoreUiUtility.showViews(*accountHeadViews)
    }

    /**
     * Single dispatch point for loading, used after account, date and page changes;
     * onItemSelected2 repeats the same mapping and also toggles archiveTypeLayout.
     */
    private fun loadDocuments() {
        if (selectedArchiveType == "2") requestPersonLevelDocuments()
        else if (selectedArchiveType == "3") requestDocumentsByType("70")
        else requestDocumentsByType("0")
    }

    /**
     * The selected identifiers are split on "-": "2-3" sets archive type "2" and status code 3.
     * The string must have at least two parts with an integer second part, or the split and toInt
     * throw.
     */
    override fun onItemSelected2(selectedItems: CCSelectedItems?) {
        dismissWidgetDialog()
        val widgetIdentifiers = selectedItems?.identifiers?.split(Regex("-"))!!
        selectedArchiveType = widgetIdentifiers[0]
        docStatusCode = widgetIdentifiers[1].toInt()
        // A filter change also drops any chosen date range back to the initial time frame.
        timeFrame = CBTimeFrameModel(99)
        pageAdapter = null
        resetList()
        when (selectedArchiveType) {
            "1" -> {
                archiveTypeLayout?.visibility = View.VISIBLE
                requestDocumentsByType("0")
            }
            "2" -> {
                archiveTypeLayout?.visibility = View.GONE
                requestPersonLevelDocuments()
            }
            "3" -> {
                archiveTypeLayout?.visibility = View.VISIBLE
                requestDocumentsByType("70")
            }
        }
    }

    /**
     * The list and page strip are cleared before the new range is stored, so the reload starts at
     * the first document of that range.
     */
    override fun onTimeFrameSelected(timeFrameModel: CBTimeFrameModel) {
        dateDialog?.dismiss()
        resetList()
        pageAdapter = null
        timeFrame = timeFrameModel
        showProgress()
        loadDocuments()
    }

    /**
     * With archiveAdapter null, the next showDocuments builds a new adapter instead of appending
     * to the old one.
     */
    private fun resetList() {
        documentStartIndex = 1
        archiveList.adapter = null
        archiveAdapter = null
    }

    override fun onLogIn() {
        // Not implemented
    }

    /**
     * activity is checked again inside the posted block because the fragment may detach before it
     * runs.
     */
    override fun onLogOut() {
        if(activity == null) return
        runOnUiThread {
            if (activity == null) return@runOnUiThread
            CBFragmentUtils.popBackStackIfPossible(parentFragment?.getFragmentManager())
        }
    }

    /**
     * The list must be non-empty, because first() throws otherwise. The first account becomes the
     * selection and its documents load at once.
     */
    override fun showAccounts(accountOverviewList: List<PfmAccountInfo>) {
        this.accountList = ArrayList(accountOverviewList)
        selectedAccount = this.accountList.first()
        updateAccountHeader()
        loadDocuments()
    }

    private fun showAccountSelector(accountInfo: ArrayList<PfmAccountInfo>, selectedAccount: PfmAccountInfo?) {
        val args = buildAccountSelectorArgs(accountInfo, selectedAccount)
        accountSelectorFragment = CBAccountSelectorFragment.newInstance(args)
        accountSelectorFragment?.setAccountSelectionListener(this@CBOnlineArchiveMainFragment)
        accountSelectorFragment?.show(childFragmentManager, "dialog")
    }

    /**
     * Returns if a widget dialog is showing or still holds its dialog, so a second copy is never
     * stacked.
     */
    private fun showWidgetDialog() {
        if(widgetDialog?.isVisible == true || widgetDialog?.dialog != null) return
        widgetDialog = CCCustomDialog.newInstance(buildWidgetArgs())
        widgetDialog?.setDialogHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
        widgetDialog?.setItemListener(this@CBOnlineArchiveMainFragment)
        widgetDialog?.show(childFragmentManager, "dialog")
    }

    private fun showDateDialog() {
        // Same guard as showWidgetDialog. The field is set only after show, so it always refers to
        // the dialog actually displayed.
        if(dateDialog?.isVisible == true || dateDialog?.dialog != null) return
        val dateDialog = CustomDateConfirmationDialog.newInstance(buildDateArgs())
        dateDialog.setDialogHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
        dateDialog.isCancelable = true
        dateDialog.setDateChangeListener(this@CBOnlineArchiveMainFragment)
        dateDialog.show(childFragmentManager, "dialog")
        this.dateDialog = dateDialog
    }

    /**
     * Clearing the field lets the guard in showWidgetDialog pass on the next menu tap.
     */
    private fun dismissWidgetDialog() {
        if (widgetDialog == null) return
        widgetDialog?.dismiss()
        widgetDialog = null
    }

    private fun buildAccountSelectorArgs(accountInfo: ArrayList<PfmAccountInfo>, selectedAccount: PfmAccountInfo?): Bundle {
        val args: Bundle = Bundle()
        args.putParcelableArrayList("ClientInfoAccountList", accountInfo)
        args.putParcelable("accountSelected", selectedAccount)
        args.putInt("AccountSelector", 2)
        args.putBoolean("isBalanceEnabled", false)
        return args
    }

    /**
     * Request code 100 is used by both PDF launches. RESULT_OK marks the document named by the
     * "RESULT" extra as read, and that extra must then be present. Code 101 is ignored, and any
     * other code, including RESULT_CANCELED, shows the service error toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val mark = data?.getStringExtra("RESULT")
                    archiveAdapter?.let { it.markDocumentRead(mark!!) }
                    archiveAdapter?.notifyDataSetChanged()
                }
                101 -> {
                    // nothing to do
                }
                else -> {
                    UiAlertUtility.showToast(R.string.alert_service_error)
                }
            }
        }
    }

    /**
     * With no adapter, an empty result shows the empty state; otherwise the batch creates a new
     * adapter or is appended to the existing one. The page strip is then rebuilt from totalDocs.
     */
    override fun showDocuments(documents: List<Document>?, downloadUrl: String, totalDocs: Int) {
        if (archiveAdapter == null && documents.isNullOrEmpty()) {
            showNoDocumentsEmptyState()
            archiveList.adapter = null
        } else {
            if (archiveAdapter == null) {
                archiveAdapter = CBOnlineArchiveAdapter(documents!!)
                archiveList.adapter = archiveAdapter
                archiveAdapter?.pageClickListener = this@CBOnlineArchiveMainFragment
            } else {
                archiveAdapter?.addDocuments(documents!!)
                archiveAdapter?.notifyDataSetChanged()
            }
            archiveAdapter?.downloadUrl = downloadUrl
            archiveAdapter?.setDocClickListener(this@CBOnlineArchiveMainFragment)
            emptyStateLayout?.hide()
            // The next fetch starts right after the documents now held, so 30 shown items give a
            // start of 31.
            documentStartIndex = archiveAdapter!!.itemCount + 1
            // Pages hold 30 documents: 61 documents leave 1 on a last page, giving 2 + 1 = 3
            // pages; 60 give exactly 2; 0 give 0 pages and no windows.
            val docsOnLastPage = totalDocs % 30
            val hasRemainder = docsOnLastPage > 0
            pageRanges.clear()
            val totalPages = totalDocs / 30 + if (hasRemainder) 1 else 0
            val step = if (CCConfigBase.isTablet) 9 else 5
            // Group the pages into windows of `step` pages; neighbouring windows share their border page
            for (i in 1..totalPages step step) {
                // Worked example with step 5 and 12 pages: i runs 1, 6, 11, giving 1..6, 6..11 and
                // 11..12. With 11 pages the last start gives 11..11, which is skipped because i
                // equals end, so the last window is 6..11. On a tablet the step is 9.
                val l = i + step
                val end = if (l > totalPages) totalPages else l
                if (i != end) pageRanges.add(IntRange(i, end))
            }
            // A new horizontal manager is created per batch and handed to the adapter, and
            // scrollToPage scrolls through it.
            pageLayoutManager = HLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A fresh page adapter forgets the remembered page. A reused one keeps the selection
            // and only updates its count before scrolling back to it.
            if (pageAdapter == null) {
                pageAdapter = CBPageAdapter(totalPages)
                archiveAdapter?.pageAdapter = pageAdapter
                archiveAdapter?.setPageLayoutManager(pageLayoutManager)
                selectedPageIndex = -1
            } else {
                pageAdapter?.pageCount = totalPages
                archiveAdapter?.pageAdapter = pageAdapter
                archiveAdapter?.setPageLayoutManager(pageLayoutManager)
                if(selectedPageIndex != -1) scrollToPage()
                archiveAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The filter dialog's items are built from the current archive type and status code.
     */
    private fun buildWidgetArgs(): Bundle {
        val widgetModels = CCItemFactory.createIndexedWidgets(activity,
                selectedArchiveType, docStatusCode)
        return Bundle().apply {
            putSerializable("widgets", widgetModels)
        }
    }

    /**
     * Months are shifted down by one, so a model month of 3 is passed as 2; every getter result
     * must be non-null.
     */
    private fun buildDateArgs(): Bundle {
        val widgetModels = CCItemFactory.createDateFragmentWidgets(activity)
        val selectedDate = intArrayOf(timeFrame.getStartDay()!!, timeFrame.getStartMonth()!! - 1,
                timeFrame.getStartYear()!!, timeFrame.getEndDay()!!, timeFrame.getEndMonth()!! - 1,
                timeFrame.getEndYear()!!)
        return Bundle().apply {
            putSerializable("widgets", widgetModels)
            putIntArray("PRE_SELECTED_DATE", selectedDate)
            putInt("TYPE", 0)
            putString("START_DATE_LABEL", getString(R.string.online_archive_filter_period_from))
        }
    }

    /**
     * No selected account is needed here, unlike requestDocumentsByType. The page size 30 must
     * match the 30 used in showDocuments and onPageClicked.
     */
    private fun requestPersonLevelDocuments() {
        // This request pages with documentStartIndex, like the account-level request.
        val reqBm = PersonLevelOnlineArchiveRequestBm(
                AppConfiguration.appIdentifier,
                timeFrame.getStartDate()!!,
                timeFrame.getEndDate()!!,
                "0",
                30,
                documentStartIndex,
                docStatusCode.toDocStatus()
        )
        mPresenter?.requestPersonArchive(reqBm)
    }

    /**
     * Returns silently before an account is known. The request covers only the selected account's
     * number, in pages of 30 from documentStartIndex.
     */
    private fun requestDocumentsByType(type: String) {

        if(!::selectedAccount.isInitialized) return

        val params = DocumentsInqRequestBm(
                AppConfiguration.appIdentifier,
                selectedAccount.backendOwnerNumber!!,
                timeFrame.getStartDate()!!,
                timeFrame.getEndDate()!!,
                type,
                docStatusCode.toDocStatus(),
                30,
                documentStartIndex,
                Lists.newArrayList(selectedAccount.accountNo!!)!!)
        mPresenter?.requestDocuments(params)
    }

    override fun setActivityIndicator(isShowLoading: Boolean) {
        if (isShowLoading) showProgress()
        else hideProgressBar()
    }

    /**
     * Puts the general empty message on the root frame itself, not on emptyStateLayout, and does
     * nothing if the root is not a CCFrameLayout.
     */
    override fun showEmptyState() {
        if (rootView !is CCFrameLayout) return
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.view_empty_state, null, false) as TextView
        emptyView.setText(R.string.archive_empty_message)
        val hPadding = resources.getDimensionPixelSize(R.dimen.cc_dimen_16_dp)
        emptyView.setPadding(hPadding, 0, hPadding, 0)
        (rootView as CCFrameLayout).emptyView = emptyView
        (rootView as CCFrameLayout).show()
    }

    /**
     * Like showEmptyState but with the "no documents" text, placed in the emptyStateLayout child
     * that showDocuments hides once documents arrive.
     */
    fun showNoDocumentsEmptyState() {
        if (rootView !is CCFrameLayout) return
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.view_empty_state, null, false) as TextView
        emptyView.setText(R.string.archive_no_documents_this_month)
        val hPadding = resources.getDimensionPixelSize(R.dimen.cc_dimen_16_dp)
        emptyView.setPadding(hPadding, 0, hPadding, 0)
        emptyStateLayout?.emptyView = emptyView
        emptyStateLayout?.show()
    }

    override fun showError() {
        UiAlertUtility.showToast(R.string.alert_service_error)
    }

    /**
     * Opens the viewer by document ID and owner number. The same bundle goes both into the intent
     * extras and as the third startActivityForResult argument. The user email is sent under
     * "RESULT", the key onActivityResult reads back.
     */
    override fun showPdfByDocumentId(documentId: String?, backendOwnerNumber: String?, pdfTitle: String?, userEmail: String?) {
        val downloadType = FileDownloadType.USER_DOCUMENT_DOWNLOAD
        val downloadTypeMark = Bundle().apply {
            putString("pdfDownloadType", downloadType.toString())
            putString("documentId", documentId)
            putString("backendOwnerNumber", backendOwnerNumber)
            putString("titlePdf", pdfTitle)
            putBoolean("RESULT_BACK", true)
            putString("RESULT", userEmail)
        }
        val mIntent = Intent(activity, CustomPdfViewer::class.java)
        mIntent.putExtras(downloadTypeMark)
        startActivityForResult(mIntent, 100, downloadTypeMark)
    }

    override fun showPdfByUrl(pdfUrl: String?, pdfTitle: String?, userEmail: String?, downloadToken: String?) {
        openPdfViewer(pdfUrl, pdfTitle, userEmail, downloadToken)
    }

    /**
     * Same viewer and request code as showPdfByDocumentId, but it is addressed by URL and download
     * token instead of document ID.
     */
    private fun openPdfViewer(urlPdf: String?, titlePdf: String?, userEmail: String?, downloadToken: String?) {
        val extras = Bundle().apply {
            putString("urlPdf", urlPdf)
            putString("titlePdf", titlePdf)
            putBoolean("RESULT_BACK", true)
            putString("RESULT", userEmail)
            putString("downloadToken", downloadToken)
        }
        val intent = Intent(activity, CustomPdfViewer::class.java)
        intent.putExtras(extras)
        startActivityForResult(intent, 100, extras)
    }

    /**
     * Clears only the visible list, and shows the same toast as showError.
     */
    override fun clearDocumentsAndShowError() {
        archiveList.adapter = null
        UiAlertUtility.showToast(R.string.alert_service_error)
    }

    /**
     * The list uses a vertical LinearLayoutManager with dividers in its orientation. Tapping the
     * account number opens the selector with the stored accounts and current selection.
     */
    private fun initViews(view: View) {
        emptyStateLayout = view.findViewById(R.id.empty_document_archive)
        archiveList = view.findViewById(R.id.online_archive_list)
        listLayoutManager = LinearLayoutManager(context)
        archiveList.layoutManager = listLayoutManager
        val dividerItemDecoration = DividerItemDecoration(context,
                listLayoutManager!!.orientation)
        archiveList.setHasFixedSize(true)
        archiveList.addItemDecoration(dividerItemDecoration)

        ownerNameView = view.findViewById(R.id.account_holder)
        accountNumberView = view.findViewById(R.id.txt_header_value)
        archiveTypeLayout = view.findViewById(R.id.online_archive_type_layout)
        accountNumberView.setOnClickListener {
            showAccountSelector(accountList, selectedAccount)
        }

    }

    /**
     * Used for the horizontal page strip; it refuses vertical scrolling, so vertical drags are
     * left to the surrounding list.
     */
    class HLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    /**
     * Steps the page strip's selection for the previous and next page buttons.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.previous_page -> {
                pageAdapter?.selectPreviousPage()
            }
            R.id.next_page -> {
                pageAdapter?.selectNextPage()
            }
        }
    }

    /**
     * index is zero-based: page index 2 fetches from document 61. The list is reset first, so the
     * page loads into a fresh adapter.
     */
    override fun onPageClicked(index: Int) {
        selectedPageIndex = index
        scrollToPage()
        resetList()
        documentStartIndex = if (index == 0) 1 else index * 30 + 1
        showProgress()
        loadDocuments()
    }

    /**
     * Scrolls so the window holding the selected page starts at the left. With windows 1..6, 6..11
     * and 11..12, index 7 (page 8) scrolls to position 5. Index 10 (page 11) is the last page of
     * 6..11, so that window is skipped and 11..12 scrolls to position 10. If no window matches, it
     * scrolls to the index itself.
     */
    private fun scrollToPage() {
        for (it in pageRanges) {
            if (it.contains(selectedPageIndex + 1) && selectedPageIndex != it.last - 1) {
                pageLayoutManager?.scrollToPosition(it.first - 1)
                return
            }
        }
        pageLayoutManager?.scrollToPosition(selectedPageIndex)
    }

    /**
     * An owner number that is null is sent as an empty string. The presenter answers through
     * showPdfByDocumentId or showPdfByUrl.
     */
    override fun onDocumentClicked(doc: Document, baseUrl: String) {
        mPresenter?.openDocument(baseUrl, doc.docId, doc.docFileName, selectedAccount.backendOwnerNumber.orEmpty())
    }

    companion object {

        @JvmStatic
        fun getInstance(): CBOnlineArchiveMainFragment {
            return CBOnlineArchiveMainFragment()
        }
    }
}

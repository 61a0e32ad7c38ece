/*
 * Shows a fund's prospectus as a clickable table in a snapshot widget and opens the chosen
 * documents. The lifecycle works as in the company fragment. createWidgetContentView builds the
 * presenter and the binding. onViewCreated sets up the table, reads the security and attaches the
 * view, and onConnectionReady starts the load by the default notation id. Row and link clicks pass
 * the row index to the presenter, which in turn calls showDocumentLink to open a PDF viewer screen
 * or showDocumentUrl to open a browser.
 */
package de.melretix.snapshot.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.R
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.SnapshotLoadingTableWidgetBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProspectusBm
import de.melretix.snapshot.contract.SnapshotFundsProspectContract
import de.melretix.snapshot.mapper.FundProspectusVmMapper
import de.melretix.snapshot.presenter.SnapshotFundsProspectPresenter
import de.melretix.widgets.pdfviewer.CustomPdfViewer
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter

/**
 * Fragment displaying fund prospectus table.
 */
class SnapshotFundsProspectFragment() : CBSnapshotBaseFragment(), SnapshotFundsProspectContract.View {

    /**
     * Created in createWidgetContentView and used by the click listener, so clicks go to the
     * instance current at click time.
     */
    private lateinit var presenter: SnapshotFundsProspectContract.Presenter

    /**
     * Assigned in setupTable; showProspectus uses it without a check, so it must not run before
     * onViewCreated.
     */
    private lateinit var tableAdapter: RecyclerTableAdapter

    /**
     * Set in createWidgetContentView and cleared in onDestroyView, so late presenter callbacks do
     * nothing through the ?. calls.
     */
    private var binding: SnapshotLoadingTableWidgetBinding? = null

    /**
     * Passing false always shows NO_DATA, replacing any LOADED state that showProspectus set
     * earlier.
     */
    override fun setActivityIndicator(loading: Boolean) {
        if (loading) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    /**
     * Starts CustomPdfViewer with the title and URL in the extras under the keys "titlePdf" and
     * "urlPdf", which that screen has to read back.
     */
    override fun showDocumentLink(title: String, url: String) {
        val bundle = Bundle().apply {
            this.putString("titlePdf", title)
            this.putString("urlPdf", url)
        }
        // `activity` is nullable, so this depends on the fragment still being attached when the
        // presenter calls back.
        val intent = Intent(activity, CustomPdfViewer::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun showDocumentUrl(url: String) {
        // The home code is appended directly to the URL with no separator, so the presenter's URL
        // must already end where the code belongs.
        CoreUiUtility.openUrlInBrowser(requireActivity(), url + marketSecurity.homeCode)
    }

    override fun showProspectus(dataModel: FundProspectusBm) {
        // The mapper needs a Context and turns the model into table rows; requireContext throws if
        // the fragment is detached.
        tableAdapter.setRows(FundProspectusVmMapper(requireContext()).transform(dataModel))
        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

    companion object {

        @JvmStatic
        fun newInstance(args: Bundle): SnapshotFundsProspectFragment {
            return SnapshotFundsProspectFragment().apply {
                arguments = args
            }
        }
    }

    override fun onConnectionReady() {
        presenter.loadProspectus(marketSecurity.defaultIdnotation)
    }

    private fun setupTable(binding: SnapshotLoadingTableWidgetBinding) {

        tableAdapter = RecyclerTableAdapter()
        // Indices are passed unchanged: a row click goes to selectTab and a link click goes to
        // loadDocument.
        tableAdapter.setClickListener(object : RecyclerTableAdapter.TableClickListener {
            override fun onRowClick(index: Int) {
                presenter.selectTab(index)
            }

            override fun onLinkClick(index: Int) {
                presenter.loadDocument(index)
            }
        })

        binding.tableView.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = tableAdapter
        }

        // Adds top padding only, with the dimension truncated to whole pixels.
        binding.tableView.setPadding(0, resources.getDimension(R.dimen.dp6).toInt(), 0, 0)

        val tvSnapshotTableTitle = binding.container.findViewById<TextView>(R.id.tv_snapshot_table_title)
        val tvSnapshotTableAction = binding.container.findViewById<TextView>(R.id.tv_snapshot_action)

        //title and, if configured, the action link
        if (isConfigEnabled()) {
            tvSnapshotTableTitle.text = getString(R.string.snapshot_funds_prospect_table_title)
            tvSnapshotTableAction.text = getString(R.string.snapshot_funds_prospect_order_link)
            tvSnapshotTableAction.show()
        } else {
            tvSnapshotTableTitle.text = getString(R.string.snapshot_funds_prospect_table_title)
            tvSnapshotTableAction.hide()
        }
    }

    override fun createWidgetContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceSate: Bundle?): View {
        registerEventBus()
        // Unlike the company presenter, this one also receives the config helper singleton.
        presenter = SnapshotFundsProspectPresenter(marketDataMediator, CBConfigHelper.getInstance(), AppExecutors.backgroundExecutor, AppExecutors.uiExecutor)
        binding = SnapshotLoadingTableWidgetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onExchangeChanged() {
        //not needed
    }

    /**
     * Detaches before clearing the binding, so later presenter results find no view to update.
     */
    override fun onDestroyView() {
        presenter.detachView()
        this.binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the binding from createWidgetContentView, and it creates the table adapter before
        // presenter.attachView runs.
        setupTable(binding!!)

        // A missing argument bundle leaves null here, and showDocumentUrl and onConnectionReady
        // read marketSecurity later.
        this.marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
    }
}

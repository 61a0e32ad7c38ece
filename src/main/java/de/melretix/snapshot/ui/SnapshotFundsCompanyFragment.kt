/*
 * Shows fund company data as a two-column table inside a snapshot widget, with the loading state
 * and rows driven by a presenter. createWidgetContentView builds the presenter and inflates the
 * binding. onViewCreated, which relies on both, then sets up the table, reads the security from
 * the arguments and attaches itself as the view. onConnectionReady asks the presenter to load data
 * by the security's default notation id. The presenter answers through setActivityIndicator and
 * showFundsCompany, and onDestroyView detaches it before the binding is dropped.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.R
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.SnapshotLoadingTableWidgetBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundsCompanyModel
import de.melretix.snapshot.contract.SnapshotFundsCompanyContract
import de.melretix.snapshot.presenter.SnapshotFundsCompanyPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableRow2Columns

/**
 * Fragment displaying fund company informations.
 */
class SnapshotFundsCompanyFragment() : CBSnapshotBaseFragment(), SnapshotFundsCompanyContract.View {

    /**
     * Assigned in createWidgetContentView, so any earlier use, including onDestroyView, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SnapshotFundsCompanyContract.Presenter

    /**
     * Assigned only in setupTable, so showFundsCompany must not be called before onViewCreated.
     */
    private lateinit var tableAdapter: RecyclerTableAdapter

    /**
     * Set in createWidgetContentView and cleared in onDestroyView, so presenter callbacks after the
     * view is gone do nothing through the ?. calls.
     */
    private var binding: SnapshotLoadingTableWidgetBinding? = null

    /**
     * Turning loading off always shows NO_DATA, so a LOADED state set by showFundsCompany is
     * overwritten if this is called with false afterwards.
     */
    override fun setActivityIndicator(loading: Boolean) {
        if (loading) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    override fun showFundsCompany(dataModel: CBFundsCompanyModel) {

        // The first column gets 30% of the width and the second 70%; every row shares this one
        // list.
        val weights = listOf(0.3f, 0.7f)

        val rows = java.util.ArrayList<RecyclerTableRow>()
        // Only the first two cells of each source row are used, so a row [name, value, extra]
        // shows name and value, while a row with fewer than two cells throws
        // IndexOutOfBoundsException; empty rows still end in LOADED with an empty table.
        dataModel.rows.forEach {
            rows.add(
                TableRow2Columns().apply {
                    contents = listOf(it[0], it[1])
                    // Inside apply, `this.` is needed to target the row's property, while the bare
                    // `weights` resolves to the local list above.
                    this.weights = weights
                }
            )
        }
        // Replaces the adapter's rows with the new list rather than appending to them.
        tableAdapter.setRows(rows)
        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

    companion object {

        /**
         * args must carry the security under "PRIMEDATA", which onViewCreated reads back.
         */
        @JvmStatic
        fun newInstance(args: Bundle): SnapshotFundsCompanyFragment {
            return SnapshotFundsCompanyFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Depends on marketSecurity having been set from the arguments in onViewCreated.
     */
    override fun onConnectionReady() {
        presenter.loadFundsCompany(marketSecurity.defaultIdnotation)
    }

    private fun setupTable(binding: SnapshotLoadingTableWidgetBinding) {
        tableAdapter = RecyclerTableAdapter()

        binding.tableView.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = tableAdapter
        }

        // Adds top padding only; the dimension is truncated to whole pixels.
        binding.tableView.setPadding(0, resources.getDimension(R.dimen.dp6).toInt(), 0, 0)

        val tvSnapshotTableTitle = binding.container.findViewById<TextView>(R.id.tv_snapshot_table_title)
        val tvSnapshotTableAction = binding.container.findViewById<TextView>(R.id.tv_snapshot_action)

        //title and, if configured, the action link
        if(isConfigEnabled()){
            tvSnapshotTableTitle.text = getString(R.string.snapshot_funds_company_table_title)
            tvSnapshotTableAction.text = getString(R.string.snapshot_funds_company_order_link)
            tvSnapshotTableAction.show()
        }else{
            tvSnapshotTableTitle.text = getString(R.string.snapshot_funds_company_table_title)
            tvSnapshotTableAction.hide()
        }
    }

    override fun createWidgetContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceSate: Bundle?): View {
        registerEventBus()
        presenter = SnapshotFundsCompanyPresenter(marketDataMediator, AppExecutors.backgroundExecutor, AppExecutors.uiExecutor)
        binding = SnapshotLoadingTableWidgetBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so this !! cannot fail.
        return binding!!.root
    }

    override fun onExchangeChanged() {
        //not needed
    }

    override fun onDestroyView() {
        // Detaching first keeps presenter callbacks from reaching a view whose binding is about to
        // be cleared.
        presenter.detachView()
        this.binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on createWidgetContentView having inflated the binding before this runs.
        setupTable(binding!!)

        // Missing arguments give null here; the table is set up before attaching, so callbacks
        // find tableAdapter ready.
        this.marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
    }
}

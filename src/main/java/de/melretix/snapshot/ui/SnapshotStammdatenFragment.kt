/*
 * Shows a security's master data as a two-column table inside a snapshot widget, acting as the
 * view for the presenter. createWidgetContentView builds the presenter with the market data
 * mediator and inflates the binding. onViewCreated then sets up the table, reads the security and
 * attaches the view. Loading starts only when onConnectionReady fires, and the presenter replies
 * through showBondMasterData and setActivityIndicator.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.SnapshotLoadingTableWidgetBinding
import de.melretix.module.cbnews.R
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBStamdatenBondsModel
import de.melretix.snapshot.contract.SnapshotStammdatenContract
import de.melretix.snapshot.presenter.SnapshotStammdatenPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableRow2Columns

class SnapshotStammdatenFragment : CBSnapshotBaseFragment(), SnapshotStammdatenContract.View {

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle) =
            SnapshotStammdatenFragment().apply {
                this.arguments = arguments
            }
    }

    private lateinit var tableAdapter: RecyclerTableAdapter
    private lateinit var presenter: SnapshotStammdatenContract.Presenter
    /**
     * Non-null only between createWidgetContentView and onDestroyView; callbacks use safe calls,
     * so they do nothing after the view is destroyed.
     */
    private var binding: SnapshotLoadingTableWidgetBinding? = null

    /**
     * Set table adapter.
     */
    private fun setupTable(binding: SnapshotLoadingTableWidgetBinding) {
        tableAdapter = RecyclerTableAdapter()
        binding.tableView.recyclerView.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = tableAdapter
        }
        // Adds half an app margin above the table and leaves the other sides at zero.
        binding.tableView.setPadding(
            0,
            resources.getDimension(de.melretix.module.cbnews.R.dimen.app_margin_half)
                .toInt(),
            0,
            0
        )
        binding.container.findViewById<TextView>(R.id.header1Text).let {
            val header2Text = binding.container.findViewById<TextView>(R.id.header2Text)
            // With the config flag on, header1 gets a general data heading and header2 shows the
            // text that the other branch puts in header1. Otherwise header1 holds that text and
            // header2 is hidden.
            if (isConfigEnabled()) {
                it.text = getString(R.string.snapshot_instrument_header_daten)
                header2Text.text = getString(R.string.snapshot_morning_star_row_item_header1)
                header2Text.show()
            } else {
                it.text = getString(R.string.snapshot_morning_star_row_item_header1)
                header2Text.hide()
            }
        }
    }

    override fun onConnectionReady() {
        // Loading waits for the connection instead of starting in onViewCreated. It reads
        // marketSecurity, which onViewCreated must already have set from the arguments.
        presenter.loadStammdaten(marketSecurity.defaultIdnotation)
    }

    override fun showBondMasterData(dataModel: CBStamdatenBondsModel) {
        // One weight list is shared by every row: 40% of the width for the label and 60% for the
        // value.
        val weights = listOf(
            0.4f,  // row description
            0.6f  // row value
        )
        val rows = ArrayList<RecyclerTableRow>()
        // Each source row needs at least two entries: index 0 becomes the label, index 1 the
        // value, and further entries are dropped. Ten source rows give ten table rows. An empty
        // list still ends in LOADED with an empty table.
        dataModel.rows.forEach {
            rows.add(
                TableRow2Columns().apply {
                    contents = listOf(
                        it[0],
                        it[1]
                    )
                    this.weights = weights
                }
            )
        }
        tableAdapter.setRows(rows)
        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

    override fun createWidgetContentView(
        layoutInflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        registerEventBus()

        // Built before onViewCreated attaches the view, so attachView and onConnectionReady find
        // it initialized.
        presenter = SnapshotStammdatenPresenter(
            marketDataMediator,
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        )
        binding = SnapshotLoadingTableWidgetBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onExchangeChanged() {
        // do nothing
    }

    override fun onDestroyView() {
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTable(binding = binding!!)
        // Null when the PRIMEDATA argument is missing.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
    }

    /**
     * False maps to NO_DATA; LOADED is set only by showBondMasterData.
     */
    override fun setActivityIndicator(loading: Boolean) {
        if (loading) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

}

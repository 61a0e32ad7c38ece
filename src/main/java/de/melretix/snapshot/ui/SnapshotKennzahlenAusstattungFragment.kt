/*
 * Shows a security's key figures as a two-column table whose first row leads on to the full
 * snapshot. createWidgetContentView builds the presenter and binding, and onViewCreated wires the
 * table and reads the security from the "PRIMEDATA" argument before attaching this view to the
 * presenter. Connection and exchange events ask the presenter to load data for the security's
 * default notation. The presenter answers through showKeyFigures, setActivityIndicator or
 * showKeyFiguresHeader. Table state changes go through safe calls on the binding, so they do
 * nothing once onDestroyView has cleared it.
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
import de.melretix.snapshot.contract.SnapshotKennzahlenAusstattungContract
import de.melretix.snapshot.presenter.SnapshotKennzahlenAusstattungPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableRow2Columns

class SnapshotKennzahlenAusstattungFragment : CBSnapshotBaseFragment(), SnapshotKennzahlenAusstattungContract.View {

    /**
     * Set on inflation and cleared in onDestroyView, so it is null outside that window.
     */
    private var binding: SnapshotLoadingTableWidgetBinding? = null
    private lateinit var presenter: SnapshotKennzahlenAusstattungContract.Presenter
    private lateinit var tableAdapter: RecyclerTableAdapter

    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        registerEventBus()
        // Built before the binding exists, so the presenter is ready when onViewCreated attaches
        // the view.
        presenter = SnapshotKennzahlenAusstattungPresenter(marketDataMediator, AppExecutors.backgroundExecutor, AppExecutors.uiExecutor)
        binding = SnapshotLoadingTableWidgetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTable(binding!!)

        // A missing argument leaves marketSecurity null. It is set before attachView so the
        // security is known before the presenter starts working with the view.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
    }

    private fun setupTable(binding: SnapshotLoadingTableWidgetBinding) {
        tableAdapter = RecyclerTableAdapter()

        with (binding.tableView.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = tableAdapter
        }

        tableAdapter.setClickListener(object: RecyclerTableAdapter.TableClickListener {
            // The clicked row index goes unchanged to the presenter; index 0 is the arrow row
            // built in showKeyFigures.
            override fun onRowClick(index: Int) {
                presenter.selectTab(index)
            }
        })

        // add extra padding at top of table
        val paddingDimenId = if (isConfigEnabled()) R.dimen.snapshot_table_header_padding else R.dimen.snapshot_table_padding_ten
        // Only the top padding changes, and the dimension is truncated to whole pixels.
        binding.tableView.setPadding(0, resources.getDimension(paddingDimenId).toInt(), 0, 0)

        val snapshotColumnOne = binding.container.findViewById<TextView>(R.id.snapshotColumnOne)
        // With the config flag on, column one shows the fundamental-data title and the name moves
        // to column two; with it off, column one holds the name and column two is hidden.
        if (isConfigEnabled()) {
            snapshotColumnOne.text = getString(R.string.trading_view_fundamental_data)
        } else {
            snapshotColumnOne.text = getString(R.string.cons_wording_name)
        }

        val snapshotColumnTwo = binding.container.findViewById<TextView>(R.id.snapshotColumnTwo)
        if (isConfigEnabled()) {
            snapshotColumnTwo.text = getString(R.string.cons_wording_name)
            snapshotColumnTwo.show()
        } else {
            snapshotColumnTwo.hide()
        }

    }

    override fun onConnectionReady() {
        presenter.loadKeyFiguresFor(marketSecurity.defaultIdnotation)
    }

    /**
     * An exchange change reloads through loadKeyFigures, while connection uses loadKeyFiguresFor;
     * both take the default notation.
     */
    override fun onExchangeChanged() {
        presenter.loadKeyFigures(marketSecurity.defaultIdnotation)
    }

    override fun onDestroyView() {
        // The presenter is detached while the binding is still present, before it is dropped.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    /**
     * rows must not be empty, since first() throws on an empty list, and each inner list needs at
     * least two entries. For three rows the table gets the arrow row plus two plain rows.
     */
    override fun showKeyFigures(rows: List<List<String>>) {
        val tableRows = ArrayList<RecyclerTableRow>()
        // first row carries the forward arrow and a divider
        val contents = rows.first()
        val detailRow = TableRow2Columns().apply {
            this.contents = listOf(contents[0], contents[1])
            endIconRes = R.drawable.ic_arrow_forward_black_24dp
            isDividerVisible = true
        }
        tableRows.add(detailRow)

        // For a single row, subList(1, 1) is empty, which leaves only the arrow row.
        rows.subList(1, rows.size).mapTo(tableRows) {
            TableRow2Columns().apply { this.contents = listOf(it[0], it[1]) }
        }

        tableAdapter.setRows(tableRows)

        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

    override fun showKeyFiguresHeader(security: CBMarketSecurity) {
        val bundle = Bundle()
        bundle.putSerializable("PRIMEDATA", security)
        // The snapshot screen replaces whatever is in main_container and goes on the back stack
        // under "snapshot", so Back returns here.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.main_container, CBSnapshotFragment.newInstance(bundle))
            ?.addToBackStack("snapshot")?.commit()
    }

    override fun setActivityIndicator(doShow: Boolean) {
        if (doShow) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            // Hiding the indicator sets the no-data message and switches to NO_DATA; the LOADED
            // state is set only by showKeyFigures.
            binding?.tableView?.noDataTextView?.text = getString(R.string.trading_view_snapshot_no_keyfigures_and_backoffice)
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?): SnapshotKennzahlenAusstattungFragment? = SnapshotKennzahlenAusstattungFragment().apply { arguments = bundle }
    }
}

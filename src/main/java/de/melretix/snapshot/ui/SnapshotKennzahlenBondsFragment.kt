/*
 * Shows a bond's key figures as a two-column table whose last row joins two identifiers and leads
 * on to the full snapshot. createWidgetContentView builds the presenter and binding, and
 * onViewCreated sets up the table and reads the security from the "PRIMEDATA" argument before
 * attaching to the presenter. Connection and exchange callbacks request loads for the default
 * notation. The presenter answers through showBondKeyFigures, setActivityIndicator or
 * showBondHeader. The binding is cleared in onDestroyView, after which the safe-call state updates
 * do nothing.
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
import de.melretix.coreui.utils.makeInvisible
import de.melretix.coreui.utils.show
import de.melretix.databinding.SnapshotLoadingTableWidgetBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.snapshot.contract.SnapshotKennzahlenBondsContract
import de.melretix.snapshot.presenter.SnapshotKennzahlenBondsPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableRow2Columns

class SnapshotKennzahlenBondsFragment : CBSnapshotBaseFragment(), SnapshotKennzahlenBondsContract.View {

    /**
     * Non-null only between inflation and onDestroyView.
     */
    private var binding: SnapshotLoadingTableWidgetBinding? = null
    private lateinit var presenter: SnapshotKennzahlenBondsContract.Presenter
    private lateinit var tableAdapter: RecyclerTableAdapter

    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        registerEventBus()
        presenter = SnapshotKennzahlenBondsPresenter(marketDataMediator, AppExecutors.backgroundExecutor, AppExecutors.uiExecutor)
        binding = SnapshotLoadingTableWidgetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTable(binding!!)
        // A missing argument leaves marketSecurity null. It is set before attachView so the
        // security is known once the presenter holds the view.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
    }

    private fun setupTable(binding: SnapshotLoadingTableWidgetBinding) {
        tableAdapter = RecyclerTableAdapter()

        with(binding.tableView.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = tableAdapter
        }

        tableAdapter.setClickListener(object : RecyclerTableAdapter.TableClickListener {
            // The row position is passed unchanged to the presenter; the last row is the one
            // carrying the arrow.
            override fun onRowClick(position: Int) {
                presenter.selectTab(position)
            }
        })

        // add extra padding at top of table
        binding.tableView.setPadding(0, resources.getDimension(R.dimen.snapshot_table_padding_ten).toInt(), 0, 0)

        val snapshotColumnOne = binding.container.findViewById<TextView>(R.id.snapshotColumnOne)
        // With the config flag on, column one is made invisible and the bond name shows in column
        // two; otherwise column one carries the name and column two is hidden.
        if (isConfigEnabled()) {
            snapshotColumnOne.makeInvisible()
        } else {
            snapshotColumnOne.text = getString(R.string.cons_snapshot_bond_v3_name)
        }

        val snapshotColumnTwo = binding.container.findViewById<TextView>(R.id.snapshotColumnTwo)
        if (isConfigEnabled()) {
            snapshotColumnTwo.text = getString(R.string.cons_snapshot_bond_v3_name)
            snapshotColumnTwo.show()
        } else {
            snapshotColumnTwo.hide()
        }
    }

    override fun onConnectionReady() {
        // Connection readiness calls loadBonds, while exchange changes call loadBondKeyFigures;
        // both use the default notation.
        presenter.loadBonds(marketSecurity.defaultIdnotation)
    }

    override fun onExchangeChanged() {
        presenter.loadBondKeyFigures(marketSecurity.defaultIdnotation)
    }

    override fun onDestroyView() {
        // The presenter is detached while the binding still exists, and only then is the binding
        // dropped.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun showBondKeyFigures(rows: List<List<String>>) {
        // Every row except the last splits its width 60 to 40 between its two columns.
        val fractions = listOf(0.6f, 0.4f)
        val tableRows = ArrayList<RecyclerTableRow>()

        // rows must hold at least one entry, because the last one is always taken as the combined
        // row. Each earlier row needs two cells and the last needs three. For four rows, rows 0 to
        // 2 become weighted rows and row 3 becomes the combined row.
        rows.subList(0, rows.size - 1).mapTo(tableRows) {
            TableRow2Columns().apply {
                contents = listOf(it[0], it[1])
                weights = fractions
            }
        }

        // the last row joins WKN and ISIN into one cell
        val WKN_IDX = 0
        val ISIN_IDX = 1
        val SPECIAL_VALUE_IDX = 2

        val bondLine = rows.last()
        // Unlike the rows above it, the combined row gets no weights.
        val multichaptedRow = TableRow2Columns().apply {
            contents = listOf("${bondLine[WKN_IDX]}\n${bondLine[ISIN_IDX]}", bondLine[SPECIAL_VALUE_IDX])
            endIconRes = R.drawable.ic_arrow_forward_black_24dp
            // This is the index of the last row, 3 for four rows, which matches its place in
            // tableRows.
            position = rows.size -1
            isDividerVisible = true
        }
        tableRows.add(multichaptedRow)

        tableAdapter.setRows(tableRows)

        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

    override fun showBondHeader(security: CBMarketSecurity) {
        val bundle = Bundle()
        bundle.putSerializable("PRIMEDATA", security)
        // The snapshot screen replaces the content of main_container and is added to the back
        // stack under "snapshot", so Back returns here.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(R.id.main_container, CBSnapshotFragment.newInstance(bundle))
            ?.addToBackStack("snapshot")?.commit()
    }

    override fun setActivityIndicator(doShow: Boolean) {
        if (doShow) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            // Unlike the key-figure table, this branch sets no no-data text and leaves the text as
            // it is.
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle): SnapshotKennzahlenBondsFragment {
            val fragment = SnapshotKennzahlenBondsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

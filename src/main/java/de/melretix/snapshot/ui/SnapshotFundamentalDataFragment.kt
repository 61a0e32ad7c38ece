/*
 * Shows a security's fundamental data as a six-row table: five rows with four columns, then a
 * final two-column row. Every new view creates a fresh presenter and adapter; onViewCreated then
 * attaches the view and hands the presenter the security read from "PRIMEDATA". onConnectionReady
 * asks it to load, and its callbacks switch the loading table between LOADING, NO_DATA and LOADED.
 * Header texts are set once per view, and the identifier column header appears only when
 * isConfigEnabled is true.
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
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBFundamentalDataModel
import de.melretix.snapshot.contract.SnapshotFundamentalDataContract
import de.melretix.snapshot.presenter.SnapshotFundamentalDataPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableRow2Columns
import de.melretix.widgets.table.TableRow4Columns
import kotlin.jvm.JvmStatic

class SnapshotFundamentalDataFragment : CBSnapshotBaseFragment(),
    SnapshotFundamentalDataContract.View {
    /**
     * Replaced for each new view in createWidgetContentView, so detachView and loads always reach
     * the current presenter.
     */
    private lateinit var presenter: SnapshotFundamentalDataContract.Presenter
    /**
     * Recreated in setupTable for each view, and must exist before the presenter can call
     * showFundamentalData.
     */
    private lateinit var tableAdapter: RecyclerTableAdapter
    private var binding: SnapshotLoadingTableWidgetBinding? = null

    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Registered on every view creation here, unlike the fund-profile fragment, which
        // registers in onCreate.
        registerEventBus()
        val backgroundExecutor = AppExecutors.backgroundExecutor
        val uiExecutor = AppExecutors.uiExecutor
        // Uses the base class's marketDataMediator together with the app-wide background and UI
        // executors.
        presenter = SnapshotFundamentalDataPresenter(marketDataMediator, backgroundExecutor, uiExecutor)
        binding = SnapshotLoadingTableWidgetBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onExchangeChanged() {
        // No additional content to refresh
    }

    override fun onDestroyView() {
        // Requires createWidgetContentView to have run, because presenter is lateinit.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The table is set up before the presenter is attached, so the adapter already exists when
        // the first results arrive.
        setupTable(binding!!)
        // marketSecurity is read here per view, not in onCreate, so it is set before
        // loadFundamentalsFor receives it.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
        // Loads for the marketSecurity read from "PRIMEDATA" just above; onConnectionReady later
        // triggers loadFundamentalData.
        presenter.loadFundamentalsFor(marketSecurity)
    }

    override fun onConnectionReady() {
        // Starts the actual load for the security given to the presenter in onViewCreated.
        presenter.loadFundamentalData()
    }

    override fun showFundamentalData(dataModel: CBFundamentalDataModel) {
        // The weights add up to 1.0 (0.46 + 3 × 0.18), so the first column takes nearly half the
        // width.
        val tableWeights = listOf(0.46f, 0.18f, 0.18f, 0.18f)
        // Index access requires at least six rows in dataModel.rows, and at least four entries in
        // row 5; fewer throws IndexOutOfBoundsException.
        val rows: List<RecyclerTableRow> = mutableListOf(
            TableRow4Columns().apply {
                contents = dataModel.rows[0] as List<String>
                weights = tableWeights
            },
            TableRow4Columns().apply {
                contents = dataModel.rows[1] as List<String>
                weights = tableWeights
            },
            TableRow4Columns().apply {
                contents = dataModel.rows[2] as List<String>
                weights = tableWeights
            },
            TableRow4Columns().apply {
                contents = dataModel.rows[3] as List<String>
                weights = tableWeights
            },
            TableRow4Columns().apply {
                contents = dataModel.rows[4] as List<String>
                weights = tableWeights
            },
            TableRow2Columns().apply {
                // Keeps only the first and fourth cells: a row [label, a, b, c] is shown as label
                // and c, split into equal halves.
                contents = listOf(dataModel.rows[5][0], dataModel.rows[5][3])
                weights = listOf(0.5f, 0.5f)
            }
        )

        tableAdapter.setRows(rows)
        // The safe call makes a late result after onDestroyView update the adapter but no view.
        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

    override fun setActivityIndicator(active: Boolean) {
        if (active) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            // Turning the indicator off always shows NO_DATA; only showFundamentalData sets
            // LOADED, so the table ends up LOADED only if that call comes after the indicator is
            // switched off.
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    private fun setupTable(binding: SnapshotLoadingTableWidgetBinding) {
        tableAdapter = RecyclerTableAdapter()
        with(binding.tableView) {
            // A new LinearLayoutManager is created for each view, using the recycler's own
            // context.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = tableAdapter
            // The header cells are looked up by ID inside headerLayout, not through the binding.
            binding.headerLayout.findViewById<TextView>(R.id.table_head_1).text =
                getString(R.string.snapshot_fundamental_data_sub_header)
            val idTitle = binding.headerLayout.findViewById<TextView>(R.id.table_head_2)
            // isConfigEnabled comes from the base class and controls whether the identifier column
            // header is shown or hidden.
            if (isConfigEnabled) {
                idTitle.text = getString(R.string.snapshot_fundamental_data_id_header)
                idTitle.show()
            } else {
                idTitle.hide()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle): SnapshotFundamentalDataFragment {
            return SnapshotFundamentalDataFragment()
                .apply {
                    arguments = args
                }
        }
    }
}

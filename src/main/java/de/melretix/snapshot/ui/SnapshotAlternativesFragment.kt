/*
 * Shows a security's industry alternatives as a three-column table inside a snapshot widget,
 * driven by a presenter that runs work on the background executor and answers on the UI executor.
 * createWidgetContentView builds the presenter and inflates the binding. onViewCreated then sets
 * up the table, reads the security from the "PRIMEDATA" argument, attaches itself and requests
 * alternatives for it. The presenter answers through showAlternatives, setActivityIndicator and
 * showSecurity, and row clicks go back to it through selectAlternative. onDestroyView detaches the
 * presenter before dropping the binding.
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
import de.melretix.module.marketdata.v2.domain.models.snapshot.CBAlternativenDerBrancheModel
import de.melretix.snapshot.contract.SnapshotAlternativesContract
import de.melretix.snapshot.presenter.SnapshotAlternativesPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableDividerRow
import de.melretix.widgets.table.TableRow3Columns

/**
 * Alternativen der Branche Fragment
 */
class SnapshotAlternativesFragment : CBSnapshotBaseFragment(),
    SnapshotAlternativesContract.View {

    /**
     * Assigned in createWidgetContentView, so any presenter call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SnapshotAlternativesContract.Presenter
    /**
     * Non-null only between createWidgetContentView and onDestroyView, which is why presenter
     * callbacks reach it through safe calls.
     */
    private var binding: SnapshotLoadingTableWidgetBinding? = null
    private lateinit var tableAdapter: RecyclerTableAdapter

    companion object {
        /**
         * Returns a new Fragment
         *
         * @param args - the passed values from caller
         * @see Fragment
         */
        @JvmStatic
        fun newInstance(args: Bundle): SnapshotAlternativesFragment {
            return SnapshotAlternativesFragment().apply {
                arguments = args
            }
        }
    }

    override fun onConnectionReady() {
        // Unlike onViewCreated, this call passes no security to the presenter.
        presenter.loadAlternatives()
    }

    /**
     * Hands the chosen security to navigationHelper under the same "PRIMEDATA" key this fragment
     * reads its own argument from; nothing happens if navigationHelper is null.
     */
    override fun showSecurity(marketSecurity: CBMarketSecurity) {
        val args = Bundle()
        args.putSerializable("PRIMEDATA", marketSecurity)
        navigationHelper?.restoreState(args)
    }

    override fun onExchangeChanged() {
        //No-op.
    }

    /**
     * Creates and returns the view hierarchy associated with the fragment.
     *
     * @return Return the View for the fragment's UI.
     * @param inflater - inflater to inflate the associated layout
     * @param container - container view
     * @param savedInstanceState - Bundle that contains the data supplied in onSaveInstanceState(Bundle)
     * @see Fragment
     */
    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        registerEventBus()
        // The presenter must exist here, before onViewCreated attaches to it and loads data.
        presenter = SnapshotAlternativesPresenter(
            marketDataMediator = marketDataMediator,
            backgroundExecutor = AppExecutors.backgroundExecutor,
            viewExecutor = AppExecutors.uiExecutor
        )

        binding = SnapshotLoadingTableWidgetBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // Detaches before the binding is cleared, while the view is still valid.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpTable(binding!!)

        // Yields null when there are no arguments or no "PRIMEDATA" entry, and that null is passed
        // on to loadAlternativesFor.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
        // Runs after attachView, so the presenter has a view to report results to.
        presenter.loadAlternativesFor(marketSecurity)
    }

    override fun setActivityIndicator(isActive: Boolean) {
        if (isActive) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            // Ending the load shows NO_DATA; only showAlternatives switches the table to LOADED.
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    private fun setUpTable(binding: SnapshotLoadingTableWidgetBinding) {
        tableAdapter = RecyclerTableAdapter()
        tableAdapter.setClickListener(object : RecyclerTableAdapter.TableClickListener {
            override fun onRowClick(position: Int) {
                // Forwards the position reported by the adapter; in showAlternatives only the
                // first two alternative rows are marked clickable.
                presenter.selectAlternative(position)
            }
        })
        val rv = binding.tableView.recyclerView
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = tableAdapter

        val header = binding.container.findViewById<TextView>(R.id.tv_header_left)
        header.text = getString(R.string.tv_header_alternativen)

        val topPadding = resources.getDimension(R.dimen.table_padding_top)
        binding.tableView.setPadding(0, topPadding.toInt(), 0, 0)

        val configText = binding.container.findViewById<TextView>(R.id.tv_config_labe)

        if (isConfigEnabled()) {
            configText.text = getString(R.string.tv_alternativen_disclaimer)
            configText.show()
            val left = resources.getDimension(R.dimen.config_text_padding_left)
            val bottom = resources.getDimension(R.dimen.margin_tiny)
            // In config mode the root gets the same left value as its left and right padding, plus
            // a small bottom padding.
            binding.root.setPadding(left.toInt(), 0, left.toInt(), bottom.toInt())
        } else {
            configText.hide()
        }
    }

    /**
     * Needs at least three rows: the first two supply two cells each, and every later row needs
     * three. For example, five data rows produce seven table rows: divider, two clickable
     * alternatives with a blank first cell, divider, a selected bold row from data[2], then two
     * bold rows whose first cell is underlined.
     */
    override fun showAlternatives(dataModel: CBAlternativenDerBrancheModel) {
        val rows = ArrayList<RecyclerTableRow>()
        val weights = listOf(0.5f, 0.25f, 0.25f)

        val data = dataModel.rows

        // With fewer than three rows the adapter keeps its old rows and only the NO_DATA state is
        // shown.
        if (data.size < 3) {
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
            return
        }
        rows.add(TableDividerRow())
        var row = TableRow3Columns()
        // Row position follows the data index, not the list index; this row sits at list index 1
        // because a divider comes first.
        row.position = 0
        row.contents = listOf("", data[0][0], data[0][1])
        row.weights = weights
        row.isClickable = true
        rows.add(row)

        row = TableRow3Columns()
        row.position = 1
        row.contents = listOf("", data[1][0], data[1][1])
        row.weights = weights
        row.isClickable = true
        rows.add(row)
        rows.add(TableDividerRow())

        row = TableRow3Columns()
        row.position = 2
        row.contents = listOf(data[2][0], data[2][1], data[2][2])
        row.weights = weights
        row.isSelected = true
        row.isBold = true
        rows.add(row)

        // When data.size is 3, this loop does not run.
        for (i in 3 until data.size) {
            row = TableRow3Columns().apply {
                position = i
                contents = listOf(data[i][0], data[i][1], data[i][2])
                this.weights = weights
                underlines = listOf(true, false, false)
                isBold = true
            }
            rows.add(row)
        }

        tableAdapter.setRows(rows)
        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

}

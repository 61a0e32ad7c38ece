/*
 * Shows a security's events (Termine) as a two-column table in a snapshot widget, backed by a
 * presenter on the background and UI executors. createWidgetContentView builds the presenter and
 * binding. onViewCreated sets up the table, reads the security from "PRIMEDATA" and attaches, but
 * does not load. Loading starts only from onConnectionReady and onExchangeChanged, which pass the
 * security's defaultIdnotation. The presenter answers with showEvents, or with
 * setActivityIndicator(false), which shows an events-specific no-data text.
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
import de.melretix.databinding.SnapshotLoadingTableWidgetBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.snapshot.contract.SnapshotEventsContract
import de.melretix.snapshot.presenter.SnapshotEventsPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableDividerRow
import de.melretix.widgets.table.TableRow2Columns

/**
 * Termine Fragment
 */
class SnapshotEventsFragment : CBSnapshotBaseFragment(), SnapshotEventsContract.View {

    private lateinit var presenter: SnapshotEventsContract.Presenter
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
        fun newInstance(args: Bundle): SnapshotEventsFragment {
            return SnapshotEventsFragment().apply {
                arguments = args
            }
        }
    }

    override fun onConnectionReady() {
        // Passes null when no security was read from the arguments; both this callback and
        // onExchangeChanged issue the same request.
        presenter.loadEvents(marketSecurity?.defaultIdnotation)
    }

    override fun onExchangeChanged() {
        presenter.loadEvents(marketSecurity?.defaultIdnotation)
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
        // Created here so that onViewCreated and the load callbacks can use it.
        presenter = SnapshotEventsPresenter(
            mdMediator = marketDataMediator,
            backgroundExecutor = AppExecutors.backgroundExecutor,
            viewExecutor = AppExecutors.uiExecutor
        )

        binding = SnapshotLoadingTableWidgetBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // Detaches before the binding is cleared.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpTable(binding!!)

        // Stores the security that the load callbacks later read defaultIdnotation from; it is
        // null if the argument is absent.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
    }

    override fun setActivityIndicator(isActive: Boolean) {
        if (isActive) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            // Sets the message before the state switch, so NO_DATA appears with the events error
            // text rather than the layout's default.
            binding?.tableView?.noDataTextView?.text = getString(R.string.error_events_no_data)
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    private fun setUpTable(binding: SnapshotLoadingTableWidgetBinding) {
        tableAdapter = RecyclerTableAdapter()
        val rv = binding.tableView.recyclerView
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = tableAdapter

        // In config mode the top padding comes from config_text_padding_left instead of
        // table_padding_top.
        val topPaddingId = if (isConfigEnabled()) R.dimen.config_text_padding_left else R.dimen.table_padding_top
        val topPadding = resources.getDimension(topPaddingId)
        binding.tableView.setPadding(0, topPadding.toInt(), 0, 0)

        val header = binding.container.findViewById<TextView>(R.id.tv_header_left)
        header.text = getString(R.string.tv_header_termine)

        val configText = binding.container.findViewById<View>(R.id.tv_config_labe)
        // This table always hides the config label, whatever isConfigEnabled returns.
        configText.hide()
    }

    /**
     * Changes the caller's list by removing its first entry, and throws IndexOutOfBoundsException
     * if the list is empty. Each entry needs at least two strings. For example, four entries give
     * a selected header row, a divider and three content rows, weighted 0.3/0.7.
     */
    override fun showEvents(data: ArrayList<ArrayList<String>>) {

        val weights = listOf(0.3f, 0.7f)

        val rows = ArrayList<RecyclerTableRow>()
        // The first entry is used as the column headers, not as an event.
        val header = data.removeAt(0)
        val headerRow = TableRow2Columns().apply {
            contents = listOf(header[0], header[1])
            this.weights = weights
            isSelected = true
        }
        rows.add(headerRow)
        rows.add(TableDividerRow())
        for (row in data) {
            val contentRow = TableRow2Columns().apply {
                contents = listOf(row[0], row[1])
                this.weights = weights
            }
            rows.add(contentRow)
        }
        tableAdapter.setRows(rows)
        // LOADED is shown even when only the header remains, because no row count is checked.
        binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

}

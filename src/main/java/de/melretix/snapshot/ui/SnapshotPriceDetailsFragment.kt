/*
 * Shows a security's price details as a two-column table of seven labelled values inside a
 * snapshot widget, acting as the view for the presenter. createWidgetContentView builds the
 * presenter and the binding. onViewCreated sets up the table, reads the security from the
 * arguments and asks the presenter to load. Market-data events from the event bus go to the same
 * presenter, which answers through showPriceDetails and setActivityIndicator to drive the table's
 * loading state.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.module.cbnews.R
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.makeInvisible
import de.melretix.coreui.utils.show
import de.melretix.databinding.SnapshotLoadingTableWidgetBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.snapshot.contract.PriceDetailsViewModel
import de.melretix.snapshot.contract.SnapshotPriceDetailsContract
import de.melretix.snapshot.presenter.SnapshotPriceDetailsPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableRow2Columns
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnapshotPriceDetailsFragment : CBSnapshotBaseFragment(),
    SnapshotPriceDetailsContract.View {

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle) =
            SnapshotPriceDetailsFragment().apply {
                this.arguments = arguments
            }
    }

    /**
     * Nullable because it exists only between createWidgetContentView and onDestroyView; callbacks
     * reach it through safe calls, so after the view is gone they skip the state change.
     */
    private var binding: SnapshotLoadingTableWidgetBinding? = null
    private lateinit var tableAdapter: RecyclerTableAdapter
    private lateinit var presenter: SnapshotPriceDetailsContract.Presenter

    /**
     * Helper function to build row table list items.
     */
    private fun buildRows(model: PriceDetailsViewModel): List<RecyclerTableRow> {
        // Row order is fixed: previous last, high, low, open, sales units, 52-week high, 52-week
        // low. Each row pairs a localized label with the model's value unchanged, so no formatting
        // happens here.
        return listOf(
            TableRow2Columns().apply {
                contents = listOf(
                    getString(R.string.snapshot_price_row_item_vortrag),
                    model.previousLast
                )
            },
            TableRow2Columns().apply {
                contents = listOf(
                    getString(R.string.snapshot_tagesveraenderung_header2),
                    model.high
                )
            },
            TableRow2Columns().apply {
                contents = listOf(
                    getString(R.string.snapshot_price_row_item_tief),
                    model.low
                )
            },
            TableRow2Columns().apply {
                contents = listOf(
                    getString(R.string.snapshot_price_row_item_eroeffnung),
                    model.open
                )
            },
            TableRow2Columns().apply {
                contents = listOf(
                    getString(R.string.snapshot_price_row_item_umsatz),
                    model.salesUnits
                )
            },
            TableRow2Columns().apply {
                contents = listOf(
                    getString(R.string.snapshot_price_row_item_hoch52),
                    model.w52High
                )
            },
            TableRow2Columns().apply {
                contents = listOf(
                    getString(R.string.snapshot_price_row_item_tief52),
                    model.w52Low
                )
            }
        )
    }


    override fun onExchangeChanged() {
        // do nothing
    }

    /**
     * Creates the adapter that showPriceDetails writes to, so it must run before the presenter can
     * call back; otherwise the lateinit tableAdapter is read uninitialized.
     */
    private fun setupTable(binding: SnapshotLoadingTableWidgetBinding) {
        tableAdapter = RecyclerTableAdapter()
        binding.tableView.recyclerView.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = tableAdapter
        }

        binding.container.findViewById<TextView>(R.id.header1Text).text =
            getString(R.string.snapshot_preisdetails_header2)

        binding.container.findViewById<View>(R.id.header2Text).hide()

        // With the config flag on, the widget becomes a transparent card with app_margin padding
        // on the left, right and bottom and none on top. header1 is made invisible and header2
        // carries the title instead.
        if (isConfigEnabled()) {
            binding.root.setBackgroundResource(R.drawable.background_transparent_card)
            val padding =
                resources.getDimension(de.melretix.module.cbnews.R.dimen.app_margin).toInt()
            binding.root.setPadding(padding, 0, padding, padding)

            binding.container.findViewById<View>(R.id.header1Text).makeInvisible()
            binding.container.findViewById<TextView>(R.id.header2Text).let {
                it.text = getString(R.string.snapshot_preisdetails_header2)
                it.show()
            }
        } else {
            binding.container.findViewById<TextView>(R.id.header1Text).let {
                it.text = getString(R.string.snapshot_preisdetails_header2)
                it.show()
            }

            binding.container.findViewById<View>(R.id.header2Text).hide()
        }

    }

    override fun showPriceDetails(dataModel: PriceDetailsViewModel, isLoaded: Boolean) {
        // Every call replaces all rows. The table switches to LOADED only when isLoaded is true;
        // otherwise it keeps its current state.
        tableAdapter.setRows(buildRows(dataModel))
        if (isLoaded) binding?.tableView?.showState(LoadingTableView.State.LOADED)
    }

    override fun createWidgetContentView(
        layoutInflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Registers this fragment on the event bus so onEventMainThread below can receive
        // market-data events.
        registerEventBus()

        // Created here, before onViewCreated calls attachView and loadPriceDetails, which need it
        // initialized.
        presenter =
            SnapshotPriceDetailsPresenter(
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
        binding = SnapshotLoadingTableWidgetBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    /**
     * The presenter is detached before the binding is cleared and before super runs.
     */
    override fun onDestroyView() {
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    /**
     * Each event is passed on to the presenter unfiltered, on the main thread as the subscription
     * mode requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CBMarketSecurityDataEvent) {
        presenter.onMarketDataEvent(event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding!! depends on createWidgetContentView having run first. The security read from
        // the PRIMEDATA argument is null when that argument is absent, and it goes to
        // loadPriceDetails as is.
        setupTable(binding = binding!!)
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
        presenter.loadPriceDetails(marketSecurity)
    }

    /**
     * A false flag means NO_DATA, not LOADED; LOADED is reached only through showPriceDetails with
     * isLoaded set.
     */
    override fun setActivityIndicator(loading: Boolean) {
        if (loading) {
            binding?.tableView?.showState(LoadingTableView.State.LOADING)
        } else {
            binding?.tableView?.showState(LoadingTableView.State.NO_DATA)
        }

    }
}

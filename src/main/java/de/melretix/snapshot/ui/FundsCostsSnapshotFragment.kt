/*
 * Shows a fund's cost figures as a two-column table for the security passed in the "PRIMEDATA"
 * argument. onViewCreated builds the view holder and table adapter, then creates the presenter if
 * there is none and attaches this fragment. onConnectionReady and onExchangeChanged ask the
 * presenter to load the costs, and the presenter answers through showFundsCosts,
 * showNoDataMessage, showNoData and setActivityIndicator, which switch the LoadingTableView
 * between its loading, loaded and no-data states. The presenter field survives onDestroyView,
 * which only detaches it, so a recreated view reattaches the same presenter.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.R
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.widgets.CCTextView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.SnapshotFundsCostsBm
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.contract.FundsCostsSnapshotContract
import de.melretix.snapshot.presenter.FundsCostsSnapshotPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableRow2Columns

class FundsCostsSnapshotFragment : CBSnapshotBaseFragment(), FundsCostsSnapshotContract.View {

    /**
     * Nullable so onViewCreated can tell whether a presenter already exists and reuse it; the safe
     * calls make the load triggers do nothing until it is set.
     */
    private var presenter: FundsCostsSnapshotContract.Presenter? = null
    /**
     * Both lateinit fields are set in setupViews; a presenter callback arriving before
     * onViewCreated would throw UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore
    private lateinit var conditionsTableAdapter: RecyclerTableAdapter

    override fun createWidgetContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null inflater yields a null content view; attachToRoot is false, so the layout is not
        // added to container here.
        return inflater?.inflate(
            R.layout.cc_snapshot_fundscosts,
            container,
            false
        )
    }

    /**
     * The security is read from the arguments on every call; if it is missing or not a
     * CBMarketSecurity, the safe cast hands null to the presenter.
     */
    override fun onConnectionReady() {
        presenter?.loadFundsCosts(
            arguments?.getSerializable("PRIMEDATA") as? CBMarketSecurity
        )
    }

    /**
     * Reloads with the same argument so the figures follow the newly selected exchange.
     */
    override fun onExchangeChanged() {
        presenter?.loadFundsCosts(
            arguments?.getSerializable("PRIMEDATA") as? CBMarketSecurity
        )
    }

    private fun setupViews(createContentView: View) {
        viewStore = ViewStore(createContentView)
        with(viewStore) {
            titleView.text = getString(R.string.cs_snapshot_kwk_overview)
        }
        //setup table view
        conditionsTableAdapter = RecyclerTableAdapter()
        with(viewStore.tableView.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = conditionsTableAdapter
        }
    }

    /**
     * Views and adapter are set up before attachView, so a callback fired during attachment finds
     * viewStore and conditionsTableAdapter initialized.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
    }

    /**
     * Rows are built in a fixed order: date/time, fund costs (non-ETF only), savings plan fee
     * (only when non-null), ongoing charges. For example, an ETF without a savings plan fee gives
     * 2 rows, and a non-ETF with a fee gives 4.
     */
    override fun showFundsCosts(snapshotFundsCostsBm: SnapshotFundsCostsBm) {
        val params = arrayOf(
            getString(R.string.cs_snapshot_price_datetime),
            snapshotFundsCostsBm.datetimeVolume
        )
        // Every row shares these weights, so the label takes three quarters of the width and the
        // value one quarter.
        val weights = listOf(0.75f, 0.25f)
        val marketSecurity =
            arguments?.getSerializable("PRIMEDATA") as? CBMarketSecurity

        // Exact, case-sensitive comparison; a missing security counts as not ETF.
        val isETF = marketSecurity?.securityTypeName == "ETF"
        val rows = ArrayList<RecyclerTableRow>()
        val datetimeRow2Columns = TableRow2Columns()
        datetimeRow2Columns.contents = params.toList()
        datetimeRow2Columns.weights = weights
        rows.add(datetimeRow2Columns)

        if (!isETF) {
            val paramRow = getString(R.string.cs_snapshot_kwk_anlagebetrag)
            val paramValue = snapshotFundsCostsBm.melreTixFundsCosts
            val paramsRowFundsCosts = arrayOf(paramRow, paramValue)
            val row2ColFundsCosts = TableRow2Columns()
            row2ColFundsCosts.contents = paramsRowFundsCosts.toList()
            row2ColFundsCosts.weights = weights
            rows.add(row2ColFundsCosts)
        }

        // The fee label depends on isETF, while the fee value is the same field in both cases.
        snapshotFundsCostsBm.savingsPlanFee?.let {
            val paramRowSavingsPlanFee = getString(if (isETF) R.string.cs_snapshot_kwk_bank_sparrate_etf else R.string.cs_snapshot_kwk_bank_sparrate)
            val paramValueSavingsPlanFee = it
            val paramsRowSavingsPlanFee = arrayOf(paramRowSavingsPlanFee, paramValueSavingsPlanFee)
            val row2ColSavingsPlanFee = TableRow2Columns()
            row2ColSavingsPlanFee.contents = paramsRowSavingsPlanFee.toList()
            row2ColSavingsPlanFee.weights = weights
            rows.add(row2ColSavingsPlanFee)
        }

        val paramRowOngoingCharges = getString(R.string.cs_snapshot_kwk_ongoing_charges)
        val paramValueOngoingCharges = snapshotFundsCostsBm.ongoingCharges
        val paramsRowOngoingCharges = arrayOf(paramRowOngoingCharges, paramValueOngoingCharges)
        val row2ColOngoingCharges = TableRow2Columns()
        row2ColOngoingCharges.contents = paramsRowOngoingCharges.toList()
        row2ColOngoingCharges.weights = weights
        rows.add(row2ColOngoingCharges)

        // Replaces the whole row list in one call, so repeated loads do not append duplicates.
        conditionsTableAdapter.setRows(rows)
    }

    /**
     * Sets the text before switching state; showNoData switches state without touching the text,
     * so it shows whatever text the view last held.
     */
    override fun showNoDataMessage() {
        // shows the table's no-data message
        viewStore.tableView.noDataTextView.setText(R.string.cs_snapshot_kwk_no_data)
        viewStore.tableView.showState(LoadingTableView.State.NO_DATA)
    }

    override fun setActivityIndicator(running: Boolean) {
        if (running) {
            viewStore.tableView.showState(LoadingTableView.State.LOADING)
        } else {
            viewStore.tableView.showState(LoadingTableView.State.LOADED)
        }
    }

    override fun showNoData() {
        viewStore.tableView.showState(LoadingTableView.State.NO_DATA)
    }

    /**
     * Subscribed to the event bus only while resumed, and unsubscribed in onPause before the
     * superclass call.
     */
    override fun onResume() {
        super.onResume()
        eventBus.registerSubscriber(this)
    }

    override fun onPause() {
        eventBus.unregisterSubscriber(this)
        super.onPause()
    }

    /**
     * Only detaches, so the presenter stops reaching the destroyed views; the instance is kept for
     * the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
    }

    companion object {

        /**
         * Builds the presenter from the shared market-data mediator plus the background and UI
         * executors.
         */
        fun createPresenter(): FundsCostsSnapshotContract.Presenter {
            return FundsCostsSnapshotPresenter(
                MarketDataServicesFactory.marketDataMediator,
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
        }

        @JvmStatic
        fun newInstance(bundle: Bundle): FundsCostsSnapshotFragment {
            return FundsCostsSnapshotFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Looks up title and subtitle inside the included snapshot header; the subtitle is hidden on
     * construction, so only the title shows.
     */
    private class ViewStore(rootView: View) {
        val titleView: CCTextView =
            rootView.findViewById<View>(R.id.include_snapshot_title).findViewById(R.id.title)
        private val subtitleView: CCTextView =
            rootView.findViewById<View>(R.id.include_snapshot_title)
                .findViewById(R.id.subtitle)
        val tableView: LoadingTableView = rootView.findViewById(R.id.tableView)
        init {
            subtitleView.hide()
        }
    }
}

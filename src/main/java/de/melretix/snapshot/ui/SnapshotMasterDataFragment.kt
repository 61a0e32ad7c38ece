/*
 * Displays a security's master data, its biggest-loss figures and a star rating, filled in by a
 * presenter that gets the market data mediator plus background and UI executors. The fragment
 * builds the view binding and the presenter when the content view is created. It wires both table
 * adapters in onViewCreated and asks the presenter for data once onConnectionReady fires. Results
 * come back through showMorningStarData, which refills both adapters, and through
 * setActivityIndicator, which switches the tables between loading and no-data states. Every state
 * change is applied to both tables together, so they always show the same state.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.module.cbnews.R
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.makeInvisible
import de.melretix.coreui.utils.show
import de.melretix.databinding.SnapshotMasterDataFragmentBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.MorningStarBm
import de.melretix.snapshot.contract.SnapshotMasterDataContract
import de.melretix.snapshot.presenter.SnapshotMasterDataPresenter
import de.melretix.widgets.table.LoadingTableView
import de.melretix.widgets.table.RecyclerTableAdapter
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableRow2Columns
import de.melretix.widgets.table.TableRow3Columns

/**
 * Shows two tables and a star rating. firstTable holds the biggest-loss rows and secondTable the
 * master data rows. The presenter is created in createWidgetContentView, attached in onViewCreated and
 * detached in onDestroyView.
 */
class SnapshotMasterDataFragment : CBSnapshotBaseFragment(),
    SnapshotMasterDataContract.View {

    /**
     * Set only between createWidgetContentView and onDestroyView. After the view is destroyed it is
     * null, so the view hierarchy is not kept.
     */
    private var binding: SnapshotMasterDataFragmentBinding? = null

    /**
     * Feeds secondTable with two-column rows. It is created in setupViews and gets a freshly built
     * row list on each showMorningStarData call.
     */
    private lateinit var masterDataAdapter: RecyclerTableAdapter

    /**
     * Feeds firstTable with three-column rows built from the biggest-loss entries.
     */
    private lateinit var biggestLossAdapter: RecyclerTableAdapter

    /**
     * Built in createWidgetContentView, so it already exists when onViewCreated attaches it.
     */
    private lateinit var presenter: SnapshotMasterDataContract.Presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters are built before attachView, so a showMorningStarData call finds them
        // initialised; a lateinit read before setupViews would throw. The binding was set in
        // createWidgetContentView, which is why the !! holds here.
        setupViews(binding!!)
        // Reads the security that the caller of newInstance put under the PRIMEDATA key. A missing
        // bundle or key yields null.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        presenter.attachView(this)
    }

    private fun setupViews(binding: SnapshotMasterDataFragmentBinding) {

        masterDataAdapter = RecyclerTableAdapter()

        // Each table gets its own vertical layout manager, built from its RecyclerView's context.
        with(binding.secondTable) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = masterDataAdapter
        }
        biggestLossAdapter = RecyclerTableAdapter()

        with(binding.firstTable) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = biggestLossAdapter
        }

        // With the config flag on, the card gets a background and padding on the left, right and
        // bottom sides only. The first table's title moves from the header view into the subtitle
        // view.
        if (isConfigEnabled()) {
            binding.root.setBackgroundResource(R.drawable.snapshot_events_card_background)
            val paddingSize = resources.getDimension(R.dimen.snapshot_master_data_card_padding).toInt()
            binding.root.setPadding(paddingSize, 0, paddingSize, paddingSize)

            val firstHeader = binding.firstLayout.findViewById<View>(R.id.tv_first_header)
            firstHeader.makeInvisible()
            val firstSubtitle: TextView = binding.firstLayout.findViewById(R.id.tv_first_subtitle)
            firstSubtitle.text = getString(R.string.market_data_snapshot_first_table_title)
            firstSubtitle.show()
        } else {
            // Otherwise the title stays in the header view and the subtitle is hidden.
            val firstHeader = binding.firstLayout.findViewById<TextView>(R.id.tv_first_header)
            firstHeader.text = getString(R.string.market_data_snapshot_first_table_title)
            firstHeader.show()
            val firstSubtitle = binding.firstLayout.findViewById<View>(R.id.tv_first_subtitle)
            firstSubtitle.hide()
        }
    }

    override fun showMorningStarData(dataModel: MorningStarBm) {
        showStarRating(dataModel.starRating)

        val masterData = dataModel.masterData

        val rows = ArrayList<RecyclerTableRow>()

        val lossRows = ArrayList<RecyclerTableRow>()

        // Each master data item becomes one two-column row, in list order.
        for (rowItem in masterData) {
            val currentRow = TableRow2Columns()
            currentRow.contents = rowItem
            rows.add(currentRow)
        }

        for (item in dataModel.biggestLoss) {
            val currentRow = TableRow3Columns()
            currentRow.contents = item
            // Only the loss rows are centred.
            currentRow.gravity = Gravity.CENTER
            lossRows.add(currentRow)
        }

        masterDataAdapter.setRows(rows)
        biggestLossAdapter.setRows(lossRows)

        // The ?. skips the state change when a result arrives after onDestroyView has cleared
        // binding. The adapters above are still given their rows.
        binding?.secondTable?.showState(LoadingTableView.State.LOADED)
        binding?.firstTable?.showState(LoadingTableView.State.LOADED)
    }

    /**
     * Uses the security read from the arguments in onViewCreated.
     */
    override fun onConnectionReady() {
        presenter.loadMasterData(marketSecurity.defaultIdnotation)
    }

    override fun onExchangeChanged() {

    }

    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        registerEventBus()

        val mediator = marketDataMediator
        val backgroundExecutor = AppExecutors.backgroundExecutor
        val uiExecutor = AppExecutors.uiExecutor
        // The presenter is created here and not in onCreate, so each recreation of the view gets a
        // new presenter.
        presenter = SnapshotMasterDataPresenter(
            mediator,
            backgroundExecutor,
            uiExecutor)

        // Inflated without attaching to the container; the root is returned for the caller to
        // place.
        binding = SnapshotMasterDataFragmentBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        // The presenter is detached before binding is cleared, and both happen before the base
        // class tears down the view.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    /**
     * Both tables switch together. When inactive they fall back to NO_DATA until
     * showMorningStarData sets them to LOADED.
     */
    override fun setActivityIndicator(active: Boolean) {
        if (active) {
            binding?.secondTable?.showState(LoadingTableView.State.LOADING)
            binding?.firstTable?.showState(LoadingTableView.State.LOADING)
        } else {
            binding?.secondTable?.showState(LoadingTableView.State.NO_DATA)
            binding?.firstTable?.showState(LoadingTableView.State.NO_DATA)
        }
    }

    private fun showStarRating(stars: Int) {
        val containerLayout = binding?.secondLayout ?: return

        // The stars are rebuilt only when the count changes. With 3 stars shown and stars = 3
        // nothing happens; with stars = 4 the 3 views are removed and 4 are added. A rating of 0
        // clears all stars, and a negative one leaves the row empty because the range is empty.
        if (containerLayout.childCount == stars) {
            return
        }

        containerLayout.removeAllViews()

        // One drawable instance is shared by all star views.
        val drawableStar = ContextCompat.getDrawable(requireContext(), R.drawable.ic_icn_stern_gold_32)

        for (i in 0 until stars) {
            val imageView = ImageView(activity)
            imageView.setImageDrawable(drawableStar)
            containerLayout.addView(imageView)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle): SnapshotMasterDataFragment {
            // The arguments are set before the fragment is attached, so onViewCreated can read
            // PRIMEDATA from them.
            val fragment = SnapshotMasterDataFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

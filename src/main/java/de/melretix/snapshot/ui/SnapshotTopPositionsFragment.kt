/*
 * Shows a security's top positions as a stack of horizontal bars, one per entry, or an empty view
 * when there are none. The security comes from the PRIMEDATA argument read in onCreate. Its
 * default notation id and the localized "others" text are fixed into the presenter when the
 * content view is created. Loading starts only from onConnectionReady, after which the presenter
 * drives setActivityIndicator and either showTopPositions or showNoPositions. The presenter is
 * attached after inflation and detached in onDestroyView, before the binding is released.
 */
package de.melretix.snapshot.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.melretix.module.cbnews.R
import de.melretix.core.CCConfigBase
import de.melretix.databinding.CcTopPositionenWidgetBinding
import de.melretix.module.cbnews.R as CbNewsR
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopPositionBm
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.contract.SnapshotTopPositionsContract
import de.melretix.snapshot.presenter.SnapshotTopPositionsPresenter
import de.melretix.widgets.CCHorizontalBarView
import kotlinx.coroutines.Dispatchers

/**
 * Fragment to show the [SnapshotTopPositionsContract.View.showTopPositions] & [SnapshotTopPositionsContract.View.showNoPositions]
 * security top positions. The Top positions graphical data is shown using [CCHorizontalBarView] widget.
 */
class SnapshotTopPositionsFragment() : CBSnapshotBaseFragment(),
    SnapshotTopPositionsContract.View {
    companion object {
        private val TAG = SnapshotTopPositionsFragment::class.java.simpleName

        /**
         * Returns a new instance of SnapshotTopPositionsFragment by wrapping the provided [args] in it.
         * The provided [args] should contain the serializable CBMarketSecurity object in the bundle as
         * PRIMEDATA.
         *
         * For Kotlin Usage.
         * SnapshotTopPositionsFragment.newInstance(args)
         *
         * For Java Usage.
         * SnapshotTopPositionsFragment.Companion.newInstance(args)
         *
         * @param args bundle to set as arguments to the fragment
         */
        @JvmStatic
        fun newInstance(args: Bundle?): SnapshotTopPositionsFragment {
            val fragment = SnapshotTopPositionsFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * idNotation is captured once here, so later changes to marketSecurity do not reach this
         * presenter; a null default notation id becomes an empty string.
         */
        private fun createPresenter(
            context: Context,
            marketSecurity: CBMarketSecurity
        ): SnapshotTopPositionsPresenter {
            return SnapshotTopPositionsPresenter(
                marketDataMediator = MarketDataServicesFactory.marketDataMediator,
                idNotation = marketSecurity.defaultIdnotation ?: "",
                textOthers = context.getString(CbNewsR.string.top_position_others_text),
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main
            )
        }
    }

    private var _binding: CcTopPositionenWidgetBinding? = null
    /**
     * Non-null accessor that is valid only while the view exists; after onDestroyView the !!
     * throws NullPointerException.
     */
    private val binding: CcTopPositionenWidgetBinding get() = _binding!!
    private var presenter: SnapshotTopPositionsContract.Presenter? = null

    /**
     * Only toggles the loading view; the content and empty views are switched by showTopPositions
     * and showNoPositions.
     */
    override fun setActivityIndicator(isActive: Boolean) {
        if (isActive) {
            binding.loadingView.visibility = View.VISIBLE
        } else {
            binding.loadingView.visibility = View.GONE
        }
    }

    private fun setTitleTexts() {
        // findViewById on the included header can return null, so the safe calls below skip a
        // missing title or subtitle view.
        val title =
            binding.header.root.findViewById<TextView>(R.id.header_title)
        val subtitle =
            binding.header.root.findViewById<TextView>(R.id.header_subtitle)

        // The title is the same in both branches; the subtitle is only filled when isConfigEnabled
        // returns true.
        if (isConfigEnabled()) {
            title?.text = resources.getString(R.string.snapshot_top_position_widget_title)
            subtitle?.text = resources.getString(R.string.snapshot_top_position_widget_subtitle_bm)
        } else {
            title?.text = resources.getString(R.string.snapshot_top_position_widget_title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        marketSecurity = requireArguments().getSerializable("PRIMEDATA") as CBMarketSecurity?
    }

    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // bottomPadding, inherited from the base fragment, is set to zero before the layout is
        // inflated.
        bottomPadding = 0
        _binding = CcTopPositionenWidgetBinding.inflate(inflater, container, false)
        setTitleTexts()
        // Relies on marketSecurity having been set in onCreate, which the fragment lifecycle runs
        // before this method.
        presenter = createPresenter(requireContext(), marketSecurity)
        presenter?.attachView(this)
        return binding.root
    }

    override fun onExchangeChanged() {

    }

    override fun onConnectionReady() {
        // This is the only trigger for loading; onExchangeChanged above does not reload.
        presenter?.loadTopPositions()
    }

    /**
     * Method to build respective Horizontal bar date, any number of positions in the parent view.
     *
     * @param topPositionList list of TopPositionBm data received, field name&value to be set to each bar layouts/widgets
     */

    override fun showTopPositions(topPositionList: List<TopPositionBm>) {
        binding.contentLayout.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        // Clearing the container first makes a repeated call replace the bars instead of adding a
        // second set.
        binding.barContainer.removeAllViews()

        // Every bar gets the same array of all percentages, e.g. entries with investmentPct 40, 35
        // and 25 give [40f, 35f, 25f].
        val valuesList = topPositionList.map { it.investmentPct.toFloat() }.toFloatArray()
        topPositionList.forEachIndexed { index, data ->
            val barView = CCHorizontalBarView(activity)
            // Each bar is given its own index into the shared values array.
            barView.setFillingPosition(index)
            barView.setAllValues(valuesList)
            barView.setSecurityTextSize(
                resources.getDimensionPixelSize(R.dimen.text_size_standard_snapshot)
            )

            barView.setSecurityTextColor(
                ContextCompat.getColor(requireContext(), R.color.primary_color)
            )

            barView.setBarHeight(
                resources.getDimensionPixelSize(R.dimen.horizontal_security_bar_height).toFloat()
            )

            barView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Half-space padding above and below each bar; the spacer below reuses this value.
            val spaceHalf = resources.getDimensionPixelSize(R.dimen.space_half)
            barView.setPadding(0, spaceHalf, 0, spaceHalf)

            barView.setSecurityName(data.nameInstrument)
            barView.setAllValues(valuesList)
            // On tablets, three column width ratios (summing to 99.88) and a maximum text width
            // are passed to each bar.
            if (CCConfigBase.isTablet) {
                // Alternative column layout
                barView.setColumnWidthRatio(floatArrayOf(36.95F, 50.43F, 12.5F))
                barView.setMaxTextWidthAllowed(29.78F)
            }
            binding.barContainer.addView(barView)
        }

        // An empty list leaves the container empty but still visible, because contentLayout was
        // made visible above; only showNoPositions shows the empty view.
        if (topPositionList.isNotEmpty()) {
            //To add extra space at the bottom of the last widget
            val spacer = View(activity)
            val spaceHalf = resources.getDimensionPixelSize(R.dimen.space_half)
            val height =
                resources.getDimensionPixelSize(R.dimen.horizontal_security_bar_height)

            // The spacer is as tall as one padded bar, e.g. a space_half of 8 px and a bar height
            // of 24 px give 8 * 2 + 24 = 40 px.
            spacer.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                spaceHalf * 2 + height
            )
            binding.barContainer.addView(spacer)
        }
    }

    override fun showNoPositions() {
        binding.emptyView.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
        // Also hides the loading view, so the empty state does not depend on a separate
        // setActivityIndicator(false) call.
        binding.loadingView.visibility = View.GONE
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding is cleared, so no callback is directed at
        // the view after the binding is released.
        presenter?.detachView()
        _binding = null
        super.onDestroyView()
    }

}

/*
 * Shows a security's performance over three years, one year, one month and one week as four
 * vertical bars on a common scale, under a header that names the security type. The presenter is
 * built once in onCreate with the market data mediator and the IO and Main dispatchers. It is
 * attached when the content view is created, detached in onDestroyView and destroyed in onDestroy.
 * Loading starts from onConnectionReady and onExchangeChanged. Results come back through
 * setActivityIndicator, showPerformance or showNoData, which switch between the loading, no-data
 * and content views. All view access goes through getBinding, so these callbacks need the view to
 * exist.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.CCUtils
import de.melretix.coreui.utils.ScreenHelper
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.CcPerfromanceWidgetBinding
import de.melretix.databinding.SnapshotCommonHeaderBinding
import de.melretix.module.cbnews.R
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.domain.models.snapshot.MarketDataPerformanceBm
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.contract.SnapshotPerformanceContract
import de.melretix.snapshot.presenter.SnapshotPerformancePresenter
import de.melretix.widgets.CCVerticalBarView
import kotlinx.coroutines.Dispatchers

class SnapshotPerformanceFragment() : CBSnapshotBaseFragment(), SnapshotPerformanceContract.View {

    private var binding: CcPerfromanceWidgetBinding? = null

    private lateinit var presenter: SnapshotPerformanceContract.Presenter

    /**
     * The scale shared by all four bars. It is recomputed from the current data before any bar is
     * built.
     */
    private var maxValue = 0.0

    /**
     * Each bar gets maxValue as its ceiling and relValue as its own value, so all four bars are
     * drawn on one scale.
     */
    private fun addBar(relValue: Double, label: String) {
        val verticalBarView = CCVerticalBarView(ScreenHelper.context)

        verticalBarView.setFormattedRelValueLabel(FormatterUtils.formatPercent(relValue.toFloat()))
        verticalBarView.setMaxValue(maxValue.toFloat())
        verticalBarView.setRelValue(relValue.toFloat())
        verticalBarView.setTimePeriodLabel(label)
        verticalBarView.setBarWidth(ScreenHelper.context.resources.getDimension(R.dimen.cc_bar_width))

        verticalBarView.setRelValueTextSize(ScreenHelper.context.resources.getDimension(R.dimen.cc_bar_upper_world_font_size))
        verticalBarView.setTimePeriodTextSize(ScreenHelper.context.resources.getDimension(R.dimen.cc_bar_lower_world_font_size))

        // A width of 0 with weight 1 splits the content row evenly among the four bars. The weight
        // is set after the params are assigned but still applies, because the view holds the same
        // object and is added afterwards.
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        verticalBarView.layoutParams = params

        params.weight = 1.0f

        getBinding.contentLayout.addView(verticalBarView)
    }

    private fun showPerformance2(marketDataPerformanceBm: MarketDataPerformanceBm) {
        // The old bars are removed first, so repeated results do not stack extra bars.
        getBinding.contentLayout.removeAllViews()

        // This must run before the addBar calls, which read maxValue.
        computeMaxValue(marketDataPerformanceBm)

        // The bars are added left to right, from the longest period to the shortest.
        val label = getString(R.string.three_year)

        addBar(marketDataPerformanceBm.performancePctY3, label)

        addBar(marketDataPerformanceBm.performancePctY1, getString(R.string.one_year))

        addBar(marketDataPerformanceBm.performancePctM1, getString(R.string.one_month))

        addBar(marketDataPerformanceBm.performancePctW1, getString(R.string.one_week))
    }

    private fun computeMaxValue(marketDataPerformanceBm: MarketDataPerformanceBm) {
        maxValue = CCUtils.maxAbs(
                marketDataPerformanceBm.performancePctY3,
                marketDataPerformanceBm.performancePctY1,
                marketDataPerformanceBm.performancePctM1,
                marketDataPerformanceBm.performancePctW1)
    }

    /**
     * Valid only between createWidgetContentView and onDestroyView. Outside that range the !! throws.
     */
    private val getBinding: CcPerfromanceWidgetBinding
        get() = binding!!

    /**
     * INDICATIONS and INDICES share one label. Any type not listed falls back to the other label.
     */
    private fun getSecurityTypeLabel(securityType: SecurityType): String {

        val result = when (securityType) {
            SecurityType.STOCKS -> getString(R.string.tv_head_stock)
            SecurityType.FUNDS -> getString(R.string.tv_head_funds)
            SecurityType.COMMODITIES -> getString(R.string.tv_head_commodity)
            SecurityType.CURRENCIES -> getString(R.string.tv_head_currency)
            SecurityType.CERTIFICATES -> getString(R.string.tv_head_zertifikat)
            SecurityType.INDICATIONS, SecurityType.INDICES -> getString(R.string.tv_head_indice)
            SecurityType.BONDS -> getString(R.string.tv_head_bond)
            SecurityType.LEVPRODUCTS -> getString(R.string.tv_head_lev_product)
            SecurityType.FUTURES -> getString(R.string.tv_head_futures)
            else -> getString(R.string.tv_head_other)
        }

        return result
    }

    /**
     * The content layout is set to GONE, so it gives up its space to the no-data view.
     */
    private fun showNoDataView() {
        getBinding.loadingView.hide()
        getBinding.noDataView.visibility = View.VISIBLE
        getBinding.contentLayout.visibility = View.GONE
    }

    override fun showNoData() {
        showNoDataView()
    }

    /**
     * Nothing is loaded when the security has no default idnotation.
     */
    override fun onConnectionReady() {
        val masterIdnotation = marketSecurity.defaultIdnotation

        masterIdnotation ?: return

        presenter.loadPerformance(masterIdnotation)
    }

    /**
     * An exchange change reloads with the same idnotation and the same null guard.
     */
    override fun onExchangeChanged() {
        val masterIdnotation = marketSecurity.defaultIdnotation

        masterIdnotation ?: return

        presenter.loadPerformance(masterIdnotation)
    }

    /**
     * The presenter must already be set here, since onCreate builds it; otherwise the lateinit
     * read throws. It is attached as soon as the binding exists.
     */
    public override fun createWidgetContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CcPerfromanceWidgetBinding.inflate(inflater, container, false)

        presenter.attachView(this)

        // The common header is bound from the widget's root view, so its title and subtitle views
        // must be part of this layout.
        val includeBinding = SnapshotCommonHeaderBinding.bind(getBinding.root)

        if (isConfigEnabled()) {

            // set title
            val headTitle = getString(R.string.market_data_snapshot_headline)

            // securityLabel is null when the security has no type, and it is still formatted into
            // headTitle.
            val securityLabel = marketSecurity.securityType?.let {
                getSecurityTypeLabel(it)
            }

            val title = String.format(headTitle, securityLabel)

            // set subtitle
            val subtitle = getString(R.string.market_data_snapshot_title)

            includeBinding.subtitleText.text = subtitle
            includeBinding.titleText.text = title

        } else {
            // Without the config flag only the subtitle is set, from a different string, and
            // titleText keeps its inflated text.
            val headTitle = getString(R.string.market_data_snapshot_header_title)
            includeBinding.subtitleText.text = headTitle
        }

        return getBinding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): SnapshotPerformanceFragment {
            val fragment = SnapshotPerformanceFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Private to the companion, so only onCreate builds presenters here.
         */
        private fun buildPresenter() =
            SnapshotPerformancePresenter(
                MarketDataServicesFactory.marketDataMediator,
                Dispatchers.IO,
                Dispatchers.Main
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?

        if (!::presenter.isInitialized) {
            // The presenter is built here and not with the view, so one presenter spans view
            // recreations until onDestroy.
            presenter = buildPresenter()
        }
    }

    override fun onDestroy() {
        // Pairs with onCreate: the presenter outlives each view and is torn down only with the
        // fragment.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Once binding is cleared, any view callback that reaches getBinding throws on its !!.
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Unlike showPerformance, this only toggles the loading view and leaves the no-data and
     * content visibility unchanged.
     */
    override fun setActivityIndicator(active: Boolean) {
        if (active) {
            getBinding.loadingView.show()
        } else {
            getBinding.loadingView.hide()
        }
    }

    override fun showPerformance(marketDataPerformanceBm: MarketDataPerformanceBm) {
        getBinding.loadingView.hide()
        getBinding.noDataView.visibility = View.GONE
        getBinding.contentLayout.visibility = View.VISIBLE
        visible = true
        // Visibility is switched first, then the bars are rebuilt.
        showPerformance2(marketDataPerformanceBm)
    }
}

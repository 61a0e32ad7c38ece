/*
 * Shows a security's top-volume list as labelled circles, with loading and empty states, and turns
 * a circle tap into a drill-down event on the event bus. onCreate reads the security from the
 * "PRIMEDATA" argument and builds the presenter once. createWidgetContentView inflates the binding
 * and attaches the view. onConnectionReady asks the presenter for volumes by the security's
 * notation id, or shows the empty view when there is none. The presenter answers through
 * showTopVolumes, showNoVolumes and setActivityIndicator. onDestroyView clears the binding and
 * detaches, but the presenter is destroyed only in onDestroy, so it survives view recreation.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.CcSnapshotTopvolBinding
import de.melretix.databinding.SnapshotCommonHeaderBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.domain.models.events.CBSnapDrillDownEvent
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopVolumesSecurityData
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.contract.SnapshotTopVolumesContract
import de.melretix.snapshot.presenter.SnapshotTopVolumesPresenter
import de.melretix.widgets.CCTopVolCircleView
import kotlinx.coroutines.Dispatchers

class SnapshotTopVolFragment : CBSnapshotBaseFragment(), SnapshotTopVolumesContract.View {

    /**
     * Set in createWidgetContentView and cleared in onDestroyView, so it is non-null only while
     * the view exists.
     */
    private var binding: CcSnapshotTopvolBinding? = null
    /**
     * Built once per fragment instance, then attached and detached with each view.
     */
    private lateinit var presenter: SnapshotTopVolumesContract.Presenter

    /**
     * Throws if used before createWidgetContentView or after onDestroyView, because binding is null
     * outside that window.
     */
    private val requireBinding: CcSnapshotTopvolBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        // The safe cast yields null when the argument is missing or is not a CBMarketSecurity.
        this.marketSecurity =
            arguments?.getSerializable("PRIMEDATA") as? CBMarketSecurity

        // If onCreate runs again on this instance, the existing presenter is kept instead of being
        // rebuilt.
        if (!::presenter.isInitialized) {
            presenter = buildPresenter()
        }
    }

    override fun onDestroy() {
        // The presenter is torn down before the base class finishes destroying the fragment.
        presenter.onDestroy()
        super.onDestroy()
    }

    private fun setupHeader() {
        // The header is an included layout, so its own binding is bound onto the existing view.
        val bind = SnapshotCommonHeaderBinding.bind(requireBinding.header)
        // When the config flag is on, the title also gets the bubble subtitle text; otherwise only
        // the subtitle is set and the title keeps its layout value.
        if (isConfigEnabled) {
            bind.subtitleText.text = getString(R.string.top_vol_bubble_title)
            bind.titleText.text = getString(R.string.bubble_subtitle)
        } else {
            bind.subtitleText.text = getString(R.string.top_vol_bubble_title)
        }
    }

    public override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = CcSnapshotTopvolBinding.inflate(inflater, container, false)
        setupHeader()
        // The view is attached only after the binding is set, so presenter callbacks can reach
        // requireBinding.
        presenter.attachView(this)
        return requireBinding.root
    }


    override fun showTopVolumes(topVolumesSecurities: List<TopVolumesSecurityData>) {
        requireBinding.topVolumeLayout.show()
        // Each security becomes one circle showing its money range in millions with its currency
        // code, or with an empty string when the currency is null, plus its short name.
        requireBinding.circleView.setCircleText(
            topVolumesSecurities.map {
                val currencyString: String = it.currency?.value() ?: ""
                CCTopVolCircleView.CircleText(
                    FormatterUtils.formatMillions(it.moneyRange, currencyString),
                    it.nameSecurityShort
                )
            }.toTypedArray()
        )

        // Circle positions follow list order, so position 2 drills into the third security of this
        // same list.
        requireBinding.circleView.setOnCircleClickListner { position: Int ->
            dispatchDrillDown(topVolumesSecurities[position])
        }
    }

    override fun showNoVolumes() {
        requireBinding.emptyView.show()
    }

    override fun setActivityIndicator(visible: Boolean) {
        if(visible){
            requireBinding.loadingViewLayout.show()
        }else{
            requireBinding.loadingViewLayout.hide()
        }
    }

    override fun onExchangeChanged() {
        /*bypass*/
    }

    override fun onConnectionReady() {
        // Without a notation id the presenter is not called and the empty view is shown.
        marketSecurity.defaultIdnotation?.let {
            presenter.loadTopVolumes(it)
        } ?: let {
            showNoVolumes()
        }
    }

    override fun onDestroyView() {
        // From here on requireBinding throws until the view is created again.
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    private fun dispatchDrillDown(securityData: TopVolumesSecurityData) {
        // The drill-down target carries only the notation id, with code type "ID_NOTATION" and
        // type STOCKS.
        val marketSecurity = CBMarketSecurity().apply {
            defaultIdnotation = securityData.idNotation
            securityCodeType = "ID_NOTATION"
            securityType = SecurityType.STOCKS
        }

        // Uses the same "PRIMEDATA" key that onCreate reads its own security from.
        val bundle = Bundle().also {
            it.putSerializable("PRIMEDATA", marketSecurity)
        }
        val event = CBSnapDrillDownEvent(bundle)
        eventBus.postEvent(event)
    }

    companion object {

        /**
         * The bundle should hold a CBMarketSecurity under "PRIMEDATA", or onCreate leaves the
         * security null.
         */
        @JvmStatic
        fun newInstance(data: Bundle?): SnapshotTopVolFragment {
            return SnapshotTopVolFragment().also { it.arguments = data }
        }

        /**
         * Gets the shared market data mediator plus the IO and Main dispatchers.
         */
        private fun buildPresenter(): SnapshotTopVolumesPresenter {
            return SnapshotTopVolumesPresenter(
                MarketDataServicesFactory.marketDataMediator,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }
    }
}

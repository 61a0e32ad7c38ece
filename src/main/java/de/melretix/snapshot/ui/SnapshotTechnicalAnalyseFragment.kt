/*
 * Shows a technical analysis snapshot widget for the security passed in the fragment arguments
 * under the key PRIMEDATA. It switches one status image, title and subtitle between three states:
 * indicators, chart, and empty/error. The fragment builds its own presenter over the shared market
 * data mediator with IO and Main dispatchers. It attaches itself as the presenter's view when the
 * content view is created and detaches in onDestroyView. Loads are triggered from both
 * onConnectionReady and onExchangeChanged with the security's default notation id, and the
 * presenter then calls back into setActivityIndicator and one of the show methods.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import de.melretix.module.cbnews.R
import de.melretix.core.CCConfigBase
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.CcSnapshotTechnischeAnalyseBinding
import de.melretix.databinding.SnapshotCommonHeaderBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.contract.SnapshotTechnicalAnalyseContract
import de.melretix.snapshot.presenter.SnapshotTechnicalAnalysePresenter
import de.melretix.utils.UiUtility
import kotlinx.coroutines.Dispatchers

/**
 * Fragment to show the [SnapshotTechnicalAnalyseContract.View.showIndicators] &
 * [SnapshotTechnicalAnalyseContract.View.showChart] technical analysis data.
 */
class SnapshotTechnicalAnalyseFragment() : CBSnapshotBaseFragment(),
    SnapshotTechnicalAnalyseContract.View {

    companion object {

        /**
         * Returns a new instance of SnapshotTechnicalAnalyseFragment by wrapping the provided [args]
         * in it.
         * The provided [args] should contain the serializable CBMarketSecurity object in the bundle as
         * PRIMEDATA.
         *
         * For Kotlin Usage.
         * SnapshotTechnicalAnalyseFragment.newInstance(args)
         *
         * For Java Usage.
         * SnapshotTechnicalAnalyseFragment.Companion.newInstance(args)
         *
         * @param args bundle to set as arguments to the fragment
         */
        @JvmStatic
        fun newInstance(args: Bundle?): SnapshotTechnicalAnalyseFragment {
            val fragment = SnapshotTechnicalAnalyseFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds a new presenter on every call, and createWidgetContentView calls it each time the
         * view is created, so a recreated view gets a fresh presenter instead of the previous one.
         */
        private fun createPresenter(): SnapshotTechnicalAnalysePresenter {
            return SnapshotTechnicalAnalysePresenter(
                marketDataMediator = MarketDataServicesFactory.marketDataMediator,
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main
            )
        }
    }

    private var _binding: CcSnapshotTechnischeAnalyseBinding? = null
    /**
     * Valid only between createWidgetContentView and onDestroyView; outside that window the !!
     * throws NullPointerException, so any presenter callback arriving after the view is gone would
     * fail here.
     */
    private val binding: CcSnapshotTechnischeAnalyseBinding get() = _binding!!
    private var presenter: SnapshotTechnicalAnalyseContract.Presenter? = null

    /**
     * Swaps the loading view and the bull/bear view so only one is visible: true shows the loading
     * view, false shows the content.
     */
    override fun setActivityIndicator(isActive: Boolean) {
        if (isActive) {
            binding.bullBearView.hide()
            binding.loadingView.show()
        } else {
            binding.loadingView.hide()
            binding.bullBearView.show()
        }
    }

    override fun showIndicators() {
        // CCConfigBase.isTablet picks between the _bm drawable and the plain one.
        if (CCConfigBase.isTablet) {
            binding.statusImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.cc_bull_trading_bm
                )
            )
        } else {
            binding.statusImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.cc_bull_trading
                )
            )
        }
        // Title text, title colour and subtitle are all rewritten here, so these fields carry
        // nothing over from the previous state.
        binding.titleText.text = getString(R.string.common_bull_technical_analyse)
        binding.titleText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.cc_chart_red
            )
        )
        binding.subtitleText.text = getString(R.string.common_indicator_technical_analyse)
    }

    /**
     * Fills the same slots as showIndicators, with the chart drawable, the cc_black_87 title
     * colour and the chart subtitle.
     */
    override fun showChart() {
        if (CCConfigBase.isTablet) {
            binding.statusImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.cc_trading_bm
                )
            )
        } else {
            binding.statusImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.cc_trading
                )
            )
        }
        binding.titleText.text = getString(R.string.common_technical_analysis)
        binding.titleText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.cc_black_87
            )
        )
        binding.subtitleText.text = getString(R.string.common_chart_technical_analysis)
    }

    /**
     * Error state, where the title is cleared to an empty string and the subtitle shows the common
     * error text.
     */
    override fun showEmptyState() {
        if (CCConfigBase.isTablet) {
            binding.statusImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.cc_warning_bm
                )
            )
        } else {
            binding.statusImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.cc_warning
                )
            )
        }
        binding.titleText.text = ""
        binding.subtitleText.text = getString(R.string.common_error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        // Must run before createWidgetContentView and the load callbacks, which read
        // marketSecurity. A missing argument bundle makes requireArguments throw
        // IllegalStateException.
        marketSecurity = requireArguments().getSerializable("PRIMEDATA") as CBMarketSecurity?
    }

    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned before setupLayout because setupLayout and setupHeader both read it through the
        // non-null getter.
        _binding = CcSnapshotTechnischeAnalyseBinding.inflate(inflater, container, false)
        setupLayout(binding.root)
        // The presenter is attached only after the layout is set up, so its first callbacks find a
        // complete view.
        presenter = createPresenter()
        presenter?.attachView(this)
        return binding.root
    }

    override fun onExchangeChanged() {
        // A null default notation id falls back to an empty string, so a load is still requested;
        // onConnectionReady issues the same request.
        presenter?.loadTechnicalAnalysis(marketSecurity.defaultIdnotation ?: "")
    }

    override fun onConnectionReady() {
        presenter?.loadTechnicalAnalysis(marketSecurity.defaultIdnotation ?: "")
    }

    private fun setupLayout(view: View) {
        setupHeader()
        // Left padding is half the width reported by UiUtility.measureViewWidth, e.g. 720 px gives
        // 360 px on both title and subtitle, which pushes the text into the right half.
        val screenWidthHalf = UiUtility.measureViewWidth(view) / 2
        binding.titleText.setPadding(screenWidthHalf, 0, 0, 0)
        binding.subtitleText.setPadding(screenWidthHalf, 0, 0, 0)
    }

    private fun setupHeader() {
        // This local header binding, bound to the same root, shadows the fragment's binding field
        // for the rest of the method, so binding.titleText below is the header's title, not the
        // widget's.
        val binding = SnapshotCommonHeaderBinding.bind(binding.root)
        val subTitle = binding.widgetHeaderText
        // WRAP_CONTENT keeps the right-hand info icon set below directly after the text.
        subTitle.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        val padding = resources.getDimensionPixelSize(R.dimen.space_standard)
        subTitle.compoundDrawablePadding = padding
        subTitle.text = getString(R.string.default_snapshot_widget_common_technical_analyse_header)
        subTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_info_icon, 0)
        // The header title is only changed when isConfigEnabled returns true; otherwise it keeps
        // the text from the layout.
        if (isConfigEnabled()) {
            binding.titleText.text =
                getString(R.string.default_snapshot_technical_analyse_header)
        }
        // Tapping the header text opens an info dialog with the technical analysis title and
        // description in the child fragment manager.
        subTitle.setOnClickListener {
            UiAlertUtility.showInfoDialog(
                getString(R.string.default_snapshot_widget_common_technical_analyse),
                getString(R.string.default_snapshot_widget_technical_analyse_description),
                childFragmentManager,
                -2
            )
        }
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding is cleared; any View method still called
        // afterwards would throw through the non-null getter.
        presenter?.detachView()
        _binding = null
        super.onDestroyView()
    }
}

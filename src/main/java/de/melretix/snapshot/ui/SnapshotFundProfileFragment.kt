/*
 * Shows a fund's strategy text as styled HTML and lets the user ask for the fund's identifier
 * document, which opens as a PDF in a separate activity. onCreate reads the security from
 * "PRIMEDATA". Each new view builds a fresh presenter bound to that security's default idNotation
 * and attaches to it. Once the connection is ready the presenter is asked to load the profile. Its
 * callbacks toggle the progress bar, fill in the strategy, reveal the button, show a no-profile
 * message or start the viewer.
 */
package de.melretix.snapshot.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import de.melretix.R
import de.melretix.core.CCConfigBase
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.databinding.CbSnapshotFundProfileBinding
import de.melretix.databinding.SnapshotCommonHeaderBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProfileBm
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.contract.SnapshotFundProfileContract
import de.melretix.snapshot.presenter.SnapshotFundProfilePresenter
import de.melretix.widgets.pdfviewer.CustomPdfViewer
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers

class SnapshotFundProfileFragment : CBSnapshotBaseFragment(),
    SnapshotFundProfileContract.View {
    /**
     * Stays null until the first view is created; the safe calls on it make onConnectionReady and
     * button taps no-ops before that.
     */
    private var presenter: SnapshotFundProfileContract.Presenter? = null
    private var binding: CbSnapshotFundProfileBinding? = null

    public override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unlike the other snapshot fragments, the container is nullable here and is passed
        // through to inflate as it is.
        binding = CbSnapshotFundProfileBinding.inflate(inflater, container, false)
        // Relies on marketSecurity having been set in onCreate. An marketSecurity without a default
        // idNotation yields a presenter for the empty string.
        presenter = createPresenter(marketSecurity.defaultIdnotation ?: "").apply {
            // Attached right away, so presenter callbacks can use binding as soon as this method
            // returns.
            attachView(this@SnapshotFundProfileFragment)
        }
        // The header title shows an identifier label only on a tablet; on other devices it is
        // hidden.
        with(SnapshotCommonHeaderBinding.bind(binding!!.root)) {
            subtitleText.text = getString(R.string.snapshot_fondstratgie_header)
            // The identifier header appears only on a tablet.
            if (CCConfigBase.isTablet) {
                titleText.text = getString(R.string.snapshot_fondstratgie_id_header)
            } else {
                CoreUiUtility.hideViews(titleText)
            }
        }

        // A tap asks the presenter to refresh the profile; the button only becomes visible once
        // showFundProfile has run.
        binding!!.fundProfileBuyButtonId.setOnClickListener { v: View? ->
            presenter?.refreshFundProfile()
        }
        return binding!!.root
    }

    override fun onExchangeChanged() {
        // No additional content to refresh
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment in onCreate, not once for each view.
        registerEventBus()
        // requireArguments throws IllegalStateException when no bundle was set; a missing
        // "PRIMEDATA" key still gives null.
        marketSecurity = requireArguments().getSerializable("PRIMEDATA") as CBMarketSecurity?
    }

    override fun onConnectionReady() {
        // Loads through whichever presenter the current view created.
        presenter?.loadFundProfile()
    }

    override fun onDestroyView() {
        // Detaches before clearing binding; the next createWidgetContentView replaces this
        // presenter with a new one.
        presenter?.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun setActivityIndicator(active: Boolean) {
        if (active) {
            CoreUiUtility.showViews(binding!!.loadingProgressBar)
        } else {
            CoreUiUtility.hideViews(binding!!.loadingProgressBar)
        }
    }

    override fun showFundProfile(fundProfile: FundProfileBm) {
        // Unlike the company-profile fragment, the Spanned result is kept, so bold and links
        // survive; line spacing is 1.3 times the font height with no extra pixels.
        binding!!.descriptionTextView.text = HtmlCompat.fromHtml(fundProfile.strategy, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding!!.descriptionTextView.setLineSpacing(0f, 1.3f)
        CoreUiUtility.showViews(binding!!.fundProfileBuyButtonId)
    }

    /**
     * Receives the URL to show and opens it in CustomPdfViewer under a fixed title resource.
     */
    override fun showFundIdentifier(url: String) {
        val bundle = Bundle()
        bundle.putString("urlPdf", url)
        bundle.putString("titlePdf", getString(R.string.generic_fondstrategie))
        val intent = Intent(requireContext(), CustomPdfViewer::class.java)
        intent.putExtras(bundle)
        // Starts a new activity from this fragment's context, so the snapshot screen stays on the
        // back stack.
        startActivity(intent)
    }

    override fun showNoProfile() {
        // Shows the message view and fills it with its text.
        CoreUiUtility.showViews(binding!!.noFundProfileTv)
        binding!!.noFundProfileTv.text = getString(R.string.customPdf_kein_profil)
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): SnapshotFundProfileFragment {
            val fragment = SnapshotFundProfileFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Each presenter is bound to a single idNotation for its whole life, and it is given the
         * IO and Main dispatchers.
         */
        private fun createPresenter(instrumentIdNotation: String): SnapshotFundProfilePresenter {
            return SnapshotFundProfilePresenter(
                MarketDataServicesFactory.marketDataMediator,
                instrumentIdNotation,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }
    }
}

/*
 * Shows a security's company portrait as plain text, together with its logo. The security comes
 * from the "PRIMEDATA" argument, and the presenter is created once in onCreate. Each new view
 * attaches itself to that presenter, and once the connection is ready the view asks it to load the
 * profile. The presenter reports back through setActivityIndicator, showCompanyProfile and
 * showEmptyState, and those callbacks switch between the loading, empty and content views.
 */
package de.melretix.snapshot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import de.melretix.R
import de.melretix.core.imaging.CCImageLoader
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.databinding.CbSnapshotFirmeprofileBinding
import de.melretix.databinding.SnapshotCommonHeaderBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.CompanyProfileBm
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.contract.SnapshotFirmenprofilContract
import de.melretix.snapshot.presenter.SnapshotFirmenprofilPresenter
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers

/**
 * Shows the company portrait and logo for the marketSecurity passed under "PRIMEDATA". The presenter
 * outlives the view: it is attached per view and destroyed with the fragment.
 */
class SnapshotFirmenprofilFragment : CBSnapshotBaseFragment(),
    SnapshotFirmenprofilContract.View {
    private val imageLoader: CCImageLoader = CCImageLoaderImpl.getInstance()
    /**
     * Non-null only from createWidgetContentView until onDestroyView, and every binding!! access
     * in this class relies on falling inside that window.
     */
    private var binding: CbSnapshotFirmeprofileBinding? = null
    /**
     * The isInitialized guard in onCreate keeps an existing presenter instead of replacing it.
     */
    private lateinit var presenter: SnapshotFirmenprofilContract.Presenter

    public override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        binding = CbSnapshotFirmeprofileBinding.inflate(inflater, container, false)
        // Must follow the inflate call, because bindHeader reads binding!!.root.
        bindHeader()
        registerEventBus()
        // Attaching only after binding is set lets presenter callbacks reach the views right away.
        presenter.attachView(this)
        return binding!!.root
    }

    private fun bindHeader() {
        val headerText = getString(R.string.snapshot_firmennprofil_header)
        // Binds the shared header views found by ID inside this fragment's root view, then shows
        // only the subtitle.
        with(SnapshotCommonHeaderBinding.bind(binding!!.root)) {
            subtitleText.text = headerText
            titleText.visibility = View.GONE
        }
    }

    override fun onExchangeChanged() {
        // No additional content to refresh
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or no "PRIMEDATA" entry, the cast yields null instead of throwing.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?
        if (!this::presenter.isInitialized) {
            presenter = createPresenter()
        }
    }

    override fun onConnectionReady() {
        // If the security has no default idNotation, nothing is requested and the views are left
        // as they are.
        val idNotation = marketSecurity.defaultIdnotation ?: return
        presenter.loadCompanyProfile(idNotation)
    }

    private fun showLoadingView() {
        // Hides only the empty state; contentLayout keeps whatever visibility it had.
        binding!!.loading.visibility = View.VISIBLE
        binding!!.emptyState.visibility = View.GONE
    }

    private fun hideLoadingView() {
        binding!!.loading.visibility = View.GONE
    }

    override fun setActivityIndicator(active: Boolean) {
        if (active) {
            showLoadingView()
        } else {
            hideLoadingView()
        }
    }

    override fun showCompanyProfile(companyProfileBm: CompanyProfileBm) {
        // Clears the base-class loadPending flag once a profile has actually arrived.
        loadPending = false

        val logoImageUrl = companyProfileBm.logoUrlLarge
        val placeHolderDrawable = R.drawable.snapshot_placeholder_empty

        // Passes the large logo URL and a placeholder drawable resource to the image loader.
        imageLoader.loadImage(binding!!.headerImageView, logoImageUrl, null, placeHolderDrawable)

        // Parsing with FROM_HTML_MODE_LEGACY and then calling toString() drops all markup and
        // styling: "<b>AG</b> &amp; Co" becomes "AG & Co".
        val title = HtmlCompat.fromHtml(companyProfileBm.portraitFull, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        binding!!.descriptionTextView.text = title

        // update UI
        binding!!.emptyState.visibility = View.GONE
        // Content and empty state are toggled as a pair, so only one of them is visible after
        // either callback.
        binding!!.contentLayout.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        binding!!.emptyState.visibility = View.VISIBLE
        binding!!.contentLayout.visibility = View.GONE
    }

    override fun onDestroy() {
        // The presenter lives as long as the fragment, so it is torn down here and not in
        // onDestroyView.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Clears the views first, then detaches; the presenter itself is kept for the next view.
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): SnapshotFirmenprofilFragment {
            val fragment = SnapshotFirmenprofilFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Lives in the companion, so the presenter holds no fragment reference until attachView;
         * it gets the factory's marketDataMediator plus the IO and Main dispatchers.
         */
        private fun createPresenter(): SnapshotFirmenprofilPresenter {
            return SnapshotFirmenprofilPresenter(
                MarketDataServicesFactory.marketDataMediator,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }
    }
}

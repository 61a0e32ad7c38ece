/*
 * Shows a stock rating panel: a risk image chosen from the rating's risk level, a row of interest
 * indicators with a text label, a date line with a tappable range, and a second tappable text.
 * onCreate reads the security from the arguments and builds the presenter once.
 * createWidgetContentView inflates the binding, fills the header and both link texts, and attaches
 * the view. onConnectionReady and onExchangeChanged request details by the security's default
 * notation id, and the presenter answers through showStocksRating, showNoData and
 * setActivityIndicator. The binding lives only from createWidgetContentView to onDestroyView,
 * while the presenter is detached in onDestroyView and released in onDestroy.
 */
package de.melretix.snapshot.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import de.melretix.R
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.utils.show
import de.melretix.databinding.CcSnapshotAktieninspektorBinding
import de.melretix.databinding.SnapshotCommonHeaderBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.snapshot.StockInterestRating
import de.melretix.module.marketdata.v2.domain.models.snapshot.StockRiskRating
import de.melretix.module.marketdata.v2.domain.models.snapshot.StocksRatingBm
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.snapshot.contract.AktienInspektorContract
import de.melretix.snapshot.presenter.AktienInspektorPresenter
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers

/**
 * Shows a risk image and an interest scale for marketSecurity. The presenter lives from onCreate to
 * onDestroy, across view recreations.
 */
class SnapshotAktienInspektorFragment : CBSnapshotBaseFragment(), AktienInspektorContract.View {

    /**
     * Backing field for the view binding; cleared in onDestroyView so the fragment holds no views
     * after they are destroyed.
     */
    private var binding: CcSnapshotAktieninspektorBinding? = null
    /**
     * This throws before createWidgetContentView sets the binding and after onDestroyView clears it.
     * View callbacks are only valid in between.
     */
    private val _binding get() = binding!!

    /**
     * Assigned in onCreate, which runs before createWidgetContentView calls attachView on it.
     */
    private lateinit var presenter: AktienInspektorContract.Presenter

    override fun createWidgetContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // The binding is set first because setupViews and the _binding accessor need it; attaching
        // comes after the views are filled, so early presenter callbacks see a complete layout.
        binding = CcSnapshotAktieninspektorBinding.inflate(inflater, container, false)
        setupViews()
        presenter.attachView(this)
        return _binding.root
    }

    private fun setupViews() {
        bindHeader()
        setupDateLink()
        setupScreenerLink()
    }

    override fun onConnectionReady() {
        // When the security has no default notation id, nothing is requested and the panel keeps
        // its initial layout.
        val undefinedSecurityId = this.marketSecurity.defaultIdnotation
        if (undefinedSecurityId != null) {
            presenter.loadStockDetails(undefinedSecurityId)
        }
    }

    override fun showStocksRating(stockRatingBm: StocksRatingBm) {
        visible = true

        showRating(stockRatingBm)
    }

    override fun showNoData() {
        showFallbackViews()
    }

    /**
     * Falls back to the same risk image as UNKNOWN and draws the indicator row and label for
     * NO_RATING.
     */
    override fun showFallbackViews(vararg exceptViews: View) {
        val interestRating = StockInterestRating.NO_RATING

        _binding.riskImage.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_aktieninspektor_high
            )
        )

        showInterestRating(interestRating)
    }

    private fun bindHeader() {
        // This local binding shadows the field and wraps the included header layout.
        val binding = SnapshotCommonHeaderBinding.bind(_binding.header.root)
        binding.subtitleText.text = resources.getString(R.string.cs_snapshot_aktieninspektor_header)
        binding.titleText.text = resources.getString(R.string.cs_snapshot_aktieninspektor_header_enriched)
    }

    private fun setupDateLink() {
        // The date is formatted in Berlin time as day.month.year, while the year comes from a
        // Calendar in the device's default time zone; both fill the placeholders of the update
        // string.
        val date = CCDateFormatter.formatMillisInBerlin(System.currentTimeMillis(), "dd.MM.yyyy")
        val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
        val fullText = getString(R.string.cs_snapshot_aktieninspektor_update, date, currentYear)
        val dateSpannable = SpannableString(fullText)
        // The click, colour and underline spans all cover the same fixed character range 222 to
        // 227 of the formatted text; exclusive-exclusive means text inserted at either edge is not
        // covered.
        dateSpannable.setSpan(
            chanceRiskLinkSpan,
            222,
            227,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dateSpannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.cc_light_blue_0)),
            222,
            227,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dateSpannable.setSpan(
            UnderlineSpan(),
            222,
            227,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        _binding.dateText.movementMethod = LinkMovementMethod.getInstance()
        _binding.dateText.setText(dateSpannable)
    }

    private fun showRating(bm: StocksRatingBm) {
        val interestRating = bm.interest
        _binding.inspektorView.show()
        // Each StockRiskRating maps to its own drawable; HIGH_RISK uses the "highest" image, and
        // UNKNOWN uses the "high" image that the fallback views also use.
        when (bm.risk) {
            StockRiskRating.LOW_RISK -> {
                _binding.riskImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_aktieninspektor_low
                    )
                )
            }
            StockRiskRating.MEDIUM_RISK -> {
                _binding.riskImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_aktieninspektor_medium
                    )
                )
            }
            StockRiskRating.HIGH_RISK -> {
                _binding.riskImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_aktieninspektor_highest
                    )
                )
            }
            StockRiskRating.UNKNOWN -> {
                _binding.riskImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_aktieninspektor_high
                    )
                )
            }
        }

        showInterestRating(interestRating)
    }

    private fun showInterestRating(rating: StockInterestRating) {
        // Clearing first keeps repeated calls from appending a second set of indicators.
        _binding.interestContainer.removeAllViews()
        // One indicator is drawn per rating value other than NO_RATING.
        for (indicatorRating in StockInterestRating.values()) {
            if (indicatorRating != StockInterestRating.NO_RATING) {
                val indicatorImage = ImageView(activity)
                // An indicator is filled when its ordinal is at or below the rating's, so the fill
                // follows the enum declaration order; for a rating with ordinal 1, the drawn
                // values with ordinals 0 and 1 are filled.
                if (indicatorRating.ordinal <= rating.ordinal) {
                    indicatorImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_aktieninspektor_rating_filled
                        )
                    )
                } else {
                    indicatorImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_aktieninspektor_rating
                        )
                    )
                }
                _binding.interestContainer.addView(indicatorImage)
            }
        }
        // Exhaustive over the enum; NO_RATING shows a shared core string resource instead of a
        // rating word.
        _binding.interestText.text = when (rating) {
            StockInterestRating.RATING_ONE -> resources.getString(R.string.cs_snapshot_aktieninspektor_beguiling)
            StockInterestRating.RATING_TWO -> resources.getString(R.string.cs_snapshot_aktieninspektor_tenable)
            StockInterestRating.RATING_THREE -> {
                resources.getString(R.string.cs_snapshot_aktieninspektor_unbeguiling)
            }
            StockInterestRating.RATING_FOUR -> resources.getString(R.string.cs_snapshot_aktieninspektor_intolerable)
            StockInterestRating.NO_RATING -> resources.getString(de.melretix.core.R.string.cc_app_empty)
        }
    }
    
    /**
     * The spans start at index 1, so the first character stays plain; INCLUSIVE_EXCLUSIVE extends
     * them over text inserted at their start.
     */
    private fun setupScreenerLink() {
        val screenerSpannable =
            SpannableString(getString(R.string.cs_snapshot_aktieninspektor_thescreener))
        screenerSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = Uri.parse("https://www.thescreener.com")
                val openPageIntent: Intent =
                    Intent(Intent.ACTION_VIEW).setData(url)

                startActivity(openPageIntent)
            }
        }, 1, screenerSpannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        screenerSpannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.cc_link)),
            1,
            screenerSpannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        screenerSpannable.setSpan(
            UnderlineSpan(),
            1,
            screenerSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        _binding.screenerText.movementMethod = LinkMovementMethod.getInstance()
        _binding.screenerText.setText(screenerSpannable)
    }

    /**
     * The URL is built at tap time from the configured base plus a query made from the slugged
     * display name and the ISIN, so it reflects the current marketSecurity.
     */
    private val chanceRiskLinkSpan = object : ClickableSpan() {
        // The object is created when the fragment is constructed, so it exists before
        // setupDateLink attaches it. The base URL comes from the handshake configuration and is
        // concatenated with the query without a separator, so the query resource must supply any
        // separator.
        override fun onClick(widget: View) {
            val baseUrl =
                CBConfigHelper.getInstance().getHandshakeValue("URL_BASE_CHANCE_AND_RISIKO")
            val urlTitle: String? = getSecurityDisplayName(marketSecurity)
            val urlQuery = getString(
                R.string.cc_web_url_security_view,
                urlTitle,
                marketSecurity.isin
            )

            val url = Uri.parse(baseUrl + urlQuery)
            val openPageIntent: Intent =
                Intent(Intent.ACTION_VIEW).setData(url)
            startActivity(openPageIntent)
        }
    }

    /**
     * The event bus is registered here, once per fragment instance, not per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
        // This assignment must happen before the presenter loads anything, since onConnectionReady
        // and onExchangeChanged read marketSecurity.
        marketSecurity = arguments?.getSerializable("PRIMEDATA") as CBMarketSecurity?

        if (!::presenter.isInitialized) {
            // Built only when not yet initialized, so a second onCreate on the same instance keeps
            // the existing presenter.
            presenter = buildPresenter()
        }
    }

    override fun onExchangeChanged() {
        // Same request as onConnectionReady, so the details follow the newly selected exchange.
        val id = marketSecurity.defaultIdnotation
        if (id != null) {
            presenter.loadStockDetails(id)
        }
    }

    override fun onDestroyView() {
        // After this line _binding throws, and detaching right after stops the presenter from
        // calling into the view.
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    override fun setActivityIndicator(running: Boolean) {
        if (running) {
            showProgress()
        } else {
            hideProgressBar()
        }
    }

    override fun onDestroy() {
        // The presenter is released before the superclass finishes destruction.
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {

        private val TAG = CCLogger::class.java.simpleName

        @JvmStatic
        fun newInstance(userData: Bundle?): SnapshotAktienInspektorFragment {
            return SnapshotAktienInspektorFragment().apply {
                arguments = userData
            }
        }

        /**
         * Passes the shared market-data mediator together with the IO and Main coroutine
         * dispatchers.
         */
        private fun buildPresenter(): AktienInspektorPresenter {
            return AktienInspektorPresenter(
                MarketDataServicesFactory.marketDataMediator,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }
    }

    /**
     * Uses securityName when shortName is null or empty, then slugs the result.
     */
    private fun getSecurityDisplayName(security: CBMarketSecurity): String? {
        var displayName =
            if (TextUtils.isEmpty(security.shortName)) security.securityName else security.shortName

        return toUrlSlug(displayName)
    }

    /**
     * Lowercases with the default locale before replacing umlauts, so capital umlauts are caught
     * too. Example: "Grün & Öl AG" becomes "grün & öl ag", then "gruen & oel ag"; removing "&"
     * leaves "gruen  oel ag"; runs of spaces become single hyphens, giving "gruen-oel-ag".
     */
    private fun toUrlSlug(value: String?): String? {
        if (value == null) return null
        var slug = value.lowercase(Locale.getDefault())
        slug = slug.replace("ä", "ae")
        slug = slug.replace("ö", "oe")
        slug = slug.replace("ü", "ue")
        slug = slug.replace("[^a-zA-Z0-9 _-]".toRegex(), "")
        slug = slug.replace(" +".toRegex(), "-")
        return slug
    }
}

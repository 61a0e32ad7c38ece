/*
 * Runs a modal window that shows one security's position history. onCreate reads the security
 * identifiers, profit/loss, price and currency from the arguments, and builds a presenter over the
 * portfolio positions passed in. onCreateView inflates the binding, fills the header through
 * bindViews and attaches the presenter. Each onResume, while logged in, asks the presenter to load
 * history for the depot number and WKN. The presenter answers through showPositionHistory,
 * showPositionHistoryError and setActivityIndicator, and the binding exists only between
 * onCreateView and onDestroyView.
 */
package de.melretix.depot.ui.protfolio

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat

import de.melretix.R
import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.CCColorUtil
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.databinding.CbPortfolioHistoryExtendedMainBinding
import de.melretix.depot.ui.protfolio.adapter.PortfolioHistoryAdapter
import de.melretix.depot.ui.protfolio.contract.PortfolioHistoryExtendedContract
import de.melretix.depot.ui.protfolio.presenter.PortfolioHistoryExtendedPresenter
import de.melretix.module.accounts.model.business.response.InvActPositionBm
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.snapshot.ui.CBSnapshotFragment
import de.melretix.tradingcore.base.facade.CCTradingFacadeImpl

import kotlinx.coroutines.Dispatchers

class PortfolioHistoryExtendedFragment : CCModalWindowFragment(), AuthenticationListener,
    PortfolioHistoryExtendedContract.View {

    companion object {
        /**
         * Creates the modal fragment with the given arguments
         */
        @JvmStatic
        fun newInstance(bundle: Bundle?): PortfolioHistoryExtendedFragment {
            val fragment = PortfolioHistoryExtendedFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * A null position list becomes an empty list. The trading facade singleton and the IO and
         * Main dispatchers are handed to the presenter.
         */
        private fun buildPresenter(
            portfolioDetails: ArrayList<InvActPositionBm>?,
            currency: String,
            unitNote: String?
        ): PortfolioHistoryExtendedContract.Presenter = PortfolioHistoryExtendedPresenter(
            CCTradingFacadeImpl.getInstance(),
            portfolioDetails ?: emptyList(),
            currency,
            unitNote,
            Dispatchers.IO,
            Dispatchers.Main
        )

    }

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws a
     * NullPointerException if it is called outside that span.
     */
    private var binding: CbPortfolioHistoryExtendedMainBinding? = null
    private fun requireBinding(): CbPortfolioHistoryExtendedMainBinding =
        binding!!

    /**
     * Both lateinit identifiers are assigned in onCreate with an empty-string default, before
     * bindViews or onResume read them.
     */
    private lateinit var securityISIN: String
    private lateinit var securityWKN: String
    private var profitLoss: Float? = null
    private var currentPrice: Double? = null
    private lateinit var presenter: PortfolioHistoryExtendedContract.Presenter
    private var currency: String? = null
    private var profitLossPercent: Float? = null

    /**
     * The lint check is suppressed because the WKN label is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        with(requireBinding()) {
            // title
            titleBar.title.text = getString(R.string.cb_portfolio_history_extended_title)
            secondLabel.text = requireArguments().getString("securityName", "")
            // A blank WKN leaves the label empty instead of showing the WKN caption on its own.
            thirdLabel.text =
                if (!securityWKN.isBlank()) (resources.getString(R.string.cb_wkn) + " " + securityWKN) else ""
            titleBar.closeButton.setOnClickListener { closeWindow() }

            // profitLossPercent
            val percentView = headerDivider as TextView
            profitLossPercent.let {
                if (it != null) {
                    CCColorUtil.setSignedValueColored(
                        percentView,
                        FormatterUtils.formatTwoDecimals(it.toDouble()),
                        "%"
                    )
                } else {
                    percentView.text = ""
                }
            }

            // profitLoss
            if (profitLoss != null) {
                // The !! is needed because profitLoss is a mutable property, which Kotlin cannot
                // smart-cast after the null check.
                val profitAndLoss = FormatterUtils.formatTwoDecimals(profitLoss!!.toDouble())
                CCColorUtil.setSignedAmount(portfolioHistoryProfitLose, profitAndLoss, " $currency")
            } else {
                portfolioHistoryProfitLose.text = ""
            }

            // current price
            if (currentPrice != null) {
                // If the formatter returns a blank string, setFormattedAmount falls back to
                // showing 0,00.
                val amount = FormatterUtils.formatTwoDecimalsOrBlank(currentPrice)
                val currencySuffix = " $currency"

                portfolioHistoryTotalAmount.setFormattedAmount(amount, currencySuffix)
            } else {
                portfolioHistoryTotalAmount.text = ""
            }
            // Tapping the first label opens the snapshot screen for this security, with the WKN
            // set as its home code.
            firstLabel.setOnClickListener {
                val security = CBMarketSecurity().apply {
                    isin = securityISIN
                    homeCode = securityWKN
                }

                navigationHelper?.hideNavBar()

                val bundle = Bundle()
                bundle.putSerializable(
                    "PRIMEDATA",
                    security
                )
                // The snapshot fragment replaces main_container on the activity's fragment
                // manager, and the back-stack entry lets Back pop that replacement.
                requireActivity()
                    .supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.main_container, CBSnapshotFragment.newInstance(bundle)
                    )
                    .addToBackStack("scs")
                    .commit()
            }
        }

    }

    /**
     * Prefixes the amount with the currency caption in grey HTML. For the amount "12,50" and the
     * suffix " EUR", the text reads caption, 12,50, EUR; a null or empty amount shows 0,00
     * instead.
     */
    private fun TextView.setFormattedAmount(amount: String?, currency: String?) {
        val firstString = "<font color=#909090>${getString(R.string.cb_mds_currency)}</font>"
        if (!amount.isNullOrEmpty()) {
            text = HtmlCompat.fromHtml(
                "$firstString $amount $currency",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            text = HtmlCompat.fromHtml(
                "$firstString 0,00 $currency",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    }

    /**
     * Picks the message in this order: a non-empty errorDescription, else errorMessage mapped
     * through CoreUiUtility, else the generic error string. Each one is shown as a short toast.
     */
    override fun showPositionHistoryError(errorResponseBm: ErrorResponseBm) {
        val errorDescription = errorResponseBm.errorDescription

        if (errorDescription?.isNotEmpty() == true) {
            UiAlertUtility.showToastMessage(
                message = errorDescription,
                long = false
            )
        } else {
            val safeErrorMessage = CoreUiUtility.getErrorMessage(
                errorResponseBm.errorMessage,
                context
            )
            safeErrorMessage?.let {
                UiAlertUtility.showToastMessage(
                    it,
                    false
                )

            } ?: UiAlertUtility.showToast(
                R.string.cb_generic_error_message
            )

        }
    }

    override fun showPositionHistory(portfolioHistoryItems: List<ExpandableHistoryItem>) {
        // A new adapter is built for each result, and refreshVisibleItems runs inside apply,
        // before the adapter is set on the RecyclerView.
        requireBinding().recyclerView.adapter =
            PortfolioHistoryAdapter(portfolioHistoryItems).apply { refreshVisibleItems() }
    }

    ///////////////////////
    // View Override Methods
    ///////////////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when no bundle was given, so newInstance must receive a non-null
        // bundle.
        requireArguments().apply {
            securityISIN = getString("securityIsin", "")
            securityWKN = getString("securityWkn", "")
            profitLoss = getFloat("profitLoss")
            currentPrice = getDouble("CURRENT_PRICE")
            profitLossPercent = getFloat("profitLossPercent")
            currency = getString("currency")
        }
        // The serialized list is cast unchecked; a missing entry stays null, and buildPresenter
        // turns it into an empty list. The presenter is built once per fragment instance, so it
        // outlives view recreation.
        presenter = requireArguments().getSerializable("portfolioDetails")
            .let { it as ArrayList<InvActPositionBm>? }
            .let {
                buildPresenter(
                    it,
                    requireArguments().getString("currency", "")!!,
                    requireArguments().getString("unitNote")
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before bindViews, which reads it through requireBinding.
        binding = CbPortfolioHistoryExtendedMainBinding.inflate(inflater, container, false)

        bindViews()
        // Attached with each new view and detached in onDestroyView, so the presenter outlives
        // view recreation and reaches the new view.
        presenter.attachView(this)
        return requireBinding().root
    }

    override fun onDestroy() {
        // The presenter is released only when the fragment itself is destroyed, which matches its
        // creation in onCreate.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    ///////////////////////
    // Authentication Listener Override Methods
    ///////////////////////
    override fun onLogIn() {
    }

    override fun onLogOut() {
    }

    ///////////////////////
    // Override Methods
    ///////////////////////
    override fun onPause() {
        // Undoes the listener registration and the suppressed flag that onResume sets.
        super.onPause()
        removeSecuredListener(this)
        setSuppressed(false)
    }

    override fun onResume() {
        super.onResume()
        // When the user is not authenticated, returns before registering the listener or loading
        // history.
        if (!CBLoginCredentials.isAuthenticated) {
            onLogOut()
            return
        }
        addSecuredListener(this)
        setSuppressed(true)

        // A missing depot number is sent to the presenter as an empty string.
        val depotNumber = requireArguments().getString("depotNumber", "")

        // Loading runs on every resume, not only on the first one.
        presenter.loadPositionHistory(
            depotNumber,
            securityWKN
        )
    }

    override fun setActivityIndicator(show: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden progress bar takes no layout space.
        requireBinding().progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }
}

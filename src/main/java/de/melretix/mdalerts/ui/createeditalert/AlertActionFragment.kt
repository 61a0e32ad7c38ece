/*
 * Base screen for a price alert on one security: it shows the security's snapshot and keeps two
 * linked inputs, a target price and a percentage distance from the presenter's target quote.
 * Editing either field rewrites the other through paired text watchers, which detach each other's
 * watcher while writing. createContentView builds the presenter, binds views, installs listeners
 * and attaches the view, in that order. onConnectionReady then asks the presenter to load the
 * security. Subclasses decide what the two buttons do through submitAlert and showAlertCenter.
 */
package de.melretix.mdalerts.ui.createeditalert

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.CCColorUtil
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.utils.RegexInputFilter
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.CBButton
import de.melretix.coreui.widgets.CBEditText
import de.melretix.coreui.widgets.CCTextView
import de.melretix.mdalerts.R
import de.melretix.mdalerts.contract.AlertActionContract
import de.melretix.mdalerts.model.AlertSnapshotPresentationModel
import de.melretix.mdalerts.presenter.AlertActionPresenter
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.module.mdalerts.factory.MDAlertsServicesFactory
import de.melretix.snapshot.ui.CBSnapshotFragment

/**
 * Implements the contract's view side; the presenter calls back into showSnapshot,
 * showMarketSecurity, onMarketDataError and setActivityIndicator.
 */
abstract class AlertActionFragment : CCBaseFragment(), AlertActionContract.View {

    /**
     * Created in createContentView; both watchers read its targetQuote, so it must exist before
     * any text change fires.
     */
    protected lateinit var presenter: AlertActionContract.Presenter
    /**
     * Subclasses fill and hand this to the presenter; it may stay null.
     */
    protected var onCreateAlertListener: OnCreateAlertListener? = null

    /**
     * Allows an optional minus sign, up to four integer digits and at most one fractional digit
     * after comma or dot, which matches the 9999.9 upper clamp in updatePercentageFromAmount.
     */
    private val percentageFilters: Array<InputFilter> = arrayOf(
        RegexInputFilter("(?!-?[\\,\\.])(?!-[0-9]{3,4})(?!-?0[0-9])(?!-?0[\\,\\.]0)-?([0-9]{1,4})?([\\,\\.][0-9]{0,1})?||(-100([\\,\\.]0?)?)")
    )

    /**
     * Allows up to nine integer digits and up to four fractional digits, matching the
     * 999999999.9999 cap in updateAmountFromPercentage.
     */
    private val amountFilters: Array<InputFilter> = arrayOf(
        RegexInputFilter("(?![\\,\\.])(?!0[\\,\\.]0{4})(?!0[0-9])([0-9]{1,9})?([\\,\\.][0-9]{0,4})?")
    )

    /**
     * Reacts to percentage edits by recomputing the amount field; detached by
     * updatePercentageFromAmount while it writes the percentage.
     */
    private val percentageWatcher = object : EditTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            actionOnPercentageTextChanged(editable.toString())
        }
    }

    /**
     * Reacts to amount edits by recomputing the percentage field; detached by
     * updateAmountFromPercentage while it writes the amount.
     */
    private val amountWatcher = object : EditTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            actionOnAmountTextChanged(editable.toString())
        }
    }

    private lateinit var securityNameTextView: CCTextView
    protected lateinit var securityWknTextView: CCTextView
    private lateinit var securityPercentageTextView: CCTextView
    private lateinit var securityPriceTextView: CCTextView
    private lateinit var securityDateTextView: CCTextView
    private lateinit var securityMarketVenueTextView: CCTextView

    private lateinit var alertAmountLayout: TextInputLayout
    protected lateinit var alertAmountEditText: CBEditText
    private lateinit var alertPercentageEditText: CBEditText

    private lateinit var derivatesDisclaimerTextView: CCTextView

    protected lateinit var primaryButton: CBButton
    protected lateinit var secondaryButton: CBButton

    private lateinit var progressBar: ProgressBar
    private lateinit var createAlertGroup: Group

    companion object

    private fun actionOnAmountTextChanged(s: String) = updatePercentageFromAmount(s)

    private fun actionOnPercentageTextChanged(s: String) = updateAmountFromPercentage(s)

    private fun bindHint(label: String) = alertAmountLayout.setHint(label)

    /**
     * Must run after bindViews, since it touches the lateinit views.
     */
    private fun setupListeners() {

        with(alertAmountEditText) {
            addTextChangedListener(amountWatcher)
        }

        with(alertPercentageEditText) {
            addTextChangedListener(percentageWatcher)
        }

        with(secondaryButton) {
            setOnClickListener {
                showAlertCenter()
            }
        }

        with(primaryButton) {
            // Reads the amount field, not the percentage field; a zero amount only marks the field
            // red and submits nothing.
            setOnClickListener {
                val percentageDouble = FormatterUtils.parseLocalizedDouble(alertAmountEditText.text.toString())
                if (percentageDouble == 0.0) {
                    alertAmountEditText.background = ContextCompat.getDrawable(
                        this@AlertActionFragment.context!!,
                        R.drawable.cb_background_edittext_folm_red
                    )
                } else {
                    submitAlert(percentageDouble)
                }
            }
        }

    }

    /**
     * Recomputes the percentage as (amount - quote) / quote * 100; with quote 50 and amount "55"
     * that gives 10.0. The result is clamped to -100..9999.9, and any non-zero value closer to
     * zero than 0.1 is pushed out to ±0.1, so quote 50 and amount "50.02" (0.04%) shows 0.1.
     */
    private fun updatePercentageFromAmount(amountString: String) {

        // Clears the red error background the primary button sets for a zero amount.
        alertAmountEditText.background =
            ContextCompat.getDrawable(context!!, R.drawable.cb_background_edittext_form)

        CoreUiUtility.formatDecimalInput(amountString, alertAmountEditText, amountWatcher)

        // A missing quote counts as zero, which selects the fixed-zero branch below instead of
        // dividing by it.
        val targetQuoteDouble = presenter.targetQuote ?: 0.0

        // Without detaching, writing the percentage would fire percentageWatcher, which would
        // rewrite the amount and loop back here.
        alertPercentageEditText.removeTextChangedListener(percentageWatcher)
        when {
            amountString.isBlank() -> {
                alertPercentageEditText.setText("")
            }
            targetQuoteDouble == 0.0 -> {
                alertPercentageEditText.setText(
                    FormatterUtils.formatTwoDecimals(
                        0.0
                    )
                )
            }
            else -> {
                var percentageDouble =
                    (FormatterUtils.parseLocalizedDouble(amountString) - targetQuoteDouble) / targetQuoteDouble * 100
                percentageDouble = when {
                    percentageDouble > 9999.9 -> 9999.9
                    percentageDouble < -100.0 -> -100.0
                    percentageDouble > 0.0 && percentageDouble < 0.1 -> 0.1
                    percentageDouble < 0.0 && percentageDouble > -0.1 -> -0.1
                    else -> percentageDouble
                }
                val calculatedPercentage =
                    FormatterUtils.formatWithDigits(
                        percentageDouble,
                        1,
                        1
                    )
                // Shows a plain "0" when the formatted value is "0,0", as happens when the amount
                // equals the quote.
                alertPercentageEditText.setText(if (calculatedPercentage == "0,0") "0" else calculatedPercentage)
            }
        }
        // Re-attached in every branch so later user edits of the percentage still update the
        // amount.
        alertPercentageEditText.addTextChangedListener(percentageWatcher)
    }

    /**
     * Computes amount = quote + percentage / 100 * quote; with quote 80 and "-25" that gives 60.0,
     * shown with two decimals. Results above 999999999.9999 are capped there.
     */
    private fun updateAmountFromPercentage(percentageString: String) {

        alertAmountEditText.background =
            ContextCompat.getDrawable(context!!, R.drawable.cb_background_edittext_form)

        CoreUiUtility.formatDecimalInput(percentageString, alertPercentageEditText, percentageWatcher)

        val targetQuoteDouble = presenter.targetQuote ?: 0.0

        // Detached for the same reason as in updatePercentageFromAmount: writing the amount must
        // not trigger the reverse update.
        alertAmountEditText.removeTextChangedListener(amountWatcher)
        when {
            // A lone minus sign is treated like an empty field, so typing a negative value does
            // not parse an incomplete number.
            percentageString.isBlank() || percentageString == "-" -> {
                alertAmountEditText.setText("")
            }
            targetQuoteDouble == 0.0 -> {
                alertAmountEditText.setText(FormatterUtils.formatTwoDecimals(0.0))
            }
            else -> {
                val calculatedTargetQuote =
                    targetQuoteDouble + (FormatterUtils.parseLocalizedDouble(percentageString) / 100) * targetQuoteDouble
                val calculatedTargetQuoteMax =
                    if (calculatedTargetQuote > 999999999.9999) 999999999.9999 else calculatedTargetQuote
                alertAmountEditText.setText(FormatterUtils.formatWithDigits(calculatedTargetQuoteMax, 2, 2))
            }
        }
        alertAmountEditText.addTextChangedListener(amountWatcher)
    }

    abstract fun submitAlert(targetQuoteValue: Double)

    abstract fun showAlertCenter()

    /**
     * The performance value is coloured with a percent sign only when it is present; otherwise the
     * text view is left untouched.
     */
    private fun bindSnapshot(model: AlertSnapshotPresentationModel) {

        securityNameTextView.text = model.securityName

        securityPriceTextView.text = model.price
        securityPriceTextView.appendSeparator(model.isRealTime)


        if(!FormatterUtils.isBlankOrNotAvailable(model.perfPercent)){
            CCColorUtil.setSignedValueColoredAlt(
                    securityPercentageTextView,
                    model.perfPercent,
                    "%"
            )
        }

        securityDateTextView.text = model.dateString
        securityMarketVenueTextView.text = model.stockExchange

        securityWknTextView.text = model.wknLabel
        // The amount field's hint carries the security's currency.
        bindHint(getString(R.string.alert_target_quote_std, model.currency))

        derivatesDisclaimerTextView.setVisible(model.isDisclaimerVisible)
    }

    /**
     * The content group becomes visible only once a snapshot arrives.
     */
    override fun showSnapshot(snapshotPresentationModel: AlertSnapshotPresentationModel) {
        createAlertGroup.visibility = View.VISIBLE
        bindSnapshot(snapshotPresentationModel)
    }

    override fun shouldShowNavBar(): Boolean = false

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The presenter is built after inflation but before bindViews and setupListeners, and
        // attachView comes last, so callbacks only reach a fully wired view.
        rootView = inflater.inflate(
            de.melretix.mdalerts.R.layout.fragment_alert_action,
            container,
            false
        ) as ViewGroup

        presenter = AlertActionPresenter(
            MarketDataServicesFactory.marketDataMediator,
            MDAlertsServicesFactory.mdAlertsService,
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        )
        bindViews(rootView)

        setupListeners()

        presenter.attachView(this)

        return rootView
    }

    private fun bindViews(view: View) {

        with(view) {

            securityNameTextView = findViewById(de.melretix.mdalerts.R.id.tv_security_name)
            securityWknTextView = findViewById(de.melretix.mdalerts.R.id.tv_security_wkn)
            securityPercentageTextView = findViewById(de.melretix.mdalerts.R.id.tv_security_return)
            securityPriceTextView = findViewById(de.melretix.mdalerts.R.id.tv_security_price_value)
            securityDateTextView = findViewById(de.melretix.mdalerts.R.id.tv_security_date)
            securityMarketVenueTextView = findViewById(de.melretix.mdalerts.R.id.tv_market_venue)

            alertAmountEditText = findViewById(de.melretix.mdalerts.R.id.et_alert_amount)
            alertAmountLayout = findViewById(de.melretix.mdalerts.R.id.til_alert_amount)
            alertPercentageEditText = findViewById(de.melretix.mdalerts.R.id.et_alert_percentage)

            primaryButton = findViewById(de.melretix.mdalerts.R.id.btn_action_primary)
            secondaryButton = findViewById(de.melretix.mdalerts.R.id.btn_action_secondary)

            derivatesDisclaimerTextView =
                findViewById(de.melretix.mdalerts.R.id.tv_disclaimer_legal)

            progressBar = findViewById(de.melretix.mdalerts.R.id.progress_bar)
            createAlertGroup = findViewById(de.melretix.mdalerts.R.id.cl_alert_action_wrapper)

            // Filters and key listeners work together: the key listener limits which characters
            // can be typed, the regex filter limits their arrangement; the amount field allows no
            // minus sign.
            alertAmountEditText.filters = amountFilters
            alertAmountEditText.keyListener =
                DigitsKeyListener.getInstance("0123456789.,")
            alertPercentageEditText.filters = percentageFilters
            alertPercentageEditText.keyListener =
                DigitsKeyListener.getInstance("0123456789.,-")
        }
    }

    /**
     * Reads the identification parcel stored by AlertCreateFragment.newInstance; without it
     * nothing is loaded.
     */
    override fun onConnectionReady() {
        arguments?.getParcelable<SecurityIdentificationData>("securityIdAlertDataTag")?.let {
            presenter.loadSecurity(it)
        }
    }


    /**
     * Passes the security, which may be null, under "PRIMEDATA" and replaces the main container,
     * adding the step to the back stack.
     */
    override fun showMarketSecurity(security: CBMarketSecurity?) {
        val bundle = Bundle()
        bundle.putSerializable("PRIMEDATA", security)

        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(
                R.id.main_container,
                CBSnapshotFragment.newInstance(bundle)
            )
            ?.addToBackStack("securityFragmentTag")
            ?.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode keeps the focused input visible above the soft keyboard without resizing the
        // layout.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in createContentView, so the presenter drops this view once its
        // views are gone.
        presenter.detachView()
    }

    override fun onMarketDataError(errorEvent: CBMarketErrorEvent) {
        CCLogger.errorWithClass(
            null,
            this,
            "CBMarketErrorEvent: ${errorEvent.errorMessage}",
            null
        )
    }

    /**
     * Shows or hides the progress bar as the presenter reports loading.
     */
    override fun setActivityIndicator(active: Boolean) = progressBar.setVisible(active)


}

/*
 * Drives a buy-or-sell order form for a virtual portfolio as the passive view of a presenter. The
 * fragment reads its security, portfolio, buy flag and optional pieces from the arguments set by
 * newInstance, and it builds and attaches the presenter before wiring any inputs. Every edit to a
 * number field goes through onNumberChanged to the matching presenter callback. The presenter then
 * pushes labels, totals, fee visibility and validation errors back through the contract setters.
 * Choosing a venue goes through a child dialog whose result returns via onMarketVenueSelected.
 */
package de.melretix.wlvp.ui.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.factory.MarketDataServicesFactory
import de.melretix.tradingcore.ui.dialog.CBMarketVenueSelectorDialog
import de.melretix.tradingcore.ui.dialog.NumberInputLayout
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.VirtualPortfolioOrderMaskContract
import de.melretix.wlvp.ui.databinding.VirtualPortfolioOrderMaskViewBinding
import de.melretix.wlvp.ui.presenter.VirtualPortfolioOrderMaskPresenter
import kotlinx.coroutines.Dispatchers
import java.util.Calendar
import kotlin.jvm.JvmStatic

class VirtualPortfolioOrderMaskFragment :
    CCBaseFragment(),
    VirtualPortfolioOrderMaskContract.View,
    CBMarketVenueSelectorDialog.OnMarketVenueSelectedListener,
    NumberInputLayout.NumberInputLayoutListener {

    private var binding: VirtualPortfolioOrderMaskViewBinding? = null
    /**
     * Throws a NullPointerException if it is read before createContentView has assigned binding,
     * so every contract method must only be called after the view is inflated.
     */
    private val getBinding get() = binding!!

    /**
     * Assigned in createContentView before attachView. Input listeners and click handlers call it
     * directly, so none of them may fire earlier.
     */
    private lateinit var presenter: VirtualPortfolioOrderMaskContract.Presenter

    /**
     * Holds the date shown in fifthLabel. It starts at the current time and is changed only by the
     * date picker callback, so the picker reopens on the last chosen day.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Non-null only while a venue dialog opened by showSecurityInfo is showing, which lets
     * onMarketVenueSelected dismiss that exact instance.
     */
    private var marketVenueDialog: CBMarketVenueSelectorDialog? = null

    override fun setPrice(price: String) {
        getBinding.textInputPurchaseRate.text = price
        // Forwards the field's text rather than the argument, so the presenter receives whatever
        // the input holds after assignment.
        presenter.onPurchaseRateChanged(getBinding.textInputPurchaseRate.text)
    }

    override fun hideEuroFees() {
        getBinding.groupFees.hide()
    }

    @SuppressLint("SetTextI18n")
    override fun setBuyCurrencies(currency: String, purchaseUnit: String) {
        getBinding.fourthLabel.text = getString(R.string.V)
        getBinding.actionButton.text = getString(R.string.g)
        getBinding.actionButton.setBackgroundResource(R.drawable.a)
        getBinding.textViewPurchaseRateLabel.text = getString(R.string.W, purchaseUnit)
        getBinding.sixthInfo.text = getString(R.string.U)
        getBinding.header.title.text = getString(R.string.i0)
        // Outside production the buy mask uses R.string.y for this label, which is the same
        // resource setSellCurrencies always uses.
        if (AppConfiguration.isProductionEnvironment)
            getBinding.seventhLabel.text = getString(R.string.z, currency)
        else
            getBinding.seventhLabel.text =
                getString(R.string.y, currency)

    }

    /**
     * The three bundle keys and request code 100 are what the venue dialog receives. It is shown
     * on childFragmentManager, so it belongs to this fragment's lifecycle.
     */
    override fun showSecurityInfo(security: SecurityIdentificationData, idNotation: String) {
        val bundle = Bundle().apply {
            putString("marketSelectedSecurityCode", security.securityCode)
            putString("marketSelectedSecurityCodeType", security.securityCodeType)
            putString("marketSelectedDefaultIdnotation", idNotation)
        }
        marketVenueDialog =
            CBMarketVenueSelectorDialog.newInstance(bundle)
        marketVenueDialog?.setTargetFragment(this, 100)
        marketVenueDialog?.show(childFragmentManager, "STOCK_EXCHANGE_TAG")
    }

    override fun onMarketVenueSelected(security: CBMarketSecurity?) {
        // The dialog is dismissed and cleared before the presenter is told. A null security is
        // passed on unchanged.
        marketVenueDialog?.dismiss()
        marketVenueDialog = null
        presenter.onSecurityLoaded(security)
    }

    override fun useCustomToolbar(): Boolean {
        return true
    }

    override fun hideForeignFees() {
        getBinding.groupFeesEuroConvert.hide()
        getBinding.textViewCurrencyRateLabel.hide()
        getBinding.textInputCurrencyRate.hide()
    }

    override fun isTransparentBackground(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun setSellCurrencies(currency: String, sellUnit: String) {
        getBinding.fourthLabel.text = getString(R.string.Y)
        getBinding.actionButton.text = getString(R.string.b0)
        getBinding.actionButton.setBackgroundResource(R.drawable.e)
        getBinding.textViewPurchaseRateLabel.text =
            getString(R.string.c0, sellUnit)
        getBinding.sixthInfo.text = getString(R.string.Z)
        getBinding.seventhLabel.text =
            getString(R.string.y, currency)
        getBinding.header.title.text = getString(R.string.r0)
        // newInstance always stores ARG_PIECES, with an empty string by default, so the quantity
        // field stays empty unless pieces were given.
        getBinding.validityInput.text = requireArguments().getString(ARG_PIECES).toString()
    }

    override fun showPurchaseRateError() {
        getBinding.textInputPurchaseRate.errorMessage =
            getString(R.string.p0)
        getBinding.textInputPurchaseRate.setErrorEnabled(true)
    }

    @SuppressLint("SetTextI18n")
    override fun setTotal(purchaseAmount: String) {
        // An empty amount clears the total. Otherwise the value of CBCurrency.EUR is appended
        // after a space, for example "12,50" plus a space and that code.
        if (purchaseAmount.isEmpty()) {
            getBinding.seventhInfo.text = purchaseAmount
        } else getBinding.seventhInfo.text =
            "$purchaseAmount ${CBCurrency.EUR.value()}"
    }

    override fun shouldShowNavBar(): Boolean {
        return false
    }

    override fun showEuroFees() {
        getBinding.groupFees.show()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VirtualPortfolioOrderMaskViewBinding.inflate(inflater, container, false)
        val security: SecurityIdentificationData =
            requireArguments().getParcelable<SecurityIdentificationData>(ARG_ORDER_SECURITY)!!
        val portfolio: VirtualPortfolioBm =
            requireArguments().getParcelable<VirtualPortfolioBm>(ARG_VIRTUAL_PORFTOLIO)!!

        presenter = newPresenter(
            requireArguments().getBoolean(ARG_IS_BUY),
            security,
            portfolio
        )
        // The order matters: the presenter is attached, then setupViews installs listeners and the
        // date, and only then does startPresenting run, so presenter callbacks find the views
        // configured.
        presenter.attachView(this)
        setupViews()
        presenter.startPresenting()
        return getBinding.root
    }

    override fun showCurrencyRateError() {
        getBinding.textInputCurrencyRate.errorMessage =
            getString(R.string.p0)
        getBinding.textInputCurrencyRate.setErrorEnabled(true)
    }

    override fun setRate(feeInEuro: String) {
        getBinding.textInputEurCurrencyFee.text = feeInEuro
    }

    override fun setStockExchangeName(exchangeName: String) {
        getBinding.fifthInfo.text = exchangeName
    }

    override fun showSecurityDetails(security: CBMarketSecurity) {
        getBinding.secondInfo.text = security.shortName
        getBinding.thirdInfo.text = getString(R.string.I0, security.homeCode)
        getBinding.fifthInfo.text = security.stockExchangeName
    }

    override fun showForeignFees() {
        getBinding.groupFeesEuroConvert.show()
        getBinding.textViewCurrencyRateLabel.show()
        getBinding.textInputCurrencyRate.show()
    }

    override fun showPercentUnit() {
        getBinding.eighthLabel.text = getString(R.string.S)
    }

    override fun setPriceUnit(currency: String) {
        getBinding.eighthLabel.text = getString(R.string.A)
    }

    override fun setFee(feeInForeignCurrency: String) {
        getBinding.textInputForeignCurrencyFee.text = feeInForeignCurrency
    }

    override fun hideUnitLabel() {
        getBinding.textViewPurchaseRateLabel.hide()
        getBinding.textInputPurchaseRate.hide()
    }

    override fun showUnitsError() {
        getBinding.validityInput.errorMessage =
            getString(R.string.p0)
        getBinding.validityInput.setErrorEnabled(true)
    }

    override fun hideQuantityFields() {
        getBinding.textViewPurchaseRateLabel.show()
        getBinding.textInputPurchaseRate.show()
    }

    override fun setCurrencyUnit(currency: String) {
        getBinding.eighthLabel.text = getString(R.string.R)
    }

    /**
     * True shows the progress dialog of the base class and false hides it; the expression returns
     * whatever those calls return.
     */
    override fun setActivityIndicator(isActive: Boolean) = when {
        isActive -> showProgressDialog()
        else -> hideProgressDialog()
    }

    override fun setPortfolioInfo(virtualPortfolioName: String, amount: Double) {
        getBinding.ninthInfo.text = virtualPortfolioName
        val formattedValue =
            FormatterUtils.formatTwoDecimals(amount) + " " + CBCurrency.EUR.value()
        getBinding.secondLabel.text = formattedValue
    }

    /**
     * Matches by view identity. Both textInputFee and textInputEurCurrencyFee report to
     * onFeeInEuroChanged. Any other view is ignored.
     */
    override fun onNumberChanged(view: NumberInputLayout) {
        // Views are compared by equality in order, and the first match wins. A view that matches
        // no branch leaves the presenter untouched.
        when {
            view == getBinding.validityInput -> presenter.onUnitsChanged(view.text)
            view == getBinding.textInputPurchaseRate -> presenter.onPurchaseRateChanged(view.text)
            view == getBinding.textInputCurrencyRate -> presenter.onCurrencyRateChanged(view.text)
            view == getBinding.textInputFee -> presenter.onFeeInEuroChanged(view.text)
            view == getBinding.textInputForeignCurrencyFee -> presenter.onForeignFeeChanged(view.text)
            view == getBinding.textInputEurCurrencyFee -> presenter.onFeeInEuroChanged(view.text)
        }
    }

    /**
     * Each number field gets an input pattern, in some cases digit limits, and this fragment as
     * listener, which routes every change into onNumberChanged. Only textInputFee also has
     * setCurrencyNeeded(true).
     */
    private fun setupInputFields() {

        getBinding.textInputFee.apply {
            // REGEX_FEE, REGEX_STOP_INPUT and REGEX_PRICE_INPUT are identical strings, so the
            // three fee fields accept the same input.
            configure(REGEX_FEE)
            hint = "0,00"
            setCurrencyNeeded(true)
            setListener(this@VirtualPortfolioOrderMaskFragment)
        }

        getBinding.textInputForeignCurrencyFee.apply {
            configure(REGEX_STOP_INPUT)
            hint = "0,00"
            setListener(this@VirtualPortfolioOrderMaskFragment)
        }

        getBinding.textInputEurCurrencyFee.apply {
            configure(REGEX_PRICE_INPUT)
            hint = "0,00"
            setListener(this@VirtualPortfolioOrderMaskFragment)
        }

        getBinding.validityInput.apply {
            // The quantity field is limited with 0 and 5 as its left-side and right-side digit
            // counts.
            configure(REGEX_VALIDITY_INPUT, MAX_QUANTITY_DIGITS_IN_LEFT_SIDE, MAX_QUANTITY_DIGITS_IN_RIGHT_SIDE)
            hint = "0"
            setListener(this@VirtualPortfolioOrderMaskFragment)
        }

        getBinding.textInputPurchaseRate.apply {
            configure(
                REGEX_AMOUNT_INPUT,
                MAX_DIGITS_LEFT_SIDE_PRICE_INPUT_LEFT_SIDE,
                MAX_DIGITS_RIGHT_SIDE_PRICE_INPUT_RIGHT_SIDE
            )
            setListener(this@VirtualPortfolioOrderMaskFragment)
        }

        getBinding.textInputCurrencyRate.apply {
            configure(
                REGEX_QUANTITY_INPUT,
                MAX_DIGITS_LEFT_SIDE_PRICE_INPUT_LEFT_SIDE,
                MAX_DIGITS_RIGHT_SIDE_PRICE_INPUT_RIGHT_SIDE
            )
            setListener(this@VirtualPortfolioOrderMaskFragment)
        }

    }

    private fun setupViews() {

        // Shows today's date as day.month.year on first display, for example 05.03.2024 for the
        // fifth of March.
        getBinding.fifthLabel.text =
            CCDateFormatter.formatDate(calendar.time, "dd.MM.yyyy")

        getBinding.actionButton.setOnClickListener {
            submitOrder()
        }

        // Tapping the venue text asks the presenter, which may answer by calling showSecurityInfo
        // to open the venue dialog.
        getBinding.fifthInfo.setOnClickListener {
            presenter.showSecurityInfo()
        }

        getBinding.fifthLabel.setOnClickListener {
            val dialog = DatePickerDialog(
                requireContext(),
                { _, year, month, day ->
                    calendar.set(Calendar.YEAR, year)
                    calendar.set(Calendar.MONTH, month)
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                    getBinding.fifthLabel.text =
                        CCDateFormatter.formatDate(calendar.time, "dd.MM.yyyy")
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            // The dialog itself is passed as click listener. DatePickerDialog implements
            // DialogInterface.OnClickListener, so the positive button still delivers the date to
            // the callback above.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.l), dialog)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.h), dialog)
            // Calendar months are zero-based, so (1980, 0, 1) is 1 January 1980, the earliest date
            // the picker allows.
            dialog.datePicker.minDate = Calendar.getInstance().apply {
                set(1980, 0, 1)
            }.timeInMillis

            // The upper bound is taken at click time, so future dates cannot be picked.
            dialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
            dialog.show()
        }

        setupInputFields()

        getBinding.header.backButton.setOnClickListener {
            CBFragmentUtils.popBackStack(parentFragmentManager)
        }
    }

    private fun submitOrder() {
        // Validation happens in the presenter, which reports invalid fields back through
        // showUnitsError, showPurchaseRateError and showCurrencyRateError.
        presenter.validateOrderMask()
    }

    companion object {

        /**
         * These three keys are public, while ARG_IS_BUY stays private and is written only by
         * newInstance.
         */
        const val ARG_PIECES = "ARG_PIECES"
        const val ARG_ORDER_SECURITY = "ARG_ORDER_SECURITY"
        const val ARG_VIRTUAL_PORFTOLIO = "ARG_VIRTUAL_PORFTOLIO"

        private const val ARG_IS_BUY = "ARG_IS_BUY"

        private const val REGEX_FEE = "(?![\\,\\.])(?!0[0-9])(([1-4][.0-9]{1,4})|([.0-9]{0,4}))?([\\,\\.][0-9]{0,2})?(\\s\\w+)?"
        private const val REGEX_STOP_INPUT = "(?![\\,\\.])(?!0[0-9])(([1-4][.0-9]{1,4})|([.0-9]{0,4}))?([\\,\\.][0-9]{0,2})?(\\s\\w+)?"
        private const val REGEX_PRICE_INPUT = "(?![\\,\\.])(?!0[0-9])(([1-4][.0-9]{1,4})|([.0-9]{0,4}))?([\\,\\.][0-9]{0,2})?(\\s\\w+)?"
        private const val REGEX_VALIDITY_INPUT = "(?![\\,\\.])(?!0[0-9])([.0-9]{1,8})?([\\,\\.][0-9]{0,5})?(\\s\\w+)?"
        private const val REGEX_AMOUNT_INPUT = "(?![\\,\\.])(?!0[0-9])(((10{0,7})?([\\,\\.]0{0,4})?)|(([.0-9]{1,7})?([\\,\\.][0-9]{0,4})?))?(\\s\\w+)?"
        private const val REGEX_QUANTITY_INPUT = "(?![\\,\\.])(?!0[0-9])([.0-9]{1,4})?([\\,\\.][0-9]{0,4})?(\\s\\w+)?"
        private const val MAX_QUANTITY_DIGITS_IN_LEFT_SIDE = 0
        private const val MAX_QUANTITY_DIGITS_IN_RIGHT_SIDE = 5

        /**
         * Used as digit limits for both the purchase rate and currency rate fields.
         */
        private const val MAX_DIGITS_LEFT_SIDE_PRICE_INPUT_LEFT_SIDE = 2
        private const val MAX_DIGITS_RIGHT_SIDE_PRICE_INPUT_RIGHT_SIDE = 4

        /**
         * Wires the presenter to the shared market data mediator, with Dispatchers.IO for
         * background work and Dispatchers.Main for view updates.
         */
        private fun newPresenter(
            forBuy: Boolean,
            security: SecurityIdentificationData,
            portfolio: VirtualPortfolioBm,
        ): VirtualPortfolioOrderMaskPresenter {
            return VirtualPortfolioOrderMaskPresenter(
                forBuy,
                security,
                portfolio,
                MarketDataServicesFactory.marketDataMediator,
                Dispatchers.IO,
                Dispatchers.Main,
            )
        }

        @JvmStatic
        fun newInstance(
            orderSecurityInfo: SecurityIdentificationData,
            virtualPortfolioData: VirtualPortfolioBm,
            isBuy: Boolean,
            pieces: String = ""
        ) = VirtualPortfolioOrderMaskFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ORDER_SECURITY, orderSecurityInfo)
                putParcelable(ARG_VIRTUAL_PORFTOLIO, virtualPortfolioData)
                putBoolean(ARG_IS_BUY, isBuy)
                putString(ARG_PIECES, pieces)
            }
        }


    }
}

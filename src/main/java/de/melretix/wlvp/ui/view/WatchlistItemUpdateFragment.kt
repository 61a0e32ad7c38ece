/*
 * Shows a modal form for editing the purchase data of a watchlist item: units, purchase rate,
 * currency rate, fees, purchase date and trading venue. The fragment is a passive view: every
 * edit, click and venue choice is forwarded to a presenter, and the presenter answers through the
 * show, hide and error methods here. In onCreateView the item is read from the arguments, the
 * presenter is built and attached, the views are wired, and only then is the presenter told the
 * view is ready. All view access goes through a nullable binding that must be inflated first.
 * After a successful save the parent fragment is notified and the form closes.
 */
package de.melretix.wlvp.ui.view

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.tradingcore.ui.dialog.CBMarketVenueSelectorDialog
import de.melretix.tradingcore.ui.dialog.NumberInputLayout
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl
import de.melretix.wlvp.base.model.business.response.WatchlistItemBm
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.WatchlistItemUpdateContract
import de.melretix.wlvp.ui.databinding.VirtualPortfolioOrderMaskViewBinding
import de.melretix.wlvp.ui.model.WatchlistItemVm
import de.melretix.wlvp.ui.presenter.WatchlistItemUpdatePresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers

class WatchlistItemUpdateFragment : CCModalWindowFragment(),
    WatchlistItemUpdateContract.View,
    NumberInputLayout.NumberInputLayoutListener,
    CBMarketVenueSelectorDialog.OnMarketVenueSelectedListener {

    /**
     * The parent fragment must implement this, because showItemSaved casts parentFragment to it to
     * report the saved item id.
     */
    interface WatchlistItemUpdateListener {
        fun onWatchlistItemSaved(itemId: Long)
    }

    /**
     * Assigned in onCreateView before any click or input listener is registered, so callbacks can
     * use it.
     */
    private lateinit var presenter: WatchlistItemUpdateContract.Presenter
    private var binding: VirtualPortfolioOrderMaskViewBinding? = null
    /**
     * checkNotNull throws IllegalStateException when binding is null, so every view method below
     * only works after onCreateView has inflated the layout.
     */
    private val safeBinding get() = checkNotNull(binding)
    /**
     * Kept so onMarketVenueSelected can dismiss the dialog and drop the reference once a venue is
     * chosen.
     */
    private var venueDialog: CBMarketVenueSelectorDialog? = null

    private fun setUpViews() {
        // some elements should be hidden
        safeBinding.textViewAccountBalanceLabel.hide()
        safeBinding.textViewAccountBalanceValue.hide()

        safeBinding.textViewVirtualPortfolioLabel.text = this.getString(R.string.virtual_portfolio_label)
        safeBinding.textViewVirtualPortfolioName.text = requireArguments().getString(ARG_WATCHLIST_NAME)
        safeBinding.actionButton.text = getString(R.string.action_button_label)

        // The save, venue and date clicks only notify the presenter, which decides whether to
        // save, open the venue dialog or open the date picker; close dismisses directly without
        // saving.
        safeBinding.actionButton.setOnClickListener { presenter.onSaveClicked() }
        safeBinding.textViewStockExchange.setOnClickListener { presenter.onStockExchangeClicked() }
        safeBinding.textViewPurchaseDate.setOnClickListener { presenter.onDateClicked() }
        safeBinding.header.closeButton.setOnClickListener { dismiss() }

        // Input fields are configured and their listeners registered here, before
        // presenter.onViewReady runs in onCreateView.
        setupInputFields()

        // In production these labels stay hidden and the header title is set to the security name
        // in showSecurityNameAndWkn instead.
        if (AppConfiguration.isProductionEnvironment) {
            safeBinding.textViewVirtualPortfolioLabel.hide()
            safeBinding.textViewVirtualPortfolioName.hide()
            safeBinding.textViewSecurityLabel.hide()
        } else {
            safeBinding.header.title.text = getString(R.string.header_title)
        }
    }

    private fun setupInputFields() {
        // Each pattern's lookaheads reject input starting with a comma or dot, or a zero followed
        // by another digit, and both comma and dot are accepted as separators.
        safeBinding.textInputUnits.configure(
            "(?![\\,\\.])(?!0[0-9])([.0-9]{1,8})?([\\,\\.][0-9]{0,5})?(\\s\\w+)?",
            0,
            5
        )
        safeBinding.textInputUnits.hint = "0"
        safeBinding.textInputUnits.setListener(this)

        safeBinding.textInputPurchaseRate.configure(
            "(?![\\,\\.])(?!0[0-9])(((10{0,7})?([\\,\\.]0{0,4})?)|(([.0-9]{1,7})?([\\,\\.][0-9]{0,4})?))?(\\s\\w+)?",
            2,
            4
        )
        safeBinding.textInputPurchaseRate.setListener(this)

        // showEuroConversion later reads this field's text and passes it to the presenter.
        safeBinding.textInputCurrencyRate.configure(
            "(?![\\,\\.])(?!0[0-9])([.0-9]{1,4})?([\\,\\.][0-9]{0,4})?(\\s\\w+)?",
            2,
            4
        )
        safeBinding.textInputCurrencyRate.setListener(this)
        safeBinding.textInputCurrencyRate.defaultValue = 1.0
        // The same pattern is used for all three fee fields; only this one calls
        // setCurrencyNeeded(true).
        safeBinding.textInputFee.configure("(?![\\,\\.])(?!0[0-9])(([1-4][.0-9]{1,4})|([.0-9]{0,4}))?([\\,\\.][0-9]{0,2})?(\\s\\w+)?")
        safeBinding.textInputFee.hint = "0,00"
        safeBinding.textInputFee.setCurrencyNeeded(true)
        safeBinding.textInputFee.setListener(this)

        safeBinding.textInputForeignCurrencyFee.configure("(?![\\,\\.])(?!0[0-9])(([1-4][.0-9]{1,4})|([.0-9]{0,4}))?([\\,\\.][0-9]{0,2})?(\\s\\w+)?")
        safeBinding.textInputForeignCurrencyFee.hint = "0,00"
        safeBinding.textInputForeignCurrencyFee.setListener(this)
        safeBinding.textInputEurCurrencyFee.configure("(?![\\,\\.])(?!0[0-9])(([1-4][.0-9]{1,4})|([.0-9]{0,4}))?([\\,\\.][0-9]{0,2})?(\\s\\w+)?")
        safeBinding.textInputEurCurrencyFee.hint = "0,00"
        safeBinding.textInputEurCurrencyFee.setListener(this)
        // The hint shows today's date in the same day.month.year layout as DATE_FORMAT, until a
        // date is picked or loaded.
        safeBinding.textViewPurchaseDate.hint = SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().time)
    }

    /**
     * Back always closes the form without saving and without asking.
     */
    override fun isBackBlocked(): Boolean {
        dismiss()
        return true
    }

    override fun showMarketVenueSelector(security: SecurityIdentificationData, idNotation: String) {
        // The dialog receives the security code, its code type and the notation id under the keys
        // defined in the companion object.
        val bundle = Bundle().apply {
            putString(SECURITY_CODE_KEY, security.securityCode)
            putString(SECURITY_CODE_TYPE_KEY, security.securityCodeType)
            putString(SECURITY_ID_NOTATION_KEY, idNotation)
        }
        // newInstance may return null; then no dialog is shown and venueDialog stays null. The
        // target fragment with REQUEST_CODE links the dialog to this fragment, which implements
        // the venue-selected listener.
        venueDialog = CBMarketVenueSelectorDialog.newInstance(bundle)?.apply {
            setTargetFragment(this@WatchlistItemUpdateFragment, REQUEST_CODE)
        }
        venueDialog?.show(childFragmentManager, STOCK_EXCHANGE_TAG)
    }

    override fun showDatePicker(purchaseDate: Calendar) {
        // The callback writes the chosen date into the passed Calendar object itself, not a copy,
        // and displays it as dd.MM.yyyy; the presenter gets no call here. DatePicker months are
        // zero-based like Calendar.MONTH, so they pass through unchanged.
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                purchaseDate.apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }
                safeBinding.textViewPurchaseDate.text = CCDateFormatter.formatDate(purchaseDate.time, DATE_FORMAT)
            },
            purchaseDate[Calendar.YEAR],
            purchaseDate[Calendar.MONTH],
            purchaseDate[Calendar.DAY_OF_MONTH]
        )
        // -1 and -2 equal the platform's positive and negative dialog button ids; passing the
        // dialog as its own click listener keeps its built-in handling, so the positive button
        // still fires the date-set callback.
        datePickerDialog.setButton(
            DIALOG_POSITIVE_BUTTON,
            this.getString(R.string.date_picker_positive),
            datePickerDialog
        )
        datePickerDialog.setButton(
            DIALOG_NEGATIVE_BUTTON,
            this.getString(R.string.date_picker_negative),
            datePickerDialog
        )

        val datePicker = datePickerDialog.datePicker

        val minDate = Calendar.getInstance()
        // set(year, month, day) keeps the current time of day, so the minimum is 1 January 1980 at
        // the current clock time in the default time zone.
        minDate.set(PICKER_MIN_YEAR, PICKER_MIN_MONTH, PICKER_MIN_DAY)
        datePicker.minDate = minDate.timeInMillis

        // The maximum is the current moment, so a purchase date in the future cannot be chosen.
        datePicker.maxDate = Calendar.getInstance().timeInMillis

        datePickerDialog.show()
    }

    override fun onMarketVenueSelected(security: CBMarketSecurity?) {
        // The dialog is closed and released before the presenter handles the choice, which may be
        // null.
        venueDialog?.dismiss()
        venueDialog = null
        presenter.onSecurityPicked(security)
    }

    /**
     * Counterpart of showEuroConversion; both touch the same five views.
     */
    override fun hideEuroConversion() {
        safeBinding.groupFeesEuroConvert.hide()
        safeBinding.textViewCurrencyRateLabel.hide()
        safeBinding.textInputCurrencyRate.hide()
        safeBinding.watchlistTextInputEurPurchaseRate.hide()
        safeBinding.watchlistTextViewEurPurchaseRateLabel.hide()
    }

    override fun showPriceAndCurrency(currency: String, purchaseUnit: String) {
        safeBinding.textViewPurchaseLabel.text = getString(R.string.purchase_label)
        safeBinding.actionButton.setBackgroundResource(R.drawable.action_button_background)
        safeBinding.textViewPurchaseRateLabel.text = getString(R.string.purchase_rate_label, purchaseUnit)
        safeBinding.textViewInfoLabel.text = getString(R.string.info_label)
        if (AppConfiguration.isProductionEnvironment) {
            safeBinding.textViewCurrencyLabel.text = getString(R.string.currency_label_production, currency)
        } else {
            safeBinding.textViewCurrencyLabel.text = getString(R.string.currency_label, currency)
        }
    }

    override fun showPurchaseAmount(purchaseAmount: String) {
        // An empty amount clears the label instead of filling the format string with nothing.
        if (purchaseAmount.isEmpty()) {
            safeBinding.textViewPurchaseAmount.text = ""
        } else {
            safeBinding.textViewPurchaseAmount.text = getString(R.string.purchase_amount_format, purchaseAmount)
        }
    }

    override fun hideFees() {
        safeBinding.groupFees.hide()
    }

    override fun showCurrencyRate() {
        safeBinding.textViewCurrencyRateLabel.show()
        safeBinding.textInputCurrencyRate.show()
    }

    override fun showPurchaseRateError() {
        safeBinding.textInputPurchaseRate.errorMessage = getString(R.string.input_error)
        safeBinding.textInputPurchaseRate.setErrorEnabled(true)
    }

    override fun showSecurityNameAndWkn(securityName: String, wkn: String) {
        safeBinding.textViewSecurityShortName.text = securityName
        safeBinding.textViewSecurityWkn.text = getString(R.string.security_wkn_format, wkn)
        if (AppConfiguration.isProductionEnvironment) {
            safeBinding.textViewSecurityShortName.hide()
            safeBinding.textViewSecurityWkn.hide()
            safeBinding.header.title.text = securityName
        }
    }

    override fun showSaveError(s: String?) {
        // A null or empty message falls back to the default error text.
        val message = if (s.isNullOrEmpty()) {
            getString(R.string.default_error_message)
        } else {
            s
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.error_dialog_title)
            .setMessage(message)
            .setPositiveButton(R.string.error_dialog_positive) { _, _ -> }
            .setNeutralButton(R.string.error_dialog_neutral) { _, _ ->
                presenter.onSaveClicked()
            }
            .setCancelable(false)
            .show()
    }

    override fun showFeeInEuro(feeInEuro: String) {
        // The euro fee is written into both euro fee inputs so they show the same value.
        safeBinding.textInputEurCurrencyFee.text = feeInEuro
        safeBinding.textInputFee.text = feeInEuro
    }

    override fun showItemSaved(itemId: Long) {
        (parentFragment as WatchlistItemUpdateListener).onWatchlistItemSaved(itemId)
        dismiss()
    }

    override fun showStockExchangeName(exchangeName: String) {
        safeBinding.textViewStockExchange.text = exchangeName
    }

    override fun showEuroConversion() {
        safeBinding.groupFeesEuroConvert.show()
        safeBinding.textViewCurrencyRateLabel.show()
        safeBinding.textInputCurrencyRate.show()
        safeBinding.watchlistTextInputEurPurchaseRate.show()
        safeBinding.watchlistTextViewEurPurchaseRateLabel.show()
        // After the fields become visible, the current currency rate is pushed to the presenter so
        // its euro values use it.
        presenter.onCurrencyRateChanged(safeBinding.textInputCurrencyRate.text)
    }

    override fun clearForm() {
        safeBinding.textViewCurrencyInfo.text = getString(R.string.currency_info_cleared)
    }

    override fun showUnitsError() {
        safeBinding.textInputUnits.errorMessage = getString(R.string.input_error)
        safeBinding.textInputUnits.setErrorEnabled(true)
    }

    override fun showQuantityLabel(currency: String) {
        safeBinding.textViewCurrencyInfo.text = getString(R.string.currency_info_quantity)
    }

    override fun showFeeInForeignCurrency(feeInForeignCurrency: String) {
        safeBinding.textInputForeignCurrencyFee.text = feeInForeignCurrency
    }

    override fun showEurPurchaseRate(eurPurchaseRate: String) {
        safeBinding.watchlistTextInputEurPurchaseRate.text = eurPurchaseRate
    }

    override fun hidePurchaseRate() {
        safeBinding.textViewPurchaseRateLabel.hide()
        safeBinding.textInputPurchaseRate.hide()
    }

    override fun showPurchaseRate() {
        safeBinding.textViewPurchaseRateLabel.show()
        safeBinding.textInputPurchaseRate.show()
    }

    override fun showDateError(currency: String) {
        safeBinding.textViewCurrencyInfo.text = getString(R.string.currency_info_date_error)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = VirtualPortfolioOrderMaskViewBinding.inflate(inflater, container, false)
        // The item must have been put in the arguments by newInstance; the !! throws if it is
        // absent.
        val watchListItem = requireArguments().getParcelable<WatchlistItemBm>(ARG_WATCHLIST_ITEM)!!

        presenter = buildPresenter(watchListItem)
        // The view is attached before setUpViews and onViewReady, so presenter calls made during
        // onViewReady find a configured form.
        presenter.attachView(this)

        setUpViews()
        presenter.onViewReady()
        return safeBinding.root
    }

    override fun showCurrencyRateError() {
        safeBinding.textInputCurrencyRate.errorMessage = getString(R.string.input_error)
        safeBinding.textInputCurrencyRate.setErrorEnabled(true)
    }

    /**
     * true shows the progress dialog through the base class's child fragment manager; false hides
     * it.
     */
    override fun setActivityIndicator(isActive: Boolean) {
        if (isActive) {
            showDialogInChildManager()
        } else {
            hideProgressDialog()
        }
    }

    override fun showFees() {
        safeBinding.groupFees.show()
    }

    override fun showItemVm(watchlistItemVm: WatchlistItemVm) {
        // The same fee amount fills both textInputFee and textInputEurCurrencyFee, matching
        // showFeeInEuro.
        safeBinding.textViewPurchaseDate.text = watchlistItemVm.buyDate
        safeBinding.textInputUnits.text = watchlistItemVm.units
        safeBinding.textInputPurchaseRate.text = watchlistItemVm.buyPrice
        safeBinding.textInputFee.text = watchlistItemVm.feeAmount
        safeBinding.textInputCurrencyRate.text = watchlistItemVm.buyExchangeRate
        safeBinding.textInputEurCurrencyFee.text = watchlistItemVm.feeAmount
    }

    override fun onNumberChanged(view: NumberInputLayout) {
        // when compares the changed view with each bound input; both euro fee fields route to
        // onFeeInEuroChanged, and any other view is ignored.
        when (view) {
            safeBinding.textInputUnits -> presenter.onUnitsChanged(view.text)
            safeBinding.textInputPurchaseRate -> presenter.onPurchaseRateChanged(view.text)
            safeBinding.textInputCurrencyRate -> presenter.onCurrencyRateChanged(view.text)
            safeBinding.textInputFee -> presenter.onFeeInEuroChanged(view.text)
            safeBinding.textInputForeignCurrencyFee -> presenter.onFeeInForeignCurrencyChanged(view.text)
            safeBinding.textInputEurCurrencyFee -> presenter.onFeeInEuroChanged(view.text)
        }
    }

    companion object {

        private const val ARG_WATCHLIST_ITEM = "ARG_WATCHLIST_ITEM"
        private const val ARG_WATCHLIST_NAME = "ARG_WATCHLIST_NAME"
        private const val STOCK_EXCHANGE_TAG = "STOCK_EXCHANGE_TAG"
        private const val SECURITY_CODE_KEY: String = "marketSelectedSecurityCode"
        private const val SECURITY_CODE_TYPE_KEY: String = "marketSelectedSecurityCodeType"
        private const val SECURITY_ID_NOTATION_KEY: String = "marketSelectedDefaultIdnotation"
        /**
         * Passed to setTargetFragment when opening the venue dialog.
         */
        private const val REQUEST_CODE = 100
        private const val DATE_FORMAT = "dd.MM.yyyy"
        private const val PICKER_MIN_YEAR = 1980
        /**
         * Calendar months are zero-based, so 0 is January.
         */
        private const val PICKER_MIN_MONTH = 0
        private const val PICKER_MIN_DAY = 1
        private const val DIALOG_POSITIVE_BUTTON = -1
        private const val DIALOG_NEGATIVE_BUTTON = -2

        /**
         * Item and name travel in the arguments Bundle, so the fragment manager can restore them
         * when it recreates the fragment.
         */
        fun newInstance(
            watchListItem: WatchlistItemBm,
            watchlistName: String
        ): WatchlistItemUpdateFragment {
            val args = Bundle().apply {
                putParcelable(ARG_WATCHLIST_ITEM, watchListItem)
                putString(ARG_WATCHLIST_NAME, watchlistName)
            }
            val fragment = WatchlistItemUpdateFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The presenter gets the item, the CBWatchlistMediatorImpl object, the IO dispatcher and
         * the Main dispatcher, in that order.
         */
        private fun buildPresenter(bm: WatchlistItemBm) =
            WatchlistItemUpdatePresenter(
                bm,
                CBWatchlistMediatorImpl,
                Dispatchers.IO,
                Dispatchers.Main
            )
    }
}

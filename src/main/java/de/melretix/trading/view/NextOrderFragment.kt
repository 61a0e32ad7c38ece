/*
 * Shows the screen for entering a new order against a security and hands the finished input on to
 * a TAN page. On view creation the fragment inflates its bindings, builds a NextOrderPresenter
 * with the trading facade and background/UI executors, attaches itself and asks the presenter to
 * load data from the "tradingInfo" and "PRIMEDATA" arguments. From then on the presenter drives
 * the screen through the show… methods, and user taps and dialog selections are forwarded back to
 * it. On submit, the current field texts are gathered into an OrderInfo for the presenter, which
 * calls showTradingInfo to push OrderTanFragment. Both bindings are only usable between
 * createContentView and onDestroyView.
 */
package de.melretix.trading.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentTransaction
import de.melretix.R
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.isVisible
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.popup.CCCustomDialog
import de.melretix.coreui.widgets.popup.CCSelectedItems
import de.melretix.coreui.widgets.popup.OnPopUpItemListener
import de.melretix.coreui.widgets.popup.WidgetModel
import de.melretix.databinding.NextOrderFragmentBinding
import de.melretix.databinding.OrderLimitOptionsLayoutBinding
import de.melretix.generic.ui.CCTradingOrderTypeFragment
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.contract.NextOrderContract
import de.melretix.trading.model.NextOrderSummaryVm
import de.melretix.trading.model.OrderLimitsVm
import de.melretix.trading.presenter.NextOrderPresenter
import de.melretix.trading.utils.CBTradingUtils
import de.melretix.tradingcore.base.facade.CCTradingFacadeImpl
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails
import de.melretix.tradingcore.base.model.helper.CCTradingInfo
import de.melretix.tradingcore.base.model.helper.OrderInfo

/**
 * Acts as the presenter's view and also as the listener for the order-type dialog, the widget
 * popup and the validity dialog; each of those callbacks only forwards its selection to the
 * presenter.
 */
class NextOrderFragment : CCBaseFragment(), NextOrderContract.View,
    CCTradingOrderTypeFragment.OrderTypeListener,
    OnPopUpItemListener, CCOrderValidUntilDialog.ValiditySelectionListener {

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): NextOrderFragment {
            // The bundle should carry a CCTradingInfo under "tradingInfo" and a CBMarketSecurity
            // under "PRIMEDATA", both read in createContentView; a null bundle leaves arguments
            // null, so the presenter receives two nulls.
            return NextOrderFragment().apply {
                arguments = bundle
            }
        }
    }

    private var _binding: NextOrderFragmentBinding? = null
    /**
     * Throws if read before createContentView or after onDestroyView, since _binding is null
     * outside that window.
     */
    private val binding get() = _binding!!
    private var _optionsBinding: OrderLimitOptionsLayoutBinding? = null
    /**
     * Points at the nested limit-options layout inside binding, so it is set and cleared together
     * with _binding.
     */
    private val optionsBinding get() = _optionsBinding!!
    /**
     * Assigned in createContentView; onDestroyView relies on it having been set there.
     */
    private lateinit var presenter: NextOrderPresenter

    private var widgetDialog: CCCustomDialog? = null
    private var validityDialog: CCOrderValidUntilDialog? = null

    /**
     * Called from the submit click just before orderInfo reads the field texts, so no order field
     * keeps focus when the order is built.
     */
    override fun clearFocus() {
        optionsBinding.apply {
            orderType.clearFocus()
            tolerance.clearFocus()
            limit.clearFocus()
            stopBuyOrLoss.clearFocus()
            limitToStop.clearFocus()
            trailingDistance.clearFocus()
        }
    }

    /**
     * Each click handler below ignores its view and lets the presenter decide what to show, which
     * comes back through showValidityDialog, showOrderTypes, showWidget or showOrderClosedDialog.
     */
    private fun onValidityClick(v: View) {
        presenter.refreshValidityOptions()
    }

    private fun onOrderTypeClick(v: View) {
        presenter.showOrderTypes()
    }
    private fun onTrailingClick(view: View) {
        presenter.showTrailingPicker()
    }

    private fun onStopTypeClick(v: View) {
        presenter.showPriceTypePicker()
    }
    private fun onValidityDatePickerClick(view: View) {
        presenter.showOrderClosedDialog()
    }

    /**
     * Passes the list under "orderType" and the preselected position under "selectedOrderType";
     * the user's choice returns through onOrderTypeSelected because this fragment is registered as
     * the listener.
     */
    override fun showOrderTypes(orderTypes: List<CCOrderTypeDetails>?, index: Int) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("orderType", orderTypes as ArrayList<CCOrderTypeDetails>)
        bundle.putInt("selectedOrderType", index)
        CCTradingOrderTypeFragment.newInstance(bundle).apply {
            setOrderTypeListener(this@NextOrderFragment)
        }.show(childFragmentManager, "dialog")
    }

    /**
     * Shown through fragmentManager, whereas the other dialogs here use childFragmentManager.
     */
    override fun showOrderClosedDialog() {
        UiAlertUtility.showInfoDialog(
            getString(R.string.order_closed_title),
            getString(R.string.order_closed),
            fragmentManager
        )
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bindings are assigned before the presenter is attached, so any view callback triggered
        // by loadOrderData finds them in place.
        _binding = NextOrderFragmentBinding.inflate(inflater, parent, false)
        _optionsBinding = binding.limitOptions
        presenter = NextOrderPresenter(
            CCTradingFacadeImpl.getInstance(),
            AppExecutors.backgroundExecutor, AppExecutors.uiExecutor
        )
        // The view is attached before loadOrderData so results of that load can reach this
        // fragment.
        presenter.attachView(this)
        // Safe casts turn a missing or differently typed argument into null instead of throwing.
        val tradingInfo = arguments?.getParcelable("tradingInfo") as? CCTradingInfo
        val cbmarket = arguments?.getSerializable("PRIMEDATA") as? CBMarketSecurity
        presenter.loadOrderData(tradingInfo, cbmarket)
        activity?.title = getString(R.string.order_new_buy_title)
        return binding.root
    }

    /**
     * The user's pick returns through onValiditySelected, which forwards date and validityFrom to
     * the presenter.
     */
    override fun showValidityDialog(cCOrderValidUntilList: Map<String, Bundle>?, selectedIndex: Byte) {
        // The reference is kept so dismissValidityDialog can dismiss it later.
        validityDialog =
            CCOrderValidUntilDialog.newInstance(cCOrderValidUntilList, selectedIndex, screenName)
        validityDialog?.enableListeners()
        validityDialog?.setSelectionListener(this@NextOrderFragment)
        validityDialog?.show(
            childFragmentManager,
            CCOrderValidUntilDialog::class.java.simpleName
        )
    }

    override fun showValidityDate(selectedValidityDate: String) {
        // An empty string falls back to the day label; any other text is shown unchanged.
        optionsBinding.validity.text =
            if (selectedValidityDate.isNotEmpty()) selectedValidityDate else getString(R.string.day_label)
    }

    override fun showStopInfoWithStopAfterLimit(stopLimit: String?, stopAfterLimit: String?) {
        // Builds two lines: a label line ending in stopLimit, then a line ending in
        // stopAfterLimit; a null value is appended as the text "null" by StringBuilder.
        binding.infoText.text =
            StringBuilder().append(getString(R.string.order_res_no)).append(" ")
                .append(getString(R.string.order_symbol))
                .append(" ").append(getString(R.string.wkn))
                .append(" ").append(stopLimit)
                .appendln().append(getString(R.string.order_isn))
                .append(" ").append(stopAfterLimit)
    }




    override fun showTrailingStopInfo(stopLimit: String?, trailingDistance: String?) {
        // Same two-line layout as showStopInfoWithStopAfterLimit, with stopLimit on the first line
        // and trailingDistance on the second.
        binding.infoText.text =
            StringBuilder().append(getString(R.string.pin_confirmation)).append(" ")
                .append(getString(R.string.order_symbol))
                .append(" ").append(getString(R.string.order_currency))
                .append(" ").append(stopLimit)
                .appendln().append(getString(R.string.tan))
                .append(" ").append(trailingDistance)
    }

    /**
     * Sets the same price text as hint and currency on all four price fields, then rewrites the
     * trailing distance so its suffix matches the chosen notation.
     */
    override fun showTrailingNotation(
        price: String?,
        trailingNotation: CBTrailingNotation?
    ) {
        optionsBinding.limit.apply {
            hint = price
            setCurrency(price)
        }
        optionsBinding.stopBuyOrLoss.apply {
            hint = price
            setCurrency(price)
        }
        optionsBinding.tolerance.apply {
            hint = price
            setCurrency(price)
        }
        optionsBinding.limitToStop.apply {
            hint = price
            setCurrency(price)
        }
        // The current trailing text is read and cleared first, then set again without its old
        // suffix.
        val text = optionsBinding.trailingDistance.text.toString()
        optionsBinding.trailingDistance.setText("")


        // Because && binds tighter than ||, stripping runs when price is non-null and present in
        // the text, or when the text contains "%"; e.g. price "EUR" and text "5 EUR" gives "5",
        // and text "3 %" gives "3".
        val updtext = if (price != null && text.contains(price) || text.contains("%")) {
            text.replace(" $price", "")
                .replace(" %", "")
        } else {
            text
        }
        optionsBinding.trailingDistance.setText(updtext)
        // Focus moves to the trailing distance field after its text has been reset.
        optionsBinding.trailingDistance.requestFocus()
        // A null notation or A gets the price as suffix and hint; any other notation gets "%".
        if (trailingNotation != null && trailingNotation != CBTrailingNotation.A) {
            optionsBinding.trailingDistance.setCurrency("%")
            optionsBinding.trailingDistance.hint = "%"
        } else {
            optionsBinding.trailingDistance.setCurrency(price)
            optionsBinding.trailingDistance.hint = price
        }
    }

    override fun showOrderLimitInfoWithStopAfterLimit(stopLimit: String?, limit: String?, stopAfterLimit: String?) {
        // Three lines: labels ending in stopLimit, then limit, then stopAfterLimit, each value
        // preceded by a space.
        binding.infoText.text =
            StringBuilder().append(getString(R.string.price)).append(" ")
                .append(getString(R.string.order_res_no))
                .append(" ").append(getString(R.string.order_symbol))
                .append(" ").append(getString(R.string.wkn))
                .append(" ").append(stopLimit)
                .appendln().append(getString(R.string.wkn))
                .append(" ").append(limit)
                .appendln().append(getString(R.string.order_isn))
                .append(" ").append(stopAfterLimit)
    }

    override fun showMarketPriceType() {
        // a market purchase: its price model
        binding.infoText.text = getString(R.string.order_price_type_market)
    }

    override fun showOrderLimitInfo(stopLimit: String?, limit: String?) {
        // Two lines: the label line ending in stopLimit, then limit.
        binding.infoText.text =
            StringBuilder().append(getString(R.string.price)).append(" ")
                .append(getString(R.string.order_res_no))
                .append(" ").append(getString(R.string.order_symbol))
                .append(" ").append(getString(R.string.order_currency))
                .append(" ").append(stopLimit)
                .appendln().append(getString(R.string.wkn))
                .append(" ").append(limit)

    }

    override fun showOrderSummary(details: NextOrderSummaryVm) {
        binding.apply {
            securityName.text = details.securityName
            securityWkn.text = details.securityWkn
            // The amount is followed by a space and the euro label, e.g. "100" becomes "100 " plus
            // that label.
            buyAmount.text = details.buyAmount + " " + requireContext().getString(R.string.euro)
            stockExchange.text = details.stockExchangeName
            depotNo.text = details.depotNo
            headerDepotNo.text = details.depotNo
            expiryDate.text = details.expiryDate
        }
    }

    override fun showTrailingStopInfoWithTolerance(stopLimit: String?, trailingDistance: String?, limitTolerance: String?) {
        // Three lines ending in stopLimit, trailingDistance and limitTolerance, in that order.
        binding.infoText.text =
            StringBuilder().append(getString(R.string.pin_confirmation)).append(" ")
                .append(getString(R.string.order_symbol))
                .append(" ").append(getString(R.string.wkn))
                .append(" ").append(stopLimit)
                .appendln().append(getString(R.string.tan))
                .append(" ").append(trailingDistance)
                .appendln().append(getString(R.string.order_account_No))
                .append(" ").append(limitTolerance)

    }

    override fun showLimit(limit: String?) {
        // The label and the limit are separated by two spaces; a null limit appears as "null".
        binding.infoText.text = requireContext().getString(R.string.order_new_sell_title) + "  " + limit
    }

    override fun showStopInfo(stopLimit: String?) {
        // A single line: labels followed by stopLimit.
        binding.infoText.text =
            StringBuilder().append(getString(R.string.order_res_no)).append(" ")
                .append(getString(R.string.order_symbol))
                .append(" ").append(getString(R.string.order_currency))
                .append(" ").append(stopLimit)
    }

    override fun shouldShowNavBar(): Boolean {
        // This screen never shows the navigation bar.
        return false
    }


    override fun showError(error: String?) {
        // A null error falls back to the unknown-error string, so the dialog always has a message.
        val message = error ?: requireContext().getString(R.string.unknown_error)
        UiAlertUtility.showErrorDialog(message, this.childFragmentManager)
    }

    override fun showWidget(widgetModel: WidgetModel) {
        val bundle = Bundle()
        // The model travels serialized under "widget"; the pick returns through onItemSelected2.
        bundle.putSerializable("widget", widgetModel)

        val fragmentManager = childFragmentManager
        // The reference is kept so dismissWidgetDialog can dismiss it later.
        widgetDialog = CCCustomDialog.newInstance(bundle)
        // -2 is passed as the dialog height.
        widgetDialog?.setDialogHeight(-2)
        widgetDialog?.setItemListener(this)
        widgetDialog?.show(fragmentManager, "dialog")
    }

    override fun setActivityIndicator(isLoading: Boolean) {
        // Loading state is shown on the submit button itself.
        if (isLoading) {
            binding.skipToTanButton.startLoading()
        } else {
            binding.skipToTanButton.stopLoading()
        }
    }

    override fun showOrderTypeTitle(title: String?) {
        optionsBinding.orderType.text = title
    }

    override fun showOrderLimits(limits: OrderLimitsVm) {
        // Each field's visibility comes from its own flag; stop type, trailing distance, tolerance
        // and limit-to-stop share one flag between label and field, while limit and stop buy/loss
        // have separate label and field flags.
        with(optionsBinding) {
            limitLabel.setVisible(limits.isLimitLabelVisible)
            limit.setVisible(limits.isLimitVisible)
            stopTypeLabel.setVisible(limits.isStopTypeVisible)
            stopType.setVisible(limits.isStopTypeVisible)
            trailingDistanceLabel.setVisible(limits.isTrailingDistanceVisible)
            trailingDistance.setVisible(limits.isTrailingDistanceVisible)
            toleranceLabel.setVisible(limits.isToleranceVisible)
            tolerance.setVisible(limits.isToleranceVisible)
            trailingNotation.setVisible(limits.isTrailingNotationVisible)
            stopBuyOrLossLabel.setVisible(limits.isStopBuyOrLossLabelVisible)
            stopBuyOrLoss.setVisible(limits.isStopBuyOrLossVisible)
            limitToStopLabel.setVisible(limits.isLimitToStopVisible)
            limitToStop.setVisible(limits.isLimitToStopVisible)
            // The texts are set whether or not the fields are visible.
            stopType.setText(limits.stopTypeText)
            trailingNotation.setText(limits.trailingNotationText)
        }
    }

    /**
     * Checks only the fields required by the order type and returns true for a type that matches
     * none of the branches.
     */
    override fun validateField(orderType: Int, stopType: String): Boolean {
        var isValid = true
        if (CBTradingUtils.isTypeOne(orderType)) {
            isValid = CBTradingUtils.validateInputField(optionsBinding.limit)
        } else if ((CBTradingUtils.isTypeTwo(orderType) || CBTradingUtils.isTypeThree(orderType))) {
            isValid =
                CBTradingUtils.validateInputField(optionsBinding.stopBuyOrLoss)
        } else if (CBTradingUtils.isTypeFour(orderType)) {
            // Since && short-circuits, trailingDistance is validated only when stopBuyOrLoss
            // passes.
            if (!(CBTradingUtils.validateInputField(optionsBinding.stopBuyOrLoss) && CBTradingUtils.validateInputField(
                    optionsBinding.trailingDistance
                ))
            ) {
                isValid = false
            }
        } else if (CBTradingUtils.isTypeFive(orderType)) {
            // For type five, "OSL" requires both limit and stop buy/loss; any other stop type
            // requires only stop buy/loss.
            if (stopType == "OSL") {
                if (!(CBTradingUtils.validateInputField(optionsBinding.limit) && CBTradingUtils.validateInputField(
                        optionsBinding.stopBuyOrLoss
                    ))
                ) {
                    isValid = false
                }
            } else {
                isValid =
                    CBTradingUtils.validateInputField(optionsBinding.stopBuyOrLoss)
            }
        }
        return isValid
    }

    /**
     * Empties all five price inputs and turns off their error state, so no message from an earlier
     * validation stays visible.
     */
    override fun clearOrderInputs() {
        optionsBinding.limit.apply {
            setText("")
            setErrorEnabled(false)
        }
        optionsBinding.limitToStop.apply {
            setText("")
            setErrorEnabled(false)
        }
        optionsBinding.stopBuyOrLoss.apply {
            setText("")
            setErrorEnabled(false)
        }
        optionsBinding.tolerance.apply {
            setText("")
            setErrorEnabled(false)
        }
        optionsBinding.trailingDistance.apply {
            setText("")
            setErrorEnabled(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached before the bindings are dropped.
        presenter.detachView()
        _binding = null
        _optionsBinding = null
    }

    override fun dismissWidgetDialog() {
        widgetDialog?.dismiss()
    }

    override fun dismissValidityDialog() {
        validityDialog?.dismiss()
    }

    override fun showTradingInfo(tradingInfo: CCTradingInfo?) {
        // The trading info is written into this fragment's own arguments, or into a new bundle
        // when there are none, and that bundle, with any PRIMEDATA entry, is handed to the TAN page.
        val args = arguments ?: Bundle()
        // The same bundle, including any PRIMEDATA entry, becomes the TAN fragment's arguments.
        args.putParcelable("tradingInfo", tradingInfo)
        val transaction: FragmentTransaction = parentFragmentManager.beginTransaction()
        // The TAN page is added on top in the parent's main_container rather than replacing this
        // fragment, and the back-stack entry lets back navigation return here.
        transaction.add(
            R.id.main_container,
            OrderTanFragment.newInstance(args),
            "tradingTanPage"
        )
        transaction.addToBackStack("tradingTanPage")
        transaction.commit()
    }

    override fun setClickListeners() {
        optionsBinding.orderType.setOnClickListener { onOrderTypeClick(it) }

        optionsBinding.validity.setOnClickListener { onValidityClick(it) }

        optionsBinding.trailingNotation.setOnClickListener { onTrailingClick(it) }

        optionsBinding.stopType.setOnClickListener { onStopTypeClick(it) }
        optionsBinding.validityDatePicker.setOnClickListener { onValidityDatePickerClick(it) }
        with(binding.skipToTanButton) {
            // The submit button uses setOnSafeClickListener while the other controls use plain
            // click listeners; orderInfo is evaluated at tap time, after focus is cleared.
            setOnSafeClickListener {
                this@NextOrderFragment.clearFocus()
                presenter.submitSellOrder(orderInfo)
            }
        }
    }

    override fun onOrderTypeSelected(orderType: CCOrderTypeDetails?) {
        presenter.onOrderTypeSelected(orderType)
    }

    override fun onItemSelected2(itemSelected: CCSelectedItems?) {
        presenter.onItemsSelected(itemSelected)
    }

    override fun onValiditySelected(date: Int, validityFrom: String?) {
        presenter.onValidityChanged(date, validityFrom)
    }

    /**
     * Rebuilt from the current field texts on every read; numeric values are null for empty
     * fields, and the formatted values keep the raw text, with stop buy/loss feeding
     * formattedStopLimitValue and limit-to-stop feeding formattedStopAfterLimitValue.
     */
    private val orderInfo: OrderInfo
        get() = OrderInfo(
            limitQuotation = parseAmountOrNull(optionsBinding.limit.text.toString()),
            stopQuotation = parseAmountOrNull(optionsBinding.stopBuyOrLoss.text.toString()),
            trailingDistance = parseAmountOrNull(optionsBinding.trailingDistance.text.toString()),
            trailingLimitTolerance = parseAmountOrNull(optionsBinding.tolerance.text.toString()),
            trailingNotation = resolveTrailingNotation(optionsBinding.trailingNotation),
            stopLimitQuotation = parseAmountOrNull(optionsBinding.limitToStop.text.toString()),
            formattedLimitValue = optionsBinding.limit.text.toString(),
            formattedLimitToleranceValue = optionsBinding.tolerance.text.toString(),
            formattedTrailingDistance = optionsBinding.trailingDistance.text.toString(),
            formattedStopLimitValue = optionsBinding.stopBuyOrLoss.text.toString(),
            formattedStopAfterLimitValue = optionsBinding.limitToStop.text.toString(),
        )

    /**
     * An empty field maps to null; e.g. "" gives null, while non-empty text is passed to
     * FormatterUtils.parseDoubleValue.
     */
    private fun parseAmountOrNull(value: String): Double? =
        if (value.isNotEmpty()) FormatterUtils.parseDoubleValue(value) else null

    /**
     * A hidden view yields null; a visible one yields R when its text equals the percentage string
     * and A for any other text.
     */
    private fun resolveTrailingNotation(view: CCTextView): CBTrailingNotation? =
        if (view.isVisible) {
            if (getString(R.string.percentage) == view.text)
                CBTrailingNotation.R
            else
                CBTrailingNotation.A
        } else null

}

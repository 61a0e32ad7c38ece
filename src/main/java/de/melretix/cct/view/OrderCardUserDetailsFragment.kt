/*
 * Runs a modal screen for re-ordering a card: it shows the card holder's name and address, takes a
 * TAN or SCA confirmation, and submits the order through the presenter. The presenter is built
 * once in onViewCreated and attached as the view, and it then calls back the view methods here to
 * show the address, progress, errors, the confirmation or SCA navigation. A TanLayoutController
 * wired to the TAN input layout relays nonce, legitimation and TAN callbacks. Every TAN path ends
 * in onTanEntered, which submits the card id, order reason and TAN. The card id, card type and
 * order reason come from the arguments bundle that newInstance writes.
 */
package de.melretix.cct.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.cct.contract.OrderCardUserDetailsContract
import de.melretix.cct.contract.OrderNewCardContract
import de.melretix.cct.presenter.OrderCardUserDetailsPresenter
import de.melretix.cct.presenter.model.OrderNewCardReasonType
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CBBasePresenter.BasicErrorCodes
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.databinding.CctOrderCardUserDetailsFragmentBinding
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.cards.factory.CardsServiceFactory
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.legitimation.model.CBLegitimatingComponent
import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl
import de.melretix.utils.CCNavigationHelper
import kotlinx.coroutines.Dispatchers
import java.util.Locale

/**
 * Fragment for the screen in which the user can confirm card details and confirm or cancel a
 * card re-order
 *
 */
class OrderCardUserDetailsFragment :
    CCModalWindowFragment(),
    OrderCardUserDetailsContract.View,
    OrderNewCardContract.OrderReplacementCardProcessListener,
    TanInputLayout.ScaInputListener,
    TanInputLayout.TanInputLayoutListener,
    ScaInvocationLayout.OnScaInvokeListener,
    TanGeneratorInputWindow.OnTanGeneratorInputListener,
    TanLayoutController.LegitimationStatusCallback,
    TanLayoutController.AuthenticationNonceCallback,
    CBSimpleDialogFragment.CBDialogListener {

    /**
     * Stays null when CardsServiceFactory returns no services, and every call uses ?., so the
     * screen then does nothing.
     */
    private var presenter: OrderCardUserDetailsContract.Presenter? = null

    // binding variable is assigned to null in onDestroyView, unfortunately
    // compiler cannot detect this.
    @Suppress("PropertyName")
    private var _binding: CctOrderCardUserDetailsFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so presenter callbacks that touch
     * views must arrive while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * A new controller is created on each onCreateView and unregistered in onDestroyView.
     */
    private var tanLayoutController: TanLayoutController? = null

    /** Listener to receive callbacks from [OrderCardUserDetailsFragment]. */
    private var processListener: OrderNewCardContract.OrderReplacementCardProcessListener? = null

    /**
     * The caller must set this; otherwise the result of onReplacementProcessFinished is dropped
     * after the window closes.
     */
    public fun setProcessListener(listener: OrderNewCardContract.OrderReplacementCardProcessListener) {
        processListener = listener
    }

    // <editor-fold desc="Lifecycle">
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned root.
        _binding = CctOrderCardUserDetailsFragmentBinding.inflate(inflater, container, false)

        // Both steps read binding, so they must run after inflation; setupTanLayout creates the
        // controller that onActivityCreated restores.
        initializeViews()
        setupTanLayout()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onActivityCreated runs after onCreateView, so the controller exists; savedInstanceState
        // is null on first creation.
        tanLayoutController?.restoreState(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter outlives view recreation: it is built only when absent and released only
        // in onDestroy.
        if (presenter == null) {
            presenter = buildPresenter()
        }
        presenter?.attachView(this)

        // Each new view triggers a load keyed by the card id from the arguments.
        presenter?.onPostalCodeChanged(getCardId())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        tanLayoutController?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // Picks up an OTP payload returned from the SCA screen opened by navigateToSca.
        handleScaMessage()

        // reset the saving state flag once the screen is resumed
        isSavingState = false
    }

    override fun onDestroyView() {
        // Cleared before detaching, so the presenter must not call view methods after this point.
        _binding = null

        presenter?.detachView()

        tanLayoutController?.unregister()

        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter?.onDestroy()

        super.onDestroy()
    }
    // </editor-fold>

    // <editor-fold desc="View">
    override fun showCardHolderAddress(userDetails: CardHolderAddressResponseBm) = binding.run {
        // amountText gets the card type name resolved from the arguments.
        amountText.text = CardUtils.getCardTypeName(getCardType(), amountText.context)

        // For example, first name Anna and last name Berg give "Anna Berg".
        val cardHolderName = listOf(userDetails.firstName, userDetails.lastName).joinToString(" ")
        noteText.text = cardHolderName
        nameText.text = getCardTypeText(getCardType())
        // Null or empty parts are dropped. For example, an empty addressLine2 yields four lines:
        // addressLine1, zipCode, city, country.
        expiryText.text = with(userDetails) {
            listOf(addressLine1, addressLine2, zipCode, city, country)
                .filter { !it.isNullOrEmpty() }
                .joinToString(separator = "\n")
        }

        // Content fades in only after every field is filled.
        contentView.fadeIn {}
    }

    /**
     * Passing null makes showErrorMessage reset the TAN input and show the HTTP_ERROR_ID_RELOAD
     * text in an error dialog.
     */
    override fun showNextScreen() {
        showErrorMessage(null)
    }

    override fun showOrderReason(reason: OrderNewCardReasonType) {
        // The confirmation takes its order type from the arguments, not from reason; the two
        // variants differ only in the orderSuccess flag (false here, true below).
        tanLayoutController?.resetTanInput()
        showConfirmation(false)
    }

    override fun showOrderReasonLabel(reason: OrderNewCardReasonType) {
        tanLayoutController?.resetTanInput()
        showConfirmation(true)
    }

    override fun showError(errorCode: BasicErrorCodes) {
        // errorCode is not read; errorView fades in with whatever text it already holds.
        binding.errorView.fadeIn {}
    }

    /**
     * Showing hides both content and error views, but hiding only removes the progress view, so
     * callers fade in the right view themselves, as onLoadingStarted and onServiceError do.
     */
    override fun setActivityIndicator(showIndicator: Boolean) {
        if (showIndicator) {
            binding.contentView.hide()
            binding.errorView.hide()
            binding.progressView.show()
        } else {
            binding.progressView.hide()
        }
    }

    override fun onServiceError(error: String?) {
        setActivityIndicator(false)

        // A null or blank error, for example "  ", falls back to the reload text.
        binding.errorView.text = if (error.isNullOrBlank()) {
            getString(R.string.HTTP_ERROR_ID_RELOAD)
        } else {
            error
        }
        binding.errorView.fadeIn {}
    }

    override fun onNonceFailure() {
        // A failed nonce request is handled like a back click.
        presenter?.onBackClicked()
    }

    override fun navigateToSca(screenType: ScaScreenType, nonce: String) {
        // instanceId keys the SCA screen; handleScaMessage uses the same instanceId to fetch the
        // result on resume.
        ScaHelper.showScaScreen(
            childFragmentManager,
            screenType,
            instanceId,
            null,
            nonce
        )
    }

    override fun showValidationErrors() {
        // The requested nonce comes back through onNonceReceived, which forwards it to
        // presenter.onCityChanged.
        tanLayoutController?.requestAuthenticationNonce()
    }

    override fun showLegitimation(component: CBLegitimatingComponent) {
        // 1. block user interactions while the legitimation runs
        setActivityIndicator(true)
        // 2. hand the legit. component over to tanLayoutController
        tanLayoutController?.startLegitimation(component)
    }

    override fun onReplacementProcessFinished(success: Boolean) {
        // The window is dismissed before the outer listener is told, so the listener runs after
        // the window has closed.
        dismiss()

        processListener?.onReplacementProcessFinished(success)
    }

    override fun hideKeyboard() {
        // With null, this resets the TAN input and shows the default reload error dialog.
        showErrorMessage(null)
    }

    override fun onLoadingStarted() {
        setActivityIndicator(false)

        binding.contentView.fadeIn {}
    }

    /**
     * The pending SCA invocation is applied before the TAN text is filled in.
     */
    override fun showCityValue(tan: String) {
        tanLayoutController?.apply {
            applyPendingInvoke()
            setTanText(tan)
        }
    }

    override fun showStreetError(formattedFee: String) {
        // For example, a fee of "4,90 €" becomes "4,90 € " followed by the Cct_Order_Reason_Label
        // text.
        binding.buttonText.text = formattedFee + " " + getString(R.string.Cct_Order_Reason_Label)
    }

    /**
     * Uses the base modal window's progress dialog in the child fragment manager.
     */
    override fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            showDialogInChildManager()
        } else {
            hideProgressDialog()
        }
    }
    // </editor-fold>

    // <editor-fold desc="General">
    private fun buildPresenter(): OrderCardUserDetailsContract.Presenter? {
        val servicesLayer = CardsServiceFactory.getCctServices()
        // Without a services layer no presenter exists, so onViewCreated starts no load.
        return if (servicesLayer != null) {
            OrderCardUserDetailsPresenter(
                cardServices = servicesLayer,
                otpDecrypter = OtpDecryptionFacadeImpl.instance,
                configuration = AppConfiguration,
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main
            )
        } else {
            null
        }
    }

    private fun handleOtpPayload(otpPayload: String?) {
        // A null or blank payload, such as a resume with no SCA result, is ignored.
        if (!otpPayload.isNullOrBlank()) {
            presenter?.onStreetChanged(otpPayload)
        }
    }

    private fun initializeViews() {
        configureTitleBar()
        // The link movement method makes the HTML links in the info text clickable.
        binding.cardsInfo.infoText.movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
        binding.cardsInfo.infoText.text = getString(R.string.CARD_Change_Address_Terminate_Info).parseHtml()
        binding.cardsInfo.infoText.setOnSafeClickListener {
            // The URL is read from the handshake configuration at click time, not when the view is
            // built.
            val url = CBConfigHelper.getInstance().getHandshakeValue("URL_ADDRESS_CHANGE")
            CoreUiUtility.openUrlInBrowser(requireActivity(), url)
        }
        // The title includes the card type name, for example the name resolved for VISA_DEBIT.
        binding.statusText.text = getString(
            R.string.Cct_Order_Screen_Order_Label,
            CardUtils.getCardTypeName(getCardType(), binding.statusText.context)
        )
    }

    private fun configureTitleBar() = binding.layoutHeader.run {
        titleText.setText(R.string.Cct_Cards_Order_Header_Title)
        // Back dismisses at once, while close asks for confirmation first.
        backButton.setOnSafeClickListener { dismiss() }
        closeButton.setOnSafeClickListener { showCancelDialog() }
    }

    private fun getCardType() = try {
        // For example, "visa_debit" becomes "VISA_DEBIT" and maps to CardTypes.VISA_DEBIT. A
        // missing argument becomes "", which valueOf rejects, so the result is UNKNOWN. The fixed
        // locale keeps uppercasing independent of the device locale.
        CardTypes.valueOf(arguments?.getString(BUNDLE_ARG_CARD_NAME)?.uppercase(Locale.GERMAN).orEmpty())
    } catch (ex: Exception) {
        CardTypes.UNKNOWN
    }

    private fun setupTanLayout() {
        // The controller drives the TAN input view of this layout, and its input config carries
        // the confirm-transaction label.
        tanLayoutController = TanLayoutController(
            binding.tanInputLayout.getTanInputView(),
            ScaInvocationConfigImpl(context),
            ScaInputConfigImpl(context, R.string.PSD2_Activation_Confirm_Transaction_Label)
        )
        tanLayoutController?.setStatusCallback(this)
        tanLayoutController?.setNonceCallback(this)

        binding.tanInputLayout.apply {
            // SCA dialogs go to this fragment's child manager, so they belong to this window.
            setMChildFragmentManager(this@OrderCardUserDetailsFragment.childFragmentManager)
            setScaInvokeListener(this@OrderCardUserDetailsFragment)
            setScaInputListener(this@OrderCardUserDetailsFragment)
            // Without Secure Code or OTP the controller shows the legacy TAN input, whose submit
            // goes to this listener.
            setTanInputLayoutListener(this@OrderCardUserDetailsFragment)
        }

        // Registered only after every listener on the layout is set.
        tanLayoutController?.register()
        tanLayoutController?.setStatusCallback(this)
        tanLayoutController?.setNonceCallback(this)
    }

    /**
     * A missing argument yields an empty card id.
     */
    private fun getCardId() = arguments?.getString(BUNDLE_ARG_CARD_ID).orEmpty()

    /**
     * The gold-card check comes first; any type that is neither gold nor VISA_DEBIT gets empty
     * text.
     */
    private fun getCardTypeText(cardType: CardTypes) = when {
        CardUtils.isGoldCard(cardType) -> getString(R.string.Cct_CardImages_Card_Type_GoldCard)
        cardType == CardTypes.VISA_DEBIT -> getString(R.string.Cct_Cards_CardType_Debit)
        else -> ""
    }

    /**
     * Yields null when the argument is missing, and onTanEntered then submits nothing.
     */
    private fun getOrderType() = arguments?.getParcelable(
        BUNDLE_ARG_ORDER_TYPE
    ) as OrderNewCardReasonType?

    private fun handleScaMessage() {
        presenter?.also { presenter ->
            val scaScreenType = presenter.getScaScreenType()
            // Looked up by the presenter's screen type and this fragment's instanceId, matching
            // the keys used by navigateToSca.
            val scaMessage = ScaMessageHandler.getScaMessage(scaScreenType, instanceId)
            handleOtpPayload(scaMessage?.otpPayload)
        }
    }

    private fun showTanGeneratorWindow() {
        // The window's TAN comes back through the TAN listener callbacks below, which all call
        // onTanEntered.
        val window = TanGeneratorInputWindow.newInstance(R.string.PSD2_Activation_Confirm_Transaction_Label)
            .apply {
                val canceable = false
                // The flag is stored only if the new window already has an arguments bundle.
                arguments?.putBoolean("cancelable", canceable)
            }
        CCNavigationHelper.addModalWindow(window, childFragmentManager, TanGeneratorInputWindow.getTag())
    }

    override fun isBackBlocked(): Boolean {
        // Every back press opens the cancel dialog, and the base class still decides whether back
        // is blocked.
        showCancelDialog()
        return super.isBackBlocked()
    }

    private fun showCancelDialog() {
        CBSimpleDialogFragment().setTitle(getString(R.string.Cct_Cards_Order_OnBack_Dialog_Title))
            .setMessage(getString(R.string.Cct_Cards_Order_OnBack_Dialog_Message))
            .setPositiveText(getString(R.string.Cct_Cards_Order_OnBack_Dialog_Ok))
            .setNegativeText(getString(R.string.Cct_Cards_Order_OnBack_Dialog_Cancel))
            .enableListeners()
            .apply {
                // The target fragment makes the dialog's button callbacks reach onPositive and
                // onNegative here.
                setTargetFragment(this@OrderCardUserDetailsFragment, 0)
                // The dialog cannot be dismissed by tapping outside it, so the user has to press a
                // button.
                isCancelable = false
                setButtonOrientation(CBSimpleDialogFragment.Orientation.VERTICAL)
                show(this@OrderCardUserDetailsFragment.childFragmentManager, CBSimpleDialogFragment::class.java.name)
            }
    }

    private fun showConfirmation(isLabelSelected: Boolean) {
        // The confirmation reports back through this fragment's onReplacementProcessFinished.
        OrderCardConfirmationFragment.newInstance(
            cardType = getCardType(),
            type = getOrderType(),
            orderSuccess = isLabelSelected
        ).apply {
            setListener(this@OrderCardUserDetailsFragment)
            show(this@OrderCardUserDetailsFragment.childFragmentManager, OrderCardConfirmationFragment::class.java.name)
        }
    }

    override fun showErrorMessage(error: String?) {
        // the TAN input takes a new TAN after the message; the presenter calls this from its IO thread
        activity?.runOnUiThread { tanLayoutController?.resetTanInput() }
        // A null or empty error, for example "", shows the reload text.
        val message = if (error.isNullOrEmpty()) {
            getString(R.string.HTTP_ERROR_ID_RELOAD)
        } else {
            error
        }
        UiAlertUtility.showErrorDialog(message, childFragmentManager)
    }

    override fun showPostalCode(postalCodeError: String?) {
        // The TAN input is reset here and then again on the UI thread inside showErrorMessage.
        tanLayoutController?.resetTanInput()
        showErrorMessage(postalCodeError)
    }

    override fun onSystemError(error: String?) {
        // The error argument is replaced by null, so errorView always shows the reload text.
        onServiceError(null)
    }

    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        // SCA_APP asks the presenter to proceed, SCA_GENERATOR opens the TAN generator window, and
        // any other action is ignored.
        when (action) {
            ScaInvocationLayout.ScaAction.SCA_APP -> presenter?.onNextClicked()
            ScaInvocationLayout.ScaAction.SCA_GENERATOR -> showTanGeneratorWindow()
            else -> Unit
        }
    }

    override fun onTanSubmitted(inputTan: String) {
        // The SCA input, the generator and the legacy input all funnel into onTanEntered.
        onTanEntered(inputTan)
    }

    override fun onLegacyTanSubmitted(tan: String) {
        onTanEntered(tan)
    }

    override fun onLegacyResendClicked() = Unit

    override fun onTanInputReset() = Unit

    override fun onTanEntered(tan: String) {
        // Inside run, this is the order reason read from the arguments.
        getOrderType()?.run {
            presenter?.submitOrderCardDetails(
                replacementCardId = getCardId(),
                orderReason = this,
                verificationToken = tan
            )
        }
        // no 'else': nothing is submitted without an order reason
    }

    override fun onResendRequested() {
        // A resend repeats the SCA app invocation.
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }

    override fun onNegative(buttonID: Int) {
        // buttonID is not checked; the negative button of the cancel dialog ends the process as
        // unsuccessful and closes the window.
        onReplacementProcessFinished(false)
    }

    /**
     * The positive button only closes the dialog and leaves the order screen open.
     */
    override fun onPositive(buttonID: Int) = Unit

    override fun onNonceReceived(nonce: String) {
        // The nonce from the controller is handed to the presenter.
        presenter?.onCityChanged(nonce)
    }
    // </editor-fold>

    // <editor-fold desc="Companion">
    companion object {
        private const val BUNDLE_ARG_CARD_ID = "BUNDLE_ARG_CARD_ID"
        private const val BUNDLE_ARG_CARD_NAME = "BUNDLE_ARG_CARD_NAME"
        private const val BUNDLE_ARG_ORDER_TYPE = "BUNDLE_ARG_ORDER_TYPE"

        /**
         * Writes the three arguments read by getCardId, getCardType and getOrderType; the card
         * type is stored by its enum name.
         */
        fun newInstance(
            cardId: String,
            cardType: CardTypes,
            cardOrderType: OrderNewCardReasonType
        ): OrderCardUserDetailsFragment {
            val bundle = Bundle()
            val fragment = OrderCardUserDetailsFragment()
            bundle.putString(BUNDLE_ARG_CARD_ID, cardId)
            bundle.putString(BUNDLE_ARG_CARD_NAME, cardType.name)
            bundle.putParcelable(BUNDLE_ARG_ORDER_TYPE, cardOrderType)
            fragment.arguments = bundle
            return fragment
        }
    }
    // </editor-fold>
}

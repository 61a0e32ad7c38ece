/*
 * Shows the overview step for ordering or cancelling a girocard and runs the TAN/SCA confirmation
 * for it. The card, the subscription type, the message handler and the SCA helper all come from
 * the parent GirocardSubscriptionContainerFragment, and the type falls back to NEW when that
 * parent is absent. The fragment fills its list from the mapper that matches the type and forwards
 * user and SCA events to the presenter. The presenter answers through the contract View methods to
 * show errors, fill in a TAN or navigate on success. TanLayoutController is lateinit and is built
 * in createContentView, so the state and TAN callbacks rely on that having run first.
 */
package de.melretix.bankingui.girocard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.bankingui.common.NavigationContract
import de.melretix.bankingui.girocard.CardSubscriptionType
import de.melretix.bankingui.girocard.contract.GirocardSubscriptionOverviewContract
import de.melretix.bankingui.girocard.mapper.CancelSubscriptionViewModelMapper
import de.melretix.bankingui.girocard.mapper.NewSubscriptionViewModelMapper
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.bankingui.girocard.presenter.GirocardSubscriptionOverviewPresenter
import de.melretix.bankingui.girocard.view.adapter.GirocardSubscriptionOverviewAdapter
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.SubscribeGirocardOverviewFragmentBinding
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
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
import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.cards.factory.CardsServiceFactory
import kotlinx.coroutines.Dispatchers

/**
 * One instance acts as the contract view, the SCA input and invoke listener, the TAN generator
 * listener, the nonce callback and the dialog listener, so every SCA path ends up in the same
 * presenter.
 */
class GirocardSubscriptionOverviewFragment : CCBaseFragment(),
    GirocardSubscriptionOverviewContract.View,
    TanInputLayout.ScaInputListener,
    ScaInvocationLayout.OnScaInvokeListener,
    TanGeneratorInputWindow.OnTanGeneratorInputListener,
    TanLayoutController.AuthenticationNonceCallback,
    CBSimpleDialogFragment.CBDialogListener {

    /**
     * Set in createContentView and cleared in onDestroyView; reading binding outside that window
     * throws because its getter uses !!.
     */
    private var _binding: SubscribeGirocardOverviewFragmentBinding? = null
    /**
     * Survives view recreation: it is only created when null, attached on each onViewCreated,
     * detached in onDestroyView and destroyed in onDestroy.
     */
    private var presenter: GirocardSubscriptionOverviewContract.Presenter? = null

    /**
     * Rebuilt each time setupTanInput runs, so it always wraps the TAN view of the current
     * binding.
     */
    private lateinit var tanController: TanLayoutController

    private fun initializeViews() {
        binding.infoView.textView.apply {
            movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
            text = getString(R.string.girocard_subscription_info_text).parseHtml()

            // The handshake value is read at click time rather than at setup and is passed to the
            // browser as it is.
            setOnSafeClickListener {
                val phone =
                    CBConfigHelper.getInstance().getHandshakeValue("URL_ADDRESS_CHANGE")
                CoreUiUtility.openUrlInBrowser(requireActivity(), phone)
            }
        }

        binding.legalNoticePdf.setOnSafeClickListener {
            val gdprUrl = CBConfigHelper.getInstance().gdprDataProtectionPdfUrl

            // A blank PDF URL makes the click do nothing.
            if (gdprUrl.isNotBlank()) {
                CoreUiUtility.openUrlInBrowser(activity, gdprUrl)
            }
        }

        binding.itemList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = GirocardSubscriptionOverviewAdapter(context)
        }

        // setupTanInput also hides the TAN layout, so the confirmation area starts hidden on every
        // new view.
        setupTanInput()
        updateAdapterList()
    }

    private fun updateAdapterList() {
        // Both mappers take the card as returned by getCard, which can be null when the parent has
        // no card.
        val content = if (getSubscriptionType() == CardSubscriptionType.NEW) {
            NewSubscriptionViewModelMapper(requireContext()).transform(getCard())
        } else {
            CancelSubscriptionViewModelMapper(requireContext()).transform(getCard())
        }
        val adapter = listAdapter
        // Previous items are cleared first so that a recreated view does not duplicate the list.
        adapter?.apply {
            clearItems()
            addItems(content)
            notifyItemRangeChanged(0, content.size)
        }
    }

    /**
     * Null when no adapter is set or it has another type; callers then skip the update through ?.
     */
    private val listAdapter: GirocardSubscriptionOverviewAdapter?
        get() = binding.itemList.adapter as? GirocardSubscriptionOverviewAdapter

    private val binding: SubscribeGirocardOverviewFragmentBinding
        get() = _binding!!

    /**
     * Null when the parent is not the container fragment or has no card.
     */
    private fun getCard(): GiroCard? {
        val parent = parentFragment as? GirocardSubscriptionContainerFragment
        return parent?.getGiroCard()
    }

    private fun getTitleResource(): Int {
        return if (getSubscriptionType() == CardSubscriptionType.NEW) {
            R.string.girocard_subscription_new_title
        } else {
            R.string.girocard_subscription_cancel_title
        }
    }

    private fun getSubscriptionType(): CardSubscriptionType {
        val parent = parentFragment as? GirocardSubscriptionContainerFragment
        // Without a container parent the screen behaves as a new subscription.
        return parent?.getSubscriptionType() ?: CardSubscriptionType.NEW
    }

    /**
     * Looks up a pending SCA message for the presenter's current screen type and this fragment's
     * instanceId. Because onResume calls it, an OTP that arrives while the fragment is in the
     * background is applied on return. Nothing happens when the presenter is null.
     */
    private fun applyOtpPayload() {
        val parent = parentFragment as? GirocardSubscriptionContainerFragment
        val messageHandler = parent?.getMessageHandler()
        val pendingMessage = presenter?.let {
            messageHandler?.getScaMessage(
                it.getScaScreenType(),
                instanceId
            )
        }
        val otp = pendingMessage?.otpPayload
        submitOtpIfPresent(otp)
    }

    private fun submitOtpIfPresent(userInput: String?) {
        // Null or blank payloads never reach the presenter.
        if (userInput.isNullOrBlank()) return
        presenter?.onOtpPayloadReceived(userInput)
    }

    private fun setupTanInput() {
        binding.apply {
            tanInputLayout.setMChildFragmentManager(childFragmentManager)
            tanInputLayout.setScaInvokeListener(this@GirocardSubscriptionOverviewFragment)
            tanInputLayout.setScaInputListener(this@GirocardSubscriptionOverviewFragment)
            tanController =
                TanLayoutController(
                    tanInputLayout.getTanInputView(),
                    ScaInvocationConfigImpl(context),
                    ScaInputConfigImpl(context, getTitleResource())
                )
            tanController.setNonceCallback(this@GirocardSubscriptionOverviewFragment)
            // Stays hidden until bindLegitimationState fades it in. showErrorChoiceDialog hides it again.
            tanInputLayout.hide()
        }
    }

    private fun showTanGenerator() {
        TanGeneratorInputWindow.newInstance(getTitleResource())
            .show(childFragmentManager, TanGeneratorInputWindow.getTag())
    }

    override fun showScaScreen(screenType: ScaScreenType, nonce: String) {
        (parentFragment as? GirocardSubscriptionContainerFragment)?.getScaHelper()?.showScaScreen(
            childFragmentManager, screenType, instanceId, null, nonce
        )
    }

    /**
     * A missing card sends empty strings. NEW orders with the account number only, while cancel
     * also needs the card number.
     */
    override fun onTanEntered(tan: String) {
        val accountNo = getCard()?.accountNumber ?: ""
        val cardNo = getCard()?.cardNumber ?: ""
        if (getSubscriptionType() == CardSubscriptionType.NEW) {
            presenter?.orderGirocard(accountNo, tan)
        } else {
            presenter?.cancelGirocard(accountNo, cardNo, tan)
        }
    }

    /**
     * Closes the whole flow by dismissing the grandparent when it is a CCModalWindowFragment;
     * otherwise the click has no effect.
     */
    override fun onPositive(identifier: Int) {
        (parentFragment?.parentFragment as? CCModalWindowFragment)?.dismiss()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SubscribeGirocardOverviewFragmentBinding
            .inflate(inflater, container, false)

        initializeViews()

        return binding.root
    }

    override fun showErrorChoiceDialog() {
        binding.tanInputLayout.hide()
        val fragmentName = CBSimpleDialogFragment::class.java.simpleName

        // The dialog cannot be cancelled, so the user must pick one of the two buttons, which end
        // in onPositive or onNegative.
        val fragment = CBSimpleDialogFragment()
            .setTitle(getString(R.string.girocard_subscription_dialog_title))
            .setMessage(getString(R.string.general_error_message))
            .setPositiveText(getString(R.string.girocard_subscription_dialog_positive))
            .setNegativeText(getString(R.string.girocard_subscription_dialog_negative))
            .enableListeners()
            .apply {
                isCancelable = false
                setTargetFragment(this@GirocardSubscriptionOverviewFragment, 0)
            }

        // Checks the fragment manager for a visible dialog with the same tag so that repeated
        // errors do not stack dialogs; an existing but invisible one does not block a new add.
        val fm = fragmentManager
        val fragmentVisible =
            fm?.findFragmentByTag(fragmentName)?.isVisible ?: false

        if (!fragmentVisible) {
            fragmentManager?.beginTransaction()?.add(fragment, fragmentName)?.commit()
        }
    }

    override fun showNewCardInfo() {
        binding.apply {
            layoutDescription.show()
            infoView.root.show()
            divider.show()
            legalNotice.show()
            legalNoticePdf.show()
        }
    }

    override fun fillInTan(tan: String) {
        tanController.applyPendingInvoke()
        tanController.setTanText(tan)
    }

    override fun showErrorMessage(message: String?) {
        // A null or empty message falls back to the general error message. showGeneralError and
        // showValidationError both pass null, so they always show that generic message.
        val errorMessage = message?.takeIf { it.isNotEmpty() } ?: getString(R.string.general_error_message)
        // The TAN input is reset after the error dialog opens, so the user must enter a fresh TAN.
        UiAlertUtility.showErrorDialog(errorMessage, childFragmentManager)
        tanController.resetTanInput()
    }

    override fun showDeliveryAddress(address: String?) {
        // A null address is shown as "n.a." in the list.
        listAdapter?.updateAddress(address = address ?: "n.a.")
    }

    /**
     * Without a nonce the flow cannot go on, so the presenter is asked to cancel.
     */
    override fun onNonceFailure() {
        presenter?.onCancelRequested()
    }

    override fun onNegative(identifier: Int) {
        // Only identifier 0 resumes the presenter; any other value is ignored.
        if (identifier == 0) {
            presenter?.onResume()
        }
    }

    override fun invokeScaFlow(scaInvoke: AuthTypeStatus.ScaInvoke) {
        // The auth type is applied before the layout fades in, so it appears already set up for
        // the chosen method.
        tanController.applyAuthType(scaInvoke)
        binding.tanInputLayout.fadeIn {}
    }

    override fun onScaInvoke(scaAction: ScaInvocationLayout.ScaAction) {
        // SCA_APP confirms through the presenter, SCA_GENERATOR opens a manual TAN window, and any
        // other action is ignored.
        when (scaAction) {
            ScaInvocationLayout.ScaAction.SCA_APP -> {
                presenter?.onSubscriptionConfirmed()
            }
            ScaInvocationLayout.ScaAction.SCA_GENERATOR -> {
                showTanGenerator()
            }
            else -> {
            }
        }
    }

    override fun showGeneralError() {
        showErrorMessage(null)
    }

    override fun onTanSubmitted(inputTan: String) {
        // Focus is set before the TAN goes to the same order/cancel path as a TAN typed into the
        // layout.
        tanController.focusTanInput()
        onTanEntered(tan = inputTan)
    }

    /**
     * Moving on is left to the parent; nothing happens when it does not implement
     * NavigationContract.
     */
    override fun showSuccess() {
        (parentFragment as? NavigationContract)?.navigate()
    }

    override fun hideNewCardInfo() {
        binding.apply {
            layoutDescription.hide()
            infoView.root.hide()
            divider.hide()
            legalNotice.hide()
            legalNoticePdf.hide()
        }
    }

    override fun onNonceReceived(nonce: String) {
        presenter?.onNonceReceived(nonce)
    }

    /**
     * tanController exists here because createContentView has already run, and its saved state is
     * restored only on recreation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.apply {
            tanController.restoreState(this)
        }
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        applyOtpPayload()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreState in onActivityCreated, so entered TAN state survives
        // configuration changes.
        tanController.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter == null) {
            presenter = providePresenter()
        }
        presenter?.attachView(this)
        // Sent on every view creation, so the presenter always matches the parent's current type.
        presenter?.onSubscriptionTypeSelected(getSubscriptionType())
    }

    override fun setActivityIndicator(active: Boolean) {
        if (active) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun showValidationError() {
        showErrorMessage(null)
    }

    override fun onResendRequested() {
        // A resend takes the same path as choosing the app method, which starts the confirmation
        // through the presenter again.
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }

    override fun requestAuthenticationNonce() {
        tanController.requestAuthenticationNonce()
    }

    /**
     * Creates the presenter, or returns null when the card services are not available.
     */
    private fun providePresenter(): GirocardSubscriptionOverviewContract.Presenter? {
        // When the card services are null no presenter is created, and every presenter?. call in
        // the fragment becomes a no-op.
        AuthenticationServiceFactory.let {
            val camServices = CardsServiceFactory.getCamServices()
            return if (camServices != null) {
                GirocardSubscriptionOverviewPresenter(
                    camServices,
                    otpDecryptionFacade = it.getOtpDecryptionFacadeInstance(),
                    securityFacade = it.getSecurityFacade(),
                    accountsFacade = AccountsServiceFactory.accountServices,
                    AppConfiguration,
                    Dispatchers.IO, Dispatchers.Main
                )
            } else {
                null
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of this fragment.
         */
        fun newInstance() =
            GirocardSubscriptionOverviewFragment()
    }
}

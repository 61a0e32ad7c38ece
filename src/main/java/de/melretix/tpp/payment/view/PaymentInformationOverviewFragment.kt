/*
 * Shows a payment consent's details and runs its strong customer authentication (SCA), passing
 * user input to a presenter and drawing whatever the presenter sends back. newInstance stores the
 * transaction id, consent and multiple-account flag in the arguments. onCreateView builds a fresh
 * presenter, and onViewCreated attaches it and starts authorization with the consent and id.
 * Presenter callbacks must call showLoadingIndicator or hideLoadingIndicator before any callback
 * that uses tanController. TAN entries, QR confirmations and SCA actions all go back to the
 * presenter, and onResume feeds in any OTP stored by the parent's SCA message handler.
 */
package de.melretix.tpp.payment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import de.melretix.cbauthenticationui.QRCodeWindow
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.coreui.BaseFragment
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.tpp.R
import de.melretix.tpp.TppAppConfiguration
import de.melretix.tpp.confirmation.view.TppConfirmationFragment
import de.melretix.tpp.container.view.TppModalContainerFragment
import de.melretix.tpp.databinding.PaymentInformationOverviewFragmentBinding
import de.melretix.tpp.payment.contract.PaymentInformationOverviewContract
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.presenter.PaymentInformationOverviewPresenter
import de.melretix.tpp.service.factory.TppServiceFactory
import kotlinx.coroutines.Dispatchers

/**
 * Fragment for payment information overview of the payment data before and
 * during the SCA process.
 */
class PaymentInformationOverviewFragment :
    BaseFragment(),
    PaymentInformationOverviewContract.View,
    TanInputLayout.ScaInputListener,
    ScaInvocationLayout.OnScaInvokeListener,
    TanGeneratorInputWindow.OnTanGeneratorInputListener,
    QRCodeWindow.OnTanConfirmedListener {
    /**
     * Assigned only in setupScaLayout, which runs from showLoadingIndicator or
     * hideLoadingIndicator. Every other use needs one of those to have run first, or the access
     * throws; state save and restore are skipped until then.
     */
    private lateinit var tanController: TanLayoutController

    /**
     * The implicit presenter for this PaymentInformationOverviewFragment.
     */
    private var presenter: PaymentInformationOverviewContract.Presenter? = null

    /**
     * Set in onCreateView; reading binding before that throws a NullPointerException from the !!
     * operator.
     */
    private var _binding: PaymentInformationOverviewFragmentBinding? = null
    private val binding: PaymentInformationOverviewFragmentBinding
        get() = _binding!!

    companion object {
        /**
         * Returns null if either the consents facade or the authorization services is null. Every
         * presenter?. call in this fragment then does nothing.
         */
        private fun createPresenter(): PaymentInformationOverviewContract.Presenter? =
            TppServiceFactory.getConsentsFacade()?.let { facade ->
                TppServiceFactory.getAuthorizationServices()?.let { authorizationServices ->
                    PaymentInformationOverviewPresenter(
                        facade,
                        authorizationServices,
                        TppAppConfiguration,
                        Dispatchers.IO,
                        Dispatchers.Main
                    )
                }
            }

        /**
         * Factory method to create a new instance of this fragment
         * using the provided parameters.
         *
         * @param txId txId
         * @param pisConsent pisConsent
         * @param pisMultipleAccountOwner pisMultipleAccountOwner
         * @return A new instance of fragment PaymentInformationOverviewFragment.
         */
        fun newInstance(
            txId: String,
            pisConsent: PisTppConsent,
            pisMultipleAccountOwner: Boolean
        ): PaymentInformationOverviewFragment {
            // The values go into the Fragment arguments, which the framework keeps when it
            // recreates the fragment, so the getters below still find them afterwards.
            val fragment = PaymentInformationOverviewFragment()
            val args = Bundle()
            args.putString(BUNDLE_ARG_TXN_ID, txId)
            args.putParcelable(BUNDLE_ARG_PIS_CONSENT, pisConsent)
            args.putBoolean(BUNDLE_ARG_PIS_MULTIPLE_ACC, pisMultipleAccountOwner)
            fragment.arguments = args
            return fragment
        }

        /**
         * These keys are private, so only this class writes or reads these argument entries.
         */
        private const val BUNDLE_ARG_PIS_CONSENT = "BUNDLE_ARG_PIS_CONSENT"
        private const val BUNDLE_ARG_PIS_MULTIPLE_ACC = "BUNDLE_ARG_PIS_MULTIPLE_ACC"
        private const val BUNDLE_ARG_TXN_ID = "BUNDLE_ARG_TXN_ID"
    }

    /**
     * Null when no consent was stored, and then onViewCreated never calls onConsentAuthorized.
     */
    private fun getPisConsent(): PisTppConsent? {
        return arguments?.getParcelable(BUNDLE_ARG_PIS_CONSENT)
    }

    /**
     * A missing id becomes an empty string and is never null.
     */
    private fun getTxnId(): String {
        return arguments?.getString(BUNDLE_ARG_TXN_ID).orEmpty()
    }

    /**
     * Retrieves the stored OTP of the SCA screen, if any, and passes it on to the presenter.
     */
    private fun fillOtpFromScaMessage() {
        (parentFragment as? TppModalContainerFragment)?.getScaMessageHandler()?.let {
            // Runs only when the parent is a TppModalContainerFragment with a handler and the
            // presenter reports a screen type. The message is looked up by screen type and
            // instanceId, the same id that showScaScreen passes to the SCA helper.
            presenter?.getScaScreenType()?.let { screenType ->
                val payload: String? = it.getScaMessage(
                    screenType,
                    instanceId
                )?.otpPayload

                // A null payload may reach here, and submitOtp filters it out.
                submitOtp(payload)
            }
        }
    }

    private fun submitOtp(payload: String?) {
        // Null, empty or whitespace-only payloads such as "  " are never sent to the presenter.
        if (!payload.isNullOrBlank()) {
            presenter?.onScaMethodSelected(payload)
        }
    }

    /**
     * In a newly created instance tanController is normally not yet assigned here, so the check
     * keeps restoreState from throwing and simply skips it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (::tanController.isInitialized) {
            savedInstanceState?.let { tanController.restoreState(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the framework adds the returned root to the container itself.
        _binding = PaymentInformationOverviewFragmentBinding.inflate(
            inflater,
            container,
            false /* attachToRoot */
        )
        // Use new presenter instance for each creation of view.
        presenter = createPresenter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as? TppModalContainerFragment)?.configureHeader(
            backArrowVisible = false,
            headerText = getString(R.string.pis_payment_information_title)
        )
        // The view is attached before onConsentAuthorized so that callbacks started by that call
        // have a view to reach.
        presenter?.attachView(this)

        getPisConsent()?.let {
            presenter?.onConsentAuthorized(
                it,
                getTxnId()
            )
        }
    }

    /**
     * Each call builds a new TanLayoutController and replaces any earlier one. The header resource
     * only goes into the input config.
     */
    private fun setupScaLayout(@StringRes header: Int) {
        binding.scaLayout.let {
            it.setMChildFragmentManager(childFragmentManager)
            it.setScaInvokeListener(this)
            it.setScaInputListener(this)
            tanController = TanLayoutController(
                it.getTanInputView(),
                ScaInvocationConfigImpl(context),
                ScaInputConfigImpl(context, header)
            )
        }
    }

    /**
     * fillOtpFromScaMessage runs on every resume, so an OTP the handler holds at that moment is
     * submitted then.
     */
    override fun onResume() {
        super.onResume()
        fillOtpFromScaMessage()
    }

    override fun onTanEntered(tan: String) {
        presenter?.onAuthorizationCodeEntered(tan)
    }

    /**
     * The TAN state is saved only once the controller exists, matching the guarded restore in
     * onActivityCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::tanController.isInitialized) {
            tanController.saveState(outState)
        }
    }

    /**
     * The presenter is detached before super tears the view down.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Content and error views are hidden in both cases, so only the progress view depends on
     * visible.
     */
    override fun setActivityIndicator(visible: Boolean) {
        with(binding) {
            contentView.hide()
            errorView.hide()
            progressView.apply {
                if (visible) show() else hide()
            }
        }
    }

    /**
     * The name line shows a fixed string resource, not a consent field. With formattedDebitAmount
     * "12.50" and currency "EUR", the amount line reads "12.50 EUR".
     */
    override fun showConsentAuthorized(pisConsent: PisTppConsent) {
        binding.linearLayoutTanCreation.apply {
            textViewNameInfo.text = getString(R.string.pis_payment_recipient_name)

            textViewAccountInfo.text = pisConsent.targetAccount.toAccountNumberWithBank()
            textViewAmountInfo.text = "${pisConsent.formattedDebitAmount} ${pisConsent.currency}"
        }
    }

    /**
     * This uses tanController, so one of the loading-indicator callbacks must have run first.
     * showStatusBox true leads to the cancellation screen; false leads to the multiple-accounts
     * screen with the stored flag, or false if there are no arguments.
     */
    override fun showConsentSummary(pisConsent: PisTppConsent, showStatusBox: Boolean) {
        tanController.resetTanInput()
        val nextFragment =
            if (showStatusBox) {
                TppConfirmationFragment.newCancellationInstance()
            } else {
                TppConfirmationFragment.newMultipleAccountsInstance(
                    arguments?.getBoolean(BUNDLE_ARG_PIS_MULTIPLE_ACC) ?: false
                )
            }

        // This fragment is replaced in the modal's container by the confirmation or rejection screen,
        // tagged with that screen's class name.
        requireFragmentManager().beginTransaction()
            .replace(R.id.container, nextFragment, nextFragment.javaClass.name)
            .commit()
    }

    /**
     * The texts change only when debitAccount is non-null. Account type goes into the account
     * view, owner name into the name view and account number into the amount view.
     */
    override fun showConsentRejected(pisTppConsent: PisTppConsent) {
        with(binding.linearLayoutTanCreation) {
            pisTppConsent.debitAccount?.let {
                textViewAccountInfo.text = it.accountType
                textViewNameInfo.text = it.ownerName
                textViewAmountInfo.text = it.accountNo
            }
        }
    }

    /**
     * A null or empty message falls back to the standard invalid-OTP text, but a whitespace-only
     * message is shown as it is.
     */
    override fun showOtpError(message: String?) {
        tanController.resetTanInput()

        // Standard error
        UiAlertUtility.showErrorDialog(
            message.orEmpty().ifEmpty { getString(R.string.authorization_otpInvalidStd) },
            childFragmentManager
        )
    }

    /**
     * The label is the secondary-token string when isApp is true and the primary-token string
     * otherwise.
     */
    override fun showAuthorizationStatus(qrCode: String, isApp: Boolean) {
        with(QRCodeWindow.newInstance(qrCode, getTxnId(),
            if (isApp) {
                getString(R.string.authorization_ScaSecToken)
            } else {
                getString(R.string.authorization_scaPrimToken)
            }
        ))
        {
            // Overlay this view using the child FragmentManager
            setUseChildManager<QRCodeWindow>(true)
            // The tag must match the one dismissQrCodeWindow looks up, or that window cannot be
            // dismissed.
            show(
                this@PaymentInformationOverviewFragment.childFragmentManager,
                QRCodeWindow::class.java.simpleName
            )
        }
    }

    /**
     * window and transactionAuthorizationId are not used, so a confirmed QR TAN takes the same
     * presenter path as a typed one.
     */
    override fun onTanConfirmed(window: CCModalWindowFragment, tan: String, transactionAuthorizationId: String?) {
        presenter?.onAuthorizationCodeEntered(tan)
    }

    /**
     * Sets the submitted-state headers and builds the SCA layout with the secondary-token header.
     */
    override fun showLoadingIndicator() {
        binding.linearLayoutTanCreation.apply {
            headerAccountName.text = getString(R.string.pis_payment_submitted_account_name)
            headerAccountType.text = getString(R.string.pis_payment_submitted_account_type)
            headerAccountNumber.text = getString(R.string.pis_payment_submitted_account_number)
        }
        binding.paymentHeader.setText(R.string.pis_payment_status_submitted_headline)

        setupScaLayout(R.string.authorization_ScaSecToken)
    }

    /**
     * Does nothing when no QRCodeWindow with that tag is in the child manager.
     */
    override fun dismissQrCodeWindow() {
        (childFragmentManager.findFragmentByTag(QRCodeWindow::class.java.simpleName) as? QRCodeWindow)
            ?.dismiss()
    }

    /**
     * Sets the paid-state headers and builds the SCA layout with the primary-token header.
     */
    override fun hideLoadingIndicator() {
        binding.linearLayoutTanCreation.apply {
            headerAccountType.text = getString(R.string.pis_payment_submitted_to)
            headerAccountName.text = getString(R.string.pis_payment_submit_to_2)
            headerAccountNumber.text = getString(R.string.pis_payment_submit_amount)
        }
        binding.paymentHeader.setText(R.string.pis_payment_status_paid_headline)

        setupScaLayout(R.string.authorization_scaPrimToken)
    }

    /**
     * Every error code fades in the same error view.
     */
    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        binding.errorView.fadeIn { }
    }

    /**
     * The pending invoke is applied before the text is set into the TAN input.
     */
    override fun fillInTan(tan: String) {
        tanController.applyPendingInvoke()
        tanController.setTanText(tan)
    }

    /**
     * Does nothing unless the parent is a TppModalContainerFragment with an SCA helper.
     */
    override fun showScaScreen(screenType: ScaScreenType, nonce: String, qrPayload: String) {
        (parentFragment as? TppModalContainerFragment)?.getScaHelper()?.showScaScreen(
            childFragmentManager,
            screenType,
            instanceId,
            qrPayload,
            nonce
        )
    }

    /**
     * Showing and dismissing use the same tag, so the dismiss finds the dialog that was shown.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            CoreUiUtility.showProgressDialog(childFragmentManager, "TPP_Progress_Dialog_Tag")
        } else {
            // The flag passed is true whenever the fragment is not both resumed and visible.
            CoreUiUtility.dismissFragmentByTag(
                childFragmentManager,
                !isResumed || !isVisible,
                "TPP_Progress_Dialog_Tag"
            )
        }
    }

    /**
     * The controller is configured before the content view fades in. Like other tanController
     * users, this needs setupScaLayout to have run.
     */
    override fun invokeScaMethod(scaInvoke: AuthTypeStatus.ScaInvoke) {
        tanController.applyAuthType(scaInvoke)
        binding.contentView.fadeIn { }
    }

    /**
     * Submitted TANs from the layout take the same path as onTanEntered.
     */
    override fun onTanSubmitted(inputTan: String) {
        onTanEntered(inputTan)
    }

    /**
     * A QR_CODE action cancels SCA in the presenter, SCA_APP restarts it with onStart, and every
     * other action is ignored.
     */
    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        when (action) {
            ScaInvocationLayout.ScaAction.QR_CODE -> presenter?.onScaCancelled()
            ScaInvocationLayout.ScaAction.SCA_APP -> presenter?.onStart()
            else -> { /* Nothing to do */ }
        }
    }

    /**
     * A resend request reuses the SCA_APP branch, so it ends in presenter.onStart.
     */
    override fun onResendRequested() {
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }
}

/*
 * Shows a money transfer summary (account, card, amount, date, purpose) taken from the fragment
 * arguments and runs strong customer authentication for it. The user's choices are handed to the
 * presenter: SCA app, QR code or a typed TAN. The presenter then drives the screen back through
 * the View methods: progress, QR window, TAN fill-in, error dialogs, SCA screen. createContentView
 * builds the binding and TanLayoutController before onViewCreated attaches the presenter, and
 * onDestroyView detaches and unregisters them before the binding is cleared. The parent
 * MoneyTransferContainerFragment supplies the SCA helper and message handler, and on every resume
 * an OTP payload is pulled from that handler.
 */
package de.melretix.bankingui.moneytransfer.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferDataOverviewContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferNavigationContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.bankingui.moneytransfer.presenter.MoneyTransferDataOverviewPresenter
import de.melretix.cbauthenticationui.QRCodeWindow
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.MoneyTransferDataOverviewFragmentBinding
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.module.cards.factory.CardsServiceFactory
import kotlinx.coroutines.Dispatchers

class MoneyTransferDataOverviewFragment :
    CCBaseFragment(),
    MoneyTransferDataOverviewContract.View,
    TanInputLayout.ScaInputListener,
    ScaInvocationLayout.OnScaInvokeListener,
    QRCodeWindow.OnTanConfirmedListener,
    CBSimpleDialogFragment.CBDialogListener {

    /**
     * Used as the log tag in onScaInvoke; showErrorChoiceDialog shadows it with a local tag of its
     * own.
     */
    private val tag = "MoneyTransferDataOverviewFragment"

    private var scaHelper: ScaHelperInterface? = null

    private var messageHandler: ScaMessageHandlerInterface? = null

    private var _binding: MoneyTransferDataOverviewFragmentBinding? = null
    /**
     * Valid only between createContentView and onDestroyView; any access outside that window fails
     * on the !! with a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in setupTanInput during createContentView, so fillInTan, showMessage and
     * showScaInvoke must not run before the view exists, or this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTanLayoutController: TanLayoutController
    /**
     * Stays null when createPresenter finds a missing service, and every presenter?.call then
     * silently does nothing.
     */
    private var presenter: MoneyTransferDataOverviewContract.Presenter? = null
    private fun setupViews() {
        setupTanInput()
        bindSummaryFields()
    }

    /**
     * Returns null when no summary was passed or newInstance got null, so every caller must cope
     * with a null summary.
     */
    private fun getSummaryArgument(): MoneyTransferSummaryVm? =
        arguments?.getParcelable(BUNDLE_ARG_TRANSFER_SUMMARY)

    /**
     * Falls back to an empty string when the summary or its txId is null; the value is used as the
     * reference shown with the QR code.
     */
    private fun getTransferReference(): String {
        return getSummaryArgument()?.txId ?: ""
    }

    /**
     * Does nothing unless the parent is a MoneyTransferContainerFragment with a message handler;
     * the message is looked up by CASH_TRANSFER_TO_CREDIT_CARD and this fragment's instanceId.
     */
    private fun requestOtpFromParent() {
        val parentFragment = parentFragment as? MoneyTransferContainerFragment
        if (parentFragment != null) {
            val messageHandler = parentFragment.getScaMessageHandler()
            if (messageHandler != null) {
                val message = messageHandler.getScaMessage(
                    ScaScreenType.CASH_TRANSFER_TO_CREDIT_CARD, instanceId
                )
                submitOtp(message?.otpPayload)
            }
        }
    }

    /**
     * Null, empty or whitespace-only payloads are dropped, so the presenter only ever sees usable
     * OTP text.
     */
    private fun submitOtp(otpPayload: String?) {
        if (!otpPayload.isNullOrBlank()) {
            presenter?.onOtpPayloadReceived(otpPayload)
        }
    }

    /**
     * Reads binding, so it must run after inflation; register here is paired with unregister in
     * onDestroyView. The two listener registrations route layout events to onScaInvoke and
     * onTanSubmitted.
     */
    private fun setupTanInput() {
        val inputLayout = binding.tanInputLayout
        mTanLayoutController = TanLayoutController(
            inputLayout.getTanInputView(),
            ScaInvocationConfigImpl(this.context),
            ScaInputConfigImpl(this.context, R.string.k0)
        )
        inputLayout.setMChildFragmentManager(this.childFragmentManager)
        inputLayout.setScaInvokeListener(this)
        inputLayout.setScaInputListener(this)
        mTanLayoutController.register()
    }

    /**
     * With a null summary every field is given null text and shows empty; the arguments are read
     * again for each field.
     */
    private fun bindSummaryFields() {
        binding.dataOverviewLayout.accountNumberText.text = getSummaryArgument()?.displayAccountNumber
        binding.dataOverviewLayout.cardNumberText.text = getSummaryArgument()?.maskedCardNumber
        binding.dataOverviewLayout.amountText.text = getSummaryArgument()?.displayAmount
        binding.dataOverviewLayout.dateText.text = getSummaryArgument()?.displayDate
        binding.dataOverviewLayout.purposeText.text = getSummaryArgument()?.purpose
    }

    companion object {

        private const val BUNDLE_ARG_TRANSFER_SUMMARY: String = "BUNDLE_ARG_TRANSFER_SUMMARY"

        /**
         * Returns null if either the cards service or the transaction auth facade is unavailable;
         * otherwise the presenter gets Dispatchers.IO for work and Dispatchers.Main for view
         * calls.
         */
        fun createPresenter(): MoneyTransferDataOverviewContract.Presenter? {
            val camService = CardsServiceFactory.getCamServices()
            if (camService == null) {
                return null
            }
            val authenticationModuleFacade = CardsServiceFactory.getTransAuthFacade()
            if (authenticationModuleFacade == null) {
                return null
            }
            return MoneyTransferDataOverviewPresenter(
                camService, authenticationModuleFacade,
                AuthenticationServiceFactory.getSecurityFacade(), AppConfiguration, Dispatchers.IO, Dispatchers.Main
            )
        }

        /**
         * Stores the summary under BUNDLE_ARG_TRANSFER_SUMMARY so getSummaryArgument can read it
         * back later; a null summary is stored as such.
         */
        fun newInstance(summaryVm: MoneyTransferSummaryVm?): MoneyTransferDataOverviewFragment {
            val args = Bundle()
            val fragment = MoneyTransferDataOverviewFragment()
            args.putParcelable(BUNDLE_ARG_TRANSFER_SUMMARY, summaryVm)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Closes the modal window two levels up (the grandparent fragment); if that is not a
     * CCModalWindowFragment, nothing happens.
     */
    override fun onPositive(dialogId: Int) {
        val container = parentFragment?.parentFragment as? CCModalWindowFragment ?: return
        container.dismiss()
    }

    /**
     * The QR window is shown in this fragment's child manager under its class simple name and
     * calls onTanConfirmed when a TAN is confirmed.
     */
    override fun showQrCode(qrCode: String) {
        QRCodeWindow.newInstance(qrCode, getTransferReference(), getString(R.string.k0)).apply {
            setUseChildManager<QRCodeWindow>(true)
        }.show(childFragmentManager, QRCodeWindow::class.java.simpleName)
    }

    /**
     * Forwards the result only if the parent implements MoneyTransferNavigationContract; otherwise
     * it is dropped.
     */
    override fun showOverview(moneyTransferVm: MoneyTransferSummaryVm) {
        val fragment = parentFragment as? MoneyTransferNavigationContract?
        fragment?.onSummaryReceived(moneyTransferVm)
    }

    /**
     * Same path as onTanSubmitted: the TAN is written into the summary object, which then goes to
     * the presenter for execution.
     */
    override fun onTanConfirmed(window: CCModalWindowFragment, tan: String, scaId: String?) {
        val moneyTransferVm = getSummaryArgument()
        moneyTransferVm?.tan = tan
        if (moneyTransferVm != null) {
            presenter?.onExecuteRequested(moneyTransferVm);
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must come before setupViews, since setupTanInput and bindSummaryFields both read
        // binding.
        _binding = MoneyTransferDataOverviewFragmentBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    /**
     * Hides the TAN input and shows a non-cancelable dialog whose buttons come back to onPositive
     * and onNegative here.
     */
    override fun showErrorChoiceDialog() {
        binding.tanInputLayout.hide()
        val context = this.requireContext()
        val tag = CBSimpleDialogFragment::class.java.simpleName
        val dialog = CBSimpleDialogFragment()
            .setTitle(context.getString(R.string.s0))
            .setMessage(context.getString(R.string.b))
            .setPositiveText(context.getString(R.string.r0))
            .setNegativeText(context.getString(R.string.L))
            .enableListeners()
        dialog.isCancelable = false
        dialog.setTargetFragment(this, 0)
        // Guards against stacking a second copy while one with the same tag is visible;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        val visible = fragmentManager?.findFragmentByTag(tag)?.isVisible ?: false;
        if (!visible) {
            fragmentManager?.beginTransaction()?.add(dialog, tag)?.commitAllowingStateLoss()
        }
    }

    override fun fillInTan(tan: String) {
        // The pending SCA invoke is applied before the TAN text is set.
        mTanLayoutController.applyPendingInvoke()
        mTanLayoutController.setTanText(tan)
    }

    override fun onResendRequested() {
        // A resend reuses the SCA app path, so it needs the summary argument just like the first
        // request.
        onScaInvoke(ScaInvocationLayout.ScaAction.SCA_APP)
    }

    override fun setProgressDialogVisible(showActivity: Boolean) {
        if (showActivity) {
            CoreUiUtility.showProgressDialog(childFragmentManager, "Progress_Dialog_Tag")
        } else {
            // The second argument is true when the fragment is not resumed or not visible.
            CoreUiUtility.dismissFragmentByTag(
                childFragmentManager,
                !isResumed || !isVisible, "Progress_Dialog_Tag"
            )
        }
    }

    /**
     * Clears the TAN input first. A null or empty message falls back to R.string.b; e.g. "" has
     * length 0, so the fallback is used. The !! cannot fail because the other branch only runs for
     * a non-empty, non-null message.
     */
    override fun showMessage(message: String?) {
        mTanLayoutController.resetTanInput()
        UiAlertUtility.showErrorDialog(
            (if ((message?.length ?: 0) == 0) getString(R.string.b) else message)!!,
            getChildFragmentManager()
        )
    }

    /**
     * Applies the chosen auth type to the controller, then fades the input layout in with an empty
     * completion block.
     */
    override fun showScaInvoke(scaInvoke: AuthTypeStatus.ScaInvoke) {
        mTanLayoutController.applyAuthType(scaInvoke)
        binding.tanInputLayout.fadeIn {

        }
    }

    /**
     * Only dialogId 0 triggers going back; any other id is ignored.
     */
    override fun onNegative(dialogId: Int) {
        if (dialogId == 0) {
            presenter?.onBackRequested()
        }
    }

    /**
     * Only SCA_APP and QR_CODE reach the presenter, and only when a summary exists; any other
     * action is just logged.
     */
    override fun onScaInvoke(action: ScaInvocationLayout.ScaAction) {
        when (action) {
            ScaInvocationLayout.ScaAction.SCA_APP -> {
                val moneyTransferVm = getSummaryArgument()
                if (moneyTransferVm != null) {
                    presenter?.onScaAppRequested(moneyTransferVm);
                }
            }

            ScaInvocationLayout.ScaAction.QR_CODE -> {
                val moneyTransferVm = getSummaryArgument()
                if (moneyTransferVm != null) {
                    presenter?.onQrCodeRequested(moneyTransferVm);
                }
            }

            else -> CCLogger.infoWithClass(
                MoneyTransferDataOverviewFragment::class.java,
                tag, "onInvoke " + action.toString() + ": Failed"
            )
        }
    }

    /**
     * Called when a TAN is typed into the input layout; without a summary argument, nothing is
     * executed.
     */
    override fun onTanSubmitted(inputTan: String) {
        val moneyTransferVm = getSummaryArgument()
        moneyTransferVm?.tan = inputTan
        if (moneyTransferVm != null) {
            presenter?.onExecuteRequested(moneyTransferVm);
        }
    }

    override fun onDestroyView() {
        // The presenter is detached and the controller unregistered before super and before the
        // binding is nulled, while the views still exist.
        presenter?.detachView()
        mTanLayoutController.unregister()
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so an OTP payload that the parent's handler holds at that point is
        // submitted again each time.
        requestOtpFromParent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created once per fragment instance and reused when the view is
        // recreated; attachView comes before onConfirmRequested so the presenter has a view to
        // call back.
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
        presenter?.onConfirmRequested()

        // Both stay null unless the parent is a MoneyTransferContainerFragment; showScaScreen(nonce,
        // qrCodePayload) then shows no SCA screen.
        val parentFragment = parentFragment as? MoneyTransferContainerFragment
        scaHelper = parentFragment?.getScaHelper()
        messageHandler = (parentFragment?.getScaMessageHandler())
    }

    /**
     * Delegates to the parent-supplied helper, keyed by the same screen type and instanceId that
     * requestOtpFromParent later uses to read the message.
     */
    override fun showScaScreen(nonce: String, qrCodePayload: String) {
        scaHelper?.showScaScreen(
            childFragmentManager,
            ScaScreenType.CASH_TRANSFER_TO_CREDIT_CARD,
            instanceId,
            qrCodePayload,
            nonce
        )
    }
}

/*
 * Shows one SEPA direct debit turnover in a modal window and lets the user return it after strong
 * customer authentication. Detail views are filled from the fragment arguments, and a
 * TanLayoutController starts legitimation for the return. Each step (mTAN request, QR code
 * request, execution) goes through bankingFacade.directDebitReturn with this fragment as the last
 * argument. Answers arrive as event bus events that are filtered by sender and routed by event
 * identifier, compared against the same strings passed here as the operation. After a successful
 * execution, resultShown puts the window into a confirmation state, and leaving it then reports
 * the transaction id to the callback fragment.
 */
package de.melretix.accounts.ui.turnover

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import de.melretix.cbauthenticationui.QRCodeWindow
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow
import de.melretix.cbauthenticationui.sca.TanInputLayout
import de.melretix.cbauthenticationui.sca.TanLayoutController
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.error.ErrorUtils
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.CCColorUtil
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.sca.ScaInvocationLayout
import de.melretix.coreui.sca.ScaInvocationLayout.ScaAction
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.widgets.CCTextView
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.interapp.sca.model.ScaUtils
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.banking.facade.CCBankingFacade
import de.melretix.module.banking.facade.CCBankingFacadeImpl
import de.melretix.module.banking.model.CBBankingLegitimatingComponent
import de.melretix.module.banking.model.event.CBDirectDebitReturnEvent
import de.melretix.module.banking.model.webservice.response.directdebit.MWSepaCashTurnoverReturnResponse
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.model.service.request.MWAuthenticateRequest
import de.melretix.utils.CCNavigationHelper
import de.melretix.utils.UiUtility

import kotlin.jvm.JvmStatic

import org.apache.commons.lang.StringUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the window and controller callbacks itself, so TANs from the QR window and the
 * generator window, and nonce results, all come back into executeRequest or into follow-up windows
 * of this fragment.
 */
class CBDirectDebitReturnDetails : CCModalWindowFragment(), QRCodeWindow.OnTanConfirmedListener,
    TanGeneratorInputWindow.OnTanGeneratorInputListener, TanLayoutController.LegitimationStatusCallback,
    TanLayoutController.AuthenticationNonceCallback {

  /**
   * Assigned in bindViews, so any access before onCreateView has run throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var tanInputLayout: TanInputLayout
  private var scrollView: ScrollView? = null
  private var toggleIcon: ImageView? = null
  private var detailsLayout: LinearLayout? = null
  private var statusText: CCTextView? = null
  private var secondaryText: CCTextView? = null
  private var infoText: CCTextView? = null
  private var confirmText: CCTextView? = null
  private var headerText: CCTextView? = null
  private var accountingText: CCTextView? = null
  /**
   * Created in bindViews and therefore null until onCreateView, which is why every use goes
   * through a safe call.
   */
  private var tanController: TanLayoutController? = null
  /**
   * QR window whose TAN is being executed; any answer event dismisses it, except an EXEC service
   * error whose code is not ignored, which leaves it open.
   */
  private var pendingWindow: CCModalWindowFragment? = null

  private val bankingFacade: CCBankingFacade = CCBankingFacadeImpl.getInstance()
  /**
   * Registered from onCreateView to onDestroyView, so answers that arrive while the fragment is
   * paused (e.g. the SCA app is open) still reach it. resumeEventBus is the same bus, so its
   * registration in onResume changes nothing.
   */
  private val viewEventBus: CCEventBusWrapperImpl = CCEventBusWrapperImpl.getInstance()
  private val resumeEventBus: CCEventBusWrapperImpl = CCEventBusWrapperImpl.getInstance()

  private var accountInfo: PfmAccountInfo? = null
  private var turnoverDetails: CBCashTurnoverDetails? = null
  /**
   * Transaction reference from the latest QR code response; it is kept across recreation through
   * onSaveInstanceState and cleared by every executeRequest.
   */
  private var txId: String? = null
  /**
   * Holds the SCA payload between the QR payload response and onNonceReceived, which needs both
   * values at once.
   */
  private var qrCodePayload: String? = null
  /**
   * Becomes true only in showExecutionResult and is never reset; it decides what back, cancel and
   * the toggle icon do.
   */
  private var resultShown = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.cb_fragment_direct_debit_return_details, container, false)
    // Registered before bindViews, because bindViews already starts legitimation and sends its
    // first requests.
    viewEventBus.registerSubscriber(this)
    // The keys must match the ones the caller put into the bundle given to newInstance; a missing
    // entry leaves the field null and the matching views empty.
    accountInfo = arguments?.getParcelable("SelectedClientInfoAccount")
    turnoverDetails = arguments?.getParcelable("SELECTED_CASH_TURNOVER_DETAIL")
    bindViews(view!!)
    return view
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    if (savedInstanceState != null) {
      txId = savedInstanceState.getString("TX_ID", null)
      // tanController already exists here, because onActivityCreated runs after onCreateView has
      // called bindViews.
      tanController?.restoreState(savedInstanceState)
    }
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    // Cancelling before a result was shown only closes the window; after a result it also notifies
    // the listener.
    if (resultShown) {
      notifyDirectDebitConfirmed()
    }
  }

  override fun onResume() {
    super.onResume()
    resumeEventBus.registerSubscriber(this)
    // Checked on every resume so that an SCA answer stored while the SCA screen was open is
    // applied as soon as the fragment is visible again.
    handleScaMessage()
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onDestroyView() {
    viewEventBus.unregisterSubscriber(this)
    tanController?.unregister()
    super.onDestroyView()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.run {
      // Saving txId lets a TAN confirmed after recreation still carry the reference of the earlier
      // QR code response.
      putString("TX_ID", txId)
      tanController?.saveState(outState)
    }
    super.onSaveInstanceState(outState)
  }

  private fun bindViews(view: View) = with(view) {

    tanInputLayout = findViewById(R.id.tanInputLayout)
    // Windows opened from the TAN input layout are attached to this fragment's child manager
    // rather than the activity's.
    tanInputLayout.setMChildFragmentManager(childFragmentManager)

    val tanInputView = tanInputLayout.getTanInputView()
    val invocationConfig = ScaInvocationConfigImpl(this@CBDirectDebitReturnDetails.context)
    val inputConfig = ScaInputConfigImpl(this@CBDirectDebitReturnDetails.context, R.string.sca_tan_input_title)

    tanController = TanLayoutController(tanInputView, invocationConfig, inputConfig)
    tanController!!.setNonceCallback(this@CBDirectDebitReturnDetails)

    findViewById<CCTextView>(R.id.tv_sd_booking_type).setText(turnoverDetails?.bookingTypeText)
    // Backend dates in yyyy-MM-dd are reformatted to dd.MM.yyyy for display.
    findViewById<CCTextView>(R.id.tv_sd_trans_date).setText(CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", turnoverDetails?.transactionDate))
    findViewById<CCTextView>(R.id.tv_sd_value_date).setText(CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", turnoverDetails?.valueDate))
    findViewById<CCTextView>(R.id.tv_sd_opponent).setText(turnoverDetails?.getAccountingOpponent())
    findViewById<CCTextView>(R.id.tv_sd_iban_opponent).setText(turnoverDetails?.ibanOpponent)
    findViewById<CCTextView>(R.id.tv_sd_bic_opponent).setText(turnoverDetails?.bicOpponent)
    findViewById<CCTextView>(R.id.tv_sd_purpose).setText(turnoverDetails?.sepaPurpose)
    findViewById<CCTextView>(R.id.tv_sd_reference_text).setText(turnoverDetails?.referenceText)
    findViewById<CCTextView>(R.id.tv_sd_mandate_number).setText(turnoverDetails?.mandateReference)
    findViewById<CCTextView>(R.id.tv_sd_creditor_id).setText(turnoverDetails?.creditorsId)

    val amountTextView = findViewById<CCTextView>(R.id.tv_sd_amount)
    // The amount view stays empty when there is no amount; once one exists, currency is asserted
    // non-null and a null currency throws.
    if (turnoverDetails?.amount != null) {
      val amountWithSign = FormatterUtils.formatWithSign(
        turnoverDetails?.debitCredit,
        turnoverDetails?.amount
      )
      CCColorUtil.setAmountWithIndicator(
        amountTextView!!,
        amountWithSign,
        turnoverDetails!!.currency!!
      )
    }
    headerText = findViewById(R.id.tv_header)
    accountingText = findViewById(R.id.tv_accounting_header)
    accountingText?.text = "${getString(R.string.sepa_accounting_header)} ${turnoverDetails?.sepaAccountingOpponent} ${
    getString(
        R.string.sepa_accounting_subheader
    )
    }"
    detailsLayout = findViewById(R.id.directdebit_layout)
    confirmText = findViewById(R.id.tv_confirm)
    statusText = findViewById(R.id.tv_send_status)
    secondaryText = findViewById(R.id.tv_send_status_secondary)
    scrollView = findViewById(R.id.main_scroll_view)

    infoText = findViewById(R.id.tv_send_status_info)
    infoText?.text = this@CBDirectDebitReturnDetails.resources.getString(R.string.sepa_proceed_form)

    toggleIcon = findViewById(R.id.img_toggle_form)
    // Before execution the icon just closes the window; afterwards it behaves like the confirm
    // text and also reports the transaction id.
    toggleIcon?.setOnClickListener {
      if (resultShown) {
        notifyDirectDebitConfirmed()
      } else {
        closeWindow()
      }
    }

    confirmText?.setOnClickListener {
      notifyDirectDebitConfirmed()
    }
    // The controller is registered before legitimation starts and unregistered again in
    // onDestroyView.
    tanController?.register()
    tanController?.startLegitimation(CBBankingLegitimatingComponent.SEPA_CASH_TURNOVER_RETURN)

    tanInputLayout.setScaInvokeListener(object : ScaInvocationLayout.OnScaInvokeListener {
      override fun onScaInvoke(action: ScaAction) {
        handleScaAction(action)
      }
    })

    tanInputLayout.setScaInputListener(object : TanInputLayout.ScaInputListener {
      // Passes txId as the reference: after a QR response set txId to T1, this call sends T1, and
      // executeRequest then clears txId.
      override fun onTanSubmitted(inputTan: String) {
        executeRequest(
          CBServiceOperationMode.EXEC, inputTan, turnoverDetails,
          txId, MWAuthenticateRequest.MWTanAuthTyp.SECURE_CODE, CBServiceOperationMode.EXEC.name
        )
      }
    })

    tanInputLayout.setTanInputLayoutListener(object : TanInputLayout.TanInputLayoutListener {
      override fun onLegacyTanSubmitted(inputTan: String) = submitMtan(inputTan)

      // A reset of the TAN input is answered with the too-many-attempts alert.
      override fun onTanInputReset() = showErrorAlert()

      override fun onLegacyResendClicked() = requestMtan()
    })
  }

  /**
   * The progress dialog is hidden when the controller reports that loading started.
   */
  override fun onLoadingStarted() = hideProgressDialog()

  private fun notifyDirectDebitConfirmed() {
    closeWindow()
    // callbackFragment must implement DirectDebitConfirmListener; otherwise the cast throws after
    // the window has already been closed.
    callbackFragment.let {
      (it as DirectDebitConfirmListener).onDirectDebitConfirmed(turnoverDetails?.transactionId)
    }
  }

  private fun handleScaAction(action: ScaAction) {
    // QR_CODE and SCA_APP both request a QR code, differing only in the operation string; for
    // SCA_APP nothing happens when the SCA app package is missing.
    if (action == ScaAction.QR_CODE) {
      showDialogInChildManager()
      requestQrCode(action)
    } else if (action == ScaAction.SCA_GENERATOR) {
      showTanGenerator()
    } else if (UiUtility.isPackageInstalled(ScaUtils.getAppPackage())) {
      // the SCA app is only invoked when it is installed
      showDialogInChildManager()
      requestQrCode(action)
    }
  }

  private fun handleScaMessage() {
    // The stored message is looked up by screen type and this fragment's instanceId, matching the
    // key used when showScaScreen was called.
    val scaMessage = ScaMessageHandler
        .getScaMessage(
            ScaScreenType.DIRECT_DEBIT_RETURN,
            instanceId
        )
    if (scaMessage != null) {
      tanController?.applyPendingInvoke()
      tanController?.setTanText(scaMessage.otpPayload)
      // Posted so the scroll runs after the view has laid out the new TAN text.
      scrollView?.post { scrollView?.fullScroll(View.FOCUS_DOWN) }
    }
  }

  private fun showTanGenerator() {
    val title = R.string.sca_tan_generator_title
    val fragment = TanGeneratorInputWindow.newInstance(title)
    // The generator window reports its TAN back through onTanEntered.
    CCNavigationHelper.addModalWindow(fragment, childFragmentManager, TanGeneratorInputWindow.getTag())
  }

  private fun executeRequest(
    mode: CBServiceOperationMode,
    tan: String?,
    details: CBCashTurnoverDetails?,
    reference: String?,
    authType: MWAuthenticateRequest.MWTanAuthTyp?,
    operation: String
  ) {
    // The arguments were evaluated before the call, so a caller passing txId still sends the old
    // value while the field is cleared for the next response.
    txId = null
    bankingFacade?.directDebitReturn(
        tan, mode.name, accountInfo?.accountNo, details?.turnoverBackendId,
        reference, authType, operation, this
    )
  }

  private fun requestMtan() {
    showDialogInChildManager()
    val mode = CBServiceOperationMode.REQ_MTAN
    executeRequest(mode, null, turnoverDetails, null, null, mode.name)
  }

  private fun requestQrCode(action: ScaAction) {
    val mode = CBServiceOperationMode.REQ_QRCODE
    // The operation string later comes back as the event identifier that selects showQrCodeWindow
    // or showQrCodePayload.
    val operation = when (action) {
      ScaAction.QR_CODE -> "SI_REQ_QR_CODE"
      ScaAction.SCA_APP -> "SI_REQ_QR_CODE_SCA"
      // SCA_GENERATOR does not request a QR code; handleScaAction sends it to showTanGenerator
      // instead.
      ScaAction.SCA_GENERATOR -> return
    }
    executeRequest(mode, null, turnoverDetails, null, null, operation)
  }

  private fun submitMtan(tan: String) {
    showDialogInChildManager()
    // An EXEC with M_TAN as the auth type: its answer shows the result like the other EXECs.
    executeRequest(
        CBServiceOperationMode.EXEC,
        tan,
        turnoverDetails,
        null,
        MWAuthenticateRequest.MWTanAuthTyp.M_TAN,
        CBServiceOperationMode.EXEC.name
    )
  }

  private fun showErrorAlert() {
    UiAlertUtility.showErrorDialogWithDismiss(
        getString(R.string.sca_tan_too_many_attempts),
        activity?.supportFragmentManager
    )
  }

  private fun showQrCodePayload(response: MWSepaCashTurnoverReturnResponse?) {
    qrCodePayload = response?.qrCodePayload
    txId = response?.txId
    // Without a payload, no nonce is requested and the SCA flow stops with a technical error.
    if (StringUtils.isEmpty(qrCodePayload)) {
      UiAlertUtility.showErrorDialog(
          getString(
              R.string.technicalError
          ), childFragmentManager
      )
      return
    }
    showDialogInChildManager()
    // The nonce comes back in onNonceReceived or onNonceFailure, which use the qrCodePayload
    // stored above.
    tanController?.requestAuthenticationNonce()
  }

  private fun showQrCodeWindow(response: MWSepaCashTurnoverReturnResponse?) {
    val qrCodeString = response?.qrCode
    txId = response?.txId
    if (StringUtils.isEmpty(qrCodeString)) {
      UiAlertUtility.showErrorDialog(
          getString(
              R.string.technicalError
          ), childFragmentManager
      )
    } else {
      val reference = getString(R.string.sca_tan_input_title)
      // This branch runs only when StringUtils.isEmpty rejected qrCodeString, which the non-null
      // assertion relies on.
      val fragment = QRCodeWindow.newInstance(qrCodeString!!, txId, reference)
      // Using the child manager keeps the window tied to this fragment, so its onTanConfirmed
      // reaches this listener.
      fragment.setUseChildManager<QRCodeWindow>(true)
      fragment.show(childFragmentManager, QRCodeWindow::class.java.simpleName)
    }
  }

  /**
   * Switches the window into the confirmation state: the TAN input is hidden, confirm text and
   * details are shown, and back is blocked from then on.
   */
  private fun showExecutionResult() {
    resultShown = true
    CoreUiUtility.hideViews(accountingText, headerText)
    CoreUiUtility.showViews(confirmText, detailsLayout)
    tanInputLayout.visibility = View.GONE
    infoText?.text = resources.getString(R.string.done)
    statusText?.text = getString(R.string.direct_debit_return_send_success)
    // Scrolls to the top so the success status is visible even if the TAN input was scrolled into
    // view.
    scrollView?.scrollTo(0, 0)
  }

  private fun resetTanLayout() {
    tanController?.hideTanInput()
    hideProgressDialog()
  }

  private fun showErrorDialog(message: String?) {
    if (StringUtils.isEmpty(message)) {
      UiAlertUtility.showToastMessage(getString(R.string.technicalError), false)
    } else {
      CBSimpleDialogFragment()
          .setMessage(message)
          .setTitle(activity?.getString(R.string.error_label))
          .setPositiveText(activity?.getString(R.string.error_dialog_button_text))
          .apply {
            // Not cancelable, so the user has to close the error with the positive button.
            setCancelable(false)
            show(this@CBDirectDebitReturnDetails.childFragmentManager, null)
          }
    }
  }

  /**
   * Safe to call more than once: after the first dismiss the field is null and later calls do
   * nothing.
   */
  private fun dismissPendingWindow() = pendingWindow?.let {
    it.dismiss()
    pendingWindow = null
  }


  /**
   * Once the result is shown, back is blocked, so the window can only be left through cancel, the
   * toggle icon or confirm, all of which report the transaction id.
   */
  override fun isBackBlocked(): Boolean = resultShown

  override fun onTanEntered(inputTan: String) {
    showDialogInChildManager()
    val mode = CBServiceOperationMode.EXEC
    // A generator TAN is executed with neither a reference nor an auth type, unlike QR and SCA app
    // TANs, which send SECURE_CODE.
    executeRequest(mode, inputTan, turnoverDetails, null, null, mode.name)
  }

  override fun onTanConfirmed(
    window: CCModalWindowFragment,
    inputTan: String,
    reference: String?
  ) {
    // Kept so the QR window can be closed once the execution answer arrives.
    pendingWindow = window
    val mode = CBServiceOperationMode.EXEC
    executeRequest(
        mode,
        inputTan,
        turnoverDetails,
        reference,
        MWAuthenticateRequest.MWTanAuthTyp.SECURE_CODE,
        mode.name
    )
  }

  override fun onServiceError(message: String?) {
    hideProgressDialog()
    UiAlertUtility.showErrorDialogWithDismiss(message, activity?.supportFragmentManager)
  }

  override fun onSystemError(message: String?) {
    hideProgressDialog()
    UiAlertUtility.showErrorDialogWithDismiss(
        getString(
            R.string.
                technicalError
        ), activity?.supportFragmentManager
    )
  }

  /**
   * Opens the SCA screen with the payload from the QR response; its answer is picked up later by
   * handleScaMessage in onResume.
   */
  override fun onNonceReceived(nonce: String) {
    hideProgressDialog()
    ScaHelper.showScaScreen(
        childFragmentManager, ScaScreenType.DIRECT_DEBIT_RETURN, instanceId,
        qrCodePayload, nonce
    )
  }

  override fun onNonceFailure() {
    hideProgressDialog()
    UiAlertUtility.showErrorDialog(
        getString(R.string.technicalError),
        childFragmentManager
    )
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(serviceErr: CCServiceErrorEvent) {
    // Events whose sender is not this fragment are ignored, so answers for other screens on the
    // same bus do not change this one.
    if (!serviceErr.isSenderEqualTo(this)) return
    tanController?.resetTanInput()
    hideProgressDialog()
    val eventIdentifier = serviceErr.eventIdentifier
    if (eventIdentifier == CBServiceOperationMode.REQ_MTAN.name) {
      showErrorDialog(serviceErr.firstWsError?.errorDescription)
      tanController?.clearTanInput()
      return
    }
    if (eventIdentifier == CBServiceOperationMode.EXEC.name) {
      // Only ignored error codes close the QR window; with other codes it stays open behind the
      // error dialog.
      if (ErrorUtils.isIgnoredCode(serviceErr.errorCode)) dismissPendingWindow()
      showErrorDialog(serviceErr.firstWsError?.errorDescription)
    } else if (eventIdentifier == CBServiceOperationMode.VALIDATE.name || eventIdentifier == "SI_REQ_QR_CODE" || eventIdentifier == "SI_REQ_QR_CODE_SCA") {
      showErrorDialog(serviceErr.firstWsError?.errorDescription)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(sysError: CCSystemErrorEvent) {
    if (!sysError.isSenderEqualTo(this)) return

    tanController?.resetTanInput()
    hideProgressDialog()
    // Unlike service errors, a system error always closes the pending QR window, and a toast
    // appears only when a message can be resolved.
    dismissPendingWindow()
    val message = CoreUiUtility.getErrorMessage(
        sysError.errorMessage,
        context
    )
    if (message != null) {
      UiAlertUtility.showToastMessage(message, false)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: CBDirectDebitReturnEvent) {
    if (!event.isSenderEqualTo(this)) return

    tanController?.resetTanInput()
    hideProgressDialog()

    dismissPendingWindow()
    val eventIdentifier = event.eventIdentifier

    // Identifiers other than these four leave the screen unchanged apart from the reset and
    // dismissal above.
    if (eventIdentifier == CBServiceOperationMode.REQ_MTAN.name) {
      resetTanLayout()
    } else if (eventIdentifier == CBServiceOperationMode.EXEC.name) {
      showExecutionResult()
    } else if (eventIdentifier == "SI_REQ_QR_CODE") {
      showQrCodeWindow(event.response)
    } else if (eventIdentifier == "SI_REQ_QR_CODE_SCA") {
      showQrCodePayload(event.response)
    }
  }

  /**
   * Must be implemented by the callback fragment; notifyDirectDebitConfirmed casts to it.
   */
  interface DirectDebitConfirmListener {
    fun onDirectDebitConfirmed(transactionId: String?)
  }

  companion object {

    @JvmStatic
    fun newInstance(arguments: Bundle): CBDirectDebitReturnDetails =
        CBDirectDebitReturnDetails().apply {
          setArguments(arguments)
        }
  }
}

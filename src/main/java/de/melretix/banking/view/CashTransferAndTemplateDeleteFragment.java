/*
 * Deletes a standing order (type 1), a scheduled order (type 2) or a transfer template (type 3)
 * after the user authenticates. onCreateView builds a TanLayoutController over the TAN input
 * layout and attaches the presenter, and executeInitialNetworkRequests then starts legitimation
 * for the matching component. The user's choice of method leads to a QR code request, a TAN
 * generator window or an SCA app flow that first fetches an authentication nonce. Each entered TAN
 * reaches authenticate, which sends an EXEC request through the presenter, and the presenter's
 * callbacks then show a QR window, start the SCA flow, hide the TAN input or open the
 * confirmation. pendingTxId carries the transaction id from a QR request to the later TAN
 * submission and survives state restore under "TX_ID".
 */
package de.melretix.banking.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;


import com.google.common.collect.Lists;

import de.melretix.banking.contract.CashTransferAndTemplateDeleteContract;
import de.melretix.banking.presenter.CashTransferAndTemplateDeletePresenter;
import de.melretix.cbauthenticationui.QRCodeWindow;
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl;
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl;
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow;
import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.cbauthenticationui.sca.TanLayoutController;
import de.melretix.cbauthenticationui.sca.model.ScaScreenType;
import de.melretix.core.CCConfigBase;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.sca.ScaInvocationLayout;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.interapp.sca.ScaHelper;
import de.melretix.interapp.sca.ScaMessageHandler;
import de.melretix.interapp.sca.model.ScaUtils;
import de.melretix.module.banking.CCBankingModuleConst;
import de.melretix.module.banking.CCBankingModuleConst.ServiceOperationMode;
import de.melretix.module.banking.model.CBBankingLegitimatingComponent;
import de.melretix.module.banking.model.helper.CBCashTransferConfirmationModel;
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDeleteResponse;
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDeleteResponse;
import de.melretix.module.login.model.service.request.MWAuthenticateRequest.MWTanAuthTyp;
import de.melretix.module.otpdecryption.OtpDecryptionFacade;
import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl;
import de.melretix.module.sca.model.ScaMessage;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.CCNavigationHelper;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment deletes cash transfer or template (pre transaction)
 */
public class CashTransferAndTemplateDeleteFragment extends CBCashTransferAndTemplateBaseFragment
    implements ICCTrackingScreenData,
    QRCodeWindow.OnTanConfirmedListener,
    TanGeneratorInputWindow.OnTanGeneratorInputListener,
    TanLayoutController.LegitimationStatusCallback,
    TanLayoutController.AuthenticationNonceCallback,
    CashTransferAndTemplateDeleteContract.View {

  // transaction types that are handled as pre transactions (templates)
  private static final List<Integer> pretxTypes = Lists.newArrayList(3);

  /**
   * Set in setTitleForType and used as the prefix of the success message in showDeleteSuccess.
   */
  private String typeLabel;
  private TanInputLayout tanInputLayout;
  private TanLayoutController tanLayoutController;
  /**
   * Transaction id from an SCA_APP QR response, sent with the TAN in onTanSubmitted; cleared on
   * every new QR request and on QR_CODE responses.
   */
  private String pendingTxId;
  /**
   * Payload handed to the SCA screen in onNonceReceived; null for templates, which start the flow
   * without a server request.
   */
  private String qrPayload;
  /**
   * Window that delivered the TAN in onTanConfirmed, kept so it can be closed once a result or
   * failure arrives.
   */
  private CCModalWindowFragment modalFragment;
  private OtpDecryptionFacade otpDecryptionFacade = OtpDecryptionFacadeImpl.Companion
      .getInstance();
  private CashTransferAndTemplateDeletePresenter presenter;

  /**
   * The presenter gets a background executor for requests and a UI executor for callbacks; its
   * view is attached only in onCreateView.
   */
  public CashTransferAndTemplateDeleteFragment() {
    presenter = new CashTransferAndTemplateDeletePresenter(bankingFacade, otpDecryptionFacade,
        AppExecutors.INSTANCE.getBackgroundExecutor(), AppExecutors.INSTANCE.getUiExecutor());
  }

  /**
   * Needs tanInputLayout to be set already, so onCreateView calls this after findViewById.
   */
  private void setupListeners() {
    tanInputLayout.setScaInvokeListener(this::onScaInvoked);

    tanInputLayout.setScaInputListener(new TanInputLayout.ScaInputListener() {
      @Override
      public void onTanSubmitted(@NotNull String tan) {
        // pendingTxId is only non-null after an SCA_APP QR response, so for other paths the
        // request goes out without a tx id.
        authenticate(tan, pendingTxId, MWTanAuthTyp.SECURE_CODE);
      }

      @Override
      public void onResendRequested() {
        // Templates have no server QR request, so a resend restarts the nonce flow; orders ask
        // again for an SCA_APP QR code.
        if (isPretxType()) {
          startScaFlow(null);
        } else {
          requestQrCode(ScaInvocationLayout.ScaAction.SCA_APP.name());
        }
      }
    });

    tanInputLayout.setTanInputLayoutListener(new TanInputLayout.TanInputLayoutListener() {

      @Override
      public void onLegacyTanSubmitted(@NotNull String tan) {
        // The legacy mTAN path never uses a transaction id.
        authenticate(tan, null, MWTanAuthTyp.M_TAN);
      }

      @Override
      public void onTanInputReset() {
        showErrorDialog(getString(R.string.cc_sca_msg_tan_input_reset));
      }

      @Override
      public void onLegacyResendClicked() {
        requestMTan();
      }
    });

  }

  /**
   * Maps types 1, 2 and 3 to their label resource and returns 0 for any other type; used for the
   * QR window key, the generator window and typeLabel.
   */
  private int getTypeLabelResId() {
    if (transactionType == 1) {
      return R.string.cc_scanbanking_cashtransfer_standing_order;
    } else if (transactionType == 2) {
      return R.string.cc_scanbanking_cashtransfer_scheduled_order;
    } else if (transactionType == 3) {
      return R.string.cc_scanbanking_cashtransfer_transfer_template;
    }
    return 0;
  }

  private void showQrCodeWindow(String qrCode, String txId) {
    // A null or empty code from the response shows a technical error and no window opens.
    if (StringUtils.isEmpty(qrCode)) {
      UiAlertUtility.showErrorDialog(getString(R.string.cc_base_error_technical),
          getChildFragmentManager());
      return;
    }

    String typeKey = getString(getTypeLabelResId());
    QRCodeWindow screen = QRCodeWindow.Companion.newInstance(qrCode, txId, typeKey);
    screen.setUseChildManager(true);
    screen.show(getChildFragmentManager(), QRCodeWindow.class.getSimpleName());
  }

  /**
   * Type 1 maps to STANDING_ORDER_DELETE and type 2 to SCHEDULED_ORDER_DELETE; every other value,
   * 3 included, falls through to PREDEFINED_ORDER_DELETE.
   */
  @Override
  protected void executeInitialNetworkRequests() {
    CBBankingLegitimatingComponent comp;
    if (transactionType == 1) {
      comp = CBBankingLegitimatingComponent.STANDING_ORDER_DELETE;
    } else if (transactionType == 2) {
      comp = CBBankingLegitimatingComponent.SCHEDULED_ORDER_DELETE;
    } else {
      comp = CBBankingLegitimatingComponent.PREDEFINED_ORDER_DELETE;
    }

    showContent();
    tanLayoutController.startLegitimation(comp);
  }

  /**
   * Called from onResume to collect a result left by the SCA screen, keyed by screen type and this
   * fragment's instance id.
   */
  private void handlePendingScaMessage() {
    ScaMessage message = ScaMessageHandler.INSTANCE.getScaMessage(ScaScreenType.CASH_TRANSFER_DELETE,
        getInstanceId());
    if (message != null) {
      if (isPretxType()) {
        // Templates hand the OTP payload to the presenter for decryption; a message without a
        // payload is ignored.
        if (message.getOtpPayload() != null) {
          presenter.decryptScaPayload(message.getOtpPayload());
        }
      } else {
        // For orders the pending invocation is applied first and the payload is then written into
        // the TAN field.
        tanLayoutController.applyPendingInvoke();
        tanLayoutController.setTanText(message.getOtpPayload());
      }
    }
  }

  /**
   * pretxTypes holds only 3, so this is true only for templates.
   */
  private boolean isPretxType() {
    return pretxTypes.contains(transactionType);
  }

  /**
   * QR_CODE and the installed-app SCA_APP case show a progress dialog and request a QR code; the
   * scaAction name is echoed back in the delete callbacks and picks the branch there.
   */
  private void onScaInvoked(ScaInvocationLayout.ScaAction action) {
    if (action == ScaInvocationLayout.ScaAction.QR_CODE) {
      showDialogInChildManager();
      requestQrCode(action.name());
    } else if (action == ScaInvocationLayout.ScaAction.SCA_GENERATOR) {
      showTanGeneratorInput();
    } else if (action == ScaInvocationLayout.ScaAction.SCA_APP) {
      // Templates start the nonce flow at once; for orders a missing SCA app leads to an install
      // dialog and no request.
      if (isPretxType()) {
        startScaFlow(null);
      } else if (!UiUtility.isPackageInstalled(ScaUtils.INSTANCE.getAppPackage())) {
        ScaHelper.INSTANCE.showAppInstallDialog(getChildFragmentManager());
      } else {
        showDialogInChildManager();
        requestQrCode(action.name());
      }
    }
  }

  /**
   * Dismissing any error dialog from showErrorDialog also pops the activity's back stack, which
   * leaves this screen.
   */
  private void onErrorDialogDismissed(CCCommonMessageDialog dialog, int which) {
    dialog.dismiss();
    getActivity().getSupportFragmentManager().popBackStack();
  }

  public static CashTransferAndTemplateDeleteFragment newInstance(Bundle arguments) {
    CashTransferAndTemplateDeleteFragment cashTransferDeleteFragment = new CashTransferAndTemplateDeleteFragment();
    // A null argument bundle is replaced by an empty one, so later argument reads always have a
    // Bundle.
    cashTransferDeleteFragment.setArguments(arguments != null ? arguments : new Bundle());
    cashTransferDeleteFragment.setExitOnBackButton(false);
    cashTransferDeleteFragment.setCancelable2(true);
    return cashTransferDeleteFragment;
  }

  /**
   * Reads the type from viewModel rather than transactionType; any type other than 1 to 3 falls
   * back to the confirmation screen name.
   */
  @Override
  public String getScreenName() {
    if (viewModel.getType() == 1) {
      return "DeleteStandingOrder:Start";
    } else if (viewModel.getType() == 2) {
      return "DeleteScheduledCashtransfer:Start";
    } else if (viewModel.getType() == 3) {
      return "DeleteTransferTemplate:Start";
    }
    return "Cashtransfer:Confirmation";
  }

  @Override
  public String getSection() {
    return null;
  }

  /**
   * The window's result arrives in onTanEntered, which authenticates with SECURE_OTP and no
   * transaction id.
   */
  private void showTanGeneratorInput() {
    CCModalWindowFragment fragment = TanGeneratorInputWindow.Companion
        .newInstance(getTypeLabelResId(), null, null, null);
    CCNavigationHelper
        .addModalWindow(fragment, getChildFragmentManager(), TanGeneratorInputWindow.Companion.getTag());
  }

  /**
   * Types 1 and 2 send the TAN with account number, transaction id, txId and auth type in EXEC
   * mode. Type 3 sends only the pretx id and TAN, so txId and tanAuthTyp are dropped. Any other
   * type sends nothing.
   */
  private void authenticate(String tan, String txId, MWTanAuthTyp tanAuthTyp) {
    showContent();
    if (transactionType == 1) {
      presenter
          .sendStandingOrderCashTransferDeleteRequest(null, tan, accountNumber, viewModel.getTransactionId(),
              CCBankingModuleConst.ServiceOperationMode.EXEC,
              txId, tanAuthTyp);
    } else if (transactionType == 2) {
      presenter
          .sendAppointedOrderCashTransferDeleteRequest(null, tan, accountNumber, viewModel.getTransactionId(),
              CCBankingModuleConst.ServiceOperationMode.EXEC,
              txId, tanAuthTyp);
    } else if (transactionType == 3) {
      presenter
          .sendPredefinedOrderCashTransferDeleteRequest(viewModel.getPretxId(), tan,
              CCBankingModuleConst.ServiceOperationMode.EXEC);
    }
  }

  /**
   * The window is kept so the result callbacks can dismiss it; tracking fires only for types
   * outside 1 to 3, and the TAN always goes out as SECURE_CODE.
   */
  @Override
  public void onTanConfirmed(@NotNull CCModalWindowFragment fragment, @NotNull String tan,
      @Nullable String txId) {
    this.modalFragment = fragment;
    if (transactionType != 2 && transactionType != 1 && transactionType != 3) {
      trackTouchedAction();
    }
    authenticate(tan, txId, MWTanAuthTyp.SECURE_CODE);
  }

  @Override
  public void onTanEntered(@NotNull String tan) {
    authenticate(tan, null, MWTanAuthTyp.SECURE_OTP);
  }

  /**
   * Asks the server to send an mTAN (REQ_MTAN) without a TAN; the result callbacks answer this
   * mode by hiding the TAN input.
   */
  private void requestMTan() {
    showContent();
    if (transactionType == 1) {
      presenter
          .sendStandingOrderCashTransferDeleteRequest(null, null, accountNumber, viewModel.getTransactionId(),
              CCBankingModuleConst.ServiceOperationMode.REQ_MTAN, null,
              MWTanAuthTyp.M_TAN);
    } else if (transactionType == 2) {
      presenter
          .sendAppointedOrderCashTransferDeleteRequest(null, null, accountNumber, viewModel.getTransactionId(),
              CCBankingModuleConst.ServiceOperationMode.REQ_MTAN, null,
              MWTanAuthTyp.M_TAN);
    } else if (transactionType == 3) {
      presenter
          .sendPredefinedOrderCashTransferDeleteRequest(viewModel.getPretxId(), null,
              CCBankingModuleConst.ServiceOperationMode.REQ_MTAN);
    }
  }

  /**
   * Clears pendingTxId first so a stale id is not sent with the next TAN. Only types 1 and 2 send
   * a request; for type 3 nothing is sent.
   */
  private void requestQrCode(String scaAction) {
    pendingTxId = null;
    Long transactionId = viewModel.getTransactionId();
    if (transactionType == 1) {
      presenter
          .sendStandingOrderCashTransferDeleteRequest(scaAction, null, accountNumber, transactionId,
              CCBankingModuleConst.ServiceOperationMode.REQ_QRCODE, null, null);
    } else if (transactionType == 2) {
      presenter
          .sendAppointedOrderCashTransferDeleteRequest(scaAction, null, accountNumber, transactionId,
              CCBankingModuleConst.ServiceOperationMode.REQ_QRCODE, null, null);
    }
  }

  /**
   * Needs titleView bound, so onCreateView calls it after bindViews; an unmatched type leaves the
   * title unchanged.
   */
  private void setTitleForType() {

    if (transactionType == 1) {
      titleView.setText(getResources().getString(R.string.cc_scanbanking_cashtransfer_standing_order));
    } else if (transactionType == 2) {
      titleView.setText(getResources().getString(R.string.cc_scanbanking_cashtransfer_scheduled_order));
    } else if (transactionType == 3) {
      titleView.setText(getResources().getString(R.string.cc_scanbanking_cashtransfer_transfer_template));
    }

    // getTypeLabelResId gives 0 for unknown types, so this expects transactionType to be 1, 2 or
    // 3.
    typeLabel = getResources().getString(getTypeLabelResId());
  }

  /**
   * The payload is stored for onNonceReceived; the progress dialog shown here is hidden in
   * onNonceReceived or onNonceFailure.
   */
  private void startScaFlow(String payload) {
    qrPayload = payload;
    showDialogInChildManager();
    tanLayoutController.requestAuthenticationNonce();
  }

  /**
   * Dispatches on the request mode: REQ_MTAN hides the TAN input, REQ_QRCODE opens the QR window
   * or starts the SCA flow by scaAction, and any other mode (EXEC) means the delete succeeded and
   * opens the confirmation with the TAN.
   */
  @Override
  public void onStandingCashTransferDeleted(@Nullable String tan, @Nullable String scaAction,
      @NotNull ServiceOperationMode mode, MWSepaStandingCashTransferDeleteResponse response) {
    hideProgress();
    dismissModalFragment();
    if (mode == ServiceOperationMode.REQ_MTAN) {
      tanLayoutController.hideTanInput();
    } else if (mode == ServiceOperationMode.REQ_QRCODE) {
      hideProgressDialog();
      if (ScaInvocationLayout.ScaAction.QR_CODE.name().equals(scaAction)) {
        String qrCode = response.getQrCode();
        String txId = response.getTxId();
        // With QR_CODE the tx id travels through the QR window to onTanConfirmed, so none is kept
        // here.
        pendingTxId = null;
        showQrCodeWindow(qrCode, txId);
      } else if (ScaInvocationLayout.ScaAction.SCA_APP.name().equals(scaAction)) {
        // With SCA_APP, for example a response with txId "T1" and a payload, "T1" is kept and
        // later sent with the TAN from onTanSubmitted.
        pendingTxId = response.getTxId();
        startScaFlow(response.getQrCodePayload());
      }
    } else {
      showConfirmation(tan);
    }
  }

  /**
   * Same dispatch as onStandingCashTransferDeleted, for scheduled orders (type 2).
   */
  @Override
  public void onAppointedCashTransferDeleted(String tan, @Nullable String scaAction,
      @NotNull ServiceOperationMode mode,
      MWSepaAppointedCashTransferDeleteResponse response) {
    hideProgress();
    dismissModalFragment();
    if (mode == ServiceOperationMode.REQ_MTAN) {
      tanLayoutController.hideTanInput();
    } else if (mode == ServiceOperationMode.REQ_QRCODE) {
      hideProgressDialog();
      if (ScaInvocationLayout.ScaAction.QR_CODE.name().equals(scaAction)) {
        String qrCode = response.getQrCode();
        String txId = response.getTxId();
        pendingTxId = null;
        showQrCodeWindow(qrCode, txId);
      } else if (ScaInvocationLayout.ScaAction.SCA_APP.name().equals(scaAction)) {
        pendingTxId = response.getTxId();
        startScaFlow(response.getQrCodePayload());
      }
    } else {
      showConfirmation(tan);
    }
  }

  /**
   * Builds the confirmation model from the view model and passes it under "view_model"; results go
   * to the callback fragment set as target, and the fragment is only handed over when a navigation
   * helper exists.
   */
  private void showConfirmation(String tan) {
    CBCashTransferConfirmationModel model = new CBCashTransferConfirmationModel();
    model.setCashTransferType(transactionType);
    model.setFormattedAmount(viewModel.getFormattedAmount());
    model.setTan(tan);
    model.setRecieverName(viewModel.getReceiverName());
    model.setPrefixName(viewModel.getExecDatOrPrefName());

    Bundle bundle = new Bundle();
    bundle.putParcelable("view_model", model);

    CCBaseDialogFragment confirmationFragment = CBCashTransferDeleteConfirmationFragment
        .newInstance(bundle);
    confirmationFragment.setTargetFragment(getCallbackFragment(), 0);
    NavigationHelperContract navigationHelper = this.navigationHelper;
    if (navigationHelper != null) {
      navigationHelper.hideFragment(confirmationFragment);
    }
  }

  /**
   * Shows a warning with a single OK button, sized to two fifths of the screen width on tablets
   * and full width otherwise.
   */
  private void showErrorDialog(String message) {
    CCCommonMessageDialog dialog = CCCommonMessageDialog.newInstance();
    List<CBDisplayButton> buttons = new ArrayList<>();
    buttons.add(
        new CBDisplayButton(
            getString(R.string.cc_base_msg_ok),
            CBDisplayButtonAction.IGNORE,
            CBDisplayButton.Companion.getTypeFirst()
        )
    );
    CBDisplayMessage displayMessage = new CBDisplayMessage(
        getString(R.string.cc_base_warning),
        message,
        false,
        buttons
    );
    dialog.setupWithOrientation(displayMessage, 0, false);
    if (CCConfigBase.isTablet()) {
      // The width is computed before dividing so integer math keeps precision: a 2000 px screen
      // gives 2000 * 2 / 5 = 800, whereas 2 / 5 alone would be 0.
      dialog.setDialogSize(UiUtility.getScreenWidth() * 2 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
    } else {
      dialog.setDialogSize(UiUtility.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
    }
    dialog.show(getChildFragmentManager(), "errorDialog");

    // The listener is set after show and sends the dismissal to onErrorDialogDismissed, which
    // leaves the screen.
    dialog.setDismissListener(which -> {
      onErrorDialogDismissed(dialog, which);
    });
  }

  /**
   * Puts the error text into the TAN field after applying the pending invocation, so the user
   * stays in the TAN flow.
   */
  @Override
  public void showDeleteError(@NotNull String message) {
    tanLayoutController.applyPendingInvoke();
    tanLayoutController.setTanText(message);
  }

  /**
   * The success text reuses UiAlertUtility.showErrorDialog, formed as typeLabel followed by the
   * "has been deleted" string.
   */
  @Override
  public void showDeleteSuccess() {
    tanLayoutController.resetTanInput();
    hideProgress();

    UiAlertUtility
        .showErrorDialog(typeLabel + " " + getString(R.string.cc_base_msg_has_been_deleted),
            getChildFragmentManager());

  }

  /**
   * Any open TAN window is closed before the failure is shown, the same as on success.
   */
  @Override
  public void onCashTransferDeleteFailed(@Nullable String tan,
      @NotNull ServiceOperationMode mode) {
    hideProgress();
    dismissModalFragment();

    // Nothing was deleted: every mode except REQ_MTAN keeps the window open with an error.
    if (mode == ServiceOperationMode.REQ_MTAN) {
      tanLayoutController.hideTanInput();
    } else {
      hideProgressDialog();
      UiAlertUtility.showErrorDialog(getString(R.string.cc_base_error_technical), getChildFragmentManager());
    }
  }

  @Override
  public void showScaPayloadDecryptionError(@Nullable String errorMessage) {
    // A null or empty message is replaced by the generic technical error text.
    if (errorMessage == null || errorMessage.isEmpty()) {
      errorMessage = getString(R.string.cc_base_error_technical);
    }
    tanLayoutController.resetTanInput();
    hideProgressDialog();
    UiAlertUtility.showErrorDialog(errorMessage, getChildFragmentManager());
  }

  /**
   * Runs after onCreateView, so tanLayoutController exists; the key matches the one written in
   * onSaveInstanceState.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      pendingTxId = savedInstanceState.getString("TX_ID", null);
      tanLayoutController.restoreState(savedInstanceState);
    }
  }

  /**
   * Order matters: views are bound before fillViews and setTitleForType, listeners are set after
   * tanInputLayout is found, and the presenter is attached only after the controller exists
   * because its callbacks use it.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.cc_sca_fragment_cash_transfer_delete, container, false);
    bindViews(root);
    hideProgress();

    tanInputLayout = root.findViewById(R.id.tan_input_layout);
    tanInputLayout.setMChildFragmentManager(getChildFragmentManager());
    fillViews(viewModel);
    setTitleForType();
    setupListeners();

    CCKeyBoardStatus.hideKeyboard(getDialog().getWindow());

    // The controller is built over the layout's TAN input view with the delete-send text as its
    // action label; the status and nonce callbacks route to this fragment.
    tanLayoutController = new TanLayoutController(
        tanInputLayout.getTanInputView(), new ScaInvocationConfigImpl(getContext()),
        new ScaInputConfigImpl(getContext(), R.string.cash_transfer_delete_send, null));
    tanLayoutController.setTanInputIcon(R.string.cash_transfer_delete_send, null);
    tanLayoutController.register();
    tanLayoutController.setStatusCallback(this);
    tanLayoutController.setNonceCallback(this);

    presenter.attachView(this);
    return root;
  }

  /**
   * Unregistering and detaching first stops controller and presenter callbacks from reaching a
   * destroyed view.
   */
  @Override
  public void onDestroyView() {
    tanLayoutController.unregister();
    presenter.detachView();
    super.onDestroyView();
  }

  /**
   * Opens the SCA screen with the stored payload and nonce; its result returns through
   * ScaMessageHandler and is read in handlePendingScaMessage on the next resume.
   */
  @Override
  public void onNonceReceived(@NotNull String authenticationNonce) {
    hideProgressDialog();
    ScaHelper.INSTANCE.showScaScreen(getChildFragmentManager(), ScaScreenType.CASH_TRANSFER_DELETE,
        getInstanceId(), qrPayload, authenticationNonce);
  }

  @Override
  public void onNonceFailure() {
    hideProgressDialog();
    UiAlertUtility.showErrorDialog(getString(R.string.cc_base_error_technical),
        getChildFragmentManager());
  }

  /**
   * A loading start calls hideProgress here.
   */
  @Override
  public void onLoadingStarted() {
    hideProgress();
  }

  @Override
  public void onServiceError(@Nullable String message) {
    hideProgress();
    showErrorDialog(message);
  }

  @Override
  public void onSystemError(@Nullable String message) {
    hideProgress();
    showErrorDialog(getString(R.string.cc_base_error_technical));
  }

  /**
   * The screen is tracked only while fragment actions are disabled, and a pending SCA result is
   * checked on every resume.
   */
  @Override
  public void onResume() {
    super.onResume();

    if (!isFragmentActionEnabled()) {
      CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
    }

    handlePendingScaMessage();
  }

  /**
   * pendingTxId is saved so a TAN entered after recreation is still sent with its transaction id.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("TX_ID", pendingTxId);
    tanLayoutController.saveState(outState);
    super.onSaveInstanceState(outState);
  }

  /**
   * true calls showContent and false calls hideProgress, the same calls this class uses around
   * requests.
   */
  @Override
  public void setActivityIndicator(boolean isLoading) {
    if (isLoading) {
      showContent();
    } else {
      hideProgress();
    }
  }

  /**
   * Sends a touched-or-pressed event with an empty screen name and a null action name.
   */
  private void trackTouchedAction() {
    CCTrackingAdapter.getOmnitureTracking()
        .trackTouchedOrPressed(new ICCTrackingActionDataForTouchedOrPressed() {
          @Override
          public String getScreenName() {
            return "";
          }

          @Override
          public String getActionName() {
            return null;
          }
        });
  }

  /**
   * The field is cleared after dismissal, so later calls with no window open do nothing.
   */
  private void dismissModalFragment() {
    if (modalFragment != null) {
      modalFragment.dismiss();
      modalFragment = null;
    }
  }
}

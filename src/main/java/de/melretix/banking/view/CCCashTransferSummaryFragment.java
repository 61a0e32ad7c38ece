/*
 * Shows the summary of one cash transfer built from the fragment arguments, collects a TAN or SCA
 * confirmation over one of several channels, and then sends the order to the presenter in EXEC
 * mode. Mode-specific legitimation and title are chosen first, then views, listeners and presenter
 * are wired, and saved state is restored before the details are bound. A TAN can arrive as legacy
 * mobile TAN, SCA TAN, QR window confirmation, generator input or a decrypted SCA message, and
 * each path ends in executeTransfer. Presenter callbacks branch on the request's service operation
 * mode, while requestChannel, txId, qrCodePayload and mobileTanPending carry the shared state
 * between requests and responses.
 */
package de.melretix.banking.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentManager;

import com.google.common.collect.Lists;

import de.melretix.CCMainFrontFragment;
import de.melretix.R;
import de.melretix.banking.contract.CashTransferSummaryContract;
import de.melretix.banking.model.CashTransferVm;
import de.melretix.banking.presenter.CashTransferSummaryPresenter;
import de.melretix.banking.utils.CashTransferRequestResponseHelper;
import de.melretix.banking.utils.ErrorHandlingHelper;
import de.melretix.cbauthenticationui.QRCodeWindow;
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl;
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl;
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow;
import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.cbauthenticationui.sca.TanLayoutController;
import de.melretix.cbauthenticationui.sca.model.ScaScreenType;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.capture.CBCaptureApi;
import de.melretix.core.capture.CBCaptureApiFactory;
import de.melretix.core.eventbus.events.error.ErrorUtils;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.sca.ScaInvocationLayout;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.interapp.sca.ScaHelper;
import de.melretix.interapp.sca.ScaMessageHandler;
import de.melretix.interapp.sca.model.ScaUtils;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.banking.CCBankingModuleConst;
import de.melretix.module.banking.facade.CCBankingFacade;
import de.melretix.module.banking.facade.CCBankingFacadeImpl;
import de.melretix.module.banking.model.CBBankingLegitimatingComponent;
import de.melretix.module.banking.model.business.request.PredefinedCashTransferAddRequestBm;
import de.melretix.module.banking.model.business.request.PredefinedCashTransferChangeRequestBm;
import de.melretix.module.banking.model.business.request.SepaAppointedCashTransferChangeRequestBm;
import de.melretix.module.banking.model.business.request.SepaCashTransferAddRequestBm;
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferAddRequestBm;
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferChangeRequestBm;
import de.melretix.module.banking.model.business.response.PredefinedCashTransferAddResponseBm;
import de.melretix.module.banking.model.business.response.PredefinedCashTransferChangeResponseBm;
import de.melretix.module.banking.model.business.response.SepaAppointedCashTransferChangeResponseBm;
import de.melretix.module.banking.model.business.response.SepaCashTransferAddResponseBm;
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferAddResponseBm;
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferChangeResponseBm;
import de.melretix.module.banking.model.helper.CCCashTransferInfo;
import de.melretix.module.legitimation.model.CBLegitimatingComponent;
import de.melretix.module.login.model.service.request.MWAuthenticateRequest;
import de.melretix.module.otpdecryption.OtpDecryptionFacade;
import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl;
import de.melretix.module.sca.model.ScaMessage;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.action.ICCTrackingActionDataForWebservice;
import de.melretix.tracking.types.screen.ICCTrackingCashTransferScreenData;
import de.melretix.utils.CCNavigationHelper;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CCCashTransferSummaryFragment extends CCBaseFragment implements AuthenticationListener,
        ICCTrackingCashTransferScreenData,QRCodeWindow.OnTanConfirmedListener, TanGeneratorInputWindow.OnTanGeneratorInputListener,
        TanLayoutController.LegitimationStatusCallback, TanLayoutController.AuthenticationNonceCallback,
        CashTransferSummaryContract.View {

    private static final String LOG_TAG = "CCCashTransferSummaryFragment";


    private ScrollView scrollView;
    private TextView ownerNameView;
    private TextView accountTypeView;
    private TextView ibanView;
    private TextView amountView;
    private TextView usageView;
    private TextView referenceNumberView;
    private TextView scheduleView;
    private TextView templateOwnerLabelView;
    private TextView accountingOpponentView;
    private TextView opponentIbanView;
    private TextView bicView;
    private TextView bankNameView;
    private TextView templateLabelView;
    private TextView templateNameView;

    private TanInputLayout tanInputLayout;
    private TanLayoutController tanLayoutController;
    private CCModalWindowFragment modalWindow;

    /**
     * Parcelable transfer read from the "CashTransferInfo" argument; it is mutated here (TAN,
     * order date and time) before being handed on to the confirmation screen.
     */
    private CCCashTransferInfo transferInfo;
    /**
     * Read from the "CashTransferMode" argument; it selects the presenter call, legitimation
     * component, title, screen name, tracking and which detail views are shown.
     */
    private int transferMode;
    /**
     * Read from the "CashTransferInputMode" argument and reported as the transfer type;
     * onActivityCreated calls equals on it, so the argument must be present.
     */
    private String inputMode;
    /**
     * When non-empty, a successful execution goes to submitFromRequest instead of the confirmation
     * screen.
     */
    private String requestId;
    /**
     * Rebuilt with the chosen channel before each REQ_MTAN or REQ_QRCODE dispatch.
     */
    private CashTransferRequestResponseHelper requestHelper;
    private CashTransferSummaryPresenter presenter;

    /**
     * Held between startScaFlow and onNonceReceived, because the nonce arrives asynchronously and
     * the SCA screen needs both values.
     */
    private String qrCodePayload;
    /**
     * Set from a REQ_QRCODE response on the SCA_APP channel and sent as scaDirectOrderId when the
     * SCA TAN is submitted; it survives recreation under "TX_ID".
     */
    private String txId;
    /**
     * "QR_CODE", "SCA_APP" or null; the REQ_QRCODE response handlers compare it to decide between
     * showing a QR window and starting the SCA flow.
     */
    private String requestChannel = null;
    /**
     * True from a mobile TAN resend until the next trackResult or hideSummaryLoading, which pick
     * the "RequestMobileTan" status names while it is set.
     */
    private boolean mobileTanPending;

    /**
     * Both this and titleResId are assigned by selectLegitimation, whose every branch sets them,
     * so the initial title value is always replaced before use.
     */
    private CBLegitimatingComponent legitimationComponent;
    private int titleResId = 2131886802;

    /**
     * Singleton facades handed to the presenter in onCreate.
     */
    private final CCBankingFacade bankingFacade = CCBankingFacadeImpl.Companion.getInstance();
    /**
     * Shared tracking objects; their action, status and message are set just before each tracking
     * call.
     */
    private final TrackingAction trackingAction = new TrackingAction();
    private final TrackingWebserviceResult webserviceResult = new TrackingWebserviceResult();
    private OtpDecryptionFacade otpDecryptionFacade = OtpDecryptionFacadeImpl.Companion.getInstance();

    // Template and predefined-order modes
    private static final List<Integer> tanExemptModes = Lists.newArrayList(6, 5, 9);

    /**
     * Every caller ends here: the keyboard is hidden, the TAN is stored on transferInfo, and one
     * EXEC request is sent, chosen by transferMode; its answer comes back through the matching
     * on...Added or on...Changed callback.
     */
    private void executeTransfer(String tan, String scaDirectOrderId, MWAuthenticateRequest.MWTanAuthTyp authenticationType) {

        CCKeyBoardStatus.hideKeyboard(scrollView);
        transferInfo.setTanTwo(tan);
        showProgressDialog();

        // Modes 7 and 8 edit existing orders, 9 modifies and 5 or 6 add predefined orders without
        // passing scaDirectOrderId or authenticationType; e.g. mode 4 with validity type 2 falls
        // through to sendSepaStandingCashTransferRequest.
        if (transferMode == 7) {
            presenter.sendStandingCashTransferEditRequest(null, tan, CCBankingModuleConst.ServiceOperationMode.EXEC, transferInfo.getTransactionId(), transferInfo.getSourceAccountInfo().getAccountNo(), null, transferInfo.getSourceAccountInfo().getOwnerName(), transferInfo.getReceiverAccountInfo().getIbanOpponent(), transferInfo.getReceiverAccountInfo().getBicOpponent(), transferInfo.getReceiverAccountInfo().getAccountingOpponent(), null, transferInfo.getAmount(), transferInfo.getUsage(), transferInfo.getReferenceNumber(), transferInfo.getDateFirstExecution(), transferInfo.getDateLastExceution(), transferInfo.getExecutionPeriod(), transferInfo.getExecutionPeriodDate(), null, null, scaDirectOrderId, authenticationType);
        } else if (transferMode == 8) {
            presenter.sendAppointedCashTransferEditRequest(CCBankingModuleConst.ServiceOperationMode.EXEC, tan, transferInfo.getSourceAccountInfo().getAccountNo(), transferInfo.getReceiverAccountInfo().getIbanOpponent(), transferInfo.getReceiverAccountInfo().getBicOpponent(), transferInfo.getReceiverAccountInfo().getAccountingOpponent(), transferInfo.getAmount(), transferInfo.getPurpose(), transferInfo.getExecutionDate(), transferInfo.isTemplateEnabled(), transferInfo.isTemplatePublic(), transferInfo.getTemplateName(), transferInfo.getConvertedRefernce(), transferInfo.getSourceAccountInfo().getOwnerName(), transferInfo.getTransactionId(), scaDirectOrderId, authenticationType);
        } else if (transferMode == 9) {
            presenter.sendPredefinedCashTransferModifyRequest(CCBankingModuleConst.ServiceOperationMode.EXEC, tan, transferInfo.getPretxId(), transferInfo.getReceiverAccountInfo().getIbanOpponent(), transferInfo.getReceiverAccountInfo().getBicOpponent(), transferInfo.getReceiverAccountInfo().getAccountingOpponent(), Boolean.FALSE, transferInfo.getTemplateName(), transferInfo.getReferenceNumber(), transferInfo.getUsage(), transferInfo.getReceiverAccountInfo().getBankNameOpponent(), transferInfo.getAmount());
        } else if (transferMode == 6 || transferMode == 5) {
            presenter.sendPredefinedCashTransferAddRequest(CCBankingModuleConst.ServiceOperationMode.EXEC, transferInfo.getValidityType(), transferInfo.getReceiverAccountInfo().getIbanOpponent(), transferInfo.getReceiverAccountInfo().getBicOpponent(), transferInfo.getReceiverAccountInfo().getBankNameOpponent(), transferInfo.getReceiverAccountInfo().getAccountingOpponent(), transferInfo.getPurpose(), transferInfo.getAmount(), transferInfo.isTemplatePublic(), transferInfo.getReferenceNumber(), transferInfo.getTemplateName(), tan);
        } else {

            if (transferInfo.getValidityType() == 2) {
                presenter.sendSepaStandingCashTransferRequest(CCBankingModuleConst.ServiceOperationMode.EXEC, transferInfo.isTemplateEnabled(), transferInfo.isTemplatePublic(),
                        transferInfo.getTemplateName(), transferInfo.getSourceAccountInfo().getAccountNo(), transferInfo.getSourceAccountInfo().getOwnerName(),
                        transferInfo.getReceiverAccountInfo().getIbanOpponent(), transferInfo.getReceiverAccountInfo().getBicOpponent(), transferInfo.getReceiverAccountInfo().getAccountingOpponent(),
                        transferInfo.getAmount(), transferInfo.getPurpose(), transferInfo.getDateFirstExecution(), transferInfo.getDateLastExceution(),
                        transferInfo.getExecutionPeriod(), transferInfo.getExecutionPeriodDate(), transferInfo.getConvertedRefernce(), tan, scaDirectOrderId, authenticationType);
            } else {
                presenter.sendSepaRequest(CCBankingModuleConst.ServiceOperationMode.EXEC, tan, transferInfo.getSourceAccountInfo().getAccountNo(),
                        transferInfo.getReceiverAccountInfo().getIbanOpponent(), transferInfo.getReceiverAccountInfo().getBicOpponent(),
                        transferInfo.getReceiverAccountInfo().getAccountingOpponent(), transferInfo.getAmount(), transferInfo.getPurpose(),
                        transferInfo.getExecutionDate(), transferInfo.isTemplateEnabled(), transferInfo.isTemplatePublic(),
                        transferInfo.getTemplateName(), transferInfo.getConvertedRefernce(), transferInfo.getSourceAccountInfo().getOwnerName(), scaDirectOrderId, authenticationType);

            }
        }

        // The touch is tracked only for modes outside 7, 8, 6, 9, 2 and 3; for example mode 4 or 5
        // is tracked, mode 6 is not.
        if (transferMode != 7 && transferMode != 8 &&
                transferMode != 6 &&  transferMode != 9 &&
                transferMode != 2 && transferMode != 3) {
            trackingAction.setAction("ExecuteCashtransferTouched");
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
        }

    }

    /**
     * Splits the receiver IBAN into groups of four characters; the result is later parsed as HTML
     * for display.
     */
    private String maskedOpponentIban() {
        return FormatterUtils.groupIntoChunks(transferInfo.getReceiverAccountInfo().getIbanOpponent(), 4);
    }

    /**
     * Passes no SCA order id and no authentication type, so the request goes out with both as
     * null.
     */
    @Override
    public void onTanEntered(@NotNull String tan) {
        showProgressDialog();
        executeTransfer(tan, null, null);
    }

    /**
     * An empty QR code only shows an error dialog; otherwise a dismissible QRCodeWindow gets the
     * code, txId and the mode-specific title, and a confirmation there returns through
     * onTanConfirmed.
     */
    private void showQrCode(String qrCode, String txId) {

        if (StringUtils.isEmpty(qrCode)) {

            UiAlertUtility.showErrorDialog(getString(2131886321), getChildFragmentManager());
            return;
        }

        String title = getString(titleResId);
        QRCodeWindow modalWindow = QRCodeWindow.Companion.newInstance(qrCode,txId,title);

        modalWindow.setDismissible(true);
        modalWindow.show(getChildFragmentManager(), QRCodeWindow.class.getSimpleName());
    }

    /**
     * Runs on every onResume and reads the pending SCA message stored for the CASH_TRANSFER screen
     * and this fragment's instance id; with none pending nothing happens.
     */
    private void handleScaMessage() {

        ScaMessage message = ScaMessageHandler.INSTANCE.getScaMessage(ScaScreenType.CASH_TRANSFER, getInstanceId());

        if (message == null) {
            return;
        }

        // For modes 5, 6 and 9 the payload is sent to the presenter for decryption; other modes
        // put it straight into the TAN field after applying the pending invocation.
        if (isTanExemptMode(transferMode)) {

            showProgressDialog();

            if (message.getOtpPayload() != null) {
                presenter.decryptScaPayload(message.getOtpPayload());
            }
        } else {

            tanLayoutController.applyPendingInvoke();
            tanLayoutController.setTanText(message.getOtpPayload());
        }
    }

    /**
     * selectLegitimation must run first because titleResId feeds the controller's input config and
     * its icon. Legitimation starts here when the connection is up; otherwise
     * isNetworkConnected marks the retry and onPendingConnectionRestored starts it.
     */
    private void bindViews(View rootView) {

        selectLegitimation();
        scrollView = rootView.findViewById(R.id.fragment_cash_transfer_summary_scrool_view);
        ownerNameView = rootView.findViewById(R.id.checkout_owner_name_view);
        ibanView = rootView.findViewById(R.id.checkout_iban_view);
        accountTypeView = rootView.findViewById(R.id.checkout_account_type_view);
        amountView = rootView.findViewById(R.id.checkout_amount_view);
        usageView = rootView.findViewById(R.id.checkout_usage_view);
        referenceNumberView = rootView.findViewById(R.id.checkout_reference_number_view);
        scheduleView = rootView.findViewById(R.id.checkout_schedule_text_view);
        templateOwnerLabelView = rootView.findViewById(R.id.checkout_template_owner_label_view);
        accountingOpponentView = rootView.findViewById(R.id.checkout_accounting_opponent_view);
        opponentIbanView = rootView.findViewById(R.id.checkout_opponentIban_view);
        bicView = rootView.findViewById(R.id.checkout_bic_view);
        bankNameView = rootView.findViewById(R.id.checkout_bank_name_view);
        templateLabelView = rootView.findViewById(R.id.checkout_template_label_view);
        templateNameView = rootView.findViewById(R.id.checkout_template_name_view);
        tanInputLayout = (TanInputLayout) rootView.findViewById(R.id.fragment_cash_transfer_step_confirmation_tan_input_layout);
        // The input layout opens its own windows through this fragment's child fragment manager.
        tanInputLayout.setMChildFragmentManager(getChildFragmentManager());
        tanLayoutController = new TanLayoutController(tanInputLayout.getTanInputView(), new ScaInvocationConfigImpl(getContext()), new ScaInputConfigImpl(getContext(), titleResId, null));
        // Paired with unregister in onDestroyView.
        tanLayoutController.register();
        tanLayoutController.setStatusCallback(this);
        tanLayoutController.setNonceCallback(this);
        tanLayoutController.setTanInputIcon(titleResId, null);
        // The progress dialog stays up while legitimation runs; later callbacks such as
        // showSummaryAlert hide it.
        showProgressDialog();

        if (isNetworkConnected()) {
            tanLayoutController.startLegitimation(legitimationComponent);
        }
    }


    /**
     * List.contains compares with equals on boxed values, so mode 5 matches and mode 7 does not.
     */
    private boolean isTanExemptMode(Integer transferMode) {
        return tanExemptModes.contains(transferMode);
    }

    private void setupListeners() {

        // Three listeners are wired: the SCA invocation choice, the legacy mobile TAN input and
        // the SCA TAN input.
        tanInputLayout.setScaInvokeListener(this::onScaAction);

        tanInputLayout.setTanInputLayoutListener(new TanInputLayout.TanInputLayoutListener() {
            @Override
            public void onLegacyTanSubmitted(@NotNull String tan) {
                // A legacy TAN is executed as M_TAN without an SCA order id.
                executeTransfer(tan, null, MWAuthenticateRequest.MWTanAuthTyp.M_TAN);
            }

            @Override
            public void onTanInputReset() {
                showErrorMessage(getString(2131887902));
            }

            @Override
            public void onLegacyResendClicked() {
                // Marks the mobile TAN request so trackResult or hideSummaryLoading report the
                // "RequestMobileTan" names.
                mobileTanPending = true;
                showProgressDialog();

                // txId and requestChannel are cleared because a REQ_MTAN request uses no channel
                // and no SCA order id; its response only hides the TAN input.
                clearRequestHelper();
                txId = null;

                requestHelper = new CashTransferRequestResponseHelper(null);
                requestChannel = null;

                requestHelper.dispatchRequest(CCBankingModuleConst.ServiceOperationMode.REQ_MTAN, transferMode, presenter, transferInfo);

                trackingAction.setAction("RequestMobileTanTouched");
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
            }
        });

        tanInputLayout.setScaInputListener(new TanInputLayout.ScaInputListener() {
            @Override
            public void onTanSubmitted(@NotNull String tan) {
                // The SCA TAN is sent together with the txId taken from the earlier SCA_APP
                // response.
                executeTransfer(tan, txId, MWAuthenticateRequest.MWTanAuthTyp.SECURE_CODE);
            }

            @Override
            public void onResendRequested() {
                startScaAppRequest();
            }
        });
    }

    /**
     * QR_CODE shows progress and requests a QR code, SCA_GENERATOR opens the generator window, and
     * any other action starts the SCA app request.
     */
    private void onScaAction(ScaInvocationLayout.ScaAction action) {

        if (action == ScaInvocationLayout.ScaAction.QR_CODE) {
            showProgressDialog();
            startQrRequest();
        } else if (action == ScaInvocationLayout.ScaAction.SCA_GENERATOR) {
            openTanGenerator();
        } else {
            startScaAppRequest();
        }
    }

    /**
     * Opens the generator input window with the mode-specific title as a modal in the child
     * fragment manager.
     */
    private void openTanGenerator() {

        int title = titleResId;

        TanGeneratorInputWindow modalWindow = TanGeneratorInputWindow.Companion.newInstance(title, null, null, null);
        CCNavigationHelper.addModalWindow(modalWindow, getChildFragmentManager(), TanGeneratorInputWindow.Companion.getTag());
    }

    /**
     * The bundle must hold the keys read in onCreate: "CashTransferMode", "CashTransferInfo",
     * "CashTransferInputMode" and "CashTransferRequestId".
     */
    public static CCCashTransferSummaryFragment newInstance(Bundle args) {

        CCCashTransferSummaryFragment fragment = new CCCashTransferSummaryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setupToolbar() {
        getActivity().setTitle(getString(2131888637));
    }

    /**
     * Modes 5, 6 and 9 skip the order request and go straight to the nonce with no payload; other
     * modes need the SCA app installed, otherwise only the install dialog is shown.
     */
    private void startScaAppRequest() {

        if (isTanExemptMode(transferMode)) {
            startScaFlow(null);
        } else {

            if (!UiUtility.isPackageInstalled(ScaUtils.INSTANCE.getAppPackage())) {
                ScaHelper.INSTANCE.showAppInstallDialog(getChildFragmentManager());
                return;
            }
            clearRequestHelper();
            txId = null;
            showProgressDialog();

            // requestChannel must match the helper's channel, because the REQ_QRCODE response
            // handlers read requestChannel to pick startScaFlow.
            requestHelper = new CashTransferRequestResponseHelper("SCA_APP");
            requestChannel = "SCA_APP";
            requestHelper.dispatchRequest(CCBankingModuleConst.ServiceOperationMode.REQ_QRCODE,transferMode, presenter, transferInfo);
        }
    }

    /**
     * Sends the request id with amount, receiver IBAN, receiver name and usage to the presenter's
     * resolveGiniPayment.
     */
    private void submitFromRequest() {
        presenter.resolveGiniPayment(requestId, transferInfo.getAmount(), transferInfo.getReceiverAccountInfo().getIbanOpponent(),
                transferInfo.getReceiverAccountInfo().getAccountingOpponent(), transferInfo.getUsage());
    }

    /**
     * Called only for the "PDF" and "Photo" input modes; when the factory returns null, no
     * feedback is submitted.
     */
    private void startCapture() {

        CBCaptureApi captureApi = CBCaptureApiFactory.getOrCreateInstance(getActivity());
        if (captureApi != null) {
            captureApi.submitFeedback(transferInfo.getAmount(), transferInfo.getReceiverAccountInfo().getIbanOpponent(), transferInfo.getReceiverAccountInfo().getAccountingOpponent(),
                    transferInfo.getUsage());
        }
    }

    /**
     * Modes 5, 6 and 9 show the template name and hide schedule, account type, owner and IBAN; the
     * other modes show the source account's type name and grouped IBAN instead.
     */
    private void bindTransferDetails() {

        boolean showTemplate =
                transferMode == 6 ||
                        transferMode == 5 ||
                        transferMode == 9;

        if (showTemplate) {

            ownerNameView.setText(transferInfo.getSourceAccountInfo().getOwnerName());
            templateNameView.setText(transferInfo.getTemplateName());

            templateLabelView.setVisibility(View.VISIBLE);
            templateNameView.setVisibility(View.VISIBLE);
            templateOwnerLabelView.setVisibility(View.GONE);

            scheduleView.setVisibility(View.GONE);
            accountTypeView.setVisibility(View.GONE);
            ownerNameView.setVisibility(View.GONE);
            ibanView.setVisibility(View.GONE);
        } else {

            // The owner view shows the value found in ACCOUNT_TYPE_NAMES for the source account's
            // type description, not the owner's name.
            ownerNameView.setText(CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(transferInfo.getSourceAccountInfo().getAccountTypeDescription()));

            ibanView.setText(FormatterUtils.groupIntoChunks(transferInfo.getSourceAccountInfo().getIban(), 4));
        }

        // The amount is formatted to two decimals and followed by a space and a fixed resource
        // string.
        amountView.setText(FormatterUtils.formatTwoDecimals(transferInfo.getAmount()) + " " + getResources().getString(2131887073));
        usageView.setText(transferInfo.getUsage());
        referenceNumberView.setText(transferInfo.getReferenceNumber());
        scheduleView.setText(transferInfo.getWhenAndHowOften());
        accountingOpponentView.setText(transferInfo.getReceiverAccountInfo().getAccountingOpponent());

        opponentIbanView.setText(HtmlCompat.fromHtml(maskedOpponentIban(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        bicView.setText(transferInfo.getReceiverAccountInfo().getBicOpponent());

        String bankName = transferInfo.getReceiverAccountInfo().getBankNameOpponent();
        bankNameView.setText(bankName);
    }


    /**
     * Starts a QR code request on the QR_CODE channel; the REQ_QRCODE response then opens the QR
     * window through showQrCode.
     */
    private void startQrRequest() {

        clearRequestHelper();
        txId = null;

        requestHelper = new CashTransferRequestResponseHelper("QR_CODE");
        requestChannel = "QR_CODE";
        requestHelper.dispatchRequest(CCBankingModuleConst.ServiceOperationMode.REQ_QRCODE,transferMode, presenter,transferInfo);
    }

    /**
     * Each mode check returns early so later checks cannot overwrite it; e.g. mode 4 gets
     * NORMAL_STANDING_ORDER like mode 3, and any unlisted mode such as 1 gets
     * NORMAL_CASH_TRANSFER.
     */
    private void selectLegitimation() {

        if (transferMode == 7) {
            legitimationComponent = CBBankingLegitimatingComponent.STANDING_ORDER_EDIT;
            titleResId = 2131888592;
            return;
        }

        if (transferMode == 8) {
            legitimationComponent = CBBankingLegitimatingComponent.SCHEDULED_ORDER_EDIT;
            titleResId = 2131888401;
            return;
        }

        if (transferMode == 9) {
            legitimationComponent = CBBankingLegitimatingComponent.PREDEFINED_ORDER_EDIT;
            titleResId = 2131886545;
            return;
        }

        if (transferMode == 6 || transferMode == 5) {
            legitimationComponent = CBBankingLegitimatingComponent.NORMAL_TEMPLATE_CREATION;
            titleResId = 2131886512;
            return;
        }

        if (transferMode == 3 || transferMode == 4) {
            legitimationComponent = CBBankingLegitimatingComponent.NORMAL_STANDING_ORDER;
            titleResId = 2131887859;
            return;
        }

       if (transferMode == 2) {
            legitimationComponent = CBBankingLegitimatingComponent.NORMAL_SCHEDULED_CASH_TRANSFER;
            titleResId = 2131887857;
        } else {
            legitimationComponent = CBBankingLegitimatingComponent.NORMAL_CASH_TRANSFER;
            titleResId = 2131886563;
        }
    }

    /**
     * A non-empty requestId sends the payment to the presenter; otherwise the confirmation screen
     * opens with no message.
     */
    private void onTransferDone() {

        if (requestId != null && !requestId.isEmpty()) {
            submitFromRequest();
        } else {
            showSummaryError(null);
        }
    }

    /**
     * Builds a one-button dialog with the IGNORE action whose dismissal also pops the activity
     * back stack, so the user leaves this screen.
     */
    private void showErrorMessage(String message) {

        final CCCommonMessageDialog dialog = CCCommonMessageDialog.newInstance();
        List<CBDisplayButton> buttons = new ArrayList<>();
        buttons.add(new CBDisplayButton(getString(2131887977), CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeFirst()));
        CBDisplayMessage displayMessage = new CBDisplayMessage(getString(2131887061), message, false, buttons);
        dialog.setupWithOrientation(displayMessage, 0, false);

        if (CCConfigBase.isTablet()) {

            // Integer math multiplies before dividing: a width of 2000 gives 2000 * 2 / 5 = 800.
            // Writing 2 / 5 first would give 0.
            dialog.setDialogSize(UiUtility.getScreenWidth() * 2 / 5, -2);
        } else {

            // On phones the dialog spans the full screen width.
            dialog.setDialogSize(UiUtility.getScreenWidth(), -2);
        }

        dialog.show(getChildFragmentManager(), "errorDialog");

        // Dismissing closes the dialog and then pops the activity's back stack, not this
        // fragment's child stack.
        dialog.setDismissListener(new CCCommonMessageDialog.OnMessgeDismissClickListener() {
            @Override
            public void onDismissClick(int which) {

                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Stores the payload first, since onNonceReceived reads it once the controller returns the
     * nonce; onNonceFailure reports a failed nonce request.
     */
    private void startScaFlow(String qrCodePayload) {

        this.qrCodePayload = qrCodePayload;
        showProgressDialog();

        tanLayoutController.requestAuthenticationNonce();
    }

    /**
     * Chooses the status from mobileTanPending and resets the flag before the mode check, so
     * excluded modes also clear it; e.g. mode 4 or 5 is tracked, mode 7 is not.
     */
    private void trackResult() {

        String action = mobileTanPending? "RequestMobileTanSuccess": "ExecuteCashtransferSuccess";
        mobileTanPending = false;

        if (transferMode != 7 && transferMode != 8 &&
                transferMode != 2 && transferMode != 6 &&
                transferMode != 9  && transferMode != 3) {
            webserviceResult.setStatus(action);
            webserviceResult.setMessage("");
            CCTrackingAdapter.getOmnitureTracking().trackWebservice(webserviceResult);
        }
    }

    /**
     * Drops the current helper reference; each caller assigns a fresh helper right after.
     */
    private void clearRequestHelper() {

        if (requestHelper != null) {
            requestHelper = null;
        }
    }

    /**
     * modalWindow is set only by onTanConfirmed; failure paths dismiss it here and clear the
     * reference so a second call does nothing.
     */
    private void dismissModal() {
        if (modalWindow != null) {
            modalWindow.dismiss();
            modalWindow = null;
        }
    }

    /**
     * The input mode is reported as the transfer type for screen tracking.
     */
    @Override
    public String getTransferType() {
        return inputMode;
    }

    @Override
    protected boolean shouldShowOptionsMenu() {
        return true;
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
    }

    /**
     * Arguments must be set through newInstance; the presenter gets the banking, OTP decryption
     * and capture services plus a background and a UI executor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        transferMode = getArguments().getInt("CashTransferMode");
        transferInfo = getArguments().getParcelable("CashTransferInfo");
        inputMode = getArguments().getString("CashTransferInputMode");
        requestId = getArguments().getString("CashTransferRequestId");

        CCKeyBoardStatus.adjustSoftInput(getActivity());
        CBCaptureApi captureApi = CBCaptureApiFactory.getOrCreateInstance(getActivity());
        AppExecutors instance = AppExecutors.INSTANCE;
        presenter = new CashTransferSummaryPresenter(bankingFacade, otpDecryptionFacade, captureApi, instance.getBackgroundExecutor(), instance.getUiExecutor());
    }

    /**
     * Order matters: bindViews creates the TAN controller before setupListeners uses
     * tanInputLayout, and attachView comes last so presenter callbacks find bound views.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(2131558607, container, false);
        setupToolbar();
        bindViews(rootView);
        setupListeners();
        presenter.attachView(this);

        return rootView;
    }

    /**
     * Restoring txId and controller state before binding the details keeps a pending SCA TAN tied
     * to its order after recreation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            txId = savedInstanceState.getString("TX_ID", null);
            tanLayoutController.restoreState(savedInstanceState);
        }

        bindTransferDetails();

        if (inputMode.equals("PDF") || inputMode.equals("Photo")) {
            startCapture();
        }
    }

    /**
     * Unregisters the controller and detaches the presenter so later responses do not touch
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tanLayoutController.unregister();
        presenter.detachView();
        clearRequestHelper();
    }

    @Override
    public void onLogIn() {
    }

    /**
     * Pops once per back stack entry, then puts a fresh front fragment into R.id.main_container;
     * without an activity nothing happens.
     */
    @Override
    public void onLogOut() {

        if (getActivity() != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                manager.popBackStack();
            }

            CBFragmentUtils.replaceFragmentByClassName(manager, R.id.main_container, CCMainFrontFragment.createWithArguments(null));
        }
    }

    /**
     * The auth listener is removed while paused and added again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        removeAuthListener(this);
        setEmptyViewShown(false);
    }

    /**
     * A logged-out user is sent away before any listener is added; otherwise a pending SCA message
     * is picked up on each resume and the screen is tracked unless back was handled.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!CBLoginCredentials.isLoggedIn()) {
            onLogOut();
            return;
        }

        addAuthListener(this);
        setEmptyViewShown(true);
        handleScaMessage();

        if (!isBackHandled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    /**
     * Modes without their own name fall to the default; e.g. modes 4 and 5 both report
     * "Cashtransfer:TAN".
     */
    @Override
    public String getScreenName() {


        if (transferMode == 3) {
            return "NewStandingOrder:TAN";
        } else if (transferMode == 7) {
            return "EditStandingOrder:TAN";
        } else if (transferMode == 9) {
            return "EditTransferTemplate:TAN";
        } else if (transferMode == 6) {
            return "NewTransferTemplate:TAN";
        } else if (transferMode == 8) {
            return "EditScheduledCashtransfer:TAN";
        } else if (transferMode == 2) {
            return "NewScheduledCashtransfer:TAN";
        } else {
            return "Cashtransfer:TAN";
        }
    }

    @Override
    public String getSection() {
        return "Cashtransfer";
    }

    /**
     * txId and controller state are written before the superclass call so they come back in
     * onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("TX_ID", txId);
        tanLayoutController.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * REQ_MTAN only hides the TAN input, REQ_QRCODE shows the QR window or starts the SCA flow
     * depending on requestChannel, and any other mode counts as executed: the order date and time
     * are stored and the transfer finishes. Every case is tracked.
     */
    @Override
    public void onCashTransferAdded(@NotNull SepaCashTransferAddRequestBm addRequestBm, @NotNull final SepaCashTransferAddResponseBm response) {

        if (addRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_MTAN) {

            tanLayoutController.hideTanInput();
            hideProgressDialog();
        } else if (addRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_QRCODE) {

            hideProgressDialog();

            if ("QR_CODE".equals(requestChannel)) {

                showQrCode(response.getQrCode(), response.getTxId());
            } else if ("SCA_APP".equals(requestChannel)) {

                txId = response.getTxId();
                startScaFlow(response.getQrCodePayload());
            }
        } else {

            transferInfo.setRecipientDate(response.getOrderDate());
            transferInfo.setRecipientTime(response.getOrderTime());
            onTransferDone();
        }

        trackResult();
    }

    @Override
    public void onStandingCashTransferAdded(@NotNull SepaStandingCashTransferAddRequestBm standingOrderAddRequestBm, @NotNull SepaStandingCashTransferAddResponseBm response) {

        if (standingOrderAddRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_MTAN) {
            hideProgressDialog();
            tanLayoutController.hideTanInput();
        } else if (standingOrderAddRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_QRCODE) {

            hideProgressDialog();

            // Here txId is cleared after the QR window receives it, so a later SCA TAN submission
            // carries no order id.
            if ("QR_CODE".equals(requestChannel)) {

                showQrCode(response.getQrCode(), response.getTxId());
                txId = null;
            } else if ("SCA_APP".equals(requestChannel)) {

                txId = response.getTxId();
                startScaFlow(response.getQrCodePayload());
            }
        } else {

            transferInfo.setRecipientDate(response.getOrderDate());
            transferInfo.setRecipientTime(response.getOrderTime());
            onTransferDone();
        }

        trackResult();
    }

    @Override
    public void onStandingCashTransferChanged(@NotNull SepaStandingCashTransferChangeRequestBm standingOrderChangeRequestBm, @NotNull SepaStandingCashTransferChangeResponseBm response) {

        if (standingOrderChangeRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_MTAN) {

            tanLayoutController.hideTanInput();
            hideProgressDialog();
        } else if (standingOrderChangeRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_QRCODE) {

            hideProgressDialog();

            if ("QR_CODE".equals(requestChannel)) {

                showQrCode(response.getQrCode(), response.getTxId());
            } else if ("SCA_APP".equals(requestChannel)) {

                txId = response.getTxId();
                startScaFlow(response.getQrCodePayload());
            }
        } else {

            transferInfo.setRecipientDate(response.getOrderDate());
            transferInfo.setRecipientTime(response.getOrderTime());
            onTransferDone();
        }

        trackResult();
    }

    @Override
    public void onAppointedCashTransferChanged(@NotNull SepaAppointedCashTransferChangeRequestBm appointedTransferChangeRequestBm, @NotNull SepaAppointedCashTransferChangeResponseBm response) {

        if (appointedTransferChangeRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_MTAN) {

            tanLayoutController.hideTanInput();
            hideProgressDialog();
        } else if (appointedTransferChangeRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_QRCODE) {

            hideProgressDialog();

            if ("QR_CODE".equals(requestChannel)) {

                showQrCode(response.getQrCode(), response.getTxId());
            } else if ("SCA_APP".equals(requestChannel)) {

                txId = response.getTxId();
                startScaFlow(response.getQrCodePayload());
            }
        } else {

            transferInfo.setRecipientDate(response.getOrderDate());
            transferInfo.setRecipientTime(response.getOrderTime());
            onTransferDone();
        }

        trackResult();
    }

    /**
     * Predefined requests have no QR branch: every mode other than REQ_MTAN finishes the transfer.
     */
    @Override
    public void onPredefinedCashTransferAdded(@NotNull PredefinedCashTransferAddRequestBm addRequestBm, @NotNull PredefinedCashTransferAddResponseBm response) {

        if (addRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_MTAN) {

            hideProgressDialog();
            tanLayoutController.hideTanInput();
        } else {

            onTransferDone();
        }

        trackResult();
    }

    /**
     * Same handling as onPredefinedCashTransferAdded, for a changed predefined order.
     */
    @Override
    public void onPredefinedCashTransferChanged(@NotNull PredefinedCashTransferChangeRequestBm predefinedTransferChangeRequestBm, @NotNull PredefinedCashTransferChangeResponseBm response) {

        if (predefinedTransferChangeRequestBm.getServiceOperationMode() == CCBankingModuleConst.ServiceOperationMode.REQ_MTAN) {

            hideProgressDialog();
            tanLayoutController.hideTanInput();
        } else {

            onTransferDone();
        }

        trackResult();
    }

    @Override
    public void showSummaryLoading() {
        showSummaryAlert(getString(2131886321));
    }

    @Override
    public void hideSummaryLoading() {

        hideProgressDialog();
        dismissModal();
        UiAlertUtility.showErrorDialog(getString(2131886555), getChildFragmentManager());

        String statusName = mobileTanPending ? "RequestMobileTanFailure" : "ExecuteCashtransferFailure";
        mobileTanPending = false;

        webserviceResult.setStatus(statusName);
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(webserviceResult);
    }

    /**
     * Resets the TAN input before showing the message as an error dialog.
     */
    @Override
    public void showSummaryAlert(String message) {

        hideProgressDialog();
        tanLayoutController.resetTanInput();
        hideProgressDialog();

        UiAlertUtility.showErrorDialog(message, getChildFragmentManager());
    }

    /**
     * Same effect as the non-exempt branch of handleScaMessage: the pending invocation is applied
     * and the message fills the TAN field.
     */
    @Override
    public void showSummaryMessage(@NotNull String message) {

        hideProgressDialog();
        tanLayoutController.applyPendingInvoke();
        tanLayoutController.setTanText(message);
    }

    /**
     * Uses the activity's fragment manager, not the child manager, so the confirmation fragment
     * goes into R.id.main_container in place of this screen's container.
     */
    @Override
    public void showSummaryError(String message) {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        hideProgressDialog();

        CCKeyBoardStatus.hideKeyboard(getActivity());

        CashTransferVm cashTransferVm = new CashTransferVm(transferInfo, transferMode, inputMode, message);

        fragmentManager.beginTransaction()
                .replace(R.id.main_container, CashTransferConfirmationFragment.newInstance(cashTransferVm))
                .commit();
    }

    /**
     * The service's message, possibly null, is shown in a dialog whose dismissal leaves the
     * screen.
     */
    @Override
    public void onServiceError(@Nullable String errorMessage) {

        hideProgressDialog();
        showErrorMessage(errorMessage);
    }

    /**
     * The incoming message is ignored in favour of a fixed string.
     */
    @Override
    public void onSystemError(@Nullable String message) {

        hideProgressDialog();
        showErrorMessage(getString(2131886321));
    }

    /**
     * With a null error both values stay empty and the message falls back to a fixed string; e.g.
     * code "E1" and message "x" are tracked as "E1 x", while a null error tracks a leading space
     * before the fallback text.
     */
    @Override
    public void onSummaryRequestFailed(@Nullable ErrorResponseBm error, @NotNull Object requestBm) {

        String message = "";
        String code = "";

        if (error != null) {

            message = error.getErrorMessage();
            code = error.getErrorCode();
        }

        if (message == null || message.isEmpty()) {
            message = getString(2131886555);
        }

        hideProgressDialog();

        // Ignored error codes also close the QR or generator window stored by onTanConfirmed.
        if (ErrorUtils.INSTANCE.isIgnoredCode(code)) {
            dismissModal();
        }

        UiAlertUtility.showErrorDialog(message, getChildFragmentManager());

        CCBankingModuleConst.ServiceOperationMode serviceMode = ErrorHandlingHelper.INSTANCE.serviceOperationModeOf(requestBm);
        boolean mobileTanFailure = serviceMode == CCBankingModuleConst.ServiceOperationMode.REQ_MTAN;

        // Only failed EXEC requests clear the TAN input; failed REQ_MTAN or REQ_QRCODE requests
        // leave it as is.
        if (!mobileTanFailure && serviceMode == CCBankingModuleConst.ServiceOperationMode.EXEC) {

            tanLayoutController.resetTanInput();
        }

        String statusName = mobileTanFailure ? "RequestMobileTanFailure" : "ExecuteCashtransferFailure";
        String errorText = code + " " + message;

        webserviceResult.setMessage(errorText);
        webserviceResult.setStatus(statusName);
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(webserviceResult);
    }

    @Override
    public void onLoadingStarted() {
        hideProgressDialog();
    }

    /**
     * The SCA screen is opened under the same CASH_TRANSFER type and instance id that
     * handleScaMessage reads its reply from.
     */
    @Override
    public void onNonceReceived(@NotNull String authenticationNonce) {

        hideProgressDialog();
        ScaHelper.INSTANCE.showScaScreen(getChildFragmentManager(), ScaScreenType.CASH_TRANSFER, getInstanceId(), qrCodePayload, authenticationNonce);
    }

    @Override
    public void onNonceFailure() {

        hideProgressDialog();
        UiAlertUtility.showErrorDialog(getString(2131886321), getChildFragmentManager());
    }

    @Override
    protected void onPendingConnectionRestored() {
        tanLayoutController.startLegitimation(legitimationComponent);
    }

    /**
     * The window is kept so failures can dismiss it, and the string parameter named modalWindow is
     * sent as scaDirectOrderId with SECURE_CODE.
     */
    @Override
    public void onTanConfirmed(CCModalWindowFragment tanGeneratorWindow, @NotNull String tanMessage, @Nullable String modalWindow) {

        this.modalWindow = tanGeneratorWindow;
        executeTransfer(tanMessage, modalWindow, MWAuthenticateRequest.MWTanAuthTyp.SECURE_CODE);
    }

    /**
     * Screen name comes from the outer fragment at call time, so it follows transferMode; the
     * action stays "UNKNOWN" until setAction is called.
     */
    private final class TrackingAction implements ICCTrackingActionDataForTouchedOrPressed {

        private String action = "UNKNOWN";

        @Override
        public String getScreenName() {

            return CCCashTransferSummaryFragment.this.getScreenName();
        }

        @Override
        public String getActionName() {
            return action;
        }

        public void setAction(String action) {

            this.action = action;
        }
    }

    /**
     * The status is reported as the action name and the message as the service name; both keep
     * their last values between calls until set again.
     */
    private final class TrackingWebserviceResult implements ICCTrackingActionDataForWebservice {

        private String status = "UNKNOWN";

        private String message = "";

        @Override
        public String getScreenName() {

            return CCCashTransferSummaryFragment.this.getScreenName();
        }

        @Override
        public String getActionName() {

            return status;
        }

        @Override
        public String getServiceName() {
            return message;
        }

        public void setStatus(String action) {

            this.status = action;
        }

        public void setMessage(String message) {

            this.message = message;
        }
    }
}

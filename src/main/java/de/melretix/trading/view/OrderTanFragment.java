/*
 * Shows the order summary screen where the user authorizes a trading order with a TAN, from typed
 * input, a TAN generator window or an SCA app flow. onCreate builds the presenter from the
 * fragment arguments and attaches this view, and createContentView inflates the bindings and asks
 * the presenter to refresh the screen. showTanScreen then creates the TanLayoutController, starts
 * the order legitimation and fills in the summary. Entered TANs go to presenter.onTanConfirmed,
 * and the presenter answers through the contract methods for progress, errors, tracking and
 * navigation. The controller is registered in setupTanInput and unregistered in onDestroyView, and
 * the progress bar on the summary root is shared by many of these paths.
 */
package de.melretix.trading.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.melretix.R;
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl;
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl;
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow;
import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.cbauthenticationui.sca.TanLayoutController;
import de.melretix.cbauthenticationui.sca.model.ScaScreenType;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.eventbus.events.CBSessionTanStatusUpdate;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.sca.ScaInvocationLayout;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.databinding.CcTradingSummaryBinding;
import de.melretix.databinding.CcTradingSummaryDepotDetailsBinding;
import de.melretix.databinding.CcTradingSummaryExchangeDetailsBinding;
import de.melretix.databinding.OrderDetailsSummaryBinding;
import de.melretix.interapp.sca.ScaHelper;
import de.melretix.interapp.sca.ScaMessageHandler;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl;
import de.melretix.module.sca.model.ScaMessage;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForBuyingSellingSecurity;
import de.melretix.tracking.types.action.ICCTrackingActionDataForWebservice;
import de.melretix.tracking.types.screen.ICCTrackingSnapshotPreviousScreenData;
import de.melretix.trading.contract.OrderTanScreenContract;
import de.melretix.trading.model.TanOrderInfo;
import de.melretix.trading.model.TanScreenVm;
import de.melretix.trading.presenter.OrderTanScreenPresenter;
import de.melretix.tradingcore.base.TradingLegitimatingComponent;
import de.melretix.tradingcore.base.facade.CCTradingFacadeImpl;
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary;
import de.melretix.tradingcore.base.model.helper.CCTradingInfo;
import de.melretix.tradingcore.base.model.helper.OrderInfo;
import de.melretix.utils.CCNavigationHelper;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrderTanFragment extends CCBaseFragment implements AuthenticationListener,
        ICCTrackingSnapshotPreviousScreenData, TanGeneratorInputWindow.OnTanGeneratorInputListener, TanLayoutController.LegitimationStatusCallback,
        TanLayoutController.AuthenticationNonceCallback, OrderTanScreenContract.View {

    /**
     * Created and attached in onCreate, so every view callback and getPreviousBusiness can use it
     * from then on.
     */
    private OrderTanScreenPresenter presenter;
    /**
     * The three bindings are inflated in createContentView; the depot and exchange roots get no
     * parent until showTanScreen adds them to the summary rows.
     */
    private CcTradingSummaryBinding summaryBinding;
    private CcTradingSummaryDepotDetailsBinding depotDetailsBinding;
    private CcTradingSummaryExchangeDetailsBinding exchangeDetailsBinding;
    /**
     * Created in setupTanInput, which showTanScreen calls; every later use of the TAN input goes
     * through this instance.
     */
    private TanLayoutController tanLayoutController;

    /**
     * Both tracking payloads are reused for every event, so each tracking method overwrites all
     * fields it reports before sending.
     */
    private final TrackingWebserviceResult webserviceResult = new TrackingWebserviceResult();
    private final TrackingBuyOrSell buyOrSellTracking = new TrackingBuyOrSell();

    /**
     * Replaced in onCreate by the "SnapshotPreviousPage" argument, which is null if that key is
     * absent; getPreviousSection maps it to a tracking section.
     */
    private String previousPage = "";

    /**
     * Fills one order block; showTanScreen uses it for the sell block and, only for a follow-up
     * order, for the buy block. Each label and value pair shares one visibility flag so they
     * appear or hide together.
     */
    private void bindOrderDetails(OrderDetailsSummaryBinding binding, TanOrderInfo orderInfo) {
        binding.thirdValue.setText(orderInfo.getTradingOfStatus());
        binding.secondLabel.setText(orderInfo.getSecurityName());

        binding.fourthValue.setVisibility(orderInfo.isValidityDateVisible() ? View.VISIBLE : View.GONE);
        binding.fourthLabel.setVisibility(orderInfo.isValidityDateVisible() ? View.VISIBLE : View.GONE);

        binding.firstValue.setVisibility(orderInfo.isOrderTypeStatusVisible() ? View.VISIBLE : View.GONE);
        binding.firstLabel.setVisibility(orderInfo.isOrderTypeStatusVisible() ? View.VISIBLE : View.GONE);

        // With a null WKN the second value keeps whatever text the layout already had; otherwise
        // it reads as the WKN label, " | " and the WKN.
        if (orderInfo.getSecurityWkn() != null) {
            binding.secondValue.setText(getResources().getString(R.string.cc_wkn_order_payment_messages) + " | " + orderInfo.getSecurityWkn());
        }
        binding.thirdLabel.setText(orderInfo.getStocks());
        binding.fourthValue.setText(orderInfo.getValidityDateStatusHeadingText());
        binding.fourthLabel.setText(orderInfo.getValidityDateStatusText());
        // Parsed as HTML in legacy mode (flag 0), so markup such as <br/> in the limit text
        // becomes a line break.
        binding.firstLabel.setText(HtmlCompat.fromHtml(orderInfo.getOrderLimitText(), 0));
    }

    /**
     * needsNetworkRetry comes from the base fragment: it is set while offline so onConnectionReady
     * can start the ORDER_ADD legitimation later, and cleared once legitimation has started.
     */
    private void startOrderLegitimation() {
        needsNetworkRetry = !networkConnector.isConnected();
        if (networkConnector.isConnected()) {
            tanLayoutController.startLegitimation(TradingLegitimatingComponent.ORDER_ADD);
            needsNetworkRetry = false;
        }
    }

    /**
     * Looks up a pending SCA message for this screen type and instance id; null means nothing is
     * pending and the method does nothing. Otherwise the presenter decrypts the OTP payload, and
     * showDecryptedOtp writes a decrypted value into the TAN field.
     */
    private void submitScaOtp() {
        ScaMessage data = ScaMessageHandler.INSTANCE.getScaMessage(ScaScreenType.TRADING_ORDER, getInstanceId());
        if (data != null) {
            presenter.fetchDecryptedOtp(data.getOtpPayload());
        }
    }

    private void hideActivityIndicator() {
        summaryBinding.getRoot().hideProgressBar();
    }

    /**
     * Builds a fresh controller on the TAN input view, using the button text and drawable from the
     * view model. Both callbacks are set to this fragment before register is called.
     */
    private void setupTanInput(TanScreenVm vm) {
        summaryBinding.tanInput.setMChildFragmentManager(getChildFragmentManager());
        // Initialize TAN Layout Controller
        tanLayoutController = new TanLayoutController(
                summaryBinding.tanInput.getTanInputView(),
                new ScaInvocationConfigImpl(getContext()),
                new ScaInputConfigImpl(getContext(), vm.getTanButtonText(), vm.getTanButtonDrawable())
        );
        tanLayoutController.setStatusCallback(this);
        tanLayoutController.setNonceCallback(this);

        // Assign Tan input button click listener
        summaryBinding.tanInput.setTanInputLayoutListener(new TanInputLayout.TanInputLayoutListener() {
            @Override
            public void onLegacyTanSubmitted(@NotNull String tan) {
                // The legacy path and the SCA path both send the typed TAN to the presenter
                // together with the current demo-mode flag.
                presenter.onTanConfirmed(tan, CBLoginCredentials.isDemoMode());
            }

            @Override
            public void onTanInputReset() {
                // Uses the dismissing dialog on the activity's fragment manager rather than the
                // child manager used by most other errors here.
                UiAlertUtility.showErrorDialogWithDismiss(getResources().getString(R.string.cc_tan_incorrect_appearance_text),
                        getActivity().getSupportFragmentManager());
            }

            @Override
            public void onLegacyResendClicked() {
                // A legacy resend requests a new mobile TAN, while an SCA resend starts the
                // nonce-based app flow through openScaApp.
                presenter.requestMtan();
            }
        });

        // SCA invocation actions are handled by the presenter, not by the controller.
        summaryBinding.tanInput.setScaInvokeListener(this::handleScaAction);
        summaryBinding.tanInput.setScaInputListener(new TanInputLayout.ScaInputListener() {
            @Override
            public void onTanSubmitted(@NotNull String tan) {
                presenter.onTanConfirmed(tan, CBLoginCredentials.isDemoMode());
            }

            @Override
            public void onResendRequested() {
                openScaApp();
            }
        });

        // Registered only after both listeners and callbacks are in place; onDestroyView
        // unregisters it.
        tanLayoutController.register();
    }

    private void handleScaAction(ScaInvocationLayout.ScaAction action) {
        presenter.onScaAction(action);
    }

    /**
     * Nonce failure path: hides the progress that openScaApp showed, then shows the general error
     * message.
     */
    private void showRequestFailureAlert() {
        hideActivityIndicator();
        UiAlertUtility.showErrorDialog(getString(R.string.cc_lbl_general), getChildFragmentManager());
    }

    /**
     * Hides the progress that openScaApp turned on before the nonce was requested.
     */
    private void startScaFlow(String nonce) {
        hideActivityIndicator();
        ScaHelper.INSTANCE.showScaScreen(getChildFragmentManager(), ScaScreenType.TRADING_ORDER, getInstanceId(), null, nonce);
    }

    /**
     * The arguments must hold "tradingInfo" and "PRIMEDATA" for onCreate, and "depoInfo" for
     * showOrderConfirmation.
     */
    public static OrderTanFragment newInstance(Bundle args) {
        OrderTanFragment fragment = new OrderTanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    public void onSessionTanActivated() {
        // Posts a session TAN status event on the event bus so that other subscribers can react to
        // the activation.
        eventBus.postEvent(new CBSessionTanStatusUpdate());
    }

    /**
     * Order matters: setupTanInput must run before startOrderLegitimation and setTanInputIcon
     * because both use the new controller. It should run once per created view: a second call
     * would add the same detail roots again, and Android rejects a child that already has a
     * parent.
     */
    @Override
    public void showTanScreen(@NonNull TanScreenVm vm, boolean isBuy) {
        setupTanInput(vm);
        startOrderLegitimation();
        tanLayoutController.setTanInputIcon(vm.getTanLayoutMessage(), ContextCompat.getDrawable(getContext(), vm.getTanLayoutDrawable()));
        summaryBinding.separator.setBackgroundColor(ContextCompat.getColor(getContext(), vm.getHeaderLineColor()));
        summaryBinding.leftRow.addView(exchangeDetailsBinding.getRoot());
        summaryBinding.rightRow.addView(depotDetailsBinding.getRoot());
        summaryBinding.expansionScroll.setVisibility(View.VISIBLE);

        summaryBinding.titleText.setVisibility(vm.isFundsDisclaimerVisible() ? View.VISIBLE : View.GONE);
        bindOrderDetails(summaryBinding.sellDetails, vm.getOrderInfo());
        // The follow-up block is bound only when the view model has a next order, so
        // getNextOrderInfo is never read otherwise.
        summaryBinding.buyDetails.getRoot().setVisibility(vm.isNextOrder() ? View.VISIBLE : View.GONE);
        if (vm.isNextOrder()) {
            bindOrderDetails(summaryBinding.buyDetails, vm.getNextOrderInfo());
        }

        depotDetailsBinding.depotPriceText.setText(vm.getDepotName());
        depotDetailsBinding.depotTotalText.setText(vm.getDepotNumber());
        depotDetailsBinding.depotValueText.setText(vm.getAccountName());
        depotDetailsBinding.depotQuantityText.setText(vm.getAccountNumber());

        exchangeDetailsBinding.exchangeText.setText(vm.getExchangeName());
        summaryBinding.leadingIcon.setVisibility(vm.isTradingFeesSeparatorVisible() ? View.VISIBLE : View.GONE);
        summaryBinding.trailingIcon.setVisibility(vm.isTradingSummarySeparatorVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActivityIndicator(boolean isVisible) {
        if (isVisible) {
            showActivityIndicator();
        } else {
            hideActivityIndicator();
        }
    }

    private void showActivityIndicator() {
        summaryBinding.getRoot().showProgressBar();
    }

    @Override
    public void trackOrderError(boolean isMobileTan, @NotNull String exceptionMessage, boolean isBuy) {
        String tanMessage = isMobileTan ? "RequestMobileTanFailure" : (isBuy ? "KaufenFailure" : "VerkaufenFailure");
        webserviceResult.setResultMessage(exceptionMessage);
        webserviceResult.setResultStatus(tanMessage);
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(webserviceResult);

    }

    @NonNull
    @Override
    public String getPreviousBusiness() {
        return presenter.getSecurityHomeCode();
    }

    @Override
    public void showGenericOrderError() {
        UiAlertUtility.showErrorDialog(
                getString(R.string.cc_backend_exception_title), getChildFragmentManager());
    }

    @Override
    public void onMtanRequestFailed() {
        // After a failed mobile TAN request the TAN input is hidden rather than reset.
        tanLayoutController.hideTanInput();
    }

    @Override
    public void showErrorMessage(@Nullable String message) {
        UiAlertUtility.showErrorDialog(message, getChildFragmentManager());
    }

    @Override
    public void onOtpDecryptionFailed() {
        UiAlertUtility.showErrorDialog(getString(R.string.cc_lbl_general), getChildFragmentManager());
    }

    @Nullable
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        summaryBinding = CcTradingSummaryBinding.inflate(inflater, container, false);
        depotDetailsBinding = CcTradingSummaryDepotDetailsBinding.inflate(inflater, container, false);
        exchangeDetailsBinding = CcTradingSummaryExchangeDetailsBinding.inflate(inflater, container, false);
        showActivityIndicator();
        presenter.refreshTanScreen();
        tanLayoutController.restoreState(savedInstanceState);
        return summaryBinding.getRoot();
    }

    @NonNull
    @Override
    public String getScreenName() {
        // Used as the screen name by both tracking payloads as well as by the screen tracking.
        return "Order:TAN";
    }

    @Override
    public String getSection() {
        return "Order";
    }

    @NonNull
    @Override
    public String getPreviousSection() {
        if ("LEVERAGESEARCH".equals(previousPage)) {
            return "HebelproduktsucheErgebnisse";
        } else if ("".equals(previousPage)) {
            return "";
        } else {
            return "SearchDialog";
        }

    }

    @NonNull
    @Override
    public String formatOrderTitle(@NonNull OrderInfo info, boolean isStopLimit) {
        if (info.getFormattedStopLimitValue() != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(getString(2131888801));
            builder.append(" ");
            if (isStopLimit) {
                builder.append(getString(2131888603));
            } else {
                builder.append(getString(2131888604));
            }
            builder.append(" ");
            if (StringUtils.isEmpty(info.getFormattedTrailingDistance())) {
                builder.append(getString(2131888098));
            } else {
                builder.append(getString(2131887636));
            }
            builder.append(" ");
            builder.append(info.getFormattedStopLimitValue());
            if (StringUtils.isNotEmpty(info.getFormattedLimitToleranceValue())) {
                builder.append("<br/>");
                builder.append(getString(2131888800));
                builder.append(" ");
                builder.append(info.getFormattedLimitToleranceValue());
            }
            if (StringUtils.isNotEmpty(info.getFormattedTrailingDistance())) {
                builder.append("<br/>");
                builder.append(getString(2131888731));
                builder.append(" ");
                builder.append(info.getFormattedTrailingDistance());
            }
            return builder.toString();
        }
        return "";
    }

    @NonNull
    @Override
    public String formatOrderType(@NonNull OrderInfo info) {
        return info.getFormattedLimitValue() != null
                ? getString(2131887636) + "<br/>" + info.getFormattedLimitValue()
                : "";
    }

    @NonNull
    @Override
    public String formatOrderPrice(@NonNull OrderInfo info, boolean isBuy) {
        if (info.getFormattedStopLimitValue() != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(getString(2131887972));
            builder.append(" ");
            builder.append(getString(2131888609));
            builder.append(" ");
            if (isBuy) {
                builder.append(getString(2131888603));
            } else {
                builder.append(getString(2131888604));
            }
            String stopAfterLimit = info.getFormattedStopAfterLimitValue();
            builder.append(" ");
            if (StringUtils.isEmpty(stopAfterLimit)) {
                builder.append(getString(2131888098));
            } else {
                builder.append(getString(2131887636));
            }
            builder.append(" ");
            builder.append(info.getFormattedStopLimitValue());
            builder.append("<br/>");
            if (info.getFormattedLimitValue() != null) {
                builder.append(getString(2131887636));
                builder.append(" ");
                builder.append(info.getFormattedLimitValue());
            }
            // TextUtils.isEmpty and StringUtils.isEmpty both count null and "" as empty, so this
            // check agrees with the earlier one on stopAfterLimit.
            if (!TextUtils.isEmpty(info.getFormattedStopAfterLimitValue())) {
                builder.append("<br/>");
                builder.append(getString(2131887639));
                builder.append(" ");
                builder.append(info.getFormattedStopAfterLimitValue());
            }
            return builder.toString();
        }
        return "";
    }

    @NonNull
    @Override
    public String formatOrderAmount(@NonNull OrderInfo info, boolean isBuy) {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(2131888609));
        builder.append(" ");
        if (isBuy) {
            builder.append(getString(2131888603));
        } else {
            builder.append(getString(2131888604));
        }
        builder.append(" ");
        String stopAfterLimit = info.getFormattedStopAfterLimitValue();
        String suffix;
        if (StringUtils.isEmpty(stopAfterLimit)) {
            builder.append(getString(2131888098));
            suffix = "";
        } else {
            builder.append(getString(2131887636));
            suffix = "<br/>" + getString(2131887639) + " " + stopAfterLimit;
        }
        return builder.append(" ").append(info.getFormattedStopLimitValue()).append(suffix).toString();
    }

    @Override
    public void openScaApp() {
        showActivityIndicator();
        tanLayoutController.requestAuthenticationNonce();
    }

    @NonNull
    @Override
    public String getStringResource(@StringRes int resourceId) {
        return getString(resourceId);
    }

    @Override
    protected void onConnectionReady() {
        // Only retries when an earlier legitimation attempt was skipped because the device was
        // offline.
        if (needsNetworkRetry) {
            startOrderLegitimation();
            needsNetworkRetry = false;
        }
    }

    @Override
    public void onMtanRequestSuccess() {
        // Resets the TAN input after a successful mobile TAN request.
        tanLayoutController.resetTanInput();
    }

    @Override
    public void showDecryptedOtp(@Nullable String message) {
        // First applies any invocation the controller has pending, then writes the decrypted OTP
        // into the TAN field; a null message is passed through as is.
        tanLayoutController.applyPendingInvoke();
        tanLayoutController.setTanText(message);
    }

    @Override
    public void onTanSubmitted() {
        // Hides the soft keyboard, using the scroll view as the anchor view.
        CCKeyBoardStatus.hideKeyboard(summaryBinding.expansionScroll);
    }

    @Override
    public void showCostDetails(@Nullable String head, @Nullable String currentValue, @Nullable String nextValue) {
        // Fills the fees summary view with the heading and the current and next values, any of
        // which may be null.
        summaryBinding.feesSummary.bind(head, currentValue, nextValue);
    }

    @Override
    public void showOrderConfirmation(@Nullable CCTradingInfo tradingInfo, @Nullable TradingFeesSummary feesSummary, @Nullable CBMarketSecurity securityData) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("tradingInfo", tradingInfo);
        arguments.putSerializable("ARG_TRADING_FEE_SUMMARY", feesSummary);
        arguments.putSerializable("depoInfo", getArguments().getSerializable("depoInfo"));
        arguments.putSerializable("PRIMEDATA", securityData);
        arguments.putString("SnapshotPreviousPage", getPreviousSection());

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        CBFragmentUtils.clearActivityBackStack(getActivity());
        fragmentManager.beginTransaction()
                .replace(R.id.main_container, CBTradingConfirmationFragment.newInstance(arguments))
                .commit();
    }

    @Override
    public void showScaGeneratorInfo(@StringRes int titleRes, @DrawableRes int iconRes, @StringRes int headerRes, @StringRes @Nullable Integer contentRes) {
        StringBuilder message = new StringBuilder();
        message.append(getString(headerRes));
        if (contentRes != null) {
            message.append("\n\n").append(getString(contentRes));
        }
        CCNavigationHelper.addModalWindow(
                TanGeneratorInputWindow.Companion.newInstance(titleRes, null, iconRes, message.toString()),
                getChildFragmentManager(),
                TanGeneratorInputWindow.Companion.getTag()
        );
    }

    @Override
    public void trackAction(@NonNull String message) {
        // A null or empty home code is tracked as "UNKNOWN"; getPreviousBusiness asks the
        // presenter again on each of its two calls.
        buyOrSellTracking.setOrderAction(message);
        String security = TextUtils.isEmpty(getPreviousBusiness()) ? "UNKNOWN" : getPreviousBusiness();
        buyOrSellTracking.setOrderSecurity(security);
        CCTrackingAdapter.getOmnitureTracking().trackBuyingSellingSecurity(buyOrSellTracking);
    }

    @Override
    public void trackOrderSuccess(boolean isMTan, boolean isBuy) {
        String tanMessage = isMTan ? "RequestMobileTanSuccess" : (isBuy ? "KaufenSuccess" : "VerkaufenSuccess");
        webserviceResult.setResultMessage("");
        webserviceResult.setResultStatus(tanMessage);
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(webserviceResult);

    }

    @Override
    public void onLoadingStarted() {
        hideActivityIndicator();
    }

    @Override
    public void onServiceError(@Nullable String message) {
        hideActivityIndicator();
        UiAlertUtility.showErrorDialogWithDismiss(message, getActivity().getSupportFragmentManager());
    }

    @Override
    public void onSystemError(@Nullable String message) {
        hideActivityIndicator();
        UiAlertUtility.showErrorDialogWithDismiss(getString(R.string.cc_lbl_general),
                getActivity().getSupportFragmentManager());
    }

    @Override
    public void onNonceReceived(@NotNull String nonce) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> startScaFlow(nonce));
    }

    @Override
    public void onNonceFailure() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(this::showRequestFailureAlert);
    }

    @Override
    public void onOrderAddFailed() {
        // Removes the rejected TAN before resetting the input.
        tanLayoutController.clearTanInput();
        // the send button leaves its loading state, so that the next TAN can be sent
        tanLayoutController.resetTanInput();
    }

    @Override
    public void onTanEntered(@NotNull String tan) {
        showActivityIndicator();
        presenter.onTanConfirmed(tan, CBLoginCredentials.isDemoMode());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        activity.setTitle(getActivity().getResources().getString(R.string.cc_start_order_summary_title));
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Bundle bundle = getArguments();
        CCTradingInfo tradingInfo = bundle.getParcelable("tradingInfo");
        CBMarketSecurity securityData = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
        this.previousPage = bundle.getString("SnapshotPreviousPage");
        presenter = new OrderTanScreenPresenter(CCTradingFacadeImpl.Companion.getInstance(),
                OtpDecryptionFacadeImpl.Companion.getInstance(),
                tradingInfo,
                securityData,
                AppExecutors.INSTANCE.getBackgroundExecutor(),
                AppExecutors.INSTANCE.getUiExecutor());
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        tanLayoutController.unregister();
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onLogOut() {
        final FragmentActivity activity = getActivity();
        activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onLogIn() {
    }

    @Override
    public void onPause() {
        super.onPause();
        removeAuthListener(this);
        setEmptyViewShown(false);
        tanLayoutController.resetTanInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
            return;
        }
        addAuthListener(this);
        setEmptyViewShown(true);
        submitScaOtp();
        if (!isBackHandled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        tanLayoutController.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Webservice tracking payload: the action name is the result status and the service name is
     * the result message. It starts as "UNKNOWN" and "", and trackOrderError and trackOrderSuccess
     * overwrite both fields.
     */
    private final class TrackingWebserviceResult implements ICCTrackingActionDataForWebservice {

        private String resultMessage = "";
        private String resultStatus = "UNKNOWN";

        @Override
        public String getScreenName() {
            return OrderTanFragment.this.getScreenName();
        }

        @NonNull
        @Override
        public String getActionName() {
            return resultStatus;
        }

        @NonNull
        @Override
        public String getServiceName() {
            return resultMessage;
        }

        public void setResultStatus(String resultStatus) {
            this.resultStatus = resultStatus;
        }

        void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }
    }

    /**
     * Reusable buy/sell tracking payload. Both fields stay null until trackAction sets them,
     * which it does before every tracking call.
     */
    private final class TrackingBuyOrSell implements ICCTrackingActionDataForBuyingSellingSecurity {
        private String orderAction;
        private String orderSecurity;

        @NonNull
        @Override
        public String getSecurityId() {
            return orderSecurity;
        }

        @Override
        public String getScreenName() {
            return OrderTanFragment.this.getScreenName();
        }

        @NonNull
        @Override
        public String getActionName() {
            return orderAction;
        }

        public void setOrderAction(String orderAction) {
            this.orderAction = orderAction;
        }

        public void setOrderSecurity(String orderSecurity) {
            this.orderSecurity = orderSecurity;
        }
    }
}

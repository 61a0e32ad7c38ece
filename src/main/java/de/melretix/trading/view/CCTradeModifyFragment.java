/*
 * Shows an existing securities order and lets the user either delete it or change its limit, stop
 * or stop-limit values, then authorises the request with a TAN and hands the result to a
 * confirmation fragment. The order arrives as a parcelable in the fragment arguments and decides
 * which labels, texts and input fields are shown. For a change, the confirm button validates the
 * inputs and sends them to the presenter; a result that arrives in edit mode switches the screen
 * to TAN mode, and a result that arrives in TAN mode leads to the confirmation. A deletion is sent
 * with the TAN through requestModifyTan, and its result also leads to the confirmation. TAN entry
 * runs through a TanLayoutController that offers legacy TAN input, a TAN generator window and an
 * SCA app flow driven by a nonce callback, while presenter results come back through the
 * OrderModifyContract.View methods and tracking objects record screens, taps and webservice
 * outcomes.
 */
package de.melretix.trading.view;

import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl;

import java.util.List;

import java.util.Collections;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.common.base.Strings;

import de.melretix.authentication.factory.AuthenticationServiceFactory;
import de.melretix.cbauthenticationui.sca.ScaInputConfigImpl;
import de.melretix.cbauthenticationui.sca.ScaInvocationConfigImpl;
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow;
import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.cbauthenticationui.sca.TanLayoutController;
import de.melretix.cbauthenticationui.sca.model.ScaScreenType;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.network.CCNetworkService;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.coreui.CBBasePresenter;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.sca.ScaInvocationLayout;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.depot.ui.CCDepotUtility;
import de.melretix.interapp.sca.ScaHelper;
import de.melretix.interapp.sca.ScaMessageHandler;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.sca.model.ScaMessage;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.action.ICCTrackingActionDataForWebservice;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.trading.R;
import de.melretix.trading.contract.OrderModifyContract;
import de.melretix.trading.presenter.OrderModifyPresenter;
import de.melretix.trading.utils.CBTradingUtils;
import de.melretix.trading.utils.TradingUtils;
import de.melretix.tradingcore.base.CCTradingModuleConst;
import de.melretix.tradingcore.base.TradingLegitimatingComponent;
import de.melretix.tradingcore.base.factory.TradingServicesFactory;
import de.melretix.tradingcore.base.mapper.TradingInfoMapper;
import de.melretix.tradingcore.base.model.business.response.OrderCancelResponseBm;
import de.melretix.tradingcore.base.model.business.response.OrderModifyResponseBm;
import de.melretix.tradingcore.base.model.helper.CBOrderDetails;
import de.melretix.tradingcore.base.model.helper.CCTradingInfo;
import de.melretix.tradingcore.base.model.service.response.OrderModel;
import de.melretix.utils.CCNavigationHelper;
import de.melretix.widgets.CBCurrencyFormattedEditText;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class shows the Trade Delete/Modify Details view. The view
 * sends the order request and shows the result of delete
 * or modify.
 */
public class CCTradeModifyFragment extends CCBaseFragment implements AuthenticationListener,
        TanGeneratorInputWindow.OnTanGeneratorInputListener,
        TanLayoutController.LegitimationStatusCallback,
        TanLayoutController.AuthenticationNonceCallback,
        OrderModifyContract.View {

    /**
     * Order to delete or change, read from the "TradeModifyInfo" argument in onCreate; nearly
     * every method reads it, and navigateToConfirmation and the result callbacks write the TAN,
     * dates, times, cost id and formatted values back into it before it is mapped for the
     * confirmation screen.
     */
    private CBOrderDetails orderDetails;

    private TextView nameLabel;

    /**
     * TAN last passed to submitOrderWithTan, or null in demo mode; navigateToConfirmation stores
     * it on the order details.
     */
    private String tanValue;

    /***
     * holds the currency used for order e.g. USD or EUR
     */
    private String currency = "";

    private ImageView closeButton;

    private TextView buySellText;

    private TextView isinText;

    private TextView nameText;

    private TextView titleText;

    private TextView quantityText;

    private TextView marketText;

    private TextView exchangeText;

    private TextView priceText;

    private TextView dateLabel;

    private TextView dateText;

    private TextView accountText;

    private TextView orderTypeText;

    private TextView orderStatusText;

    private TextView depotValueText;

    private TextView fdsText;

    private TextView validityValue;

    private TextView limitLabel;

    private TextView stopLabel;

    private TextView limitOrderLabel;

    private TextView orderInfoText;

    private TextView validityLabel;

    /**
     * The view with id input_limit, held as a ConstraintLayout; applyOrderDetailConstraints
     * rewires some of its children for the OSM model.
     */
    private ConstraintLayout constraintContainer;

    private TextView trailingLabel1;

    private TextView trailingLabel2;

    private TextView trailingLabel3;

    private TextView trailingLabel4;

    /**
     * Inflated root view, kept so submitOrderWithTan can hide the keyboard from it.
     */
    private View rootView;

    /**
     * Overlay found under fragment_layout; the authentication layout is added to it in bindViews,
     * and showProgress and hideProgress drive its progress bar for the whole screen.
     */
    private CCRelativeLayout overlayLayout;

    private TextView depotValueLabel;

    /**
     * Container for input field which are necessary for stop limit orders
     */
    private LinearLayout stopLimitQuotationContainer;

    /**
     * Container for input field which are necessary for stop orders
     */
    private LinearLayout stopQuotationContainer;

    /**
     * Container which is hidden for stop limit orders
     */
    private LinearLayout stopLimitContainer;

    /***
     * Container for the input field of the limit value
     */
    private CBCurrencyFormattedEditText priceInput;

    /***
     * Container for the input field of the stopLimit value.
     */
    private CBCurrencyFormattedEditText stopLimitInput;

    /***
     * Container for the input field of the stop value.
     */
    private CBCurrencyFormattedEditText stopInput;

    /**
     * Label of the limit input field
     */
    private TextView orderPriceLabel;

    /**
     * Shows the SCA screen with the given code.
     */
    private void startScaWithCode(final String code) {
        // For a change, the SCA screen opens only if the current inputs validate, so a nonce that
        // arrives while a field is empty or invalid opens nothing; deletions have no inputs to
        // check. Both branches open the same TRADING_ORDER_EDIT screen keyed by this fragment's
        // instance id, the same key sendScaOtp later uses to read the SCA message back.
        if (orderDetails.isModifyOrder()) {
            if (isInputValid()) {
                ScaHelper.INSTANCE.showScaScreen(getChildFragmentManager(),
                        ScaScreenType.TRADING_ORDER_EDIT, getInstanceId(), null, code);
            }
        } else {
            ScaHelper.INSTANCE.showScaScreen(getChildFragmentManager(),
                    ScaScreenType.TRADING_ORDER_EDIT, getInstanceId(), null, code);
        }
    }

    /**
     * Apply constraints for order details container
     */
    private void applyOrderDetailConstraints() {
        // Copies the container's current constraints so only the connections below change; applyTo
        // at the end writes them all back at once. Only bindOrderData calls this, and only for the
        // OSM model.
        final ConstraintSet set = new ConstraintSet();
        set.clone(constraintContainer);

        // The order payment label is aligned to the start of the stop-limit container and, by the
        // next connection, placed below the date text.
        set.connect(R.id.text_limit_order_label,
                ConstraintSet.START,
                R.id.stop_limit_container,
                ConstraintSet.START,
                0);

        set.connect(R.id.text_limit_order_label,
                ConstraintSet.TOP,
                R.id.text_date,
                ConstraintSet.BOTTOM,
                0);

        // The limit label spans from the start of the stop-limit container to the end of the
        // input_limit container.
        set.connect(R.id.text_limit_label,
                ConstraintSet.START,
                R.id.stop_limit_container,
                ConstraintSet.START,
                0);

        set.connect(R.id.text_limit_label,
                ConstraintSet.END,
                R.id.input_limit,
                ConstraintSet.END,
                0);

        // The label_limit view is moved below the validity text.
        set.connect(R.id.label_limit,
                ConstraintSet.TOP,
                R.id.text_validity,
                ConstraintSet.BOTTOM,
                0);

        set.applyTo(constraintContainer);
    }

    /**
     * Bound to text_limit_order_label; updateVisibilityByOrderType shows it for the OSM, OSL and L
     * models.
     */
    private TextView ordersPaymentLabel;

    /**
     * Label beside the order info value; only the SL model replaces its text in bindOrderData.
     */
    private TextView infoValueText;

    /**
     * Built in setupTanLayout during bindViews and therefore null before createContentView runs,
     * which is why the lifecycle methods check it for null.
     */
    private TanLayoutController tanController;

    private TanInputLayout tanInputLayout;

    /**
     * Created in createContentView after bindViews and attached to this view; detached in
     * onDestroyView.
     */
    private OrderModifyContract.Presenter presenter;

    /**
     * Result of a modification call; its cost id goes out with the TAN in submitOrderWithTan, and
     * its date, time and cost id are copied onto the order in navigateToConfirmation. It stays
     * null until showModifyResult runs, which submitOrderWithTan checks before submitting a
     * change.
     */
    private OrderModifyResponseBm modifyResponse;

    /**
     * Shared bus instance; this fragment is registered as subscriber only between onResume and
     * onPause.
     */
    private final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    private TextView summaryText;

    /**
     * Describes if view is in edit mode or not.
     */
    private boolean editMode = true;

    /**
     * Static, so one instance is shared by every instance of this fragment; its action name is set
     * right before each track call, so the name reported is always the one just set.
     */
    private static final TrackingAction trackingAction = new TrackingAction();

    /**
     * Screen data whose name onResume sets to the delete or edit screen before tracking it.
     */
    private final TrackingOrderDeleteScreen deleteScreen = new TrackingOrderDeleteScreen();

    /**
     * Carries the success or failure of the TAN request into webservice tracking.
     */
    private final TrackingWebserviceResult webserviceResult = new TrackingWebserviceResult();

    /**
     * One text view used in three ways: the cost detail link in bindViews, the cost hint and
     * document link after the first modify result, and shown or hidden by setEditMode.
     */
    private TextView cancelLink;

    /**
     * Parsed input values filled by collectInputValues; each is null when its field is empty, and
     * the limit is also null for the SM and SL models.
     */
    private Double stopLimitValue;

    private Double stopQuotationValue;

    private Double limitValue;

    private CBButton confirmButton;

    /**
     * Copied from the order details by collectInputValues and passed unchanged to the presenter.
     */
    private String isinValue;

    private String orderId;

    /**
     * Order model copied by collectInputValues; it selects the same branches as
     * orderDetails.getOrderModel().
     */
    private OrderModel orderModel;

    /**
     * The price input's own touch listener, captured in bindViews so setEditMode can put it back
     * after removing it in TAN mode.
     */
    private View.OnTouchListener touchListener;

    /**
     * Tracking context for Order delete/edit screen
     */
    private final class TrackingOrderDeleteScreen implements ICCTrackingScreenData {

        @NotNull
        @Override
        public String getScreenName() {
            return this.screenName;
        }

        /**
         * Stays UNKNOWN until onResume sets the delete or edit screen name.
         */
        private String screenName = "UNKNOWN";

        @Override
        public String getSection() {
            return "MeineFinanzen";
        }

        public void setScreenName(final String screenName) {
            this.screenName = screenName;
        }

    }

    /**
     * Tracking context for Order delete/edit webservice result
     */
    private final class TrackingWebserviceResult implements ICCTrackingActionDataForWebservice {

        @NotNull
        @Override
        public String getScreenName() {
            // Fixed screen name, the same location string TrackingAction reports.
            return "MeineFinanzen:Depot:OrderEditConfirmation";
        }

        @NotNull
        @Override
        public String getActionName() {
            return this.actionName;
        }

        @NotNull
        @Override
        public String getServiceName() {
            // The service name slot carries the result data: empty on success, and error code plus
            // description on a cancel failure.
            return this.resultData;
        }

        /**
         * Stays UNKNOWN until showModifySuccess or showCancelError sets a success or failure name.
         */
        private String actionName = "UNKNOWN";

        public void setActionName(final String actionName) {
            this.actionName = actionName;
        }

        /**
         * Empty by default, so a track before any result reports an empty service name.
         */
        private String resultData = "";

        void setResultData(final String resultData) {
            this.resultData = resultData;
        }

    }

    /**
     * Tracking for order delete/edit action
     */
    private static final class TrackingAction implements ICCTrackingActionDataForTouchedOrPressed {

        /**
         * Same location string that TrackingWebserviceResult uses as its screen name.
         */
        private static final String LOCATION = "MeineFinanzen:Depot:OrderEditConfirmation";

        @NotNull
        @Override
        public String getScreenName() {
            return LOCATION;
        }

        @NotNull
        @Override
        public String getActionName() {
            return this.actionName;
        }

        private String actionName = "UNKNOWN";

        public void setActionName(final String actionName) {
            this.actionName = actionName;
        }

    }

    /**
     * Sets up the TAN input layout and its controller.
     */
    private void setupTanLayout() {

        // The layout gets this fragment's child fragment manager before the controller is built
        // around the layout's input view.
        tanInputLayout.setMChildFragmentManager(getChildFragmentManager());

        // Transaction-type text: buy_orders for a change, sell_orders for any other order; the
        // input icon below and showTanGenerator make the same choice.
        final int transactionTypeTexstRes =
                orderDetails.isModifyOrder() ? R.string.buy_orders :
                        R.string.sell_orders;

        // The controller wraps the layout's TAN input view with invocation and input configs built
        // from this context, and reports status and nonces back to this fragment through the two
        // callbacks set next.
        tanController = new TanLayoutController(tanInputLayout.getTanInputView(),
                new ScaInvocationConfigImpl(getContext()),
                new ScaInputConfigImpl(getContext(),
                        transactionTypeTexstRes, null));

        // Tan callbacks
        tanController.setStatusCallback(this);
        tanController.setNonceCallback(this);
        // Legacy TAN listener with three callbacks: a TAN was submitted, a new TAN was asked for,
        // and the TAN input was reset.
        tanInputLayout.setTanInputLayoutListener(new TanInputLayout.TanInputLayoutListener() {

            @Override
            public void onLegacyTanSubmitted(@NotNull final String tan) {
                // The condition reads as "not a change, or inputs valid": deletions always submit,
                // while a change with invalid inputs gets its TAN input reset instead of being
                // sent.
                if (!(orderDetails.isModifyOrder() && !isInputValid())) {
                    submitOrderWithTan(tan);
                } else {
                    tanController.resetTanInput();
                }
            }

            @Override
            public void onLegacyResendClicked() {
                if (!(orderDetails.isModifyOrder() && !isInputValid())) {
                    // A resend repeats the original request through sendOrderRequest; for a change
                    // with invalid inputs the TAN field is only cleared and nothing is sent.
                    sendOrderRequest();
                } else {
                    tanController.clearTanInput();
                }
            }

            @Override
            public void onTanInputReset() {
                // A reset of the TAN input is reported with the FDS error text in a dialog on the
                // activity's fragment manager.
                UiAlertUtility.showErrorDialog(CCTradeModifyFragment.this.getString(R.string.fds_error_message),
                        CCTradeModifyFragment.this.requireActivity()
                                .getSupportFragmentManager());

            }

        });

        // SCA invocation choices, generator or app, are routed to handleScaAction.
        tanInputLayout.setScaInvokeListener(CCTradeModifyFragment.this::handleScaAction);
        tanInputLayout.setScaInputListener(new TanInputLayout.ScaInputListener() {

            @Override
            public void onTanSubmitted(@NotNull final String tan) {
                // Unlike the legacy path, no validity check happens here; submitOrderWithTan still
                // validates a change's inputs itself before sending.
                submitOrderWithTan(tan);
            }

            @Override
            public void onResendRequested() {
                // A resend in the SCA flow requests a fresh nonce and so restarts the app hand-off
                // with a progress bar.
                launchScaApp();
            }

        });

        final int hintTextRes =
                orderDetails.isModifyOrder() ? R.string.buy_orders :
                        R.string.sell_orders;

        tanController.setTanInputIcon(hintTextRes,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_help));

        // Registered last, after every callback and listener is in place; onDestroyView
        // unregisters it.
        tanController.register();

    }

    /**
     * Requests the modification or the deletion depending on the order.
     */
    private void sendOrderRequest() {
        // Change: the current fields are read and the presenter calculates the modification.
        // Delete: the modify form is loaded again for the order. An order that is neither a change
        // nor a deletion sends nothing.
        if (orderDetails.isModifyOrder()) {
            collectInputValues();
            presenter.calculateModification(orderDetails,
                    limitValue,
                    stopQuotationValue,
                    orderModel,
                    stopLimitValue,
                    orderId,
                    isinValue);
        } else if (orderDetails.isDeleteOrder()) {
            presenter.loadModifyForm(orderDetails);
        }
    }

    private void showProgress() {
        // The progress bar lives on the overlay found in bindViews, so it must not be called
        // before bindViews.
        overlayLayout.showProgressBar();
    }

    /**
     * Check if entered input from user is valid
     */
    private boolean isInputValid() {
        // Which fields must validate depends on the order model: SL needs stop and stop-limit, SM
        // needs stop, and every other model needs the price input. For SL the non-short-circuit &
        // runs both validations even when the first fails, so both fields are checked on each
        // call.
        boolean inputValid = false;

        if (OrderModel.SL.equals(orderDetails.getOrderModel())) {
            inputValid =
                    CBTradingUtils.validateNumericInput(stopInput)
                            & CBTradingUtils.validateNumericInput(stopLimitInput);
        } else if (OrderModel.SM.equals(orderDetails.getOrderModel())) {
            inputValid = CBTradingUtils.validateNumericInput(stopInput);
        } else {
            inputValid = CBTradingUtils.validateNumericInput(priceInput);
        }

        return inputValid;
    }

    /**
     * Send OTP
     */
    private void sendScaOtp() {
        // Reads the SCA message stored for TRADING_ORDER_EDIT and this instance id, the same key
        // startScaWithCode opens the screen with; onResume calls this each time an authenticated
        // user returns, and any OTP payload becomes the presenter's reference number. When no
        // message is stored nothing happens.
        final ScaMessage scaMessage =
                ScaMessageHandler.INSTANCE.getScaMessage(
                        ScaScreenType.TRADING_ORDER_EDIT,
                        getInstanceId());
        if (scaMessage != null) {
            presenter.setReferenceNumber(scaMessage.getOtpPayload());
        }
    }

    /**
     * Collect input values entered by user
     */
    private void collectInputValues() {

        // The three values are reset to null first, so a value from an earlier call never carries
        // over; each non-empty input is then parsed on its own.
        orderModel = orderDetails.getOrderModel();
        orderId = orderDetails.getSecurityWKN();
        isinValue = orderDetails.getSecurityISIN();
        stopLimitValue = null;
        stopQuotationValue = null;
        limitValue = null;

        if (!priceInput.getText().toString().isEmpty()) {
            limitValue = FormatterUtils.parseDoubleValue(priceInput.getText().toString());
        }

        if (!stopLimitInput.getText().toString().isEmpty()) {
            stopLimitValue = FormatterUtils.parseDoubleValue(stopLimitInput.getText().toString());
        }

        if (!stopInput.getText().toString().isEmpty()) {
            stopQuotationValue = FormatterUtils.parseDoubleValue(stopInput.getText().toString());
        }
        // The SM and SL models never send a limit, even if the price field holds text. Example: an
        // SL order with price, stop and stop-limit all filled ends with limitValue null and the
        // stop and stop-limit values parsed.
        if (OrderModel.SM.equals(orderDetails.getOrderModel())) {
            limitValue = null;
        }
        if (OrderModel.SL.equals(orderDetails.getOrderModel())) {
            limitValue = null;
        }
    }

    /**
     * submitOrderWithTan with the tan value:
     * starts request for modify or delete and calls presenter method
     *
     * @param tanInput - tan entered in tan screen
     */
    private void submitOrderWithTan(final String tanInput) {
        // Focus is cleared from all three inputs, whichever are visible, before the keyboard is
        // hidden from the root view.
        priceInput.clearFocus();
        stopInput.clearFocus();
        stopLimitInput.clearFocus();
        CCKeyBoardStatus.hideKeyboard(rootView);

        // In demo mode no TAN is sent; the same null is later stored on the order in
        // navigateToConfirmation.
        tanValue = CBLoginCredentials.isDemoMode() ? null : tanInput;

        if (orderDetails.isModifyOrder()) {
            // A change needs the stored modify result for its cost id; without it a general error
            // dialog is shown and nothing is submitted.
            if (modifyResponse == null) {
                UiAlertUtility.showErrorDialog(getString(R.string.generalErrorMessage),
                        requireActivity().getSupportFragmentManager());
                return;
            }
            // Inputs are validated again right before sending; on failure only the TAN input is
            // reset and no request goes out.
            if (isInputValid()) {
                collectInputValues();
                presenter.submitModification(orderDetails,
                        tanValue,
                        limitValue,
                        stopQuotationValue,
                        orderModel,
                        stopLimitValue,
                        orderId,
                        isinValue,
                        modifyResponse.getCostId());

                // The tap is tracked after the submit call, through the shared static action.
                final TrackingAction action = trackingAction;
                action.setActionName("OrderEditConfirmTouched");
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(action);

            } else {
                tanController.resetTanInput();
            }
        } else {
            // Any order that is not a change is sent with the TAN through requestModifyTan and
            // tracked as a delete confirmation.
            presenter.requestModifyTan(orderDetails, tanValue);

            final TrackingAction action = trackingAction;
            action.setActionName("OrderDeleteConfirmTouched");
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(action);

        }
    }

    /**
     * Factory method. Creates instance of CCTradeModifyFragment .
     */
    public static CCTradeModifyFragment newInstance(final Bundle extras) {
        // The bundle must hold a CBOrderDetails under "TradeModifyInfo", which onCreate reads
        // before any view is built.
        final CCTradeModifyFragment fragment = new CCTradeModifyFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /***
     * Update the information text fields according to order type.
     */
    private void updateVisibilityByOrderType() {

        // This chain only sets labels to VISIBLE; a label a model does not name keeps the
        // visibility it already has, and a model not listed changes no label. The trailing models
        // differ in count: TSL shows four trailing labels, TSM two.
        if (OrderModel.OSM.equals(orderDetails.getOrderModel())) {
            validityLabel.setVisibility(View.VISIBLE);
            validityValue.setVisibility(View.VISIBLE);
            limitLabel.setVisibility(View.VISIBLE);
            ordersPaymentLabel.setVisibility(View.VISIBLE);
        } else if (OrderModel.OSL.equals(orderDetails.getOrderModel())) {
            validityLabel.setVisibility(View.VISIBLE);
            validityValue.setVisibility(View.VISIBLE);
            limitLabel.setVisibility(View.VISIBLE);
            ordersPaymentLabel.setVisibility(View.VISIBLE);
            limitOrderLabel.setVisibility(View.VISIBLE);
            stopLabel.setVisibility(View.VISIBLE);
        } else if (OrderModel.SL.equals(orderDetails.getOrderModel())) {
            validityLabel.setVisibility(View.VISIBLE);
            validityValue.setVisibility(View.VISIBLE);
            stopLabel.setVisibility(View.VISIBLE);
            limitOrderLabel.setVisibility(View.VISIBLE);
        } else if (OrderModel.SM.equals(orderDetails.getOrderModel())) {
            validityLabel.setVisibility(View.VISIBLE);
            validityValue.setVisibility(View.VISIBLE);
        } else if (OrderModel.L.equals(orderDetails.getOrderModel())) {
            limitLabel.setVisibility(View.VISIBLE);
            ordersPaymentLabel.setVisibility(View.VISIBLE);
        } else if (OrderModel.TSL.equals(orderDetails.getOrderModel())) {
            validityLabel.setVisibility(View.VISIBLE);
            validityValue.setVisibility(View.VISIBLE);
            trailingLabel1.setVisibility(View.VISIBLE);
            trailingLabel2.setVisibility(View.VISIBLE);
            trailingLabel3.setVisibility(View.VISIBLE);
            trailingLabel4.setVisibility(View.VISIBLE);
        } else if (OrderModel.TSM.equals(orderDetails.getOrderModel())) {
            validityLabel.setVisibility(View.VISIBLE);
            validityValue.setVisibility(View.VISIBLE);
            trailingLabel1.setVisibility(View.VISIBLE);
            trailingLabel2.setVisibility(View.VISIBLE);
        }

        // decide which input fields are visible; without a list no field can be changed
        final List<String> changeableFields = orderDetails.getChangeableFields() != null
                ? orderDetails.getChangeableFields()
                : Collections.<String>emptyList();
        // Only the price input and its label are hidden when their field is absent; the two
        // containers are shown when listed and otherwise left as they are. Example: a list holding
        // only "stopQuotation" hides the price input and label and shows the stop container.
        if (changeableFields.contains("limitQuotation")) {
            // Show input field for limit value
            CoreUiUtility.INSTANCE.showViews(priceInput, orderPriceLabel);
        } else {
            CoreUiUtility.INSTANCE.hideViews(priceInput, orderPriceLabel);
        }
        // Show input field for stopLimit value
        if (changeableFields.contains("stopLimitQuotation")) {
            CoreUiUtility.INSTANCE.showViews(stopLimitQuotationContainer);
        }
        // Show input field for stop value
        if (changeableFields.contains("stopQuotation")) {
            CoreUiUtility.INSTANCE.showViews(stopQuotationContainer);
        }

    }

    @Override
    public boolean requiresLogin() {
        // In edit mode the base implementation still runs, but false is reported; in TAN mode the
        // screen is switched back to editing and true is reported.
        if (editMode) {
            super.requiresLogin();
            return false;
        }

        // Leave the TAN step and return to edit mode
        setEditMode(true);

        return true;

    }

    /**
     * Enable/disable views which are allow to invoke action for trading orders
     *
     * @param editMode indicates whether edit mode is active or not
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setEditMode(final boolean editMode) {
        // Edit mode shows the confirm button, hides the link and TAN input, and makes the price
        // input editable with its original touch listener; TAN mode does the reverse, greys the
        // price input, makes it unfocusable and removes its touch listener, so the price cannot be
        // edited while the TAN is entered. The stop and stop-limit inputs are left as they are in
        // both modes.
        this.editMode = editMode;
        if (editMode) {
            // Hide TAN input while the order is edited
            confirmButton.setVisibility(View.VISIBLE);
            // For a change, bindClickListeners calls this right after bindViews may have shown the
            // cost link, so that link is hidden again here.
            cancelLink.setVisibility(View.GONE);
            tanInputLayout.setVisibility(View.GONE);

            priceInput.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_black));
            priceInput.setFocusableInTouchMode(true);
            priceInput.setFocusable(true);
            priceInput.setOnTouchListener(touchListener);
            orderPriceLabel.setText(getString(R.string.order_modify_input_title));

        } else {

            tanInputLayout.setVisibility(View.VISIBLE);

            cancelLink.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            priceInput.setBackground(ContextCompat
                    .getDrawable(requireContext(), R.drawable.grey_round_rect_shape));
            priceInput.setFocusableInTouchMode(false);
            priceInput.setFocusable(false);
            priceInput.setOnTouchListener(null);
            orderPriceLabel.setText(getString(R.string.field_limit_label));
        }
    }

    @Override
    public View createContentView(final LayoutInflater inflater,
                                  final ViewGroup container,
                                  final Bundle savedInstanceState) {

        // bindViews reads orderDetails, which onCreate set from the arguments, and builds the TAN
        // controller, so legitimation can be requested right after binding.
        rootView =
                inflater.inflate(R.layout.fragment_container_trade_modify_delete,
                        container,
                        false);
        bindViews(rootView);
        CoreUiUtility.INSTANCE.applyAppTypeface(priceInput, stopLimitInput, stopInput);
        requestLegitimationIfOnline();
        // The presenter is created only after bindViews, so nothing called during binding may use
        // it.
        presenter = new OrderModifyPresenter(
                TradingServicesFactory.INSTANCE.getTradingFacade(),
                OtpDecryptionFacadeImpl.Companion.getInstance(),
                CBLoginCredentials.getDeviceId(),
                AppExecutors.INSTANCE.getBackgroundExecutor(),
                AppExecutors.INSTANCE.getUiExecutor()
        );
        presenter.attachView(this);
        return rootView;
    }

    @Override
    protected void onConnectionReady() {
        // Retries legitimation only when an earlier attempt was skipped for lack of a connection,
        // and clears the flag afterwards.
        if (needsNetworkRetry) {
            requestLegitimationIfOnline();
            needsNetworkRetry = false;
        }
    }

    /**
     * Requests the legitimation if a connection is available,
     * otherwise marks the request to be retried.
     */
    private void requestLegitimationIfOnline() {
        // Offline sets the retry flag for onConnectionReady; online starts ORDER_MODIFY
        // legitimation once the controller exists.
        needsNetworkRetry = !isNetworkConnected();
        if (isNetworkConnected()) {
            final TanLayoutController controller = this.tanController;
            if (controller != null) {
                controller.startLegitimation(TradingLegitimatingComponent.ORDER_MODIFY);
                needsNetworkRetry = false;
            }
        }
    }

    /**
     * Navigate to Confirmation window
     */
    private void navigateToConfirmation() {

        // Update order details based on server response
        // in case of modify
        orderDetails.setTan(tanValue);
        // For a change, date, time and cost id come from the stored modify result, which
        // showModifyResult sets before calling this; a deletion already received its date and time
        // in showCancelResult.
        if (orderDetails.isModifyOrder()) {
            orderDetails.setOrderDate(modifyResponse.getOrderDate());
            orderDetails.setOrderTime(modifyResponse.getOrderTime());
            orderDetails.setCostId(modifyResponse.getCostId());
        }

        // Cancel possibly still running network
        // calls
        CCNetworkService.cancelAll();

        // The order details are mapped into a parcelable trading info, passed under "tradingInfo"
        // to the confirmation fragment, which replaces this fragment in fragment_layout.
        final CCTradingInfo tradingInfo =
                TradingInfoMapper.INSTANCE.transform(orderDetails);

        final Bundle bundle = new Bundle();
        bundle.putParcelable("tradingInfo", tradingInfo);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment_layout, CBTradingConfirmationFragment
                        .newInstance(bundle)).commit();

        // The base-class flag defaultScreenMode picks a fade transition; otherwise the activity
        // transition is suppressed with 0, 0.
        if (defaultScreenMode) {
            requireActivity()
                    .overridePendingTransition(R.anim.fade_in_activity,
                            R.anim.fade_out_activity);
        } else {
            requireActivity().overridePendingTransition(0, 0);

        }

    }

    @Override
    public void onTanEntered(@NotNull final String tan) {
        // Callback of the TAN generator window: progress is shown, then the entered TAN goes
        // through the same submit path as the other TAN inputs.
        showProgress();
        submitOrderWithTan(tan);
    }

    public void bindViews(final View view) {

        // Must run after onCreate, since orderDetails is read below; the authentication layout is
        // inflated and added to the overlay before the other views are looked up.
        overlayLayout = view.findViewById(R.id.fragment_layout);
        final View overlayTanInputLayout = LayoutInflater.from(getContext())
                .inflate(de.melretix.tradingcore.R.layout.fragment_authentication_put_on,
                        overlayLayout,
                        false);
        overlayLayout.addView(overlayTanInputLayout);

        // Deletions hide the ordered-modify details block.
        if (!orderDetails.isModifyOrder()) {

            final LinearLayout orderedModifyDetails =
                    view.findViewById(R.id.title_ordered_modify_details);
            orderedModifyDetails.setVisibility(View.GONE);
        }
        closeButton = view.findViewById(R.id.close_button);
        buySellText = view.findViewById(R.id.text_buy_sell);
        isinText = view.findViewById(R.id.text_isin);
        titleText = view.findViewById(R.id.text_title);
        quantityText = view.findViewById(R.id.text_quantity);
        marketText = view.findViewById(R.id.text_market);
        exchangeText = view.findViewById(R.id.text_exchange);
        priceText = view.findViewById(R.id.text_price);
        dateLabel = view.findViewById(R.id.text_date_label);
        dateText = view.findViewById(R.id.text_date);

        accountText = view.findViewById(R.id.text_bank_account);
        fdsText = view.findViewById(R.id.text_fds);
        nameText = view.findViewById(R.id.text_name);
        nameLabel = view.findViewById(R.id.text_name_label);
        trailingLabel1 = view.findViewById(R.id.trailing_label_1);
        trailingLabel2 = view.findViewById(R.id.trailing_label_2);
        trailingLabel3 = view.findViewById(R.id.trailing_label_3);
        trailingLabel4 = view.findViewById(R.id.trailing_label_4);

        depotValueLabel = view.findViewById(R.id.text_depot_value_label);
        ordersPaymentLabel = view.findViewById(R.id.text_limit_order_label);
        limitLabel = view.findViewById(R.id.text_limit_label);
        infoValueText = view.findViewById(R.id.text_order_situation_label1);

        validityLabel = view.findViewById(R.id.text_validity_label);
        validityValue = view.findViewById(R.id.text_validity);
        stopLabel = view.findViewById(R.id.text_limit_label2);
        limitOrderLabel = view.findViewById(R.id.text_order_situation_label2);

        constraintContainer = view.findViewById(R.id.input_limit);

        orderPriceLabel = view.findViewById(R.id.text_limit_input);
        priceInput = view.findViewById(R.id.value_limit);
        stopLimitInput = view.findViewById(R.id.value_stop_limit);
        stopInput = view.findViewById(R.id.input_stop);
        orderInfoText = view.findViewById(R.id.text_order_situation_value);
        summaryText = view.findViewById(R.id.text_order_line_summary);

        stopLimitContainer = view.findViewById(R.id.value_stop_limit_container);
        stopQuotationContainer = view.findViewById(R.id.value_stop_container);
        stopLimitQuotationContainer = view.findViewById(R.id.order_value_limit_container);

        orderTypeText = view.findViewById(R.id.text_order_situation_value1);
        orderStatusText = view.findViewById(R.id.text_status_value);
        depotValueText = view.findViewById(R.id.text_depot_value_value);
        final View orderedDateLabel = view.findViewById(R.id.text_ordered_date_label);
        final View orderedDateText = view.findViewById(R.id.text_ordered_date_value);
        final View orderedDateLine = view.findViewById(R.id.divider_line2);

        // The ordered date row is always hidden; its divider is made INVISIBLE rather than GONE,
        // so it still takes its space in the layout.
        orderedDateText.setVisibility(View.GONE);
        orderedDateLabel.setVisibility(View.GONE);
        orderedDateLine.setVisibility(View.INVISIBLE);

        cancelLink = view.findViewById(R.id.text_cancel_link);
        confirmButton = view.findViewById(R.id.confirm_button);
        // Captured here, before setEditMode can remove it from the price input.
        touchListener = priceInput.getTouchListener();
        // show the link to the cost detail page
        if (!CBLoginCredentials.isConfirmed() && CBLoginCredentials.isSessionActive()) {
            // The cost link appears only for unconfirmed users with an active session; for a
            // change, setEditMode(true) in bindClickListeners hides it again.
            cancelLink.setVisibility(View.VISIBLE);
            cancelLink.setText(getString(R.string.costs_link));
            cancelLink.setOnClickListener(CCTradeModifyFragment.this::openCostDetailPage);
        }
        // The TAN layout is bound and set up before bindClickListeners, whose setEditMode uses it;
        // bindOrderData runs last and ends with updateVisibilityByOrderType.
        tanInputLayout = view.findViewById(R.id.tan_input_layout);
        setupTanLayout();
        bindClickListeners();
        bindOrderData();
    }

    /**
     * Show cost details when clicked on the link
     */
    private void openCostDetailPage(final View view) {
        // The URL comes from the handshake config value STATIC_ORDER_COST_DETAIL_PAGE and opens in
        // the browser.
        CoreUiUtility.INSTANCE.openUrlInBrowser(getActivity(),
                CBConfigHelper.getInstance().getHandshakeValue("STATIC_ORDER_COST_DETAIL_PAGE"));
    }

    /**
     * open PDF document page when clicked on the link
     */
    private void openTradingDocument(final View view) {
        // Only set as link handler in showModifyResult after modifyResponse is stored, so its cost
        // id and order date are there; skipped when the fragment has no activity.
        if (getActivity() != null) {
            TradingUtils.INSTANCE.downloadPdfForAccount(getActivity(),
                    modifyResponse.getCostId(),
                    orderDetails.getDepotNo(),
                    modifyResponse.getOrderDate());
        }
    }

    /**
     * Binds the order details data to the view fields
     */
    @SuppressLint("SetTextI18n")
    private void bindOrderData() {

        // For the FDS channel the date and name rows are hidden and, below, the FDS text is shown;
        // other channels show date and name.
        if ("FDS"
                .equalsIgnoreCase(orderDetails.getOrderChannel())) {
            dateLabel.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            nameLabel.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);

        } else {
            dateLabel.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            nameLabel.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
        }

        // The side text uses sell_orders for any order that is not a change and buy_orders for a
        // change.
        if (!orderDetails.isModifyOrder()) {
            buySellText.setText(getString(R.string.sell_orders));
        } else {
            buySellText.setText(getString(R.string.buy_orders));
        }

        if ("FDS"
                .equalsIgnoreCase(orderDetails.getOrderChannel())) {
            fdsText.setVisibility(View.VISIBLE);
        }

        // apply currency formatting to input limit field
        if (StringUtils.isEmpty(orderDetails.getCurrency())) {
            // Without an order currency the placeholder string serves as hint and as the currency
            // for the inputs configured below.
            priceInput.setHint(getResources().getString(R.string.empty_string_placeholder));
            currency = getResources().getString(R.string.empty_string_placeholder);
        } else {
            currency = orderDetails.getCurrency();
            priceInput.setHint(currency);
        }

        priceInput.setCurrency(currency);

        // Example: WKN "ABC123" gives the name_isin_wkn text, then " ABC123 | ", then the
        // name_piece text.
        titleText.setText(
                getResources().getString(R.string.name_isin_wkn)
                        + " "
                        + orderDetails.getSecurityWKN()
                        + " | "
                        + getString(R.string.name_piece));
        isinText.setText(orderDetails.getSecurityName());
        quantityText.setText(orderDetails.getStock());
        marketText.setText(orderDetails.getVenueName());
        exchangeText.setText(orderDetails.getDepotNo());
        priceText.setText(orderDetails.getPrice());
        dateText.setText(orderDetails.getOrderTimeStamp());
        accountText.setText(orderDetails.getAccountHolder());
        orderTypeText.setText(orderDetails.getOrderType());

        // The status text is looked up in the module's status texts by the order status.
        orderStatusText.setText(CCTradingModuleConst.orderStatusTexts.get(orderDetails.getOrderStatus()));

        nameText.setText(orderDetails.getSecurityName());
        // Selected state plus marquee and a single line let a long security name scroll instead of
        // wrapping; marquee only runs on a selected view.
        nameText.setSelected(true);
        nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameText.setSingleLine(true);

        // Example: holder "A" and stock "10" give "A", the wants text, "10" and the
        // shares_to_purchase text, joined by single spaces.
        summaryText.setText(orderDetails.getAccountHolder() +
                " " +
                getResources().getString(R.string.wants) +
                " " +
                orderDetails.getStock() +
                " " +
                getResources().getString(R.string.shares_to_purchase));

        // Depot value and its label are bound from the value together with its state.
        CCDepotUtility.bindDepotValue(depotValueLabel,
                depotValueText,
                orderDetails.getDepotValueState(),
                orderDetails.getDepotValue());
        // Set order details for a few labels
        if (!StringUtils.isEmpty(orderDetails.getValidityDate())) {
            // The validity label takes the status message only when a validity date exists.
            validityValue.setText(orderDetails.getValidityDate());
            validityLabel.setText(orderDetails.getOrderStatusMesg());
        }

        // The limit label always takes the formatted limit; the setters below change their labels
        // only for non-empty values and otherwise keep the text they already have.
        limitLabel.setText(orderDetails.getFormattedLimitValue());

        // The trailing distance is shown as formatted, in its notation (amount or percent).
        if (!StringUtils.isEmpty(orderDetails.getFormattedTrailingDistance())) {
            trailingLabel2.setText(orderDetails.getFormattedTrailingDistance());
        }

        if (!StringUtils.isEmpty(orderDetails.getFormattedLimitTolerance())) {
            trailingLabel4.setText(orderDetails.getFormattedLimitTolerance());
        }

        if (!StringUtils.isEmpty(orderDetails.getFormattedStopLimitQuotaion())) {
            limitOrderLabel.setText(orderDetails.getFormattedStopLimitQuotaion());
        }

        // Per model, the relevant inputs get the order currency as currency and hint, and the info
        // text is filled; OSM also rewires constraints, and SL hides the stop-limit container and
        // uses its own info label.
        if (OrderModel.OSM.equals(orderDetails.getOrderModel())) {
            stopInput.setCurrency(currency);
            stopInput.setHint(currency);
            orderInfoText.setText(String.format(getString(R.string.order_situation), orderDetails
                    .getOrderStatusMesg()));
            applyOrderDetailConstraints();

        } else if (OrderModel.OSL.equals(orderDetails.getOrderModel())) {
            stopInput.setCurrency(currency);
            stopLimitInput.setCurrency(currency);
            stopLimitInput.setHint(currency);
            stopInput.setHint(currency);
            orderInfoText.setText(getString(R.string.order_situation, orderDetails.getOrderStatusMesg()));
        } else if (OrderModel.SL.equals(orderDetails.getOrderModel())) {

            CoreUiUtility.INSTANCE.hideViews(stopLimitContainer);
            stopInput.setCurrency(currency);
            stopLimitInput.setCurrency(currency);
            stopLimitInput.setHint(currency);
            stopInput.setHint(currency);
            orderInfoText.setText(orderDetails.getOrderStatusMesg());
            infoValueText.setText(R.string.order_situation_label_sl);
        } else if (OrderModel.SM.equals(orderDetails.getOrderModel())) {
            stopInput.setCurrency(currency);
            stopInput.setHint(currency);
            orderInfoText.setText(getString(R.string.order_situation, orderDetails.getOrderStatusMesg()));
        }
        // Visibility is decided after all texts are set and depends only on the order model and
        // the changeable fields.
        updateVisibilityByOrderType();
    }

    /**
     * Bind click listeners
     */
    private void bindClickListeners() {
        // Tapping the title returns the security to the calling activity; the close button only
        // finishes it.
        closeButton.setOnClickListener(CCTradeModifyFragment.this::onCloseTouched);
        titleText.setOnClickListener(CCTradeModifyFragment.this::returnSecurityResult);

        // Only a change enters edit mode here; for any other order the confirm button, TAN input
        // and link keep the visibility set so far.
        if (orderDetails.isModifyOrder()) {
            setEditMode(true);
        }
        confirmButton.setOnClickListener(CCTradeModifyFragment.this::onModifyTouched);
    }

    /**
     * Validates the input and requests the modification.
     */
    private void onModifyTouched(final View view) {
        // Invalid input sends nothing. Valid input is collected and sent for validation; when
        // showModifyResult arrives while still in edit mode, the screen switches to TAN mode.
        if (isInputValid()) {
            collectInputValues();
            presenter.validateModification(orderDetails,
                    limitValue,
                    stopQuotationValue,
                    orderModel,
                    stopLimitValue,
                    orderId,
                    isinValue);
        }
    }

    /**
     * Returns the security of the order to the calling activity
     */
    private void returnSecurityResult(final View view) {

        // The code type prefers ISIN, falls back to WKN and stays unset when both are empty; name,
        // ISIN and home code are set regardless. Example: empty ISIN and WKN "X1" give code type
        // WKN.
        final String isin = orderDetails.getSecurityISIN();
        final String name = orderDetails.getSecurityName();
        final String wkn = orderDetails.getSecurityWKN();

        String codeType = null;

        if (StringUtils.isNotEmpty(isin)) {
            codeType = "ISIN";
        } else if (StringUtils.isNotEmpty(wkn)) {
            codeType = "WKN";
        }

        final CBMarketSecurity security = new CBMarketSecurity();
        if (codeType != null) {
            security.setSecurityCodeType(codeType);
        }

        security.setSecurityName(name);
        security.setIsin(isin);
        security.setHomeCode(wkn);

        final Intent returnIntent = new Intent();
        returnIntent.putExtra("PRIMEDATA", security);
        // The security goes back under "PRIMEDATA" with result code 34, then the activity
        // finishes.
        requireActivity().setResult(34, returnIntent);
        requireActivity().finish();
    }

    /**
     * Handle close button click.
     */
    private void onCloseTouched(final View view) {
        requireActivity().finish();
    }

    /**
     * Shows the TAN generator input window
     */
    private void showTanGenerator() {

        // Same transaction-type text choice as in setupTanLayout; FDS orders add a disclaimer to
        // the window, other channels pass null.
        final int transactionTypeTexstRes =
                orderDetails.isModifyOrder() ? R.string.buy_orders :
                        R.string.sell_orders;

        String disclaimer = null;

        if ("FDS".equalsIgnoreCase(orderDetails.getOrderChannel())) {
            disclaimer = getString(R.string.fds_order_message_text);
        }
        // Added as a modal on the child fragment manager under the window's own tag; the entered
        // TAN comes back through onTanEntered.
        CCNavigationHelper.addModalWindow(
                TanGeneratorInputWindow.Companion
                        .newInstance(transactionTypeTexstRes, null, null, disclaimer),
                getChildFragmentManager(),
                TanGeneratorInputWindow.Companion.getTag());
    }

    /**
     * calls startScaWithCode with the given code.
     *
     * @param code otp code for scaApp
     */
    private void onScaCodeReceived(final String code) {
        // Ends the progress bar shown by launchScaApp before the SCA screen is opened.
        hideProgress();
        startScaWithCode(code);
    }

    /**
     * Launch TAN App for SCA
     */
    private void launchScaApp() {
        // Request nonce, fetch progress will be shown.
        showProgress();
        // The nonce comes back in onNonceReceived or, on failure, in onNonceFailure; both hide the
        // progress bar shown here.
        tanController.requestAuthenticationNonce();
    }

    /**
     * Handle SCA request action
     */
    private void handleScaAction(final ScaInvocationLayout.ScaAction action) {

        // The generator window opens for deletions or for changes with valid inputs; the app flow
        // starts without an input check here, because startScaWithCode checks later. Other actions
        // are ignored.
        switch (action) {
            case SCA_GENERATOR:
                if (!orderDetails.isModifyOrder() || isInputValid()) {
                    showTanGenerator();
                }
                break;
            case SCA_APP:
                launchScaApp();
                break;
            default:

                break;
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Restores the TAN controller state and the edit-mode flag that onSaveInstanceState stored
        // under "ORDER_IN_EDIT_MODE".
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (this.tanController != null) {
                this.tanController.restoreState(savedInstanceState);
            }
            editMode = savedInstanceState.getBoolean("ORDER_IN_EDIT_MODE");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title and the resize soft input mode on the host activity; orderDetails must be
        // read here because bindViews in createContentView uses it.
        getActivity().setTitle(getActivity().getResources().getString(R.string.order_modify_title));
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        orderDetails = (CBOrderDetails) getArguments().getParcelable("TradeModifyInfo");
    }

    @Override
    public void onDestroyView() {
        // Unregisters the controller registered in setupTanLayout and detaches the presenter
        // attached in createContentView.
        super.onDestroyView();
        if (this.tanController != null) {
            this.tanController.unregister();
        }
        final CBBasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the bus subscription and auth listener are removed and the empty view
        // is turned off.
        eventBus.unregisterSubscriber(this);
        removeAuthListener(this);
        setEmptyViewShown(false);
    }

    @Override
    public void onResume() {
        // Unauthenticated users go through onLogOut, which finishes the activity. Otherwise the
        // auth listener and empty view are set up, an SCA OTP is picked up, and, unless the back
        // press was handled, the delete or edit screen is tracked.
        super.onResume();
        eventBus.registerSubscriber(this);

        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
        } else {
            addAuthListener(this);
            setEmptyViewShown(true);
            sendScaOtp();

            if (orderDetails != null) {
                if (isBackHandled()) {
                    return;
                }

                if (orderDetails.isDeleteOrder()) {
                    deleteScreen.setScreenName("MeineFinanzen:Depot:OrderDelete");
                    CCTrackingAdapter.getOmnitureTracking().trackScreen(deleteScreen);

                } else if (orderDetails.isModifyOrder()) {
                    deleteScreen.setScreenName("MeineFinanzen:Depot:OrderEdit");
                    CCTrackingAdapter.getOmnitureTracking().trackScreen(deleteScreen);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // Controller state and the edit flag are saved before the base call, for onActivityCreated
        // to restore.
        if (this.tanController != null) {
            this.tanController.saveState(savedInstanceState);
        }
        savedInstanceState.putBoolean("ORDER_IN_EDIT_MODE", editMode);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void setActivityIndicator(final boolean show) {
        if (show) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onLoadingStarted() {
        hideProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showMessage(final String message) {
        // A presenter message first applies the controller's pending invoke, then becomes the TAN
        // prompt text.
        tanController.applyPendingInvoke();
        tanController.setTanText(message);
    }

    @Override
    public void onNonceReceived(@NotNull final String code) {
        // The code is handled on the UI thread through the activity; when the fragment has no
        // activity the nonce is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                onScaCodeReceived(code);
            });
        }
    }

    /**
     * Nothing to do on login.
     */
    @Override
    public void onLogIn() {

    }

    @Override
    public void onLogOut() {
        // Logging out closes the whole activity; onResume takes the same path when the user is not
        // authenticated.
        requireActivity().finish();
    }

    @Override
    public void showModifySuccess() {
        // Hides the TAN input and tracks a successful TAN request with empty result data.
        tanController.hideTanInput();
        webserviceResult.setResultData("");
        webserviceResult.setActionName("RequestMobileTanSuccess");
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(webserviceResult);
    }

    @Override
    public void showCancelError(@NotNull final ErrorResponseBm errorResponseBm) {
        // Resets and clears the TAN input, tracks the failure with code and description, then
        // shows the error. Example: code null and description "Timeout" track " Timeout", while
        // code "E1" tracks "E1 Timeout".
        tanController.resetTanInput();
        hideProgress();
        tanController.clearTanInput();
        String errorDescription = errorResponseBm.getErrorDescription();
        final String code = errorResponseBm.getErrorCode() == null
                ? ""
                : errorResponseBm.getErrorCode();
        final String errorText = code + " " + errorDescription;
        webserviceResult.setResultData(errorText);
        webserviceResult.setActionName("RequestMobileTanFailure");
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(webserviceResult);
        showErrorAlert(errorResponseBm);

    }

    @Override
    public void showTanError(@NotNull final ErrorResponseBm errorResponseBm) {
        tanController.resetTanInput();
        hideProgress();
        showErrorAlert(errorResponseBm);

    }

    @Override
    public void onServiceError(@Nullable final String message) {
        // The service message is shown as given; onSystemError shows the general message instead.
        hideProgress();
        UiAlertUtility.showErrorDialog(message, requireActivity()
                .getSupportFragmentManager());
    }

    @Override
    public void onSystemError(@Nullable final String message) {
        hideProgress();
        UiAlertUtility.showErrorDialog(getString(R.string.generalErrorMessage), requireActivity()
                .getSupportFragmentManager());
    }

    @Override
    public void onNonceFailure() {
        // The generic error is shown on the UI thread through the activity; nothing happens when
        // the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::showGenericError);
        }
    }

    @Override
    public void showCancelResult(@NotNull final OrderCancelResponseBm orderCancelResponseBm) {
        // Deletion result: its date and time go onto the order before navigateToConfirmation maps
        // it.
        hideProgress();
        orderDetails.setOrderDate(orderCancelResponseBm.getOrderDate());
        orderDetails.setOrderTime(orderCancelResponseBm.getOrderTime());
        navigateToConfirmation();

    }

    @Override
    public void showModifyResult(@NotNull final OrderModifyResponseBm orderModifyResponseBm) {
        // Stored first so submitOrderWithTan and openTradingDocument can use it. Non-empty input
        // texts overwrite the formatted values on the order, so the confirmation shows what was
        // entered. A result in edit mode sets the cost hint on the link, points the link to the
        // trading document and switches to TAN mode; a result in TAN mode goes to the
        // confirmation.
        this.modifyResponse = orderModifyResponseBm;
        hideProgress();

        if (!priceInput.getText().toString().isEmpty()) {
            orderDetails.setFormattedLimitValue(priceInput.getText().toString());
        }
        if (!stopLimitInput.getText().toString().isEmpty()) {
            orderDetails.setFormattedStopLimitQuotaion(stopLimitInput.getText().toString());
        }
        if (!stopInput.getText().toString().isEmpty()) {
            orderDetails.setFormattedStopQuotation(stopInput.getText().toString());
        }

        if (editMode) {
            CBTradingUtils.updateLoginHint(cancelLink, getActivity(), modifyResponse.getCostId());
            cancelLink.setOnClickListener(CCTradeModifyFragment.this::openTradingDocument);
            setEditMode(false);
        } else {
            navigateToConfirmation();
        }

    }

    @Override
    public void showModifyError(@NotNull final ErrorResponseBm errorResponseBm) {
        // Resets the TAN input so a new TAN must be entered, stops progress and shows the error.
        tanController.resetTanInput();
        hideProgress();
        showErrorAlert(errorResponseBm);
    }

    private void showErrorAlert(final ErrorResponseBm errorResponseBm) {
        final FragmentManager fragmentManager = requireActivity()
                .getSupportFragmentManager();
        // A null or empty description falls back to the general error message; the dialog uses the
        // activity's fragment manager.
        if (Strings.isNullOrEmpty(errorResponseBm.getErrorDescription())) {
            UiAlertUtility.showErrorDialog(getString(R.string.generalErrorMessage), fragmentManager);
        } else {
            UiAlertUtility.showErrorDialog(errorResponseBm.getErrorDescription(),
                    fragmentManager);

        }
    }

    private void showGenericError() {
        hideProgress();
        // Unlike showErrorAlert, this dialog goes to the child fragment manager.
        UiAlertUtility.showErrorDialog(getString(R.string.generalErrorMessage),
                getChildFragmentManager());
    }

    private void hideProgress() {
        overlayLayout.hideProgressBar();
    }

}

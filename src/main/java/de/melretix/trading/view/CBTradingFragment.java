/*
 * Works as the view half of a presenter pair: user actions call TradingContract.Presenter, and its
 * results come back through the View callbacks, which update the views and the shared
 * CCTradingInfo. Setup runs createContentView, which binds the views before initOrderInputs adds
 * listeners, and then onActivityCreated, which attaches the presenter and requests the init data.
 * showDepot selects an exchange only once showSecurityInfo has filled the exchange list.
 * selectExchange then rebuilds order types, validity, price, market data subscription and costs.
 * orderLimits holds the order-type and validity choices, quote marks a pending quote, and every
 * edit of an input drops both the quote and the costs shown. The views differ per layout, so every
 * access goes through helpers that skip null views.
 */
package de.melretix.trading.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.melretix.R;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.databinding.CbGuidedorderAddMainLayoutBinding;
import de.melretix.databinding.CbOrderAddMainLayoutBinding;
import de.melretix.databinding.CbOrderAddMergeLayoutPart1Binding;
import de.melretix.databinding.GuidedOrderDateLayoutBinding;
import de.melretix.databinding.GuidedOrderLimitsLayoutBinding;
import de.melretix.databinding.OrderLimitOptionsLayoutBinding;
import de.melretix.generic.ui.CCTradingOrderTypeFragment;
import de.melretix.module.marketdata.v2.constant.CBCurrency;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.trading.contract.CBSessionTanStatusListner;
import de.melretix.trading.contract.TradingContract;
import de.melretix.trading.model.OrderLimitsBm;
import de.melretix.trading.model.OrderLimitsVm;
import de.melretix.trading.presenter.TradingPresenter;
import de.melretix.trading.utils.CBTradingUtils;
import de.melretix.trading.widget.TradingFeesSummaryView;
import de.melretix.tradingcore.base.CBTradableExchanges;
import de.melretix.tradingcore.base.CCTradingModuleConst;
import de.melretix.tradingcore.base.facade.CCTradingFacadeImpl;
import de.melretix.tradingcore.base.model.CBServiceOperationMode;
import de.melretix.tradingcore.base.model.ExAnteCostCalculationRequestBm;
import de.melretix.tradingcore.base.model.business.CBTrailingNotation;
import de.melretix.tradingcore.base.model.business.OrderType;
import de.melretix.tradingcore.base.model.business.SecurityTypeBm;
import de.melretix.tradingcore.base.model.business.request.GetQuoteRequestBm;
import de.melretix.tradingcore.base.model.business.request.OrderAddInitRequestBm;
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm;
import de.melretix.tradingcore.base.model.business.request.OrderMode;
import de.melretix.tradingcore.base.model.business.request.RiskClassCheckRequestBm;
import de.melretix.tradingcore.base.model.business.response.BuyingPowerBm;
import de.melretix.tradingcore.base.model.business.response.DepotInfoBm;
import de.melretix.tradingcore.base.model.business.response.GetQuoteResponseBm;
import de.melretix.tradingcore.base.model.business.response.OrderAddInitResponseBm;
import de.melretix.tradingcore.base.model.business.response.OrderAddResponseBm;
import de.melretix.tradingcore.base.model.business.response.OrderModelsBm;
import de.melretix.tradingcore.base.model.business.response.StockExchangeBm;
import de.melretix.tradingcore.base.model.business.response.StockPosBm;
import de.melretix.tradingcore.base.model.business.response.TradingFeesSummary;
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails;
import de.melretix.tradingcore.base.model.helper.CCTradingInfo;
import de.melretix.tradingcore.base.model.helper.CCTradingSecurityInfo;
import de.melretix.tradingcore.base.model.helper.OrderInfo;
import de.melretix.tradingcore.base.model.service.response.OrderModel;
import de.melretix.tradingcore.ui.dialog.CBMarketVenueSelectorDialog;
import de.melretix.widgets.CCScrollViewWithSmoothExpansion;

/**
 * Order mask for buying or selling one security: depot, stock exchange, quantity, order type with
 * its limits and validity, the ex-ante costs, and the submission.
 * <p>
 * Flow: the init data (depots, exchanges) is loaded for the security of the arguments; once a depot
 * and an exchange are chosen the mask is ready ({@link #dataReady}). Submitting first validates the
 * order with the backend (operation mode VALIDATE). A valid order goes on to the certificate
 * disclaimer, the next-order page or the TAN page, each of which gets the collected
 * {@link CCTradingInfo} under "tradingInfo". On a quote-based exchange the first submit asks for a
 * quote, the second accepts it.
 * <p>
 * {@link CBGuidedOrderFragment} shows the same mask step by step with its own layout; the protected
 * members are its hooks. Both layouts include cb_order_add_merge_layout_part1 (security header,
 * quantity, exchange and depot rows).
 * <p>
 * Arguments: "Type" ({@link OrderType}), "PRIMEDATA" ({@link CBMarketSecurity}), optionally
 * "AccountNumber" (depot to preselect) and "SnapshotPreviousPage" (tracking).
 */
public class CBTradingFragment extends CCBaseFragment implements TradingContract.View,
        CBSessionTanStatusListner,
        CCTradingOrderTypeFragment.OrderTypeListener,
        CCOrderValidUntilDialog.ValiditySelectionListener,
        CBMarketVenueSelectorDialog.OnTradingMarketVenueSelectedListener,
        DepotSelectorDialog.OnDepotSelectionListener {

    /**
     * Protected, so subclasses log under the same tag.
     */
    protected static final String TAG = "CBTradingFragment";

    /**
     * Read in onCreate; saveState writes the selected depot back under ARG_ACCOUNT_NUMBER, and
     * buildNextPageArguments writes PRIMEDATA again and forwards SnapshotPreviousPage.
     */
    public static final String ARG_ORDER_TYPE = "Type";
    public static final String ARG_PRIME_DATA = "PRIMEDATA";
    public static final String ARG_ACCOUNT_NUMBER = "AccountNumber";
    public static final String ARG_PREVIOUS_PAGE = "SnapshotPreviousPage";
    /**
     * Keys of the bundle buildNextPageArguments builds for the following pages.
     */
    private static final String ARG_TRADING_INFO = "tradingInfo";
    private static final String ARG_DEPOT_INFO = "depoInfo";

    // Keys of the state saveState writes into the arguments of the next mask
    private static final String STATE_QUANTITY = "TRADING_STATE_QUANTITY";
    private static final String STATE_EXCHANGE_ID = "TRADING_STATE_EXCHANGE_ID";
    /**
     * Besides carrying the order type id, this key marks that saved state exists;
     * restoreSavedInputs checks for it and removes it, so saved values are applied once.
     */
    private static final String STATE_ORDER_TYPE_ID = "TRADING_STATE_ORDER_TYPE_ID";
    private static final String STATE_LIMIT = "TRADING_STATE_LIMIT";
    private static final String STATE_STOP = "TRADING_STATE_STOP";
    private static final String STATE_STOP_LIMIT = "TRADING_STATE_STOP_LIMIT";
    private static final String STATE_TRAILING_DISTANCE = "TRADING_STATE_TRAILING_DISTANCE";
    private static final String STATE_TOLERANCE = "TRADING_STATE_TOLERANCE";
    private static final String STATE_VALIDITY_TYPE = "TRADING_STATE_VALIDITY_TYPE";
    private static final String STATE_VALIDITY_DATE = "TRADING_STATE_VALIDITY_DATE";

    /**
     * Validity dates are shown in the first pattern and sent to the service in the second;
     * collectOrderInfo converts display to service, validityBundles converts service to display.
     */
    private static final String DISPLAY_DATE_FORMAT = "dd.MM.yyyy";
    private static final String SERVICE_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * All four dialogs (exchange, order type, validity, depot) use this tag, which is how
     * requiresLogin and onValiditySelected find the open one.
     */
    private static final String DIALOG_TAG = "dialog";
    /**
     * Ids of the selected order type in orderLimits; resolveOrderModel also handles ids 2 and 3,
     * which have no constant here.
     */
    private static final int ORDER_TYPE_MARKET = 0;
    private static final int ORDER_TYPE_LIMIT = 1;
    private static final int ORDER_TYPE_TRAILING = 4;
    private static final int ORDER_TYPE_OCO = 5;

    // ---------------------------------------------------------------------------------------------
    // State shared with CBGuidedOrderFragment
    // ---------------------------------------------------------------------------------------------

    /** The selected order type (market, limit, stop, trailing stop, OCO); id 0..5. */
    protected CCOrderTypeDetails orderTypeDetails;
    /**
     * Disabled in initOrderInputs; later the enabled state follows dataReady, a running order
     * request, a received quote and the override checkbox.
     */
    protected CCLoadingViewButton submitButton;
    protected CCScrollViewWithSmoothExpansion scrollView;
    /** Root of the mask, returned by createContentView. */
    protected View container;
    /**
     * Created anew in createContentView and filled step by step (depot, exchange, inputs,
     * validation result); buildNextPageArguments passes this same object on.
     */
    protected CCTradingInfo tradingInfo;
    /** Step indicator of the guided mask; null in the standard mask. */
    protected View indicatorView;
    /**
     * Set in bindInfoText; clicking it opens the order-type list.
     */
    protected ImageView infoIcon;
    /** Name of the selected stock exchange, empty until one is selected. */
    protected String exchangeCode = "";
    /**
     * Set in showDepot from the clearing account, otherwise from the depot; when both are null the
     * row shows the trading_currency_euro string instead.
     */
    protected String buyingPowerCurrency;
    /**
     * Reset to 0 for every depot shown and stays 0 when the depot has no clearing account or that
     * account reports no value.
     */
    protected double buyingPower;
    /**
     * Empty until showDepot runs; showFeeDetails and checkRiskClass do nothing while it is empty,
     * and saveState then leaves the account number argument alone.
     */
    protected String depotNumber = "";
    /** True once depots and exchanges are known. */
    protected boolean dataReady;

    // ---------------------------------------------------------------------------------------------
    // Private state
    // ---------------------------------------------------------------------------------------------

    private TradingContract.Presenter presenter;
    /**
     * From the PRIMEDATA argument; when it is null, loadInitData shows the empty state and wkn()
     * and isin() return null.
     */
    private CBMarketSecurity marketSecurity;
    /**
     * BUY when the argument is missing; every other value is handled as a sell by isBuyOrder.
     */
    private OrderType orderType;
    /**
     * Kept for initialExchangeIndex, which reads the best-execution exchange id from it.
     */
    private OrderAddInitResponseBm initResponse;
    /**
     * Filled by showDepots; the depot selector only opens with two or more entries.
     */
    private final ArrayList<DepotInfoBm> depots = new ArrayList<>();
    /**
     * Replaced by showSecurityInfo; the indexes from the exchange dialog and from
     * initialExchangeIndex point into this list.
     */
    private List<StockExchangeBm> stockExchanges = Collections.emptyList();
    /**
     * Wraps the exchange list for the exchange dialog and collects the prices from showSecurities;
     * null until showSecurityInfo, and the dialog does not open then.
     */
    private CBTradableExchanges tradableExchanges;
    /**
     * Changes together with selectedExchangeIndex in selectExchange; both are reset to null and -1
     * whenever the exchange list is loaded again.
     */
    private StockExchangeBm selectedExchange;
    private int selectedExchangeIndex = -1;
    /**
     * Holds the selected order type, validity, trailing notation and stop type; updateOrderOptions
     * replaces it for each exchange and carries the choices over, the other handlers change it in
     * place.
     */
    private OrderLimitsBm orderLimits = new OrderLimitsBm();
    /**
     * Non-null only between showQuote and the next invalidateQuote; while it is set, submit
     * accepts the quote and the price view keeps the quote instead of the exchange price.
     */
    private GetQuoteResponseBm quote;
    private boolean pendingRefresh;
    /**
     * Stops subscribeMarketData from subscribing twice per view; onDestroyView clears it together
     * with the unsubscribe.
     */
    private boolean marketDataSubscribed;
    /**
     * Kept while the dialog is open, so showSecurities can refresh its list and the selection
     * callback can dismiss it.
     */
    private CBMarketVenueSelectorDialog marketVenueDialog;

    // Views; the standard and the guided layout fill different subsets, so every one may be null
    private CbOrderAddMainLayoutBinding mainBinding;
    private CbOrderAddMergeLayoutPart1Binding mergeLayoutBinding;
    private EditText quantityInput;
    private EditText limitInput;
    private EditText stopInput;
    private EditText stopLimitInput;
    private EditText trailingDistanceInput;
    private EditText toleranceInput;
    private View limitLabel;
    private View stopLabel;
    private View stopLimitLabel;
    private View trailingDistanceLabel;
    private View toleranceLabel;
    private TextView trailingNotationView;
    private View stopTypeView;
    private View stopTypeLabel;
    private TextView orderTypeView;
    private TextView validityView;
    private View validityPicker;
    private TextView securityNameView;
    private TextView securityCodeView;
    private TextView exchangeView;
    private View exchangeRow;
    private TextView priceView;
    private TextView depotView;
    private View depotRow;
    private TextView buyingPowerView;
    private TextView messageView;
    private TextView feesView;
    private TradingFeesSummaryView feesSummaryView;
    /**
     * Hidden until a failed validation allows an override; its tag carries the two override flags
     * from setPriceFieldsEnabled for applyOverrides.
     */
    private CompoundButton overrideCheckBox;
    private CompoundButton nextOrderCheckBox;
    /**
     * Only visible on a quote-based exchange; a click requests a quote.
     */
    private View quoteButton;
    private View riskWarningView;

    /**
     * The arguments must hold PRIMEDATA for the mask to load anything; Type falls back to buy.
     */
    public static CBTradingFragment newInstance(Bundle args) {
        final CBTradingFragment fragment = new CBTradingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // =============================================================================================
    // Lifecycle
    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        final Bundle args = requireArguments();
        orderType = args.getParcelable(ARG_ORDER_TYPE);
        if (orderType == null) {
            orderType = OrderType.BUY;
        }
        marketSecurity = (CBMarketSecurity) args.getSerializable(ARG_PRIME_DATA);
        super.onCreate(savedInstanceState);
        // AccountNumber may be absent, so the presenter can receive null here; saveState later
        // writes the chosen depot under the same key for the next mask.
        presenter = new TradingPresenter(
                CBMarketDataMediatorImpl.Companion.getInstance(),
                CCTradingFacadeImpl.Companion.getInstance(),
                args.getString(ARG_ACCOUNT_NUMBER),
                AppExecutors.INSTANCE.getUiExecutor(),
                AppExecutors.INSTANCE.getBackgroundExecutor());
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here; the root is returned at the end for the caller to place.
        mainBinding = CbOrderAddMainLayoutBinding.inflate(inflater, container, false);
        this.container = mainBinding.getRoot();
        // A new CCTradingInfo for each view, so values collected for an earlier view are not
        // carried over.
        tradingInfo = new CCTradingInfo(orderType);

        // The security header, quantity, exchange and depot rows come from the included part1 layout.
        final CbOrderAddMergeLayoutPart1Binding part1Binding = CbOrderAddMergeLayoutPart1Binding.bind(mainBinding.getRoot());
        bindSecurityIcon(part1Binding);
        bindInfoText(part1Binding);
        bindViews(mainBinding);
        initLimitsLayout(mainBinding.limitOptions);
        initDateLayout(mainBinding.limitOptions);
        // Must run after the binding steps above, because it adds listeners only to views they
        // assigned and skips the null ones.
        initOrderInputs();
        // The title depends on the order side; getActivity() must not be null at this point.
        getActivity().setTitle(isBuyOrder()
                ? R.string.trading_order_add_action_buy_wkn
                : R.string.trading_order_add_action_sell_wkn);
        return this.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is attached before loadInitData, so the init results have a view to report
        // to.
        presenter.attachView(this);
        // Every new view starts from fresh init data (depots and exchanges are not kept across
        // view recreation); a mask created by switching modes (setPendingRefresh) takes the
        // entered values over from its arguments (saveState).
        pendingRefresh = false;
        loadInitData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so bus events reach the mask only while it is resumed.
        eventBus.registerSubscriber(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregisterSubscriber(this);
    }

    @Override
    public void onDestroyView() {
        // Stops the price subscription and clears the flag, so a recreated view subscribes again;
        // the presenter is detached before super.onDestroyView tears down the views.
        presenter.unsubscribeMarketVenueData();
        marketDataSubscribed = false;
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * Back handling: closes an open order-type or validity selection first.
     *
     * @return true when the back press was consumed here
     */
    @Override
    public boolean requiresLogin() {
        // Any DialogFragment under the shared tag is dismissed and the call returns true without
        // reaching the base class.
        final Fragment dialog = getChildFragmentManager().findFragmentByTag(DIALOG_TAG);
        if (dialog instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) dialog).dismissAllowingStateLoss();
            return true;
        }
        // With no dialog open, the focus is cleared first, which drops the keyboard, then the base
        // class decides.
        clearFocus();
        return super.requiresLogin();
    }

    @NonNull
    @Override
    public String getScreenName() {
        // Also passed to the exchange and validity dialogs as the screen name.
        return isBuyOrder() ? "New:Ordermaske:Kauf" : "New:Ordermaske:Verkauf";
    }

    // =============================================================================================
    // Public API (CBTradingContentFragment)
    // =============================================================================================

    /**
     * Marks a mask that replaces the other mode (standard / guided); it loads its init data when
     * its view is created and restores the values saveState put into its arguments.
     */
    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Writes the entered values into args, so the mask created from args (the other mode) starts
     * with them. Depot and security stay in the arguments they came with.
     */
    public void saveState(Bundle args) {
        if (args == null) {
            return;
        }
        // Written only once a depot is shown, so an empty value never overwrites the account
        // number the arguments came with.
        if (!TextUtils.isEmpty(depotNumber)) {
            args.putString(ARG_ACCOUNT_NUMBER, depotNumber);
        }
        // Inputs are stored as trimmed text; restoreSavedInputs sets them back as they are and
        // skips empty ones.
        args.putString(STATE_QUANTITY, textOf(quantityInput));
        if (selectedExchange != null) {
            args.putString(STATE_EXCHANGE_ID, selectedExchange.getStockExchangeId());
        }
        // Always written, so its presence tells restoreSavedInputs that there is state to restore.
        args.putInt(STATE_ORDER_TYPE_ID, orderLimits.getSelectedOrderType());
        args.putString(STATE_LIMIT, textOf(limitInput));
        args.putString(STATE_STOP, textOf(stopInput));
        args.putString(STATE_STOP_LIMIT, textOf(stopLimitInput));
        args.putString(STATE_TRAILING_DISTANCE, textOf(trailingDistanceInput));
        args.putString(STATE_TOLERANCE, textOf(toleranceInput));
        // Stored as a byte, the type orderLimits uses for the validity type.
        args.putByte(STATE_VALIDITY_TYPE, orderLimits.getSelectedValidityType());
        args.putString(STATE_VALIDITY_DATE, orderLimits.getSelectedValidityDate());
    }

    // =============================================================================================
    // Hooks and helpers for CBGuidedOrderFragment
    // =============================================================================================

    /** The guided mask hides the market / limit switch. */
    protected boolean isOrderModeHidden() {
        return false;
    }

    protected boolean isBuyOrder() {
        // Every order type other than BUY counts as a sell.
        return orderType == OrderType.BUY;
    }

    protected TradingContract.Presenter getPresenter() {
        return presenter;
    }

    protected CbOrderAddMergeLayoutPart1Binding getMergeLayoutBinding() {
        return mergeLayoutBinding;
    }

    /**
     * True when the order is traded directly with an issuer (quote-based exchange) instead of on
     * an exchange; there is no order-type or commission step then.
     */
    protected boolean isTradingViaComdirect() {
        // False while no exchange is selected; getQuoteBased takes the buy flag, so the answer is
        // asked per order side.
        return selectedExchange != null && selectedExchange.getQuoteBased(isBuyOrder());
    }

    /**
     * True when the selected depot has no clearing account to choose (securities-only depot).
     */
    protected boolean isSecurityDepot() {
        // False while no depot is selected.
        final DepotInfoBm depot = presenter.getSelectedDepot();
        return depot != null && (depot.getBuyingPowerList() == null || depot.getBuyingPowerList().isEmpty());
    }

    /**
     * Binds the security header of the part1 layout and keeps the binding for
     * {@link #getMergeLayoutBinding()}.
     */
    protected void bindSecurityIcon(CbOrderAddMergeLayoutPart1Binding part1) {
        // Stored first so getMergeLayoutBinding can hand the same binding to subclasses.
        mergeLayoutBinding = part1;
        // These assignments decide where later updates land: showDepot writes the account number
        // into labelText and the buying power into currencyText, showExchangePrice and showQuote
        // write into amountText.
        securityNameView = part1.titleText;
        securityCodeView = part1.subtitleText;
        quantityInput = part1.inputField;
        exchangeView = part1.valueText;
        exchangeRow = part1.rowContainer;
        priceView = part1.amountText;
        depotView = part1.labelText;
        depotRow = part1.topRow;
        buyingPowerView = part1.currencyText;
        messageView = part1.statusText;
        feesView = part1.feeText;
        part1.leftIcon.setImageResource(isBuyOrder()
                ? R.drawable.ic_ccv2_otp_order_generator_order_buy
                : R.drawable.ic_ccv2_otp_order_generator_order_sell);
        // The argument's name and codes appear at once; showOrderAddInit overwrites them with the
        // backend's values when the init data arrives.
        if (marketSecurity != null) {
            securityNameView.setText(marketSecurity.getSecurityName());
            securityCodeView.setText(securityCodeText(marketSecurity.getHomeCode(), marketSecurity.getIsin()));
        }
    }

    /** Binds the info row of the part1 layout; the info icon opens the order-type help. */
    protected void bindInfoText(CbOrderAddMergeLayoutPart1Binding part1) {
        infoIcon = part1.infoIcon;
        // The hint text shows the order side.
        part1.hintText.setText(isBuyOrder() ? R.string.trading_side_buy : R.string.trading_side_sell);
        infoIcon.setOnClickListener(v -> showOrderTypes());
    }

    /** Views of the standard mask. */
    protected void bindViews(CbOrderAddMainLayoutBinding binding) {
        // Assigns the views that only the standard layout has; the guided overload leaves them
        // null, and every later use checks for that.
        submitButton = binding.submitButton;
        scrollView = binding.scrollContainer;
        overrideCheckBox = binding.acceptCheckBox;
        nextOrderCheckBox = binding.secondCheckBox;
        quoteButton = binding.confirmButton;
        feesSummaryView = binding.feesSummary;
        riskWarningView = binding.footerContainer;
        binding.footerText.setText(R.string.trading_login_hint_costs);
        // The cost detail page opens in the browser with the URL stored under
        // STATIC_ORDER_COST_DETAIL_PAGE in the handshake configuration.
        binding.footerText.setOnClickListener(v -> CoreUiUtility.INSTANCE.openUrlInBrowser(getActivity(),
                CBConfigHelper.getInstance().getHandshakeValue("STATIC_ORDER_COST_DETAIL_PAGE")));
        binding.labelText1.setText(R.string.exchange);
        binding.labelText2.setText(R.string.currency_info_quantity);
        binding.labelText3.setText(R.string.trading_account_label);
        binding.labelText4.setText(R.string.trading_valid_to);
        binding.titleText.setText(isBuyOrder() ? R.string.trading_order_add_action_buy : R.string.trading_order_add_action_sell);
        nextOrderCheckBox.setText(R.string.trading_next_order);
        // Hidden when isOrderModeHidden says so, which subclasses can override.
        binding.orderTypeGroup.setVisibility(isOrderModeHidden() ? View.GONE : View.VISIBLE);
        // The radio buttons pick ids 0 and 1 through selectOrderTypeById, which leaves the
        // selection unchanged when the exchange does not offer that id.
        binding.marketRadioButton.setOnClickListener(v -> selectOrderTypeById(ORDER_TYPE_MARKET));
        binding.limitRadioButton.setOnClickListener(v -> selectOrderTypeById(ORDER_TYPE_LIMIT));
        binding.helpIcon.setOnClickListener(v -> showFeeDetails());
        bindCommonViews();
    }

    /** Views of the guided mask. */
    protected void bindViews(CbGuidedorderAddMainLayoutBinding binding) {
        submitButton = binding.submitButton;
        scrollView = binding.scrollView;
        // indicatorView is only set here, so it stays null in the standard mask.
        indicatorView = binding.seqIndicator;
        bindCommonViews();
    }

    /** Limit inputs of the standard mask. */
    protected void initLimitsLayout(OrderLimitOptionsLayoutBinding limits) {
        // The limit options layout supplies every input and label, including the stop type pair
        // that the guided layout lacks.
        limitInput = limits.limit;
        limitLabel = limits.limitLabel;
        stopInput = limits.stopBuyOrLoss;
        stopLabel = limits.stopBuyOrLossLabel;
        stopLimitInput = limits.limitToStop;
        stopLimitLabel = limits.limitToStopLabel;
        trailingDistanceInput = limits.trailingDistance;
        trailingDistanceLabel = limits.trailingDistanceLabel;
        toleranceInput = limits.tolerance;
        toleranceLabel = limits.toleranceLabel;
        trailingNotationView = limits.trailingNotation;
        stopTypeView = limits.stopType;
        stopTypeLabel = limits.stopTypeLabel;
        orderTypeView = limits.orderType;
        trailingNotationView.setOnClickListener(v -> toggleTrailingNotation());
        stopTypeView.setOnClickListener(v -> toggleStopType());
        orderTypeView.setOnClickListener(v -> showOrderTypes());
    }

    /** Limit inputs of the guided mask. */
    protected void initLimitsLayout(GuidedOrderLimitsLayoutBinding limits) {
        // The guided layout has no stop-type view, so stopTypeView and stopTypeLabel stay null;
        // the threshold pair carries trailing distance and tolerance.
        limitInput = limits.limitAmountInput;
        limitLabel = limits.limitAmountLabel;
        stopInput = limits.stopAmountInput;
        stopLabel = limits.stopAmountLabel;
        stopLimitInput = limits.extraInput;
        stopLimitLabel = limits.extraLabel;
        trailingDistanceInput = limits.thresholdMinInput;
        trailingDistanceLabel = limits.thresholdMin;
        toleranceInput = limits.thresholdMaxInput;
        toleranceLabel = limits.thresholdMax;
        trailingNotationView = limits.stopAmountUnitLabel;
        orderTypeView = limits.limitLabel;
        trailingNotationView.setOnClickListener(v -> toggleTrailingNotation());
        orderTypeView.setOnClickListener(v -> showOrderTypes());
    }

    /** Validity row of the standard mask. */
    protected void initDateLayout(OrderLimitOptionsLayoutBinding limits) {
        // Row and picker both open the same validity dialog.
        validityView = limits.validity;
        validityPicker = limits.validityDatePicker;
        validityView.setOnClickListener(v -> showValidityDialog());
        validityPicker.setOnClickListener(v -> showValidityDialog());
    }

    /** Validity row of the guided mask. */
    protected void initDateLayout(GuidedOrderDateLayoutBinding date) {
        // Only the picker opens the dialog here; the text view just shows the validity.
        validityView = date.expirationDateText;
        validityPicker = date.dateInputLayout;
        validityPicker.setOnClickListener(v -> showValidityDialog());
    }

    /**
     * Listeners of the inputs; call after the views are bound. Every change of quantity or limit
     * invalidates a quote and the costs shown so far.
     */
    protected void initOrderInputs() {
        // One watcher for all six inputs and only afterTextChanged acts, so every change resets
        // quote, costs and override, including setText calls from restoreSavedInputs and
        // showDepot.
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onOrderInputChanged();
            }
        };
        for (EditText input : new EditText[]{quantityInput, limitInput, stopInput, stopLimitInput,
                trailingDistanceInput, toleranceInput}) {
            // Inputs a layout lacks stay null and get no watcher.
            if (input != null) {
                input.addTextChangedListener(watcher);
            }
        }
        if (quantityInput != null) {
            // Costs are requested when the quantity field loses focus, not on every keystroke.
            quantityInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    showFeeDetails();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setText(isBuyOrder() ? R.string.trading_buy_obligated : R.string.trading_sell_obligated);
            submitButton.setOnClickListener(v -> onSubmitClicked());
        }
        if (quoteButton != null) {
            quoteButton.setOnClickListener(v -> requestQuote());
            // Starts hidden; invalidateQuote shows it once a quote-based exchange is selected.
            quoteButton.setVisibility(View.GONE);
        }
        if (nextOrderCheckBox != null) {
            // Writes straight into tradingInfo; collectOrderInfo writes the same state again on
            // submit.
            nextOrderCheckBox.setOnCheckedChangeListener((button, checked) -> tradingInfo.setNextOrder(checked));
        }
        if (overrideCheckBox != null) {
            // Starts hidden; setPriceFieldsEnabled shows it when a failed validation allows an
            // override.
            overrideCheckBox.setVisibility(View.GONE);
            overrideCheckBox.setOnCheckedChangeListener((button, checked) -> applyOverrides(checked));
        }
        if (exchangeRow != null) {
            exchangeRow.setOnClickListener(v -> showMarketVenueDialog(getScreenName()));
        }
        if (depotRow != null) {
            depotRow.setOnClickListener(v -> showDepotSelector());
        }
        // Submit stays disabled until selectExchange enables it.
        setEnabled(submitButton, false);
    }

    /** Shows the next-order option when the selected exchange allows one for the order type. */
    public void updateNextOrderVisibility() {
        if (nextOrderCheckBox == null) {
            return;
        }
        // Only buy orders can have a next order, and only when the exchange reports the flag for
        // the selected order type id.
        final boolean possible = isBuyOrder() && selectedExchange != null
                && selectedExchange.getOrderModelFlag(orderLimits.getSelectedOrderType());
        nextOrderCheckBox.setVisibility(possible ? View.VISIBLE : View.GONE);
        if (!possible) {
            // Unchecking a hidden box fires its change listener, so tradingInfo's next-order flag
            // is cleared as well.
            nextOrderCheckBox.setChecked(false);
        }
    }

    /**
     * Rebuilds the order types for the selected exchange and shows the limits of the selected type.
     */
    protected void updateOrderOptions() {
        if (selectedExchange == null) {
            return;
        }
        // The exchange's order models, with null entries dropped, become the presenter's order
        // types for this side and exchange.
        final List<OrderModel> models = supportedOrderModels(selectedExchange);
        final List<CCOrderTypeDetails> orderTypes = presenter.buildOrderTypes(orderType,
                nonNull(selectedExchange.getStockExchangeId()), models);
        // The earlier id is kept when the new exchange offers it, and the last match in the loop
        // wins; otherwise the first offered type is taken. Example: limit (1) selected and types 0
        // and 1 offered keeps 1, only 0 offered gives 0, nothing offered gives limit with null
        // details.
        final int wantedType = orderLimits.getSelectedOrderType();
        CCOrderTypeDetails selected = null;
        for (CCOrderTypeDetails details : orderTypes) {
            if (details.getOrderTypeId() == wantedType) {
                selected = details;
            }
        }
        if (selected == null && !orderTypes.isEmpty()) {
            selected = orderTypes.get(0);
        }
        // The validity map selectExchange stored; an empty map when none is set.
        final Map<String, Bundle> validityMap = tradingInfo.getValidityMap() != null
                ? tradingInfo.getValidityMap()
                : Collections.emptyMap();
        // The new OrderLimitsBm takes over validity date, validity type, trailing notation and
        // stop type from the old one, so an exchange change keeps those choices.
        orderLimits = new OrderLimitsBm(
                models,
                orderLimits.getSelectedValidityDate(),
                orderTypes,
                currencyOf(selectedExchange),
                validityMap,
                selected != null ? selected.getOrderTypeId() : ORDER_TYPE_LIMIT,
                orderLimits.getSelectedValidityType(),
                orderLimits.getSelectedTrailingNotation(),
                orderLimits.getSelectedStopType(),
                selected);
        orderTypeDetails = selected;
        showSelectedOrderType();
        // The limit inputs are requested again for the newly selected type before the validity is
        // shown.
        presenter.loadOrderLimits(orderLimits);
        showValidity();
    }

    @Override
    public void showDepot(@NonNull DepotInfoBm depotInfoBm) {
        // The presenter's selected depot is what quantityError, isSecurityDepot, showDepotSelector
        // and buildNextPageArguments read.
        presenter.setSelectedDepot(depotInfoBm);
        depotNumber = nonNull(depotInfoBm.getDepotNumber());
        tradingInfo.setDepotNo(depotInfoBm.getDepotNumber());
        tradingInfo.setOwnerName(depotInfoBm.getOwnerName());

        buyingPower = 0;
        buyingPowerCurrency = depotInfoBm.getCurrency();
        // the row is labelled as the clearing account, whose buying power it shows beside it
        String accountNo = depotNumber;
        final List<BuyingPowerBm> buyingPowers = depotInfoBm.getBuyingPowerList();
        if (buyingPowers != null && !buyingPowers.isEmpty()) {
            // Only the first buying-power entry counts; its account number replaces the depot
            // number in the row and becomes the order's account number.
            final BuyingPowerBm clearingAccount = buyingPowers.get(0);
            accountNo = clearingAccount.getAccountNo();
            tradingInfo.setAccountNo(clearingAccount.getAccountNo());
            if (clearingAccount.getBuyingPower() != null) {
                buyingPower = clearingAccount.getBuyingPower().doubleValue();
            }
            if (clearingAccount.getCurrency() != null) {
                buyingPowerCurrency = clearingAccount.getCurrency();
            }
        }
        setText(depotView, accountNo);
        // Example: a depot without clearing account and without currency shows
        // formatTwoDecimals(0) followed by the trading_currency_euro string.
        setText(buyingPowerView, FormatterUtils.formatTwoDecimals(buyingPower) + " "
                + (buyingPowerCurrency != null ? buyingPowerCurrency : getString(R.string.trading_currency_euro)));

        // A sell order starts with the whole position of the depot.
        final StockPosBm position = depotInfoBm.getSelectedPosition();
        tradingInfo.setDepotPositionId(position != null ? position.getPositionId() : null);
        // Prefilled only while the quantity is empty, so a typed or restored quantity stays; this
        // setText also fires the input watcher.
        if (!isBuyOrder() && position != null && position.getSecurityNominalAmount() != null
                && quantityInput != null && textOf(quantityInput).isEmpty()) {
            quantityInput.setText(FormatterUtils.formatTwoDecimals(position.getSecurityNominalAmount()));
        }

        // The first depot shown also selects the starting exchange; a later change of depot keeps
        // the exchange chosen before.
        if (selectedExchange == null) {
            selectExchange(initialExchangeIndex());
        }
        // Runs after the exchange was selected, so the check includes its id.
        checkRiskClass();
    }

    @Override
    public void showFeeDetails() {
        // Costs need an exchange, a depot and a valid quantity; without them the call is dropped
        // without a message.
        if (selectedExchange == null || TextUtils.isEmpty(depotNumber) || !isQuantityValid()) {
            return;
        }
        // The limit only counts while its input is visible, so a market order sends no limit.
        final Double limit = visibleAmount(limitInput);
        presenter.fetchExAnteCalculatedCosts(new ExAnteCostCalculationRequestBm(
                depotNumber,
                wkn(),
                isin(),
                selectedExchange.getStockExchangeId(),
                issuer(),
                BigDecimal.valueOf(quantity()),
                limit != null ? BigDecimal.valueOf(limit) : null,
                isBuyOrder(),
                isTradingViaComdirect()));
    }

    @Override
    public void showDisclaimer() {
        setVisible(riskWarningView, true);
    }

    /** Opens the exchange selection; cmdKey is the screen name used for tracking. */
    protected void showMarketVenueDialog(String cmdKey) {
        // The dialog needs the exchange wrapper and at least one exchange from showSecurityInfo.
        if (tradableExchanges == null || stockExchanges.isEmpty()) {
            return;
        }
        final Bundle args = new Bundle();
        args.putBoolean("marketSelectedIsTradeable", true);
        args.putBoolean("IS_SUBSCRIBED", true);
        // -1, nothing selected yet, becomes 0 so the dialog starts at the first entry.
        args.putInt("marketSelectionWSSelectedStockExchnage", Math.max(selectedExchangeIndex, 0));
        args.putString("businessNameOfScreen", cmdKey);
        marketVenueDialog = CBMarketVenueSelectorDialog.newInstance(args);
        marketVenueDialog.setTradableExchanges(tradableExchanges);
        marketVenueDialog.setOnTradingMarketVenueSelectedListener(this);
        marketVenueDialog.show(getChildFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onTradingMarketVenueSelectedListener(int tradingStockExchangeIdx) {
        // Dismissed and cleared before selectExchange, so showSecurities no longer refreshes a
        // closed dialog.
        if (marketVenueDialog != null) {
            marketVenueDialog.dismissAllowingStateLoss();
            marketVenueDialog = null;
        }
        // selectExchange replaces an index outside the list with 0.
        selectExchange(tradingStockExchangeIdx);
        trackOrderChange(exchangeCode);
    }

    @Override
    public void onOrderTypeSelected(CCOrderTypeDetails orderType) {
        if (orderType == null) {
            return;
        }
        // Stored in both places: orderTypeDetails for the title, orderLimits for validation,
        // saveState and the request.
        orderTypeDetails = orderType;
        orderLimits.setSelectedOrderTypeDetails(orderType);
        orderLimits.setSelectedOrderType(orderType.getOrderTypeId());
        showSelectedOrderType();
        presenter.loadOrderLimits(orderLimits);
        // Types other than limit then take the first validity the exchange offers.
        applyDefaultValidity();
        updateNextOrderVisibility();
        // A quote was made for the old order type, so it is dropped.
        invalidateQuote();
        trackOrderChange(orderType.getOrderTypeTitle());
    }

    @Override
    public void onValiditySelected(int type, String date) {
        // Arrives as int and is narrowed to byte like every validity type in orderLimits; a null
        // date becomes empty, which showValidity shows as the validity name.
        orderLimits.setSelectedValidityType((byte) type);
        orderLimits.setSelectedValidityDate(date != null ? date : "");
        final Fragment dialog = getChildFragmentManager().findFragmentByTag(DIALOG_TAG);
        if (dialog instanceof CCOrderValidUntilDialog) {
            ((CCOrderValidUntilDialog) dialog).dismissAllowingStateLoss();
        }
        showValidity();
    }

    @Override
    public void onDepotSelected(@Nullable DepotInfoBm depot) {
        if (depot == null) {
            return;
        }
        // Tracked through the tracking adapter before the new depot is shown.
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(depotChangedAction());
        showDepot(depot);
        // Costs are requested again for the new depot.
        showFeeDetails();
    }

    /** Hides the keyboard by taking the focus from the inputs. */
    protected void clearFocus() {
        if (container != null) {
            // findFocus returns the focused view anywhere below the container, or null.
            final View focused = container.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }
    }

    /** Tracks a change of the order additions (exchange, order type). */
    protected void trackOrderChange(String orderType) {
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(new TrackOrderChangeAction(orderType));
    }

    /** The quantity is a positive number within the position (sell) and the exchange's unit. */
    protected boolean isQuantityValid() {
        return quantityError() == 0;
    }

    /** The message for the quantity entered, 0 when it is valid. */
    private int quantityError() {
        // Checks run in order: positive, not more than the sell position, a multiple of the
        // exchange's smallest unit; the first failing check picks the message. Example: 15 with
        // smallest unit 10 leaves 5, so trading_error_quantity; 20 passes.
        final double quantity = quantity();
        if (quantity <= 0) {
            return R.string.trading_error_quantity;
        }
        if (!isBuyOrder()) {
            final DepotInfoBm depot = presenter.getSelectedDepot();
            final StockPosBm position = depot != null ? depot.getSelectedPosition() : null;
            if (position != null && position.getSecurityNominalAmount() != null
                    && quantity > position.getSecurityNominalAmount()) {
                return R.string.trading_error_quantity_position;
            }
        }
        // A missing or non-positive unit skips the last check; BigDecimal.valueOf keeps the typed
        // decimal, so 0.3 against a unit of 0.1 leaves remainder 0.
        final BigDecimal minUnit = selectedExchange != null ? selectedExchange.getMinTradAbleUnit() : null;
        return minUnit == null || minUnit.signum() <= 0
                || BigDecimal.valueOf(quantity).remainder(minUnit).signum() == 0 ? 0 : R.string.trading_error_quantity;
    }

    /** Quantity plus the limits the selected order type needs are entered. */
    protected boolean isInputValid() {
        if (!isQuantityValid()) {
            markInvalid(quantityInput, quantityError());
            return false;
        }
        // Quote-based orders carry no limits, so only the quantity is checked.
        if (isTradingViaComdirect()) {
            return true;
        }
        // The CBTradingUtils predicates sort the id into a family; which input each family needs
        // is fixed here, and ids in none of them pass.
        final int type = orderLimits.getSelectedOrderType();
        boolean valid = true;
        if (CBTradingUtils.isTypeOne(type)) {
            valid = isPositive(limitInput);
            if (!valid) markInvalid(limitInput, R.string.trading_error_limit);
        } else if (CBTradingUtils.isTypeTwo(type) || CBTradingUtils.isTypeThree(type)) {
            valid = isPositive(stopInput);
            if (!valid) markInvalid(stopInput, R.string.trading_error_stop);
        } else if (CBTradingUtils.isTypeFour(type)) {
            valid = isPositive(trailingDistanceInput);
            if (!valid) markInvalid(trailingDistanceInput, R.string.trading_error_trailing_distance);
        } else if (CBTradingUtils.isTypeFive(type)) {
            // Limit and stop are both needed; the missing one gets the focus and the message, the
            // limit when both are missing.
            valid = isPositive(limitInput) && isPositive(stopInput);
            if (!valid) {
                markInvalid(isPositive(limitInput) ? stopInput : limitInput,
                        isPositive(limitInput) ? R.string.trading_error_stop : R.string.trading_error_limit);
            }
        }
        return valid;
    }

    // =============================================================================================
    // TradingContract.View
    // =============================================================================================

    @Override
    public void setActivityIndicator(boolean visible) {
        if (submitButton != null) {
            if (visible) {
                submitButton.startLoading();
            } else {
                submitButton.stopLoading();
            }
        }
    }

    @Override
    public void showDepotNotFound() {
        // The presenter calls this for a depot without positions: nothing can be ordered.
        setText(messageView, getString(R.string.cc_depotNotFound));
        setEnabled(submitButton, false);
    }

    @Override
    public void hideLoading() {
        // Submit comes back only when the exchanges are loaded.
        setEnabled(submitButton, dataReady);
    }

    @Override
    public void showError(@NonNull String error) {
        UiAlertUtility.showErrorDialog(error, getChildFragmentManager());
    }

    @Override
    public void hideError() {
        // Clears only the message row; dialogs already open stay.
        setText(messageView, "");
    }

    @Override
    public void setOrderRequestRunning(boolean running) {
        // true while an order request runs: the button must not be pressed twice.
        setEnabled(submitButton, !running && dataReady);
    }

    @Override
    public void setQuoteButtonEnabled(boolean enabled) {
        setEnabled(quoteButton, enabled);
    }

    @Override
    public void setCostsVisible(boolean visible) {
        setVisible(feesSummaryView, visible);
        setVisible(feesView, visible);
    }

    @Override
    public void setRiskWarningVisible(boolean visible) {
        setVisible(riskWarningView, visible);
    }

    @Override
    public void showQuote(@NonNull GetQuoteResponseBm quote) {
        this.quote = quote;
        tradingInfo.setQuoteBased(true);
        tradingInfo.setQuote(quote.getQuote());
        tradingInfo.setIssuer(quote.getIssuer());
        // getQuote must not be null here; the text replaces the exchange price, which
        // showExchangePrice leaves alone while a quote is held.
        final String formattedQuote = FormatterUtils.formatTwoDecimals(quote.getQuote().doubleValue())
                + " " + quote.getQuotationCurrency();
        tradingInfo.setFormattedQuote(formattedQuote);
        setText(priceView, formattedQuote);
        setEnabled(submitButton, true);
    }

    @Override
    public void showPriceInfo(@Nullable String price, @Nullable String currency) {
        // The backend asks for the fund disclaimer (code, message); the disclaimer page continues
        // the order.
        tradingInfo.setErrorCode(price);
        tradingInfo.setErrorMessage(currency);
        // The pair is stored in tradingInfo before buildNextPageArguments bundles it, so the
        // disclaimer page gets it.
        openNextPage(FundAnsfugDisclaimerFragment.newInstance(buildNextPageArguments()));
    }

    @Override
    public void showOrderValidation(@Nullable String message, @Nullable String status, boolean success) {
        // message is the error code, status the error text of the backend.
        tradingInfo.setErrorCode(message);
        tradingInfo.setErrorMessage(status);
        // The branch depends on setPriceFieldsEnabled having shown the checkbox first: then the
        // backend text becomes its label and submit stays off until it is ticked; otherwise the
        // text appears as an error dialog.
        if (overrideCheckBox != null && overrideCheckBox.getVisibility() == View.VISIBLE) {
            overrideCheckBox.setText(status);
            overrideCheckBox.setChecked(false);
            setEnabled(submitButton, false);
            scrollTo(overrideCheckBox);
        } else {
            showError(status != null ? status : getString(R.string.trading_general_error_text));
        }
    }

    @Override
    public void showTradingMessage(@NonNull String message) {
        // The message goes both into the row and into a dialog.
        setText(messageView, message);
        showError(message);
    }

    @Override
    public void showOrderAddInit(@NonNull OrderAddInitResponseBm initData) {
        initResponse = initData;
        tradingInfo.setSecurityName(initData.getSecurityName());
        tradingInfo.setSecurityType(initData.getSecurityClass());
        // The backend WKN is preferred, the argument's home code is the fallback; the ISIN always
        // comes from the argument.
        tradingInfo.setSecurityWkn(initData.getSecurityWkn() != null ? initData.getSecurityWkn() : wkn());
        tradingInfo.setSecurityIsin(isin());
        // initialExchangeIndex reads the best-execution id from initResponse, so this result has
        // to arrive before showDepot selects the first exchange for it to count.
        tradingInfo.setBestExStockExchangeId(initData.getBestExStockexchangeId());
        setText(securityNameView, initData.getSecurityName());
        setText(securityCodeView, securityCodeText(tradingInfo.getSecurityWkn(), isin()));
    }

    @Override
    public void showOrderAddResult(@NonNull OrderAddResponseBm response) {
        // Quote accepted and validated: continue to the TAN page.
        applyValidation(response);
        continueOrder();
    }

    @Override
    public void showOrderAddSuccess(@NonNull OrderAddResponseBm result) {
        // The arguments are built after applyValidation, so the confirmation page sees the
        // validated values.
        applyValidation(result);
        final Bundle args = buildNextPageArguments();
        openNextPage(CBTradingConfirmationFragment.newInstance(args));
    }

    @Override
    public void showOrderAddError(@NonNull OrderAddResponseBm errorResult) {
        // Result of the validation request: the order is valid when no error event arrived.
        applyValidation(errorResult);
        continueOrder();
    }

    @Override
    public void showOrderLimits(@NonNull OrderLimitsVm orderLimits) {
        // Each view follows its own flag from the presenter's model; for stop limit, trailing
        // distance, tolerance and stop type, input and label share one flag.
        setVisible(limitInput, orderLimits.isLimitVisible());
        setVisible(limitLabel, orderLimits.isLimitLabelVisible());
        setVisible(stopInput, orderLimits.isStopBuyOrLossVisible());
        setVisible(stopLabel, orderLimits.isStopBuyOrLossLabelVisible());
        setVisible(stopLimitInput, orderLimits.isLimitToStopVisible());
        setVisible(stopLimitLabel, orderLimits.isLimitToStopVisible());
        setVisible(trailingDistanceInput, orderLimits.isTrailingDistanceVisible());
        setVisible(trailingDistanceLabel, orderLimits.isTrailingDistanceVisible());
        setVisible(toleranceInput, orderLimits.isToleranceVisible());
        setVisible(toleranceLabel, orderLimits.isToleranceVisible());
        setVisible(trailingNotationView, orderLimits.isTrailingNotationVisible());
        setVisible(stopTypeView, orderLimits.isStopTypeVisible());
        setVisible(stopTypeLabel, orderLimits.isStopTypeVisible());
        // A text id of 0 keeps the current text.
        if (trailingNotationView != null && orderLimits.getTrailingNotationText() != 0) {
            trailingNotationView.setText(orderLimits.getTrailingNotationText());
        }
        // stopTypeView is held as a plain View, so its text is only set when the layout supplies a
        // TextView.
        if (stopTypeView instanceof TextView && orderLimits.getStopTypeText() != 0) {
            ((TextView) stopTypeView).setText(orderLimits.getStopTypeText());
        }
    }

    @Override
    public void showDepots(@NonNull List<DepotInfoBm> depots) {
        // Copied into the own list; the row is shown even for one depot, though the selector needs
        // two.
        this.depots.clear();
        this.depots.addAll(depots);
        setVisible(depotRow, true);
    }

    @Override
    public void showConfirmButton() {
        // Shown only on a quote-based exchange, whatever the presenter asks.
        setVisible(quoteButton, isTradingViaComdirect());
    }

    @Override
    public void hideConfirmButton() {
        setVisible(quoteButton, false);
    }

    @Override
    public void setPriceFieldsEnabled(boolean limitEnabled, boolean trailingEnabled) {
        // Called with the override flags of a failed validation: (risk class override possible,
        // charged relocation). The user may confirm the order anyway with the override checkbox.
        final boolean overridePossible = limitEnabled || trailingEnabled;
        setVisible(overrideCheckBox, overridePossible);
        if (overrideCheckBox != null) {
            // Index 0 drives the risk-class and target-market overrides, index 1 the
            // additional-fee override in applyOverrides.
            overrideCheckBox.setTag(new boolean[]{limitEnabled, trailingEnabled});
        }
    }

    @Override
    public void showSecurityInfo(@NonNull CCTradingSecurityInfo orderItem) {
        stockExchanges = orderItem.getStockExchanges() != null
                ? orderItem.getStockExchanges()
                : Collections.emptyList();
        // A new exchange list drops the selection; dataReady follows whether any exchange exists.
        tradableExchanges = new CBTradableExchanges(stockExchanges);
        tradingInfo.setSecurityType(orderItem.getSecurityType());
        selectedExchange = null;
        selectedExchangeIndex = -1;
        dataReady = !stockExchanges.isEmpty();
        // The row is hidden when there is nothing to choose: zero exchanges or one.
        setVisible(exchangeRow, stockExchanges.size() > 1);
    }

    @Override
    public void setQuoteRequestRunning(boolean running) {
        setEnabled(quoteButton, !running);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        setEnabled(submitButton, enabled);
    }

    @Override
    public void hideFees() {
        setVisible(feesSummaryView, false);
        setVisible(feesView, false);
        // Costs are hidden and the general error text takes the message row.
        setText(messageView, getString(R.string.trading_general_error_text));
    }

    @Override
    public void showFeeSummary(@Nullable TradingFeesSummary feeSummary) {
        showFees(feeSummary);
    }

    @Override
    public void showEmptyState() {
        // The spinner stops before the dialog appears.
        setActivityIndicator(false);
        showError(getString(R.string.trading_result_error_message));
    }

    @Override
    public void showFees(@Nullable TradingFeesSummary feeSummary) {
        // No summary or no cost amount hides both cost views and leaves tradingInfo's cost amount
        // as it was.
        if (feeSummary == null || feeSummary.getCostAmount() == null) {
            setVisible(feesSummaryView, false);
            setVisible(feesView, false);
            return;
        }
        // Example: a cost of 12.5 without currency shows formatTwoDecimals(12.5) followed by the
        // trading_currency_euro string.
        tradingInfo.setCostAmount(feeSummary.getCostAmount());
        final CBCurrency currency = feeSummary.getCostAmountCurrency();
        final String formattedCosts = FormatterUtils.formatTwoDecimals(feeSummary.getCostAmount().doubleValue())
                + " " + (currency != null ? currency.value() : getString(R.string.trading_currency_euro));
        setText(feesView, formattedCosts);
        setVisible(feesView, true);
        if (feesSummaryView != null) {
            feesSummaryView.setVisibility(View.VISIBLE);
            feesSummaryView.bind(feeSummary.getCostId(), depotNumber, formattedCosts);
            // The formatted total goes into both calls; the first two setFees arguments stay null.
            feesSummaryView.setFees(null, null, formattedCosts);
        }
    }

    @Override
    public void showSecurities(@Nullable List<CBMarketSecurity> results) {
        // Ignored until showSecurityInfo has created the wrapper that holds the prices.
        if (results == null || tradableExchanges == null) {
            return;
        }
        tradableExchanges.setMarketSecurities(results);
        if (marketVenueDialog != null) {
            marketVenueDialog.refreshListView();
        }
        // The price row follows the new prices unless a quote is held.
        showExchangePrice();
    }

    // =============================================================================================
    // CBSessionTanStatusListner
    // =============================================================================================

    @Override
    public void onTanConfirmed() {
        // A session TAN was activated: the next order needs no TAN, nothing to change in the mask.
        CCLogger.debug(TAG, "session TAN activated");
    }

    @Override
    public void onTanCancelled() {
        CCLogger.debug(TAG, "session TAN activation cancelled");
    }

    // =============================================================================================
    // Private
    // =============================================================================================

    private void bindCommonViews() {
        if (quantityInput != null) {
            quantityInput.setHint(R.string.currency_info_quantity);
        }
    }

    private void loadInitData() {
        // Without a security there is nothing to ask for, so the empty state shows instead.
        if (marketSecurity == null) {
            showEmptyState();
            return;
        }
        // Reset before the request, so submit stays off and showDepot picks an exchange again once
        // results arrive.
        dataReady = false;
        selectedExchange = null;
        selectedExchangeIndex = -1;
        presenter.fetchOrderInitData(new OrderAddInitRequestBm(wkn(), isin(), isBuyOrder()));
    }

    /** Index of the exchange saved by saveState, else the best-execution exchange, else 0. */
    private int initialExchangeIndex() {
        // An exchange id saved by saveState wins as soon as it is found; otherwise the
        // best-execution index is noted. Example: ids a, b, c, no saved id, best-execution id c
        // gives 2; no match at all gives 0.
        final String savedId = getArguments() != null ? getArguments().getString(STATE_EXCHANGE_ID) : null;
        final String bestExId = initResponse != null ? initResponse.getBestExStockexchangeId() : null;
        int bestExIndex = 0;
        for (int i = 0; i < stockExchanges.size(); i++) {
            final String id = stockExchanges.get(i).getStockExchangeId();
            if (savedId != null && savedId.equals(id)) {
                return i;
            }
            if (bestExId != null && bestExId.equals(id)) {
                bestExIndex = i;
            }
        }
        return bestExIndex;
    }

    private void selectExchange(int index) {
        if (stockExchanges.isEmpty()) {
            return;
        }
        // An index outside the list, such as the -1 of no selection, falls back to the first
        // exchange.
        if (index < 0 || index >= stockExchanges.size()) {
            index = 0;
        }
        selectedExchangeIndex = index;
        selectedExchange = stockExchanges.get(index);
        exchangeCode = nonNull(selectedExchange.getStockExchangeName());
        // tradingInfo takes the exchange data before the steps below that read it, such as
        // issuer() and the order-type list.
        tradingInfo.setStockExchangeId(selectedExchange.getStockExchangeId());
        tradingInfo.setStockExchangeName(selectedExchange.getStockExchangeName());
        tradingInfo.setCurrency(selectedExchange.getCurrency());
        tradingInfo.setOTC(selectedExchange.getQuoteBased(isBuyOrder()));
        tradingInfo.setIssuer(issuer());
        tradingInfo.setWsSupportedOrderModels(supportedOrderModels(selectedExchange));
        tradingInfo.setValidityMap(validityBundles(selectedExchange));
        setText(exchangeView, exchangeCode);
        // Order matters: the quote is dropped, then saved inputs are restored before
        // updateOrderOptions, so the restored order type id is the one it tries to keep;
        // visibility, price, subscription and costs follow.
        invalidateQuote();
        restoreSavedInputs();
        updateOrderOptions();
        updateNextOrderVisibility();
        showExchangePrice();
        subscribeMarketData();
        // Enabled once an exchange is selected; the inputs are checked on the click.
        setEnabled(submitButton, true);
        showFeeDetails();
    }

    /** One subscription per mask: the prices of all exchanges of the security. */
    private void subscribeMarketData() {
        if (marketDataSubscribed || marketSecurity == null) {
            return;
        }
        final CBMarketDataParams params = new CBMarketDataParams();
        // Subscribes by WKN when the security has a home code, otherwise by ISIN.
        final boolean byIsin = TextUtils.isEmpty(marketSecurity.getHomeCode());
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, byIsin ? "ISIN" : "WKN");
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, byIsin ? marketSecurity.getIsin() : marketSecurity.getHomeCode());
        presenter.subscribeForStockExchangeData(params);
        marketDataSubscribed = true;
    }

    private void showExchangePrice() {
        // A held quote owns the price view.
        if (selectedExchange == null || quote != null) {
            return;
        }
        // Buy shows the ask and sell the bid; the general price fills in when that side is
        // missing, and nothing is written when all three are null.
        final Double price = isBuyOrder() ? selectedExchange.getAskPrice() : selectedExchange.getBidPrice();
        final Double shown = price != null ? price : selectedExchange.getPrice();
        if (shown != null) {
            setText(priceView, FormatterUtils.formatTwoDecimals(shown) + " " + nonNull(currencyOf(selectedExchange)));
        }
    }

    private void restoreSavedInputs() {
        final Bundle args = getArguments();
        // Called on every exchange selection but acts only while the order type key is present.
        if (args == null || !args.containsKey(STATE_ORDER_TYPE_ID)) {
            return;
        }
        restoreText(quantityInput, args.getString(STATE_QUANTITY));
        restoreText(limitInput, args.getString(STATE_LIMIT));
        restoreText(stopInput, args.getString(STATE_STOP));
        restoreText(stopLimitInput, args.getString(STATE_STOP_LIMIT));
        restoreText(trailingDistanceInput, args.getString(STATE_TRAILING_DISTANCE));
        restoreText(toleranceInput, args.getString(STATE_TOLERANCE));
        orderLimits.setSelectedOrderType(args.getInt(STATE_ORDER_TYPE_ID, ORDER_TYPE_LIMIT));
        // A missing validity type keeps the current one.
        orderLimits.setSelectedValidityType(args.getByte(STATE_VALIDITY_TYPE, orderLimits.getSelectedValidityType()));
        final String validityDate = args.getString(STATE_VALIDITY_DATE);
        orderLimits.setSelectedValidityDate(validityDate != null ? validityDate : "");
        // Restored once; a later exchange change keeps what the user enters from now on.
        args.remove(STATE_ORDER_TYPE_ID);
    }

    private void selectOrderTypeById(int orderTypeId) {
        // Only the order types offered for the current exchange are searched; an id not offered
        // leaves the selection as it was.
        for (CCOrderTypeDetails details : orderLimits.getAdditionalOrderTypes()) {
            if (details.getOrderTypeId() == orderTypeId) {
                onOrderTypeSelected(details);
                return;
            }
        }
    }

    private void showOrderTypes() {
        final List<CCOrderTypeDetails> orderTypes = orderLimits.getAdditionalOrderTypes();
        // The list is empty until updateOrderOptions filled it.
        if (orderTypes.isEmpty()) {
            return;
        }
        final Bundle bundle = new Bundle();
        // Copied because putParcelableArrayList needs an ArrayList.
        bundle.putParcelableArrayList("orderType", new ArrayList<>(orderTypes));
        // the dialog ticks the type whose id this is (as the follow-up order hands it on)
        bundle.putInt("selectedOrderType", orderLimits.getSelectedOrderType());
        final CCTradingOrderTypeFragment dialog = CCTradingOrderTypeFragment.newInstance(bundle);
        dialog.setOrderTypeListener(this);
        dialog.show(getChildFragmentManager(), DIALOG_TAG);
    }

    private void showSelectedOrderType() {
        final String title = orderTypeDetails != null ? orderTypeDetails.getOrderTypeTitle() : null;
        setText(orderTypeView, title);
        // The radio buttons exist only in the standard layout; any type other than 0 or 1 unchecks
        // both.
        if (mainBinding != null) {
            final int type = orderLimits.getSelectedOrderType();
            mainBinding.marketRadioButton.setChecked(type == ORDER_TYPE_MARKET);
            mainBinding.limitRadioButton.setChecked(type == ORDER_TYPE_LIMIT);
        }
    }

    private void toggleTrailingNotation() {
        // Switches between R and A; any other value, null included, becomes R.
        orderLimits.setSelectedTrailingNotation(
                orderLimits.getSelectedTrailingNotation() == CBTrailingNotation.R
                        ? CBTrailingNotation.A
                        : CBTrailingNotation.R);
        presenter.loadOrderLimits(orderLimits);
    }

    private void toggleStopType() {
        // A value other than "OSL", null included, becomes "OSL".
        orderLimits.setSelectedStopType("OSL".equals(orderLimits.getSelectedStopType()) ? "OSM" : "OSL");
        presenter.loadOrderLimits(orderLimits);
    }

    /** Every order type except limit starts with the first validity the exchange offers. */
    private void applyDefaultValidity() {
        if (orderLimits.getSelectedOrderType() == ORDER_TYPE_LIMIT) {
            return;
        }
        final Map<String, Bundle> validityMap = orderLimits.getValidityMap();
        // The first key of CCTradingModuleConst.validityTypes found in the map wins and its bundle
        // supplies type code and preview date; with no match the previous validity stays.
        for (String validityType : CCTradingModuleConst.validityTypes) {
            final Bundle bundle = validityMap.get(validityType);
            if (bundle != null) {
                final int type = bundle.getInt("validityType");
                orderLimits.setSelectedValidityType((byte) type);
                final String date = bundle.getString("previewDate");
                orderLimits.setSelectedValidityDate(date != null ? date : "");
                break;
            }
        }
        showValidity();
    }

    private void showValidity() {
        final String date = orderLimits.getSelectedValidityDate();
        // A set date is shown as it is; otherwise the description of the validity type's name,
        // then the trading_valid_to label as last fallback.
        if (!TextUtils.isEmpty(date)) {
            setText(validityView, date);
            return;
        }
        final String validityName = CCTradingModuleConst.getValidityName(orderLimits.getSelectedValidityType());
        final String description = validityName != null ? CCTradingModuleConst.validityDescriptions.get(validityName) : null;
        setText(validityView, description != null ? description : getString(R.string.trading_valid_to));
    }

    private void showValidityDialog() {
        final Map<String, Bundle> validityMap = orderLimits.getValidityMap();
        // No validity entries, no dialog.
        if (validityMap.isEmpty()) {
            return;
        }
        clearFocus();
        // The dialog gets a copy of the map, the current type and the screen name.
        final CCOrderValidUntilDialog dialog = CCOrderValidUntilDialog.newInstance(
                        new java.util.HashMap<>(validityMap), orderLimits.getSelectedValidityType(), getScreenName())
                .enableListeners();
        dialog.setSelectionListener(this);
        dialog.show(getChildFragmentManager(), DIALOG_TAG);
    }

    private void showDepotSelector() {
        final DepotInfoBm selected = presenter.getSelectedDepot();
        // The selector needs two or more depots and a selected one.
        if (depots.size() < 2 || selected == null) {
            return;
        }
        final DepotSelectorDialog dialog = DepotSelectorDialog.newInstance(depots, !isBuyOrder(),
                tradingInfo.getSecurityType() != null ? tradingInfo.getSecurityType().name() : "",
                selected);
        dialog.setSelectionListener(this);
        dialog.show(getChildFragmentManager(), DIALOG_TAG);
    }

    private void checkRiskClass() {
        // Only buy orders with a known depot are checked.
        if (!isBuyOrder() || TextUtils.isEmpty(depotNumber)) {
            return;
        }
        // The exchange id is null when no exchange is selected yet.
        presenter.checkRiskClass(new RiskClassCheckRequestBm(depotNumber, wkn(), isin(),
                selectedExchange != null ? selectedExchange.getStockExchangeId() : null));
    }

    private void onOrderInputChanged() {
        // Any edit drops the quote and hides the costs until the next fee request.
        invalidateQuote();
        setCostsVisible(false);
        // Only a visible override is withdrawn, together with its flags; edits made before any
        // validation leave the flags alone.
        if (overrideCheckBox != null && overrideCheckBox.getVisibility() == View.VISIBLE) {
            overrideCheckBox.setChecked(false);
            overrideCheckBox.setVisibility(View.GONE);
            applyOverrides(false);
        }
        // Submit comes back when data is ready, for example after a failed validation or a
        // withdrawn override.
        setEnabled(submitButton, dataReady);
    }

    private void invalidateQuote() {
        // With a quote held, the quote fields of tradingInfo are cleared and the exchange price
        // comes back.
        if (quote != null) {
            quote = null;
            tradingInfo.setQuoteBased(false);
            tradingInfo.setQuote(null);
            tradingInfo.setFormattedQuote(null);
            showExchangePrice();
        }
        // On every call the quote button shows for a quote-based exchange, even when no quote was
        // held.
        setVisible(quoteButton, isTradingViaComdirect());
    }

    /** The override checkbox confirms the risk class, target market and fee warnings. */
    private void applyOverrides(boolean accepted) {
        // Both flags are false when the tag holds no boolean array.
        final boolean[] flags = overrideCheckBox != null && overrideCheckBox.getTag() instanceof boolean[]
                ? (boolean[]) overrideCheckBox.getTag()
                : new boolean[]{false, false};
        // Example: tag {true, false} with the box ticked gives risk-class 1, target-market 1, fee
        // 0; unticked gives 0 for all three.
        tradingInfo.setRiskClassOverride(accepted && flags[0] ? 1 : 0);
        tradingInfo.setTargetMarketOverride(accepted && flags[0] ? 1 : 0);
        tradingInfo.setAdditionalFeeOverride(accepted && flags[1] ? 1 : 0);
        if (accepted) {
            setEnabled(submitButton, true);
        }
    }

    private void onSubmitClicked() {
        clearFocus();
        // Nothing happens before init data, without an exchange or with invalid input;
        // isInputValid has already marked the field.
        if (!dataReady || selectedExchange == null || !isInputValid()) {
            return;
        }
        // tradingInfo gets the inputs before any request is built from it.
        collectOrderInfo();
        // Quote-based: the first click asks for a quote and a click after showQuote accepts it;
        // otherwise the order is validated through fetchOrderAdd.
        if (isTradingViaComdirect()) {
            if (quote == null) {
                requestQuote();
            } else {
                presenter.acceptQuote(buildOrderAddRequest());
            }
        } else {
            presenter.fetchOrderAdd(buildOrderAddRequest());
        }
    }

    private void requestQuote() {
        // Without an exchange the quantity field shows the general error text; an invalid quantity
        // shows its own message.
        if (selectedExchange == null || !isQuantityValid()) {
            markInvalid(quantityInput, isQuantityValid() ? R.string.trading_general_error_text : quantityError());
            return;
        }
        presenter.requestExchangeMarketQuote(new GetQuoteRequestBm(
                BigDecimal.valueOf(quantity()),
                isBuyOrder(),
                wkn(),
                isin(),
                nonNull(selectedExchange.getStockExchangeId()),
                false,
                selectedExchange.getIssuerQuote()));
    }

    /** Copies the inputs into tradingInfo, the model handed on to the next pages. */
    private void collectOrderInfo() {
        // An empty quantity field gives 0.
        tradingInfo.setStock(BigDecimal.valueOf(quantity()));
        final OrderInfo orderInfo = new OrderInfo();
        // Hidden inputs give null, so each limit belongs only to the order type that shows it.
        orderInfo.setLimitQuotation(visibleAmount(limitInput));
        orderInfo.setStopQuotation(visibleAmount(stopInput));
        orderInfo.setStopLimitQuotation(visibleAmount(stopLimitInput));
        orderInfo.setTrailingDistance(visibleAmount(trailingDistanceInput));
        orderInfo.setTrailingLimitTolerance(visibleAmount(toleranceInput));
        orderInfo.setOrderModel(resolveOrderModel(orderInfo));
        // The notation is only set for the two trailing models, with A when none is selected.
        if (orderInfo.getOrderModel() == OrderModel.TSM || orderInfo.getOrderModel() == OrderModel.TSL) {
            final CBTrailingNotation notation = orderLimits.getSelectedTrailingNotation();
            orderInfo.setTrailingNotation(notation != null ? notation : CBTrailingNotation.A);
        }
        // The formatted values take the trimmed text of each input, visible or not.
        orderInfo.setFormattedLimitValue(textOf(limitInput));
        orderInfo.setFormattedStopLimitValue(textOf(stopInput));
        orderInfo.setFormattedStopAfterLimitValue(textOf(stopLimitInput));
        orderInfo.setFormattedTrailingDistance(textOf(trailingDistanceInput));
        orderInfo.setFormattedLimitToleranceValue(textOf(toleranceInput));
        // The validity is shown as dd.MM.yyyy and sent as yyyy-MM-dd; an empty date sends none.
        final String validityDate = CCDateFormatter.formatParsedDate(DISPLAY_DATE_FORMAT, SERVICE_DATE_FORMAT,
                orderLimits.getSelectedValidityDate());
        orderInfo.setValidityDate(TextUtils.isEmpty(validityDate) ? null : validityDate);
        // The validity goes on by name, not by its byte code.
        tradingInfo.setValidityType(CCTradingModuleConst.getValidityName(orderLimits.getSelectedValidityType()));
        tradingInfo.setOrderInfo(orderInfo);
        tradingInfo.setNextOrder(nextOrderCheckBox != null && nextOrderCheckBox.isChecked());
    }

    /** Maps the selected order type id to the order model sent to the server. */
    @Nullable
    private OrderModel resolveOrderModel(OrderInfo orderInfo) {
        // A stop limit that is null or 0 counts as absent. Example: type 3 with stop limit 0 gives
        // SM, with 95.5 gives SL.
        final boolean hasStopLimit = orderInfo.getStopLimitQuotation() != null && orderInfo.getStopLimitQuotation() != 0.0;
        switch (orderLimits.getSelectedOrderType()) {
            case ORDER_TYPE_MARKET:
                return OrderModel.M;
            case ORDER_TYPE_LIMIT:
                return OrderModel.L;
            case 2:
            case 3:
                return hasStopLimit ? OrderModel.SL : OrderModel.SM;
            case ORDER_TYPE_TRAILING:
                // Tolerance follows the same rule: null or 0 gives TSM, anything else TSL.
                final boolean hasTolerance = orderInfo.getTrailingLimitTolerance() != null
                        && orderInfo.getTrailingLimitTolerance() != 0.0;
                return hasTolerance ? OrderModel.TSL : OrderModel.TSM;
            case ORDER_TYPE_OCO:
                return hasStopLimit ? OrderModel.OSL : OrderModel.OSM;
            default:
                // An id outside 0 to 5 gives no order model.
                return null;
        }
    }

    private OrderAddRequestBm buildOrderAddRequest() {
        // A held quote changes the request: validity, order model, limits, notation and
        // best-execution id stay null, the quote price goes in and the mode becomes QUOTEBASED;
        // the operation mode is VALIDATE either way.
        final boolean quoteBased = quote != null;
        // Set by collectOrderInfo, which onSubmitClicked runs before every request built here.
        final OrderInfo orderInfo = tradingInfo.getOrderInfo();
        return new OrderAddRequestBm(
                tradingInfo.getAccountNo(),
                tradingInfo.getDepotNo(),
                orderType,
                tradingInfo.getDepotPositionId(),
                tradingInfo.getRiskClassOverride(),
                wkn(),
                isin(),
                tradingInfo.getStock(),
                tradingInfo.getStockExchangeId(),
                null,
                CBServiceOperationMode.VALIDATE,
                quoteBased ? null : orderInfo.getValidityDate(),
                quoteBased ? null : orderInfo.getOrderModel(),
                quoteBased ? null : orderInfo.getOrderSupplement(),
                quoteBased ? null : orderInfo.getLimitQuotation(),
                quoteBased ? null : orderInfo.getStopQuotation(),
                quoteBased ? null : orderInfo.getStopLimitQuotation(),
                quoteBased ? null : orderInfo.getTrailingDistance(),
                quoteBased ? null : orderInfo.getTrailingLimitTolerance(),
                quoteBased ? null : orderInfo.getTrailingNotation(),
                tradingInfo.getAdditionalFeeOverride(),
                quoteBased ? null : tradingInfo.getBestExStockExchangeId(),
                tradingInfo.isOTC(),
                tradingInfo.isCostDetailsEnabled(),
                tradingInfo.getTargetMarketOverride(),
                quoteBased ? Boolean.FALSE : null,
                quoteBased ? quote.getQuote() : null,
                tradingInfo.getCostId(),
                tradingInfo.getIssuer(),
                null,
                quoteBased ? OrderMode.QUOTEBASED : OrderMode.DEFAULT,
                null,
                null,
                null);
    }

    /** Takes over what the validation returned (costs, disclaimer, dates). */
    private void applyValidation(OrderAddResponseBm response) {
        // Cost id, cost amount, disclaimer and order date and time are taken as returned; issuer,
        // validity date and nominal amount only when present.
        tradingInfo.setCostId(response.getCostId());
        tradingInfo.setCostAmount(response.getCostAmount());
        tradingInfo.setMifidDisclaimer(response.getDisclaimerText());
        tradingInfo.setOrderDate(response.getOrderDate());
        tradingInfo.setOrderTime(response.getOrderTime());
        if (response.getIssuer() != null) {
            tradingInfo.setIssuer(response.getIssuer());
        }
        if (response.getValidityDate() != null) {
            tradingInfo.getOrderInfo().setValidityDate(response.getValidityDate());
        }
        if (response.getSecurityNominalAmount() != null) {
            tradingInfo.setStock(response.getSecurityNominalAmount());
        }
        // Error code and message are cleared last, so an earlier failure does not reach the next
        // page.
        tradingInfo.setErrorCode(null);
        tradingInfo.setErrorMessage(null);
    }

    /** Certificates get their disclaimer first, a next order its page, everything else the TAN page. */
    private void continueOrder() {
        final Bundle args = buildNextPageArguments();
        final SecurityTypeBm type = tradingInfo.getSecurityType();
        final Fragment next;
        // Certificates and warrants on buy orders come before the next-order flag.
        if (isBuyOrder() && (type == SecurityTypeBm.CERTIFICATE || type == SecurityTypeBm.WARRANT)) {
            next = CCCertificateDisclaimerFragement.newInstance(args);
        } else if (tradingInfo.isNextOrder()) {
            next = NextOrderFragment.newInstance(args);
        } else {
            next = OrderTanFragment.newInstance(args);
        }
        openNextPage(next);
    }

    private Bundle buildNextPageArguments() {
        final Bundle args = new Bundle();
        // The same tradingInfo instance and the presenter's selected depot go on; the previous
        // page is forwarded for tracking and may be null.
        args.putParcelable(ARG_TRADING_INFO, tradingInfo);
        args.putSerializable(ARG_PRIME_DATA, marketSecurity);
        args.putSerializable(ARG_DEPOT_INFO, presenter.getSelectedDepot());
        if (getArguments() != null) {
            args.putString(ARG_PREVIOUS_PAGE, getArguments().getString(ARG_PREVIOUS_PAGE));
        }
        return args;
    }

    private void openNextPage(Fragment fragment) {
        // The base class's navigation helper is preferred; otherwise the page replaces
        // container_view with a back stack entry named after its class, so back returns to this
        // mask.
        if (navigationHelper != null) {
            navigationHelper.addFragment(fragment);
            return;
        }
        final FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container_view, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    private TrackingActionByChangingDepotOrAccount depotChangedAction() {
        final TrackingActionByChangingDepotOrAccount action = new TrackingActionByChangingDepotOrAccount();
        action.setActionName("DepotChangedTouched");
        return action;
    }

    private void scrollTo(View view) {
        if (scrollView != null && view != null) {
            // Posted, so the scroll uses the layout after the checkbox became visible; getTop is
            // relative to the view's parent.
            scrollView.post(() -> scrollView.smoothScrollTo(0, view.getTop()));
        }
    }

    private Map<String, Bundle> validityBundles(StockExchangeBm exchange) {
        // The presenter keyed the bundles of every exchange by its IDMS id (CCTradingSecurityInfo).
        final List<StockExchangeBm> exchanges = Collections.singletonList(exchange);
        // Only the given exchange is read.
        final java.util.HashMap<String, Bundle> bundles = new java.util.HashMap<>();
        for (StockExchangeBm bm : exchanges) {
            if (bm.getValidity() == null) {
                continue;
            }
            for (de.melretix.tradingcore.base.model.business.response.ValidityBm validity : bm.getValidity()) {
                // A validity without a type is stored under the empty key.
                final String validityType = validity.getValidityType() != null ? validity.getValidityType().name() : "";
                final Bundle bundle = new Bundle();
                bundle.putString("desc", CCTradingModuleConst.validityDescriptions.get(validityType));
                // The service date becomes the display pattern; applyDefaultValidity and
                // showValidity show this preview as it is.
                bundle.putString("previewDate", CCDateFormatter.formatParsedDate(SERVICE_DATE_FORMAT,
                        DISPLAY_DATE_FORMAT, validity.getValidityDate()));
                bundle.putInt("validityType", CCTradingModuleConst.INSTANCE.getValidityCode(validityType));
                bundles.put(validityType, bundle);
            }
        }
        // An entry for the TYPE_GTD validity with empty preview date is always added, replacing
        // any entry under that key.
        final Bundle gtd = new Bundle();
        gtd.putString("desc", CCTradingModuleConst.validityDescriptions.get(CCTradingModuleConst.OrderValidityType.TYPE_GTD));
        gtd.putString("previewDate", "");
        gtd.putInt("validityType", CCTradingModuleConst.INSTANCE.getValidityCode(CCTradingModuleConst.OrderValidityType.TYPE_GTD));
        bundles.put(CCTradingModuleConst.OrderValidityType.TYPE_GTD, gtd);
        return bundles;
    }

    private static List<OrderModel> supportedOrderModels(StockExchangeBm exchange) {
        final ArrayList<OrderModel> models = new ArrayList<>();
        // A null model list, or null models, give an empty or shorter list.
        if (exchange.getOrderModels() != null) {
            for (OrderModelsBm bm : exchange.getOrderModels()) {
                if (bm.getOrderModel() != null) {
                    models.add(bm.getOrderModel());
                }
            }
        }
        return models;
    }

    @Nullable
    private static String currencyOf(StockExchangeBm exchange) {
        return exchange.getCurrency() != null ? exchange.getCurrency().value() : null;
    }

    private String issuer() {
        if (selectedExchange == null) {
            return null;
        }
        // The issuer depends on the side: the quote issuer on a quote-based exchange, the limit
        // issuer otherwise.
        return selectedExchange.getQuoteBased(isBuyOrder())
                ? selectedExchange.getIssuerQuote()
                : selectedExchange.getIssuerLimit();
    }

    private String wkn() {
        return marketSecurity != null ? marketSecurity.getHomeCode() : null;
    }

    private String isin() {
        return marketSecurity != null ? marketSecurity.getIsin() : null;
    }

    private double quantity() {
        final Double quantity = parseAmount(quantityInput);
        return quantity != null ? quantity : 0;
    }

    @Nullable
    private static Double parseAmount(@Nullable EditText input) {
        final String text = textOf(input);
        // Empty text gives null rather than 0, so isPositive and visibleAmount can tell an input
        // that was never filled.
        return text.isEmpty() ? null : FormatterUtils.parseDoubleValue(text);
    }

    /** Hidden inputs belong to other order types and are not sent. */
    @Nullable
    private static Double visibleAmount(@Nullable EditText input) {
        return input != null && input.getVisibility() == View.VISIBLE ? parseAmount(input) : null;
    }

    private static boolean isPositive(@Nullable EditText input) {
        final Double value = parseAmount(input);
        return value != null && value > 0;
    }

    private static String textOf(@Nullable TextView view) {
        // Trimmed, so input of only spaces counts as empty.
        return view != null && view.getText() != null ? view.getText().toString().trim() : "";
    }

    private static void restoreText(@Nullable EditText input, @Nullable String text) {
        // Empty saved text is not restored, so the field keeps what it had.
        if (input != null && !TextUtils.isEmpty(text)) {
            input.setText(text);
        }
    }

    private void markInvalid(@Nullable EditText input, int message) {
        if (input != null) {
            // The focus moves first so the error shows on the field the user sees.
            input.requestFocus();
            input.setError(getString(message));
        }
    }

    private static String securityCodeText(@Nullable String wkn, @Nullable String isin) {
        // Example: wkn "abc" and isin "xyz" give "abc / xyz"; only one of them gives that one;
        // neither gives an empty string.
        if (!TextUtils.isEmpty(wkn) && !TextUtils.isEmpty(isin)) {
            return wkn + " / " + isin;
        }
        return !TextUtils.isEmpty(wkn) ? wkn : nonNull(isin);
    }

    private static String nonNull(@Nullable String value) {
        return value != null ? value : "";
    }

    private static void setText(@Nullable TextView view, @Nullable CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static void setVisible(@Nullable View view, boolean visible) {
        if (view != null) {
            // GONE, not INVISIBLE, so hidden rows take no space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void setEnabled(@Nullable View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }
}

/*
 * Shows the outcome of a submitted order as lists of label and value rows. onCreate reads the
 * trading info, security and tracking keys from the arguments. createContentView builds the
 * binding and a presenter, and onActivityCreated starts the presenter, which then calls back
 * through the contract's show and hide methods and ends the spinner with hideProgress.
 * buildSummaryItems turns one order into rows, reading either the entered order or the service's
 * result order. Login state is checked on every resume, and a logout swaps the screen for the main
 * front fragment.
 */
package de.melretix.trading.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import de.melretix.CCMainFrontFragment;
import de.melretix.R;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.databinding.OrderConfirmationFragmentBinding;
import de.melretix.generic.ui.CBWatchlistItemAddFragment;
import de.melretix.module.accounts.factory.AccountsServiceFactory;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingSnapshotPreviousScreenData;
import de.melretix.trading.contract.TradingConfirmationContract;
import de.melretix.trading.presenter.TradingConfirmationPresenter;
import de.melretix.trading.utils.CBTradingUtils;
import de.melretix.trading.widget.TradingFeesSummaryView;
import de.melretix.tradingcore.base.CCTradingModuleConst;
import de.melretix.tradingcore.base.model.business.OrderStatus;
import de.melretix.tradingcore.base.model.helper.CCTradingInfo;
import de.melretix.tradingcore.base.model.helper.OrderInfo;
import de.melretix.tradingcore.base.model.service.response.OrderModel;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;
import de.melretix.widgets.popup.CCPopupActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class CBTradingConfirmationFragment extends CCBaseFragment implements AuthenticationListener, ICCTrackingSnapshotPreviousScreenData, TradingConfirmationContract.View {

    /**
     * Null until createContentView runs, so every view callback and click handler depends on the
     * view having been created.
     */
    private OrderConfirmationFragmentBinding binding = null;

    /**
     * Non-null only after createContentView, and onActivityCreated and onDestroyView dereference
     * it without a check.
     */
    private TradingConfirmationContract.Presenter presenter = null;

    private CCTradingInfo tradingInfo;
    private CBMarketSecurity marketSecurity;

    /**
     * The tracking name, or the security name when that is null, and reported by
     * getPreviousBusiness.
     */
    private String tradingOrderId;
    /**
     * Copied from the trading info in onCreate. In buildSummaryItems it selects the single
     * execution row instead of the validity and price type rows.
     */
    private boolean isRecurring;
    /**
     * Holds only the most recently shown dialog, which onPause dismisses.
     */
    private CBWatchlistItemAddFragment watchlistAddDialog;

    /**
     * Overwritten in onCreate with the argument value, which is null when the key is absent.
     */
    private String previousPage = "";
    private boolean guidedConfirmation = false;

    /**
     * The arguments must hold "tradingInfo", because onCreate dereferences it. The other keys read
     * there are optional.
     */
    public static CBTradingConfirmationFragment newInstance(Bundle args) {
        CBTradingConfirmationFragment fragment = new CBTradingConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }


    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = OrderConfirmationFragmentBinding.inflate(inflater, container, false);

        // Adjusts the soft input mode for the hosting activity.
        CCKeyBoardStatus.adjustSoftInput(getActivity());

        // The spinner stays visible until the presenter calls hideProgress.
        binding.progressView.setVisibility(View.VISIBLE);

        // tradingInfo is already set by onCreate, which runs before this method. The result views
        // are hidden before the presenter exists, so its callbacks start from a known state.
        initFeesSummary();
        bindClickListeners();
        initBaseView();

        // The presenter is created here rather than in onCreate. It therefore exists before
        // onActivityCreated calls startPresenting, and it is detached in onDestroyView.
        presenter = new TradingConfirmationPresenter(AccountsServiceFactory.getAccountServices(),
                CBLoginCredentials.INSTANCE,
                tradingInfo,
                AppExecutors.INSTANCE.getBackgroundExecutor());
        presenter.attachView(this);

        // extra side padding for these products in the default screen mode
        if ((tradingInfo.isLeverageProduct() || tradingInfo.isCertificateProduct()) && defaultScreenMode) {
            int padding = getResources().getDimensionPixelSize(2131166155);
            binding.contentContainer.setPadding(padding, 0, padding, 0);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter starts only once the activity exists, so its callbacks can reach a fully
        // created view.
        presenter.startPresenting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate, and getArguments must be non-null here.
        getActivity().setTitle(getString(2131886804));
        Bundle args = getArguments();
        tradingInfo = args.getParcelable("tradingInfo");
        marketSecurity = (CBMarketSecurity) args.getSerializable("PRIMEDATA");
        previousPage = getArguments().getString("SnapshotPreviousPage");
        guidedConfirmation = getArguments().getBoolean("GUIDED_CONFIRMATION_KEY", false);
        // When the tracking name is null, the security name is used instead; for example, an order
        // with no tracking name is tracked under its security name.
        tradingOrderId = tradingInfo.getTrackingName() != null ? tradingInfo.getTrackingName() : tradingInfo.getSecurityName();
        super.onCreate(savedInstanceState);
        isRecurring = tradingInfo.isRecurring();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching after the view is destroyed stops the presenter from calling into the stale
        // binding.
        presenter.detachView();
    }

    public void bindClickListeners() {
        // The root is made focusable and given focus so that key events reach the listener below.
        // That listener returns true for the back key on both key down and key up, so this view
        // consumes the key while it has focus.
        binding.getRoot().setFocusableInTouchMode(true);
        binding.getRoot().requestFocus();
        binding.getRoot().setOnKeyListener((View v, int keyCode, KeyEvent event) ->
                isBackKey(v, keyCode, event));

        binding.actionButtons.searchButton.setOnClickListener(this::openSearchPopup);
        binding.actionButtons.orderInfoButton.setOnClickListener(this::openOrderInfoScreen);
        binding.actionButtons.financeButton.setOnClickListener(this::openFinanceScreen);

        binding.watchlistButton.setOnClickListener(this::onWatchlistClicked);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private static boolean isBackKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    private void openSearchPopup(View v) {
        // The back stack is cleared before the popup opens. Request code 34 goes to the activity's
        // result handling because the activity, not this fragment, starts the popup.
        CBFragmentUtils.clearBackStack(getParentFragmentManager());
        Intent in = new Intent(getActivity(), CCPopupActivity.class);
        in.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.SEARCH);
        in.putExtra("FROM_SCREEN", CCPopUpActivityContentFactory.FromScreen.ORDER_CONFIRMATION);
        getActivity().startActivityForResult(in, 34);
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_still);
    }

    private void openOrderInfoScreen(View v) {
        Bundle in = new Bundle();
        // A fixed account type of -1 is sent, and the selected account is taken from the
        // "depoInfo" argument when arguments exist.
        in.putInt("accountType", -1);
        if (getArguments() != null) in.putSerializable("accountSelected",
                getArguments().getSerializable("depoInfo"));
        in.putString("DESTINATION", "ORDER_INFO");
        navigateToBottomMenu("FINANCE", in);
    }

    private void openFinanceScreen(View v) {
        navigateToBottomMenuTab("FINANCE");
    }

    private void onWatchlistClicked(View v) {
        showWatchlistDialog();
    }

    private void onCloseClicked(View v) {
        closeWithResult();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume sets up, and also dismisses any open watchlist dialog.
        dismissWatchlistDialog();
        removeAuthListener(this);
        setEmptyViewShown(false);
    }

    @Override
    public void onLogIn() {
    }

    @Override
    public void onLogOut() {
        // The activity check skips the replacement when the fragment is detached.
        if (getActivity() != null) {
            CBFragmentUtils.replaceFragmentByClassName(getActivity()
                            .getSupportFragmentManager(),
                    2131362564,
                    CCMainFrontFragment.createWithArguments(null));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The auth listener is registered only while logged in. Otherwise the screen is replaced
        // immediately, as on a logout.
        if (CBLoginCredentials.isLoggedIn()) {
            addAuthListener(this);
            setEmptyViewShown(true);
            CCTrackingAdapter.getOmnitureTracking().trackSnapshotPreviousScreen(this);
        } else {
            onLogOut();
        }
    }


    private void closeWithResult() {
        // The result code is set before finish so the caller receives it in its activity result.
        requireActivity().setResult(120);
        requireActivity().finish();
    }

    private void showWatchlistDialog() {
        // A new dialog is built on every click, carrying the screen name and the security from the
        // arguments.
        watchlistAddDialog = CBWatchlistItemAddFragment.newInstance(createWatchlistArgs(getScreenName(), marketSecurity));
        watchlistAddDialog.show(getChildFragmentManager(), "dialog");
    }


    private void initFeesSummary() {
        refreshFeesSummary();
    }

    /**
     * What the presenter shows later starts hidden: the service's result, the result message and
     * the details toggle with its text.
     */
    private void initBaseView() {
        binding.tradeResultList.setVisibility(View.GONE);
        binding.resultContainer.setVisibility(View.GONE);
        binding.detailsToggle.setVisibility(View.GONE);
        binding.detailsText.setVisibility(View.GONE);
    }

    private void refreshFeesSummary() {
        fillFeesSummary(binding.feesSummaryView);

    }

    /**
     * Builds rows in this order: a date row, the status, price rows that depend on the order
     * model, then either one execution row or the validity row. The price type row is then
     * inserted at index 2. Example: a non-recurring limit order with a visible validity becomes
     * [date, status, limit, validity] and then [date, status, price type, limit, validity].
     */
    private List<Pair<String, String>> buildSummaryItems(CCTradingInfo info, boolean isServiceCall) {
        List<Pair<String, String>> items = new ArrayList<>();
        OrderInfo orderInfo = null;
        // Service calls come from showTradeResult and read the result order, while showTradingInfo
        // passes false and reads the entered order.
        if (isServiceCall) {
            orderInfo = info.getResultOrderInfo();
        } else {
            orderInfo = info.getOrderInfo();
        }


        // Next orders use one of two labels, depending on whether this is a service result. All
        // other orders share a third label.
        int validFromStringId = 0;
        if (info.isNextOrder()) {
            validFromStringId = isServiceCall ? 2131887880 : 2131887874;
        } else {
            validFromStringId = 2131888114;

        }

        // The order date is reformatted from yyyy-MM-dd to dd.MM.yyyy.
        items.add(new Pair<String, String>(getString(validFromStringId),
                CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", info.getOrderDate())));


        // Statuses without an entry in orderStatusTexts fall back to a generic label; a cancelled
        // order shows its new status rather than the one its detail had.
        OrderStatus status = info.isDeleteOrder() ? OrderStatus.CANCELLED : orderInfo.getOrderStatus();
        String orderStatus = status != null
                ? CCTradingModuleConst.orderStatusTexts.get(status)
                : null;
        if (orderStatus == null) {
            orderStatus = getString(2131888103);
        }
        items.add(new Pair<String, String>(getString(2131888124), orderStatus));


        // This is always false for service results, whatever the order direction. So a buy stop
        // order gets the buy stop label in the trading info list and the other stop label in the
        // result list.
        boolean isBuyTypeOrder = (!isServiceCall && CBTradingUtils.isBuy(info));
        OrderModel model = orderInfo.getOrderModel();
        String priceType = CBTradingUtils.getOrderModelLabel(model, orderInfo.getOrderSupplement(), isBuyTypeOrder);

        // The stop price (stop, trailing and OCO orders) is the entered stop value.
        final String stopPrice = orderInfo.getFormattedStopLimitValue();
        // A null model adds no price rows at all.
        if (model != null) {
            // A limit order adds only the limit row.
            if (model.equals(OrderModel.L)) {
                items.add(new Pair<String, String>(getString(2131887636), orderInfo.getFormattedLimitValue()));

            } else if (model.equals(OrderModel.SL) || model.equals(OrderModel.SM)) {

                // Both models add the stop row, and only SL also adds the limit that applies after
                // the stop.
                items.add(new Pair<String, String>(getString(isBuyTypeOrder ? 2131888610 : 2131888611), stopPrice));
                if (model.equals(OrderModel.SL)) {
                    items.add(new Pair<>(getString(2131887639), orderInfo.getFormattedStopAfterLimitValue()));
                }
            } else if (model.equals(OrderModel.TSL) || model.equals(OrderModel.TSM)) {
                // Trailing models add the stop and the trailing distance, and add the current
                // value only when it is non-empty.
                items.add(new Pair<String, String>(getString(isBuyTypeOrder ? 2131888610 : 2131888611), stopPrice));
                items.add(new Pair<String, String>(getString(2131888800), orderInfo.getFormattedTrailingDistance()));
                if(StringUtils.isNotEmpty(orderInfo.getCurrentValue())) {
                    items.add(new Pair<String, String>(getString(2131888731), orderInfo.getCurrentValue()));
                }
            } else if (model.equals(OrderModel.OSL) || model.equals(OrderModel.OSM)) {
                // The stop row is always added, while the limit and limit-after-stop rows are
                // added only when non-empty.
                items.add(new Pair<String, String>(getString(isBuyTypeOrder ? 2131888610 : 2131888611), stopPrice));
                if (StringUtils.isNotEmpty(orderInfo.getFormattedLimitValue())) {
                    items.add(new Pair<String, String>(getString(2131887636), orderInfo.getFormattedLimitValue()));
                }
                if (StringUtils.isNotEmpty(orderInfo.getFormattedStopAfterLimitValue())) {
                    items.add(new Pair<>(getString(2131887639), orderInfo.getFormattedStopAfterLimitValue()));
                }
            }

        }
        // A recurring order gets only the execution row, labelled by whether it is a global order.
        // So price type and validity rows appear only for non-recurring orders whose validity is
        // visible and whose validity type is not "_DA".
        if (isRecurring) {
            items.add(new Pair<>(getString(info.isGlobalOrder() ? 2131887533 : 2131889028), info.getExecutionInfo()));
        } else if (!CBTradingUtils.isValidityHidden(info) && !"_DA".equals(info.getValidityType())) {
            // Reformats the validity date, for example a value shaped yyyy-MM-dd becomes
            // dd.MM.yyyy; an order's detail hands it already as dd.MM.yyyy.
            items.add(new Pair<>(getString(2131887079), CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", orderInfo.getValidityDate(), StringUtils.defaultString(orderInfo.getValidityDate()))));
            // price type goes right after the order status
            items.add(2, new Pair<>(getString(2131888121), priceType));
        }
        return items;
    }

    private void dismissWatchlistDialog() {
        // Nothing to dismiss when no dialog has been shown yet.
        if (watchlistAddDialog != null)
            watchlistAddDialog.dismiss();
    }

    private Bundle createWatchlistArgs(String screenName, CBMarketSecurity marketSecurity) {
        Bundle args = new Bundle();
        args.putString("businessNameOfScreen", screenName);
        args.putSerializable("PRIMEDATA", marketSecurity);
        return args;
    }

    private void initToggleButton() {
        // The tag records whether the details are expanded and starts at false, so the details
        // begin collapsed.
        binding.detailsToggle.setVisibility(View.VISIBLE);
        binding.detailsToggle.setTag(false);
        binding.detailsToggle.setOnClickListener(view -> toggleDetails(view));
    }

    private void fillFeesSummary(TradingFeesSummaryView feesSummary) {
        // Fees are shown only when trading info exists, has fees and is not a leverage product. In
        // every other case the whole summary view is hidden.
        if (tradingInfo != null && tradingInfo.hasFees() && !tradingInfo.isLeverageProduct()) {
            feesSummary.setFees(tradingInfo.getOrderFees(), tradingInfo.getExternalFees(), tradingInfo.getTotalFees());
        } else {
            feesSummary.setVisibility(View.GONE);
        }
    }



    private void toggleDetails(View view) {
        // Reads the expanded flag, shows or hides the details and swaps the end drawable, then
        // stores the negated flag. Example: a tag of false makes the text visible, picks the
        // second drawable and stores true.
        Boolean detailsShown = (Boolean) (binding.detailsToggle.getTag());
        binding.detailsText.setVisibility(detailsShown ? View.GONE : View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), detailsShown ?
                2131231088 : 2131231300);
        binding.detailsToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        binding.detailsToggle.setTag(!detailsShown);

    }

    @Override
    public void hideProgress() {
        binding.progressView.setVisibility(View.GONE);
    }


    @Override
    public void showAccountInfo(@NotNull String accountName, @NotNull String accountNumber) {
        List<Pair<String, String>> items = new ArrayList<>();
        items.add(new Pair<>(getString(2131888606), accountName));
        binding.accountInfoList.setData(items);
    }

    @Override
    public void showConfirmation(@NotNull String submissionDate, @NotNull String executionSpecs, @NotNull String orderStatus) {
        List<Pair<String, String>> items = new ArrayList<>();

        // A yyyy-MM-dd submission date becomes dd.MM.yyyy, followed by two spaces and the
        // execution specs.
        items.add(new Pair<>(getString(2131888082),
                CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", submissionDate) + "  " + executionSpecs));
        items.add(new Pair<>(getString(2131888083), orderStatus));

        binding.confirmationList.setData(items);
    }

    /**
     * A modified order has no submission rows of its own.
     */
    @Override
    public void hideConfirmation() {
        binding.confirmationList.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        // The result container hidden by initBaseView is revealed, then given the success title
        // and message.
        binding.resultContainer.setVisibility(View.VISIBLE);
        binding.resultTitle.setText(2131888080);
        binding.resultMessageLayout.messageText.setText(2131888079);
    }

    @Override
    public void showError() {
        // The same container is revealed as in showSuccess, but with the error title and message.
        binding.resultContainer.setVisibility(View.VISIBLE);
        binding.resultTitle.setText(2131888078);
        binding.resultMessageLayout.messageText.setText(2131888077);
    }

    @Override
    public void showTradingInfo(final @NotNull CCTradingInfo info) {
        binding.tradingInfoList.setData(buildSummaryItems(info, false));

    }

    @Override
    public void showTradeResult(final @NotNull CCTradingInfo info) {
        // The list hidden by initBaseView is filled before it is made visible.
        binding.tradeResultList.setData(buildSummaryItems(info, true));
        binding.tradeResultList.setVisibility(View.VISIBLE);
    }


    @Override
    public void showSecurityDetails(boolean isBuy, boolean fullDetails, @NotNull String orderCriteria, boolean isBestSelect, @NotNull String orderQuantity, @NotNull String orderValue) {
        String title;
        String order = getString(isBuy ? 2131888312 : 2131888377);
        String orderType = getString(isBestSelect
                ? 2131887907
                : 2131888616);
        // Full details pass the five parts in a fixed order to one format string. The short form
        // joins them with spaces, puts a comma after the quantity, and ends with a suffix that
        // depends on whether the order is being deleted.
        if (fullDetails) {
            title = getString(2131887875,
                    order,
                    orderCriteria,
                    orderType,
                    orderQuantity,
                    orderValue);
        } else {
            title = getString(2131888768) + " " + order + " " + orderCriteria + " " + orderType + " " + orderQuantity + ", "
                    + getString(2131888985) + " " + orderValue + " " + getString(tradingInfo.isDeleteOrder() ? R.string.trading_details_value_suffix_deleted : 2131887580);
        }

        binding.securityDetailsText.setText(title);
    }

    @Override
    public String getScreenName() {
        // The guided flag from the arguments selects which of the two tracking screen names is
        // used.
        return guidedConfirmation ? "New:Ordermaske:Gef\u00fchrteOrderBest\u00e4tigung" : "New:Ordermaske:OrderBest\u00e4tigung";
    }

    @Override
    public String getSection() {
        return "Order";
    }

    @Override
    public String getPreviousBusiness() {
        return tradingOrderId;
    }

    @Override
    public String getPreviousSection() {
        // A null previousPage, which the argument lookup gives when the key is absent, matches
        // neither literal and yields "SearchDialog"; only an empty string yields "".
        return "LEVERAGESEARCH".equals(previousPage) ? "HebelproduktsucheErgebnisse" : "".equals(previousPage) ? "" : "SearchDialog";
    }

    @Override
    public void showOrderSummary(@NotNull String orderQuantity, @NotNull String isin, @NotNull String depot) {
        List<Pair<String, String>> items = new ArrayList<>();
        items.add(new Pair<>(getString(2131886968), orderQuantity));
        items.add(new Pair<>(getString(2131886442), isin));
        items.add(new Pair<>(getString(2131886187), depot));

        binding.orderSummaryList.setData(items);
    }

    @Override
    public void showCancelButton() {
        // Both button variants show the collapsed toggle and differ only in the details text they
        // set.
        initToggleButton();
        binding.detailsText.setText(2131886806);

    }

    @Override
    public void showCloseButton() {
        initToggleButton();
        binding.detailsText.setText(2131886805);
    }
}

/*
 * Shows the details of one securities order and lets the user edit it, delete it, switch to its
 * paired opposite order or download a document for it. onCreate reads the depot, order and
 * next-order numbers, the buy flag and the unit from the arguments. createContentView builds an
 * OrderDetailPresenter, attaches this fragment as its view and binds the widgets, and onResume
 * asks for the order, which arrives through showOrderDetails. That method fills the widgets, binds
 * partial executions through the inner adapter and stores a CBOrderDetails snapshot that the edit
 * and delete actions hand to CCTradeModifyFragment. When the device is offline the fetch is
 * deferred and retried once in onConnectionReady.
 */
package de.melretix.trading.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.depot.ui.CCDepotUtility;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.trading.R;
import de.melretix.trading.contract.OrderDetailContract;
import de.melretix.trading.presenter.OrderDetailPresenter;
import de.melretix.trading.utils.CBTradingUtils;
import de.melretix.trading.utils.TradingUtils;
import de.melretix.tradingcore.base.CCTradingModuleConst;
import de.melretix.tradingcore.base.facade.CCTradingFacadeImpl;
import de.melretix.tradingcore.base.model.business.OrderType;
import de.melretix.tradingcore.base.model.business.response.OrderDetailsResponseBm;
import de.melretix.tradingcore.base.model.business.response.OrderExecutionBm;
import de.melretix.tradingcore.base.model.helper.CBOrderDetails;
import de.melretix.tradingcore.base.model.service.response.OrderModel;
import de.melretix.widgets.CCExpandedListView;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * onCreate must run before createContentView, because bindViews reads isBuyOrder and
 * nextOrderNumber to label and show the opposite-order button; the Fragment lifecycle gives that
 * order.
 */
public class CCOrderDetailFragment extends CCBaseFragment implements AuthenticationListener, OrderDetailContract.View {

    /**
     * Implemented by a parent fragment that replaces this screen; openOppositeOrder passes it a
     * copy of this fragment's arguments with the buy flag flipped.
     */
    public interface OnOrderDetailsNavigationListener {
        void onDetailsNavigation(Bundle bundle);
    }

    /**
     * Running total of executed amounts, reset by bindExecutions and added to by the adapter
     * constructor; showOrderDetails turns it into the sum line.
     */
    private Float partialSum = 0.0f;
    private TextView titleText;
    private TextView quantityText;
    private TextView limitText;
    private TextView dateText;
    private TextView timeText;
    private TextView orderStateText;
    private TextView orderStatusText;
    private ListView executionsList;
    private LinearLayout executionsContainer;
    private LinearLayout executionsHeader;
    private LinearLayout extraLayout;
    private TextView orderIdText;
    private TextView extraLabel;
    private TextView stopTrailingLabel;
    private TextView stopTrailingValue;
    private TextView limitTrailingLabel;
    private TextView limitTrailingValue;
    private TextView stopLimitLabel;
    private TextView stopLimitValue;
    private TextView limitLabel;
    private TextView limitValue;
    private TextView priceLabel;
    private TextView priceValue;
    private TextView extraValueText;
    private TextView orderTypeText;
    private TextView validityText;
    private TextView executionsLabel;
    private TextView cancelText;
    private TextView executionsSumText;
    private TextView exchangeText;
    private TextView detailsToggle;
    private ConstraintLayout detailsPanel;
    /**
     * Shared by both toggles to hold the icon just chosen; each toggle sets it before applying it,
     * so neither depends on the other's last value.
     */
    private int toggleIconRes;
    private TextView summaryText;
    private LinearLayout executionsPanel;
    private TextView executionsToggle;
    private ConstraintLayout contentLayout;
    private RelativeLayout editButton;
    private RelativeLayout deleteButton;
    private TextView securityLink;
    private CCRelativeLayout progressLayout;
    /**
     * Created in createContentView and detached in onDestroy; all loading goes through it.
     */
    private OrderDetailContract.Presenter presenter;

    private String depotNumber;
    private String orderNumber;
    /**
     * When present on a sell screen, this number rather than orderNumber is fetched and displayed;
     * null also hides the opposite-order button.
     */
    private String nextOrderNumber;
    private String contractGroup;
    /**
     * True when the unitNotePercent argument is "%", "%o" or "percent"; it switches the amount and
     * price suffixes and is copied into the snapshot before edit or delete.
     */
    private boolean isPercentUnit = false;
    /**
     * Set true by bindExecutions when the response has at least one execution; drives the status
     * binding, the sum text and whether the executions toggle is usable.
     */
    private boolean hasExecutions = false;
    private View contentView;
    /**
     * Built at the end of showOrderDetails from the response and from texts already placed in
     * views; openEditTrade and openDeleteTrade dereference it, so they rely on a completed load.
     */
    private CBOrderDetails orderDetails;
    /**
     * Unboxed from Bundle.getBoolean in onCreate, so it is false when the argument is absent and
     * non-null from then on.
     */
    private Boolean isBuyOrder;

    /**
     * One instance reused for both tracked taps; its action is overwritten just before each
     * tracking call.
     */
    private TrackingForOrderModifyOrDelete trackingData
            = new TrackingForOrderModifyOrDelete();
    private CCTextView nextOrderButton;

    /**
     * Adapts the executions to rows of date and time, executed quantity and price with currency.
     * Building it changes the fragment: the constructor adds each executed amount to partialSum,
     * so one adapter should be built per load, after partialSum is reset.
     */
    class PartialExcecutionsListAdapter extends ArrayAdapter<OrderExecutionBm> {

        private List<OrderExecutionBm> executions;

        public PartialExcecutionsListAdapter(Context context, int textViewResourceId, List<OrderExecutionBm> objects) {
            super(context, textViewResourceId, objects);
            this.executions = objects;

            // Executions without an executed amount are skipped, not counted as zero. Example:
            // amounts 10, null and 2.5 leave partialSum at 12.5.
            for(OrderExecutionBm execution : objects) {
                if(execution.getSecurityAmountExecuted() != null)
                    partialSum += execution.getSecurityAmountExecuted().floatValue();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are inflated once and their three text views cached in a ViewHolder tag;
            // recycled rows reuse the holder and only rebind text.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).
                        inflate(R.layout.li_order_execution, parent, false);
                holder = new ViewHolder();
                holder.dateText = convertView.findViewById(R.id.execution_date_text);
                holder.quantityText = convertView.findViewById(R.id.execution_quantity_text);
                holder.priceText = convertView.findViewById(R.id.execution_price_text);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderExecutionBm execution = executions.get(position);
            // The quotation date is reformatted from yyyy-MM-dd to dd.MM.yyyy and the time cut to
            // its first five characters, so "14:32:10" shows as "14:32"; the time must be non-null
            // and at least five characters long.
            String quotationDate = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", execution.getQuotationDate()) + " " + execution.getQuotationTime().substring(0, 5);
            holder.dateText.setText(quotationDate);
            // Quantity uses zero to five fraction digits so whole amounts show no decimals; the
            // price uses two digits followed by the execution's own currency.
            holder.quantityText.setText(FormatterUtils.formatBigDecimalDigits(execution.getSecurityAmountExecuted(),0,5));
            holder.priceText.setText(FormatterUtils.formatBigDecimalTwoDigits(execution.getQuotation()
                    ) + " " + execution.getQuotationCurrency());
            return convertView;
        }

    }

    /**
     * Tracking payload with a fixed screen name and an action that reads "UNKNOWN" until setAction
     * is called.
     */
    private static final class TrackingForOrderModifyOrDelete
            implements ICCTrackingActionDataForTouchedOrPressed {
        private String action = "UNKNOWN";

        @Override
        public String getScreenName() {
            return "MeineFinanzen:Depot:Detail";
        }

        @Override
        public String getActionName() {
            return this.action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * This marks the stored details as a delete and shows the modify screen in
     * orderDetail_frame on the back stack, so back returns here. orderDetails must already be
     * set by showOrderDetails.
     */
    private void openDeleteTrade(View view) {
        Bundle fragmentArgs = new Bundle();

        orderDetails.setUnitNotePercent(isPercentUnit);
        orderDetails.setModifyOrder(false);
        orderDetails.setDeleteOrder(true);

        fragmentArgs.putParcelable("TradeModifyInfo", orderDetails);

        int replaceId = R.id.orderDetail_frame;
        String newTransTag = "trade_modify_back_stack_id";
        CCTradeModifyFragment newTransFragment = CCTradeModifyFragment.newInstance(fragmentArgs);
        CBFragmentUtils.replaceFragmentWithBackStack(getParentFragmentManager(), replaceId,
                newTransFragment, newTransTag);
        // defaultScreenMode comes from the base fragment; in that mode the change slides in from
        // the right, otherwise the transition is suppressed with zero animations.
        if (defaultScreenMode) {
            requireActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }else {
            requireActivity().overridePendingTransition(0,0);
        }
        // The action is set before tracking so the shared payload reports this tap and not an
        // earlier edit.
        this.trackingData.setAction
                ("OrderDeleteTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(this.trackingData);
    }

    private void onCancelClicked(View view) {
        // Reloads through the presenter's loadOrderDetails rather than requestOrderDetails, so the
        // depot and order numbers held here are not passed and the offline retry flag is not
        // touched.
        presenter.loadOrderDetails();
    }

    private void openOppositeOrder(View view) {
        // When the parent does not implement the listener, the tap does nothing.
        if(getParentFragment() instanceof OnOrderDetailsNavigationListener){
            // The flipped isBuyOrderTag is written into a copy of the Bundle returned by
            // requireArguments and handed to the parent.
            Bundle bundle = new Bundle(requireArguments());
            // Example: on a buy screen with a next order number the copy carries false, so the new
            // fragment fetches and shows nextOrderNumber and labels its button for the buy order;
            // from there the flag flips back to true and orderNumber is used again.
            bundle.putBoolean("isBuyOrderTag", !isBuyOrder);

         ((OnOrderDetailsNavigationListener) getParentFragment()).onDetailsNavigation(bundle);
        }
    }

    /**
     * The arguments must hold the keys read in onCreate; requireArguments there throws when none
     * were set.
     */
    public static CCOrderDetailFragment newInstance(Bundle fragmentArgs) {
        CCOrderDetailFragment newFragment = new CCOrderDetailFragment();
        newFragment.setArguments(fragmentArgs);
        return newFragment;
    }

    /**
     * Rewires the layout for the OSM model: the limit label moves into the value column under the
     * date, the price value spans from that column to the layout's end, and the stoplossPriceLabel
     * view is placed below limitText. Cloning from the live layout keeps every other constraint.
     */
    private void applyOsmConstraints() {
        ConstraintSet set = new ConstraintSet();
        set.clone(contentLayout);
        set.connect(R.id.limit_text_label, ConstraintSet.START,
                R.id.value_column_guideline, ConstraintSet.START, 0);
        set.connect(R.id.limit_text_label, ConstraintSet.TOP,
                R.id.date_text, ConstraintSet.BOTTOM, 0);
        set.connect(R.id.stoplossPriceValue, ConstraintSet.START,
                R.id.value_column_guideline, ConstraintSet.START, 0);
        set.connect(R.id.stoplossPriceValue, ConstraintSet.END,
                R.id.contentLayout, ConstraintSet.END, 0);
        set.connect(R.id.stoplossPriceLabel, ConstraintSet.TOP,
                R.id.limitText, ConstraintSet.BOTTOM, 0);
        set.applyTo(contentLayout);
    }

    /**
     * Makes the widgets of the response's order model visible. As showOrderDetails fills them, the
     * priceLabel and limitValue pair shows the stop quotation and the limitLabel and priceValue
     * pair the limit quotation. Only VISIBLE is ever set, so widgets already visible stay so and a
     * model matching no branch changes nothing.
     */
    private void showFieldsForOrderType(OrderDetailsResponseBm orderDetailsResponseBm) {
            // OSM shows both the stop pair and the limit pair; OSL adds the stop-limit pair to
            // both, and SL shows the stop pair with the stop-limit pair.
            if(OrderModel.OSM.equals(orderDetailsResponseBm.getOrderModel())){
                priceLabel.setVisibility(View.VISIBLE);
                limitValue.setVisibility(View.VISIBLE);
                priceValue.setVisibility(View.VISIBLE);
                limitLabel.setVisibility(View.VISIBLE);
            }
            else if(OrderModel.OSL.equals(orderDetailsResponseBm.getOrderModel())){
                priceLabel.setVisibility(View.VISIBLE);
                limitValue.setVisibility(View.VISIBLE);
                priceValue.setVisibility(View.VISIBLE);
                limitLabel.setVisibility(View.VISIBLE);

                stopLimitValue.setVisibility(View.VISIBLE);
                stopLimitLabel.setVisibility(View.VISIBLE);
            }
            else if(OrderModel.SL.equals(orderDetailsResponseBm.getOrderModel())){
                priceLabel.setVisibility(View.VISIBLE);
                limitValue.setVisibility(View.VISIBLE);

                stopLimitLabel.setVisibility(View.VISIBLE);
                stopLimitValue.setVisibility(View.VISIBLE);
            }
            else if(OrderModel.SM.equals(orderDetailsResponseBm.getOrderModel())){
                priceLabel.setVisibility(View.VISIBLE);
                limitValue.setVisibility(View.VISIBLE);
            }
            else if(OrderModel.L.equals(orderDetailsResponseBm.getOrderModel())){
                priceValue.setVisibility(View.VISIBLE);
                limitLabel.setVisibility(View.VISIBLE);
            }
            else if(OrderModel.TSL.equals(orderDetailsResponseBm.getOrderModel())){
                priceLabel.setVisibility(View.VISIBLE);
                limitValue.setVisibility(View.VISIBLE);

                stopTrailingLabel.setVisibility(View.VISIBLE);
                stopTrailingValue.setVisibility(View.VISIBLE);
                limitTrailingLabel.setVisibility(View.VISIBLE);
                limitTrailingValue.setVisibility(View.VISIBLE);
            }
            else if(OrderModel.TSM.equals(orderDetailsResponseBm.getOrderModel())){
                priceLabel.setVisibility(View.VISIBLE);
                limitValue.setVisibility(View.VISIBLE);

                stopTrailingLabel.setVisibility(View.VISIBLE);
                stopTrailingValue.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Called at the end of bindViews once every clickable view is found; the method references
     * read fields when clicked, so a later load changes what edit and delete send without
     * rebinding.
     */
    private void bindClickListeners() {
        detailsToggle.setOnClickListener(this::toggleDetails);
        executionsToggle.setOnClickListener(this::toggleExecutions);
        editButton.setOnClickListener(this::openEditTrade);
        deleteButton.setOnClickListener(this::openDeleteTrade);
        cancelText.setOnClickListener(this::onCancelClicked);
        nextOrderButton.setOnClickListener(this::openOppositeOrder);
    }

    /**
     * A null flag counts as false, so delete and edit are shown only when the response says true;
     * a null response leaves both buttons as they are.
     */
    private void updateButtonVisibility(OrderDetailsResponseBm orderDetails) {
        if(orderDetails==null) {
            return;
        }
        Boolean isCancelable = orderDetails.isCancellable();
        if (isCancelable != null && isCancelable){
            CoreUiUtility.INSTANCE.showViews(deleteButton);
        } else {
            CoreUiUtility.INSTANCE.hideViews(deleteButton);
        }
        Boolean isChangeable = orderDetails.isChangeable();
        if (isChangeable != null && isChangeable) {
            CoreUiUtility.INSTANCE.showViews(editButton);
        } else {
            CoreUiUtility.INSTANCE.hideViews(editButton);
        }
    }

    /**
     * Sets an adapter only when the response has executions; with null or an empty list no adapter
     * is set here.
     */
    private void bindExecutions(OrderDetailsResponseBm orderDetails) {
        List<OrderExecutionBm> orderExecutions = orderDetails.getOrderDetailExecutionBm();
        // Reset before the adapter is built because its constructor adds to this field; without it
        // a reload would count the same executions again, e.g. 10 shown as 20 after a second load.
        partialSum = 0.0f;
        if (orderExecutions != null && orderExecutions.size() > 0) {
            executionsList.setAdapter(new PartialExcecutionsListAdapter(getActivity(),
                    R.layout.li_order_execution, orderExecutions));
            hasExecutions = true;
        }
    }

    /**
     * Records in needsNetworkRetry whether the device is offline so onConnectionReady can fetch
     * later; when online it fetches straight away.
     */
    private void requestOrderDetails() {
        needsNetworkRetry = !networkConnector.isConnected();

        if (networkConnector.isConnected()) {
            // Example: a sell screen with orderNumber "A" and nextOrderNumber "B" fetches "B"; a
            // buy screen, or any screen without a next number, fetches "A". onConnectionReady
            // repeats this choice.
            String orderId = isBuyOrder||nextOrderNumber==null ? orderNumber : nextOrderNumber;
            presenter.fetchOrderDetails(depotNumber, orderId);
        }
    }

    /**
     * Looks up each widget once per content view and sets up what depends only on arguments: icon
     * tints, the opposite-order button and list expansion.
     */
    private void bindViews(View rootView) {
        progressLayout = rootView.findViewById(R.id.progress_layout);
        titleText = rootView.findViewById(R.id.title_text);
        cancelText = rootView.findViewById(R.id.cancel_text);
        exchangeText = rootView.findViewById(R.id.exchange_text);
        quantityText = rootView.findViewById(R.id.quantity_text);
        limitText = rootView.findViewById(R.id.limit_text);
        validityText = rootView.findViewById(R.id.validity_text);
        extraValueText = rootView.findViewById(R.id.extra_value_text);
        dateText = rootView.findViewById(R.id.date_text);
        orderTypeText = rootView.findViewById(R.id.order_type_text);
        orderStateText = rootView.findViewById(R.id.order_state_text);
        extraLabel = rootView.findViewById(R.id.extra_field_label);
        this.stopTrailingLabel = rootView.findViewById(R.id.stoplossPercentLabel);
        this.stopTrailingValue = rootView.findViewById(R.id.stoplossPercentValue);
        this.limitTrailingLabel = rootView.findViewById(R.id.stoplossPercentPriceLabel);
        this.limitTrailingValue = rootView.findViewById(R.id.stoplossPercentPriceValue);
        executionsLabel = rootView.findViewById(R.id.executions_label);
        limitLabel = rootView.findViewById(R.id.limit_text_label);
        priceValue = rootView.findViewById(R.id.stoplossPriceValue);
        priceLabel = rootView.findViewById(R.id.priceLabel);
        limitValue = rootView.findViewById(R.id.limitText);
        stopLimitLabel = rootView.findViewById(R.id.pricePropose);
        stopLimitValue = rootView.findViewById(R.id.stoplossPriceText);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        timeText = rootView.findViewById(R.id.timeValueText);
        orderIdText = rootView.findViewById(R.id.order_id_text);
        summaryText = rootView.findViewById(R.id.summary_text);
        // detailsPanel and contentLayout are the same view, so toggleDetails collapses the layout
        // that applyOsmConstraints edits.
        detailsPanel = rootView.findViewById(R.id.contentLayout);
        detailsToggle = rootView.findViewById(R.id.details_toggle);
        executionsToggle = rootView.findViewById(R.id.executions_toggle);
        executionsContainer = rootView.findViewById(R.id.executions_container);
        executionsSumText = rootView.findViewById(R.id.executions_sum_text);
        executionsHeader = rootView.findViewById(R.id.executions_header_row);
        executionsPanel = rootView.findViewById(R.id.executions_panel);
        // extraLayout is only looked up on a phone. toggleExecutions tests the same
        // condition before touching it, so both checks must stay identical or it is used while
        // null.
        if (!CCConfigBase.isTablet()) {
            extraLayout = rootView.findViewById(R.id.extra_layout);
        }
        // Looked up on contentView rather than rootView; createContentView assigns contentView
        // first and passes that same view here, so both refer to one hierarchy.
        securityLink = contentView.findViewById(R.id.security_link);
        editButton = rootView.findViewById(R.id.edit_button);
        ImageView editIcon = rootView.findViewById(R.id.edit_button_icon);
        // Both action icons are tinted with the primary text color at runtime.
        CoreUiUtilityKt.tintImage(editIcon, ContextCompat.getColor(requireContext(),R.color.cc_text_primary));
        deleteButton = rootView.findViewById(R.id.delete_button);
        ImageView delIcon = rootView.findViewById(R.id.deleteButtonIcon);
        CoreUiUtilityKt.tintImage(delIcon,ContextCompat.getColor(requireContext(),R.color.cc_text_primary));
        orderStatusText = rootView.findViewById(R.id.partial_Executions_text);
        executionsList = rootView.findViewById(R.id.executions_list);
        nextOrderButton = rootView.findViewById(R.id.nextOrderButton);
        // A buy screen offers the sell order and a sell screen the buy order; the button is gone
        // when no next order number was passed.
        nextOrderButton.setText(isBuyOrder ? R.string.order_detail_open_sell_order_button_text : R.string.order_detail_open_buy_order_button_text);
        nextOrderButton.setVisibility(nextOrderNumber == null ? View.GONE : View.VISIBLE);

        if(executionsList instanceof CCExpandedListView)
            ((CCExpandedListView) executionsList).setEnableExpansion(true);

        bindClickListeners();
    }

    /**
     * Calling equals on the constant makes a null order type count as not a buy.
     */
    private boolean isBuyType(OrderType orderType) {
        return OrderType.BUY.equals(orderType);
    }

    /**
     * Downloads a PDF for the order's cost id, the depot number and the order date through
     * TradingUtils; nothing happens while the fragment is detached.
     */
    private void openSecurity(OrderDetailsResponseBm orderDetails, View ignored) {
        if (getActivity() != null) {
            TradingUtils instance = TradingUtils.INSTANCE;
            FragmentActivity activity = getActivity();
            String orderDate = orderDetails.getOrderDate();
            String costId = orderDetails.getCostId();
            instance.downloadPdfForAccount(activity, costId ,depotNumber, orderDate);
        }
    }

    /**
     * Switches between the full details panel and the one-line summary and sets the arrow to
     * match: up when expanded, down when collapsed.
     */
    private void toggleDetails(View ignored) {
        if (detailsPanel.getVisibility() == View.GONE) {
            detailsPanel.setVisibility(View.VISIBLE);
            summaryText.setVisibility(View.GONE);
            toggleIconRes = R.drawable.btn_arrow_up_bottom;
        } else {
            detailsPanel.setVisibility(View.GONE);
            summaryText.setVisibility(View.VISIBLE);
            toggleIconRes = R.drawable.icon_arrow_down;
        }

        detailsToggle.setCompoundDrawablesWithIntrinsicBounds(
                toggleIconRes, 0, 0, 0);
    }

    /**
     * Shows the list, its header and, on phones, the extra layout while hiding the sum line, or
     * the reverse; showOrderDetails makes this toggle unclickable when there are no executions.
     */
    private void toggleExecutions(View ignored) {
        if (executionsPanel.getVisibility() == View.GONE) {
            executionsPanel.setVisibility(View.VISIBLE);
            executionsList.setVisibility(View.VISIBLE);
            executionsHeader.setVisibility(View.VISIBLE);
            if (!CCConfigBase.isTablet()) {
                extraLayout.setVisibility(View.VISIBLE);
            }
            executionsSumText.setVisibility(View.GONE);
            toggleIconRes = R.drawable.btn_arrow_up_bottom;
        } else {

            executionsPanel.setVisibility(View.GONE);
            executionsHeader.setVisibility(View.GONE);
            executionsList.setVisibility(View.GONE);

            if (!CCConfigBase.isTablet())
                extraLayout.setVisibility(View.GONE);

            executionsSumText.setVisibility(View.VISIBLE);
            toggleIconRes = R.drawable.icon_arrow_down;
        }

        executionsToggle.setCompoundDrawablesWithIntrinsicBounds(
                toggleIconRes, 0, 0, 0);
    }

    /**
     * Same steps as openDeleteTrade with the modify flag set and the delete flag cleared; the
     * transaction is built inline but uses the same container and back-stack name, so back returns
     * here.
     */
    private void openEditTrade(View view) {
        Bundle fragmentArgs = new Bundle();

        orderDetails.setUnitNotePercent(isPercentUnit);
        orderDetails.setModifyOrder(true);
        orderDetails.setDeleteOrder(false);

        fragmentArgs.putParcelable("TradeModifyInfo", orderDetails);

        CCTradeModifyFragment fragment = CCTradeModifyFragment.newInstance(fragmentArgs);

        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.orderDetail_frame, fragment)
                .addToBackStack("trade_modify_back_stack_id")
                .commit();
        if (defaultScreenMode) {
            requireActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }else {
            requireActivity().overridePendingTransition(0,0);
        }
        this.trackingData.setAction
                ("OrderEditTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(this.trackingData);
    }

    /**
     * Same effect as setActivityIndicator(false).
     */
    @Override
    public void hideProgressBar() {
        progressLayout.hideLoading();
    }

    /**
     * Fills the screen from one presenter response, and the order of steps matters: texts set
     * early (amount, date, order type, order state, time) are read back for the summary line and
     * the snapshot, executions are bound before the status binding that needs hasExecutions, and
     * trailing values overwrite the stop text set earlier. The response is dereferenced at once,
     * so callers must pass a non-null one.
     */
    @Override
    public void showOrderDetails(@Nullable OrderDetailsResponseBm orderDetails) {
        // For the exchange id "FDS" the extra value, date, extra label and order state are hidden;
        // any other id shows them again, so a later load restores them.
        if ("FDS".equalsIgnoreCase(orderDetails.getStockExchangeId())) {
            extraValueText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            extraLabel.setVisibility(View.GONE);
            orderStateText.setVisibility(View.GONE);
        } else {
            extraValueText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            extraLabel.setVisibility(View.VISIBLE);
            orderStateText.setVisibility(View.VISIBLE);
        }
        // The click listener captures this response, so each load replaces it with the new cost id
        // and order date.
        CBTradingUtils.updateLoginHint(securityLink, getActivity(), orderDetails.getCostId());
        securityLink.setOnClickListener(
                (view) -> this.openSecurity(orderDetails, view));
        titleText.setText(orderDetails.getSecurityName());
        cancelText.setText(getResources().getString(R.string.order_tab_text_cancelled) + " " + orderDetails.getSecurityWkn() + " | " + getString(R.string.cc_depot_order_tab_title_open));

        // The nominal amount, with up to twelve fraction digits, is followed by the nominal_amount
        // string in percent mode and by the text_stuck string otherwise.
        if (isPercentUnit) {
            exchangeText.setText(FormatterUtils.formatBigDecimalDigits(orderDetails.getSecurityNominalAmount(),0,12) + " " + getResources().getString(R.string.nominal_amount));
        } else {
            exchangeText.setText(FormatterUtils.formatBigDecimalDigits(orderDetails.getSecurityNominalAmount(),0,12) + " " + getResources().getString(R.string.text_stuck));
        }

        exchangeText.setSelected(true);

        quantityText.setText(orderDetails.getStockExchangeName());
        limitText.setText(orderDetails.getDepotNo());
        validityText.setText(orderDetails.getClearingAccountNo());

        // Reformatted from yyyy-MM-dd to dd.MM.yyyy; the summary line reads it back from dateText.
        String orderDateStr = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", orderDetails.getValidityDate());
        dateText.setText(orderDateStr);

        if (isBuyType(orderDetails.getOrderType())) {
            orderTypeText.setText(getResources().getString(R.string.buy_title));
        } else if (OrderType.SELL.equals(orderDetails.getOrderType())) {
            orderTypeText.setText(getResources().getString(R.string.sell_title));
        } else if (OrderType.BEZUG.equals(orderDetails.getOrderType())) {
            orderTypeText.setText(getResources().getString(R.string.order_type_bezug));
        } else {
            orderTypeText.setText("");
        }

        // Each price suffix is a space followed by the percent_value string in percent mode or the
        // order currency otherwise.
        String currency = " " + (isPercentUnit ? getResources().getString(R.string.percent_value) : orderDetails.getCurrency());
        String orderStatusString = getString(CCDepotUtility.getOrderDescriptionResId(orderDetails.getOrderModel(), orderDetails.getOrderType(), orderDetails.getOrderSupplement()));
        String priceString = FormatterUtils.formatBigDecimalDigits(orderDetails.getStopQuotation(),2,12);
        String limitString = FormatterUtils.formatBigDecimalDigits(orderDetails.getLimitQuotation(),2,12);
        String priceType = isBuyType(orderDetails.getOrderType()) ? getString(R.string.sell_price) : getString(R.string.cbag_ek);
        String priceTextValue = null;
        // limitValue gets the stop text with suffix, and priceValue the limit text with suffix, or
        // the stop text when there is no limit. Example: if the stop formats to 95.00, the limit
        // to an empty string and the currency is EUR, both show "95.00 EUR"; both empty leaves the
        // views untouched and priceTextValue null.
        if (!priceString.isEmpty() || !limitString.isEmpty()) {
            priceLabel.setText(priceType);
            priceString = priceString + currency;
            limitValue.setText(priceString);
            if (limitString.isEmpty()) {
                priceTextValue = priceString;
            } else {
                priceTextValue = limitString + currency;
            }
            priceValue.setText(priceTextValue);
        }
        orderStateText.setText(orderStatusString);
        // Built from texts just set, so orderStateText and dateText must be filled first; on an
        // FDS order those views are hidden but their text is still used.
        summaryText.setText(orderStateText.getText() + getResources().getString(R.string.pdf_du) + " " + dateText.getText());

        this.updateButtonVisibility(orderDetails);
        // Must run before bindOrderStatus and the sum branch below, which read hasExecutions and
        // partialSum set here.
        this.bindExecutions(orderDetails);

        CCDepotUtility.bindOrderStatus(executionsLabel, orderStatusText, hasExecutions, orderDetails.getStatus());
        if (hasExecutions) {
            // The float becomes a Double through its decimal string so the sum keeps the digits
            // the float prints; widening 0.1f directly would give 0.10000000149011612. The
            // in-execution string is lowercased with German rules.
            String executionsSum = FormatterUtils.formatNumberWithFallback(new Double(String.valueOf(partialSum)),0,2,"");
            executionsSumText.setText(executionsSum + " " + getResources().getString(R.string.text_stuck) + " " + getResources().getString(R.string.mobile_auftraege_executions_row_status_in_execution).toLowerCase(Locale.GERMAN));
        } else {
            // Without executions the sum line shows the no-executions title and the container and
            // toggle stop responding, so the list cannot be expanded.
            executionsSumText.setText(getResources().getString(R.string.mobile_auftraege_executions_row_title_intitled));
            executionsContainer.setEnabled(false);
            executionsToggle.setClickable(false);
        }
        if (TextUtils.isEmpty(orderDetails.getOrderTime())) {
            timeText.setText("n.a.");
        } else {
            // The time is cut at its last colon, e.g. "14:32:10" becomes "14:32", and prefixed
            // with the reformatted order date; a non-empty time needs at least one colon here.
            String timeValueText = orderDetails.getOrderTime().substring(0,orderDetails.getOrderTime().lastIndexOf(":"));
            timeText.setText(CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", orderDetails.getOrderDate()) + " " + timeValueText);
        }

        Long orderNo = null;

        // Mirrors the id choice in requestOrderDetails: a sell screen shows the response's next
        // order number when present, otherwise the order number; a null result shows an empty
        // text.
        if(!isBuyOrder && orderDetails.getNextOrderNo()!=null)
            orderNo = orderDetails.getNextOrderNo();
        else
            orderNo = orderDetails.getOrderNo();

        orderIdText.setText(orderNo!=null ? orderNo.toString() : "");

        String formatNumber = null;

        // A trailing stop replaces the stop text written above in limitValue and sets the same
        // label; formatNumber stays null when there is none, and the snapshot receives that null.
        if (orderDetails.getTrailingStop() != null) {
            formatNumber = FormatterUtils.formatParsedString(orderDetails.getTrailingStop()) + currency;
            priceLabel.setText(priceType);
            limitValue.setText(formatNumber);
        }

        String trailingDistanceText = null;
        if (orderDetails.getTrailingDistance() != null) {
            // The distance uses four digits and a suffix chosen by CCTradingModuleConst from the
            // trailing notation and the currency suffix.
            trailingDistanceText = FormatterUtils.formatBigDecimalFourDigits(orderDetails.getTrailingDistance()) + CCTradingModuleConst.getTrailingSuffix(orderDetails.getTrailingNotation(), currency);
            stopTrailingValue.setText(trailingDistanceText);
        }

        String trailingLimitToleranceText = null;
        if (orderDetails.getTrailingLimitTolerance() != null) {
            trailingLimitToleranceText = FormatterUtils.formatBigDecimalFourDigits(orderDetails.getTrailingLimitTolerance()) + currency;
            limitTrailingValue.setText(trailingLimitToleranceText);
        }

        String stopLimitQuotationText= null;
        if (orderDetails.getStopLimitQuotation() != null) {
            stopLimitQuotationText = FormatterUtils.formatBigDecimalTwoDigits(orderDetails.getStopLimitQuotation()) + currency;
            stopLimitValue.setText(stopLimitQuotationText);
        }

        // Only OSM orders get the rearranged constraints; they are applied to the live layout and
        // remain for later loads.
        if(OrderModel.OSM.equals(orderDetails.getOrderModel())){
            applyOsmConstraints();
        }

        // Missing numeric values become 0.0 so the snapshot always receives numbers, while the
        // matching text forms stay null.
        Double trailingDistance = orderDetails.getTrailingDistance()==null? 0.0: orderDetails.getTrailingDistance().doubleValue();
        Double trailingLimitTolerance = orderDetails.getTrailingLimitTolerance()==null?0.0: orderDetails.getTrailingLimitTolerance().doubleValue();
        Double stopLimitQuotation = orderDetails.getStopLimitQuotation()==null? 0.0 :orderDetails.getStopLimitQuotation().doubleValue();

        String validityDate = CCDateFormatter.formatParsedDate("yyyy-MM-dd", "dd.MM.yyyy", orderDetails.getValidityDate());
        // The snapshot mixes raw response values with texts read back from views, such as the
        // formatted amount, order type and time, so it must be built after those views are filled.
        // priceString here carries the currency suffix unless both stop and limit were empty.
        this.orderDetails = new CBOrderDetails(
                orderDetails.getSecurityName(),
                orderDetails.getSecurityWkn(),
                orderDetails.getSecurityIsin(),
                exchangeText.getText().toString(),
                orderDetails.getStockExchangeName(),
                orderDetails.getDepotNo(),
                orderDetails.getClearingAccountNo(),
                validityDate,
                orderTypeText.getText().toString(),
                orderStatusString,
                priceTextValue,
                orderDetails.getCurrency(),
                orderDetails.getStatus(),
                hasExecutions,
                timeText.getText().toString(),
                orderNo,
                orderDetails.getOrderModel(),
                orderDetails.getOrderType(),
                orderDetails.getStockExchangeId(),
                formatNumber,
                trailingDistanceText,
                trailingLimitToleranceText,
                orderDetails.getTrailingNotation(),
                priceString,
                stopLimitQuotationText,
                stopLimitQuotation,
                trailingDistance,
                trailingLimitTolerance,
                priceType,
                orderDetails.getCostId(),
                contractGroup,
                null,
                null,
                null,
                false,
                null,
                false,
                false,
                null
        );
        this.orderDetails.setOrderStatusMesg(orderStateText.getText().toString());
        // Changeable fields are copied only when the response has them; otherwise none are set
        // here.
        if(orderDetails.getChangeableFields()!=null)
            this.orderDetails.setChangeableFields(orderDetails.getChangeableFields());

        //show the additional fields of the order model
        showFieldsForOrderType(orderDetails);
    }

    /**
     * While a visible CCTradeModifyFragment sits in order_detail_container, its answer decides
     * whether login is needed; otherwise the base fragment's rule applies.
     */
    @Override
    public boolean requiresLogin() {
        CCBaseFragment modifyTradeFragment = (CCBaseFragment) getParentFragmentManager().findFragmentById(R.id.order_detail_container);
        if (modifyTradeFragment instanceof CCTradeModifyFragment && modifyTradeFragment.isVisible()) {
            return modifyTradeFragment.requiresLogin();
        } else {
            return super.requiresLogin();
        }
    }

    /**
     * contentView is assigned before bindViews because that method reads it; the presenter is
     * attached first so its callbacks have a view.
     */
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_cc_order_detail, container, false);

        presenter = new OrderDetailPresenter(CCTradingFacadeImpl.Companion.getInstance(),
                AppExecutors.INSTANCE.getBackgroundExecutor(),
                AppExecutors.INSTANCE.getUiExecutor());
        presenter.attachView(this);

        bindViews(contentView);

        return contentView;
    }

    /**
     * Fetches with the same id choice as requestOrderDetails only when the last request was
     * skipped offline, then clears the flag so each lost connection leads to one retry.
     */
    @Override
    protected void onConnectionReady() {
        if (needsNetworkRetry) {
            String orderId = isBuyOrder||nextOrderNumber==null ? orderNumber : nextOrderNumber;
            presenter.fetchOrderDetails(depotNumber, orderId);
            needsNetworkRetry = false;
        }
    }

    /**
     * Hands the security back to the calling activity under PRIMEDATA with result code 34 and
     * closes that activity.
     */
    @Override
    public void showSecurity(@NotNull CBMarketSecurity marketSecurity) {
        Intent intent = new Intent();
        intent.putExtra("PRIMEDATA", marketSecurity);
        requireActivity().setResult(34, intent);
        requireActivity().finish();
    }

    /**
     * Shows the presenter's message as a toast.
     */
    @Override
    public void showError(@Nullable String errorMessage) {
            UiAlertUtility.showToastMessage(errorMessage,false);
    }

    /**
     * The views argument is ignored; only the shared progress layout is shown.
     */
    @Override
    public void showProgress(View... views) {
            progressLayout.showProgressBar();
    }

    /**
     * Missing string arguments stay null, a missing buy flag is false and a missing unit is
     * treated as not percent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle fragmentArgs = requireArguments();
        depotNumber = fragmentArgs.getString("depotNumber");
        contractGroup = fragmentArgs.getString("contractGroup");
        orderNumber = fragmentArgs.getString("orderNumber");
        nextOrderNumber = fragmentArgs.getString("nextOrderNumber");
        isBuyOrder = fragmentArgs.getBoolean("isBuyOrderTag");
        String unitPercent = fragmentArgs.getString("unitNotePercent", "");
        // Example: "%o" sets percent mode; "EUR" or an absent value leaves it false. The match is
        // exact and case-sensitive.
        if (unitPercent.equals("%") || unitPercent.equals("%o") || unitPercent.equals("percent")) {
            isPercentUnit = true;
        }
    }

    /**
     * Ends the pairing with attachView made in createContentView, after the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    /**
     * Nothing to do on login; onResume loads the screen independently of this callback.
     */
    @Override
    public void onLogIn() {

    }

    /**
     * A logout closes the whole hosting activity; onResume also calls this when the user is not
     * authenticated.
     */
    @Override
    public void onLogOut() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Undoes the listener and empty-view setup done in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        removeAuthListener(this);
        setEmptyViewShown(false);
    }

    /**
     * Skips all loading and auth handling while any fragment occupies order_detail_container;
     * otherwise it requests details, then registers for auth events when logged in or closes the
     * activity when not.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getParentFragmentManager().findFragmentById(R.id.order_detail_container) != null) {
            return;
        }

        requestOrderDetails();

        if (CBLoginCredentials.isAuthenticated()) {
            addAuthListener(this);
            setEmptyViewShown(true);
        } else {
            onLogOut();
        }
    }

    /**
     * Shows the cc_no_baskets string as a toast.
     */
    @Override
    public void showEmptyState() {
        UiAlertUtility.showToastMessage(getString(R.string.cc_no_baskets),false);
    }

    /**
     * Drives the same progress layout as showProgress and hideProgressBar.
     */
    @Override
    public void setActivityIndicator(boolean show) {
        if (show) {
            progressLayout.showProgressBar();
        } else {
            progressLayout.hideLoading();
        }
    }

    /**
     * Delegates to the base fragment's fallback views rather than the progress layout.
     */
    @Override
    public void hideLoading() {
        super.showFallbackViews();
    }

    /**
     * Caches the three text views of one execution row.
     */
    static class ViewHolder {
        TextView dateText;
        TextView quantityText;
        TextView priceText;
    }
}

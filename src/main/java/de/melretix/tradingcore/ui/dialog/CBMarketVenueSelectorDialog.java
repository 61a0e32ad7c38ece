/*
 * Shows the trading venues for one security in a dialog and reports which one the user picks. A
 * bundle argument picks one of two modes. If not already subscribed, onResume shows a spinner and
 * subscribes for stock exchange data, and market events on the main thread then build or refresh
 * the adapter. If already subscribed, onResume builds the adapter at once from the wrappers passed
 * in through setTradableExchanges. Taps go to the trading listener by row index when the market is
 * tradable, or otherwise to the callback fragment with the tapped security, and each tap is
 * tracked.
 */
package de.melretix.tradingcore.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import de.melretix.core.CCConfigBase;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.generic.adapter.CBOptimizedBaseAdapter;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCAutoResizeTextView;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.constant.CBCurrency;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketVenueEvent;
import de.melretix.tracking.ICCTracking;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tradingcore.base.CBTradableExchanges;
import de.melretix.tradingcore.base.CBTradingSecurityWrapper;
import de.melretix.tradingcore.base.model.business.response.StockExchangeBm;
import de.melretix.tradingcore.ui.R;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBMarketVenueSelectorDialog extends CCCustomDialog {

    // =============================================================================================
    // Private members / Widgets
    // =============================================================================================
    private final CCEventBus mMarketEventBus = CCEventBusWrapperImpl.Companion.getInstance();
    /**
     * Shared mediator singleton: the subscription made in subscribeStockExchangeData is removed in
     * onPause through the MARKET_VENUE_SELECTOR component key.
     */
    private final CBMarketDataMediator mMarketDataSubscription = CBMarketDataMediatorImpl.Companion.getInstance();

    /**
     * Picks the mode. When true, the checkbox follows mMarketPreferredSecurityIndex and taps
     * report a row index. When false, the checkbox follows mMarketSecurityDefaultIdnotation and
     * taps report the CBMarketSecurity.
     */
    private boolean mMarketTradable;
    /**
     * Row index that gets the checked box in tradable mode; it defaults to 0 when the argument is
     * absent.
     */
    private int mMarketPreferredSecurityIndex;
    /**
     * The three colors are stored as hex strings with the leading "#" removed, as they are built
     * in onCreate, and are passed to setTwoColoredValues for the ask and bid labels.
     */
    private String mColorAsk;
    private String mColorBid;
    private String mColorTimestamp;
    /**
     * In non-tradable mode, the row whose id notation equals this value is checked; a tap replaces
     * it with the tapped row's id notation.
     */
    private String mMarketSecurityDefaultIdnotation;
    private CBMarketVenueListAdapter mAdapter;
    /**
     * True means the venue data already exists: the dialog makes no subscription of its own, and
     * any CBMarketVenueEvent only refreshes the list.
     */
    private boolean isSubScribed;
    /**
     * Must be set before onResume runs when IS_SUBSCRIBED is true, because onResume then reads its
     * wrappers without a null check.
     */
    private CBTradableExchanges mTradableExchanges;
    //-tracking--vars-----------------------------
    private ICCTracking mCCTracking;

    private ListView mListview;
    private ProgressBar mDialogProgress;
    private CCTextView mErrorText;
    /**
     * Placeholder text used for any missing timestamp, currency or price.
     */
    private String mValueUnknown;
    private OnTradingMarketVenueSelectedListener mOnTradingMarketVenueSelectedListener;

    // =============================================================================================
    // Public API
    // =============================================================================================

    public void refreshListView() {
        // The adapter stays null until onResume builds it (subscribed mode) or the first venue
        // event arrives, so an earlier call does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setTradableExchanges(CBTradableExchanges tradableExchanges) {
        this.mTradableExchanges = tradableExchanges;
    }

    public void setOnTradingMarketVenueSelectedListener(OnTradingMarketVenueSelectedListener onTradingMarketVenueSelectedListener) {
        this.mOnTradingMarketVenueSelectedListener = onTradingMarketVenueSelectedListener;
    }

    // =============================================================================================
    // Interfaces - Listeners, Adapters ...
    // =============================================================================================

    public interface OnMarketVenueSelectedListener {
        void onMarketVenueSelected(CBMarketSecurity marketSecurity);
    }

    public interface OnTradingMarketVenueSelectedListener {
        void onTradingMarketVenueSelectedListener(int tradingStockExchangeIdx);
    }

    // =============================================================================================
    // DialogFragment LifeCycle
    // =============================================================================================

    public static CBMarketVenueSelectorDialog newInstance(final Bundle b) {
        final CBMarketVenueSelectorDialog dialog =  new CBMarketVenueSelectorDialog();
        // onActivityCreated and subscribeStockExchangeData read these arguments without a null
        // check, so the bundle is expected to be set through this factory.
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Bundle arguments = getArguments();
        // Keys are read exactly as spelled; the index and flags fall back to 0 or false when
        // absent, while the id notation becomes null.
        mMarketSecurityDefaultIdnotation = arguments.getString("marketSelectedDefaultIdnotation");
        mMarketTradable = arguments.getBoolean("marketSelectedIsTradeable", false);
        mMarketPreferredSecurityIndex = arguments.getInt("marketSelectionWSSelectedStockExchnage", 0);
        isSubScribed = arguments.getBoolean("IS_SUBSCRIBED", false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CCConfigBase.isTablet()) {
            // The dialog size is only overridden on a tablet; otherwise the base
            // dialog keeps its own size.
            setDialogSize(screenWidth * 2 / 5, screenHeight * 2 / 3);
        }
        // Resolves the color resources to hex strings and strips the "#" once here, so each row
        // render reuses them.
        mColorAsk = CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(getContext(), R.color.cc_green)).replace("#", "");
        mColorBid = CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(getContext(), R.color.cc_red)).replace("#", "");
        mColorTimestamp = CoreUiUtility.INSTANCE.toHexColor(ContextCompat.getColor(getContext(), R.color.cc_gray_tint_50)).replace("#", "");
        mValueUnknown = getResources().getString(R.string.unknown);
        //
        mCCTracking = getCCTracking();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_market_venue_selector, container, false);

        ((CCTextView) view.findViewById(R.id.market_header)).setText(R.string.exchange);
        mErrorText = view.findViewById(R.id.text_error);
        mDialogProgress = view.findViewById(R.id.progress_industry_chooser);
        mListview = view.findViewById(R.id.list_market_venue);
        // Row taps are forwarded to onItemClickOperations with the adapter position, which indexes
        // both the listener callback and the securities list.
        mListview.setOnItemClickListener((parent, view1, position, id) -> onItemClickOperations(parent, view1, position, id));
        //
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //
        mMarketEventBus.registerSubscriber(this);

        if(isSubScribed == false){
            showProgressBar();
            subscribeStockExchangeData();
        } else{
            //TODO move code below to baseAdapter
            mAdapter = new CBMarketVenueListAdapter(getContext(), mTradableExchanges.getWrappers());
            mListview.setAdapter(mAdapter);
            mAdapter.enableScrollListener(mListview);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(isSubScribed == false){
            // Unsubscribes only when this dialog subscribed itself. The next onResume subscribes
            // again; since mAdapter already exists by then, the new events refresh it instead of
            // recreating it.
            mMarketDataSubscription.unsubscribe(CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR);
        }
        mMarketEventBus.unregisterSubscriber(this);
    }

    // =============================================================================================
    // Helper
    // =============================================================================================

    private void subscribeStockExchangeData() {
        final Bundle arguments = getArguments();
        final String securityCode = arguments.getString("marketSelectedSecurityCode");
        final String securityCodeType = arguments.getString("marketSelectedSecurityCodeType");

        //Subscribe for stock exchange data (building of the list to be selected)
        CBMarketDataParams params = new CBMarketDataParams();
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, securityCodeType);
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, securityCode);
        // The dialog passes itself as the sender, which the two event handlers test with
        // isSenderEqualTo to ignore data requested by other components.
        mMarketDataSubscription.subscribeForStockExchangeData(params, CBMarketVenueSelectorDialog.this);
    }

    private void showProgressBar() {
        mDialogProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mDialogProgress.setVisibility(View.GONE);
    }

    /**
     * Get tracking from the Activity that shows this dialog
     */
    private ICCTracking getCCTracking() {
        return getActivity() instanceof TradingEventHandler
                ? ((TradingEventHandler) getActivity()).getTracking()
                : null;
    }

    /**
     * Helper method to handle all things when clicking on list element
     *  @param parent, AdapterView that was clicked
     * @param v, the view within the AdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position, the position of the view in the adapter
     * @param id, the row id of the item that was clicked
     */
    private void onItemClickOperations(AdapterView<?> parent, View v, int position, final long id) {
        // Tradable mode only reports the row position. Otherwise the row is cast to
        // CBMarketSecurity, so the list must hold securities from a venue event. The stored id
        // notation then moves to the tapped row for later renders.
        if (mMarketTradable) {
            if (mOnTradingMarketVenueSelectedListener != null) {
                mOnTradingMarketVenueSelectedListener.onTradingMarketVenueSelectedListener(position);
            }
        } else {
            //noinspection unchecked
            final CBMarketSecurity item = (CBMarketSecurity) mAdapter.getSecurities().get(position);
            mMarketSecurityDefaultIdnotation = item.getDefaultIdnotation();
            // The callback fragment is notified only if it implements
            // OnMarketVenueSelectedListener; otherwise only the stored id notation changes.
            final Fragment fTarget = getCallbackFragment();
            if (fTarget instanceof OnMarketVenueSelectedListener) {
                ((OnMarketVenueSelectedListener) fTarget).onMarketVenueSelected(item);
            }
        }
        // Trigger tracking on onItemClickOperations
        if (mCCTracking != null) {
            // The action name is fixed. The screen name is read from the "businessNameOfScreen"
            // argument when tracking asks for it, and falls back to "UNKNOWN" when the arguments
            // or that key are missing.
            mCCTracking.trackTouchedOrPressed(new ICCTrackingActionDataForTouchedOrPressed() {
                @Override
                public String getActionName() {
                    return "MarketPlaceTouched";
                }

                @Override
                public String getScreenName() {
                    if (getArguments() != null) {
                        final String businessName = getArguments().getString("businessNameOfScreen");
                        if (businessName != null) {
                            return businessName;
                        }
                    }
                    return "UNKNOWN";
                }
            });
        }
    }

    // =============================================================================================
    // EventBus / EventListener - Callback -> Update UI
    // =============================================================================================

    /**
     * @param event CBMarketVenueEvent
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketVenueEvent event) {
        // Without its own subscription, the dialog ignores events sent for other senders. With
        // IS_SUBSCRIBED true, every venue event passes, whatever its sender.
        if (!event.isSenderEqualTo(CBMarketVenueSelectorDialog.this) && !isSubScribed) {
            return;
        }

        if(isSubScribed == true){
            // In subscribed mode the adapter was already built in onResume from the tradable
            // exchanges, so the event only triggers a redraw.
            mAdapter.notifyDataSetChanged();
        } else{
            hideProgressBar();
            CoreUiUtility.INSTANCE.hideViews(mErrorText);
            // initial data collected?
            if (mAdapter == null) {
                // init -> create adapter
                this.mAdapter = new CBMarketVenueListAdapter(getContext(), event.getSecurityList());
                mListview.setAdapter(this.mAdapter);
                mAdapter.enableScrollListener(mListview);
            } else {
                // update on ui -> refresh adapter
                if (event.isInitialData()) {
                    this.mAdapter.setSecurities(event.getSecurityList());
                }
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketErrorEvent event) {
        // Only errors for this dialog's own subscription are handled.
        if (!event.isSenderEqualTo(CBMarketVenueSelectorDialog.this)) {
            return;
        }
        hideProgressBar();
        // The error text appears only when no list has been built yet; if rows already exist, they
        // stay visible and the spinner is just hidden.
        if (mAdapter == null) {
            CoreUiUtility.INSTANCE.showViews(mErrorText);
        }
    }

    // =============================================================================================
    // ListAdapter
    // =============================================================================================

    private class CBMarketVenueListAdapter extends CBOptimizedBaseAdapter {

        // =========================================================================================
        // Adapter Helper class for performance and code reusing
        // =========================================================================================

        /**
         * ViewHolder - Wrapper for all elements in rows
         */
        private class ViewWrapper {
            private CheckBox checkBox;
            private CCAutoResizeTextView nameView;
            private CCTextView infoView;
            private CCTextView priceView;
            private CCTextView askLabel;
            private CCTextView bidLabel;
            private CCTextView changeView;
        }

        // =========================================================================================
        // Private Members
        // =========================================================================================
        private List securities;
        private Context context;
        private LayoutInflater inflater;

        // =========================================================================================
        // Ctor / Initializer
        // =========================================================================================

        public CBMarketVenueListAdapter(Context context, List securities) {
            this.context = context;
            this.securities = securities;
            inflater = LayoutInflater.from(context);
        }

        // =========================================================================================
        // Getters / Setters
        // =========================================================================================

        public void setSecurities(List securities) {
            this.securities = securities;
        }

        public List getSecurities() {
            return securities;
        }

        // =========================================================================================
        // Adapter-specific
        // =========================================================================================

        /**
         * @return number of rows
         */
        @Override
        public int getCount() {
            // A null list gives zero rows instead of an exception.
            return securities == null ? 0 : securities.size();
        }

        @Override
        public Object getItem(int position) {
            return securities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        private ViewWrapper createViewWrapper(View convertView) {
            final ViewWrapper myViewWrapper = new ViewWrapper();
            myViewWrapper.checkBox = convertView.findViewById(R.id.checkbox_marketcode);
            myViewWrapper.nameView = convertView.findViewById(R.id.item_name);
            // Caps the auto-resizing name text at the dimension resource; it is set once per
            // inflated row, not on every bind.
            myViewWrapper.nameView.setMaxTextSize(getResources().getDimension(R.dimen.item_name_max_text_size));
            myViewWrapper.infoView = convertView.findViewById(R.id.item_info);
            myViewWrapper.priceView = convertView.findViewById(R.id.item_price);
            myViewWrapper.changeView = convertView.findViewById(R.id.item_change);
            myViewWrapper.askLabel = convertView.findViewById(R.id.item_quotation_ask);
            myViewWrapper.bidLabel = convertView.findViewById(R.id.item_quotation_bid);
            // Stores the holder as the view tag, so a recycled view in getItemView gets its child
            // views back without another findViewById.
            convertView.setTag(myViewWrapper);
            return myViewWrapper;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            final View view;
            final ViewWrapper wrapper;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_market_venue_selector, parent, false);
                wrapper = createViewWrapper(view);
            } else {
                view = convertView;
                wrapper = (ViewWrapper) convertView.getTag();
            }

            // Splits the item into a market security and a stock exchange: a plain security has no
            // exchange, and a wrapper can supply both. Each branch below depends on which of the
            // two is non-null.
            final Object anyItem = securities.get(position);
            final CBMarketSecurity marketSecurity;
            final StockExchangeBm stockExchange;
            //
            if (anyItem instanceof CBMarketSecurity) {
                marketSecurity = (CBMarketSecurity) anyItem;
                stockExchange = null;
            } else if (anyItem instanceof CBTradingSecurityWrapper) {
                final CBTradingSecurityWrapper wrapped = (CBTradingSecurityWrapper) anyItem;
                marketSecurity = wrapped.getMarketSecurity();
                stockExchange = wrapped.getStockExchange();
            } else {
                marketSecurity = null;
                stockExchange = null;
            }

            // This branch renders from the market security. In tradable mode the name is left
            // unset here and is set from the stock exchange at the end of the method.
            if (marketSecurity != null) {
                // name
                if (!mMarketTradable) {
                    wrapper.nameView.setText(marketSecurity.getStockExchangeName());
                }
                // time with (open|closed) or color by open|closed state
                String exchangeTimestamp = StringUtils.isEmpty(marketSecurity.getPrefDate()) ? mValueUnknown : CCDateFormatter.formatDateFromIsoUtc("dd.MM.yyyy HH:mm", marketSecurity.getPrefDate());
                String idNotation = marketSecurity.getDefaultIdnotation();
                if (mMarketTradable) {

                    if (stockExchange != null) {
                        // Status "YES", in any letter case, means open. Any other status, null
                        // included, means closed. The word is lowercased with the German locale
                        // and appended in parentheses, giving "<timestamp> (open)".
                        final String mxOpenClosed = "YES".equalsIgnoreCase(stockExchange.getStatus()) ? getString(R.string.open).toLowerCase(Locale.GERMAN) : getString(R.string.closed).toLowerCase(Locale.GERMAN);
                        exchangeTimestamp = exchangeTimestamp + " (" + mxOpenClosed + ")";
                    }
                    // In tradable mode the check follows the row index, so with an index of 2 only
                    // the third row is checked.
                    wrapper.checkBox.setChecked(position == mMarketPreferredSecurityIndex);
                } else {
                    // In non-tradable mode the check follows id-notation equality with the stored
                    // default, so a tap that changes the default moves the check on the next
                    // redraw.
                    boolean currentSelectedItem = idNotation.equals(mMarketSecurityDefaultIdnotation);

                    wrapper.checkBox.setChecked(currentSelectedItem);
                }

                // *********** appendSeparator to exchange timestamp if it is real-time, or not ***********
                wrapper.infoView.setText(exchangeTimestamp);
                //
                // bidPrice default sign is given by marketSecurity.getUnitPrice()
                final CBCurrency currency;
                // Currency lookup order: the security's own currency first, then (in tradable mode
                // only) the exchange's currency, else null.
                if (mMarketTradable) {
                    if (marketSecurity.getCurrency() != null) {
                        currency = marketSecurity.getCurrency();
                    } else {
                        if (stockExchange != null && stockExchange.getCurrency() != null) {
                            currency = stockExchange.getCurrency();
                        } else {
                            currency = null;
                        }
                    }
                } else {
                    if (marketSecurity.getCurrency() != null) {
                        currency = marketSecurity.getCurrency();
                    } else {
                        currency = null;
                    }
                }

                // The unit price and the chosen currency go through getFilteredCurrency. A null
                // result shows the placeholder, and any other result is shown through value().
                final CBCurrency cCurrency = CBMarketDataUtils.getFilteredCurrency(marketSecurity.getUnitPrice(), currency);
                final String currencyAsStr = cCurrency != null ? cCurrency.value() : mValueUnknown;
                //
                final String bidPriceAsStr = marketSecurity.getPrice() != null
                        ? FormatterUtils.formatFourDecimals(marketSecurity.getPrice()) + " " + currencyAsStr
                        : mValueUnknown;
                wrapper.priceView.setText(bidPriceAsStr);

                // ************ price change as last item ************
                // signed value
                Double bidPriceChange = marketSecurity.getPerfPercent();
                // When there is no change value, the view is made INVISIBLE rather than GONE, so
                // it keeps its place in the row layout.
                if (bidPriceChange != null) {
                    wrapper.changeView.setVisibility(View.VISIBLE);
                    CCColorUtil.INSTANCE.setSignedValueColoredAlt(wrapper.changeView, FormatterUtils.formatTwoDecimalsOrBlank(bidPriceChange), "%");
                } else {
                    wrapper.changeView.setVisibility(View.INVISIBLE);
                }

                // ************ price ************
                // FIXME: calculate once
                final String askValue = marketSecurity.getAskPrice() != null ? FormatterUtils.formatFourDecimals(marketSecurity.getAskPrice()) + " " + currencyAsStr : mValueUnknown;
                // FIXME: calculate once
                final String bidValue = marketSecurity.getBidPrice() != null ? FormatterUtils.formatFourDecimals(marketSecurity.getBidPrice()) + " " + currencyAsStr : mValueUnknown;
                //
                CCColorUtil.INSTANCE.setTwoColoredValues(wrapper.askLabel, getResources().getString(R.string.market_quotation_ask) + ":", mColorAsk, " " + askValue, mColorTimestamp);
                CCColorUtil.INSTANCE.setTwoColoredValues(wrapper.bidLabel, getResources().getString(R.string.market_quotation_bid) + ":", mColorBid, " " + bidValue, mColorTimestamp);

                // The security's real-time flag is applied to all three price views; the
                // exchange-only branch below always passes false.
                final boolean realTime = marketSecurity.isRealTime();
                wrapper.priceView.appendSeparator(realTime);
                wrapper.askLabel.appendSeparator(realTime);
                wrapper.bidLabel.appendSeparator(realTime);

            } else if (stockExchange != null) {
                // =====================================================================
                // Market Venue dialog is used to select market in trading
                // =====================================================================

                wrapper.checkBox.setChecked(position == mMarketPreferredSecurityIndex);

                // *********** appendSeparator to exchange timestamp if it is real-time, or not ***********
                wrapper.priceView.appendSeparator(false);
                wrapper.askLabel.appendSeparator(false);
                wrapper.bidLabel.appendSeparator(false);

                wrapper.changeView.setVisibility(View.INVISIBLE);

                // Same open/closed rule as above: "YES" in any case means open, anything else
                // means closed.
                final String mxOpenClosed = "YES".equalsIgnoreCase(stockExchange.getStatus())
                        ? getString(R.string.open).toLowerCase(Locale.GERMAN)
                        : getString(R.string.closed).toLowerCase(Locale.GERMAN);

                // open / closed suffix
                final String exchangeTimestamp = mValueUnknown + " (" + mxOpenClosed + ")";
                wrapper.infoView.setText(exchangeTimestamp);
                //
                final String currencyAsStr = stockExchange.getCurrency() != null
                        ? stockExchange.getCurrency().name()
                        : mValueUnknown;
                //
                final String bidPriceAsStr = stockExchange.getPrice() != null
                        ? FormatterUtils.formatFourDecimals(stockExchange.getPrice()) + " " + currencyAsStr
                        : mValueUnknown;
                wrapper.priceView.setText(bidPriceAsStr);
                // FIXME: calculate once
                final String askValue = stockExchange.getAskPrice() != null
                        ? FormatterUtils.formatFourDecimals(stockExchange.getAskPrice()) + " " + currencyAsStr
                        : mValueUnknown;
                // FIXME: calculate once
                final String bidValue = stockExchange.getBidPrice() != null
                        ? FormatterUtils.formatFourDecimals(stockExchange.getBidPrice()) + " " + currencyAsStr
                        : mValueUnknown;
                //
                CCColorUtil.INSTANCE.setTwoColoredValues(wrapper.askLabel, getResources().getString(R.string.market_quotation_ask) + ":", mColorAsk, " " + askValue, mColorTimestamp);
                CCColorUtil.INSTANCE.setTwoColoredValues(wrapper.bidLabel, getResources().getString(R.string.market_quotation_bid) + ":", mColorBid, " " + bidValue, mColorTimestamp);

            }

            // In tradable mode the row title always comes from the exchange; this also runs after
            // the market-security branch, which leaves the name unset in that mode.
            if (stockExchange != null && mMarketTradable) {
                // =====================================================================
                // Market Venue dialog is used to select market in trading
                // =====================================================================

                //update the headline with the stock exchange name
                wrapper.nameView.setText(stockExchange.getStockExchangeName());
            }
            return view;
        }
    }
}

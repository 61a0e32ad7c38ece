/*
 * Shows the items of the shared temporary watchlist lists in a list and lets the user edit one
 * item at a time in a side panel. selectItem fades the list out and then opens the panel, filled
 * from the chosen item. Confirm parses the quantity, fee and purchase quotation fields back into
 * the item's changed values and marks it. Delete calls resetItem on it. Both then hide the panel.
 * Tapping the exchange name opens a venue selector child dialog, and its callback replaces the
 * item's market security. A parent fragment that implements CBWatchlistHeaderHandle is told when
 * editing starts and ends.
 */
package de.melretix.watchlist.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.melretix.core.AuthenticationListener;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.tradingcore.ui.dialog.CBMarketVenueSelectorDialog;
import de.melretix.watchlist.CBWatchlistUtility;
import de.melretix.watchlist.R;
import de.melretix.watchlist.ui.adapter.CBWatchlistItemEditTabletAdapter;
import de.melretix.watchlist.ui.listeners.CBWatchlistHeaderHandle;
import de.melretix.widgets.CCShowHideHeaderListView;
import de.melretix.widgets.draggableList.CBDraggableListCustomDataStore;
import de.melretix.widgets.draggableList.ItemTouchCallback;
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists;
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Modal window to edit the items of a watchlist one at a time.
 */
public class CBWLItemEditDialog extends CCModalWindowFragment implements CBMarketVenueSelectorDialog.OnMarketVenueSelectedListener,
        ICCTrackingScreenData, AuthenticationListener {

    /**
     * Singleton taken in the constructor. setupList, selectItem, the delete and confirm handlers
     * all work on this one instance, so any other holder of it sees these edits.
     */
    private CBWatchlistModifyTempLists tempLists;

    private RecyclerView recyclerView;

    private LinearLayout editPanel;

    private CBWatchlistItemEditTabletAdapter adapter;

    /**
     * Item shown in the edit panel. selectItem sets it, and the click handlers and the venue
     * callback read it, so none of them may run before a row has been selected.
     */
    private CBWatchListItem editedItem;

    /**
     * View references for the edit panel, looked up once in bindClickListeners after the layout is
     * inflated.
     */
    private SingleItemHolder itemHolder;

    /**
     * True when the arguments carry a set watchlist id; in that case setupList attaches no drag
     * touch helper to the list.
     */
    private boolean readOnly;

    /**
     * Kept so that onMarketSecurityUpdated and onPause can dismiss the selector; it stays null
     * until the selector is first shown.
     */
    private CBMarketVenueSelectorDialog venueDialog;

    /**
     * Captured in onAttach and used for resources, colours and runOnUiThread; the cast there fails
     * with ClassCastException if the host is not an AppCompatActivity.
     */
    private FragmentActivity activity;

    public CBWLItemEditDialog() {
        tempLists = CBWatchlistModifyTempLists.getSharedInstance();
    }

    private enum ANIM_TYPE {
        FADE_IN,
        FADE_OUT
    }

    /**
     * Builds the selector's arguments from the effective market security: its code, its code type
     * and its default id notation. The dialog goes into the child fragment manager and has this
     * fragment as its target.
     */
    private void showVenueSelector(CBWatchListItem item) {
        CBMarketSecurity marketSecurity = item.getEffectiveMarketSecurity();
        Bundle bundle = new Bundle();
        bundle.putString("businessNameOfScreen", getScreenName());
        bundle.putString("marketSelectedSecurityCode",
                marketSecurity.getSecurityCode());
        bundle.putString("marketSelectedSecurityCodeType",
                marketSecurity.getSecurityCodeType());
        bundle.putString("marketSelectedDefaultIdnotation",
                marketSecurity.getDefaultIdnotation());
        venueDialog = CBMarketVenueSelectorDialog.newInstance(bundle);
        venueDialog.setTargetFragment(this, 0);
        venueDialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public String getScreenName() {
        return "Watchlist";
    }

    /**
     * Routes the work through runOnUiThread, so the view updates in onMarketSecurityUpdated run on
     * the main thread whichever thread calls this.
     */
    @Override
    public void onMarketVenueSelected(final CBMarketSecurity marketSecurity) {
        activity.runOnUiThread(() -> onMarketSecurityUpdated(marketSecurity));
    }

    /**
     * Reads the stored market security, not the changed one. Purchase quotation and last price
     * carry the filtered currency; fee and worth carry the raw currency value, or an empty string
     * when the currency is null. The identifier prefers the home code and falls back to the ISIN;
     * if both are empty, the view keeps its previous text.
     */
    public void populateHolder(SingleItemHolder itemHolder, CBWatchListItem item) {
        CBMarketSecurity marketSecurity = item.getMarketSecurity();
        String currency = CBMarketDataUtils.getFilteredCurrency(marketSecurity.getSecurityType(),
                marketSecurity.getUnitPrice(), marketSecurity.getCurrency());
        String quantity = FormatterUtils.formatTwoDecimals(item.getQuantity());
        // Writes the quantity, a space, then the unit string. onConfirmClick relies on this
        // layout: after trimming, a field equal to the unit string alone means the number was
        // deleted.
        itemHolder.quantityView.setText(String.format("%s%s%s", quantity, " ", activity.getString(R.string.CB_unit)));//add unit
        itemHolder.exchangeNameView.setText(marketSecurity.getStockExchangeName());
        // Purchase quotation is formatted with formatWithDigits(value, 2, 3); the other amounts
        // use two decimals.
        String value = FormatterUtils.formatWithDigits(item.getPurchaseQuotation(), 2, 3);
        CCColorUtil.INSTANCE.setValueWithIndicator(itemHolder.limitPriceView, value, currency);
        value = FormatterUtils.formatTwoDecimals(item.getFeeAmount());
        CCColorUtil.INSTANCE.setValueWithIndicator(itemHolder.stopPriceView, value, marketSecurity.getCurrency() != null ? marketSecurity.getCurrency().value() : "");
        value = FormatterUtils.formatTwoDecimalsOrBlank(marketSecurity.getPrice());
        CCColorUtil.INSTANCE.setValueWithIndicator(itemHolder.lastPriceView, value, currency);
        double worth = item.getWorth();
        String total = FormatterUtils.formatTwoDecimals(worth);
        CCColorUtil.INSTANCE.setValueWithIndicator(itemHolder.costView, total, marketSecurity.getCurrency() != null ? marketSecurity.getCurrency().value() : "");
        itemHolder.nameView.setText(marketSecurity.getSecurityName());
        // Turns the ISO UTC price date into day.month.year text.
        String dateString = CCDateFormatter.formatDateFromIsoUtc("dd.MM.yyyy", marketSecurity.getPrefDate());
        itemHolder.dateView.setText(dateString);
        if (!StringUtils.isEmpty(marketSecurity.getHomeCode())) {
            itemHolder.identifierView.setText(marketSecurity.getHomeCode());
        } else if (!StringUtils.isEmpty(marketSecurity.getIsin())) {
            itemHolder.identifierView.setText(marketSecurity.getIsin());
        }

    }

    /**
     * Binds the holder first. The handlers read itemHolder and editedItem only at click time, so
     * they see whichever item is selected then.
     */
    private void bindClickListeners() {
        itemHolder = bindItemHolder(editPanel);
        itemHolder.exchangeNameView.setOnClickListener(this::onExchangeClick);
        itemHolder.deleteButton.setOnClickListener(this::onDeleteClick);
        itemHolder.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Adds the tablet header to the container before the list gets its vertical layout manager.
     */
    private void initViews(View view) {
        final CCShowHideHeaderListView container = view.findViewById(R.id.WLE_items_container);
        container.inflateHeader(R.layout.list_header_wl_edit_tablet);
        editPanel = view.findViewById(R.id.WLE_edit_panel);
        recyclerView = view.findViewById(R.id.WLE_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Looks up each panel view once. The delete and confirm icons and the limit price caption's
     * compound drawables are all tinted with the same colour. The holder is also stored as the
     * panel's tag.
     */
    private SingleItemHolder bindItemHolder(View editPanel) {
        SingleItemHolder itemHolder = new SingleItemHolder();
        itemHolder.nameView = editPanel.findViewById(R.id.item_wl_edit_text_title);
        itemHolder.quantityView = editPanel.findViewById(R.id.item_wl_edit_quantity);
        itemHolder.exchangeNameView = editPanel.findViewById(R.id.item_wl_edit_exchange_name);
        itemHolder.limitPriceView = editPanel.findViewById(R.id.item_wl_edit_limit_price);
        itemHolder.stopPriceView = editPanel.findViewById(R.id.item_wl_edit_stop_price);
        itemHolder.deleteButton = editPanel.findViewById(R.id.item_wl_edit_action_delete_btn);
        itemHolder.confirmButton = editPanel.findViewById(R.id.item_wl_edit_action_confirm_btn);
        itemHolder.rowLayout = editPanel.findViewById(R.id.item_wl_edit_row_container);
        CoreUiUtilityKt.tintImage(itemHolder.deleteButton, ContextCompat.getColor(activity, R.color.CB_bg_w_font_w));
        CoreUiUtilityKt.tintImage(itemHolder.confirmButton, ContextCompat.getColor(activity, R.color.CB_bg_w_font_w));
        TextView caption = editPanel.findViewById(R.id.item_wl_edit_limit_price_caption);
        CoreUiUtility.tintDrawables(caption.getCompoundDrawables(), ContextCompat.getColor(activity, R.color.CB_bg_w_font_w));
        itemHolder.costView = editPanel.findViewById(R.id.item_wl_edit_total_cost);
        itemHolder.lastPriceView = editPanel.findViewById(R.id.item_wl_edit_last_price);
        itemHolder.identifierView = editPanel.findViewById(R.id.item_wl_edit_ID_field);
        itemHolder.dateView = editPanel.findViewById(R.id.item_wl_edit_date);

        editPanel.setTag(itemHolder);
        return itemHolder;

    }

    private void onExchangeClick(View view) {
        CCKeyBoardStatus.hideKeyboard(view);
        showVenueSelector(editedItem);
    }

    /**
     * Reverts the item with tempLists.resetItem, then closes the edit session on the parent and
     * hides the panel. No adapter refresh happens on this path.
     */
    private void onDeleteClick(View view) {
        CCKeyBoardStatus.hideKeyboard(view);
        tempLists.resetItem(editedItem);
        if (getWatchlistHeaderHandle() != null) {
            getWatchlistHeaderHandle().onEditFinished();
            getWatchlistHeaderHandle().onEditPanelClosed();
        }
        hideEditPanel();
    }

    /**
     * Returns the parent only when it implements the interface, otherwise null; this is why every
     * caller checks for null.
     */
    private CBWatchlistHeaderHandle getWatchlistHeaderHandle() {
        if (getParentFragment() instanceof CBWatchlistHeaderHandle) {
            return (CBWatchlistHeaderHandle) getParentFragment();
        }
        return null;
    }

    /**
     * Reads each field the same way: if the trimmed text equals its suffix alone, the value is 0
     * and the field is rewritten as zero plus the suffix; otherwise parseLocalizedDouble reads the
     * text. Example: a quantity field holding only " <unit> " gives 0 and is reset to "0.0
     * <unit>". After the three changed values are stored, the item is passed to toggleMarked.
     */
    private void onConfirmClick(View view) {
        double amount;
        // A field holding only its unit or currency counts as zero
        if (itemHolder.quantityView.getText().toString().trim().equals(getString(R.string.CB_unit))) {
            amount = 0;
            // Quantity is reset with the raw double 0.0; the fee and limit fields use
            // formatTwoDecimals(0.0).
            itemHolder.quantityView.setText(String.format("%s%s%s", 0.0, " ", this.getString(R.string.CB_unit)));
        } else {
            amount = FormatterUtils.parseLocalizedDouble(itemHolder.quantityView.getText().toString());
        }
        editedItem.setChangedQuantity(amount);

        CBMarketSecurity marketSecurity = editedItem.getMarketSecurity();
        String feeCurrency = marketSecurity.getCurrency() != null ? marketSecurity.getCurrency().value() : "";
        // Compares against the raw currency value, because populateHolder suffixed the fee with
        // that and not with the filtered currency.
        if (itemHolder.stopPriceView.getText().toString().trim().equals(feeCurrency)) {
            amount = 0;
            itemHolder.stopPriceView.setText(String.format("%s%s%s", FormatterUtils.formatTwoDecimals(0.0), " ", feeCurrency));
        } else {
            amount = FormatterUtils.parseLocalizedDouble(itemHolder.stopPriceView.getText().toString());
        }
        editedItem.setChangedFeeAmount(amount);

        String currency = CBMarketDataUtils.getFilteredCurrency(marketSecurity.getSecurityType(),
                marketSecurity.getUnitPrice(), marketSecurity.getCurrency());
        // The limit field shows the purchase quotation with the filtered currency, so the same
        // filtered value is computed here for the comparison.
        if (itemHolder.limitPriceView.getText().toString().trim().equals(currency)) {
            amount = 0;
            itemHolder.limitPriceView.setText(String.format("%s%s%s", FormatterUtils.formatTwoDecimals(0.0), " ", currency));
        } else {
            amount = FormatterUtils.parseLocalizedDouble(itemHolder.limitPriceView.getText().toString());
        }
        editedItem.setChangedPurchaseQuotation(amount);

        tempLists.toggleMarked(editedItem);
        if (getWatchlistHeaderHandle() != null) {
            getWatchlistHeaderHandle().onEditFinished();
            getWatchlistHeaderHandle().onEditPanelClosed();
        }

        // Redraws every row so the list shows the confirmed values before the panel is hidden.
        adapter.notifyDataSetChanged();
        CCKeyBoardStatus.hideKeyboard(view);
        hideEditPanel();
    }

    /**
     * Applies the choice only when the current effective id notation is non-null and differs from
     * the chosen one, so picking the same venue changes nothing. The selector is dismissed in
     * every case.
     */
    private void onMarketSecurityUpdated(CBMarketSecurity marketSecurity) {
        String idNotation = editedItem.getEffectiveMarketSecurity().getDefaultIdnotation();
        if (idNotation != null && !idNotation.equals(marketSecurity.getDefaultIdnotation())) {
            applyMarketSecurity(marketSecurity);
        }
        dismissVenueDialog();
    }

    /**
     * Copies the stored security through update, then overwrites exchange code and default id
     * notation with the chosen default id notation, the exchange name and the currency, and sets
     * the code type to "ID_NOTATION". The item's changed exchange id instead takes the chosen
     * stock exchange code. Only the exchange name text in the panel is refreshed.
     */
    private void applyMarketSecurity(final CBMarketSecurity marketSecurity) {
        itemHolder.exchangeNameView.setText(marketSecurity.getStockExchangeName());
        CBMarketSecurity sec = new CBMarketSecurity();
        sec.update(editedItem.getMarketSecurity());
        sec.setStockExchangeCode(marketSecurity.getDefaultIdnotation());
        sec.setStockExchangeName(marketSecurity.getStockExchangeName());
        sec.setDefaultIdnotation(marketSecurity.getDefaultIdnotation());
        sec.setSecurityCodeType("ID_NOTATION");
        sec.setCurrency(marketSecurity.getCurrency());
        editedItem.setChangedStockExchangeId(marketSecurity.getStockExchangeCode());
        editedItem.setSecurityCode(marketSecurity.getSecurityCode());
        editedItem.setSecurityCodeType(marketSecurity.getSecurityCodeType());
        editedItem.setChangedMarketSecurity(sec);
    }

    public static CBWLItemEditDialog newInstance(Bundle args) {
        CBWLItemEditDialog fragment = new CBWLItemEditDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fade in runs alpha 0.09 to 1 and fade out runs 1 to 0.09, each over 500 ms. The default
     * branch returns a constant-alpha animation with no duration set.
     */
    private Animation createFadeAnimation(ANIM_TYPE type) {
        Animation anim;
        switch (type) {
            case FADE_IN:
                anim = new AlphaAnimation(0.09f, 1);
                anim.setDuration(500);
                break;
            case FADE_OUT:
                anim = new AlphaAnimation(1, 0.09f);
                anim.setDuration(500);
                break;
            default:
                anim = new AlphaAnimation(1, 1);
        }

        return anim;
    }

    private void dismissVenueDialog() {
        if (venueDialog != null) {
            venueDialog.dismiss();
        }
    }

    /**
     * Disables editing in the adapter, shows the keyboard and the panel, and notifies the parent.
     * It then fills the fields from editedItem, which must already be set.
     */
    private void showEditPanel() {
        adapter.setEditable(false);
        CCKeyBoardStatus.showKeyboard(editPanel);
        editPanel.setVisibility(View.VISIBLE);

        CBWatchlistHeaderHandle headerHandle = getWatchlistHeaderHandle();
        if (headerHandle != null) {
            headerHandle.onEditStarted();
            headerHandle.onEditPanelOpened();
        }
        populateHolder(itemHolder, editedItem);
    }

    /**
     * Reverses what fadeOutEditPanel did: the list gets full alpha, focus and input back, and the
     * adapter becomes editable again. onCreateView calls this once so the panel starts hidden.
     */
    public void hideEditPanel() {
        editPanel.setVisibility(View.GONE);
        recyclerView.setAlpha(1);
        recyclerView.setFocusable(true);
        recyclerView.setEnabled(true);
        adapter.setEditable(true);
    }

    public boolean isEditPanelVisible() {
        return editPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * The adapter receives the shared draggable data store, this fragment, the items from
     * tempLists and the screen name. Drag handling through ItemTouchCallback is attached only when
     * the dialog is not read-only.
     */
    private void setupList() {
        ArrayList<CBWatchListItem> items = tempLists.getItems();
        adapter = new CBWatchlistItemEditTabletAdapter(CBDraggableListCustomDataStore.Companion.obtainInstance(), this, items, getScreenName());
        recyclerView.setAdapter(adapter);
        if (!readOnly) {
            ItemTouchCallback callback = new ItemTouchCallback(adapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public String getSection() {
        return "Watchlist";
    }

    /**
     * Returns true after closing an open panel so the caller treats the back press as consumed;
     * returns false when no panel is open.
     */
    public boolean handleBackPressed() {
        if (isEditPanelVisible()) {
            CBWatchlistHeaderHandle headerHandle = getWatchlistHeaderHandle();
            if (headerHandle != null) {
                headerHandle.onEditFinished();
                headerHandle.onEditPanelClosed();
            }
            hideEditPanel();

            return true;
        }
        return false;
    }

    /**
     * Starts the fade before setting editedItem. The panel is filled only in onAnimationEnd, which
     * runs later, so it reads the new item.
     */
    public void selectItem(int position) {
        fadeOutEditPanel();
        editedItem = tempLists.getItem(position);
    }

    /**
     * The list stops taking focus and input when the fade starts. At the end, the 0.09 alpha is
     * set on the view itself, since the AlphaAnimation here has no fillAfter and would otherwise
     * snap back; then the panel opens.
     */
    private void fadeOutEditPanel() {
        Animation anim = createFadeAnimation(ANIM_TYPE.FADE_OUT);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getRecyclerView(CBWLItemEditDialog.this).setFocusable(false);
                getRecyclerView(CBWLItemEditDialog.this).setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getRecyclerView(CBWLItemEditDialog.this).setAlpha(0.09f);
                showEditPanelFromAnimation(CBWLItemEditDialog.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        recyclerView.startAnimation(anim);
    }

    /**
     * Static accessor through which the anonymous animation listener reaches the private list.
     */
    static RecyclerView getRecyclerView(CBWLItemEditDialog cbwlItemEditDialog) {
        return cbwlItemEditDialog.recyclerView;
    }

    /**
     * Static bridge that lets the animation listener call the private showEditPanel.
     */
    static void showEditPanelFromAnimation(CBWLItemEditDialog cbwlItemEditDialog) {
        cbwlItemEditDialog.showEditPanel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenMode(false);
    }

    /**
     * readOnly is derived before setupList needs it; without arguments it stays false. The order
     * of the calls matters: setupList needs the list from initViews, and hideEditPanel needs the
     * adapter and the bound panel.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            long watchlistListId = getArguments().getLong("WATCHLIST_ID");
            readOnly = !CBWatchlistUtility.isUnset(watchlistListId);
        }

        View view = inflater.inflate(R.layout.fragment_watchlist_edit_container, container, false);
        initViews(view);
        setupList();
        bindClickListeners();
        hideEditPanel();
        return view;
    }

    @Override
    public void onPause() {
        // Dismisses the venue selector so it does not remain open over a paused screen.
        dismissVenueDialog();
        super.onPause();
    }

    @Override
    public void onLogIn() {
    }

    /**
     * Closes the window on logout via the UI thread; onLogIn above does nothing.
     */
    @Override
    public void onLogOut() {
        activity.runOnUiThread(this::closeWindow);
    }

    /**
     * Plain view holder for the single edit panel; it is filled by bindItemHolder and also set as
     * the panel's tag.
     */
    private static class SingleItemHolder {

        TextView nameView;

        TextView quantityView;

        TextView exchangeNameView;

        TextView limitPriceView;

        TextView stopPriceView;

        public ImageView deleteButton;

        ImageView confirmButton;

        TextView costView;

        TextView lastPriceView;

        TextView identifierView;

        TextView dateView;

        LinearLayout rowLayout;
    }
}

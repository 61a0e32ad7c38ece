/*
 * Modal editor for one watchlist position, taken by index from the shared
 * CBWatchlistModifyTempLists instance. onCreateView loads the item from the
 * "watchListItemPosition" argument, fills the quantity, purchase quotation, fee and venue fields,
 * and wires the venue label and buttons. Saving parses the three text fields into the item's
 * changed values and passes the item to toggleMarked, while deleting and a back press pass it to
 * resetItem instead. Tapping the venue opens a CBMarketVenueSelectorDialog whose choice comes back
 * through onMarketVenueSelected and is stored as a changed market security. While resumed the
 * dialog is registered as a secured listener, so a logout closes it.
 */
package de.melretix.watchlist.ui.smartphone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.melretix.R;

import de.melretix.core.AuthenticationListener;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.tradingcore.ui.dialog.CBMarketVenueSelectorDialog;
import de.melretix.wlvp.base.domain.models.CBWatchlistModifyTempLists;
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog for editing the fields of a watchlist position
 */
public class CBWLItemEditDialog extends CCModalWindowFragment
        implements CBMarketVenueSelectorDialog.OnMarketVenueSelectedListener,
        ICCTrackingScreenData, AuthenticationListener {
    /**
     * Item loaded in onCreateView from the shared lists; changed values are written onto it before
     * it is handed to toggleMarked or resetItem.
     */
    private CBWatchListItem watchListItem;
    private ViewHolder viewHolder;
    /**
     * Open venue selector, kept so onPause and a received selection can dismiss it; null until the
     * venue label is first tapped.
     */
    private CBMarketVenueSelectorDialog marketVenueDialog;
    /**
     * The "watchListItemPosition" argument is resolved against this shared instance, so it indexes
     * the opener's list of items.
     */
    private CBWatchlistModifyTempLists modifyTempLists = CBWatchlistModifyTempLists.getSharedInstance();

    /**
     * Views are looked up once in createViewHolder and then reused by the bind, click and save
     * code.
     */
    private static class ViewHolder {
        TextView titleView;
        TextView exchangeNameView;
        TextView valueView; //Fee amount
        TextView amountView;    //Purchase quotation
        TextView priceView; //Quantity
        TextView averagePriceView;
        TextView quantityView;
        TextView costView;
        TextView marketValueView;
        ImageView deleteButton;
        ImageView saveButton;
    }

    /**
     * Records a venue choice: a new CBMarketSecurity is filled from the item's getMarketSecurity
     * and then gets the chosen idnotation (also used as its exchange code), name and currency,
     * with code type "ID_NOTATION". The setters act on this new object, not on
     * getMarketSecurity's. The item also takes the chosen exchange code, security code and code
     * type, and the label shows the new venue first.
     */
    private void updateStockExchange(final CBMarketSecurity marketSecurity) {
        viewHolder.exchangeNameView.setText(marketSecurity.getStockExchangeName());
        final CBMarketSecurity changedMarketSecurity = new CBMarketSecurity();
        changedMarketSecurity.update(watchListItem.getMarketSecurity());
        changedMarketSecurity.setStockExchangeCode(marketSecurity.getDefaultIdnotation());
        changedMarketSecurity.setStockExchangeName(marketSecurity.getStockExchangeName());
        changedMarketSecurity.setDefaultIdnotation(marketSecurity.getDefaultIdnotation());
        changedMarketSecurity.setSecurityCodeType("ID_NOTATION");
        changedMarketSecurity.setCurrency(marketSecurity.getCurrency());
        watchListItem.setChangedStockExchangeId(marketSecurity.getStockExchangeCode());
        watchListItem.setSecurityCode(marketSecurity.getSecurityCode());
        watchListItem.setSecurityCodeType(marketSecurity.getSecurityCodeType());
        watchListItem.setChangedMarketSecurity(changedMarketSecurity);
    }

    /**
     * Each id must exist in the layout inflated in onCreateView; findViewById returns null for a
     * missing id, and that field of the holder stays null.
     */
    private ViewHolder createViewHolder(View root) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.titleView = root.findViewById(2131365125);
        viewHolder.priceView = root.findViewById(2131365133);
        viewHolder.exchangeNameView = root.findViewById(2131365131);
        viewHolder.amountView = root.findViewById(2131365132);
        viewHolder.valueView = root.findViewById(2131365129);
        viewHolder.deleteButton = root.findViewById(2131362245);
        viewHolder.saveButton = root.findViewById(2131363852);
        viewHolder.averagePriceView = root.findViewById(2131365134);
        viewHolder.quantityView = root.findViewById(2131365128);
        viewHolder.costView = root.findViewById(2131365130);
        viewHolder.marketValueView = root.findViewById(2131365135);
        return viewHolder;
    }

    /**
     * Used by onLogOut so the close can run inside a UI-thread lambda.
     */
    private void closeDialog() {
        closeWindow();
    }

    /**
     * Applies a selection only when it differs. With effective idnotation "100", a chosen "200"
     * updates the item and a chosen "100" changes nothing. A null effective idnotation skips the
     * update entirely, and the selector is dismissed in every case.
     */
    private void onMarketSecurityReceived(CBMarketSecurity marketSecurity) {
        CBMarketSecurity currentMarketSecurity = this.watchListItem.getEffectiveMarketSecurity();
        String currentValue = currentMarketSecurity.getDefaultIdnotation();
        if (currentValue != null) {
            if (!currentValue.equals(marketSecurity.getDefaultIdnotation())) {
                updateStockExchange(marketSecurity);
            }
        }
        dismissVenueSelector();
    }

    /**
     * Hides the keyboard, then opens the selector seeded from the item's effective security.
     */
    private void onMarketVenueClicked(View view) {
        CCKeyBoardStatus.hideKeyboard(view);
        showMarketVenueSelector(watchListItem);
    }

    /**
     * Discards the edit: resetItem is called before closing, and no text field is read, so typed
     * values are never written to the item.
     */
    private void onDeleteClicked(View view) {
        modifyTempLists.resetItem(watchListItem);
        CCKeyBoardStatus.hideKeyboard(view);
        closeWindow();
    }

    /**
     * Each field is compared, after trimming, with its suffix alone. An exact match means no
     * number was entered and stores 0.0; otherwise the whole text goes to parseLocalizedDouble.
     */
    private void onSaveClicked(ViewHolder viewHolder, View view) {
        double valPrice = 0.0;

        // If the quantity field holds only the suffix string, valPrice stays 0.0 and the field is
        // rewritten as "0.0 " plus that suffix. This branch writes 0.0 unformatted, unlike the fee
        // and quotation branches.
        if (viewHolder.priceView.getText().toString().trim().equals(getString(2131888605))) {
            viewHolder.priceView.setText(0.0 + " " + getString(2131888605));
        } else {
            valPrice = FormatterUtils.parseLocalizedDouble(viewHolder.priceView.getText().toString());
        }
        watchListItem.setChangedQuantity(valPrice);

        CBMarketSecurity marketSecurity = watchListItem.getMarketSecurity();

        // The fee suffix is the raw currency value, or an empty string when the security has no
        // currency, so a blank fee field then also counts as zero. Example: with currency value
        // "EUR", the text "EUR " trims to "EUR" and stores a fee of 0.0.
        final String currencyFeeAmount = (marketSecurity.getCurrency() != null) ? marketSecurity.getCurrency().value() : "";
        if (viewHolder.valueView.getText().toString().trim().equals(currencyFeeAmount)) {
            viewHolder.valueView.setText(FormatterUtils.formatTwoDecimals(0.0) + " " + currencyFeeAmount);
            watchListItem.setChangedFeeAmount(0.0);
        } else {
            double valValue = FormatterUtils.parseLocalizedDouble(viewHolder.valueView.getText().toString());
            watchListItem.setChangedFeeAmount(valValue);
        }

        // Uses the same filtered currency that bindViews passed with this field, so the
        // empty-field comparison matches what was displayed.
        String currency = CBMarketDataUtils.getFilteredCurrency(marketSecurity.getSecurityType(), marketSecurity.getUnitPrice(), marketSecurity.getCurrency());

        if (viewHolder.amountView.getText().toString().trim().equals(currency)) {
            viewHolder.amountView.setText(FormatterUtils.formatTwoDecimals(0.0) + " " + currency);
            watchListItem.setChangedPurchaseQuotation(0.0);
        } else {
            double valAmount = FormatterUtils.parseLocalizedDouble(viewHolder.amountView.getText().toString());
            watchListItem.setChangedPurchaseQuotation(valAmount);
        }
        // Only after all three changed values are set is the item handed to toggleMarked; then the
        // keyboard is hidden and the window closes.
        modifyTempLists.toggleMarked(watchListItem);
        CCKeyBoardStatus.hideKeyboard(view);
        closeWindow();
    }

    /**
     * The arguments must carry the int "watchListItemPosition" read in onCreateView; Bundle.getInt
     * yields 0 when it is absent.
     */
    public static CBWLItemEditDialog newInstance(Bundle arguments) {
        CBWLItemEditDialog editDialog = new CBWLItemEditDialog();
        editDialog.setArguments(arguments);
        return editDialog;
    }

    /**
     * Fills the fields from getQuantity, getPurchaseQuotation and getFeeAmount. Quantity gets two
     * decimals plus the suffix string that onSaveClicked compares against, and the quotation goes
     * through formatWithDigits with the filtered currency. The fee gets two decimals with the raw
     * currency value or an empty string. The keyboard opens on the quantity field.
     */
    @SuppressLint("SetTextI18n")
    private void bindViews(ViewHolder viewHolder) {
        CCKeyBoardStatus.showKeyboard(viewHolder.priceView);

        CBMarketSecurity marketSecurity = watchListItem.getMarketSecurity();
        String currency = CBMarketDataUtils.getFilteredCurrency(marketSecurity.getSecurityType(), marketSecurity.getUnitPrice(), marketSecurity.getCurrency());
        String amount = FormatterUtils.formatWithDigits(watchListItem.getPurchaseQuotation(), 2, 3);
        CCColorUtil.INSTANCE.setValueWithIndicator(viewHolder.amountView, amount, currency);
        String feeAmount = FormatterUtils.formatTwoDecimals(watchListItem.getFeeAmount());
        final String currencyFeeAmount = (marketSecurity.getCurrency() != null) ? marketSecurity.getCurrency().value() : "";
        CCColorUtil.INSTANCE.setValueWithIndicator(viewHolder.valueView, feeAmount, currencyFeeAmount);
        viewHolder.titleView.setText(marketSecurity.getSecurityName());
        viewHolder.priceView.setText(FormatterUtils.formatTwoDecimals(watchListItem.getQuantity()) + " " + getString(2131888605));
        viewHolder.exchangeNameView.setText(marketSecurity.getStockExchangeName());
        viewHolder.deleteButton.setVisibility(View.VISIBLE);
        viewHolder.saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Save captures the holder passed here, so it reads the same views that bindViews filled.
     */
    @SuppressLint("SetTextI18n")
    private void setClickListeners(ViewHolder viewHolder) {
        viewHolder.exchangeNameView.setOnClickListener(view -> onMarketVenueClicked(view));
        viewHolder.deleteButton.setOnClickListener(view -> onDeleteClicked(view));
        viewHolder.saveButton.setOnClickListener(view -> onSaveClicked(viewHolder, view));
    }

    /**
     * Passes the effective security's code, code type and idnotation plus the screen name, and
     * sets this fragment, which implements OnMarketVenueSelectedListener, as target. The selector
     * is shown through the child fragment manager, and its reference is kept for
     * dismissVenueSelector.
     */
    private void showMarketVenueSelector(CBWatchListItem watchListItem) {
        CBMarketSecurity currentMarketSecurity = watchListItem.getEffectiveMarketSecurity();
        Bundle arguments = new Bundle();
        arguments.putString("businessNameOfScreen", getScreenName());
        arguments.putString("marketSelectedSecurityCode", currentMarketSecurity.getSecurityCode());
        arguments.putString("marketSelectedSecurityCodeType", currentMarketSecurity.getSecurityCodeType());
        arguments.putString("marketSelectedDefaultIdnotation", currentMarketSecurity.getDefaultIdnotation());
        marketVenueDialog = CBMarketVenueSelectorDialog.newInstance(arguments);
        marketVenueDialog.setTargetFragment(this, 0);
        marketVenueDialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Does nothing when no selector has been opened; called after a selection and in onPause.
     */
    private void dismissVenueSelector() {
        if (marketVenueDialog != null) {
            marketVenueDialog.dismiss();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBackBlocked() {
        // A back press discards the edit through resetItem, and returning false leaves the back
        // press unblocked.
        modifyTempLists.resetItem(watchListItem);
        return false;
    }

    /**
     * Also sent to the venue selector as "businessNameOfScreen".
     */
    @NotNull
    @Override
    public String getScreenName() {
        return "Watchlist";
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void onMarketVenueSelected(CBMarketSecurity marketSecurity) {
        // The selection is applied on the UI thread because it updates the exchange label;
        // getActivity() must be non-null, so the dialog has to be attached when the callback
        // arrives.
        getActivity().runOnUiThread(() -> onMarketSecurityReceived(marketSecurity));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSection() {
        return "Watchlist";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenMode(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The item must be loaded before bindViews, which reads it.
        int position = getArguments().getInt("watchListItemPosition");
        watchListItem = modifyTempLists.getItem(position);
        View root = inflater.inflate(2131558708, container, false);
        ((CCTextView) root.findViewById(R.id.title)).setText(2131887035);
        viewHolder = createViewHolder(root);
        bindViews(viewHolder);
        setClickListeners(viewHolder);
        return root;
    }

    /**
     * Implements the callback on logout, inherits from AuthenticationListener
     */
    @Override
    public void onLogOut() {
        // Posts the close to the UI thread; it is only delivered while resumed, since onPause
        // unregisters this listener.
        getActivity().runOnUiThread(() -> closeDialog());
    }

    /**
     * Implements the callback on login, inherits from AuthenticationListener
     */
    @Override
    public void onLogIn() {
    }

    @Override
    public void onPause() {
        // Pausing stops logout callbacks and closes any open venue selector; onResume registers
        // the listener again.
        removeSecuredListener(this);
        dismissVenueSelector();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        addSecuredListener(this);
    }
}

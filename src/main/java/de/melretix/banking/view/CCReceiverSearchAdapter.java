/*
 * Lists the receiver accounts for a cash transfer, grouped by receiver option type, and filters
 * them by typed text. The filter copies the first list it sees into allItems and always filters
 * that copy. It then publishes the result by replacing items, which getCount, getItem and getView
 * all read instead of ArrayAdapter's own list. getView shows a header for each new option type and
 * fills the row according to that type. Balances of own accounts are looked up by IBAN in
 * balancesByIban.
 */
package de.melretix.banking.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.banking.model.business.response.CashTransferToAccountBm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter for the receiver accounts search with a custom filter
 */
class CCReceiverSearchAdapter extends ArrayAdapter<CashTransferToAccountBm> implements Filterable {

    /**
     * Starts as the list passed to the constructor, then is replaced by each published filter
     * result.
     */
    private List<CashTransferToAccountBm> items;
    private Context context;
    /**
     * Balances keyed by IBAN. Own-account rows look up their balance here.
     */
    private Map<String, BigDecimal> balancesByIban;
    private final Filter filter = new Filter() {

        // Captured on the first filtering run and never refreshed, so every later constraint is
        // matched against the full original list.
        private ArrayList<CashTransferToAccountBm> allItems;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults oReturn = new FilterResults();
            final ArrayList<CashTransferToAccountBm> filteredItems = new ArrayList<CashTransferToAccountBm>();
            if (allItems == null) { // keeps the original data for later filtering
                allItems = new ArrayList<CashTransferToAccountBm>(items);
            }
            // A null or empty constraint restores the full list.
            if (constraint == null || constraint.length() == 0) {
                filteredItems.addAll(allItems);
            } else {
                // Pattern and fields are lower-cased with the German locale, so matching ignores
                // case.
                final String filterPattern = constraint.toString().toLowerCase(Locale.GERMANY);
                for (CashTransferToAccountBm item : allItems) {
                    // Own accounts are matched first on their account type display name. A hit
                    // adds the item once and skips the field checks below, so no item is added
                    // twice.
                    if (item.getReceiverOptionType().equals("Meine Konten")) {
                        String key = item.getAccountTypeDescription();
                        String accountType = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(key);
                        if (accountType.toLowerCase(Locale.GERMANY).contains(filterPattern)) {
                            filteredItems.add(item);
                            continue;
                        }
                    }
                    // Otherwise an item matches when the accounting opponent, the IBAN or the
                    // pretx name contains the pattern. For example, "de12" matches any IBAN
                    // containing "DE12".
                    if (item.getAccountingOpponent().toLowerCase(Locale.GERMANY).contains(filterPattern)
                            || item.getIbanOpponent().toLowerCase(Locale.GERMANY).contains(filterPattern)
                            || item.getPretxName().toLowerCase(Locale.GERMANY).contains(filterPattern)) {
                        filteredItems.add(item);
                    }
                }
            }
            oReturn.count = filteredItems.size();
            oReturn.values = filteredItems;
            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // Swaps in the filtered list. notifyDataSetChanged makes the list redraw using
            // getCount and getView, which read this field.
            items = CCUtils.INSTANCE.cast(results.values);
            notifyDataSetChanged();
        }

    };

    CCReceiverSearchAdapter(Context context, int layoutResourceId, List<CashTransferToAccountBm> items, Map<String, BigDecimal> balancesByIban) {
        super(context, layoutResourceId, items);
        this.items = items;
        this.context = context;
        this.balancesByIban = balancesByIban;
    }

    @Override
    public CashTransferToAccountBm getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiverViewHolder holder;
        // Rows are inflated once and then reused. The holder stored in the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_cash_transfer_receiver, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReceiverViewHolder) convertView.getTag();
        }

        CashTransferToAccountBm item = items.get(position);
        String type = item.getAccountTypeDescription();
        String ibanOpponent = item.getIbanOpponent();
        String receiverOptionType = item.getReceiverOptionType();
        // shows the header label for the first entry or when the previous entry is of a different type
        if (position == 0 || !items.get(position - 1).getReceiverOptionType().equals(receiverOptionType)) {
            holder.headerLabel.setText(receiverOptionType);
            CoreUiUtility.INSTANCE.showViews(holder.headerLabel, holder.headerDivider);
        } else {
            CoreUiUtility.INSTANCE.hideViews(holder.headerLabel, holder.headerDivider);
        }

        // fills the field with reference account values
        if (receiverOptionType.equals("Referenzkonto")) {
            holder.primaryText.setText(item.getAccountingOpponent());
            CoreUiUtility.INSTANCE.hideViews(holder.balanceText, holder.bottomDivider, holder.bankNameText, holder.pretxNameText);
        } else if (receiverOptionType.equals("Meine Konten")) { // fills with own accounts values
            String accountType = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(type);
            holder.primaryText.setText(accountType);
            // A missing balance shows the n/a text rather than a number. Otherwise the value is
            // formatted to two decimals with the default currency.
            if (balancesByIban.get(ibanOpponent) != null) {
                double rawValue = balancesByIban.get(ibanOpponent).doubleValue();
                String formatTwoDecimals = FormatterUtils.formatWithDefaultCurrency(FormatterUtils.formatTwoDecimals(rawValue));
                holder.balanceText.setText(formatTwoDecimals);
            } else {
                holder.balanceText.setText(getContext().getString(R.string.account_balance_n_a));
            }
            // Each branch sets visibility for every optional view it uses, because a reused row
            // may still show views from a different row type.
            holder.balanceText.setVisibility(View.VISIBLE);
            CoreUiUtility.INSTANCE.hideViews(holder.bottomDivider, holder.bankNameText, holder.pretxNameText);
        } else if (receiverOptionType.equals("Meine Vorlagen")) { // fills with accounts saved within templates
            holder.primaryText.setText(item.getAccountingOpponent());
            holder.balanceText.setVisibility(View.GONE);
            holder.bankNameText.setText(item.getBankNameOpponent());
            holder.pretxNameText.setText(item.getPretxName());
            CoreUiUtility.INSTANCE.showViews(holder.bottomDivider, holder.bankNameText, holder.pretxNameText);
        } else if (receiverOptionType.equals("Meine letzten \u00dcberweisungen")) { // fills with accounting opponent
            holder.primaryText.setText(item.getAccountingOpponent());
            CoreUiUtility.INSTANCE.hideViews(holder.bottomDivider, holder.bankNameText, holder.pretxNameText, holder.balanceText);
        }
        holder.ibanText.setText(ibanOpponent);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Collects all row subviews once per inflated row, so getView can fill them directly.
     */
    private ReceiverViewHolder createViewHolder(View parent) {
        ReceiverViewHolder holder = new ReceiverViewHolder();
        holder.headerLabel = (TextView) parent.findViewById(R.id.receiver_header_label);
        holder.headerDivider = parent.findViewById(R.id.receiver_header_divider);
        holder.accountContainer = (LinearLayout) parent.findViewById(R.id.primary_container_ll);
        holder.primaryText = (TextView) parent.findViewById(R.id.receiver_primary_text);
        holder.balanceText = (TextView) parent.findViewById(R.id.receiver_balance_text);
        holder.secondaryContainer = (LinearLayout) parent.findViewById(R.id.receiver_secondary_container_ll);
        holder.ibanText = (TextView) parent.findViewById(R.id.receiver_iban_text);
        holder.bottomDivider = parent.findViewById(R.id.receiver_bottom_divider);
        holder.bankNameText = (TextView) parent.findViewById(R.id.bank_name_text);
        holder.pretxNameText = (TextView) parent.findViewById(R.id.pretx_name_text);
        return holder;
    }

    private static class ReceiverViewHolder {

        private TextView headerLabel;
        private View headerDivider;
        private LinearLayout accountContainer;
        private TextView primaryText;
        private TextView balanceText;
        private LinearLayout secondaryContainer;
        private TextView ibanText;
        private View bottomDivider;
        private TextView bankNameText;
        private TextView pretxNameText;
    }
}

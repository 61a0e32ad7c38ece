/*
 * Feeds a horizontal carousel of source accounts for a transfer. Each item shows the account type
 * name, the balance in EUR, the owner and the IBAN. getView inflates each row once and sizes its
 * width from the screen width, which differs on tablets. It then fills the row from the
 * PfmAccountInfo at that position in the accounts list passed to the constructor.
 */
package de.melretix.banking.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melretix.core.CCConfigBase;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;

/**
 * Source accounts adapter for displaying the list of accounts used to create a transfer from
 */
class CCSourceAccountsAdapter extends ArrayAdapter<PfmAccountInfo> {

    /**
     * The same list given to the ArrayAdapter superclass. getView reads it directly by position.
     */
    private ArrayList<PfmAccountInfo> accounts;

    public CCSourceAccountsAdapter(Context context, int layoutResourceId, ArrayList<PfmAccountInfo> accounts) {
        super(context, layoutResourceId, accounts);
        this.accounts = accounts;
    }

    @Override
    public PfmAccountInfo getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashTransferAccountsViewHolder holder;
        // The width is set only when a row is inflated, so reused rows keep the width they were
        // first given.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_cash_transfer_accounts_carousel, parent, false);
            holder = createViewHolder(convertView);
            // dynamically adjust the width of each item based on screen size
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            if (CCConfigBase.isTablet()) {
                // The width is derived from screen width. A 1920 px width gives 768 px
                // on a tablet and 1280 px otherwise.
                params.width = (int) (UiUtility.getScreenWidth() / 2.5);
            } else {
                params.width = (int) (UiUtility.getScreenWidth() / 1.5);
            }
            holder.container.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (CashTransferAccountsViewHolder) convertView.getTag();
        }

        PfmAccountInfo item = accounts.get(position);

        holder.accountTypeText.setText(CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(item.getAccountTypeDescription()));
        // The balance is formatted to two digits, and the EUR currency string is appended after a
        // space.
        String accountBallance = FormatterUtils.formatBigDecimalTwoDigits(item.getAccountBalanceInEur());
        holder.balanceText.setText(accountBallance + " " + getContext().getString(R.string.currency_eur));
        holder.ownerNameText.setText(item.getOwnerName());
        // The IBAN is split into groups of four characters for display.
        holder.ibanText.setText(FormatterUtils.groupIntoChunks(item.getIban(), 4));

        return convertView;
    }

    /**
     * Looks up the container and the four text views once per inflated row. The container is
     * needed for the width adjustment.
     */
    private CashTransferAccountsViewHolder createViewHolder(View v) {
        CashTransferAccountsViewHolder holder = new CashTransferAccountsViewHolder();
        holder.container = (LinearLayout) v.findViewById(R.id.cash_transfer_account_container_ll);
        holder.accountTypeText = (TextView) v.findViewById(R.id.accounts_slider_account_type);
        holder.ownerNameText = (TextView) v.findViewById(R.id.accounts_slider_account_owner_name);
        holder.balanceText = (TextView) v.findViewById(R.id.accounts_slider_account_balance);
        holder.ibanText = (TextView) v.findViewById(R.id.accounts_slider_account_iban);
        return holder;
    }

    private static class CashTransferAccountsViewHolder {
        private LinearLayout container;
        private TextView accountTypeText;
        private TextView ownerNameText;
        private TextView balanceText;
        private TextView ibanText;
    }
}

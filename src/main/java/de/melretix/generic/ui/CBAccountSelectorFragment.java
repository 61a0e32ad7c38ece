/*
 * Shows a dialog listing accounts and reports the tapped account back through
 * OnAccountSelectionListener, then closes. The account list, the preselected account, a selector
 * mode and a balance flag come from the fragment arguments in onCreate. onResume sorts the list
 * and binds it to an adapter that renders each row and marks the preselected account. In mode 2 it
 * also shows owner names, both as group labels in the list and in a header that follows scrolling.
 */
package de.melretix.generic.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import de.melretix.R;

import de.melretix.core.CCConfigBase;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.products.ProductType;
import de.melretix.core.utilities.TextUtilsKt;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class CBAccountSelectorFragment extends CCCustomDialog {

    /**
     * Accounts from the arguments; replaced by the sorted list each time showAccounts runs.
     */
    private ArrayList<PfmAccountInfo> accountList;
    private ListView accountListView;
    private boolean balanceEnabled;

    private PfmAccountInfo selectedAccount;
    private OnAccountSelectionListener accountSelectionListener;
    private CCTextView headerText;
    /**
     * Selector mode from the arguments: 2 groups rows by owner, 0 and 2 show the euro balance, 1
     * the balance in the account currency; it is also handed back to the listener.
     */
    private int selectorMode;

    /**
     * Must be set before a row is tapped, because the click handler calls it without a null check.
     */
    public void setAccountSelectionListener(OnAccountSelectionListener accountSelectionListener) {
        this.accountSelectionListener = accountSelectionListener;
    }

    public interface OnAccountSelectionListener {
        /**
         * On account selected.
         *
         * @param account      the account
         * @param selectorMode the selector mode
         */
        void onAccountSelected(PfmAccountInfo account,  int selectorMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On tablets the dialog takes two fifths of the screen width and two thirds of its height,
        // e.g. a 1200 x 1800 screen gives 480 x 1200.
        if (CCConfigBase.isTablet()) {
            setDialogSize(screenWidth * 2 / 5, screenHeight * 2 / 3);
        }
        // Reads the values under fixed keys; getArguments() must not be null, so create the dialog
        // through newInstance.
        accountList = getArguments().getParcelableArrayList("ClientInfoAccountList");
        selectedAccount = getArguments().getParcelable("accountSelected");
        selectorMode = getArguments().getInt("AccountSelector");
        // Balances are shown unless the caller explicitly passes false.
        balanceEnabled = getArguments().getBoolean("isBalanceEnabled", true);
        CCLogger.debugWithClass(null, this, "AccountSelector Mode = " + selectorMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View savingSummaryView = inflater.inflate(R.layout.dialog_account_selector, container, false);
        CCTextView txtTitleHeader = savingSummaryView.findViewById(R.id.title);
        txtTitleHeader.setText(R.string.account_select_dialog_title);
        initViews(savingSummaryView);
        return savingSummaryView;
    }

    private void initViews(View savingSummaryView) {
        headerText = savingSummaryView.findViewById(R.id.txt_account_owner);
        accountListView = savingSummaryView.findViewById(R.id.account_list);
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the adapter, so it is the entry rendered at that row.
                PfmAccountInfo account = (PfmAccountInfo) parent.getAdapter().getItem(position);
                accountSelectionListener.onAccountSelected(account, selectorMode);
                // The listener is notified before the dialog closes.
                dismiss();
            }
        });
        accountListView.setSelector(R.drawable.btn_transparent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the dialog rebuilds the adapter and sorts the list
        // again.
        showAccounts(accountList, selectedAccount);
    }

    private void showAccounts(ArrayList<PfmAccountInfo> accountList, PfmAccountInfo preSelectedAccount) {
        sortAccounts();
        final DepotAccountListAdapter adapter = new DepotAccountListAdapter(getActivity(), accountList);
        accountListView.setAdapter(adapter);
        // The adapter also listens to scrolling so the header can follow the first visible row in
        // mode 2.
        accountListView.setOnScrollListener(adapter);
        // Scrolls to the preselected account; indexOf finds it through PfmAccountInfo.equals.
        accountListView.setSelection(accountList.indexOf(preSelectedAccount));
    }

    /**
     * Create a new instance from the Fragment
     *
     * @param args Bundle containing key/value pairs  @see getArguments()
     * @return CBAccountSelectorFragment instance
     */
    public static CBAccountSelectorFragment newInstance(Bundle args) {
        // The bundle is expected to carry the keys read in onCreate: ClientInfoAccountList,
        // accountSelected, AccountSelector and optionally isBalanceEnabled.
        CBAccountSelectorFragment fragment = new CBAccountSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void sortAccounts() {
        // Ordering is delegated to CBAccountsUtils and the returned list is stored in the field.
        accountList = CBAccountsUtils.Companion.sortAccountsList(accountList);
    }

    private class DepotAccountListAdapter extends ArrayAdapter<PfmAccountInfo> implements AbsListView.OnScrollListener {

        /**
         * Rows used by getCount, getView and onScroll; the same list is handed to ArrayAdapter so
         * getItem returns matching entries.
         */
        private ArrayList<PfmAccountInfo> accounts;

        /**
         * Caches a row's child views in the row tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            CheckBox checkBox;
            TextView ownerLabel;
            TextView numberLabel;
            TextView typeLabel;
            TextView balanceLabel;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DepotAccountListAdapter.ViewHolder holder;

            // A null convertView means there is no row to recycle: inflate one and attach a new
            // holder; otherwise reuse the holder stored in its tag.
            if (null == convertView) {
                final LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.account_list_item, parent, false);
                holder = new DepotAccountListAdapter.ViewHolder();
                holder.ownerLabel = convertView.findViewById(R.id.txt_owner);
                holder.typeLabel = convertView.findViewById(R.id.txt_account_type);
                holder.numberLabel = convertView.findViewById(R.id.txt_account_no);
                holder.balanceLabel = convertView.findViewById(R.id.txt_account_balance);
                holder.checkBox = convertView.findViewById(R.id.img_selection_item);
                convertView.setTag(holder);
            } else {
                holder = (DepotAccountListAdapter.ViewHolder) convertView.getTag();
            }

            final PfmAccountInfo account = accounts.get(position);
            // Hidden first because a recycled row may still show the label from an earlier
            // position.
            holder.ownerLabel.setVisibility(View.GONE);
            // mode 2 groups the accounts by owner: show the owner above the first account of each owner
            if (selectorMode == 2) {
                // Position 0 never gets the label because the header above the list already shows
                // the first visible owner; e.g. owners A, A, B label only position 2.
                if (position != 0) {
                    if (!account.getOwnerName().equalsIgnoreCase(accounts.get(position - 1).getOwnerName())) {
                        holder.ownerLabel.setVisibility(View.VISIBLE);
                        holder.ownerLabel.setText(account.getOwnerName());
                    }
                }
            }
            String accNo = account.getAccountNo();
            // The check state is set in both branches so a recycled row does not keep an old check
            // mark.
            if (account.equals(selectedAccount)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // Credit cards show the additional account number when it is non-empty, else the
            // regular number; all other types show the account number.
            if (ProductType.CREDIT_CARD.getTypeId().equalsIgnoreCase(account.getAccountTypeDescription())) {
                holder.numberLabel.setText(StringUtils.isEmpty(account.getAdditionalAccountno()) ? account.getAccountNo() : account.getAdditionalAccountno());
            } else {
                holder.numberLabel.setText(accNo);
            }

            if (balanceEnabled) {
                if (selectorMode == 0 || selectorMode == 2) {
                    // orDefault is given eurPlaceholder as the fallback for the formatted euro
                    // balance; the euro currency code is appended either way.
                    String balance = TextUtilsKt.orDefault(FormatterUtils.formatBigDecimalTwoDigits(account.getAccountBalanceInEur()),
                            () -> eurPlaceholder()) +
                            " " + getString(R.string.currency_code_euro_high);
                    holder.balanceLabel.setText(balance);
                } else if (selectorMode == 1) {
                    // Mode 1 formats the balance in the account's own currency and appends that
                    // currency code instead of the euro code.
                    String balance = FormatterUtils.formatBigDecimalTwoDigits(account.getAccountBalance());
                    holder.balanceLabel.setText(TextUtilsKt.orDefault(balance, () -> balancePlaceholder()) + " " + account.getAccountCurrency());
                }
                holder.balanceLabel.setVisibility(View.VISIBLE);
            } else {
                holder.balanceLabel.setVisibility(View.GONE);
            }
            // The type label is looked up in ACCOUNT_TYPE_NAMES by the account type description.
            String accountTypeName = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(account.getAccountTypeDescription());
            holder.typeLabel.setText(accountTypeName);
            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // An empty list has no first visible row to read, so nothing is done.
            if (totalItemCount == 0) {
                return;
            }

            if (selectorMode == 2) {
                // The header tracks the owner of the first visible row, which pairs with the
                // in-list labels that skip the first row.
                PfmAccountInfo account = accounts.get(firstVisibleItem);
                headerText.setText(account.getOwnerName());
            } else {
                // Outside mode 2 the header is hidden.
                headerText.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        private static CharSequence balancePlaceholder() {
            return "n.a.";
         }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        private static CharSequence eurPlaceholder() {
            return "n.a.";
        }

        private DepotAccountListAdapter(Context context, ArrayList<PfmAccountInfo> accounts) {
            // ArrayAdapter receives the same list, so its getItem serves the click handler.
            super(context, R.layout.account_list_item, accounts);
            this.accounts = accounts;
        }
    }
}

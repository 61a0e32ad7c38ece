/*
 * Flattens a list of account owners into one list of row models and renders them in a list view as
 * owner header rows and account rows. The constructor builds the model list once through
 * buildModels, and getCount, getItem and getItemViewType all read from it. getView inflates a
 * fresh layout per row, binding owner data for headers and balance, IBAN and action-link data for
 * accounts. Brokerage pricing status is pushed in from outside: refresh marks every header as
 * loading, then updateStatusData gives each eligible header its status entry, and both redraw the
 * list. Link taps go to the OnActionLinkListener supplied at construction.
 */
package de.melretix.finance.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm;
import de.melretix.brokeragepricing.ui.view.StatusBarWidget;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.products.ProductType;
import de.melretix.core.toggles.AppFeatureConfiguration;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.depot.ui.CCDepotUtility;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.CBAccountsUtils;
import de.melretix.module.accounts.model.helper.CBAccountContractGroup;
import de.melretix.module.accounts.model.helper.CBAccountOwner;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.banking.CCBankingModuleConst;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.apache.commons.lang.StringUtils;

/**
 * Row view types are negative: -1 is an owner header, -3 is a contract group's leading row (it
 * shows the group label and summed balance), and -2 is any further account row.
 */
public class CCCategorisedAdapter extends ArrayAdapter implements BrokeragePricingStatusUpdater {

    /**
     * Built once in the constructor and never replaced; refresh and updateStatusData change its
     * header entries in place.
     */
    private final List<ViewModel> models;
    private final Context context;
    private final OnActionLinkListener actionListener;
    /**
     * Set through addStatusBarWidgetListener and handed only to status widgets whose header
     * already has status data; it stays null until then.
     */
    private StatusBarWidget.StatusBarWidgetListener statusListener;

    public CCCategorisedAdapter(Context context, ArrayList<CBAccountOwner> owners, OnActionLinkListener listener) {
        super(context, 0);
        // The superclass gets no items; rows are served from models through the getCount and
        // getItem overrides.
        models = buildModels(owners);
        this.context = context;
        this.actionListener = listener;
    }

    /**
     * For each owner in order, emits one header model followed by the account models of each of
     * its contract groups, so headers and accounts share one position space.
     */
    private List<ViewModel> buildModels(List<CBAccountOwner> owners) {

        final List<ViewModel> result = new ArrayList<>();
        final int ownersCount = owners.size();
        for (int o = 0; o < ownersCount; o++) {
            CBAccountOwner ownerInfo = owners.get(o);

            ViewModel ownerListData = new ViewModel();
            ownerListData.viewType = -1;
            ownerListData.owner = ownerInfo;
            ownerListData.accountType = ownerInfo.getAccType();
            result.add(ownerListData);

            for (CBAccountContractGroup contractGroup : ownerInfo.getContractGroups()) {
                ArrayList<PfmAccountInfo> accounts = contractGroup.getAccountsInfo();
                ViewModel accountListData;
                final int accountsCount = accounts.size();
                String balanceText = null;
                // A group sum is computed only when the group holds more than one account, so a
                // single-account group leads with no summed balance text; a null sum from the
                // utility also leaves the text null.
                if (accountsCount > 1) {
                    Double sum = CBAccountsUtils.Companion.sumAccountBalance(accounts);
                    if (sum != null) {
                        balanceText = FormatterUtils.formatEuroAmount(sum);
                    }
                }
                for (int a = 0; a <accountsCount; a++) {
                    PfmAccountInfo acc = accounts.get(a);
                    accountListData = new ViewModel();
                    accountListData.accountInfo = acc;
                    accountListData.viewType = -2;
                    // By operator precedence this reads as (first account and group name not "0")
                    // or single account. For a group "A" with three accounts, the first becomes -3
                    // with the sum and the other two stay -2. For group "0" with three accounts,
                    // all three stay -2. Any single-account group gives -3.
                    if (a == 0 && !"0".equalsIgnoreCase(contractGroup.getContractGroupName()) || accountsCount == 1) {
                        accountListData.viewType = -3;
                        accountListData.sumBalanceText = balanceText;
                    }
                    result.add(accountListData);
                }
            }
        }
        return result;
    }

    /**
     * Maps the owner's account structure string to a header icon without regard to case, falling
     * back to the overview icon for any other value, including null.
     */
    private static int getAccountIconResource(String accountType) {
        return "Einzelkonto privat".equalsIgnoreCase(accountType) ? R.drawable.ic_private_account :
                "Gemeinschaftskonto".equalsIgnoreCase(accountType) ? R.drawable.ic_joint_account :
                        "Minderjaehrigenkonto".equalsIgnoreCase(accountType) ? R.drawable.ic_minor_account : R.drawable.ic_overview;
    }

    /**
     * Shows the confirmation toast, then writes the IBAN to the clipboard as plain text; returning
     * true marks the long click as consumed.
     */
    private boolean copyIbanToClipboard(PfmAccountInfo acc, View textView) {

        //Toast msg
        Toast.makeText(getContext(),  context.getString(R.string.iban_copy_confirm_message), Toast.LENGTH_SHORT).show();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //set data to copy
        ClipData clip = ClipData.newPlainText("Clip", acc.getIban());
        clipboard.setPrimaryClip(clip);
        return true;
    }

    /**
     * Compares the status entry's customer short name with the owner's name exactly, with case
     * counting.
     */
    private static Boolean matchesOwner(ViewModel p, StatusDataBm sb) {
        return sb.getCustomerShortName().equals(p.owner.getOwnerName());
    }

    @Override
    public void addStatusBarWidgetListener(@NonNull StatusBarWidget.StatusBarWidgetListener widgetListener) {
        this.statusListener = widgetListener;
    }

    /**
     * Clearing statusData and setting loading makes getView show the widget's empty state on every
     * header until updateStatusData supplies new entries.
     */
    @Override
    public void refresh() {
        for (ViewModel item : this.models) {
            if (item.viewType == -1){
                item.statusData = null;
                item.loading = true;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void updateStatusData(@NonNull List<StatusDataBm> data) {
        // Counts header occurrences per owner name, so that several headers with the same name
        // receive distinct status entries in list order.
        ConcurrentHashMap<String, AtomicInteger> ownerCounts = new ConcurrentHashMap<>();

        // for each owner, update status widget data with matching order
        for (int i = 0; i < models.size() ; i++) {
            ViewModel p = models.get(i);
            if (p.viewType == -1){
                // Headers without brokerage pricing are skipped and keep whatever status they
                // already had.
                if (p.owner.isBrokeragePricingAvailable()) {
                    ownerCounts.putIfAbsent(p.owner.getOwnerName(), new AtomicInteger(0));
                    int index = ownerCounts.get(p.owner.getOwnerName()).incrementAndGet();
                    // If two headers share owner name N and data holds two entries for N, the
                    // first header gets index 1 and entry 0, and the second gets index 2 and entry
                    // 1. A third such header would find too few matches and keep its old value.
                    List<StatusDataBm> matched = CollectionsKt.filter(data, (Function1<StatusDataBm, Boolean>) sb -> matchesOwner(p, sb));
                    if (matched.size() >= index) { // sanity check of number of matches!
                        p.statusData = matched.get(index - 1);
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public ViewModel getItem(int position) {
        return models.get(position);
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the negative type codes assigned in buildModels.
        return models.get(position).viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored, so no bound state
        // carries over between rows.
        final View view;
        int type = getItemViewType(position);

        ViewModel accountListData = models.get(position);
        final PfmAccountInfo info = accountListData.accountInfo;

        if(type == -1){//header row
            view = LayoutInflater.from(context).inflate(R.layout.c_account_list_item_header,null);
            view.setEnabled(false);//disable the click
            view.setOnClickListener(null);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.l_account_list_item,null);//account details view

            // The holder caches the account row's text views by resource id in the view tag.
            // Header views get no tag, so holder is null for them; it is read only in the account
            // branch below.
            ViewHolder holder = new ViewHolder();
            holder.views.put(R.id.textAccountType, (TextView) view.findViewById(R.id.textAccountType));
            holder.views.put(R.id.textAccountIban, (TextView) view.findViewById(R.id.textAccountIban));
            holder.views.put(R.id.textSummDayChange, (TextView) view.findViewById(R.id.textSummDayChange));
            holder.views.put(R.id.textAccountBalance, (TextView) view.findViewById(R.id.textAccountBalance));
            holder.views.put(R.id.textSumTotalSaldo, (TextView) view.findViewById(R.id.textSumTotalSaldo));
            holder.views.put(R.id.textLoansAmount, (TextView) view.findViewById(R.id.textLoansAmount));
            TextView linkText = view.findViewById(R.id.txtLinkText);
            holder.views.put(R.id.txtLinkText, linkText);
            // The listener captures this row's info. Depot accounts open the savings plan and all
            // others open the cash transfer, matching the link label chosen below.
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CCDepotUtility.isDepotType(info.getAccountTypeDescription())) {
                        actionListener.openSavingsPlan(info);
                    } else {
                        actionListener.openCashTransfer(info);
                    }
                }
            });

            view.setTag(holder);
        }

        //bind the properties to the view
        final ViewHolder holder = (ViewHolder) view.getTag();

        if (type == -3 || type == -2) {
            // Only group-leading rows show the contract group label, which is chosen by whether
            // the account type counts as managed, together with the group's summed balance.
            if (type == -3) {
                TextView contGroupName = view.findViewById(R.id.textContractGroup);
                final String accountTypeDescription = info.getAccountTypeDescription();

                final boolean isManagedAccount = CBAccountsUtils.isManagedAccount(accountTypeDescription);
                final int messageId = isManagedAccount ?
                        R.string.pfm_contract_group_managed :
                        R.string.pfm_contract_group_check_account;
                contGroupName.setText(messageId);

                contGroupName.setVisibility(View.VISIBLE);
                holder.views.get(R.id.textSumTotalSaldo).setText(accountListData.sumBalanceText);
            } else {
                View contGroupName = (TextView) view.findViewById(R.id.textContractGroup);
                contGroupName.setVisibility(View.GONE);
            }

            // The type is upper-cased with the English locale before the set lookup, so the
            // comparison does not depend on the device locale. Cash transfer accounts take
            // precedence over the depot savings-plan link, which also needs its feature toggle on.
            if (CCBankingModuleConst.getCASH_TRANSFER_ACCOUNTS().contains(info.getAccountTypeDescription().toUpperCase(Locale.ENGLISH))) {
                holder.views.get(R.id.txtLinkText).setVisibility(View.VISIBLE);
                holder.views.get(R.id.txtLinkText).setText(R.string.cb_accounts_link_money_trasfer);
            } else if (CCDepotUtility.isDepotType(info.getAccountTypeDescription()) && AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.SAVINGS_PLAN)) {
                holder.views.get(R.id.txtLinkText).setVisibility(View.VISIBLE);
                holder.views.get(R.id.txtLinkText).setText(R.string.pm_title_savings_plan);
            } else {
                holder.views.get(R.id.txtLinkText).setVisibility(View.GONE);
            }


            //profit/loss for depots, EUR balance for currency accounts
            if (CCDepotUtility.isDepotType(info.getAccountTypeDescription())) {
                // Profit and loss is shown only when the reason field is "ok"; otherwise the field
                // is blanked.
                if ("ok".equalsIgnoreCase(info.getSumProfitLossReason())) {
                    final double inEur = info.getSumProfitLoss().doubleValue();
                    final float pct = info.getSumProfitLossPercent().floatValue();
                    holder.views.get(R.id.textSummDayChange).setTextColor(ContextCompat.getColor(context, R.color.myBlack));
                    holder.views.get(R.id.textSummDayChange).setText(buildProfitLossText(pct, inEur));
                } else {
                    holder.views.get(R.id.textSummDayChange).setText("");
                }
            } else {
                // Currency accounts show their euro equivalent in gray, or "n.a." when no euro
                // balance is present; other non-depot accounts show nothing here.
                if (ProductType.CURRENCY_ACCOUNT.getTypeId().equalsIgnoreCase(info.getAccountTypeDescription())) {
                    if (info.getAccountBalanceInEur() != null) {
                        final BigDecimal balanceInEur = info.getAccountBalanceInEur();
                        holder.views.get(R.id.textSummDayChange).setText(FormatterUtils.formatBigDecimalTwoDigits(balanceInEur) + " EUR");
                    } else {
                        holder.views.get(R.id.textSummDayChange).setText("n.a.");
                    }
                    holder.views.get(R.id.textSummDayChange).setTextColor(ContextCompat.getColor(context, R.color.gray));
                } else {
                    holder.views.get(R.id.textSummDayChange).setText("");
                }
            }

            String accountNo = info.getAccountNo();
            // Credit cards display the additional account number when one is set, and fall back to
            // the plain account number otherwise.
            if(ProductType.CREDIT_CARD.getTypeId().equalsIgnoreCase(info.getAccountTypeDescription())) {
                accountNo = StringUtils.isEmpty(info.getAdditionalAccountno()) ? info.getAccountNo() : info.getAdditionalAccountno();
            }

            BigDecimal accountBalance = info.getAccountBalance();
            if(accountBalance != null){
                double value = accountBalance.doubleValue();
                holder.views.get(R.id.textAccountBalance).setText(FormatterUtils.formatTwoDecimals(value) + " " + info.getAccountCurrency());
            } else {
                holder.views.get(R.id.textAccountBalance).setText("");
            }

            TextView loansAmount = holder.views.get(R.id.textLoansAmount);
            if(info.isLoansAccount()){
                CoreUiUtility.INSTANCE.showViews(loansAmount);
                loansAmount.setText(context.getString(R.string.lo_accounts_label));
            } else {
                CoreUiUtility.INSTANCE.hideViews(loansAmount);
            }

            // The type name comes from a lookup by type description and is overridden for checking
            // accounts that carry their own name.
            String accountTypeName = CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(info.getAccountTypeDescription());
            if(info.getAccountTypeDescription().equals(ProductType.CHECKING_ACCOUNT.getTypeId()) && info.getAccountTypeName() != null) {
                accountTypeName = info.getAccountTypeName();
            }

            // The IBAN is grouped into blocks of four. When the result is non-empty and not
            // "n.a.", it replaces the account number as the displayed text and enables long-press
            // copying. Otherwise the account or card number is shown without copy support.
            String accountNumber = FormatterUtils.groupIntoChunks(info.getIban(), 4);
            if(!StringUtils.isEmpty(accountNumber) && !accountNumber.equalsIgnoreCase("n.a.")){
                holder.views.get(R.id.textAccountIban).setOnLongClickListener(v -> copyIbanToClipboard(info, v));
                accountNo = accountNumber;
            }

            holder.views.get(R.id.textAccountIban).setText(accountNo);
            holder.views.get(R.id.textAccountType).setText(accountTypeName);
        }

        if(type == -1){//header property
            TextView ownerTextView = view.findViewById(R.id.ownerTextView);
            TextView makroTextView = view.findViewById(R.id.makroTextView);
            TextView balanceTextView = view.findViewById(R.id.balanceTextView);

            StatusBarWidget statusBarWidget = view.findViewById(R.id.statusBarWidget);
            // The widget is shown only for owners with brokerage pricing available.
            if (accountListData.owner.isBrokeragePricingAvailable()) {
                statusBarWidget.setVisibility(View.VISIBLE);
            } else {
                statusBarWidget.setVisibility(View.GONE);
            }
            // Status data takes priority over the loading flag; if neither is set, the widget
            // keeps its inflated state.
            if (accountListData.statusData != null) {
                statusBarWidget.setListener(this.statusListener);
                statusBarWidget.setStatusBarWidgetData(accountListData.statusData);
            } else if (accountListData.loading) {
                statusBarWidget.showEmptyState();
            }

            makroTextView.setVisibility(View.GONE);
            balanceTextView.setVisibility(View.VISIBLE);

            ownerTextView.setText(accountListData.owner.getOwnerName());
            ownerTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, getAccountIconResource(accountListData.owner.getAccountStructure())), null,
                    null, null);
            // Shows the owner's euro balance with two decimals and an EUR suffix, or leaves the
            // field empty when the balance is absent.
            balanceTextView.setText(accountListData.owner.getAccountBalanceEur() != null ?
                    FormatterUtils.formatTwoDecimals(accountListData.owner.getAccountBalanceEur().doubleValue()) + " EUR" : "");
        }

        view.setBackgroundColor(Color.WHITE);

        //mark the last item
        String desc = (position == getCount()-1) ? "IS_LAST" : "";
        view.setContentDescription(desc);

        return view;
    }

    /**
     * Builds an HTML-coloured string. A positive percentage gets the orange colour and an up arrow
     * with a plus sign; zero or a negative value gets red and a down arrow. The percentage and
     * euro amounts are each wrapped in a font tag of that colour.
     */
    public Spanned buildProfitLossText(float percentValue, double absoluteValue) {

        String statusGreen = Integer.toHexString(ContextCompat.getColor(context, R.color.gray));
        String dayChangeColor;
        String dayChangeSymbol;
        if (percentValue > 0) {
            dayChangeColor = Integer.toHexString(ContextCompat.getColor(context, R.color.orange));
            dayChangeSymbol = "▲ +";
        } else {
            dayChangeColor = Integer.toHexString(ContextCompat.getColor(context, R.color.red));
            dayChangeSymbol = "▼ ";
        }

        // Integer.toHexString of an opaque colour yields eight digits with alpha first: 0xFFFF8800
        // gives "ffff8800". Removing the first "ff" leaves "ff8800", the six-digit form the font
        // tag takes.
        if (dayChangeColor.length() > 6) {
            dayChangeColor = dayChangeColor.replaceFirst("ff", "");
        }

        // Produces the coloured arrow and sign with the two-decimal percentage, an uncoloured
        // percent sign, then the coloured two-decimal amount and an uncoloured EUR suffix.
        String preparedText =
                        "<font color=#" + dayChangeColor + ">" +
                        dayChangeSymbol +
                        FormatterUtils.formatTwoDecimals(percentValue) + " " +
                        "</font>%" +
                        "<font color=#" + dayChangeColor + "> " + FormatterUtils.formatTwoDecimals(absoluteValue) + " " +
                        "</font> EUR";
        // Legacy HTML mode turns the font colour tags into spans.
        return HtmlCompat.fromHtml(preparedText, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    private static final class ViewHolder {
        SparseArray<TextView> views = new SparseArray<>();
    }

    /**
     * Holds the data for one row. Headers carry owner, loading, statusData and accountType;
     * account rows carry accountInfo, and group-leading rows also carry sumBalanceText.
     */
    public static class ViewModel{
        int viewType;
        String sumBalanceText = null;
        CBAccountOwner owner;
        boolean loading = false;
        StatusDataBm statusData;
        String accountType;
        PfmAccountInfo accountInfo;

        public PfmAccountInfo getAccountInfo() {
            return accountInfo;
        }
    }
}

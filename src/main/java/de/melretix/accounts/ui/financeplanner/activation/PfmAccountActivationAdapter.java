/*
 * Flattens a list of account owners into one list of rows and binds those rows for a list view.
 * Each owner becomes a header row, followed by one row per account across the owner's contract
 * groups. Header rows and account rows use two different layouts. An account row shows the type
 * name, a displayed account number and a switch. The switch state comes first from the shared IBAN
 * cache and otherwise from the account's own flag. Switch changes go to an optional selection
 * listener, with the account's IBAN stored as the switch's tag.
 */
package de.melretix.accounts.ui.financeplanner.activation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import de.melretix.accounts.ui.financeplanner.activation.listeners.PfmAccountSelectionCheckBoxListener;
import de.melretix.core.CCConfigBase;
import de.melretix.core.products.ProductType;
import de.melretix.module.accounts.CBAccountsModuleConst;
import de.melretix.module.accounts.model.helper.CBAccountContractGroup;
import de.melretix.module.accounts.model.helper.CBAccountOwner;
import de.melretix.module.accounts.model.helper.PfmAccountInfo;
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache;
import de.melretix.module.cbnews.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The base ArrayAdapter is given resource 0 and no items; rows come only from the items field,
 * which is the count getCount reports.
 */
public class PfmAccountActivationAdapter extends ArrayAdapter {

    private boolean useCompactLayout;

    /**
     * Shared instance keyed by IBAN; a non-null entry overrides the account's own planner flag
     * when the switch is bound.
     */
    private PfmIbanMenigaCache ibanMenigaCache = PfmIbanMenigaCache.getInstance();
    /**
     * Built once in the constructor; position n in the list view is element n of this list.
     */
    private List<ViewModel> items;
    private Context context;

    public PfmAccountActivationAdapter(Context context, ArrayList<CBAccountOwner> owners) {
        super(context, 0);
        this.items = buildItems(owners);
        this.context = context;
        // Compact layout is chosen when CCConfigBase.isTablet() is true; it changes both
        // the row views bound below and the icon variants.
        this.useCompactLayout = CCConfigBase.isTablet();
    }

    /**
     * Produces rows in owner order: first an owner header of type -1, then every account of each
     * of that owner's contract groups in group order, each typed -2 or -3.
     */
    private List<ViewModel> buildItems(List<CBAccountOwner> owners) {
        List<ViewModel> items = new ArrayList<>();
        for (int i = 0, ownersSize = owners.size(); i < ownersSize; i++) {
            CBAccountOwner owner = owners.get(i);
            ViewModel viewModel = new ViewModel();
            viewModel.type = -1;
            viewModel.owner = owner;
            items.add(viewModel);

            List<CBAccountContractGroup> contractGroups = owner.getContractGroups();
            for (CBAccountContractGroup contractGroup : contractGroups) {
                List<PfmAccountInfo> accountsInfo = contractGroup.getAccountsInfo();
                int contractSize = accountsInfo.size();
                for (int j = 0; j < contractSize; j++) {
                    viewModel = new ViewModel();
                    viewModel.accountInfo = accountsInfo.get(j);
                    viewModel.type = -2;
                    // Type -3 marks an account whose extra view is shown: the first account of a
                    // group whose name is not "0", or the only account of any group. Because &&
                    // binds tighter than ||, a group "A" with three accounts yields -3, -2, -2. A
                    // group "0" with two accounts yields -2, -2, and a group "0" with one account
                    // yields -3.
                    if (j == 0 && !"0".equalsIgnoreCase(contractGroup.getContractGroupName())
                            || contractSize == 1) {
                        viewModel.type = -3;
                    }
                    items.add(viewModel);
                }
            }
        }
        return items;
    }

    /**
     * Picks the icon by a case-insensitive match on three fixed structure strings; any other
     * value, including null, gets the fallback icon. Each choice has a compact variant that is
     * used when useCompactLayout is set.
     */
    private int getAccountStructureIcon(String accountStructure) {

        if ("Einzelkonto privat".equalsIgnoreCase(accountStructure)) {
            if (useCompactLayout) {
                return R.drawable.ic_ownertype_single_compact;
            } else {
                return R.drawable.ic_ownertype_single;
            }
        } else if ("Gemeinschaftskonto".equalsIgnoreCase(accountStructure)) {
            if (useCompactLayout) {
                return R.drawable.ic_ownertype_join_compact;
            } else {
                return R.drawable.ic_ownertype_join;
            }
        } else if ("Minderjaehrigenkonto".equalsIgnoreCase(accountStructure)) {
            if (useCompactLayout) {
                return R.drawable.ic_ownertype_kids_compact;
            } else {
                return R.drawable.ic_ownertype_kids;
            }
        } else {
            if (useCompactLayout) {
                return R.drawable.ic_ownertype_fallback_compact;
            } else {
                return R.drawable.ic_ownertype_fallback;
            }
        }
    }

    /**
     * Optional; while it is null, switch changes are dropped. Rows read this field at the moment
     * of a change, so setting it later also affects rows already bound.
     */
    private PfmAccountSelectionCheckBoxListener selectionListener;

    public void setSelectionListener(PfmAccountSelectionCheckBoxListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Account types -2 and -3 both map to view type 1, so a recycled account row may have been
     * bound as either type; getView therefore sets the extra view's visibility on every bind.
     */
    @Override
    public int getItemViewType(int position) {
        ViewModel viewModel = items.get(position);
        return viewModel.type == -1 ? 0 : 1;
    }

    /**
     * A row is inflated only when no recycled view is given. A recycled account row already
     * carries its ViewHolder tag, while header rows get no holder and look up their title view by
     * id on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = items.get(position).type;
        View view = convertView;
        if (view == null) {
            if (itemViewType == -1) {
                view = LayoutInflater.from(context).inflate(R.layout.view_listitem_owner_header,
                        null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_listitem_pfm_account
                        , null);
                // Only one of ownerView and accountNoView is looked up and the other stays null;
                // every later use branches on the same useCompactLayout flag, which does not
                // change after construction.
                ViewHolder holder = new ViewHolder();
                holder.typeView = view.findViewById(R.id.item_pfm_account_type_name);
                //compact layout shows type and number in one text view
                if (useCompactLayout) {
                    holder.ownerView = view.findViewById(R.id.item_pfm_account_owner_name);
                } else {
                    holder.accountNoView = view.findViewById(R.id.item_pfm_account_number);
                }

                holder.checkBox = view.findViewById(R.id.item_pfm_account_checkbox);
                view.setTag(holder);
            }
            view.setBackgroundColor(Color.WHITE);
        }

        ViewModel viewModel = items.get(position);
        if (itemViewType == -3 || itemViewType == -2) {
            if (itemViewType == -3) {
                view.findViewById(R.id.item_pfm_account_additional).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.item_pfm_account_additional).setVisibility(View.GONE);
            }
            PfmAccountInfo accountInfo = viewModel.accountInfo;
            ViewHolder holder = (ViewHolder) view.getTag();
            String accountNumber;
            // Credit cards display the additional account number when it is non-empty
            // (StringUtils.isEmpty treats null and "" alike), otherwise the regular account
            // number; all other types use the regular number.
            if (ProductType.CREDIT_CARD.getTypeId().equalsIgnoreCase(accountInfo.getAccountTypeDescription())) {
                if (StringUtils.isEmpty(accountInfo.getAdditionalAccountno())) {
                    accountNumber = accountInfo.getAccountNo();
                } else {
                    accountNumber = accountInfo.getAdditionalAccountno();
                }
            } else {
                accountNumber = accountInfo.getAccountNo();
            }
            //compact layout shows type and number in one text view
            if (useCompactLayout) {
                holder.typeView.setText(CBAccountsModuleConst.ACCOUNT_TYPE_NAMES
                        .get(accountInfo.getAccountTypeDescription())
                        + "        " + accountNumber);
            } else {
                holder.accountNoView.setText(accountNumber);
                holder.typeView
                        .setText(CBAccountsModuleConst.ACCOUNT_TYPE_NAMES.get(accountInfo.getAccountTypeDescription()));
            }

            // A cached status for this IBAN wins over the account's planner flag; null means there
            // is no cached choice.
            Boolean status = ibanMenigaCache.getStatus(accountInfo.getIban());
            if (status != null) {
                holder.checkBox.setChecked(status);
            } else {
                holder.checkBox.setChecked(accountInfo.isfPlanEnabled());
            }
            // The IBAN tag lets the selection listener tell which account the reported
            // CompoundButton belongs to.
            holder.checkBox.setTag(accountInfo.getIban());
            // Disabled accounts hide the switch and dim their text to 0.6 alpha. The enabled
            // branch restores the switch and resets alpha to 1, because a recycled row may still
            // carry the dimmed state. In compact layout the owner view's hint text is swapped as
            // well.
            if (!accountInfo.isAccountEnabled()) {
                holder.checkBox.setVisibility(View.GONE);
                //compact layout shows the hint in the owner view
                if (useCompactLayout) {
                    holder.typeView.setAlpha(0.6f);
                    holder.ownerView
                            .setText(R.string.finance_planner_activation_checkbox_not_selectable);
                    holder.ownerView.setAlpha(0.6f);
                } else {
                    holder.accountNoView.setAlpha(0.6f);
                    holder.typeView.setAlpha(0.6f);
                }
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.typeView.setAlpha(1f);
                if (useCompactLayout) {
                    holder.ownerView.setText(R.string.choose);
                    holder.ownerView.setAlpha(1f);
                } else {
                    holder.accountNoView.setAlpha(1f);
                }
            }
            // A new listener replaces any earlier one on a recycled switch, and it forwards only
            // while selectionListener is non-null.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(compoundButton, b);
                    }
                }
            });

        }

        // Header rows show the owner name with the structure icon to the left of the text, at the
        // icon's intrinsic size.
        if (itemViewType == -1) {
            TextView ownerText = view.findViewById(R.id.item_pfm_owner_title);
            ownerText.setText(viewModel.owner.getOwnerName());
            Drawable drawable = ContextCompat.getDrawable(context,
                    getAccountStructureIcon(viewModel.owner.getAccountStructure()));
            ownerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        view.setBackgroundColor(Color.WHITE);

        return view;
    }


    /**
     * Caches an account row's views so they are not searched again when the row is reused.
     */
    private static final class ViewHolder {

        TextView ownerView;
        TextView accountNoView;
        TextView typeView;
        SwitchCompat checkBox;
    }

    /**
     * One list row: type -1 is an owner header with owner set, while -2 and -3 are account rows
     * with accountInfo set; the other reference stays null.
     */
    public static class ViewModel {

        CBAccountOwner owner;

        PfmAccountInfo accountInfo;
        int type;
    }
}

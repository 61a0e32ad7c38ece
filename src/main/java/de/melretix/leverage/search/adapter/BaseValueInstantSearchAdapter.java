/*
 * Turns grouped leverage securities into one flat list and shows it with two row types.
 * filterSecurities keeps only the securities whose name matches the search text and puts a header
 * model before each group that still has matches. That mixed list is passed to the constructor,
 * and getView picks the header or security layout by item class. Clicks on security rows go to the
 * listener through notifyItemClick.
 */
package de.melretix.leverage.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.leverage.search.model.CBLeverageHeaderModel;
import de.melretix.module.leverage.service.models.CBLeverageSecurity;
import de.melretix.module.leverage.service.models.CBLeverageSecurityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the basevalue search result
 */
public class BaseValueInstantSearchAdapter extends BaseAdapter {

    private Context context;
    private OnItemClickListener listener;

    /**
     * Mixed list of CBLeverageHeaderModel and CBLeverageSecurity objects; getView casts every
     * non-header item to CBLeverageSecurity, so it must hold no other types.
     */
    private ArrayList<Object> items;

    public interface OnItemClickListener {
        void onItemClick(CBLeverageSecurity security, View view);
    }

    /**
     * Both row layouts are searched for the same name view id, so one holder type serves headers
     * and securities.
     */
    private static class ViewHolder {
        CCTextView nameView;
    }

    public BaseValueInstantSearchAdapter(Context context, ArrayList<Object> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Filter the securities with an initial search value
     *
     * @param searchValue userinput
     * @param items       raw securities
     * @return filtered securities
     */
    public static ArrayList<Object> filterSecurities(String searchValue, ArrayList<CBLeverageSecurityModel> items) {

        // A null search value or a null list gives an empty result. For groups A [Foo, Bar] and B
        // [Baz] with search "fo", the result is [header A, Foo]; B adds nothing because it has no
        // match, so it gets no header.
        ArrayList<Object> filteredSecurities = new ArrayList<Object>();
        if (searchValue != null && items != null) {

            for (CBLeverageSecurityModel security : items) {

                FluentIterable<CBLeverageSecurity> filteredTypeSecurities = FluentIterable.from(security.getLeverageSecurity()).filter(BaseValueInstantSearchAdapter.filterPredicate(searchValue));

                List<CBLeverageSecurity> filteredTypeSecuritiesList = filteredTypeSecurities.toList();

                // A header is added only when its group has at least one match, so no empty
                // section is shown.
                if (filteredTypeSecuritiesList.size() > 0) {

                    CBLeverageHeaderModel model = new CBLeverageHeaderModel();
                    model.setTitle(security.getType());
                    filteredSecurities.add(model);

                    filteredSecurities.addAll(filteredTypeSecuritiesList);

                }

            }

        }
        return filteredSecurities;
    }

    /**
     * Only rows whose security has a non-null id reach the listener; the listener itself is not
     * checked for null.
     */
    private void notifyItemClick(String securityId, CBLeverageSecurity leverageSecurity, View view) {

        if (securityId != null) {
            listener.onItemClick(leverageSecurity, view);
        }

    }

    /* FILTER */

    /**
     * Checks if security name matches the filter
     *
     * @param searchValue filter
     * @param security    item
     * @return boolean
     */
    private static boolean matchesFilter(String searchValue, CBLeverageSecurity security) {

        // An empty search matches every security, including a null one.
        if (searchValue.isEmpty()) {
            return true;
        }

        // A null security is compared as "", which contains no non-empty search text, so it is
        // filtered out. Matching ignores case: "dax" matches "DAX Turbo".
        String name = security != null ? security.getName() : "";

        if (name.toLowerCase().contains(searchValue.toLowerCase())) {
            return true;
        }

        return false;
    }

    /**
     * Filter predicate for the leverage securities
     *
     * @param searchValue initial value to be filter with
     * @return predicate
     */
    public static Predicate<CBLeverageSecurity> filterPredicate(final String searchValue) {
        // searchValue must be non-null, because matchesFilter calls isEmpty on it;
        // filterSecurities checks this before it builds the predicate.
        return new Predicate<CBLeverageSecurity>() {

            public boolean apply(CBLeverageSecurity leverageSecurity) {

                boolean isMatching = matchesFilter(searchValue, leverageSecurity);

                return isMatching;
            }

        };
    }

    /* VIEW */

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Row type 0 is a security and 1 is a header; these values must match getItemViewType so
        // that a recycled view is only reused for a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // checks if the item is a header
        if(items != null &&
                items.get(position) instanceof CBLeverageHeaderModel) {
            return 1;
        }

        return 0;

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View v = view;

        final int rowType = getItemViewType(i);

        ViewHolder holder;
        if (v == null) {

            // Because the view type count is 2, a non-null recycled view always has the layout of
            // this row type, so its tag is safe to cast.
            if(rowType == 0) {
                v = LayoutInflater.from(context).inflate(R.layout.cb_view_leverage_search_instant_result_item, null);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.cb_view_leverage_section_item, null);
            }

            holder = new ViewHolder();

            holder.nameView = v.findViewById(R.id.cb_leverage_search_instant_result_item_name);

            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        String name = null;
        String securityId = null;

        if (rowType == 0) {

            CBLeverageSecurity leverageSecurity = (CBLeverageSecurity) items.get(i);

            name = leverageSecurity.getName();
            securityId = leverageSecurity.getSecurityId();

            // The final copies are captured by the click listener, which is set again on every
            // bind so a recycled row reports its current security.
            final String finalSecurityId = securityId;
            final CBLeverageSecurity finalLeverageSecurity = leverageSecurity;

            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View innerView) {
                    notifyItemClick(finalSecurityId, finalLeverageSecurity, innerView);
                }
            });

        } else if (rowType == 1) {
            CBLeverageHeaderModel header = (CBLeverageHeaderModel) items.get(i);
            name = header.getTitle();
        }


        // When name is null the row keeps the text it had before it was recycled.
        if (name != null) {
            holder.nameView.setText(name);
        }

        return v;
    }


}

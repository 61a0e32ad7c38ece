/*
 * A dialog that lists order types from its arguments, checks the box of the type whose id matches
 * the selected id, and on a tap hands the chosen type to the registered listener before closing.
 * onCreate reads the "orderType" list and "selectedOrderType" id, sizing the dialog on tablets.
 * onCreateView inflates the layout, sets the title and binds the list adapter. The caller must
 * register a listener through setOrderTypeListener before any row is tapped.
 */
package de.melretix.generic.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import de.melretix.R;

import de.melretix.core.CCConfigBase;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails;

import java.util.ArrayList;

public class CCTradingOrderTypeFragment extends CCCustomDialog {

    private ArrayList<CCOrderTypeDetails> orderTypes;
    /**
     * Compared with each row's order type id; getInt gives 0 when the argument is absent.
     */
    private int selectedOrderType;

    /**
     * Package-private and assigned only through setOrderTypeListener.
     */
    OrderTypeListener listener;

    public interface OrderTypeListener
    {
        void onOrderTypeSelected(CCOrderTypeDetails orderType);
    }

    private ListView listView;
    private OrderTypeListAdapter orderTypeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CCConfigBase.isTablet()) {
            setDialogSize(screenWidth * 2 / 5, screenHeight * 2 / 3);
        }

        // May be null when the argument is missing, in which case the adapter reports zero rows.
        orderTypes = getArguments().getParcelableArrayList("orderType");
        selectedOrderType = getArguments().getInt("selectedOrderType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view,
                             Bundle savedInstanceState) {
        View contentLayout = inflater.inflate(R.layout.fragment_ordertype, view, false);

        CCTextView titleView = contentLayout.findViewById(R.id.title);
        titleView.setText(R.string.title_order_type);

        initListView(contentLayout);

        return contentLayout;
    }

    private void initListView(View view) {
        listView = view.findViewById(R.id.lvOrderType);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                CCOrderTypeDetails orderType = (CCOrderTypeDetails) adapterView.getAdapter().getItem(position);
                // The listener is told before the dialog is dismissed.
                listener.onOrderTypeSelected(orderType);
                dismiss();
            }
        });
        listView.setSelector(R.drawable.bg_selectable_item);
        bindAdapter();
    }

    private void bindAdapter() {
        orderTypeAdapter = new OrderTypeListAdapter(getActivity(), R.layout.list_item_ordertype, orderTypes);
        listView.setAdapter(orderTypeAdapter);
    }

    public static CCTradingOrderTypeFragment newInstance(Bundle args) {
        CCTradingOrderTypeFragment fragment = new CCTradingOrderTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOrderTypeListener(OrderTypeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Keeps its own reference to the list so the row count and each row's data come from the same
     * list.
     */
    private class OrderTypeListAdapter extends ArrayAdapter<CCOrderTypeDetails> {

        private ArrayList<CCOrderTypeDetails> types;

        public OrderTypeListAdapter(Context context, int textViewResourceId, ArrayList<CCOrderTypeDetails> types) {
            // The superclass always receives list_item_ordertype as the layout, whatever resource
            // id the caller passes.
            super(context, R.layout.list_item_ordertype, types);
            this.types = types;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return types != null ? types.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // New rows are inflated once and their child views cached in the tag; recycled rows
            // reuse the cached holder, skipping the lookups.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_ordertype, parent, false);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.tv_ordertype_title);
                holder.descriptionView = convertView.findViewById(R.id.tv_ordertype_description);
                holder.checkBox = convertView.findViewById(R.id.cb_ordertype);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CCOrderTypeDetails orderType = types.get(position);

            // The checkbox is set in both branches because a recycled row may still carry the
            // previous row's checked state.
            if (orderType.getOrderTypeId() == selectedOrderType) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.titleView.setText(orderType.getOrderTypeTitle());
            holder.descriptionView.setText(orderType.getOrderTypeDescription());

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView descriptionView;
            CheckBox checkBox;
        }
    }
}

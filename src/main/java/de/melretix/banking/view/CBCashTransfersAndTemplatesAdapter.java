/*
 * List adapter that turns a flat list of cash transfer view models into three fixed sections, for
 * transfer types 1, 2 and 3 in that order. The constructor groups the items by type and builds its
 * own rows list. It inserts a section row before each group and a single filler row when a group
 * is empty. getCount, getItem and getView all read that list rather than ArrayAdapter's storage.
 * Each row's rowType then drives its layout, its binding method, whether it can be clicked and
 * whether it sticks.
 */
package de.melretix.banking.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import de.melretix.R;
import de.melretix.core.CCConfigBase;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.module.banking.model.helper.CBCashTransferViewModel;
import de.melretix.utils.CBViewHolder;
import de.melretix.widgets.CBStickyHeaderListView;

import java.util.List;
import java.util.Map;

public class CBCashTransfersAndTemplatesAdapter extends ArrayAdapter implements CBStickyHeaderListView.StickyHeaderListAdapter {

    /**
     * Values for a row's rowType. Items from the input always get 0, which has no constant here
     * and is bound as a detail row.
     */
    private final static class RowType {
        final static int TRANSFER_ROW = 1;
        final static int HEADER_ROW = 2;
        final static int PLACEHOLDER_ROW = 3;
    }


    private final Context context;
    private final List<CBCashTransferViewModel> rows;
    /**
     * Section order. These values are written with setType, so they are transfer types, not
     * RowType values.
     */
    private final static int[] rowTypes = new int[]{
            1,
            2,
            3,
    };

    @Override
    public int getViewTypeCount() {
        // Row types run from 0 to 3 and getItemViewType returns them directly, so four view types
        // keep every value inside the range the list requires.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getRowType();
    }

    /**
     * Each section's first row gets PLACEHOLDER_ROW if its group is empty and TRANSFER_ROW
     * otherwise. It is followed either by one HEADER_ROW filler or by all items of that type.
     * Example: items of types 1, 1 and 3 give seven rows: section 1, two items, section 2 marked
     * PLACEHOLDER_ROW with its filler, then section 3 and its one item. Items of any other type
     * are dropped.
     */
    private static List<CBCashTransferViewModel> buildRows(List<CBCashTransferViewModel> items) {
        List<CBCashTransferViewModel> result = Lists.newArrayList();
        Map<Integer, List<CBCashTransferViewModel>> buckets = groupByType(items);
        for (int rowType : rowTypes) {
            List<CBCashTransferViewModel> bucket = buckets.get(rowType);
            boolean showPlaceholder = bucket == null || bucket.isEmpty();
            CBCashTransferViewModel header = new CBCashTransferViewModel();
            header.setRowType(showPlaceholder ? RowType.PLACEHOLDER_ROW : RowType.TRANSFER_ROW);
            header.setType(rowType);
            result.add(header);

            int originalSize = result.size();
            if (showPlaceholder) {
                CBCashTransferViewModel placeholder = new CBCashTransferViewModel();
                placeholder.setType(rowType);
                placeholder.setRowType(RowType.HEADER_ROW);
                // originalSize equals the current size, so these indexed inserts simply append.
                result.add(originalSize, placeholder);
            } else {
                result.addAll(originalSize, bucket);
            }
        }
        return result;
    }

    public CBCashTransfersAndTemplatesAdapter(Context context, List<CBCashTransferViewModel> items) {
        // Passes resource 0 and adds nothing to ArrayAdapter's own list; every count and lookup
        // goes through rows.
        super(context, 0);
        this.context = context;
        rows = buildRows(items);
    }

    @Override
    public boolean isEnabled(int position) {
        // Only item rows, with rowType 0, can be clicked; section and filler rows cannot.
        return rows.get(position).getRowType() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    private void bindHeaderRow(CBCashTransferViewModel viewModel, View view) {
        String headerTitle = getHeaderTitle(viewModel.getType());
        TextView titleView = (TextView) CBViewHolder.findView(view, 2131364979);
        titleView.setText(headerTitle);
    }

    private void bindTransferRow(CBCashTransferViewModel viewModel, View view) {
        String rowLabel = getRowLabel(viewModel.getType());
        TextView labelView = (TextView) CBViewHolder.findView(view, R.id.label_text_view);
        labelView.setText(rowLabel);

        // On a tablet, template sections get a different pair of short info texts.
        if (CCConfigBase.isTablet() && viewModel.getType() == 3) {
            TextView shortInfoView1 = (TextView) CBViewHolder.findView(view, R.id.short_info_text_view_1);
            shortInfoView1.setText(context.getString(2131886903));
            TextView shortInfoView2 = (TextView) CBViewHolder.findView(view, R.id.short_info_text_view_2);
            shortInfoView2.setText(context.getString(2131886533));
        } else {
            TextView shortInfoView1 = (TextView) CBViewHolder.findView(view, R.id.short_info_text_view_1);
            shortInfoView1.setText(context.getString(2131886533));
            TextView shortInfoView2 = (TextView) CBViewHolder.findView(view, R.id.short_info_text_view_2);
            shortInfoView2.setText(context.getString(2131886578));
        }

        // The indicator visibility is only touched on a tablet.
        if ( viewModel.getRowType() == CBCashTransfersAndTemplatesAdapter.RowType.TRANSFER_ROW && CCConfigBase.isTablet()) {
            // A section with items shows the expand indicator and an empty one hides it, so a
            // recycled section view never keeps the other state.
            CBViewHolder.findView(view, R.id.expand_indicatorsContainer).setVisibility(View.VISIBLE);
}
        if ( viewModel.getRowType() == CBCashTransfersAndTemplatesAdapter.RowType.PLACEHOLDER_ROW && CCConfigBase.isTablet()) {
            CBViewHolder.findView(view, R.id.expand_indicatorsContainer).setVisibility(View.GONE);
        }

    }

    /**
     * Content descriptions come from ScreenHelper's context rather than the adapter's. For type 3
     * the exec date view gets getExecDatOrPrefName and the receiver view gets the receiver name;
     * for other types the two values swap views. The same three views then each get the content
     * description.
     */
    private void bindDetailRow(CBCashTransferViewModel viewModel, View view) {
        String contentDescription = getContentDescription(viewModel.getType());
        view.setContentDescription(contentDescription);
        if(CCConfigBase.isTablet()) {
            TextView purposeTextView = (TextView) CBViewHolder.findView(view, R.id.cash_transfer_purpose_text_view);
            purposeTextView.setText(viewModel.getPurpose());
            purposeTextView.setContentDescription(contentDescription);
        }
        if (viewModel.getType() == 3) {
            TextView execDateTextView = (TextView) CBViewHolder.findView(view, R.id.cash_transfer_exec_date_text_view);
            execDateTextView.setText(viewModel.getExecDatOrPrefName());
            TextView reciverInfoTextView = (TextView) CBViewHolder.findView(view, R.id.cash_tansfer_receiver_text_view);
            reciverInfoTextView.setText(viewModel.getReceiverName());
        } else {
            TextView receiverTextView = (TextView) CBViewHolder.findView(view, R.id.cash_tansfer_receiver_text_view);
            receiverTextView.setText(viewModel.getExecDatOrPrefName());
            TextView execDateInfoTextView = (TextView) CBViewHolder.findView(view, R.id.cash_transfer_exec_date_text_view);
            execDateInfoTextView.setText(viewModel.getReceiverName());
        }
        TextView amountInfoTextView = (TextView) CBViewHolder.findView(view, R.id.cash_transfer_amount_text_view);
        amountInfoTextView.setText(viewModel.getFormattedAmount());
        TextView execDateInfoTextView = (TextView) CBViewHolder.findView(view, R.id.cash_transfer_exec_date_text_view);
        execDateInfoTextView.setContentDescription(contentDescription);
        TextView receiverTextView = (TextView) CBViewHolder.findView(view, R.id.cash_tansfer_receiver_text_view);
        receiverTextView.setContentDescription(contentDescription);
        TextView amountInfoTextView2 = (TextView) CBViewHolder.findView(view, R.id.cash_transfer_amount_text_view);
        amountInfoTextView2.setContentDescription(contentDescription);
    }

    /**
     * An unknown type yields the empty string, as it does in getHeaderTitle and getRowLabel below.
     */
    private String getContentDescription(int cashTransferType) {
        String contentDescription = "";
        Context context = ScreenHelper.INSTANCE.getContext();
        switch (cashTransferType) {
            case 1:
                return context.getString(2131888593);
            case 2:
                return context.getString(2131886364);
            case 3:
                return context.getString(2131888282);
        }

        return contentDescription;
    }

    private String getHeaderTitle(int type) {
        switch (type) {
            case 1:
                return context.getString(2131887900);
            case 2:
                return context.getString(2131887899);
            case 3:
                return context.getString(2131887883);
        }

        return "";
    }

    private String getRowLabel(int type) {
        switch (type) {
            case 1:
                return context.getString(2131888596);
            case 2:
                return context.getString(2131888402);
            case 3:
                return context.getString(2131886553);
        }

        return "";
    }

    /**
     * TRANSFER_ROW and PLACEHOLDER_ROW share the section layout, HEADER_ROW gets the filler
     * layout, and rowType 0 falls through to the item layout.
     */
    private int getLayoutForRow(int position) {
        switch (getItemViewType(position)) {
            case RowType.TRANSFER_ROW:
            case RowType.PLACEHOLDER_ROW:
                return 2131558493;

            case RowType.HEADER_ROW:
                return 2131558492;

            default:
                return 2131558491;
        }
    }

    @Override
    public boolean isStickyPosition(int position) {
        // Section rows are the sticky ones; filler and item rows are not.
        return RowType.TRANSFER_ROW == getItemViewType(position) || RowType.PLACEHOLDER_ROW == getItemViewType(position);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows never change after construction, so the position serves as a unique id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. This works because getItemViewType makes the list
        // hand back views inflated for the same row type.
        if (convertView == null) {
            int layoutId = getLayoutForRow(position);
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        CBCashTransferViewModel item = rows.get(position);
        int rowType = item.getRowType();
        // Dispatches on the same rowType that chose the layout, so binder and layout always match.
        switch (rowType) {
            case RowType.HEADER_ROW:
                bindHeaderRow(item, convertView);
                break;
            case RowType.TRANSFER_ROW:
            case RowType.PLACEHOLDER_ROW:
                bindTransferRow(item, convertView);
                break;
            default:
                bindDetailRow(item, convertView);
        }
        return convertView;
    }

    private static Map<Integer, List<CBCashTransferViewModel>> groupByType(List<CBCashTransferViewModel> items) {
        Map<Integer, List<CBCashTransferViewModel>> buckets = Maps.newHashMap();
        for (CBCashTransferViewModel item :
                items) {
            List<CBCashTransferViewModel> currentBucket = buckets.get(item.getType());
            // Overwrites rowType on the caller's own objects, marking each one as an item row.
            item.setRowType(0);
            if (currentBucket == null) {
                currentBucket = Lists.newArrayList();
                buckets.put(item.getType(), currentBucket);
            }
            currentBucket.add(item);
        }
        return buckets;
    }

}

package de.melretix.widgets.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import de.melretix.R;

import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.widgets.popup.CCRowItem;
import de.melretix.coreui.widgets.popup.CCSelectedItems;

import java.util.ArrayList;

/**
 * The class represents the popup of the navigation items.
 */
public class CBNavigationPopup extends CCBaseFragment {

    private ArrayList<CCRowItem> rowItems;
    private LinearLayout container;
    private int rowCount;
    private OnPopUpItemListener listener;
    /**
     * Index into the '-'-separated parts of selectedId; 0 is the top level.
     */
    private int screenLayer;
    private String mainItemId;
    /**Selected Item showed in the navigation**/
    private String selectedLabel;
    /**Selected Id of the Popup Item**/
    private String selectedId;
    /**Initial Id of the Popup**/
    private String initialSelection;
    /**previous selections of popup item**/
    private ArrayList<String> previousSelections;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container1, Bundle savedInstanceState) {
        container = (LinearLayout) inflater.inflate(R.layout.navigation_popup_single_line_layout, container1, false);
        if (getArguments() != null) {
            rowItems = (ArrayList<CCRowItem>) getArguments().getSerializable(CBWidgetModel.BUNDLE_KEY.ITEMS);
            screenLayer = getArguments().getInt(CBWidgetModel.BUNDLE_KEY.SCREEN_LAYER);
            rowCount = 0;
            for (CCRowItem item : rowItems) {
                // Overwritten for every item, so the last item's widget type is the one reported
                // on selection.
                mainItemId = item.getWidgetType();
                // TYPE must be stored; items of other types produce no row.
                switch (getArguments().getString(CBWidgetModel.BUNDLE_KEY.TYPE)) {
                    case CBWidgetModel.BUNDLE_KEY.TYPE_SINGLE_LINE:
                        View rowView = inflater.inflate(R.layout.navigation_popup_row_item, container1, false);
                        rowView.setTag(item);
                        final TextView txtTitle = rowView.findViewById(R.id.title);
                        final TextView txtRightText = rowView.findViewById(R.id.rightText);
                        final View divider = rowView.findViewById(R.id.divider);
                        if (item.getRightText() != null && item.getRightText().length() > 0) {
                            txtRightText.setVisibility(View.VISIBLE);
                            txtRightText.setText(HtmlCompat.fromHtml(item.getRightText(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            txtRightText.setVisibility(View.GONE);
                        }
                        txtTitle.setText(item.getTitle());
                        bindRowClick(rowView, item);
                        bindRowState(rowView, item);
                        container.addView(rowView);
                        // rowCount counts only inflated rows, so the last row is detected only
                        // when every item is single-line.
                        rowCount++;
                        //hide the divider for the last row and for rows without right text
                        if (item.getRightText() == null || rowCount == rowItems.size()) {
                            // An empty but non-null right text still keeps the divider.
                            divider.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
        return container;
    }

    /**
     * Set the popup items selected when it opens
     *
     * @param rowView the view of the row
     * @param item    the item shown in the row
     */
    private void bindRowState(final View rowView, final CCRowItem item) {
        RadioButton checkBox = rowView.findViewById(R.id.checkbox);
        // The initial choice is shown only while selectedId still equals initialSelection, that
        // is, before onRowSelected changes it. Part screenLayer of the id is compared, so "A-B" at
        // layer 1 matches sortfield "B". selectedId must therefore have more than screenLayer
        // parts.
        if (item.getSortfield() != null && initialSelection != null && selectedId != null
                && initialSelection.equals(selectedId)) {
            if (item.getSortfield().equals(selectedId.split("-")[screenLayer])) {
                checkBox.setChecked(true);
                checkBox.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Otherwise a row is checked when its sortfield is among previousSelections, and every
        // other row is cleared.
        if (previousSelections != null && previousSelections.contains(item.getSortfield())) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.INVISIBLE);
        }
    }

    private void bindRowClick(final View rowView, final CCRowItem item) {
        // Rows whose item disables dismiss click get no listener and cannot be selected.
        if (item.isItemDismissClickEnabled()) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRow(rowView);
                    onRowSelected(v, item);
                }
            });
        }
    }

    /**
     * The radio buttons sit in separate rows with no RadioGroup, so every one is cleared before
     * the clicked row is checked.
     */
    private void selectRow(View rowView) {
        int childs = container.getChildCount();
        for (int i = 0; i < childs; i++) {
            View row = container.getChildAt(i);
            RadioButton checkbox = row.findViewById(R.id.checkbox);
            if (checkbox != null) {
                checkbox.setVisibility(View.INVISIBLE);
                checkbox.setChecked(false);
            }
        }
        RadioButton checkBox = rowView.findViewById(R.id.checkbox);
        if (checkBox != null) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
        }
    }

    /**
     * To perform the action when the popup item is selected
     *
     * @param rowView the View item in the popup list
     * @param item    the selected popup item
     */
    public void onRowSelected(View rowView, CCRowItem item) {
        // Layer 0 replaces both id and label. Deeper layers keep the first part and the label and
        // append the sortfield, so "A-B" with sortfield "C" becomes "A-C". A negative layer leaves
        // the id unchanged. The listener must be set before any row is clicked.
        if (screenLayer == 0) {
            selectedId = item.getSortfield();
            selectedLabel = item.getTitle();
        } else if (screenLayer > 0) {
            selectedId = selectedId.split("-")[0] + "-" + item.getSortfield();
        }
        CCSelectedItems ccSelectedItems = new CCSelectedItems(selectedId, selectedLabel, mainItemId);
        listener.onItemSelected2(ccSelectedItems);
    }

    /**
     * Set the item to be  selected initially
     **/
    public void setInitialSelection(String selection) {
        // Both fields get the same value so bindRowState shows this choice. This must be called
        // before the content view is created.
        initialSelection = selection;
        selectedId = selection;
    }

    /**
     * Set the listener to get the selected popup items
     **/
    public void setOnPopUpItemListener(OnPopUpItemListener listener) {
        this.listener = listener;
    }

    /**
     * Listener interface to get the info of the item selected on popup
     **/
    public interface OnPopUpItemListener {
        void onItemSelected2(CCSelectedItems selectedItems);
    }

}

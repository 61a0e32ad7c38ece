package de.melretix.widgets.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import de.melretix.R;

import de.melretix.core.CCConfigBase;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The class {@code CBMultiSelectDialog} provides a dialog for displaying (custom) dialog items.
 * In its initial state, it will contain a list of main items.
 * The dialog provides a {@link #configure(ArrayList, String, String, String[], int, boolean) configuration} method to create a customized dialog.
 * On list item click events, the dialog fires click callbacks to its listener.
 * If sub items are available, the main item will contain an indicator icon.
 * In this state, clicking the main items will display their associated sub items. To navigate back from sub items list to main items, the dialog provides an additional navigation back button.
 * <p>
 * To support multiple selection, the dialog provides an additional method {@link #setSelectionLimit(int)}.
 * <p>
 * In order to handle the dialog click callbacks the callback fragment has to implement the {@link de.melretix.widgets.popup.CBMultiSelectDialog.OnMultiCheckPopupClickListener}.
 */
public class CBMultiSelectDialog extends CCBaseDialogFragment {

    /**
     * Installs an empty Bundle so configure and the setters can write into getArguments() without
     * a null check. The stored values are kept when the fragment is recreated.
     */
    public CBMultiSelectDialog() {
        setArguments(new Bundle());
    }

    /**
     * The interface {@code OnMultiCheckPopupClickListener} must be implemented by
     * the callback fragment that wants to receive callbacks from this dialog.
    */
    public interface OnMultiCheckPopupClickListener {

        /**
         * Called when the user selects more items than allowed.
         */
        void onMaxReached();

        /**
         * Called in case the user selects an item.
         *
         * @param isChecked  the new check state of the clicked item
         * @param mainItem   the main item that was clicked
         * @param subItem    the subItem that was clicked if any
         * @param dialogType the dialog type set via {@link #setDialogType(int)}
         */
        void onCheckChanged(boolean isChecked, String mainItem, String subItem, int dialogType);
    }

    /**
     * The list of MainRows shown to user in the adapter.
     * */
    private final List<CBMultiSelectRow> mainRows = new ArrayList<>();

    /**
     * The list of SubRows shown to user in the adapter.
     * */
    private final List<List<CBMultiSelectRow>> subRows = new ArrayList<>();

    /**
     * Width of the dialog window.
     */
    protected int dialogWidth;

    /**
     * Height of the dialog window. If -2, the current height of the window is used.
     */
    protected int dialogHeight;

    /**
     * Width of the screen.
     */
    protected int screenWidth;

    /**
     * Height of the screen.
     */
    protected int screenHeight;

    /**
     * The returned selection limit.
     */
    private int selectionLimit;

    /**
     * The returned dialog type.
     */
    private int dialogType;

    /**
     * The number of sub items selected under the previously selected main item.
     */
    private int selectedCount;

    /**
     * The header text should be seen above the list view.
     */
    private String header;

    /**
     * Whether the main list is shown.
     */
    private boolean mainListShown;

    /**
     * The list view showing the rows.
     */
    private ListView listView;

    /**
     * The title text view.
     */
    private CCTextView titleView;

    /**
     * The back image navigation view.
     */
    private ImageView backView;

    /**
     * Position of the main row whose sub rows are shown.
     */
    private int selectedIndex;

    public static CBMultiSelectDialog newInstance() {
        return new CBMultiSelectDialog();
    }

    /**
     * Stores the parameters of the dialog in its arguments.
     *
     * @param items               array list of items to be displayed in the popup
     * @param header              is the header text showed at the top of the popup
     * @param mainItem            the previously selected main item
     * @param subItems            the previously selected sub items
     * @param dialogOrientation   the screen orientation used to size the dialog
     * @param dialogScrollModeOn  whether the dialog list is scrollable; used to size the dialog in landscape
     */
    public void configure(ArrayList<CBMultiSelectDialogItem> items,
            String header,
            String mainItem,
            String[] subItems,
            int dialogOrientation,
            boolean dialogScrollModeOn) {
        getArguments().putSerializable("DIALOG_ITEMS", items);
        getArguments().putString("DIALOG_HEADER", header);
        getArguments().putString("PREVIOUS_MAIN_ITEM", mainItem);
        getArguments().putStringArray("PREVIOUS_SUB_ITEMS", subItems);
        getArguments().putInt("DIALOG_ORIENTATION", dialogOrientation);
        getArguments().putBoolean("DIALOG_SCROLLABLE", dialogScrollModeOn);
    }

    /**
     * Flag which enables/disables footer in the dialog.
     *
     * @param isFooter whether the footer is enabled
     */
    public void setFooter(boolean isFooter) {
        getArguments().putBoolean("DIALOG_FOOTER", isFooter);
    }

    /**
     * Flag used to set the limit of the selections.
     *
     * @param selectionLimit the maximum number of selections
     */
    public void setSelectionLimit(int selectionLimit) {
        getArguments().putInt("DIALOG_LIMIT", selectionLimit);
    }

    /**
     * Sets the dialog type which is passed back to the listener.
     *
     * @param type the dialog type
     */
    public void setDialogType(int type) {
        getArguments().putInt("DIALOG_TYPE", type);
    }

    /**
     * Everything is re-read from the arguments each time the dialog is created. Without a stored
     * limit, Integer.MAX_VALUE is used, so no limit applies.
     */
    private void readArguments() {
        ArrayList<CBMultiSelectDialogItem> items = (ArrayList<CBMultiSelectDialogItem>) getArguments().getSerializable("DIALOG_ITEMS");
        selectionLimit = getArguments().getInt("DIALOG_LIMIT", Integer.MAX_VALUE);
        header = getArguments().getString("DIALOG_HEADER");
        // Defaults to 0 when setDialogType was not called.
        dialogType = getArguments().getInt("DIALOG_TYPE");
        // Must run before restorePrevious, which searches the freshly built mainRows and subRows.
        populateRows(items);
        if (getArguments().getString("PREVIOUS_MAIN_ITEM") != null) {
            String previousMainItem = getArguments().getString("PREVIOUS_MAIN_ITEM");
            String[] previousSubItems = getArguments().getStringArray("PREVIOUS_SUB_ITEMS");
            // The count of previous sub items is the starting value that handleSingleSelect
            // compares against the limit.
            if (previousSubItems != null) selectedCount = previousSubItems.length;
            restorePrevious(previousMainItem, previousSubItems);
        }
    }

    /**
     * Builds one main row per item and exactly one sub list per main row at the same index. The
     * sub list is empty when an item has none, and subRowsAt relies on this parallel indexing.
     * Null and zero-length sub item arrays are treated alike. configure must have stored a
     * non-null item list before the dialog is created.
     */
    private void populateRows(ArrayList<CBMultiSelectDialogItem> items) {
        mainRows.clear();
        subRows.clear();
        for (CBMultiSelectDialogItem item : items) {
            boolean hasSubItems = false;
            if (item.getSubItems() != null && item.getSubItems().length != 0)
                hasSubItems = true;
            CBMultiSelectRow row = new CBMultiSelectRow(item.getMainItem(), hasSubItems);
            mainRows.add(row);
            if (hasSubItems)
                subRows.add(createRows(item.getSubItems()));
            else subRows.add(createRows(new String[0]));
        }
    }

    /**
     * Matches main rows by label. With duplicate labels, every match that has sub items is
     * restored, while the first match without sub items ends the search.
     */
    private void restorePrevious(String previousMainItem, String[] previousSubItems) {
        for (CBMultiSelectRow mainRow : mainRows) {
            if (mainRow.getLabel().equals(previousMainItem)) {
                if (mainRow.hasSubItems()) {
                    // A main row with sub items is marked only when at least one previous sub item
                    // was given.
                    if (selectedCount != 0) mainRow.setSelected(true);
                    // CBMultiSelectRow does not override equals, so indexOf finds this very row's
                    // position.
                    List<CBMultiSelectRow> sub = subRowsAt(mainRows.indexOf(mainRow));
                    markSelected(sub, previousSubItems);
                } else {
                    mainRow.setSelected(true);
                    return;
                }
            }
        }
    }

    /**
     * Marks every sub row whose label equals any previous sub item. Previous labels that match no
     * row are ignored.
     */
    private void markSelected(List<CBMultiSelectRow> sub, String[] previousSubItems) {
        for (CBMultiSelectRow row : sub) {
            for (String item : previousSubItems) {
                if (row.getLabel().equals(item)) row.setSelected(true);
            }
        }
    }

    /**
     * The empty fallback applies only when there are no rows at all. Otherwise position must be a
     * valid main row index.
     */
    private List<CBMultiSelectRow> subRowsAt(int position) {
        return !subRows.isEmpty() ? subRows.get(position) : new ArrayList<>();
    }

    private List<CBMultiSelectRow> createRows(String[] subItems) {
        List<CBMultiSelectRow> rows = new ArrayList<>();
        for (String subItem : subItems) {
            rows.add(new CBMultiSelectRow(subItem));
        }
        return rows;
    }

    /**
     * mainListShown tells getView and the click handlers which level is bound.
     */
    private void showMainList() {
        titleView.setText(header);
        backView.setVisibility(View.GONE);
        mainListShown = true;
        listView.setAdapter(new DialogAdapter(mainRows, getActivity()));
    }

    /**
     * position indexes subRows, so it must be the main row's position in mainRows.
     */
    private void showSubRows(String mainItem, int position) {
        titleView.setText(mainItem);
        listView.setAdapter(new DialogAdapter(subRowsAt(position), getActivity()));
        backView.setVisibility(View.VISIBLE);
        mainListShown = false;
    }

    /**
     * Back has an effect only while a sub list is shown.
     */
    private void onBackClicked(View v) {
        if (!mainListShown) showMainList();
    }

    /**
     * Returns null when the callback fragment does not implement the interface. Callers then send
     * no callback.
     */
    private OnMultiCheckPopupClickListener getListener() {
        if (getCallbackFragment() instanceof OnMultiCheckPopupClickListener)
            return (OnMultiCheckPopupClickListener) getCallbackFragment();
        else
            return null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature must precede setContentView; Android throws if a feature is requested
        // after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_multi_select);

        screenWidth = CoreUiUtility.INSTANCE.getScreenHeight();
        screenHeight = CoreUiUtility.getScreenWidth();

        // Sizes are fractions of the stored screen values. For example, screenHeight 1080 and
        // screenWidth 1920 in landscape, non-scrollable, give 540 by 1280.
        if (CCConfigBase.isTablet()) {
            dialogWidth = (42 * screenHeight / 100);
            dialogHeight = (screenWidth / 2);
        } else if (getArguments().getInt("DIALOG_ORIENTATION") == Configuration.ORIENTATION_LANDSCAPE && !getArguments().getBoolean("DIALOG_SCROLLABLE")) {
            dialogWidth = (screenHeight / 2);
            dialogHeight = (int) (screenWidth / 1.5);
        } else if (getArguments().getInt("DIALOG_ORIENTATION") == Configuration.ORIENTATION_LANDSCAPE && getArguments().getBoolean("DIALOG_SCROLLABLE")) {
            dialogWidth = (screenHeight / 2);
            dialogHeight = (int) (screenWidth / 1.1);
        } else {
            // Covers portrait and any other orientation value, including 0 when configure was
            // never called.
            dialogWidth = (screenHeight);
            dialogHeight = (int) (screenWidth / 1.2);
        }

        listView = dialog.findViewById(R.id.listView);
        titleView = dialog.findViewById(R.id.title);
        backView = dialog.findViewById(R.id.back);
        // showMainList writes into the three views looked up above and binds the rows that
        // readArguments builds.
        readArguments();
        showMainList();
        backView.setOnClickListener(this::onBackClicked);

        return dialog;
    }

    /**
     * Adapter over one level of rows. It holds the live list, so selection flags set on the rows
     * show on the next bind.
     */
    private class DialogAdapter extends BaseAdapter {

        private final List<CBMultiSelectRow> rows;

        private final Context context;

        /**
         * On the main level, the clicked position becomes selectedIndex. On the sub level,
         * selectedIndex must still point at the main row that was opened.
         */
        private void onRowClicked(View rowView, final CBMultiSelectRow item) {
            int index = listView.getPositionForView(rowView);
            CBMultiSelectRow row = null, mainRow;
            if (isMainListShown()) {
                selectedIndex = index;
                mainRow = rows.get(selectedIndex);
            } else {
                mainRow = mainRows.get(selectedIndex);
                row = rows.get(index);
            }
            if (isMainListShown()) handleMultiSelect(item, mainRow, index);
            else handleSingleSelect(row, mainRow);
        }

        /**
         * A main row with sub items opens its sub list and leaves the dialog open. A main row
         * without them reports its toggled state, resets selectedCount and closes the dialog.
         */
        private void handleMultiSelect(CBMultiSelectRow item, CBMultiSelectRow mainRow, int index) {
            if (isMainListShown() && item.hasSubItems()) {
                showSubRows(mainRow.getLabel(), index);
            } else if (isMainListShown() && !item.hasSubItems()) {
                OnMultiCheckPopupClickListener listener = getListener();
                if (listener != null) listener.onCheckChanged(!mainRow.isSelected(), mainRow.getLabel(), null, dialogType);
                selectedCount = 0;
                dismiss();
            }
        }

        /**
         * Without a listener nothing happens and the dialog stays open. Example: with limit 3 and
         * three previous picks, tapping a fourth unselected row gives onMaxReached, while tapping
         * a selected one reports it unchecked.
         */
        private void handleSingleSelect(CBMultiSelectRow subRow, CBMultiSelectRow mainRow) {
            OnMultiCheckPopupClickListener listener = getListener();
            if (listener == null) return;
            if (selectedCount >= selectionLimit && !subRow.isSelected()) {
                // With a limit of 1, the new pick is still reported instead of onMaxReached. The
                // limit is read again here with default 0, not the default held in selectionLimit.
                if (getArguments().getInt("DIALOG_LIMIT") != 1) listener.onMaxReached();
                else listener.onCheckChanged(!subRow.isSelected(), mainRow.getLabel(), subRow.getLabel(), dialogType);
            } else {
                listener.onCheckChanged(!subRow.isSelected(), mainRow.getLabel(), subRow.getLabel(), dialogType);
                // The count grows only under the previously selected main item. A pick under any
                // other main item sets it back to 0.
                if (mainRow.getLabel().equals(getArguments().getString("PREVIOUS_MAIN_ITEM")))
                    selectedCount++;
                else
                    selectedCount = 0;

                dismiss();
            }
        }

        private DialogAdapter(List<CBMultiSelectRow> rows, Context context) {
            this.rows = rows;
            this.context = context;
        }

        private class ViewHolder {
            CCTextView titleView;
            RadioButton checkBox;
            ImageView iconView;
        }

        private void initHolder(View convertView) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = convertView.findViewById(R.id.title);
            viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            viewHolder.iconView = convertView.findViewById(R.id.subsIndicator);
            convertView.setTag(viewHolder);
        }

        private void onItemClick(CBMultiSelectRow item, View view) {
            onRowClicked(view, item);
        }

        @Override
        public int getCount() {
            // A null list is shown as empty.
            return rows == null ? 0 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Constant ids are acceptable here because BaseAdapter reports hasStableIds as false.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views already carry their ViewHolder tag, so only new inflations need
            // initHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_multi_select_row, parent, false);
                initHolder(convertView);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            final CBMultiSelectRow item = rows.get(position);
            String title = item.getLabel();
            holder.titleView.setText(title);
            // Every branch sets both the checked state and the visibility, because a recycled view
            // keeps the previous row's state. INVISIBLE keeps the button's space, so the titles
            // stay aligned.
            if (item.isSelected() && isMainListShown()) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else if (item.isSelected() && !isMainListShown()) {
                // A selected sub row shows as checked only while its main row is selected too.
                CBMultiSelectRow mainItem = mainRows.get(selectedIndex);
                if (mainItem.isSelected()) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            if (item.hasSubItems()) holder.iconView.setVisibility(View.VISIBLE);
            else holder.iconView.setVisibility(View.GONE);

            // The click listener is replaced on each bind because a recycled view may have served
            // another row.
            convertView.setOnClickListener(v -> onItemClick(item, v));
            return convertView;
        }
    }

    private boolean isMainListShown() {
        return mainListShown;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // A dialogHeight of WRAP_CONTENT (-2) keeps the window's current height instead of
            // forcing one.
            int height = dialogHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? window.getAttributes().height : dialogHeight;
            window.setLayout(dialogWidth, height);
        }
    }
}

/*
 * Builds a two-column account card. It inflates a container layout and fills each column with the
 * same expandable item layout. The children of each column are cached in a per-column SparseArray
 * keyed by view id, and most setters then address a child by column index plus id. A header area
 * (logo image, two subtitles, balance, status widget) has its visibility driven by viewMode.
 * Clicks on a column are forwarded to the CellClickListener with that column's index, and since
 * the listener is null-checked it may be set at any time after construction.
 */
package de.melretix.finance.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm;
import de.melretix.brokeragepricing.ui.view.StatusBarWidget;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.utils.UiUtility;

public class CCHolderView extends ConstraintLayout {

    /**
     * Sizes both per-column arrays, so valid column indexes are 0 and 1.
     */
    private static final int NUMBER_OF_VIEWS = 2;

    private ImageView accountTypeImage;
    private StatusBarWidget statusWidget;
    private TextView tvsubTittleOne;
    private TextView tvsubTittleTwo;
    private TextView tvAccountBalance;
    private View viewColumnOne;

    /**
     * One cache per column mapping view id to child view, filled once in initView; any resId
     * passed to the id-based setters must be one of the nine ids stored there, since
     * SparseArray.get returns null for an absent key and the following cast and call then throw
     * NullPointerException.
     */
    private SparseArray[] viewSparseArrays = new SparseArray[NUMBER_OF_VIEWS];

    /**
     * Starts in mode 1; initView applies it through updateViewMode as its last step.
     */
    private int viewMode = 1;

    private CellClickListener cellClickListener;

    private ViewGroup firstColumn;
    private ViewGroup secondColumn;

    /**
     * With a non-null root, LayoutInflater.inflate attaches the layout and returns that root, so
     * each entry holds the column container itself, and findViewById on it searches only that
     * column.
     */
    private View[] views = new View[NUMBER_OF_VIEWS];

    public CCHolderView(Context context) {
        super(context);
        initView(context);
    }

    private void inflateFirstColumn(int layoutId) {
        views[0] = LayoutInflater.from(getContext()).inflate(layoutId, firstColumn);
    }

    private void inflateSecondColumn(int layoutId) {
        views[1] = LayoutInflater.from(getContext()).inflate(layoutId, secondColumn);
    }

    /**
     * Any mode other than 1 or 2 leaves every header view as it was.
     */
    private void updateViewMode() {
        if (viewMode == 1) {
            CoreUiUtility.INSTANCE.hideViews(tvsubTittleTwo);
            CoreUiUtility.INSTANCE.showViews(tvsubTittleOne, tvAccountBalance);
        } else if (viewMode == 2) {
            CoreUiUtility.INSTANCE.showViews(accountTypeImage, tvsubTittleOne, tvAccountBalance);
            CoreUiUtility.INSTANCE.hideViews(tvsubTittleTwo, tvAccountBalance);
        }
    }

    // Flag 4 shows the expandable indicator, flag 2 shows the info button.
    private void applyVisibilityFlags(int visibilityFlag, View view) {
        // Flags are tested bit by bit: 6 shows both views, 4 only the indicator, 0 makes both
        // INVISIBLE, which keeps their space in the layout.
        if ((visibilityFlag & 4) == 4) {
            view.findViewById(R.id.expandable_indicator).setVisibility(VISIBLE);
        } else {
            view.findViewById(R.id.expandable_indicator).setVisibility(INVISIBLE);
        }

        if ((visibilityFlag & 2) == 2) {
            view.findViewById(R.id.tv_infoButton).setVisibility(VISIBLE);
        } else {
            view.findViewById(R.id.tv_infoButton).setVisibility(INVISIBLE);
        }
    }

    /**
     * Order matters: the column containers must be looked up before the item layouts are inflated
     * into them, and inflation must precede caching because the cache is filled by searching
     * views[i].
     */
    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.health_insurance_layout_cc_holder, this);
        firstColumn = view.findViewById(R.id.firstColumn);
        secondColumn = view.findViewById(R.id.secondColumn);
        viewColumnOne = view.findViewById(R.id.view_column1);
        accountTypeImage = view.findViewById(R.id.image_account_logo);
        tvsubTittleOne = view.findViewById(R.id.tv_cc_subtitle1);
        tvsubTittleTwo = view.findViewById(R.id.tv_cc_subtitle2);
        tvAccountBalance = view.findViewById(R.id.tv_balance);
        statusWidget = view.findViewById(R.id.health_insurance_status_widget);

        // Each column reports a fixed index (0 or 1) instead of the clicked view.
        firstColumn.setOnClickListener(v -> onFirstColumnClick(v));
        secondColumn.setOnClickListener(v -> onSecondColumnClick(v));

        inflateFirstColumn(R.layout.health_insurance_expandable_account_item);
        inflateSecondColumn(R.layout.health_insurance_expandable_account_item);

        // Both columns use the same item layout and so share ids; a lookup on the whole card would
        // find only the first column's child, which is why lookups are scoped per column here.
        for (int i = 0; i < views.length; i++) {
            viewSparseArrays[i] = new SparseArray();
            viewSparseArrays[i].put(R.id.fl_contract_group_header, views[i].findViewById(R.id.fl_contract_group_header));
            viewSparseArrays[i].put(R.id.tv_contract_group_header, views[i].findViewById(R.id.tv_contract_group_header));
            viewSparseArrays[i].put(R.id.tv_bank_account_0, views[i].findViewById(R.id.tv_bank_account_0));
            viewSparseArrays[i].put(R.id.tv_bank_account_1, views[i].findViewById(R.id.tv_bank_account_1));
            viewSparseArrays[i].put(R.id.tv_bank_account_2, views[i].findViewById(R.id.tv_bank_account_2));
            viewSparseArrays[i].put(R.id.tv_bank_account_3, views[i].findViewById(R.id.tv_bank_account_3));
            viewSparseArrays[i].put(R.id.tv_amount, views[i].findViewById(R.id.tv_amount));
            viewSparseArrays[i].put(R.id.tv_percent, views[i].findViewById(R.id.tv_percent));
            viewSparseArrays[i].put(R.id.tv_item, views[i].findViewById(R.id.tv_item));
        }

        updateViewMode();
    }

    /**
     * With no listener registered the click is silently ignored.
     */
    private void onFirstColumnClick(View view) {
        if (cellClickListener != null) {
            cellClickListener.onCellClick(0, this);
        }
    }

    private void onSecondColumnClick(View view) {
        if (cellClickListener != null) {
            cellClickListener.onCellClick(1, this);
        }
    }

    /**
     * Writes the amount field of the second column, index 1.
     */
    public void setSecondColumnSubtitle(String setSecondColumnSubtitleText) {
        ((TextView) viewSparseArrays[1].get(R.id.tv_amount)).setText(setSecondColumnSubtitleText);
    }

    /**
     * Returns the item view of the given column; index must be 0 or 1.
     */
    public View getView(int index) {
        return (View) viewSparseArrays[index].get(R.id.tv_item);
    }

    /**
     * INVISIBLE keeps the header's space, so the columns do not shift.
     */
    public void hideContractGroupHeaders() {
        ((View) viewSparseArrays[0].get(R.id.fl_contract_group_header)).setVisibility(INVISIBLE);
        ((View) viewSparseArrays[1].get(R.id.fl_contract_group_header)).setVisibility(INVISIBLE);
    }

    public void hideItemAt(int index) {
        ((View) viewSparseArrays[index].get(R.id.tv_item)).setVisibility(GONE);
    }

    public void hideViewAt(int index, int resId) {
        UiUtility.hideViews((View) viewSparseArrays[index].get(resId));
    }

    public void setStatusWidgetListener(StatusBarWidget.StatusBarWidgetListener listener) {
        statusWidget.setListener(listener);
    }

    /**
     * Column indexes of 2 or more are ignored; the id must map to a TextView for the cast to
     * succeed.
     */
    public void setTextColor(int columnIndex, int resId, int color) {
        if (columnIndex >= viewSparseArrays.length)
            return;

        ((TextView) viewSparseArrays[columnIndex].get(resId)).setTextColor(color);
    }

    /**
     * Any index below 1 routes to the first column and everything else to the second, e.g. -1 goes
     * to column 0 and 3 goes to column 1.
     */
    public void setLongClickListener(int columnIndex, int resId, OnLongClickListener longClickListener) {
        if (columnIndex < 1) {
            setFirstColumnLongClickListener(resId, longClickListener);
        } else {
            setSecondColumnLongClickListener(resId, longClickListener);
        }
    }

    /**
     * Uses the same routing as setLongClickListener: below 1 is the first column, otherwise the
     * second.
     */
    public void setText(int columnIndex, int resId, CharSequence text) {
        if (columnIndex < 1) {
            setFirstColumnText(resId, text);
        } else {
            setSecondColumnText(resId, text);
        }
    }

    public void showStatusWidgetEmptyState() {
        statusWidget.showEmptyState();
    }

    public void setItemText(int index, String str) {
        ((TextView) viewSparseArrays[index].get(R.id.tv_item)).setText(str);
    }

    public void setFirstColumnLongClickListener(int resId, OnLongClickListener longClickListener) {
        ((TextView) viewSparseArrays[0].get(resId)).setOnLongClickListener(longClickListener);
    }

    public void setFirstColumnText(int resId, CharSequence str) {
        ((TextView) viewSparseArrays[0].get(resId)).setText(str);
    }

    public void setSecondColumnLongClickListener(int resId, OnLongClickListener longClickListener) {
        ((TextView) viewSparseArrays[1].get(resId)).setOnLongClickListener(longClickListener);
    }

    public void setSecondColumnText(int resId, CharSequence str) {
        ((TextView) viewSparseArrays[1].get(resId)).setText(str);
    }

    /**
     * With 1 column the second is made INVISIBLE; with 0 or fewer, column visibility is left
     * unchanged. Flags are applied in order to column 0, then column 1, so at most two may be
     * passed, and with fewer the remaining column keeps its earlier indicator state.
     */
    public void setColumnsLayout(int numberOfColumns, int... visibilityFlags) {
        if (numberOfColumns == 1) {
            firstColumn.setVisibility(VISIBLE);
            secondColumn.setVisibility(INVISIBLE);
        } else if (numberOfColumns > 1) {
            firstColumn.setVisibility(VISIBLE);
            secondColumn.setVisibility(VISIBLE);
        }
        int columnIndex = 0;
        for (int visibilityFlag : visibilityFlags) {
            applyVisibilityFlags(visibilityFlag, views[columnIndex]);
            columnIndex++;
        }
    }

    /**
     * Only the first column's header is shown; the second column's header stays INVISIBLE.
     */
    public void showContractGroupHeaders() {
        ((View) viewSparseArrays[0].get(R.id.fl_contract_group_header)).setVisibility(VISIBLE);
        ((View) viewSparseArrays[1].get(R.id.fl_contract_group_header)).setVisibility(INVISIBLE);
    }

    public void showViewAt(int index, int resId) {
        CoreUiUtility.INSTANCE.showViews((View) viewSparseArrays[index].get(resId));
    }

    public void showItemAt(int index) {
        ((View) viewSparseArrays[index].get(R.id.tv_item)).setVisibility(VISIBLE);
    }

    public ImageView getAccountTypeImage() {
        return accountTypeImage;
    }

    public TextView getTvAccountBalance() {
        return tvAccountBalance;
    }

    public TextView getTvsubTittleOne() {
        return tvsubTittleOne;
    }

    public TextView getTvsubTittleTwo() {
        return tvsubTittleTwo;
    }

    public View getViewColumnOne() {
        return viewColumnOne;
    }

    /**
     * Hiding keeps the column marker's space (INVISIBLE) but removes the status widget from layout
     * (GONE).
     */
    public void set1stColumnHidden(boolean isHidden) {
        viewColumnOne.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
        statusWidget.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    public void setAccountBalance(CharSequence balanceText) {
        tvAccountBalance.setText(balanceText);
    }

    /**
     * Delegates to the header show/hide methods, so "not hidden" still leaves the second column's
     * header invisible.
     */
    public void setAccountInfoHidden(boolean isHidden) {
        if (isHidden) {
            hideContractGroupHeaders();
        } else {
            showContractGroupHeaders();
        }
    }

    /**
     * Uses GONE, which removes the header text from layout, unlike hideContractGroupHeaders, which
     * uses INVISIBLE.
     */
    public void setBankIconHidden(boolean isHidden) {
        View vView1 = (View) viewSparseArrays[0].get(R.id.tv_contract_group_header);
        View vView2 = (View) viewSparseArrays[1].get(R.id.tv_contract_group_header);

        int visibility = View.VISIBLE;
        if (isHidden) {
            visibility = View.GONE;
        }
        vView1.setVisibility(visibility);
        vView2.setVisibility(visibility);
    }

    /**
     * Writes only to the first column.
     */
    public void setContractGroupHeader(String contractGroupHeader) {
        ((TextView) viewSparseArrays[0].get(R.id.fl_contract_group_header)).setText(contractGroupHeader);
    }

    public void setOnCellClickListener(CellClickListener listener) {
        cellClickListener = listener;
    }

    public void setStatusWidgetData(StatusDataBm statusWidgetData) {
        statusWidget.setStatusBarWidgetData(statusWidgetData);
    }

    /**
     * The Boolean is unboxed by the if, so passing null throws NullPointerException.
     */
    public void setStatusWidgetVisibility(Boolean isVisible) {
        if (isVisible) {
            statusWidget.setVisibility(View.VISIBLE);
        } else {
            statusWidget.setVisibility(View.GONE);
        }
    }

    public void setTitleOne(CharSequence subTittlesOne) {
        tvsubTittleOne.setText(subTittlesOne);
    }

    public void setTitleTwo(CharSequence subTittlesTwo) {
        tvsubTittleTwo.setText(subTittlesTwo);
    }

    /**
     * Depending on the view mode of the CCHolderView, this function will change the visibility of some of the views so
     * that they adapt to the mode.
     *
     * @param viewMode 1 is the default mode: subtitle two is hidden, subtitle one and the balance are shown;
     *                 2 shows the account type image and subtitle one, and hides subtitle two and the balance
     */
    public void setViewMode(int viewMode) {
        // The field is stored first because updateViewMode reads it rather than taking a
        // parameter.
        this.viewMode = viewMode;
        updateViewMode();
    }

    /**
     * position is 0 or 1 for the clicked column; view is always this holder, not the column
     * container.
     */
    public interface CellClickListener {
        void onCellClick(int position, View view);
    }

}

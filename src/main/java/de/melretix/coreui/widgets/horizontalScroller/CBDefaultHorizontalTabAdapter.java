/*
 * Shows a list of CBTabItem objects as tab labels, one row per item. Each row is a newly inflated
 * text view wrapped in a new LinearLayout. Its horizontal padding depends on
 * CCConfigBase.isTablet().
 */
package de.melretix.coreui.widgets.horizontalScroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.melretix.core.CCConfigBase;
import de.melretix.coreui.R;

import java.util.List;

/**
 * Default HorizontalScrollerTab Adapter.
 *
 */
public class CBDefaultHorizontalTabAdapter extends ArrayAdapter<CBTabItem> {
    private Context context;
    private List<CBTabItem> tabs;

    /**
     * The superclass gets only the row layout and no items. getCount and getItem read the given
     * list instead, which is kept by reference, so later changes to it show up on the next call.
     */
    public CBDefaultHorizontalTabAdapter(Context context, List<CBTabItem> tabItems) {
        super(context, R.layout.simple_textview_row);
        this.context = context;
        this.tabs = tabItems;
    }

    /**
     * Returns the index of the first item whose tag equals the argument, or -1 if none does. An
     * item with a null tag throws NullPointerException before later items are checked.
     */
    public int indexOfTag(Object tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTag().equals(tag)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    @Nullable
    public CBTabItem getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so every call inflates a fresh row inside a fresh wrapper
        // layout.
        LinearLayout layout = new LinearLayout(getContext());
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CBTabItem item = tabs.get(position);
        TextView view = (TextView) inflater.inflate(R.layout.simple_textview_row, layout, false);
        layout.addView(view);
        view.setText(item.getLabel());

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.b);
        int paddingVertical = getContext().getResources().getDimensionPixelSize(R.dimen.d);
        // Only the horizontal padding depends on the tablet flag; vertical padding always comes
        // from the same dimension.
        if (!CCConfigBase.isTablet()) {
            padding = getContext().getResources().getDimensionPixelSize(R.dimen.f);
        }
        view.setPadding(padding, paddingVertical, padding, paddingVertical);
        return layout;
    }
}

/*
 * Shows one CBCustomBarView per CBBarModel, each scaled against the first item's value and
 * coloured from a repeating set of eight colors. Data must come through setAdapterData, which
 * builds the adapter and records the first item's value and bar text as the maximum; setAdapter
 * itself throws. getView inflates and configures a new row for every position.
 */
package de.melretix.widgets.barchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import de.melretix.R;
import de.melretix.module.accounts.PfmColorMap;
import de.melretix.widgets.CCExpandedListView;

import java.util.ArrayList;
import java.util.List;

public class CBCustomBarListView extends CCExpandedListView {

    private CustomAdapter adapter;
    private Context context;
    private double maxValue;
    private String maxValueTxt;

    @SuppressWarnings("all")
    public CBCustomBarListView(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);

        context = _context;

        //no divider visible
        setDividerHeight(0);

        //disable scrollbars
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        //must use setAdapterData to feed the list instead of adapter
    }

    /**
     * A null list becomes empty. With empty or null data, maxValue and maxValueTxt keep their
     * earlier values. The first item is taken as the largest, so a larger later value yields a bar
     * longer than the scale.
     */
    public void setAdapterData(List<CBBarModel> data) {
        adapter = new CustomAdapter(data != null ? data : new ArrayList<CBBarModel>());
        if (data != null && !data.isEmpty()) {
            maxValue = data.get(0).getValue();
            maxValueTxt = data.get(0).getBarText();
        }

        super.setAdapter(adapter);
    }

    @Override
    public void setAdapter(ListAdapter _adapter) {
        // Data can only be attached through setAdapterData, which calls super.setAdapter.
        throw new IllegalStateException("Error in setting adapter.Use setData(List<Object>)..");
    }

    public class CustomAdapter extends ArrayAdapter<CBBarModel> {
        List<CBBarModel> items;
        int[] colors;

        public CustomAdapter(List<CBBarModel> _items) {
            super(context, R.layout.item_bar_chart_acc_mutation, _items);
            items = _items;
            colors = PfmColorMap.INSTANCE.getPrimaryColorsAsArray(8);
        }

        @Override
        public View getView(int _pos, View _convertView, ViewGroup _parent_row) {
            LayoutInflater inflator = LayoutInflater.from(context);
            View view = inflator.inflate(R.layout.item_bar_chart_acc_mutation, _parent_row, false);

            // cycle through the 8 colors so that neighbouring categories differ
            int colorCount = 0;

            // Position modulo 8 picks the color; position 10 uses colors[2].
            if (_pos != 0) {
                colorCount = _pos % 8;

            }

            CBBarModel data = items.get(_pos);
            // The row layout's root must be a CBCustomBarView, or this cast fails.
            CBCustomBarView item = ((CBCustomBarView) view);

            item.setMaxValueTxt(maxValueTxt);
            item.setMaxValue(maxValue);
            item.setRelValue(data.getValue());
            item.setTopTextLeft(data.getTopTextLeft());
            item.setTopTextRight(data.getTopTextRight());
            item.setBarText(data.getBarText());
            item.setColor(colors[colorCount]);
            // Turns on the bar's grow animation, which its own Handler loop reads on each step.
            item.setAnimate(true);

            return view;
        }
    }
}

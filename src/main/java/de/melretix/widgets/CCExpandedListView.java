package de.melretix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A {@link ListView} that, with expansion enabled, measures itself tall enough for all its rows,
 * e.g. inside a scroll view, instead of scrolling them.
 */
public class CCExpandedListView extends ListView {

    private boolean expansionEnabled;

    public CCExpandedListView(Context context) {
        super(context);
    }

    public CCExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableExpansion(boolean expansionEnabled) {
        this.expansionEnabled = expansionEnabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expansionEnabled) {
            // The largest size a measure spec can carry, so every row is measured.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

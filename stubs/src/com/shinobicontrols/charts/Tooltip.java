// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. The crosshair's tooltip, a frame around the view it is given (see
// Crosshair: it tracks no point).
package com.shinobicontrols.charts;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class Tooltip extends FrameLayout {
    private View view;

    Tooltip(Context context) {
        super(context);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        removeAllViews();
        this.view = view;
        addView(view);
    }

    public void setCenter(DataPoint<?, ?> point) {
    }

    /** The series of the tracked point; none is tracked. */
    public Series<?> getTrackedSeries() {
        return null;
    }
}

// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. The crosshair follows a finger held on the chart; the stand-in has
// no touch tracking, so it is never active and its tooltip never shows.
package com.shinobicontrols.charts;

import android.content.Context;

public class Crosshair {
    public enum OutOfRangeBehavior {
        KEEP_AT_EDGE
    }

    private final Tooltip tooltip;

    Crosshair(Context context) {
        tooltip = new Tooltip(context);
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public boolean isActive() {
        return false;
    }

    public float getPixelXValue() {
        return 0;
    }

    public float getPixelYValue() {
        return 0;
    }

    public void setLineSeriesInterpolationEnabled(boolean enabled) {
    }

    public void setOutOfRangeBehavior(OutOfRangeBehavior behavior) {
    }
}

// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. Colours of a column series.
package com.shinobicontrols.charts;

import android.graphics.Color;

public class ColumnSeriesStyle extends SeriesStyle {
    int areaColor = Color.GRAY;
    int areaColorGradient = Color.GRAY;
    int lineColor = Color.DKGRAY;

    public void setAreaColor(int color) {
        areaColor = color;
    }

    public void setAreaColorGradient(int color) {
        areaColorGradient = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }
}

// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. Colours of a line series: the line alone, or, with a fill style, the
// area under it (to the baseline, in other colours below it).
package com.shinobicontrols.charts;

import android.graphics.Color;

public class LineSeriesStyle extends SeriesStyle {
    int lineColor = Color.DKGRAY;
    boolean lineShown = true;
    int areaLineColor = Color.DKGRAY;
    int areaColor = Color.LTGRAY;
    int areaColorGradient = Color.TRANSPARENT;
    int areaLineColorBelowBaseline = Color.DKGRAY;
    int areaColorBelowBaseline = Color.LTGRAY;
    int areaColorGradientBelowBaseline = Color.TRANSPARENT;

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineShown(boolean shown) {
        lineShown = shown;
    }

    public void setAreaLineColor(int color) {
        areaLineColor = color;
    }

    public void setAreaColor(int color) {
        areaColor = color;
    }

    public void setAreaColorGradient(int color) {
        areaColorGradient = color;
    }

    public void setAreaLineColorBelowBaseline(int color) {
        areaLineColorBelowBaseline = color;
    }

    public void setAreaColorBelowBaseline(int color) {
        areaColorBelowBaseline = color;
    }

    public void setAreaColorGradientBelowBaseline(int color) {
        areaColorGradientBelowBaseline = color;
    }
}

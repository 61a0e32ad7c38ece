// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. How a series is filled.
package com.shinobicontrols.charts;

public abstract class SeriesStyle {
    public enum FillStyle {
        FLAT, GRADIENT
    }

    FillStyle fillStyle;

    public void setFillStyle(FillStyle fillStyle) {
        this.fillStyle = fillStyle;
    }
}

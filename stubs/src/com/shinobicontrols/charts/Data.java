// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. One point of a series.
package com.shinobicontrols.charts;

public interface Data<Tx, Ty> {
    Tx getX();

    Ty getY();
}

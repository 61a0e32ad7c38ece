// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A range of numbers.
package com.shinobicontrols.charts;

public class NumberRange extends Range<Double> {
    public NumberRange(Double minimum, Double maximum) {
        super(minimum, maximum);
    }
}

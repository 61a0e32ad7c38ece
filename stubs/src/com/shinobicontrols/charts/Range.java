// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A range of axis values.
package com.shinobicontrols.charts;

public abstract class Range<T> {
    private final T minimum;
    private final T maximum;

    protected Range(T minimum, T maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public T getMinimum() {
        return minimum;
    }

    public T getMaximum() {
        return maximum;
    }

    public double getSpan() {
        return Math.abs(Axis.toDouble(maximum) - Axis.toDouble(minimum));
    }
}

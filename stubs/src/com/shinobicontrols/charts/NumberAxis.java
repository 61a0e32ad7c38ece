// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. An axis of numbers.
package com.shinobicontrols.charts;

import java.util.Locale;

public class NumberAxis extends Axis<Double, Double> {
    public NumberAxis() {
    }

    public NumberAxis(NumberRange defaultRange) {
        super(defaultRange);
    }

    @Override
    Double fromDouble(double value) {
        return value;
    }

    @Override
    Range<Double> createRange(Double minimum, Double maximum) {
        return new NumberRange(minimum, maximum);
    }

    @Override
    String label(Double value) {
        return String.format(Locale.getDefault(), "%.2f", value);
    }
}

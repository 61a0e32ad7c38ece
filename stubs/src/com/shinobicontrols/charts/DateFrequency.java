// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A length of time (tick spacing, skipped periods); the stand-in
// spaces and skips by neither.
package com.shinobicontrols.charts;

public class DateFrequency {
    public enum Denomination {
        HOURS, DAYS, WEEKS, MONTHS
    }

    public DateFrequency(int count, Denomination denomination) {
    }
}

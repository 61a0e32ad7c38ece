// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A period that repeats (nights, weekends); the stand-in's axes skip none.
package com.shinobicontrols.charts;

import java.util.Date;

public class RepeatedTimePeriod {
    public RepeatedTimePeriod(Date start, DateFrequency length, DateFrequency frequency) {
    }
}

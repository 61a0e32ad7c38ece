// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A range of dates.
package com.shinobicontrols.charts;

import java.util.Date;

public class DateRange extends Range<Date> {
    public DateRange(Date minimum, Date maximum) {
        super(minimum, maximum);
    }
}

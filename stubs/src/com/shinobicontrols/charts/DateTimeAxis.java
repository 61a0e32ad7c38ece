// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. An axis of dates; labels follow its label format.
package com.shinobicontrols.charts;

import java.text.DateFormat;
import java.util.Date;

public class DateTimeAxis extends Axis<Date, DateFrequency> {
    private DateFormat labelFormat;

    public DateFormat getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(DateFormat labelFormat) {
        this.labelFormat = labelFormat;
    }

    /** Ticks come only from the major tick values given. */
    public void setMajorTickFrequency(DateFrequency frequency) {
    }

    /** The axis skips no time: dates are drawn evenly. */
    public void addRepeatedSkipRange(RepeatedTimePeriod period) {
    }

    public void removeRepeatedSkipRange(RepeatedTimePeriod period) {
    }

    @Override
    Date fromDouble(double value) {
        return new Date((long) value);
    }

    @Override
    Range<Date> createRange(Date minimum, Date maximum) {
        return new DateRange(minimum, maximum);
    }

    @Override
    String label(Date value) {
        return (labelFormat != null ? labelFormat : DateFormat.getDateInstance(DateFormat.SHORT)).format(value);
    }
}

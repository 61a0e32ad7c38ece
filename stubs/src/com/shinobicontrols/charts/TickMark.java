// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. One major tick of an axis, handed to the chart's tick mark draw
// listener: its value, label, where the label goes and the tick's line.
package com.shinobicontrols.charts;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class TickMark {
    private final Object value;
    private String labelText;
    private final PointF labelCenter;
    private final Paint labelPaint;
    final RectF line;
    final Paint linePaint;

    TickMark(Object value, String labelText, PointF labelCenter, Paint labelPaint, RectF line, Paint linePaint) {
        this.value = value;
        this.labelText = labelText;
        this.labelCenter = labelCenter;
        this.labelPaint = labelPaint;
        this.line = line;
        this.linePaint = linePaint;
    }

    public Object getValue() {
        return value;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public PointF getLabelCenter() {
        return labelCenter;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }
}

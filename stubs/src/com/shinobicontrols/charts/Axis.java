// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. An axis maps its values (T) to pixels over the range requested,
// else its default range, else the range of the chart's data; U is the type of its tick frequency.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Date;
import java.util.List;

public abstract class Axis<T, U> {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public enum Position {
        NORMAL, REVERSE
    }

    /** Colours and visibility of the axis line, tick labels and grid lines. */
    public static class Style {
        private final TickStyle tickStyle = new TickStyle();
        private final GridlineStyle gridlineStyle = new GridlineStyle();
        private final GridStripeStyle gridStripeStyle = new GridStripeStyle();
        private int lineColor = Color.GRAY;

        public void setLineColor(int color) {
            lineColor = color;
        }

        public TickStyle getTickStyle() {
            return tickStyle;
        }

        public GridlineStyle getGridlineStyle() {
            return gridlineStyle;
        }

        public GridStripeStyle getGridStripeStyle() {
            return gridStripeStyle;
        }
    }

    public static class TickStyle {
        private int labelColor = Color.DKGRAY;
        private float labelTextSize = 12;
        private boolean labelsShown = true;
        private int lineColor = Color.GRAY;

        public void setLabelColor(int color) {
            labelColor = color;
        }

        public void setLabelTextSize(float size) {
            labelTextSize = size;
        }

        public void setLabelsShown(boolean shown) {
            labelsShown = shown;
        }

        public void setLineColor(int color) {
            lineColor = color;
        }
    }

    public static class GridlineStyle {
        private boolean gridlinesShown;

        public void setGridlinesShown(boolean shown) {
            gridlinesShown = shown;
        }
    }

    /** Stripes between grid lines are not drawn. */
    public static class GridStripeStyle {
        public void setGridStripesShown(boolean shown) {
        }

        public void setAlternateStripeColor(int color) {
        }
    }

    Orientation orientation = Orientation.HORIZONTAL;
    Position position = Position.NORMAL;
    float width;
    private final Style style = new Style();
    private double[] defaultRange;
    private double[] requestedRange;
    private List<T> majorTickMarkValues;
    private double dataMin;
    private double dataMax;
    private double min;
    private double max = 1;
    private float start;
    private float length = 1;

    protected Axis() {
    }

    protected Axis(Range<T> defaultRange) {
        setDefaultRange(defaultRange);
    }

    abstract T fromDouble(double value);

    abstract Range<T> createRange(T minimum, T maximum);

    abstract String label(T value);

    public Orientation getOrientation() {
        return orientation;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public Style getStyle() {
        return style;
    }

    public void enableAnimation(boolean enable) {
    }

    /**
     * This and the three switches below are ignored, unlike ShinobiCharts, where they let the user
     * pan and zoom the axis by touch; this chart takes no gestures.
     */
    public void enableGesturePanning(boolean enable) {
    }

    public void enableGestureZooming(boolean enable) {
    }

    public void enableMomentumPanning(boolean enable) {
    }

    public void enableMomentumZooming(boolean enable) {
    }

    /**
     * Ignored: ShinobiCharts would keep the shown range across data updates, but here each layout
     * works out the range again from the requested range, else the default range, else the data.
     */
    public void setCurrentDisplayedRangePreservedOnUpdate(boolean preserved) {
    }

    public void setDefaultRange(Range<T> range) {
        defaultRange = new double[] {toDouble(range.getMinimum()), toDouble(range.getMaximum())};
    }

    public void requestCurrentDisplayedRange(T minimum, T maximum) {
        requestedRange = new double[] {toDouble(minimum), toDouble(maximum)};
    }

    public void setMajorTickMarkValues(List<T> values) {
        majorTickMarkValues = values;
    }

    /** The range of the chart's data on this axis, as of the last drawing. */
    public Range<T> getDataRange() {
        return dataMin > dataMax ? createRange(fromDouble(0), fromDouble(0)) : createRange(fromDouble(dataMin), fromDouble(dataMax));
    }

    public T getUserValueForPixelValue(float pixel) {
        return fromDouble(min + (pixel - start) / length * (max - min));
    }

    static double toDouble(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }

    float toPixel(Object value) {
        return start + (float) ((toDouble(value) - min) / (max - min)) * length;
    }

    void include(Object value) {
        double d = toDouble(value);
        if (!Double.isNaN(d)) {
            dataMin = Math.min(dataMin, d);
            dataMax = Math.max(dataMax, d);
        }
    }

    /** Fits the axis to its pixels (from start, length negative upwards) and to the series' data. */
    void layout(List<Series<?>> series, float start, float length) {
        this.start = start;
        this.length = length == 0 ? 1 : length;
        dataMin = Double.POSITIVE_INFINITY;
        dataMax = Double.NEGATIVE_INFINITY;
        for (Series<?> each : series) {
            each.extend(this);
        }
        double[] range = requestedRange != null ? requestedRange : defaultRange != null ? defaultRange : new double[] {dataMin, dataMax};
        min = Math.min(range[0], range[1]);
        max = Math.max(range[0], range[1]);
        if (Double.isInfinite(min) || Double.isInfinite(max)) {
            min = 0;
            max = 1;
        } else if (max == min) {
            min -= 1;
            max += 1;
        }
    }

    float labelHeight(float scaledDensity) {
        return majorTickMarkValues == null || !style.tickStyle.labelsShown ? 0 : style.tickStyle.labelTextSize * scaledDensity * 1.6f;
    }

    /** Draws the axis line, then for each major tick value its grid line and, through the listener if there is one, its label. */
    void drawAxis(Canvas canvas, RectF plot, float scaledDensity, ShinobiChart.OnTickMarkDrawListener listener) {
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        float edge = horizontal ? plot.bottom : position == Position.REVERSE ? plot.right : plot.left;
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(style.lineColor);
        if (horizontal) {
            canvas.drawLine(plot.left, edge, plot.right, edge, linePaint);
        } else {
            canvas.drawLine(edge, plot.top, edge, plot.bottom, linePaint);
        }
        if (majorTickMarkValues == null) {
            return;
        }
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(style.tickStyle.labelColor);
        labelPaint.setTextSize(style.tickStyle.labelTextSize * scaledDensity);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(style.tickStyle.lineColor);
        float textHeight = labelPaint.descent() - labelPaint.ascent();
        float tickLength = textHeight / 3;
        for (T value : majorTickMarkValues) {
            float p = toPixel(value);
            if (horizontal ? p < plot.left || p > plot.right : p < plot.top || p > plot.bottom) {
                continue;
            }
            if (style.gridlineStyle.gridlinesShown) {
                if (horizontal) {
                    canvas.drawLine(p, plot.top, p, plot.bottom, tickPaint);
                } else {
                    canvas.drawLine(plot.left, p, plot.right, p, tickPaint);
                }
            }
            if (!style.tickStyle.labelsShown) {
                continue;
            }
            float side = position == Position.REVERSE ? 1 : -1;
            PointF center = horizontal ? new PointF(p, plot.bottom + tickLength + textHeight)
                    : new PointF(edge + side * (tickLength + Math.max(width - tickLength, 0) / 2), p + textHeight / 3);
            RectF line = horizontal ? new RectF(p, edge, p, edge + tickLength) : new RectF(edge, p, edge + side * tickLength, p);
            TickMark tickMark = new TickMark(value, label(value), center, labelPaint, line, tickPaint);
            float halfWidth = labelPaint.measureText(tickMark.getLabelText()) / 2;
            Rect labelRect = new Rect(Math.round(center.x - halfWidth), Math.round(center.y - textHeight),
                    Math.round(center.x + halfWidth), Math.round(center.y));
            Rect tickRect = new Rect();
            line.roundOut(tickRect);
            if (listener != null) {
                listener.onDrawTickMark(canvas, tickMark, labelRect, tickRect, this);
            } else {
                ChartUtils.drawText(canvas, tickMark.getLabelText(), center.x, center.y, labelPaint);
                ChartUtils.drawTickMarkLine(canvas, tickMark);
            }
        }
    }
}

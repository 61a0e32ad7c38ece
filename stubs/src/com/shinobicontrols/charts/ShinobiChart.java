// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. The chart of a ChartView: its series, axes, annotations and
// listeners.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ShinobiChart {
    public interface OnCrosshairActivationStateChangedListener {
        void onCrosshairActivationStateChanged(ShinobiChart chart);
    }

    public interface OnCrosshairDrawListener {
        void onDrawCrosshair(ShinobiChart chart, Canvas canvas, Rect bounds, float pixelValueX, float pixelValueY,
                float startPixelValue, Paint paint);
    }

    public interface OnSeriesSelectionListener {
        void onSeriesSelectionStateChanged(Series<?> series);

        void onPointSelectionStateChanged(Series<?> series, int dataIndex);
    }

    public interface OnTickMarkDrawListener {
        void onDrawTickMark(Canvas canvas, TickMark tickMark, Rect labelBackground, Rect tickMarkRect, Axis<?, ?> axis);
    }

    public interface OnTrackingInfoChangedForTooltipListener {
        void onTrackingInfoChanged(Tooltip tooltip, DataPoint<?, ?> nearestPoint, DataPoint<?, ?> nearestSelectedPoint,
                DataPoint<?, ?> nearestSelectedPointInOtherSeries);
    }

    public interface OnTickMarkUpdateListener {
    }

    /** Colours of the whole chart and of its plot area. */
    public static class Style {
        private int backgroundColor = Color.WHITE;
        private int plotAreaBackgroundColor = Color.WHITE;

        public void setBackgroundColor(int color) {
            backgroundColor = color;
        }

        /**
         * This colour is ignored in this stub, so only the chart and plot area colours are
         * painted, unlike ShinobiCharts, which applies it to the chart's canvas.
         */
        public void setCanvasBackgroundColor(int color) {
        }

        public void setPlotAreaBackgroundColor(int color) {
            plotAreaBackgroundColor = color;
        }
    }

    private final ChartView view;
    private final List<Series<?>> series = new ArrayList<>();
    private final List<Axis<?, ?>> xAxes = new ArrayList<>();
    private final List<Axis<?, ?>> yAxes = new ArrayList<>();
    private final AnnotationsManager annotationsManager = new AnnotationsManager(this);
    private final Crosshair crosshair;
    private final Style style = new Style();
    private final Paint paint = new Paint();
    private OnTickMarkDrawListener tickMarkDrawListener;
    private OnSeriesSelectionListener seriesSelectionListener;
    private RectF plotArea = new RectF();

    ShinobiChart(ChartView view) {
        this.view = view;
        crosshair = new Crosshair(view.getContext());
    }

    public void addSeries(Series<?> newSeries) {
        newSeries.chart = this;
        series.add(newSeries);
        redrawChart();
    }

    public void removeSeries(Series<?> oldSeries) {
        if (series.remove(oldSeries)) {
            oldSeries.chart = null;
        }
        redrawChart();
    }

    public List<Series<?>> getSeries() {
        return new ArrayList<>(series);
    }

    public void addXAxis(Axis<?, ?> axis) {
        add(xAxes, axis, Axis.Orientation.HORIZONTAL);
    }

    public void addYAxis(Axis<?, ?> axis) {
        add(yAxes, axis, Axis.Orientation.VERTICAL);
    }

    public void setXAxis(Axis<?, ?> axis) {
        set(xAxes, axis, Axis.Orientation.HORIZONTAL);
    }

    public void setYAxis(Axis<?, ?> axis) {
        set(yAxes, axis, Axis.Orientation.VERTICAL);
    }

    public void removeXAxis(Axis<?, ?> axis) {
        xAxes.remove(axis);
        redrawChart();
    }

    public void removeYAxis(Axis<?, ?> axis) {
        yAxes.remove(axis);
        redrawChart();
    }

    public List<Axis<?, ?>> getAllXAxes() {
        return new ArrayList<>(xAxes);
    }

    public List<Axis<?, ?>> getAllYAxes() {
        return new ArrayList<>(yAxes);
    }

    /** The primary x axis, which the series are drawn against. */
    public Axis<?, ?> getXAxis() {
        return xAxes.isEmpty() ? null : xAxes.get(0);
    }

    public Axis<?, ?> getYAxis() {
        return yAxes.isEmpty() ? null : yAxes.get(0);
    }

    public AnnotationsManager getAnnotationsManager() {
        return annotationsManager;
    }

    public Crosshair getCrosshair() {
        return crosshair;
    }

    public Style getStyle() {
        return style;
    }

    public void redrawChart() {
        view.postInvalidate();
    }

    /**
     * This setter and the next three drop their listener in this stub, so no crosshair, tooltip or
     * tick mark update callback ever comes, unlike ShinobiCharts, which calls them as those events
     * happen.
     */
    public void setOnCrosshairActivationStateChangedListener(OnCrosshairActivationStateChangedListener listener) {
    }

    public void setOnCrosshairDrawListener(OnCrosshairDrawListener listener) {
    }

    public void setOnTrackingInfoChangedForTooltipListener(OnTrackingInfoChangedForTooltipListener listener) {
    }

    public void setOnTickMarkUpdateListener(OnTickMarkUpdateListener listener) {
    }

    public void setOnTickMarkDrawListener(OnTickMarkDrawListener listener) {
        tickMarkDrawListener = listener;
        redrawChart();
    }

    public void setOnSeriesSelectionListener(OnSeriesSelectionListener listener) {
        seriesSelectionListener = listener;
    }

    private void add(List<Axis<?, ?>> axes, Axis<?, ?> axis, Axis.Orientation orientation) {
        axis.orientation = orientation;
        axes.add(axis);
        redrawChart();
    }

    private void set(List<Axis<?, ?>> axes, Axis<?, ?> axis, Axis.Orientation orientation) {
        axis.orientation = orientation;
        if (axes.isEmpty()) {
            axes.add(axis);
        } else {
            axes.set(0, axis);
        }
        redrawChart();
    }

    /**
     * Only the first x and y axis are laid out and drawn in this stub; further axes added with
     * addXAxis or addYAxis are kept but never shown, unlike ShinobiCharts, which draws every axis.
     */
    void draw(Canvas canvas, RectF bounds, float scaledDensity) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(style.backgroundColor);
        canvas.drawRect(bounds, paint);
        Axis<?, ?> x = getXAxis();
        Axis<?, ?> y = getYAxis();
        RectF plot = new RectF(bounds);
        if (y != null && y.position == Axis.Position.REVERSE) {
            plot.right -= y.width;
        } else if (y != null) {
            plot.left += y.width;
        }
        if (x != null) {
            plot.bottom -= x.labelHeight(scaledDensity);
        }
        plotArea = plot;
        paint.setColor(style.plotAreaBackgroundColor);
        canvas.drawRect(plot, paint);
        if (x != null) {
            x.layout(series, plot.left, plot.width());
        }
        if (y != null) {
            y.layout(series, plot.bottom, -plot.height());
        }
        annotationsManager.draw(canvas, plot, paint, true);
        for (Series<?> each : series) {
            paint.reset();
            paint.setAntiAlias(true);
            each.draw(canvas, plot, paint);
        }
        annotationsManager.draw(canvas, plot, paint, false);
        for (Axis<?, ?> axis : new Axis<?, ?>[] {x, y}) {
            if (axis != null) {
                axis.drawAxis(canvas, plot, scaledDensity, tickMarkDrawListener);
            }
        }
    }

    boolean hasDonut() {
        for (Series<?> each : series) {
            if (each instanceof DonutSeries) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a tap on a donut slice selects a point in this stub, and the selection listener only
     * ever gets onPointSelectionStateChanged, never onSeriesSelectionStateChanged.
     */
    boolean tap(float x, float y) {
        for (Series<?> each : series) {
            int index = each instanceof DonutSeries ? ((DonutSeries) each).indexAt(x, y, plotArea) : -1;
            if (index >= 0) {
                ((DonutSeries) each).setPointSelected(true, index);
                if (seriesSelectionListener != null) {
                    seriesSelectionListener.onPointSelectionStateChanged(each, index);
                }
                return true;
            }
        }
        return false;
    }
}

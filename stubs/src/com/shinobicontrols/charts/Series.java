// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A series of points, drawn against the chart's primary axes.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class Series<T extends SeriesStyle> {
    public enum SelectionMode {
        POINT_SINGLE
    }

    ShinobiChart chart;
    private DataAdapter<?, ?> dataAdapter;
    private T style;
    private T selectedStyle;

    Series(T style, T selectedStyle) {
        this.style = style;
        this.selectedStyle = selectedStyle;
    }

    public DataAdapter<?, ?> getDataAdapter() {
        return dataAdapter;
    }

    public void setDataAdapter(DataAdapter<?, ?> dataAdapter) {
        dataAdapter.series = this;
        this.dataAdapter = dataAdapter;
        redraw();
    }

    public Axis<?, ?> getXAxis() {
        return chart == null ? null : chart.getXAxis();
    }

    public Axis<?, ?> getYAxis() {
        return chart == null ? null : chart.getYAxis();
    }

    public T getStyle() {
        return style;
    }

    public void setStyle(T style) {
        this.style = style;
        redraw();
    }

    public T getSelectedStyle() {
        return selectedStyle;
    }

    public void setSelectedStyle(T selectedStyle) {
        this.selectedStyle = selectedStyle;
        redraw();
    }

    public void setSelectionMode(SelectionMode selectionMode) {
    }

    public void setCrosshairEnabled(boolean enabled) {
    }

    public void enableAnimation(boolean enable) {
    }

    void redraw() {
        if (chart != null) {
            chart.redrawChart();
        }
    }

    int size() {
        return dataAdapter == null ? 0 : dataAdapter.size();
    }

    Data<?, ?> point(int index) {
        return dataAdapter.get(index);
    }

    /** Lets the axis take in this series' values on it. */
    void extend(Axis<?, ?> axis) {
        boolean isX = axis == getXAxis();
        if (isX || axis == getYAxis()) {
            for (int i = 0; i < size(); i++) {
                axis.include(isX ? point(i).getX() : point(i).getY());
            }
        }
    }

    abstract void draw(Canvas canvas, RectF plot, Paint paint);
}

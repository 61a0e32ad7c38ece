// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. The annotations of a chart.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnnotationsManager {
    private final ShinobiChart chart;
    private final List<Annotation> annotations = new ArrayList<>();

    AnnotationsManager(ShinobiChart chart) {
        this.chart = chart;
    }

    public Annotation addHorizontalLineAnnotation(Object yValue, float width, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        return add(new Annotation(null, yValue, width, null));
    }

    public Annotation addVerticalLineAnnotation(Object xValue, float width, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        return add(new Annotation(xValue, null, width, null));
    }

    public Annotation addViewAnnotation(View view, Object xValue, Object yValue, Axis<?, ?> xAxis, Axis<?, ?> yAxis) {
        return add(new Annotation(xValue, yValue, 0, view));
    }

    public List<Annotation> getAnnotations() {
        return new ArrayList<>(annotations);
    }

    public void removeAnnotation(Annotation annotation) {
        annotations.remove(annotation);
        chart.redrawChart();
    }

    public void removeAllAnnotations() {
        annotations.clear();
        chart.redrawChart();
    }

    private Annotation add(Annotation annotation) {
        annotations.add(annotation);
        chart.redrawChart();
        return annotation;
    }

    /** Draws the line annotations behind the data, or those in front of it. */
    void draw(Canvas canvas, RectF plot, Paint paint, boolean behindData) {
        Axis<?, ?> x = chart.getXAxis();
        Axis<?, ?> y = chart.getYAxis();
        for (Annotation annotation : annotations) {
            if (annotation.view != null || (annotation.position == Annotation.Position.BEHIND_DATA) != behindData) {
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(annotation.width);
            paint.setColor(annotation.getStyle().backgroundColor);
            if (annotation.getYValue() != null && y != null) {
                float py = y.toPixel(annotation.getYValue());
                canvas.drawLine(plot.left, py, plot.right, py, paint);
            } else if (annotation.getXValue() != null && x != null) {
                float px = x.toPixel(annotation.getXValue());
                canvas.drawLine(px, plot.top, px, plot.bottom, paint);
            }
        }
    }
}

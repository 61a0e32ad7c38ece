// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A donut.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class DonutSeries extends PieDonutSeries<DonutSeriesStyle> {
    public DonutSeries() {
        super(new DonutSeriesStyle(), new DonutSeriesStyle());
    }

    @Override
    void draw(Canvas canvas, RectF plot, Paint paint) {
        float[] sweeps = sweeps();
        float radius = Math.min(plot.width(), plot.height()) / 2;
        float outer = radius * outerRadius;
        float inner = radius * innerRadius;
        float middle = (outer + inner) / 2;
        RectF ring = new RectF(plot.centerX() - middle, plot.centerY() - middle, plot.centerX() + middle, plot.centerY() + middle);
        paint.setStyle(Paint.Style.STROKE);
        float start = -90;
        for (int i = 0; i < sweeps.length; i++) {
            DonutSeriesStyle s = i == selectedIndex ? getSelectedStyle() : getStyle();
            paint.setStrokeWidth(outer - inner);
            paint.setColor(DonutSeriesStyle.color(s.flavorColors, i));
            canvas.drawArc(ring, start, sweeps[i], false, paint);
            double angle = Math.toRadians(start);
            paint.setStrokeWidth(s.crustThickness);
            paint.setColor(DonutSeriesStyle.color(s.crustColors, i));
            canvas.drawLine(plot.centerX() + (float) Math.cos(angle) * inner, plot.centerY() + (float) Math.sin(angle) * inner,
                    plot.centerX() + (float) Math.cos(angle) * outer, plot.centerY() + (float) Math.sin(angle) * outer, paint);
            start += sweeps[i];
        }
    }

    /** The index of the slice at a point of the view, or -1. */
    int indexAt(float x, float y, RectF plot) {
        float radius = Math.min(plot.width(), plot.height()) / 2;
        double distance = Math.hypot(x - plot.centerX(), y - plot.centerY());
        if (distance < radius * innerRadius || distance > radius * outerRadius) {
            return -1;
        }
        double angle = (Math.toDegrees(Math.atan2(y - plot.centerY(), x - plot.centerX())) + 450) % 360;
        float[] sweeps = sweeps();
        for (int i = 0; i < sweeps.length; i++) {
            angle -= sweeps[i];
            if (angle < 0) {
                return i;
            }
        }
        return -1;
    }

    private float[] sweeps() {
        float[] sweeps = new float[size()];
        double total = 0;
        for (int i = 0; i < sweeps.length; i++) {
            total += Math.abs(Axis.toDouble(point(i).getY()));
        }
        for (int i = 0; i < sweeps.length && total > 0; i++) {
            sweeps[i] = (float) (360 * Math.abs(Axis.toDouble(point(i).getY())) / total);
        }
        return sweeps;
    }
}

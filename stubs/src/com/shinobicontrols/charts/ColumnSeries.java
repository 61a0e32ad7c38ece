// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A column from zero to each point.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class ColumnSeries extends Series<ColumnSeriesStyle> {
    public ColumnSeries() {
        super(new ColumnSeriesStyle(), new ColumnSeriesStyle());
    }

    /** Columns start at zero, so the y axis takes it in. */
    @Override
    void extend(Axis<?, ?> axis) {
        super.extend(axis);
        if (axis == getYAxis()) {
            axis.include(0.0);
        }
    }

    @Override
    void draw(Canvas canvas, RectF plot, Paint paint) {
        Axis<?, ?> x = getXAxis();
        Axis<?, ?> y = getYAxis();
        if (x == null || y == null || size() == 0) {
            return;
        }
        ColumnSeriesStyle s = getStyle();
        float halfWidth = Math.max(1, plot.width() / size() * 0.4f);
        float zero = Math.max(plot.top, Math.min(plot.bottom, y.toPixel(0.0)));
        for (int i = 0; i < size(); i++) {
            float px = x.toPixel(point(i).getX());
            float py = y.toPixel(point(i).getY());
            RectF column = new RectF(px - halfWidth, Math.min(py, zero), px + halfWidth, Math.max(py, zero));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(s.areaColor);
            paint.setShader(s.fillStyle == SeriesStyle.FillStyle.GRADIENT
                    ? new LinearGradient(0, column.top, 0, column.bottom, s.areaColor, s.areaColorGradient, Shader.TileMode.CLAMP) : null);
            canvas.drawRect(column, paint);
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(s.lineColor);
            canvas.drawRect(column, paint);
        }
    }
}

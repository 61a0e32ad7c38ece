// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A line through the points; with a fill style, the area between it and
// the baseline (else the plot's bottom) is filled.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class LineSeries extends Series<LineSeriesStyle> {
    private Double baseline;

    public LineSeries() {
        super(new LineSeriesStyle(), new LineSeriesStyle());
    }

    public void setBaseline(Double baseline) {
        this.baseline = baseline;
        redraw();
    }

    @Override
    void draw(Canvas canvas, RectF plot, Paint paint) {
        Axis<?, ?> x = getXAxis();
        Axis<?, ?> y = getYAxis();
        if (x == null || y == null || size() == 0) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < size(); i++) {
            float px = x.toPixel(point(i).getX());
            float py = y.toPixel(point(i).getY());
            if (i == 0) {
                line.moveTo(px, py);
            } else {
                line.lineTo(px, py);
            }
        }
        float baseY = baseline == null ? plot.bottom : Math.max(plot.top, Math.min(plot.bottom, y.toPixel(baseline)));
        Path area = new Path(line);
        area.lineTo(x.toPixel(point(size() - 1).getX()), baseY);
        area.lineTo(x.toPixel(point(0).getX()), baseY);
        area.close();
        LineSeriesStyle s = getStyle();
        drawPart(canvas, plot, paint, line, area, plot.top, baseY, s.areaColor, s.areaColorGradient, s.areaLineColor);
        drawPart(canvas, plot, paint, line, area, baseY, plot.bottom, s.areaColorBelowBaseline, s.areaColorGradientBelowBaseline,
                s.areaLineColorBelowBaseline);
    }

    private void drawPart(Canvas canvas, RectF plot, Paint paint, Path line, Path area, float top, float bottom, int areaColor,
            int gradientColor, int areaLineColor) {
        if (top >= bottom) {
            return;
        }
        LineSeriesStyle s = getStyle();
        canvas.save();
        canvas.clipRect(plot.left, top, plot.right, bottom);
        if (s.fillStyle != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(areaColor);
            paint.setShader(s.fillStyle == SeriesStyle.FillStyle.GRADIENT
                    ? new LinearGradient(0, plot.top, 0, plot.bottom, areaColor, gradientColor, Shader.TileMode.CLAMP) : null);
            canvas.drawPath(area, paint);
            paint.setShader(null);
        }
        if (s.lineShown) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(s.fillStyle != null ? areaLineColor : s.lineColor);
            canvas.drawPath(line, paint);
        }
        canvas.restore();
    }
}

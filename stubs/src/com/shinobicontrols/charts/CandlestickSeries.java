// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A candle (stick from low to high, body from open to close) for each
// MultiValueDataPoint.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CandlestickSeries extends Series<CandlestickSeriesStyle> {
    public CandlestickSeries() {
        super(new CandlestickSeriesStyle(), new CandlestickSeriesStyle());
    }

    @Override
    void extend(Axis<?, ?> axis) {
        if (axis != getYAxis()) {
            super.extend(axis);
            return;
        }
        for (int i = 0; i < size(); i++) {
            if (point(i) instanceof MultiValueDataPoint) {
                axis.include(((MultiValueDataPoint<?, ?>) point(i)).getLow());
                axis.include(((MultiValueDataPoint<?, ?>) point(i)).getHigh());
            }
        }
    }

    @Override
    void draw(Canvas canvas, RectF plot, Paint paint) {
        Axis<?, ?> x = getXAxis();
        Axis<?, ?> y = getYAxis();
        if (x == null || y == null || size() == 0) {
            return;
        }
        CandlestickSeriesStyle s = getStyle();
        float halfWidth = Math.max(1, plot.width() / size() * 0.3f);
        for (int i = 0; i < size(); i++) {
            if (!(point(i) instanceof MultiValueDataPoint)) {
                continue;
            }
            MultiValueDataPoint<?, ?> candle = (MultiValueDataPoint<?, ?>) point(i);
            float px = x.toPixel(candle.getX());
            float open = y.toPixel(candle.getOpen());
            float close = y.toPixel(candle.getY());
            boolean rising = Axis.toDouble(candle.getY()) >= Axis.toDouble(candle.getOpen());
            int bodyColor = rising ? s.risingColor : s.fallingColor;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(s.stickWidth);
            paint.setColor(s.stickColor != null ? s.stickColor : bodyColor);
            canvas.drawLine(px, y.toPixel(candle.getHigh()), px, y.toPixel(candle.getLow()), paint);
            RectF body = new RectF(px - halfWidth, Math.min(open, close), px + halfWidth, Math.max(Math.max(open, close), Math.min(open, close) + 1));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bodyColor);
            canvas.drawRect(body, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(s.outlineWidth);
            paint.setColor(s.outlineColor);
            canvas.drawRect(body, paint);
        }
    }
}

// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. Drawing helpers for tick mark draw listeners.
package com.shinobicontrols.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class ChartUtils {
    private ChartUtils() {
    }

    public static void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

    public static void drawTickMarkLine(Canvas canvas, TickMark tickMark) {
        canvas.drawLine(tickMark.line.left, tickMark.line.top, tickMark.line.right, tickMark.line.bottom, tickMark.linePaint);
    }
}

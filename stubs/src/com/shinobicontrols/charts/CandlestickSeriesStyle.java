// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. Colours of candles: rising (close at or above open) and falling
// bodies, outline and stick; gradients are drawn flat.
package com.shinobicontrols.charts;

import android.graphics.Color;

public class CandlestickSeriesStyle extends SeriesStyle {
    int risingColor = Color.GREEN;
    int fallingColor = Color.RED;
    int outlineColor = Color.DKGRAY;
    float outlineWidth = 1;
    Integer stickColor;
    float stickWidth = 1;

    public void setRisingColor(int color) {
        risingColor = color;
    }

    public void setRisingColorGradient(int color) {
    }

    public void setFallingColor(int color) {
        fallingColor = color;
    }

    public void setFallingColorGradient(int color) {
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    public void setStickColor(int color) {
        stickColor = color;
    }

    public void setStickWidth(float width) {
        stickWidth = width;
    }
}

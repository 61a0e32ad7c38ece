// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A line across the plot at an x or y value, or a view at a point
// (which a plain view can't hold, so it is kept but not shown).
package com.shinobicontrols.charts;

import android.graphics.Color;
import android.view.View;

public class Annotation {
    public enum Position {
        BEHIND_DATA
    }

    /** The line's colour. */
    public static class Style {
        int backgroundColor = Color.GRAY;

        public void setBackgroundColor(int color) {
            backgroundColor = color;
        }
    }

    private final Object xValue;
    private final Object yValue;
    final float width;
    final View view;
    private final Style style = new Style();
    Position position;

    Annotation(Object xValue, Object yValue, float width, View view) {
        this.xValue = xValue;
        this.yValue = yValue;
        this.width = width;
        this.view = view;
    }

    public Object getXValue() {
        return xValue;
    }

    public Object getYValue() {
        return yValue;
    }

    public Style getStyle() {
        return style;
    }

    /** Behind the data, or else in front of it. */
    public void setPosition(Position position) {
        this.position = position;
    }
}

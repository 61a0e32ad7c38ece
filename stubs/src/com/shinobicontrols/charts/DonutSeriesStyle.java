// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. Colours of a donut: slice ("flavour") colours in turn, and the
// separating lines ("crust"). Labels, protrusion and radial effects are not drawn.
package com.shinobicontrols.charts;

import android.graphics.Color;

public class DonutSeriesStyle extends SeriesStyle {
    int[] flavorColors = {Color.GRAY};
    int[] crustColors = {Color.WHITE};
    float crustThickness = 1;

    public void setFlavorColors(int[] colors) {
        flavorColors = colors;
    }

    public void setCrustColors(int[] colors) {
        crustColors = colors;
    }

    public void setCrustThickness(float thickness) {
        crustThickness = thickness;
    }

    public void setLabelsShown(boolean shown) {
    }

    public void setProtrusion(float protrusion) {
    }

    public void setRadialEffect(PieDonutSeries.RadialEffect radialEffect) {
    }

    static int color(int[] colors, int index) {
        return colors == null || colors.length == 0 ? Color.GRAY : colors[index % colors.length];
    }
}

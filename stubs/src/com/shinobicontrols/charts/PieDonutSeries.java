// Stand-in for ShinobiCharts (com.shinobicontrols.charts, commercial, not served by any registry): a
// plain chart that draws the series it is given in its bounds (lines, columns, candles, donuts),
// with line annotations and the axes' major tick labels; no animation, gestures or crosshair. A round series: one slice per point, sized by its y value, drawn
// clockwise from the top between the inner and outer radius (fractions of the plot's half size).
package com.shinobicontrols.charts;

public abstract class PieDonutSeries<T extends SeriesStyle> extends Series<T> {
    public enum DrawDirection {
        CLOCKWISE
    }

    public enum RadialEffect {
        FLAT
    }

    float innerRadius;
    float outerRadius = 1;
    int selectedIndex = -1;

    PieDonutSeries(T style, T selectedStyle) {
        super(style, selectedStyle);
    }

    public void setDrawDirection(DrawDirection drawDirection) {
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
        redraw();
    }

    public void setOuterRadius(float outerRadius) {
        this.outerRadius = outerRadius;
        redraw();
    }

    /** The slices are not turned: the first always starts at the top. */
    public void setSelectedPosition(float radians) {
    }

    /** Selects the slice at index (drawn in the selected style), or unselects it. */
    public void setPointSelected(boolean selected, int index) {
        selectedIndex = selected ? index : selectedIndex == index ? -1 : selectedIndex;
        redraw();
    }

    /** The series draws without axes. */
    @Override
    void extend(Axis<?, ?> axis) {
    }
}

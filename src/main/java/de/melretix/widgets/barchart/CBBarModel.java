/*
 * Holds one bar's data: an id, the two texts shown above the bar, the text beside it and its
 * value. getValue returns the magnitude, so a negative amount gives a bar as long as the same
 * positive amount.
 */
package de.melretix.widgets.barchart;

public class CBBarModel {

    private Long id;
    private String topTextLeft, topTextRight, barText;
    private double value;

    public CBBarModel(Long _id, String _topTextLeft, String _topTextRight, String _barText, double _value) {
        this.id = _id;
        this.topTextLeft = _topTextLeft;
        this.topTextRight = _topTextRight;
        this.barText = _barText;
        this.value = _value;
    }

    public String getBarText() {
        return barText;
    }

    public double getValue() {
        return Math.abs(value);
    }

    public Long getId() {
        return id;
    }

    public String getTopTextLeft() {
        return topTextLeft;
    }

    public String getTopTextRight() {
        return topTextRight;
    }

    public void setTopTextLeft(String topTextLeft) {
        this.topTextLeft = topTextLeft;
    }
}

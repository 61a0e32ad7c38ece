/*
 * Holds an arbitrary tag and a display label, set only through create. getTag casts the tag
 * unchecked to whatever type the caller expects.
 */
package de.melretix.coreui.widgets.horizontalScroller;

public class CBTabItem {

    private Object tag;
    private String label;

    private CBTabItem(Object tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    public static CBTabItem create(Object tag, String label) {
        return new CBTabItem(tag, label);
    }

    public <T> T getTag() {
        return (T) tag;
    }

    public String getLabel() {
        return label;
    }
}

/*
 * Carries the outcome of a popup selection as a serializable value: identifier text, the text
 * shown for the selection, the widget type and, optionally, a view id. The class has no setters,
 * so the values are fixed once one of the two constructors has run.
 */
package de.melretix.coreui.widgets.popup;

import java.io.Serializable;

public class CCSelectedItems implements Serializable {
    private static final long serialVersionUID = 1L;
    private String identifiers;
    private String selectedText;
    private String widgetType;
    private int previousViewId;

    /**
     * Leaves previousViewId at 0.
     */
    public CCSelectedItems(String identifiers, String selectedText, String widgetType) {
        this.identifiers = identifiers;
        this.selectedText = selectedText;
        this.widgetType = widgetType;
    }

    public String getIdentifiers() {
        return identifiers;
    }

    public int getPreviousViewId() {
        return previousViewId;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public CCSelectedItems(String identifiers, String selectedText, String widgetType, int previousViewId) {
        this.identifiers = identifiers;
        this.selectedText = selectedText;
        this.widgetType = widgetType;
        this.previousViewId = previousViewId;
    }
}

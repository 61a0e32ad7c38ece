package de.melretix.widgets.popup;

/**
 * Instances of class objects represent the model of the multi select list view row.
 * This class will be used to decide what is shown on individual row and what should be done on user click.
 */
class CBMultiSelectRow {

    /** The label shown to user on the list view row */
    private String label;

    /** Whether this dialog row is selected or not */
    private boolean selected;

    /** Whether the row contains sub items or not. This may be true only if it is a main item of the row */
    private boolean hasSubItems;

    /** Creates a default row with only label shown */
    public CBMultiSelectRow(String label) {
        // hasSubItems stays false, which is how sub rows are built.
        this.label = label;
    }

    /** Creates a row with label shown and additionally specifies whether it contains sub items or not */
    public CBMultiSelectRow(String label, boolean hasSubItems) {
        // A main row with hasSubItems true opens a sub list on click instead of reporting a
        // selection.
        this.label = label;
        this.hasSubItems = hasSubItems;
    }

    /**
     * Obtain the label string shown to user when this row initialises
     *
     * @return {@code String}
     */
    public String getLabel() {
        // Must not be null, because the dialog calls equals on labels when restoring previous
        // selections.
        return label;
    }

    /**
     * The row will be regarded as selected which will eventually cause checkbox to display checked
     *
     * @return whether the row is selected or not
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Decides whether the row has sub items associated with it. For example, main item will have sub
     * items while the sub items will not.
     *
     * @return has sub items or not
     */
    public boolean hasSubItems() {
        return hasSubItems;
    }

    /**
     * Sets the selection for the row
     *
     * @param selected indicates the selection state
     */
    public void setSelected(boolean selected) {
        // getView reads this flag on each bind, so changes show after the list is rebound.
        this.selected = selected;
    }

}

package de.melretix.widgets.popup;

import java.io.Serializable;

/**
 * The class {@code CBMultiSelectDialogItem} represents the item shown in the single row of this dialog.
 * This class encapsulates main item and sub items together for each row.
 */
public class CBMultiSelectDialogItem implements Serializable {

    /**
     * The main item shown in each row
     */
    private String mainItem;

    /**
     * The sub items shown in each row
     */
    private String[] subItems;

    /**
     * Default constructor
     *
     * @param mainItem should be non empty
     * @param subItems maybe empty.
     */
    public CBMultiSelectDialogItem(String mainItem, String[] subItems) {
        this.mainItem = mainItem;
        // The array is stored as given, not copied. Null and empty both mean the dialog shows no
        // sub list.
        this.subItems = subItems;
    }

    /**
     * Gets the main item to be shown on each row
     *
     * @return the main item as a string value
     */
    public String getMainItem() {
        return mainItem;
    }

    /**
     * Gets the sub items to be shown on each row on user click
     *
     * @return sub items as a String array
     */
    public String[] getSubItems() {
        // May return null.
        return subItems;
    }
}

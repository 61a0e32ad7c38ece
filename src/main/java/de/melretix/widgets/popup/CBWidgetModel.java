package de.melretix.widgets.popup;

import de.melretix.coreui.widgets.popup.CCRowItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class {@code CBWidgetModel} holds the identifiers, the resource id, the class name
 * and the list of items to be displayed inside the popup.
 */
public class CBWidgetModel implements Serializable {

    private ArrayList<CCRowItem> rowList;
    private String identifiers;
    private int resid;
    /**
     * Public and defaults to the navigation popup's class name.
     */
    public String className = CBNavigationPopup.class.getName();

    /**
     * Gets the class name of the popup.
     *
     * @return className
     */
    public String getClassName() {
        return className;
    }

    /**
     * Gets the identifiers.
     *
     * @return identifiers
     */
    public String getIdentifiers() {
        return identifiers;
    }

    /**
     * Gets the resource id.
     *
     * @return resid
     */
    public int getResid() {
        return resid;
    }

    /**
     * Obtains the item list to be displayed on popup screen
     *
     * @return list of rows or an empty list
     */
    public ArrayList<CCRowItem> getRowList() {
        // Creates and keeps the list on first access, so it never returns null and additions to
        // the returned list persist.
        if (rowList == null)
            rowList = new ArrayList<>();
        return rowList;
    }

    /**
     * Sets the identifiers.
     *
     * @param identifiers the identifiers
     */
    public void setIdentifiers(String identifiers) {
        this.identifiers = identifiers;
    }

    /**
     * Sets the resource id.
     *
     * @param resid the resource id
     */
    public void setResid(int resid) {
        this.resid = resid;
    }

    /**
     * Argument keys read by CBNavigationPopup. TYPE_SINGLE_LINE is a value stored under TYPE, not
     * a key.
     */
    public interface BUNDLE_KEY {
        String ITEMS = "items";
        String TYPE = "type";
        String TYPE_SINGLE_LINE = "singleLine";
        String SCREEN_LAYER = "screenLayer";
    }
}

/*
 * Holds one row of a popup list as a mutable, serializable bean: text fields, display flags, a
 * widget type tag and a list of child rows of the same type. A row is built through one of three
 * field-setting constructors, or through the no-argument one plus setters. Child rows are added by
 * changing the list that getRowItemList returns, so one root row can carry a whole tree that is
 * serialized and printed along with it.
 */
package de.melretix.coreui.widgets.popup;

import androidx.annotation.StringRes;

import de.melretix.coreui.R;

import java.io.Serializable;
import java.util.ArrayList;

public class CCRowItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sortfield;
    private String title;
    private String secondTitle;
    private String rightText;
    private boolean isCheckEnabled;
    private boolean isForwardEnabled;
    private boolean isBackwardEnabled;
    private boolean isHeading;
    private boolean isItemDismissClickEnabled;
    private String widgetType;
    /**
     * Starts at a fixed default string resource, so getTitleRes returns a resource id even when
     * setTitleRes is never called.
     */
    @StringRes
    private int titleRes = R.string.r;

    public String getRightText() {
        return rightText;
    }

    /**
     * Created empty for each instance and never replaced. It is serialized together with the row,
     * so every child row must itself stay serializable.
     */
    private ArrayList<CCRowItem> rowItemList = new ArrayList<>();

    /**
     * Returns the live list, not a copy: adding to it changes this row's children and what
     * toString prints.
     */
    public ArrayList<CCRowItem> getRowItemList() {
        return rowItemList;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getSortfield() {
        return sortfield;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public boolean isBackwardEnabled() {
        return isBackwardEnabled;
    }

    public boolean isForwardEnabled() {
        return isForwardEnabled;
    }

    public boolean isHeading() {
        return isHeading;
    }

    public boolean isItemDismissClickEnabled() {
        return isItemDismissClickEnabled;
    }

    public void setBackwardEnabled(boolean isBackwardEnabled) {
        this.isBackwardEnabled = isBackwardEnabled;
    }

    public void setCheckEnabled(boolean isCheckEnabled) {
        this.isCheckEnabled = isCheckEnabled;
    }


    public void setForwardEnabled(boolean isForwardEnabled) {
        this.isForwardEnabled = isForwardEnabled;
    }

    public void setHeading(boolean isHeading) {
        this.isHeading = isHeading;
    }

    public void setItemDismissClickEnabled(boolean isItemDismissClickEnabled) {
        this.isItemDismissClickEnabled = isItemDismissClickEnabled;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setSortfield(String sortfield) {
        this.sortfield = sortfield;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // ArrayList's toString calls each child's toString, so nested rows print recursively.
        // secondTitle, rightText and titleRes do not appear in this text.
        return "CCRowItem [title=" + title + ", sortfield=" + sortfield + ", isCheckEnabled=" + isCheckEnabled + ", isItemDismissClickEnabled=" + isItemDismissClickEnabled + ", isForwardEnabled=" + isForwardEnabled + ", isBackwardEnabled=" + isBackwardEnabled + ", isHeading=" + isHeading + ", widgetType=" + widgetType + ", rowItemList=" + rowItemList + "]";
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public CCRowItem() {
    }

    //Header only
    public CCRowItem(String title, boolean isHeading) {
        // Every other field keeps its default: the flags are false, and sortfield and widgetType
        // are null.
        this.title = title;
        this.isHeading = isHeading;
    }

    // The number is stored as the sort field
    public CCRowItem(boolean isForwardEnabled, String title, String widgetType, int previewSize) {
        this.isForwardEnabled = isForwardEnabled;
        this.title = title;
        this.widgetType = widgetType;
        // The int becomes its decimal text, so previewSize 12 gives sortfield "12" and -1 gives
        // "-1". isBackwardEnabled, isCheckEnabled and isHeading stay false.
        this.setSortfield("" + previewSize);
    }

    //Regular data item
    public CCRowItem(String title, String sortfield, boolean isCheckEnabled, boolean isItemDismissClickEnabled, boolean isForwardEnabled, boolean isBackwardEnabled, boolean isHeading, String widgetType) {
        // Sets every field except secondTitle, rightText and titleRes, which keep null, null and
        // the default resource.
        this.title = title;
        this.sortfield = sortfield;
        this.isCheckEnabled = isCheckEnabled;
        this.isItemDismissClickEnabled = isItemDismissClickEnabled;
        this.isForwardEnabled = isForwardEnabled;
        this.isBackwardEnabled = isBackwardEnabled;
        this.isHeading = isHeading;
        this.widgetType = widgetType;
    }

}

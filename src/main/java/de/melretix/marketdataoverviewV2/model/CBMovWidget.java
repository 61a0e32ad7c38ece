/*
 * Describes one overview section: its header text, component, view type, alignment, display flags
 * and item list. The header is resolved from a string resource once, at construction. Equality and
 * hash code depend on that text alone, so two widgets with the same header count as one in list
 * lookups. The class is Serializable so widget lists can be stored in a Bundle, but items is
 * transient and comes back null after deserialization.
 */
package de.melretix.marketdataoverviewV2.model;

import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CBMovWidget implements Serializable {
    /**
     * 6 columns on a tablet, otherwise 3.
     */
    public static final int SPAN_COUNT = (de.melretix.core.CCConfigBase.isTablet()) ? 6 : 3;
    private int notifyCnt;
    private String header;
    private CBMarketDataConst.COMPONENT component;
    private transient List items;
    /**
     * hasWidgetHeader and isClickable default to true and change only through their setters.
     */
    private boolean hasWidgetHeader = true;
    @ViewTypes
    private int viewType;
    private boolean isClickable = true;
    private boolean notifyOnlyonce;
    @Alignment
    private int alignment;
    private boolean isSubHeader;
    private boolean isMainHeader;

    /**
     * Source-retention marker annotations with no elements. They only label int parameters and
     * returns, and they carry no value set.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Alignment {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTypes {
    }

    public CBMovWidget(int headerId, boolean isSubHeader, @ViewTypes int viewType, CBMarketDataConst.COMPONENT component, List items, @Alignment int alignment, boolean notifyOnlyonce, boolean isMainHeader) {
        // Needs ApplicationContextHolder to hold a context at construction time. The resulting
        // text stays fixed for the widget's lifetime.
        header = ApplicationContextHolder.getContext().getString(headerId);
        this.component = component;
        this.items = items;
        this.viewType = viewType;
        this.notifyOnlyonce = notifyOnlyonce;
        this.alignment = alignment;
        this.isSubHeader = isSubHeader;
        this.isMainHeader = isMainHeader;
    }

    @Alignment
    public int getAlignment() {
        return alignment;
    }

    public CBMarketDataConst.COMPONENT getComponent() {
        return component;
    }


    public List getItems() {
        return items;
    }

    public String getHeader() {
        return header;
    }

    @ViewTypes
    public int getViewType() {
        return viewType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CBMovWidget that = (CBMovWidget) o;
        return getHeader().equals(that.getHeader());
    }

    public boolean hasHeader() {
        return hasWidgetHeader;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isMainHeader() {
        return isMainHeader;
    }

    @Override
    public int hashCode() {
        return getHeader().hashCode();
    }

    public boolean isSubHeader() {
        return isSubHeader;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setHasHeader(boolean hasWidgetHeader) {
        this.hasWidgetHeader = hasWidgetHeader;
    }
}

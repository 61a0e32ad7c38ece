/*
 * Mutable row model holding an item type, an untyped value, a span size, an enabled flag, a
 * component and a CBMovIndex. An item can be rewritten in place in two ways. update changes the
 * existing CBMovIndex rather than replacing it, and updateKeepIndex leaves the index untouched.
 */
package de.melretix.marketdataoverviewV2.model;

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;

public class CBMovItem {
    private int itemType;
    private Object value;
    private boolean enabled;
    private int spanSize;
    private CBMarketDataConst.COMPONENT component;
    private CBMovIndex index;


    public CBMovItem(int itemType, Object value, boolean enabled, int spanSize, int index, boolean hasDivider, CBMarketDataConst.COMPONENT component) {
        this.itemType = itemType;
        this.value = value;
        this.enabled = enabled;
        this.spanSize = spanSize;
        this.index = new CBMovIndex(index, hasDivider);
        this.component = component;
    }


    public CBMarketDataConst.COMPONENT getComponent() {
        return component;
    }

    /**
     * The cast is unchecked, so the caller's chosen T is not verified here. A mismatch shows up as
     * a ClassCastException where the result is used.
     */
    public <T> T getValue() {
        return (T) value;
    }

    public CBMovIndex getIndex() {
        return index;
    }

    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void update(int itemType, Object value, boolean enabled, int spanSize, int index, boolean hasDivider, CBMarketDataConst.COMPONENT component) {
        this.itemType = itemType;
        this.value = value;
        this.enabled = enabled;
        this.spanSize = spanSize;
        // The same CBMovIndex instance is mutated, so anyone holding the reference from getIndex
        // sees the new index.
        this.index.setIndex(index);
        this.index.setHasDivider(hasDivider);
        this.component = component;
    }

    public void updateKeepIndex(int itemType, Object value, boolean enabled, int spanSize, CBMarketDataConst.COMPONENT component) {
        this.itemType = itemType;
        this.value = value;
        this.enabled = enabled;
        this.spanSize = spanSize;
        this.component = component;
    }

    public CBMovItem(int itemType, Object value, boolean enabled, int spanSize, CBMarketDataConst.COMPONENT component) {
        this.itemType = itemType;
        this.value = value;
        this.enabled = enabled;
        this.spanSize = spanSize;
        // Items built without an index get -1 and no divider, and their mode stays 0.
        this.index = new CBMovIndex(-1, false);
        this.component = component;
    }
}

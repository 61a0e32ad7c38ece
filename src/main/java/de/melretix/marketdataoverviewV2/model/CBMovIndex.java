/*
 * Holds an item's position and its layout mode. Mode 1 reads as grid and mode 2 as stacked; the
 * default 0 or any other value is neither, and CBDividerItemDecoration draws nothing for it.
 */
package de.melretix.marketdataoverviewV2.model;

public class CBMovIndex {
    private int index;
    private boolean hasDivider;
    private int mode;

    public CBMovIndex(int index, boolean hasDivider) {
        this.index = index;
        this.hasDivider = hasDivider;
    }

    public int getIndex() {
        return index;
    }

    public boolean isGrid() {
        return mode == 1;
    }

    public boolean isStacked() {
        return mode == 2;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

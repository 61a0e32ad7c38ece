/*
 * Mutable holder for a search header's title, subtitle and count, filled through setters and read
 * through getters.
 */
package de.melretix.search.ui;

public class CBSearchHeaderModel {

    private String subtitle;
    private String title;
    /**
     * count starts at 0 and both strings start as null until set. No setter validates its input,
     * so negative counts are accepted.
     */
    private int count;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

}

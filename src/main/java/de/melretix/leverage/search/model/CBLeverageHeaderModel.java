package de.melretix.leverage.search.model;

/**
 * Model class for the header item in a section list
 */
public class CBLeverageHeaderModel {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

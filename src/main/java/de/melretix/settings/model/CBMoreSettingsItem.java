/*
 * Pairs a display title with a MoreItemsType. Both values are set only through the constructor and
 * read back through getters.
 */
package de.melretix.settings.model;

public class CBMoreSettingsItem {

    private String title;
    private MoreItemsType type;

    public CBMoreSettingsItem(String title, MoreItemsType type) {
        this.title = title;
        this.type = type;
    }

    public MoreItemsType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

}

/*
 * Carries one optional CCInfo, which stays null until setInfo is called, plus an ordered list of
 * CCElement entries.
 */
package de.melretix.interapp.model;

import java.util.ArrayList;
import java.util.List;

public class CCMessage {

    private CCInfo info;
    /**
     * The list is public, and getElements returns this same instance, so callers that change the
     * returned list change the message.
     */
    public List<CCElement> elements = new ArrayList<>();

    public void addElement(CCElement element) {
        elements.add(element);
    }

    public List<CCElement> getElements() {
        return elements;
    }

    public CCInfo getInfo() {
        return info;
    }

    public void setInfo(CCInfo info) {
        this.info = info;
    }
}

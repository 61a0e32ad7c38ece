package de.melretix.interapp.model;

/**
 * One element of an inter-app message: the security it names (name isin, wkn or mnemo with its
 * value) and, for orders, the order action as subtype.
 */
public class CCElement {

    private String type;
    private String name;
    private String value;
    private String subtype;

    public CCElement(String type, String name, String value, String subtype) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.subtype = subtype;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getSubtype() {
        return subtype;
    }
}

/*
 * Holds a name, a type and a code, set once through the constructor, which takes name before type;
 * only the code can be read back.
 */
package de.melretix.interapp.model;

public class CCInfo {

    private String type;
    private String name;
    private String code;

    public CCInfo(String name, String type, String code) {
        this.type = type;
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}

/*
 * Groups CBLeverageSecurity entries under one type label so the group can be serialized, for
 * example into a bundle stored under the key constant below.
 */
package de.melretix.module.leverage.service.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CBLeverageSecurityModel implements Serializable{

    public static final String LEVERAGE_SECURITY_BUNDLE_KEY = "CBLeverageSecurityModel";

    private static final long serialVersionUID = -8194295534783781669L;

    private String type;
    private ArrayList<CBLeverageSecurity> leverageSecurity;

    /**
     * Creates the list on the first call and returns the live list, so callers add entries through
     * it; the list has no setter.
     */
    public ArrayList<CBLeverageSecurity> getLeverageSecurity() {
        if(leverageSecurity == null){
            leverageSecurity = new ArrayList<>();
        }
        return leverageSecurity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

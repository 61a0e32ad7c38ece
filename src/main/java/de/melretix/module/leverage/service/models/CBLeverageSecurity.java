/*
 * Serializable holder for one underlying security offered for leverage search: its id, the kind of
 * identifier that id is, and a display name. UnderlyingListResponse fills it from parsed
 * Underlying entries, and CBLeverageSecurityModel groups it.
 */
package de.melretix.module.leverage.service.models;

import java.io.Serializable;

public class CBLeverageSecurity implements Serializable {

    private String mSecurityId;
    private String mIdentifierType;
    private String mName;

    public String getIdentifierType() {
        return mIdentifierType;
    }

    public String getName() {
        return mName;
    }

    public String getSecurityId() {
        return mSecurityId;
    }

    public void setIdentifierType(String identifierType) {
        this.mIdentifierType = identifierType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setSecurityId(String securityId) {
        this.mSecurityId = securityId;
    }
}

/*
 * Underlying entry from the underlying list, built either by Gson or from a comma-separated line
 * via build.
 */
package de.melretix.module.leverage.service.models.response;

import de.melretix.core.logging.CCLogger;

public class Underlying {

    private String identifierType;

    private String name;

    private String securityId;

    /**
     * Transient, so Gson skips it; only build or the setter fills it.
     */
    private transient SecurityType securityType; // We don't set this from the deserializer

    public Underlying() {
    }

    /**
     * Expects "TYPE, id, identifierType, name", where TYPE is an enum constant name such as
     * STOCKS, not its label. Fields are set in order, and any error is logged, not thrown, so a
     * partial object can come back. For example, "STOCKS, 42" gives the type and id but no
     * identifier type or name. Text after a fourth comma is dropped.
     */
    public static Underlying build(String item) {
        String[] elements = item.split(",");
        Underlying result = new Underlying();
        try {
            result.setSecurityType(SecurityType.valueOf(elements[0].trim()));
            result.setSecurityId(elements[1].trim());
            result.setIdentifierType(elements[2].trim());
            result.setName(elements[3].trim());
        } catch (Exception e) {
            CCLogger.errorWithClass(null, Underlying.class, "Failed to build Underlying object", e);
        }
        return result;
    }

    private void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    /**
     * Package-private; UnderlyingListResponse reads it to fill CBLeverageSecurity.
     */
    String getIdentifierType() {
        return identifierType;
    }

    public String getName() {
        return name;
    }

    public String getSecurityId() {
        return securityId;
    }

    public SecurityType getSecurityType() {
        return securityType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public void setSecurityType(SecurityType securityType) {
        this.securityType = securityType;
    }


    /**
     * Each constant carries a display label in id, which UnderlyingListResponse uses as the group
     * type.
     */
    public enum SecurityType {

        INDICES("Indizes"),
        STOCKS("Aktien"),
        CURRENCIES("Währungen"),
        COMMODITIES("Rohstoffe"),
        SONSTIGES("Sonstiges");

        String id;

        SecurityType(String id) {
            this.id = id;
        }

    }

}

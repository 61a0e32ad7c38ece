/*
 * Plain entity written and read by CBHistoryDao, with one field per CBHISTORY column in the DAO's
 * column order. The constructor taking a CBMarketSecurity turns a market security into a history
 * row.
 */
package de.melretix.module.search.v2.service.dao.model;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

/**
 * Entity mapped to table "CBHISTORY": one security of the search history.
 * securityType is the security type's name of table version 1; version 2 keeps the type's
 * ordinal in securityTypeInInteger (-1: no type).
 */
public class CBHistory {

    /**
     * Null until inserted; CBHistoryDao.updateKeyAfterInsert then sets the row id.
     */
    private Long id;
    private String isin;
    private String idNotation;
    /**
     * Always null for items built from a CBMarketSecurity.
     */
    private String securityType;
    /**
     * An int because the column is NOT NULL. The value depends on the declaration order of the
     * security type enum, so reordering its constants changes what stored values mean.
     */
    private int securityTypeInInteger;
    private String homeCode;
    private String idInstrument;
    /**
     * Copied from the security's unique key; the column is NOT NULL.
     */
    private int uniqueKey;
    /**
     * Holds the security's short name.
     */
    private String name;

    public CBHistory() {
    }

    public CBHistory(Long id, String isin, String idNotation, String securityType, int securityTypeInInteger,
                     String homeCode, String idInstrument, int uniqueKey, String name) {
        this.id = id;
        this.isin = isin;
        this.idNotation = idNotation;
        this.securityType = securityType;
        this.securityTypeInInteger = securityTypeInInteger;
        this.homeCode = homeCode;
        this.idInstrument = idInstrument;
        this.uniqueKey = uniqueKey;
        this.name = name;
    }

    /**
     * An item to insert gets no id, so the database assigns the next row id; otherwise the
     * security's row id is kept.
     */
    public CBHistory(CBMarketSecurity security, boolean insert) {
        // Example: a security with id 12 and a type at ordinal 3 becomes, with insert true, a row
        // with id null and securityTypeInInteger 3. With insert false, it keeps id 12. A security
        // without a type stores -1.
        this(insert ? null : security.getId(), security.getIsin(), security.getDefaultIdnotation(), null,
                security.getSecurityType() == null ? -1 : security.getSecurityType().ordinal(),
                security.getHomeCode(), security.getIdInstrument(), security.getUniqueKey(), security.getShortName());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public String getIdNotation() {
        return idNotation;
    }

    public void setIdNotation(String idNotation) {
        this.idNotation = idNotation;
    }

    public String getSecurityType() {
        return securityType;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public int getSecurityTypeInInteger() {
        return securityTypeInInteger;
    }

    public void setSecurityTypeInInteger(int securityTypeInInteger) {
        this.securityTypeInInteger = securityTypeInInteger;
    }

    public String getHomeCode() {
        return homeCode;
    }

    public void setHomeCode(String homeCode) {
        this.homeCode = homeCode;
    }

    public String getIdInstrument() {
        return idInstrument;
    }

    public void setIdInstrument(String idInstrument) {
        this.idInstrument = idInstrument;
    }

    public int getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(int uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Gson-mapped row of a leverage search result: one product with prices, gearing, strike, maturity,
 * issuer and identifiers. MWHebelSearchResponse turns each row into a CBLeverageResultItem. It
 * copies gearing and strike for each row and moves several other fields into a CBMarketSecurity
 * that rows may share.
 */
package de.melretix.module.leverage.service.models.response;

import com.google.gson.annotations.SerializedName;

import de.melretix.module.marketdata.v2.constant.CBCurrency;

import java.math.BigDecimal;

public class MWHebelSearchItem {

    /**
     * Prices may be absent; the response converts them to Double and keeps null as null.
     */
    @SerializedName("askPrice")
    private BigDecimal askPrice;

    @SerializedName("bidPrice")
    private BigDecimal bidPrice;

    /**
     * Maturity stays a raw string and is passed on to the security without parsing.
     */
    @SerializedName("dateTimeMaturity")
    private String dateTimeMaturity;


    @SerializedName("gearing")
    private BigDecimal gearing;

    /**
     * The response uses this value as the key under which rows with the same value share one
     * CBMarketSecurity.
     */
    @SerializedName("idnotationCalculation")
    private String idnotationCalculation;


    @SerializedName("isin")
    private String isin;

    /**
     * Unlike isoCurrencyUnderlying, this currency is parsed straight into the CBCurrency type
     * during deserialization.
     */
    @SerializedName("isoCurrency")
    private CBCurrency isoCurrency ;

    @SerializedName("isoCurrencyUnderlying")
    private String isoCurrencyUnderlying ;

    @SerializedName("nameExerciseRight")
    private String nameExerciseRight;

    @SerializedName("nameGroupIssuer")
    private String nameGroupIssuer;

    @SerializedName("nameInstrumentShort")
    private String nameInstrumentShort;

    @SerializedName("strike")
    private BigDecimal strike;


    /**
     * No-argument constructor that lets Gson create an instance before it sets the fields.
     */
    public MWHebelSearchItem() {
    }









    public BigDecimal getAskPrice() {
        return askPrice;
    }

    public BigDecimal getBidPrice() {
        return bidPrice;
    }

    public String getDateTimeMaturity() {
        return dateTimeMaturity;
    }

    public BigDecimal getGearing() {
        return gearing;
    }

    public String getIdnotationCalculation() {
        return idnotationCalculation;
    }

    public String getIsin() {
        return isin;
    }

    public CBCurrency getIsoCurrency() {
        return isoCurrency;
    }

    public String getIsoCurrencyUnderlying() {
        return isoCurrencyUnderlying;
    }

    public String getNameExerciseRight() {
        return nameExerciseRight;
    }

    public String getNameGroupIssuer() {
        return nameGroupIssuer;
    }

    public String getNameInstrumentShort() {
        return nameInstrumentShort;
    }

    public BigDecimal getStrike() {
        return strike;
    }

    public void setAskPrice(BigDecimal askPrice) {
        this.askPrice = askPrice;
    }

    public void setBidPrice(BigDecimal bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setDateTimeMaturity(String dateTimeMaturity) {
        this.dateTimeMaturity = dateTimeMaturity;
    }

    public void setGearing(BigDecimal gearing) {
        this.gearing = gearing;
    }

    public void setIdnotationCalculation(String idnotationCalculation) {
        this.idnotationCalculation = idnotationCalculation;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setIsoCurrency(CBCurrency isoCurrency) {
        this.isoCurrency = isoCurrency;
    }

    public void setIsoCurrencyUnderlying(String isoCurrencyUnderlying) {
        this.isoCurrencyUnderlying = isoCurrencyUnderlying;
    }

    public void setNameExerciseRight(String nameExerciseRight) {
        this.nameExerciseRight = nameExerciseRight;
    }

    public void setNameGroupIssuer(String nameGroupIssuer) {
        this.nameGroupIssuer = nameGroupIssuer;
    }

    public void setNameInstrumentShort(String nameInstrumentShort) {
        this.nameInstrumentShort = nameInstrumentShort;
    }

    public void setStrike(BigDecimal strike) {
        this.strike = strike;
    }
}

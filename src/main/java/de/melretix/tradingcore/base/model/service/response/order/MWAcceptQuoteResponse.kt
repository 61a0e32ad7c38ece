/*
 * Holds the result of accepting a quote, on top of whatever CBBaseResponse carries. Gson fills
 * eighteen private fields from the JSON keys "1" to "18", and toString renders all eighteen in
 * declaration order. Gson maps keys to fields by reflection, so the numbers in the annotations
 * alone tie each field to the wire format.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

class MWAcceptQuoteResponse : CBBaseResponse() {

    /**
     * Only the number in the annotation matters for parsing: renaming the Kotlin property is
     * harmless, but changing the number makes the field read a different key.
     */
    @SerializedName("1")
    private var depotno: String? = null

    /**
     * A primitive Long defaulting to 0, so a response without key "2" looks the same as order
     * number 0, unlike the nullable fields that stay null.
     */
    @SerializedName("2")
    private var orderno: Long = 0

    /**
     * Amounts use BigDecimal, so Gson keeps the decimal digits as sent instead of rounding through
     * binary floating point.
     */
    @SerializedName("3")
    private var quotation: BigDecimal? = null

    @SerializedName("4")
    private var currency: String? = null

    @SerializedName("5")
    private var securityNominalAmount: BigDecimal? = null

    @SerializedName("6")
    private var securityName: String? = null

    /**
     * Date and time arrive as two separate strings and are kept raw, with no parsing in this
     * class.
     */
    @SerializedName("7")
    private var orderDate: String? = null

    @SerializedName("8")
    private var orderTime: String? = null

    @SerializedName("9")
    private var clearingAccountno: String? = null

    @SerializedName("10")
    private var stockexchangeId: String? = null

    @SerializedName("11")
    private var stockexchangeName: String? = null

    @SerializedName("12")
    private var status: String? = null

    @SerializedName("13")
    private var issuer: String? = null

    @SerializedName("14")
    private var issuerName: String? = null

    @SerializedName("15")
    private var market: String? = null

    @SerializedName("16")
    private var costId: String? = null

    @SerializedName("17")
    private var costAmount: BigDecimal? = null

    @SerializedName("18")
    private var expectedFinalAmount: BigDecimal? = null

    /**
     * String fields are wrapped in single quotes and numbers are not, so a null currency prints as
     * currency='null' while a null quotation prints as quotation=null.
     */
    override fun toString(): String {
        return "MWAcceptQuoteResponse{" +
                "depotno='" + depotno + '\''.toString() +
                ", orderno=" + orderno +
                ", quotation=" + quotation +
                ", currency='" + currency + '\''.toString() +
                ", securityNominalAmount=" + securityNominalAmount +
                ", securityName='" + securityName + '\''.toString() +
                ", orderDate='" + orderDate + '\''.toString() +
                ", orderTime='" + orderTime + '\''.toString() +
                ", clearingAccountno='" + clearingAccountno + '\''.toString() +
                ", stockexchangeId='" + stockexchangeId + '\''.toString() +
                ", stockexchangeName='" + stockexchangeName + '\''.toString() +
                ", status='" + status + '\''.toString() +
                ", issuer='" + issuer + '\''.toString() +
                ", issuerName='" + issuerName + '\''.toString() +
                ", market='" + market + '\''.toString() +
                ", costId='" + costId + '\''.toString() +
                ", costAmount=" + costAmount +
                ", expectedFinalAmount=" + expectedFinalAmount +
                '}'.toString()
    }

}

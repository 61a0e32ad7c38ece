/*
 * Holds the parameters of one market-data snapshot request as a mutable Gson model, whose fields
 * are written under the numeric keys "1" to "11". Callers fill the public properties directly and
 * set the security type through the chaining setter. Equality and hashing use only the security
 * identifier and the security type, so two requests that differ in exchange, paging or sort
 * options still count as equal.
 */
package de.melretix.module.marketdata.v2.service.request.snapshot

import com.google.gson.annotations.SerializedName

class CBSnapshotRequest {

    /**
     * "1" -> snapshotRequestType
     */
    @SerializedName("1")
    var snapshotRequestType: String? = null

    /**
     * "2" -> securityIdentifier
     */
    @SerializedName("2")
    var securityIdentifier: String? = null

    /**
     * "3" -> securityType
     */
    @SerializedName("3")
    private var securityType: TYPE? = null

    /**
     * "4" -> exchange
     */
    @SerializedName("4")
    var exchange: String? = null

    /**
     * "5" -> currency
     */
    @SerializedName("5")
    var currency: String? = null

    /**
     * "6" -> resolution
     */
    @SerializedName("6")
    var resolution: String? = null

    /**
     * "7" -> page size
     */

    @SerializedName("7")
    var pageSize: Int? = null

    /**
     * "8" -> days back
     */

    @SerializedName("8")
    var daysBack: Int? = null

    /**
     * "9" -> sortby
     */
    @SerializedName("9")
    var sortby: String? = null
    /**
     * "10" -> sortorder
     */
    @SerializedName("10")
    var sortorder: String? = null
    /**
     * "11" -> currentQuantity
     */
    @SerializedName("11")
    private var currentQuantity: Double = 0.toDouble()

    fun getSecurityType(): TYPE? {
        return securityType
    }

    /**
     * Takes a non-null type and returns this same request so calls can be chained, e.g.
     * CBSnapshotRequest().setSecurityType(TYPE.STOCKS).
     */
    fun setSecurityType(securityType: TYPE): CBSnapshotRequest {
        this.securityType = securityType
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared rather than using is, so an instance of a subclass never
        // equals an instance of this class.
        if (other == null || javaClass != other.javaClass) return false

        // Null identifiers on both sides count as a match. A null on only one side, or two
        // differing identifiers, returns false. Otherwise the result depends only on whether the
        // security types are equal.
        val that = other as CBSnapshotRequest?

        return if (if (securityIdentifier != null) securityIdentifier != that!!.securityIdentifier else that!!.securityIdentifier != null) false else securityType == that!!.securityType

    }

    override fun hashCode(): Int {
        var result = if (securityIdentifier != null) securityIdentifier!!.hashCode() else 0
        // Combines the same two fields that equals compares, multiplying by 31 and using 0 for
        // null, so equal requests always produce equal hash codes.
        result = 31 * result + if (securityType != null) securityType!!.hashCode() else 0
        return result
    }

    /**
     * Shows only the identifier and the request type, under the label SecurityRequest.
     */
    override fun toString(): String {
        return "SecurityRequest{" +
                "securityIdentifier='" + securityIdentifier + '\''.toString() +
                ", snapshotRequestType=" + snapshotRequestType +
                '}'.toString()
    }

    /**
     * Gson writes these constants by their constant name, such as STOCKS, and not by requestName.
     * requestName shows up only through toString.
     */
    enum class TYPE(private val requestName: String) {
        DEFAULT("any"),

        BONDS("bonds"),

        CERTIFICATES("certificates"),

        COMMODITIES("securities"),

        CURRENCIES("currencies"),

        FUNDS("funds"),

        FUTURES("futures"),

        INDICES("indices"),

        INDICATIONS("indications"),

        LEVPRODUCTS("levproducts"),

        SECURITIES("securities"),

        STOCKS("stocks");

        override fun toString(): String {
            return requestName
        }

        companion object {
            var position: Int = 0

            /**
             * valueOf matches the constant name, so fromValue("STOCKS") returns STOCKS, while
             * fromValue("stocks") throws IllegalArgumentException.
             */
            fun fromValue(v: String): TYPE {
                return valueOf(v)
            }
        }
    }
}

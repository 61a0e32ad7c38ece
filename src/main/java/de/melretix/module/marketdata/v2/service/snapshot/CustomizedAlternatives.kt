/*
 * Holds one alternative-security entry that Gson fills from numeric JSON keys. Equality and
 * hashing compare all five properties, but toString leaves out nameSecurityShort.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

class CustomizedAlternatives {
    @SerializedName("1")
    var isin: String? = null

    @SerializedName("2")
    var marketCapitalization: String? = null

    @SerializedName("3")
    var nameSecurity: String? = null

    @SerializedName("4")
    var nameSecurityShort: String? = null

    @SerializedName("6")
    var fundamentalV1: FundamentalV1? = null

    /**
     * Because nameSecurityShort is not printed, two instances that print the same text can still
     * be unequal.
     */
    override fun toString(): String {
        return "CustomizedAlternatives(" +
                "isin=$isin, " +
                "marketCapitalization=$marketCapitalization, " +
                "nameSecurity=$nameSecurity," +
                "fundamentalV1=$fundamentalV1" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is-check means an instance of a subclass never
        // equals an instance of this class.
        if (javaClass != other?.javaClass) return false

        other as CustomizedAlternatives

        if (isin != other.isin) return false
        if (marketCapitalization != other.marketCapitalization) return false
        if (nameSecurity != other.nameSecurity) return false
        if (nameSecurityShort != other.nameSecurityShort) return false
        if (fundamentalV1 != other.fundamentalV1) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash folds the same five properties that equals compares, in declared order with
        // multiplier 31, counting null as 0, so an all-null instance hashes to 0.
        var result = isin?.hashCode() ?: 0
        result = 31 * result + (marketCapitalization?.hashCode() ?: 0)
        result = 31 * result + (nameSecurity?.hashCode() ?: 0)
        result = 31 * result + (nameSecurityShort?.hashCode() ?: 0)
        result = 31 * result + (fundamentalV1?.hashCode() ?: 0)
        return result
    }


}

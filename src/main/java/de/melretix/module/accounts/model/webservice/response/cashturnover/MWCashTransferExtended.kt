/*
 * Holds one cash turnover entry that Gson fills from a JSON object with numeric keys from "0" to
 * "34", some unused. Two reads are derived: a reversibility flag that never returns null, and a
 * text transaction id built from the private sequence number.
 */
package de.melretix.module.accounts.model.webservice.response.cashturnover

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Mutable properties with null defaults give Gson a no-argument constructor, so any field missing
 * from the JSON stays null.
 */
class MWCashTransferExtended {

    @SerializedName("17")
    var receiverName: String? = null

    @SerializedName("1")
    var accountingOpponent: String? = null

    @SerializedName("11")
    var sepaAccountingOpponent: String? = null

    @SerializedName("9")
    var accountnoOpponent: String? = null

    @SerializedName("10")
    var bankCodeOpponent: String? = null

    @SerializedName("12")
    var ibanOpponent: String? = null

    @SerializedName("13")
    var bicOpponent: String? = null

    @SerializedName("2")
    var amount: BigDecimal? = null

    @SerializedName("4")
    var currency: String? = null

    @SerializedName("5")
    var debitCredit: String? = null

    @SerializedName("30")
    var originalAmount: BigDecimal? = null

    @SerializedName("6")
    var transactionDate: String? = null

    @SerializedName("7")
    var valueDate: String? = null

    @SerializedName("15")
    var turnoverBackendId: String? = null

    @SerializedName("29")
    var turnoverType: String? = null

    @SerializedName("14")
    var balance: BigDecimal? = null

    @SerializedName("18")
    var referenceText: String? = null

    @SerializedName("0")
    var accountingMessage: String? = null

    @SerializedName("8")
    var bookingTypeText: String? = null

    @SerializedName("3")
    var bookingType: String? = null

    @SerializedName("16")
    var merchant: Boolean? = null

    @SerializedName("19")
    var tags: List<String>? = null

    @SerializedName("21")
    var categoryID: Int? = null

    @SerializedName("20")
    var suggestedCategories: List<Int>? = null

    @SerializedName("22")
    var flagged: Boolean? = null

    @SerializedName("26")
    var splitChild: Boolean? = null

    @SerializedName("25")
    var categoryUncertain: Boolean? = null

    @SerializedName("27")
    var userConfirmedUncertainty: Boolean? = null

    /**
     * The getter turns a missing or null value into false, so readers always get a non-null
     * Boolean even though the declared type stays nullable.
     */
    @SerializedName("28")
    var directDebitReversible: Boolean? = null
        get() = field?.let { it } ?: false

    @SerializedName("23")
    var accountId: String? = null

    /**
     * Private and read only through transactionId, whose getter turns it into decimal text, e.g.
     * 42 gives "42"; reading transactionId while seqNo is null throws NullPointerException.
     */
    @SerializedName("34")
    private var seqNo: Long? = null

    /**
     * creates a transaction id from the seqNo, which must be set
     */
    val transactionId: String
        get() = "${seqNo!!}"

}

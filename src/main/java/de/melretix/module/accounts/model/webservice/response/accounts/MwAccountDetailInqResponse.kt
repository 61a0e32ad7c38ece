/*
 * Holds the reply to an account detail inquiry as Gson reads it from JSON, with every property
 * bound to a numeric JSON key through its SerializedName annotation. Renaming a Kotlin property
 * leaves the wire format unchanged, but editing an annotation value breaks the mapping. Only
 * accountNo is declared non-null; every other field is nullable, so callers must handle absent
 * values.
 */
package de.melretix.module.accounts.model.webservice.response.accounts

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import java.math.BigDecimal

/**
 * Money fields use BigDecimal so decimal amounts arrive without binary floating-point rounding.
 * Dates such as valutaDate stay raw strings, unparsed. Gson builds the nested objects and the
 * interest condition list as their own model types.
 */
data class MwAccountDetailInqResponse(

    @SerializedName("1")
    val accountNo: String,

    @SerializedName("2")
    val accountBalance: BigDecimal?,

    @SerializedName("3")
    val accountCurrency: String?,

    @SerializedName("4")
    val creditLimit: BigDecimal?,

    @SerializedName("5")
    val buyingPower: BigDecimal?,

    @SerializedName("6")
    val valutaSaldo: BigDecimal?,

    @SerializedName("7")
    val valutaDate: String?,

    @SerializedName("8")
    val externalAccountInfo: MwExternalAccountInfo?,

    @SerializedName("9")
    val interestRateConditions: List<MwInterestRateCondition>?,

    @SerializedName("10")
    val bankName: String?,

    @SerializedName("11")
    val bic: String?,

    @SerializedName("12")
    val durationFrom: String?,

    @SerializedName("13")
    val durationTill: String?,

    @SerializedName("14")
    val contractAmount: BigDecimal?,

    @SerializedName("15")
    val collectionIbanRate: String?,

    @SerializedName("16")
    val collectionBicRate: String?,

    @SerializedName("17")
    val collectionAccountRateOwnerName: String?,

    @SerializedName("18")
    val closingIbanAsset: String?,

    @SerializedName("19")
    val closingBicAsset: String?,

    @SerializedName("20")
    val closingAccountAssetOwnerName: String?,

    @SerializedName("21")
    val interestRate: BigDecimal?,

    @SerializedName("22")
    val interestDate: String?,

    @SerializedName("23")
    val paybackRate: BigDecimal?,

    @SerializedName("24")
    val accountDescription: String?,

    @SerializedName("25")
    val bankNameBicAsset: String?,

    @SerializedName("26")
    val pendingTurnoverSaldo: BigDecimal?,

    @SerializedName("27")
    val collectionBicRateBankName: String?,

    @SerializedName("28")
    val isChangePending: Boolean?,

    @SerializedName("29")
    val garnishmentProtectionAccountDetails: MwGarnishmentProtectionAccountDetails?

) : CBBaseResponse()

/*
 * Carries one cash turnover's details, filled by Gson from a response whose JSON keys are numeric
 * strings, each bound to a readable property through @SerializedName. Apart from the inherited
 * base-response state, the only logic is sepaPurpose, which reads the eight purpose properties
 * after parsing and joins them into one text.
 */
package de.melretix.module.accounts.model.webservice.response.cashturnover

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountTypeDescription
import java.math.BigDecimal

class MWCashTurnoverDetailInqResponse : CBBaseResponse() {

    @SerializedName("13")
    var endToEndReference: String = ""

    @SerializedName("24")
    var accountOwner: String? = null

    @SerializedName("14")
    var accountnoOpponent: String? = null

    @SerializedName("15")
    var bankCodeOpponent: String? = null

    @SerializedName("7")
    var purpose1: String? = null

    @SerializedName("8")
    var purpose2: String? = null

    @SerializedName("9")
    var purpose3: String? = null

    @SerializedName("10")
    var purpose4: String? = null

    @SerializedName("11")
    var transactionDate: String? = null

    @SerializedName("12")
    var valueDate: String? = null

    @SerializedName("16")
    var directDebitReversible: Boolean? = null

    @SerializedName("17")
    var targetDate: String? = null

    @SerializedName("2")
    var bookingTypeText: String? = null

    /**
     * BigDecimal keeps the amount's decimal digits exactly, without floating-point rounding.
     */
    @SerializedName("29")
    var amount: BigDecimal? = null

    @SerializedName("3")
    var sepaPurpose1: String? = null

    @SerializedName("4")
    var sepaPurpose2: String? = null

    @SerializedName("5")
    var sepaPurpose3: String? = null

    @SerializedName("6")
    var sepaPurpose4: String? = null

    @SerializedName("18")
    var earmarkedTurnover: Boolean? = null

    @SerializedName("19")
    var identificationOpponent: String? = null

    @SerializedName("20")
    var mandateId: String? = null

    @SerializedName("21")
    var bic: String? = null

    @SerializedName("22")
    var iban: String? = null

    /**
     * Gson maps this by enum constant name, so a value that matches none of the three constants
     * leaves the property null.
     */
    @SerializedName("25")
    var turnoverType: MWCashTurnoverPendingType? = null

    @SerializedName("26")
    var accountTypeDescription: MWAccountTypeDescription? = null

    @SerializedName("0")
    var ibanOpponent: String? = null

    @SerializedName("1")
    var bicOpponent: String? = null

    @SerializedName("28")
    var currency: String? = null

    /**
     * Kept as the raw string from the response; nothing here interprets it or applies it to the
     * sign of amount.
     */
    @SerializedName("27")
    var debitCredit: String? = null

    // All present SEPA purposes followed by all present purposes, each followed by a space
    val sepaPurpose: String
        get() {
            // Example: sepaPurpose1 = "A", sepaPurpose3 = "B", purpose1 = "C" and the rest null
            // gives "A B C ", with the trailing space kept; if all eight are null the builder
            // stays empty.
            val result = StringBuilder()
            sepaPurpose1?.let {
                result.append(it)
                result.append(" ")
            }
            sepaPurpose2?.let {
                result.append(it)
                result.append(" ")
            }
            sepaPurpose3?.let {
                result.append(it)
                result.append(" ")
            }
            sepaPurpose4?.let {
                result.append(it)
                result.append(" ")
            }
            purpose1?.let {
                result.append(it)
                result.append(" ")
            }
            purpose2?.let {
                result.append(it)
                result.append(" ")
            }
            purpose3?.let {
                result.append(it)
                result.append(" ")
            }
            purpose4?.let {
                result.append(it)
                result.append(" ")
            }
            // Built anew on every read and never trimmed; null parts are skipped, but a non-null
            // empty part still adds a lone space.
            return result.toString()
        }
}

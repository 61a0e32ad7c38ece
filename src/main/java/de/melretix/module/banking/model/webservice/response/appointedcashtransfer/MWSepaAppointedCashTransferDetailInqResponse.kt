/*
 * Holds the reply to a detail inquiry for one appointed cash transfer: Gson fills each field from
 * the numeric key on its annotation, and a key missing from the JSON leaves that field at its
 * initial value. Besides the raw fields, the purpose getter joins the four purpose lines into one
 * text, and toString lists every stored field.
 */
package de.melretix.module.banking.model.webservice.response.appointedcashtransfer

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.module.banking.CCBankingModuleConst

import java.math.BigDecimal

class MWSepaAppointedCashTransferDetailInqResponse: CBBaseResponse() {

    /**
     * Non-null Long, so it stays 0 when key "0" is absent, unlike the nullable fields, which stay
     * null.
     */
    @SerializedName("0")
    var referencenumber: Long = 0

    @SerializedName("1")
    var accountno: String? = null

    @SerializedName("2")
    var identification: String? = null

    @SerializedName("3")
    var name: String? = null

    @SerializedName("4")
    var countryCode: String? = null

    @SerializedName("5")
    var ibanOpponent: String? = null

    @SerializedName("6")
    var bicOpponent: String? = null

    @SerializedName("7")
    var accountingOpponent: String? = null

    @SerializedName("8")
    var identificationOpponent: String? = null

    @SerializedName("9")
    var addressOpponent: String? = null

    @SerializedName("10")
    var countryCodeOpponent: String? = null

    @SerializedName("11")
    var bankNameOpponent: String? = null

    /**
     * Gson reads the JSON number straight into BigDecimal, so the decimal digits of the amount are
     * kept without rounding.
     */
    @SerializedName("12")
    var amount: BigDecimal? = null

    @SerializedName("13")
    var purpose1: String? = null

    @SerializedName("14")
    var purpose2: String? = null

    @SerializedName("15")
    var purpose3: String? = null

    @SerializedName("16")
    var purpose4: String? = null

    @SerializedName("17")
    var endToEndReference: String? = null

    /**
     * The three dates are kept as the raw strings sent in the JSON; no date format is parsed or
     * checked here.
     */
    @SerializedName("18")
    var dateCreation: String? = null

    @SerializedName("19")
    var dateModified: String? = null

    @SerializedName("20")
    var dateExecution: String? = null

    /**
     * Gson maps the JSON value onto a SepaStatus constant; a value that matches no constant leaves
     * this null.
     */
    @SerializedName("21")
    var status: CCBankingModuleConst.SepaStatus? = null


    /**
     * Computed on each read with no backing field, so Gson neither fills nor writes it. Joins
     * purpose1 to purpose4 in order, each through CBWebserviceResponseUtils.orEmpty, with no
     * separator, so lines "Rent " and "May" give "Rent May" only because the first ends in a
     * space.
     */
    val purpose: String
        get() {
            val purpose = StringBuilder(CBWebserviceResponseUtils.orEmpty(purpose1))
                    .append(CBWebserviceResponseUtils.orEmpty(purpose2))
                    .append(CBWebserviceResponseUtils.orEmpty(purpose3))
                    .append(CBWebserviceResponseUtils.orEmpty(purpose4))
            return purpose.toString()
        }


    /**
     * String fields are wrapped in single quotes while referencenumber, amount and status are not;
     * a null field prints as the word null.
     */
    override fun toString(): String {
        return "MWSepaAppointedCashTransferDetailInqResponse{" +
                "referencenumber=" + referencenumber +
                ", accountno='" + accountno + '\''.toString() +
                ", identification='" + identification + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", countryCode='" + countryCode + '\''.toString() +
                ", ibanOpponent='" + ibanOpponent + '\''.toString() +
                ", bicOpponent='" + bicOpponent + '\''.toString() +
                ", accountingOpponent='" + accountingOpponent + '\''.toString() +
                ", identificationOpponent='" + identificationOpponent + '\''.toString() +
                ", addressOpponent='" + addressOpponent + '\''.toString() +
                ", countryCodeOpponent='" + countryCodeOpponent + '\''.toString() +
                ", bankNameOpponent='" + bankNameOpponent + '\''.toString() +
                ", amount=" + amount +
                ", purpose1='" + purpose1 + '\''.toString() +
                ", purpose2='" + purpose2 + '\''.toString() +
                ", purpose3='" + purpose3 + '\''.toString() +
                ", purpose4='" + purpose4 + '\''.toString() +
                ", endToEndReference='" + endToEndReference + '\''.toString() +
                ", dateCreation='" + dateCreation + '\''.toString() +
                ", dateModified='" + dateModified + '\''.toString() +
                ", dateExecution='" + dateExecution + '\''.toString() +
                ", status=" + status +
                '}'.toString()
    }
}

/*
 * Holds the reply to a SEPA standing transfer detail inquiry, filled in by Gson from JSON whose
 * keys are the numeric strings "0" to "27" rather than field names. Every field is a mutable var,
 * so the JSON sets them after construction, and values the reply leaves out keep their defaults.
 * getPurpose joins the four purpose lines, and toString prints every field for logs.
 */
package de.melretix.module.banking.model.webservice.response.sepastanding

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.module.banking.CCBankingModuleConst
import java.math.BigDecimal

/**
 * Webservice response model class for SEPA standing cash transfer detail inquiry
 */
class MWSepaStandingCashTransferDetailInqResponse: CBBaseResponse() {

    /**
     * Keys are positional, so each number must match the field order the service sends. If the
     * JSON has no key "0", Gson leaves the 0 from the initializer in place.
     */
    @SerializedName(value = "0")
    var referencenumber: Long = 0

    @SerializedName(value = "1")
    var accountno: String? = null

    @SerializedName(value = "2")
    var identification: String? = null

    @SerializedName(value = "3")
    var name: String? = null

    @SerializedName(value = "4")
    var countryCode: String? = null

    @SerializedName(value = "5")
    var ibanOpponent: String? = null

    @SerializedName(value = "6")
    var bicOpponent: String? = null

    @SerializedName(value = "7")
    var accountingOpponent: String? = null

    @SerializedName(value = "8")
    var identificationOpponent: String? = null

    @SerializedName(value = "9")
    var addressOpponent: String? = null

    @SerializedName(value = "10")
    var countryCodeOpponent: String? = null

    @SerializedName(value = "11")
    var bankNameOpponent: String? = null

    /**
     * BigDecimal keeps the decimal digits of the JSON number exactly, with no rounding through a
     * double.
     */
    @SerializedName(value = "12")
    var amount: BigDecimal? = null

    @SerializedName(value = "13")
    var purpose1: String? = null

    @SerializedName(value = "14")
    var purpose2: String? = null

    @SerializedName(value = "15")
    var purpose3: String? = null

    @SerializedName(value = "16")
    var purpose4: String? = null

    @SerializedName(value = "17")
    var endToEndReference: String? = null

    /**
     * This and the other date fields hold the raw text from the reply. Nothing here parses or
     * checks their format.
     */
    @SerializedName(value = "18")
    var dateFirstExecution: String? = null

    @SerializedName(value = "19")
    var dateLastExecution: String? = null

    @SerializedName(value = "20")
    var executionPeriod: CCBankingModuleConst.CashTransferExecutionPeriodicity? = null

    @SerializedName(value = "21")
    var executionPeriodDate: CCBankingModuleConst.CashTransferExecutionDate? = null

    @SerializedName(value = "22")
    var pauseStartDate: String? = null

    @SerializedName(value = "23")
    var pauseStopDate: String? = null

    @SerializedName(value = "24")
    var dateCreation: String? = null

    @SerializedName(value = "25")
    var dateModified: String? = null

    @SerializedName(value = "26")
    var dateNextExecution: String? = null

    @SerializedName(value = "27")
    var status: CCBankingModuleConst.SepaStatus? = null

    /**
     * Concatenates all 4 purpose lines without separator
     * @return String concatenated purpose 1 to 4 field sorted ascending
     */
    fun getPurpose(): String {
        return CBWebserviceResponseUtils.orEmpty(purpose1) +
                CBWebserviceResponseUtils.orEmpty(purpose2) +
                CBWebserviceResponseUtils.orEmpty(purpose3) +
                CBWebserviceResponseUtils.orEmpty(purpose4)
    }

    override fun toString(): String {
        // String fields are wrapped in single quotes and the others are not. A null string field
        // prints as 'null', which looks the same as the literal text null.
        return "MWSepaStandingCashTransferDetailInqResponse{" +
                "referencenumber=" + referencenumber +
                ", accountno='" + accountno + '\'' +
                ", identification='" + identification + '\'' +
                ", name='" + name + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", ibanOpponent='" + ibanOpponent + '\'' +
                ", bicOpponent='" + bicOpponent + '\'' +
                ", accountingOpponent='" + accountingOpponent + '\'' +
                ", identificationOpponent='" + identificationOpponent + '\'' +
                ", addressOpponent='" + addressOpponent + '\'' +
                ", countryCodeOpponent='" + countryCodeOpponent + '\'' +
                ", bankNameOpponent='" + bankNameOpponent + '\'' +
                ", amount=" + amount +
                ", purpose1='" + purpose1 + '\'' +
                ", purpose2='" + purpose2 + '\'' +
                ", purpose3='" + purpose3 + '\'' +
                ", purpose4='" + purpose4 + '\'' +
                ", endToEndReference='" + endToEndReference + '\'' +
                ", dateFirstExecution='" + dateFirstExecution + '\'' +
                ", dateLastExecution='" + dateLastExecution + '\'' +
                ", executionPeriod=" + executionPeriod +
                ", executionPeriodDate=" + executionPeriodDate +
                ", pauseStartDate='" + pauseStartDate + '\'' +
                ", pauseStopDate='" + pauseStopDate + '\'' +
                ", dateCreation='" + dateCreation + '\'' +
                ", dateModified='" + dateModified + '\'' +
                ", dateNextExecution='" + dateNextExecution + '\'' +
                ", status=" + status +
                '}'
    }


}

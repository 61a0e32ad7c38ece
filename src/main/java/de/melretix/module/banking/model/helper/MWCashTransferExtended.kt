package de.melretix.module.banking.model.helper

import com.google.gson.annotations.SerializedName

import de.melretix.module.banking.CCBankingModuleConst

import java.math.BigDecimal

/**
 * Gson maps this object by the numeric keys "0" to "14". Renaming a Kotlin property is harmless,
 * but changing a SerializedName value breaks the mapping. A missing key leaves its default:
 * referencenumber stays 0, everything else null. An enum value Gson does not recognise also
 * deserializes to null.
 */
class MWCashTransferExtended
{
    /**
     * The reference number
     */
    @SerializedName("0")
    var referencenumber : Long = 0

    /**
     * The iban of the opponent
     */
    @SerializedName("1")
    var ibanOpponent : String? = null

    /**
     * The bic of the opponent
     */
    @SerializedName("2")
    var bicOpponent : String? = null

    /**
     * The name of the opponent
     */
    @SerializedName("3")
    var accountingOpponent : String? = null

    /**
     * Amount of the cash transfer
     */
    @SerializedName("4")
    var amount : BigDecimal? = null
    
    /**
     * The remittance information (purpose)
     */
    @SerializedName("5")
    var purpose : String? = null

    /**
     * Boolean representing if the change is possible
     */
    @SerializedName("6")
    var changePossible : Boolean? = null

    /**
     * The execution period
     */
    @SerializedName("7")
    var executionPeriod : CCBankingModuleConst.CashTransferExecutionPeriodicity? = null

    /**
     * The date of execution
     */
    @SerializedName("8")
    var dateExecution : String? = null

    /**
     * The days of the execution
     */
    @SerializedName("9")
    var executionPeriodDate : CCBankingModuleConst.CashTransferExecutionDate? = null

    /**
     * The next day of execution
     */
    @SerializedName("10")
    var dateNextExecution : String? = null

    /**
     * Name of the opponent's bank
     */
    @SerializedName("11")
    var bankNameOpponent : String? = null

    /**
     * The PretxId
     */
    @SerializedName("12")
    var pretxId : String? = null

    /**
     * The Pretx Name
     */
    @SerializedName("13")
    var pretxName : String? = null

    /**
     * The end to end reference
     */
    @SerializedName("14")
    var endToEndReference : String? = null

}

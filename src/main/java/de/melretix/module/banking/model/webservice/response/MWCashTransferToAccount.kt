package de.melretix.module.banking.model.webservice.response

import com.google.gson.annotations.SerializedName

import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountTypeDescription

import java.math.BigDecimal

/**
 * JSON DTO: an account to which cash transfers can be made.
 */
class MWCashTransferToAccount {

    /**
     * "1": "Iban for the cash transfer."
     */
    @SerializedName("1")
    private var ibanOpponent: String? = null

    /**
     * "2": "Bic for the cash transfer."
     */
    @SerializedName("2")
    var bicOpponent: String? = null

    /**
     * "3": "The account number for the cash transfer."
     */
    @SerializedName("3")
    private var accountingOpponent: String? = null

    /**
     * "4": "Amount for the cash transfer."
     */
    @SerializedName("4")
    var amount: BigDecimal? = null

    /**
     * "5": "Purpose for the cash transfer."
     */
    @SerializedName("5")
    var purpose: String? = null

    /**
     * "6": "accountTypeDescription"
     */
    @SerializedName("6")
    private var accountTypeDescription: MWAccountTypeDescription? = null

    /**
     * "7": "Receiver option type"
     */
    @SerializedName("7")
    var receiverOptionType: String? = null

    /**
     * "8": "Bank name for the cash transfer."
     */
    @SerializedName("8")
    var bankNameOpponent: String? = null

    /**
     * "9": "Prepended text with will be present before (in front of) the actual receiver name.".
     */
    @SerializedName("9")
    private var pretxName: String? = null

    /**
     * "10": "End to end reference".
     */
    @SerializedName("10")
    var endToEndReference: String? = null

    /**
     * Returns "" when the description or its value() is null. The let { it } leaves the value
     * unchanged.
     */
    fun getAccountTypeDescription(): String {
        return accountTypeDescription?.value()?.let { it } ?: ""
    }

    /**
     * The private wire fields are read only through these getters, which map null to "", so
     * callers never see null.
     */
    fun getAccountingOpponent(): String {
        return accountingOpponent ?: ""
    }

    fun getIbanOpponent(): String {
        return ibanOpponent ?: ""
    }

    fun getPretxName(): String {
        return pretxName ?: ""
    }

    /**
     * Text display of this object shows only the account number, or "" when it is absent.
     */
    override fun toString(): String {
        return accountingOpponent ?: ""
    }
}

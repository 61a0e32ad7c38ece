/*
 * Lists the account-type codes read from and written to JSON: Gson matches each constant to its
 * @SerializedName code. Constants that look alike, such as DEPOT and DEPOTS, carry different codes
 * and stay separate types.
 */
package de.melretix.module.accounts.model.webservice

import com.google.gson.annotations.SerializedName

enum class MwAccountTypeDescription(code: String) {
    @SerializedName("EXT")
    EXTERNAL_ACCOUNT("EXT"),

    @SerializedName("GIR")
    CHECKING_ACCOUNT("GIR"),

    @SerializedName("DEP")
    DEPOT("DEP"),

    /**
     * Its code IAC is distinct from DEP, so these two values never map to each other.
     */
    @SerializedName("IAC")
    DEPOTS("IAC"),

    @SerializedName("CHA")
    CREDIT_CARD("CHA"),

    @SerializedName("KTO")
    CURRENT_ACCOUNTS("KTO"),

    @SerializedName("ACC")
    CURRENT_ACCOUNT("ACC"),

    @SerializedName("CMA")
    CALL_MONEY("CMA"),

    @SerializedName("CMD")
    CALL_MONEY_ACCOUNT("CMD"),

    @SerializedName("FDA")
    FIXED_DEPOSIT("FDA"),

    @SerializedName("PRS")
    PREMIUM_SAVINGS_PLAN("PRS"),

    @SerializedName("GRS")
    GROWTH_RATE("GRS"),

    @SerializedName("EUX")
    EUREX_MARGIN_ACCOUNT("EUX"),

    @SerializedName("MAC")
    EUREX_MARGIN_ACCOUNTS("MAC"),

    @SerializedName("FCA")
    CURRENCY_ACCOUNT("FCA"),

    @SerializedName("CMK")
    CFD_ACCOUNT("CMK"),

    @SerializedName("FTA")
    FTA("FTA"),

    @SerializedName("LOA")
    LOAN_ACCOUNT("LOA"),

    /**
     * Gson reads a code that matches no annotation as null, not as DEFAULT.
     */
    @SerializedName("DEFAULT")
    DEFAULT("DEFAULT");

}

/*
 * Maps the JSON strings for each savings plan action onto enum constants when Gson parses or
 * writes them. The match is exact. Under Gson's enum handling, a string that appears in no
 * annotation becomes null rather than an error.
 */
package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

enum class SavingsPlanWebViewTarget {
    @SerializedName("savingsplan-create")
    CREATE,

    @SerializedName("savingsplan-delete")
    DELETE,

    @SerializedName("savingsplan-change")
    CHANGE,

    @SerializedName("savingsplan-details")
    DETAILS,

    @SerializedName("savingsplan-unique-payment-create")
    ONE_TIME_PAYMENT_CREATE,

    @SerializedName("savingsplan-unique-payment-change")
    ONE_TIME_PAYMENT_CHANGE,

    @SerializedName("savingsplan-unique-payment-delete")
    ONE_TIME_PAYMENT_DELETE,

    @SerializedName("savingsplan-multi-change")
    MULTIPLE_CHANGE,

    @SerializedName("savingsplan-multi-delete")
    MULTIPLE_DELETE,

    @SerializedName("savingsplan-multi-account")
    MULTIPLE_ACCOUNT,

    /**
     * The keys below use the word multiple, while MULTIPLE_CHANGE and MULTIPLE_DELETE above use
     * multi, so each constant answers only its own exact string.
     */
    @SerializedName("savingsplan-multiple-change-pause")
    SAVINGS_PLAN_MULTIPLE_CHANGE_PAUSE,

    /**
     * This constant is named ACTIVE, but its JSON string ends in activate.
     */
    @SerializedName("savingsplan-multiple-change-activate")
    SAVINGS_PLAN_MULTIPLE_CHANGE_ACTIVE,

    @SerializedName("savingsplan-multiple-change-account")
    SAVINGS_PLAN_MULTIPLE_CHANGE_ACCOUNT
}

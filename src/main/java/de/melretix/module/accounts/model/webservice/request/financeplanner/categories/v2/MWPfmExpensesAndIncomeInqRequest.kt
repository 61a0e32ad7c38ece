package de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmCategoryType
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmExpensesAndIncomeInqRequestType
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmExpensesAndIncomeInqResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmNameId

/**
 * pfm expenses and income inquiry request
 *
 * @param fromMonth the start month
 * @param fromYear the start year
 * @param toMonth the end month
 * @param toYear the end year
 * @param fromDate the start date
 * @param toDate the end date
 * @param accountIds the list of user account ids
 * @param categoryIds the list of category ids
 * @param categoryTypes the category types
 * @param merchants the list of merchants
 * @param allowNonMappedMerchants boolean that indicates whether unmapped merchants are allowed or not
 * @param tags the tag of transaction (List<String>)
 * @param requestType the type of the request
 */
class MWPfmExpensesAndIncomeInqRequest(
        @SerializedName("1")
        var fromMonth: Int,
        @SerializedName("2")
        var fromYear: Int,
        @SerializedName("3")
        var toMonth: Int,
        @SerializedName("4")
        var toYear: Int,
        @SerializedName("5")
        var fromDate: String?,
        @SerializedName("6")
        var toDate: String?,
        @SerializedName("7")
        var accountIds: List<Long>?,
        @SerializedName("8")
        var categoryIds: List<Int>?,
        @SerializedName("9")
        var categoryTypes: List<MWPfmCategoryType>?,
        @SerializedName("10")
        var merchants: List<MWPfmNameId>?,
        @SerializedName("11")
        var allowNonMappedMerchants: Boolean?,
        @SerializedName("12")
        var tags: List<String>?,
        @SerializedName("13")
        var requestType: MWPfmExpensesAndIncomeInqRequestType?,
) : CBBaseRequest() {
    /**
     * The month and year fields are non-null Ints, so they are always serialized. Under Gson's
     * default settings, nullable fields that are null are left out. Keys run from "1" to "13" in
     * parameter order.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmExpensesAndIncomeInq"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmExpensesAndIncomeInqResponse::class.java

    /**
     * Compares only the runtime class, so requests for different periods, accounts or categories
     * are equal.
     */
    override fun equals(other: Any?) = when (other?.javaClass) {
        MWPfmExpensesAndIncomeInqRequest::class.java -> true
        else -> false
    }

    /**
     * The hash ignores the mutable vars, so changing them after the request is put in a hash set
     * or map does not break lookups.
     */
    override fun hashCode() = MWPfmExpensesAndIncomeInqRequest::class.java.hashCode()
}

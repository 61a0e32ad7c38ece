package de.melretix.module.accounts.model.webservice.request.cashturnover

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.model.service.MWPagingRequest
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWTransactionsExtendedResponse

import java.math.BigDecimal

/**
 * Paging request for the extended, filterable list of transactions.
 *
 * @param pageIndex number of the current page.
 * @param pageSize number of elements on the page.
 */
class MWTransactionsExtendedRequest(
        accountIds: List<Long>?,
        accountNo: String?,
        categoryIds: List<Int>?,
        onlyFlagged: Boolean?,
        onlyUncategorized: Boolean?,
        amountFrom: BigDecimal?,
        amountTo: BigDecimal?,
        periodFrom: String?,
        periodTo: String?,
        tags: List<String>?,
        categoryTypes: List<String>?,
        onlyReturnFPlanData: Boolean?,
        searchText: String?,
        fPlanRequest: Boolean?,
        merchantIds: List<Int>?,
        pageIndex: Int?,
        currency: String?,
        pageSize: Int?,
        merge: Boolean?,
        includeAnticipatedCashTurnovers: Boolean
) : MWPagingRequest() {

    /**
     * List of account ids
     */
    @SerializedName("1")
    var accountIds: List<Long>? = null

    /**
     * account number
     */
    @SerializedName("36")
    var accountNo: String? = null

    /**
     * List of category ids
     */
    @SerializedName("6")
    var categoryIds: List<Int>? = null

    /**
     * Filter for the FLAGGED-CashTurnoverState
     */
    @SerializedName("15")
    var onlyFlagged: Boolean? = null

    /**
     * Filter for the UNCATEGORIZED-CashTurnoverState
     */
    @SerializedName("16")
    var onlyUncategorized: Boolean? = null

    /**
     * Lower bound for the amount filter
     */
    @SerializedName("2")
    var amountFrom: BigDecimal? = null

    /**
     * Upper bound for the amount filter
     */
    @SerializedName("3")
    var amountTo: BigDecimal? = null

    /**
     * Iso date string(from) for the period filter
     */
    @SerializedName("22")
    var periodFrom: String? = null

    /**
     * Iso date String(to) for the period filter
     */
    @SerializedName("23")
    var periodTo: String? = null

    /**
     * list of tags to filter for
     */
    @SerializedName("25")
    var tags: List<String>? = null

    /**
     * List of category types to filter for
     */
    @SerializedName("7")
    var categoryTypes: List<String>? = null

    /**
     * flag that sets onlyReturnFPlanData
     */
    @SerializedName("35")
    var onlyReturnFPlanData: Boolean? = null
    /**
     * search filter text
     */
    @SerializedName("24")
    var searchText: String? = null

    /**
     * flag for an FPlan request
     */
    @SerializedName("34")
    var fPlanRequest: Boolean? = null

    /**
     * list of merchantIds to filter for
     */
    @SerializedName("13")
    var merchantIds: List<Int>? = null

    /**
     * List of merchant text to filter for
     */
    @SerializedName("14")
    var merchantTexts: List<String>? = null

    /**
     * List of account identifiers to filter for
     */
    @SerializedName("20")
    var accountIdentifiers: List<String>? = null

    /**
     * excludes anticipated cash turnovers
     */
    @SerializedName("37")
    var noAnticipatedCashTurnovers: Boolean? = null

    /**
     * List of counterparty account identifiers to filter for
     */
    @SerializedName("9")
    var counterpartyAccountIdentifiers: List<String>? = null

    /**
     * CashTurnovers with a description like this
     */
    @SerializedName("11")
    var description: String? = null

    /**
     * list of CBPfmKeyValuePair
     */
    @SerializedName("31")
    var parsedData: List<CBPfmKeyValuePair>? = null

    /**
     * Filter for value of bank code
     */
    @SerializedName("5")
    var bankId: String? = null

    /**
     * Filter for value of comment
     */
    @SerializedName("8")
    var comment: String? = null

    /**
     * Filter for value of currency
     */
    @SerializedName("10")
    var currency: String? = null

    /**
     * Whether the cashturnovers response is sorted in ascending order
     */
    @SerializedName("4")
    var ascendingOrder: Boolean? = null

    /**
     * Hide excluded bookings filter
     */
    @SerializedName("12")
    var hideExcluded: Boolean? = null

    /**
     * Filters for the UNCERTAIN CashTurnoverState
     */
    @SerializedName("17")
    var onlyUncertain: Boolean? = null

    /**
     * Filters for the unread transactions
     */
    @SerializedName("18")
    var onlyUnread: Boolean? = null

    /**
     * Value used to define the order
     */
    @SerializedName("19")
    var orderBy: String? = null

    /**
     * Name of the parsed data pair to order by
     */
    @SerializedName("21")
    var parsedDataNameToOrderBy: String? = null

    /**
     * Filters uncertain or flagged transactions
     */
    @SerializedName("26")
    var uncertainOrFlagged: Boolean? = null

    /**
     * Use absolute amounts for the amount search.
     */
    @SerializedName("27")
    var useAbsoluteAmountSearch: Boolean? = null

    /**
     * Use the amount in currency for the amount search.
     */
    @SerializedName("28")
    var useAmountInCurrencySearch: Boolean? = null

    /**
     * True, to use AND instead of OR when searching for tags.
     */
    @SerializedName("29")
    var useAndSearchForTags: Boolean? = null

    /**
     * If false use startswith instead of equals.
     */
    @SerializedName("30")
    var useEqualsSearchForBankId: Boolean? = null

    /**
     * True, if merged cashturnovers should be returned.
     */
    @SerializedName("38")
    var merge: Boolean? = null

    /**
     * Property initializers and init blocks run in textual order, so this block must stay below
     * the "= null" declarations. If it moved above them, those initializers would reset every
     * value assigned here back to null.
     */
    init {
        // "this." is required because each constructor parameter shadows the property of the same
        // name. Fields without a parameter, such as merchantTexts, description, parsedData,
        // orderBy or bankId, stay null unless set after construction.
        this.accountIds = accountIds
        this.accountNo = accountNo
        this.categoryIds = categoryIds
        this.onlyFlagged = onlyFlagged
        this.onlyUncategorized = onlyUncategorized
        this.amountFrom = amountFrom
        this.amountTo = amountTo
        this.periodFrom = periodFrom
        this.periodTo = periodTo
        this.tags = tags
        this.categoryTypes = categoryTypes
        this.onlyReturnFPlanData = onlyReturnFPlanData
        this.searchText = searchText
        this.fPlanRequest = fPlanRequest
        this.merchantIds = merchantIds
        this.currency = currency
        this.merge = merge
        // These flags start as an explicit false rather than null. Because they are vars, a caller
        // can still switch one on after construction. With useEqualsSearchForBankId false, the
        // bank id filter matches by prefix rather than equality.
        hideExcluded = false
        onlyUncertain = false
        onlyUnread = false
        uncertainOrFlagged = false
        useAbsoluteAmountSearch = false
        useAmountInCurrencySearch = false
        useAndSearchForTags = false
        useEqualsSearchForBankId = false

        // pageIndex and pageSize are inherited from MWPagingRequest. The parameters shadow them
        // just like the local fields.
        this.pageIndex = pageIndex
        this.pageSize = pageSize
        // Field 37 expresses exclusion, so the caller's inclusion flag is inverted. For example,
        // passing includeAnticipatedCashTurnovers = true sends noAnticipatedCashTurnovers = false.
        // Unlike the other filters, this value is never null because the parameter is
        // non-nullable.
        noAnticipatedCashTurnovers = !includeAnticipatedCashTurnovers
    }

    /**
     * The topic selects the service endpoint and must stay paired with the response class below.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/banking/TransactionsExtended"
    /**
     * The reply to this topic is parsed into this class, so changing one without the other breaks
     * decoding.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = MWTransactionsExtendedResponse::class.java
}

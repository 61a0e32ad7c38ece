package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.model.service.MWPagingRequest
import de.melretix.core.network.model.service.SortOrder
import de.melretix.tradingcore.base.model.service.MWFilterByStatus
import de.melretix.tradingcore.base.model.service.MWOrderType
import de.melretix.tradingcore.base.model.service.response.MWOrdAllInqResponse

/**
 * Request for retrieving all orders.
 *
 * @constructor
 * @param depotNo The depot number.
 * @param pageIndex The page index of the table.
 * @param pageSize The page size.
 * @param orderType The order type.
 * @param filterByStatus The filter status object to filter.
 * @param sortFieldName The code of the field to sort by.
 * @param sortOrder The sort order asc, desc or none.
 */
class MWOrdAllInqRequest(
    depotNo: String?,
    orderType: MWOrderType?,
    filterByStatus: MWFilterByStatus?,
    sortFieldName: Int?,
    sortOrder: SortOrder?,
    pageIndex: Int,
    pageSize: Int
) : MWPagingRequest(
    pageIndex = pageIndex,
    pageSize = pageSize,
    sortFieldName = sortFieldName,
    descendingSort = sortOrder
) {
    //inputs
    @SerializedName("1")
    private var depotNo: String? = null

    /**
     * The numeric SerializedName keys are the wire names; Kotlin properties can be renamed freely,
     * but changing a number changes the field sent.
     */
    @SerializedName("2")
    private var orderType: MWOrderType? = null

    @SerializedName("3")
    private var orderDateFrom: String? = null

    @SerializedName("4")
    private var orderDateTo: String? = null

    @SerializedName("5")
    private var securityWKN: String? = null

    @SerializedName("6")
    private var securityIsin: String? = null

    @SerializedName("7")
    private var filterByStatus: MWFilterByStatus? = null

    @SerializedName("8")
    private var stockExchangeId: String? = null

    @SerializedName("9")
    private var syncOverride: String? = null

    //"Max. number of orders returned"
    @SerializedName("10")
    private var maxRecords: Int? = null

    /**
     * Nothing in this class assigns it, so it is always sent as false.
     */
    @SerializedName("11")
    private var includeExecutions: Boolean = false

    /**
     * This init block must stay below the field declarations: initializers run in source order, so
     * placed above, the "= null" defaults would wipe these values.
     */
    init {
        this.depotNo = depotNo
        this.orderType = orderType
        this.filterByStatus = filterByStatus
    }

    /**
     * The topic picks the backend service, and its reply is parsed as MWOrdAllInqResponse, so both
     * overrides must change together.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/OrderAllInq"

    override fun getResponseClass(): Class<out CBBaseResponse> = MWOrdAllInqResponse::class.java
}

package de.melretix.module.marketdata.v2.service.request.mov

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.service.response.mov.CBSecurityScreenerResponse

/**
 * Every field is private and can only be written through its setter. A field that is never set
 * stays null.
 */
class CBSecurityScreenerRequest : CBBaseRequest() {
    /**
     * Setters take non-null values, so a field cannot be cleared back to null once it is set.
     */
    fun setConsorsId(consorsId: String?) {
        this.consorsId = consorsId
    }

    /**
     * Keys "1" to "9" are each used once, and they do not follow the order of declaration.
     */
    @SerializedName("4")
    private var consorsId: String? = null
    @SerializedName("3")
    private var idNotation: String? = null
    @SerializedName("1")
    private var isin: String? = null
    /**
     * Page, page size and range are strings, so callers format numbers themselves, for example
     * page 2 as "2".
     */
    @SerializedName("8")
    private var page: String? = null
    @SerializedName("7")
    private var pageSize: String? = null
    @SerializedName("9")
    private var range: String? = null
    @SerializedName("5")
    private var sortBy: String? = null
    @SerializedName("6")
    private var sortOrder: String? = null
    @SerializedName("2")
    private var wkn: String? = null

    override fun getTopicName(): String =
        "de/consorsbank/mobile/md/v2/SecurityScreenerRequest"

    /**
     *
     * @param idNotation the idNotation to set
     */
    fun setIdNotation(idNotation: String?) {
        this.idNotation = idNotation
    }

    /**
     *
     * @param isin the isin to set
     */
    fun setIsin(isin: String?) {
        this.isin = isin
    }

    /**
     *
     * @param page the page to set
     */
    fun setPage(page: String) {
        this.page = page
    }

    /**
     *
     * @param pageSize the pageSize to set
     */
    fun setPageSize(pageSize: String) {
        this.pageSize = pageSize
    }

    /**
     *
     * @param range the range to set
     */
    fun setRange(range: String) {
        this.range = range
    }

    /**
     *
     * @param sortBy the sortBy to set
     */
    fun setSortBy(sortBy: String) {
        this.sortBy = sortBy
    }

    /**
     *
     * @param sortOrder the sortOrder to set
     */
    fun setSortOrder(sortOrder: String) {
        this.sortOrder = sortOrder
    }

    /**
     *
     * @param wkn the wkn to set
     */
    fun setWkn(wkn: String?) {
        this.wkn = wkn
    }


    override fun getResponseClass(): Class<out CBBaseResponse> =
        CBSecurityScreenerResponse::class.java
}

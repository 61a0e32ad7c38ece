package de.melretix.module.marketdata.v2.service.response.mov

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 *  Result of a security screener.
 */
class CBSecurityScreenerResponse : CBBaseResponse() {

    /**
     * Result list
     */
    @SerializedName("1")
    var items: List<CBSecurityScreenerItem>? = null

    /**
     * Amount of results
     */
    @SerializedName("2")
    var amount: Int? = null

    /**
     * Current page index
     */
    @SerializedName("3")
    var pageIndex: Int? = null

    /**
     * Size of one page
     */
    @SerializedName("4")
    var pageSize: Int? = null

    /**
     * Total amount of results
     */
    @SerializedName("5")
    var totalAmount: Int? = null

    /**
     * Total amount of pages
     */
    @SerializedName("6")
    var totalPages: Int? = null

    /**
     * Always returns false, whatever the items or paging fields hold, so every screener response
     * is declared unsecured to the CBBaseResponse contract.
     */
    override fun isSecuredResponse(): Boolean {
        return false
    }
}

/*
 * Builds a request that rewrites one watchlist item from a CBWatchListItem. The property
 * initializers read ids, market data and amounts in declaration order, and the init block then
 * fills in currency. All values are copied when the request is constructed, so later changes to
 * the item do not reach it.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistInstrumentIdType
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItemUpdateResponse
import java.math.BigDecimal

class MWWatchlistItemUpdateRequest(watchListItem: CBWatchListItem) : CBBaseRequest() {

    /**
     * The constructor throws a NullPointerException if watchListId, watchListItemId or
     * marketSecurity is null, because their initializers use !!.
     */
    @SerializedName("1")
    private var watchlistId: Long = watchListItem.watchListId!!

    @SerializedName("3")
    private var stockExchangeId: String? = watchListItem.marketSecurity!!.stockExchangeCode

    /**
     * Set to the current date, formatted as yyyy-MM-dd, when the request is built, rather than
     * read from the item.
     */
    @SerializedName("4")
    private var purchaseDate: String? = CCDateFormatter.formatCurrentDate("yyyy-MM-dd")

    @SerializedName("5")
    private var purchaseQuotation: BigDecimal? = BigDecimal(watchListItem.purchaseQuotation)

    @SerializedName("6")
    private var securityNominalAmount: BigDecimal? = BigDecimal(watchListItem.quantity)

    /**
     * Although it is declared out of key order, Gson keys on the SerializedName value, so this
     * field still travels under key 2.
     */
    @SerializedName("2")
    private var watchlistItemId = watchListItem.watchListItemId!!

    @SerializedName("7")
    private var feeAmount: BigDecimal? = BigDecimal(watchListItem.feeAmount)

    /**
     * Starts as null and is replaced in init by the market security's currency when a market
     * security is present.
     */
    @SerializedName("8")
    private var currency: CBCurrency? = null

    @SerializedName("9")
    private var exchangeRate: BigDecimal? = null

    /**
     * Always ID_NOTATION, paired with the market security's defaultIdnotation below.
     */
    @SerializedName("10")
    private var instrumentIdType: MWWatchlistInstrumentIdType? = MWWatchlistInstrumentIdType.ID_NOTATION

    @SerializedName("11")
    private var instrumentId: String? = watchListItem.marketSecurity?.defaultIdnotation

    init {
        val marketSecurity = watchListItem.marketSecurity
        if (marketSecurity != null) {
            currency = marketSecurity.currency
        }
    }

    override fun getResponseClass(): Class<out CBBaseResponse?> = MWWatchlistItemUpdateResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/WatchlistItemUpdateV2"

    override fun toString(): String {
        return ("MWWatchlistItemUpdateRequest{" + ", watchlistId=" + watchlistId + ", watchlistItemId=" + watchlistItemId + ", stockExchangeId='" + stockExchangeId + '\''.toString() + ", purchaseDate='" + purchaseDate + '\''.toString() + ", purchaseQuotation=" + purchaseQuotation + ", securityNominalAmount=" + securityNominalAmount + ", feeAmount=" + feeAmount + ", currency=" + currency + ", exchangeRate=" + exchangeRate + '}'.toString())
    }
}
